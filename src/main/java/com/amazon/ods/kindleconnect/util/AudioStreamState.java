/*
 * Lists the states an audio stream passes through during a call.
 */
package com.amazon.ods.kindleconnect.util;

/**
 * tracks state of audio stream during a call
 */
public enum AudioStreamState {
  UNINITIALIZED,
  LOADED,
  STARTING,
  IN_QUEUE,
  CONNECTED,
  MUTED,
  TERMINATED;

}
