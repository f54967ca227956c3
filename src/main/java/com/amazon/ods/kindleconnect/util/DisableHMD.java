/*
 * Chooses how much HMD to disable: all of it, only the additional part, or none.
 */
package com.amazon.ods.kindleconnect.util;

public enum DisableHMD
{
  ALL,       //Disable HMD completely from session start
  ADDITIONAL, //Disable additional HMD
  NONE //Don't disable any HMD
}
