/*
 * Turns the response of a communication service request into a result for a CallBack. The body is
 * read in full as text, then either handed over raw or parsed with Gson into the type the callback
 * reports. The result goes to callback.pass along with the optional Handler given at construction.
 * Transport errors, error statuses and parsing errors go to callback.fail.
 */
package com.amazon.ods.kindleconnect.tcomm;

import amazon.communication.RequestFailedException;
import amazon.communication.ResponseHandler;
import amazon.communication.identity.EndpointIdentity;

import android.content.Context;
import android.os.Handler;

import com.amazon.client.metrics.DataPoint;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * This class is responsible for converting the {@link HttpResponse} into the required response class.<br>
 * Once it finished processing the response it either notifies {@link #callback} for operation or fail.<br>
 * If to be directly called use {@link #ServiceApiResponseHandler(Context, CallBack)}.
 */
public class ServiceApiResponseHandler implements ResponseHandler {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.ServiceApiResponseHandler");

    private Context context;

    private Handler handler;

    /**
     * May be null; in that case responses are ignored and errors are only logged.
     */
    private CallBack callback;

    public ServiceApiResponseHandler(Context context, CallBack callBack) {
        this.callback = callBack;
        this.context = context;
    }

    /**
     * The handler is not used here; it is passed through to callback.pass so the callback can
     * deliver the result.
     */
    public ServiceApiResponseHandler(Context context, CallBack callBack, Handler handler) {
        this.callback = callBack;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onError(HttpRequestBase request, RequestFailedException cause) {
        kcLogger.debug("onError", "Error while creating service call", cause);
        if (callback != null) {
            callback.fail();
        }
    }

    @Override
    public void onResponse(EndpointIdentity endpointIdentity, HttpResponse response, int statusCode, List<DataPoint> dataPoints) {
        if (callback == null) {
            kcLogger.warn("onResponse", "It seems like we are not expecting any thing useful since class is null", "callback", callback);
            return;
        }
        // An error status fails the callback; its body is not a result.
        if (statusCode < 200 || statusCode >= 300) {
            kcLogger.error("onResponse", "Request failed on the server", "statusCode", statusCode);
            callback.fail();
            return;
        }
        try {
            HttpEntity httpEntity = response.getEntity();
            Object parsedObject;
            // With a body present, pass is reached only when the entity also has a content stream;
            // if getContent returns null, neither pass nor fail is called.
            if (httpEntity != null) {
                String data;
                InputStream content = httpEntity.getContent();
                if (content != null) {
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    byte[] readBuffer = new byte[4096];
                    // A single read may return fewer bytes than requested
                    int count;
                    while ((count = content.read(readBuffer, 0, readBuffer.length)) >= 0) {
                        received.write(readBuffer, 0, count);
                    }
                    // Decodes with the platform default charset.
                    data = new String(received.toByteArray());
                    kcLogger.debug("onResponse", "Response received from KCS server ", "response", data);
                    // A callback that reports Object.class receives the raw response string; any
                    // other type is parsed from JSON, e.g. a RecoverSessionAPIcallback receives a
                    // RecoverSessionResponseData.
                    if (callback.getType() != Object.class) {
                        kcLogger.debug("onResponse", "Parsing data as ", callback.getType().getSimpleName());
                        Gson gson = new Gson();
                        parsedObject = gson.fromJson(data, callback.getType());
                        kcLogger.debug("onResponse", "Parsing successfull for API response ", "response", parsedObject.toString());
                    } else {
                        parsedObject = data;
                    }
                    if (this.handler != null) {
                        callback.pass(context, parsedObject, this.handler);
                    } else {
                        callback.pass(context, parsedObject, null);
                    }
                }
            } else {
                kcLogger.warn("onResponse", "No HTTPEntity for response found.");
                // With no body, pass is called with a null result, with or without a handler.
                if (handler != null) {
                    kcLogger.info("onResponse", "About to call pass for callback as handler is not null");
                    callback.pass(context, null, this.handler);
                } else {
                    callback.pass(context, null, null);
                }
            }
        } catch (IllegalStateException e) {
            kcLogger.error("onResponse", "Error while parsing response", e);
            if (callback != null) {
                callback.fail();
            }
            throw e;
        } catch (IOException ioException) {
            kcLogger.error("onResponse", "Error while parsing response", ioException);
            if (callback != null) {
                callback.fail();
            }
        } catch (Throwable t) {
            kcLogger.error("onResponse", "Error while parsing response", t);
            if (callback != null) {
                callback.fail();
            }
        }
    }
}
