/*
 * Callback that receives a downloaded photo as a Bitmap.
 */
package com.amazon.ods.kindleconnect.service;

import android.graphics.Bitmap;

/**
 * Invoked by DownloadAgentPhotoTask upon completing the download.
 */
public interface AgentPhotoDownload {

  public void onDownloadComplete(Bitmap photo);
}
