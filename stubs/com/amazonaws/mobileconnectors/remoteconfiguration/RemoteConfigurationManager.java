// Stand-in for the AWS Mobile SDK's remote configuration manager (com.amazonaws.mobileconnectors.remoteconfiguration),
// which no registry serves as a jar. Instead of the configuration service it reads a local JSON file,
// <app files dir>/remote-configuration/<app configuration id>.json (the id is the package name);
// until a sync has read that file, the default configuration is the configuration.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigurationManager {
    private final Builder builder;
    private JSONObject synced;

    public RemoteConfigurationManager(Builder builder) {
        this.builder = builder;
    }

    /** The file that sync reads. */
    public File getConfigurationFile() {
        return new File(new File(builder.b.getFilesDir(), "remote-configuration"), builder.a + ".json");
    }

    /** The last configuration that sync read, or the default configuration before that. */
    public synchronized JSONObject openConfiguration() {
        return synced != null ? synced : builder.c;
    }

    /**
     * Reads the configuration file. Returns false, keeping the configuration it had, when the file
     * is missing or is not a JSON object.
     */
    public synchronized boolean sync() {
        File file = getConfigurationFile();
        if (!file.isFile()) {
            return false;
        }
        try {
            synced = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return true;
        } catch (IOException | JSONException e) {
            Log.w("RemoteConfiguration", "Cannot read " + file, e);
            return false;
        }
    }

    public static final class Builder {
        /** One manager per app configuration id. */
        public static final ConcurrentHashMap<String, RemoteConfigurationManager> d = new ConcurrentHashMap<>();
        /** The app configuration id. */
        public String a;
        public Context b;
        /** The default configuration. */
        public JSONObject c;

        public Builder(Context context) {
            this.b = context;
            this.a = context.getPackageName();
        }
    }
}
