/*
 * Requests and releases full audio focus on the voice-call stream through the platform
 * AudioManager, passing itself as the focus listener. Because the listener identifies the request,
 * focus must be abandoned through the same instance that requested it. Focus changes are only
 * logged, so losing focus to another app changes no state here.
 */
package com.amazon.ods.kindleconnect.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

import com.amazon.ods.kindleconnect.log.KCLogger;

/**
 * A simple utility class to handle audio focus.
 */
public class AudioFocusHelper implements OnAudioFocusChangeListener
{  
  private static final KCLogger kcLogger = new KCLogger("KCAPP.AudioFocusHelper");
  
  private AudioManager mAudioManager;
  
  public AudioFocusHelper(final Context context)
  {
    mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);   
  }
  
  /**
   * Call this method in requesting audio focus when we expect audio input.
   * @return boolean that indicates success or failure in obtaining focus.
   */
  public boolean requestFocus()
  {
    // 1 is AudioManager.AUDIOFOCUS_REQUEST_GRANTED, so any other result, including a failed
    // request, maps to false.
    boolean didRequestSucceed = (1 == 
      mAudioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, 
        AudioManager.AUDIOFOCUS_GAIN));
    kcLogger.info("requestFocus", "Requesting audio focus,  result:" + didRequestSucceed);
    return didRequestSucceed;
  }
  
  /**
   *  When we no longer need audio focus, call this.
   * @return boolean that indicates success or failure in having focus abandoned.
   */
  public boolean abandonFocus()
  {
    // abandonAudioFocus matches by listener, so this releases only focus gained through this
    // instance's requestFocus.
    boolean didRequestSucceed = (1 == mAudioManager.abandonAudioFocus(this));
    kcLogger.info("requestFocus", "Abandoning audio focus,  result:" + didRequestSucceed);
    return didRequestSucceed;
  }
  
  @Override
  public void onAudioFocusChange(final int focusChange)
  {
    kcLogger.info("requestFocus", "Ignoring, " +
      "onAudioFocusChange - focusChange : " + focusChange);
  }
}
