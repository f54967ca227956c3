/*
 * Formats device identifiers for display and speech: MAC addresses become hyphen-separated pairs,
 * and the build serial is split into spaced groups. The raw serial and model come straight from
 * android.os.Build.
 */
package com.amazon.ods.kindleconnect.util;

import android.os.Build;

/**
 * Helper class for determining serial, device type and formatting mac address
 *
 */
public class DeviceHelper
{
  /**
   * return a formatted mac address by forming pairs separated by hyphen
   *
   * @param macAddr raw mac address
   * @return formatted mac address in the form of 00-24-ea-31-89-60
   */
  public static String formatMacAddress(final String macAddr)
  {
    String formattedMacAddr = macAddr;
    int    hyphenAt         = formattedMacAddr.indexOf(':');

    if (hyphenAt > 0)
    {
      formattedMacAddr = formattedMacAddr.replace(":", "-");
    }
    else
    {
      // Only a 12-character string without a colon after index 0 gets hyphens; other input returns
      // unchanged. Example: 0024ea318960 gets hyphens at indices 2, 5, 8, 11 and 14, giving
      // 00-24-ea-31-89-60.
      if (formattedMacAddr.length() == 12)
      {
        StringBuilder sb = new StringBuilder(formattedMacAddr);

        // positions shift by one after each inserted hyphen
        for (int i = 2; i < 15; i += 3)
        {
          sb.insert(i, '-');
        }

        formattedMacAddr = sb.toString();
      }
    }
    return formattedMacAddr;
  }


  /**
   * Add spaces to the serialNumber from Build.SERIAL to make reading over text_to_speech easier
   * @return serial number with spaces
   */
  public static String getSerialNumberDetails() {

    StringBuilder serialNumber = new StringBuilder(Build.SERIAL);

    int numDigits = 5;
    int cursorPosition = numDigits -1;

    int finalIndex = serialNumber.length();

    // The cursor starts at 4 and steps by 5 to skip the space just added, while the bound keeps
    // the original length. For ABCDEFGHIJKL, spaces go in at 4 and 9, giving ABCD EFGH IJKL.
    while(cursorPosition < finalIndex - 1) {
      serialNumber.insert(cursorPosition, ' ');
      cursorPosition=cursorPosition+numDigits;
    }

    return serialNumber.toString();
  }

  public static String getRawSerialNumberDetails() {
    return Build.SERIAL;
  }

  /**
   * Returns device type/model
   * @return device type/model
   */
  public static String getDeviceType() {
    return Build.MODEL;
  }
}
