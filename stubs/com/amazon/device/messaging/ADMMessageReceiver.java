// Stand-in for the device messaging push receiver (com.amazon.device.messaging.ADMMessageReceiver).
// It takes the REGISTRATION, RECEIVE and UNREGISTRATION broadcasts of the push service and hands them to the
// app's handler: the registered job handler (called in place with the context) from Android O on, else the
// intent-service handler, started with the broadcast's extras.
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ADMMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";

    private final Class<? extends ADMMessageHandlerBase> handlerClass;
    private Class<? extends ADMMessageHandlerJobBase> jobHandlerClass;

    public ADMMessageReceiver(Class<? extends ADMMessageHandlerBase> handlerClass) {
        this.handlerClass = handlerClass;
    }

    public void registerJobServiceClass(Class<? extends ADMMessageHandlerJobBase> jobHandlerClass, int jobId)
            throws ClassNotFoundException {
        this.jobHandlerClass = jobHandlerClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (jobHandlerClass != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                jobHandlerClass.getDeclaredConstructor().newInstance().dispatch(context, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + jobHandlerClass, e);
            }
            return;
        }
        context.startService(new Intent(intent).setClass(context, handlerClass));
    }
}
