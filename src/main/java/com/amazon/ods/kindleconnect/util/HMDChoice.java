/*
 * Enumerates three HMD choices: dismissed, helpful or unhelpful.
 */
package com.amazon.ods.kindleconnect.util;

public enum HMDChoice
{
  Dismissed,
  Helpful,
  Unhelpful
}
