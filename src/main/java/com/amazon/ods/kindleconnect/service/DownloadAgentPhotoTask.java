/*
 * Downloads one photo from a URL string off the main thread, decodes it into a Bitmap and hands it
 * to an AgentPhotoDownload callback, timing the download with MetricsHelper. download stores the
 * callback and URL and starts the AGENT_PHOTO_DOWNLOAD timer before starting the task.
 * doInBackground fetches and decodes the image, and onPostExecute stops the timer and delivers the
 * result.
 */
package com.amazon.ods.kindleconnect.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAgentPhotoTask extends AsyncTask<URL, Void, Bitmap> {

  private static final KCLogger kcLogger = new KCLogger("KCAPP.DownloadAgentPhotoTask");

  /* Stores the callback interface with the underlying object. */
  private AgentPhotoDownload agentPhoto;
  /* Object instance reqired to update metrics to the metrics server. */
  private MetricsHelper metricsHelper;
  /* Container to hold the underlying URL to download the photo from. */
  private String agentURL;

  /**
   * Download the photo specified in the agentURL.
   * 
   * Invoke the onDownloadComplete handler with the downloaded photo upon completion.Downloaded
   * photos are passed as a bitmap.
   * 
   * @param agentPhoto
   *          Callback interface.
   * 
   * @param agentURL
   *          URL for the photo to be downloaded.
   */
  public void download(AgentPhotoDownload agentPhoto, String agentURL) {
    this.agentPhoto = agentPhoto;
    this.agentURL = agentURL;
    metricsHelper = MetricsHelper.getHelperInstance();
    metricsHelper.startTimerForPushToServer("AGENT_PHOTO_DOWNLOAD");
    // Runs with no URL arguments. An AsyncTask can execute only once, so each download needs a new
    // instance.
    this.execute();
  }

  /**
   * The varargs are ignored in favour of agentURL from download. The result is null when a failure
   * below is caught or when decodeStream cannot decode the data.
   */
  @Override
  protected Bitmap doInBackground(URL... deviceURLs) {
    InputStream is = null;
    Bitmap b = null;

    try {
      URL photoURL = new URL(agentURL);

      URLConnection conn = photoURL.openConnection();
      is = conn.getInputStream();
      b = BitmapFactory.decodeStream(is);
    } catch (MalformedURLException exMalFormedURL) {
      kcLogger.error("doInBackground", "URL not valid.", exMalFormedURL);
      metricsHelper.pushToServer("AGENT_PHOTO_URL_INVALID", 1);
      metricsHelper.pushToServer("AGENT_PHOTO_PERCENT", 0);
    } catch (IOException exIOException) {
      kcLogger.error("doInBackground", "Download failure", exIOException);
      metricsHelper.pushToServer("AGENT_PHOTO_DOWNLOAD_FAILURE", 1);
      metricsHelper.pushToServer("AGENT_PHOTO_PERCENT", 0);
    } catch (java.lang.OutOfMemoryError ex) {
      // Catching the error means an image too large to decode yields null instead of ending the
      // worker thread; unlike the cases above, no failure metrics are pushed.
      kcLogger.error("doInBackground", "no enough memory to decode the image, " + "free mem: "
          + Runtime.getRuntime().freeMemory() + ", total mem: "
          + Runtime.getRuntime().totalMemory(), ex);
    } finally {
      // Closing in finally releases the stream on every path once it has been opened.
      if (is != null) {
        try {
          is.close();
        } catch (IOException ex) {
          kcLogger.error("doInBackground", "Error while closing session.", ex);
        }
      }
    }
    return b;
  }

  @Override
  protected void onPostExecute(Bitmap result) {
    // Runs on the main thread after doInBackground, and the callback is invoked even when the
    // result is null.
    metricsHelper.stopTimerAndPushToServer("AGENT_PHOTO_DOWNLOAD");
    if (result != null) {
      metricsHelper.pushToServer("AGENT_PHOTO_PERCENT", 100);
    }
    agentPhoto.onDownloadComplete(result);
  }
}
