package com.intellij.crypto;

// the count line of LicenseInfo.toString
public class CountFormatter
{
   public static String format(int count, long key) {
      // The key is ignored; the count is written in decimal.
      return String.valueOf(count);
   }
}
