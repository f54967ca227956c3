/*
 * Sends the application's HMD session data to the server and then shuts itself down.
 * onStartCommand creates the handler first because submitHmdSessionData passes it to
 * KCSAPI.submitSessionData. The service stops when that handler receives a message or when the
 * one-second task on TaskExecutor runs, whichever comes first. onDestroy then informs the
 * application through hmdSubmitted on the main thread.
 */
package com.amazon.ods.kindleconnect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.tcomm.KCSAPI;
import com.amazon.ods.kindleconnect.tcomm.SubmitSessionDataAPICallback;
import com.amazon.ods.kindleconnect.tcomm.TaskExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Service which provides background service for Submitting HMD data to server.
 */
public class HMDSubmissionService extends Service {

  private static final KCLogger kcLogger = new KCLogger("KCAPP.HMDSubmissionService");

  /**
   * Replaced on every start command. It is created on the main thread, so its messages run on the
   * main looper.
   */
  public Handler mHandler;

  @Override
  public void onCreate() {
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {

        kcLogger.info("onStartCommand-handler", "Starting clean up of application");

        // stop the Service
        stopSelf();
      }
    };

    // Submit to server the HMD data
    submitHmdSessionData();

    // Lets wait for some time and then call for service to stop
    Callable<Boolean> callable = new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        kcLogger.info("onStartCommand", "Starting clean up of application after waiting for 1 second");

        // stop the Service
        stopSelf();
        return true;
      }
    };
    // The stop runs after 1000 ms whether or not the submission has answered, and it is the only
    // stop when no kcs id was available.
    TaskExecutor.execute(callable, 1000L, TimeUnit.MILLISECONDS);

    // Android does not restart the service if the process is killed before it stops.
    return Service.START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {

    kcLogger.info("onDestroy", "onDestroy called");
    Handler mainHandler = new Handler(Looper.getMainLooper());

    // Posting to the main looper makes hmdSubmitted run on the main thread.
    mainHandler.post(new Runnable() {
      public void run() {
        // Notify the application that the hmd submission has finished
        KindleConnectApplication kcApp = (KindleConnectApplication) getApplicationContext();
        kcApp.hmdSubmitted();
      }
    });

    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The service does not support binding.
    return null;
  }

  /*
   * Method for Submitting Session data to the server
   */
  private void submitHmdSessionData() {

    KindleConnectApplication kcApp = (KindleConnectApplication) getApplicationContext();
    String kcsId = kcApp.getKcsId();
    // Without a kcs id nothing is sent.
    if (kcsId != null) {
      kcLogger.info("submitHmdSessionData", "Submit Sessiond data called");
      KCSAPI.submitSessionData(getApplicationContext(), kcApp.getHMDData(), kcsId, new SubmitSessionDataAPICallback(), mHandler);
    }
  }
}
