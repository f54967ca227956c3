/*
 * Builds HttpPost requests for each KCS operation, all by the same recipe: pick a relative path,
 * fill a Gson JsonObject from arguments, device details or application state, then serialize it
 * into a StringEntity body. Several builders read shared state from the KindleConnectApplication,
 * such as the kcsId, parent app extras, demo mode and the training flag, so they expect the
 * context to be that application object. Failure handling differs per builder: some return null on
 * missing ids or serialization errors, while others return the post even without a body.
 */
package com.amazon.ods.kindleconnect.tcomm;

import android.content.Context;
import android.util.Log;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.dcp.DCPSettingsReader;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.map.MAPWrapper;
import com.amazon.ods.kindleconnect.util.DeviceHelper;
import com.amazon.ods.kindleconnect.util.Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * This class helps in creating the request payload for all the KCS call.<br>
 * All the {@link JsonObject} is internal KCS model/contract<br>
 * All the {@link HttpPost} is external facing contract.<br>
 */
public class KCSRequestCreator {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.KCSRequestCreator");
    private static final String TAG = "KCAPP.KCSRequestCreator";
    /**
     * Each request posts to one of these relative paths; no host is set here, so the caller must
     * send it against a service endpoint.
     */
    private static final String submitSessionDataURI = "/kcs/SubmitSessionData";
    private static final String callInfoURI = "/kcs/GetCallInfo";
    private static final String recoverSessionRequestURI = "/kcs/RecoverSession";
    private static final String connectDeviceURI = "/kcs/ConnectDevice";
    private static final String bindRequestURI = "/kcs/BindDevice";
    private static final String endRemoteSessionURI = "/kcs/EndRemoteSession";
    private static final String cancelCallbackURI = "/kcs/CancelCallback";
    private static final String refreshSessionDataURI = "/kcs/RefreshSessionData";
    private static final String incomingCallNotifyURI = "/kcs/NotifyCallTransfer";

    /**
     * Passed as the default to DCPSettingsReader.getKey for the c2cId setting; the value read is
     * sent as c2cId in the bind request and as skillId in the call info request.
     */
    private static final String C2CID_DEFAULT_VALUE = "";
    private static final String C2CID_KEY = "c2cId";
    /**
     * Sent as a JSON boolean in both the bind and the connect request, so the server always sees
     * combined stream support as true.
     */
    private static final boolean combinedStreamSupported = true;

    /**
     * Creates and configure HttpPost object for calling BindDevice API.
     */
    public static HttpPost createBindDeviceRequest(Context context) {
        String deviceSerialNumber = DeviceHelper.getRawSerialNumberDetails();
        KindleConnectApplication kcApp = (KindleConnectApplication) context;
        HttpPost httpPost = new HttpPost(bindRequestURI);
        JsonObject jObj = new JsonObject();
        jObj.add("deviceSerialNumber", new JsonPrimitive(deviceSerialNumber));
        // Language and country come from the default locale at the moment of the call, so a locale
        // change between binds shows up in the next request.
        jObj.add("deviceLanguage", new JsonPrimitive(java.util.Locale.getDefault().getLanguage()));
        jObj.add("deviceCountry", new JsonPrimitive(java.util.Locale.getDefault().getCountry()));
        jObj.add("marketplace", new JsonPrimitive(MAPWrapper.getMarketPlace(context)));
        // Sent as the string "true" or "false", not as a JSON boolean like
        // combinedStreamSupported.
        jObj.add("krcDevice", new JsonPrimitive(Boolean.toString(kcApp.isTrainingSession())));
        jObj.add("appVersion", new JsonPrimitive(com.amazon.ods.kindleconnect.util.Util.getAppVersionName(context)));
        String skillId = DCPSettingsReader.getKey(C2CID_KEY, C2CID_DEFAULT_VALUE);
        jObj.add(C2CID_KEY, new JsonPrimitive(skillId));
        String customerId = MAPWrapper.getAccount(kcApp);
        // An unregistered device has no account, so the placeholder keeps the customerId field
        // always present in the body.
        if (customerId == null) {
            customerId = "UnRegistered";
        }
        jObj.add("customerId", new JsonPrimitive(customerId));
        // A new id is generated on every call, so two bind requests built in a row carry different
        // tokens.
        String oneTimeToken = Util.generateId();
        jObj.add("oneTimeToken", new JsonPrimitive(oneTimeToken));
        String networkType = Util.getNetworkType(context);
        // The networkType field is left out of the body entirely when no network type can be
        // determined, rather than being sent as null.
        if (networkType != null) {
            jObj.add("networkType", new JsonPrimitive(networkType));
        }

        JsonObject jMap = new JsonObject();
        // When the application has no extras map, addMapValues skips it and attributes is sent as
        // an empty object.
        addMapValues(jMap, kcApp.getParentAppExtrasMap());
        jObj.add("attributes", jMap);

        jObj.add("combinedStreamSupported", new JsonPrimitive(combinedStreamSupported));
        // modeSetting is always present: "demo" in demo mode, otherwise an empty string.
        if (kcApp.getDemoMode()) {
            jObj.add("modeSetting", new JsonPrimitive("demo"));
        } else {
            jObj.add("modeSetting", new JsonPrimitive(""));
        }
        kcLogger.info("createBindDeviceRequest", "Creating the Bind Request");
        try {
            String data = jObj.toString();
            httpPost.setEntity(new StringEntity(data, "UTF-8"));
            kcLogger.debug("createBindDeviceRequest", "Returning the HttpPost object for BindDevice API :", data);
        } catch (Exception e) {
            kcLogger.error("createBindDeviceRequest", "Error creating request for BindDeviceAPI", e);
            // A null return means the body could not be built; callers must check before sending.
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Creates and configure HttpPost object for calling RecoverSession API.
     */
    public static HttpPost createRecoverSessionRequest(Context context) {
        KindleConnectApplication kcApp = (KindleConnectApplication) context;
        HttpPost httpPost = new HttpPost(recoverSessionRequestURI);
        JsonObject jObj = new JsonObject();
        // Uses the kcsId held on the application, not one passed in, so a session id must already
        // be stored there before recovery.
        jObj.add("kcsId", new JsonPrimitive(kcApp.getKcsId()));

        try {
            String data = jObj.toString();
            httpPost.setEntity(new StringEntity(data));
            kcLogger.debug("createRecoverSessionRequest", "Returning the HttpPost object for RecoverSession API :", "data", data);
        } catch (Exception e) {
            kcLogger.error("createRecoverSessionRequest", "Error creating request for RecoverSessionAPI", e);
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Creates and configure HttpPost object for calling ConnectDevice API.
     */
    public static HttpPost createConnectDeviceRequest(Context context, boolean screenReader, boolean exploreByTouch,
                                                      String kcsId, HashMap<String, String> connectDeviceParameters) {

        kcLogger.debug("createConnectDeviceRequest", "Creating Connect API request ", "context", context, "screnReader",
                screenReader, "exploreByTouch", exploreByTouch, "kcsId", kcsId);
        HttpPost httpPost = new HttpPost(connectDeviceURI);
        KindleConnectApplication kcApp = (KindleConnectApplication) context;
        JsonObject jObj = new JsonObject();
        jObj.add("kcsId", new JsonPrimitive(kcsId));
        jObj.add("screenReader", new JsonPrimitive(screenReader));
        jObj.add("exploreByTouch", new JsonPrimitive(exploreByTouch));
        jObj.add("combinedStreamSupported", new JsonPrimitive(combinedStreamSupported));

        // Connect parameters are added first and parent app extras second; JsonObject.add replaces
        // an existing key, so on a duplicate key the extras value wins.
        JsonObject jMap = new JsonObject();
        addMapValues(jMap, connectDeviceParameters);
        addMapValues(jMap, kcApp.getParentAppExtrasMap());
        jObj.add("attributes", jMap);
        kcLogger.debug("createConnectDeviceRequest", "Generated the connect device request", "httpPost", httpPost, "kcsId", kcsId);

        try {
            kcLogger.debug("createConnectDeviceRequest", "Returning the HttpPost object for ConnectDeviceRequest API :", "data", jObj.toString());
            // Unlike bind and recover, a failure here is only logged and the post is still
            // returned, just without a body.
            httpPost.setEntity(new StringEntity(jObj.toString(), "UTF-8"));
        } catch (Exception e) {
            kcLogger.error("createConnectDeviceRequest", "Unexpected expection while preparing ConnectDeviceRequest", e);
        }
        return httpPost;
    }

    /**
     * Creates and configure HttpPost object for calling callInfo API.
     */
    public static HttpPost createCallInfoRequest(Context context, String kcsId) {
        HttpPost httpPost = new HttpPost(callInfoURI);
        String skillId = DCPSettingsReader.getKey(C2CID_KEY, C2CID_DEFAULT_VALUE);
        JsonObject jObj = new JsonObject();
        // A null or empty kcsId is left out of the body; the request is still built and carries
        // only skillId.
        if (kcsId != null && !kcsId.isEmpty()) {
            jObj.add("kcsId", new JsonPrimitive(kcsId));
        }
        jObj.add("skillId", new JsonPrimitive(skillId));
        kcLogger.debug("createCallInfoRequest", "Created request for CallInfo API ", "callInfoRequest", jObj.toString());
        try {
            httpPost.setEntity(new StringEntity(jObj.toString()));
        } catch (Exception e) {
            kcLogger.debug("createCallInfoRequest", "Unexpected exception while setting callInfoRequest ", e);
        }
        return httpPost;
    }

    /**
     * Creates and configure HttpPost object for calling submitSessionData API.
     */
    public static HttpPost createSubmitSessionDataRequest(HashMap<String, String> sessionData, String kcsId) {
        // Returns null before building anything when there is no kcsId. sessionData is iterated
        // directly, so it must not be null.
        if (kcsId == null) {
            return null;
        }
        HttpPost httpPost = new HttpPost(submitSessionDataURI);
        JsonObject jObj = new JsonObject();
        JsonObject jMap = new JsonObject();
        // Every entry goes into the sessionData object as a string primitive, keeping the keys of
        // the map.
        for (Map.Entry<String, String> entry : sessionData.entrySet()) {
            jMap.add(entry.getKey(), new JsonPrimitive(entry.getValue()));
        }
        jObj.add("kcsId", new JsonPrimitive(kcsId));
        jObj.add("sessionData", jMap);
        kcLogger.debug("createSubmitSessionDataRequest", "created API request for submitSessionData", "request", jObj.toString());
        try {
            httpPost.setEntity(new StringEntity(jObj.toString(), "UTF-8"));
        } catch (Exception e) {
            kcLogger.debug("createSubmitSessionDataRequest", "unexpected expection while creating request for submitSessionData API", e);
        }
        return httpPost;
    }

    /**
     * Creates and configure HttpPost object for calling endRemoteSession API.
     */
    public static HttpPost createEndRemoteSessionRequest(String requester, String kcsId) {
        // Both the requester and the kcsId are required; if either is missing, no request is built
        // and null is returned.
        if (kcsId == null || requester == null) {
            return null;
        }
        kcLogger.error("createEndRemoteSessionRequest", "Creating Connect API request ", "requester", requester, "kcsId", kcsId);
        Log.i("SubmitResponse", "Creating KCS request");
        HttpPost httpPost = new HttpPost(endRemoteSessionURI);
        JsonObject jObj = new JsonObject();
        jObj.add("kcsId", new JsonPrimitive(kcsId));
        jObj.add("requester", new JsonPrimitive(requester));
        kcLogger.debug("createEndRemoteSessionRequest", "creating request for EndRemoteSession API", "request", jObj.toString());
        try {
            httpPost.setEntity(new StringEntity(jObj.toString()));
        } catch (Exception e) {
            kcLogger.debug("createEndRemoteSessionRequest", "Unexpected exception while creating EndRemoteSession APIs", e);
        }
        return httpPost;
    }

    /**
     * Creates and configure HttpPost object for calling cancelCallback API.
     */
    public static HttpPost createCancelCallbackRequest(String callContextId, String kcsId) {
        // Neither argument is checked, so both values go into the body as given.
        HttpPost httpPost = new HttpPost(cancelCallbackURI);
        JsonObject jObj = new JsonObject();
        jObj.add("callContextId", new JsonPrimitive(callContextId));
        jObj.add("kcsId", new JsonPrimitive(kcsId));
        kcLogger.debug("createCancelCallbackRequest", "Created request for cancelCallback API ", "cancelCallbackRequest", jObj.toString());
        try {
            httpPost.setEntity(new StringEntity(jObj.toString()));
        } catch (Exception e) {
            kcLogger.debug("createCancelCallbackRequest", "Unexpected exception while setting callInfoRequest ", e);
        }
        return httpPost;
    }

    /**
     * Creates and configure HttpPost object for calling refreshSessionData API.
     */
    public static HttpPost createRefreshSessionDataRequest(Context context, String kcsId) {
        HttpPost httpPost = new HttpPost(refreshSessionDataURI);
        JsonObject jObj = new JsonObject();
        jObj.add("kcsId", new JsonPrimitive(kcsId));
        // Asks the server to refresh only the field named turnCredential, sent as a one-element
        // array.
        JsonArray list = new JsonArray();
        list.add(new JsonPrimitive("turnCredential"));
        jObj.add("outdatedDataFields", list);
        kcLogger.debug("createRefreshSessionDataRequest", "create request to get TURN username/password", jObj.toString());
        try {
            httpPost.setEntity(new StringEntity(jObj.toString()));
        } catch (Exception e) {
            kcLogger.debug("createRefreshSessionDataRequest", "Unexpected exception while sending request", e);
        }

        return httpPost;
    }

    /**
     * Same shape as the submit session data request, except the map goes under additionalParams
     * and the path is the NotifyCallTransfer one. Returns null without a kcsId.
     */
    public static HttpPost createIncomingCallNotificationRequest(HashMap<String, String> additionalParam, String kcsId) {
        if (kcsId == null) {
            return null;
        }
        HttpPost httpPost = new HttpPost(incomingCallNotifyURI);
        JsonObject jObj = new JsonObject();
        JsonObject jMap = new JsonObject();
        for (Map.Entry<String, String> entry : additionalParam.entrySet()) {
            jMap.add(entry.getKey(), new JsonPrimitive(entry.getValue()));
        }
        jObj.add("kcsId", new JsonPrimitive(kcsId));
        jObj.add("additionalParams", jMap);
        kcLogger.debug("createIncomingCallNotificationRequest", "created API request for incomingCallNotification", "request", jObj.toString());
        try {
            httpPost.setEntity(new StringEntity(jObj.toString(), "UTF-8"));
        } catch (Exception e) {
            kcLogger.debug("createIncomingCallNotificationRequest", "unexpected expection while creating request for incomingCallNotification API", e);
        }
        return httpPost;
    }

    /**
     * Copies each map entry into the JSON object as a string primitive. A null object or map is
     * skipped, and a key already present is overwritten.
     */
    private static void addMapValues(JsonObject jMap, Map<String, String> map) {
        if (jMap != null && map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jMap.add(entry.getKey(), new JsonPrimitive(entry.getValue()));
            }
        }
    }

}
