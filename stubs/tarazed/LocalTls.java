/*
 * Stand-in for the TLS certificates of the program T servers that run on this machine: one key
 * and self-signed certificate for localhost and 127.0.0.1 (stubs/tarazed/localhost.p12, password
 * changeit), served by the local server replacements. trustOnDevice() adds it to the device's
 * trusted certificates, as the device's CA store would hold the real servers' issuer; the
 * clients' own certificate and host name checks stay in force.
 */
package tarazed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LocalTls {
    private static final String KEY_STORE = System.getProperty("tarazed.tls.keyStore", "stubs/tarazed/localhost.p12");
    static final char[] PASSWORD = "changeit".toCharArray();

    private LocalTls() {
    }

    static KeyStore keyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        return keyStore;
    }

    /** The TLS context of a local server: it presents the localhost certificate. */
    public static SSLContext serverContext() throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Makes the device trust the local servers' certificate, for every TLS client that it makes from now on. */
    public static synchronized void trustOnDevice() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
