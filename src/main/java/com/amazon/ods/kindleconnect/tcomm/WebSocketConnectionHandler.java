/*
 * Turns websocket open and close events into KCS requests. On open it delegates to
 * TcommSetup.makeKCSAPICall with the stored callback and Handler. On close it asks the application
 * to retry, choosing the path from whether a kcs id is stored. The context must be the
 * KindleConnectApplication instance, because both paths cast it.
 */
package com.amazon.ods.kindleconnect.tcomm;

import android.content.Context;
import android.os.Handler;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.util.Util;

public class WebSocketConnectionHandler implements WebSocketOpenCloseNotifier
{
   private static final KCLogger kcLogger = new KCLogger("KCAPP.WebSocketConnectionHandler");
   private final Context context;
   private final CallBack callback;
   private final Handler handler;
   
    public WebSocketConnectionHandler(final Context context, final CallBack callback,final Handler handler)
    {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onOpen()
    {
        kcLogger.debug("onOpen","Websocket channel is open , ready to make service calls");
        // The bind or recover-session request runs synchronously on whichever thread delivers
        // onOpen.
        TcommSetup.makeKCSAPICall(context,callback,handler);
    }
    
    @Override
    public void onClose()
    {
        kcLogger.debug("onClose","Error WebSocket closed.");
        KindleConnectApplication kcApp = (KindleConnectApplication)context;
        // With no kcs id, the application retries before a bind call using this callback;
        // otherwise it starts recover session. The stored Handler is not used on either close
        // path.
        if(Util.isStringEmpty(kcApp.getKcsId()))
        {
            kcLogger.debug("onClose", "Retry websocket for bind request");
            kcApp.makeRetryBeforeBindDeviceCall(callback);
        }
        else
        {
            kcLogger.debug("onClose", "Start Recoversession request");
            kcApp.makeRecoverSessionCall();
            
        }
    }

}
