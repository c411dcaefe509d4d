package com.intellij.crypto;

// the rank line of LicenseInfo.toString
public class RankFormatter
{
   public static String format(int rank, long key) {
      // The key is ignored; the rank is written in decimal.
      return String.valueOf(rank);
   }
}
