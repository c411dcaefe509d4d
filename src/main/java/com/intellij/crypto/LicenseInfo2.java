package com.intellij.crypto;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.intellij.a.f.l;
import com.jetbrains.rider.model.InterningBitSet;

/**
 * Holds one more field than LicenseInfo, an expiration date, and builds a shared preset instance
 * in its static initializer using string constants that are DES-decrypted on demand.
 */
public class LicenseInfo2 extends LicenseInfo implements Cloneable{
  public static LicenseInfo2 instance2;
  public Date expirationDate;
  private static String[] keys;
  /**
   * Base value; every DES key in this class is this value XORed with a fixed constant.
   */
  private static final long KEY_BASE = InterningBitSet.intern(9187957242295215895L, 4237293940352304100L, null).update(234588247534379L);
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;
  // per-thread cipher, key factory and IV used by decryptString
  private static final Map cipherCache;
  static {
    try {
      long key = KEY_BASE ^ 0x680c2a62f236L;
      String[] keyArray = new String[3];
      long dateKey = key ^ 0x3efc3b3f7aaaL;
      // Installs a fresh three-element array, so getKeys returns three nulls until someone calls
      // setKeys again.
      setKeys(keyArray);
      cipherCache = new HashMap(11 + 1 + 1);
      Cipher cipher = Cipher.getInstance(new String("DES/CBC/PKCS5Padding"));
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(new String("DES"));
      byte[] keyBytes = new byte[8];
      // Key bytes are taken big-endian: byte 0 is the top 8 bits of key, and byte i is bits 63-8i
      // down to 56-8i.
      keyBytes[0] = (byte) (key >>> 64 - 8);
      int index = 1;
      while (index < 8) {
        keyBytes[index] = (byte) (key << index * 8 >>> 64 - 8);
        int next = index + 1;
        index = next;
      }
      // Mode 2 is Cipher.DECRYPT_MODE, with an all-zero eight-byte IV.
      cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      // the packed data holds length-prefixed encrypted chunks
      String[] strings = new String[2];
      int count = 0;
      String packed = new String("");
      int packedLength = "".length();
      // The first chunk is 16 chars long; the length of each later chunk is the char just before
      // it, which pos++ then steps past.
      int chunkLength = 16;
      int pos = -1;
      while (true) {
        pos++;
        // ISO-8859-1 maps each char to exactly one byte, so the chunk reaches the cipher
        // unchanged.
        String decoded = decodeUtf8(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
        strings[count++] = decoded;
        if ((pos += chunkLength) >= packedLength) {
          break;
        }
        chunkLength = packed.charAt(pos);
      }
      encryptedStrings = strings;
      decryptedStrings = new String[2];
      // The preset instance is filled field by field here, and its label comes from the encrypted
      // table through decryptString.
      LicenseInfo2.instance2 = new LicenseInfo2();
      LicenseInfo2.instance2.label = decryptString(15169, 0x7a73244dfa529ffeL ^ key);
      LicenseInfo2.instance2.rank = 0;
      LicenseInfo2.instance2.count = 1;
      LicenseInfo2.instance2.level = 1;
      LicenseInfo2.instance2.flags = 0;
      LicenseInfo2.instance2.startDate = l.a(2010, 1, 1, dateKey);
      LicenseInfo2.instance2.endDate = l.a(2010, 1, 2, dateKey);
      LicenseInfo2.instance2.expirationDate = l.a(2011, 1, 1, dateKey);
    }
    catch (Throwable thrown) {
      // Rethrows the original Throwable unchanged, so any failure in this block aborts class
      // initialization.
      throw rethrow(thrown);
    }
  }
  
  @Override
  public Object clone() {
    return super.clone();
  }
  
  @Override
  public boolean equals(Object obj) {
    int[] flow = getFlowState();
    // without flow data only the own expiration date is checked
    if (flow == null) {
      // When getFlowState returns null, the result depends only on whether this object's
      // expirationDate is null; obj is never examined.
      return this.expirationDate == null;
    }
    if (this == obj) return true;
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    if (super.equals(obj) == false) {
      return false;
    }
    LicenseInfo2 other = (LicenseInfo2)obj;
    // Two null expiration dates count as equal; a null on only one side makes the objects unequal.
    if (this.expirationDate == null) if (other.expirationDate == null) return true; else return false;
    
    boolean b;
    if (!(b = this.expirationDate.equals(other.expirationDate))) {
      return false;
    }
    else {
      b = true;
    }
    return b;
  }
  
  @Override
  public int hashCode() {
    int[] flow = getFlowState();
    // Combines the superclass hash as result = super * 31 + date hash, with a null date adding 0
    // on this branch.
    int result = super.hashCode() * 31;
    if (flow == null) {
      return result + this.expirationDate.hashCode();
    }
    return result + ((this.expirationDate == null) ? 0 : this.expirationDate.hashCode());
  }
  
  @Override
  public String toString() {
    long key = KEY_BASE ^ 0x7a394fd71869L;
    StringBuffer buffer = new StringBuffer();
    buffer.append("\n");
    buffer.append(super.toString());
    // The decrypted label goes between the superclass text and the expiration date.
    buffer.append(decryptString(27472, 0x5e8eb711297525b1L ^ key)).append(this.expirationDate).append("\n");
    return buffer.toString();
  }
  
  public static void setKeys(String[] value) {
    keys = value;
  }
  
  public static String[] getKeys() {
    return keys;
  }
  
  /**
   * The unchecked cast to T lets checked exceptions escape without a throws clause. The
   * RuntimeException return type lets callers write throw rethrow(x) so the compiler sees the
   * method end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  /**
   * Decodes UTF-8 by hand. A byte below 192 is copied as a char. A lead byte from 192 to 223 takes
   * one continuation byte: 0xC3 0xA9 gives (3 << 6) | 41 = 233. A higher lead byte takes two
   * continuation bytes only when two bytes still follow; otherwise it is dropped.
   */
  private static String decodeUtf8(byte[] bytes) {
    char[] chars;
    int length = bytes.length;
    chars = new char[length];
    int charCount = 0;
    int pos = 0;
    while (pos < length) {
      int value = 0xFF & bytes[pos];
      if (value < 192) {
        chars[charCount++] = (char) value;
      }
      else if (value < 224) {
        char c = (char) ((char) (value & 31) << 6);
        pos += 1;
        c = (char) (c | (char) (bytes[pos] & 63));
        chars[charCount++] = c;
      }
      else if (pos < length - 2) {
        char c = (char) ((char) (value & 15) << 12);
        pos += 1;
        c = (char) (c | (char) (bytes[pos] & 63) << 6);
        pos += 1;
        c = (char) (c | (char) (bytes[pos] & 63));
        chars[charCount++] = c;
      }
      pos++;
    }
    return new String(chars, 0, charCount);
  }
  
  // decrypts the string at the slot derived from index and key, caching the result
  private static String decryptString(int index, long key) {
    try {
      // Only the low 15 bits of key affect the slot, which is XORed with index and a constant.
      int slot = index ^ (int) (key & 0x7fffL) ^ 0x2b7d;
      if (decryptedStrings[slot] == null) {
        Object[] ciphers;
        try {
          // Each thread gets its own cipher, key factory and IV, because a Cipher holds state
          // between init and doFinal.
          Long threadId = Thread.currentThread().getId();
          ciphers = (Object[]) cipherCache.get(threadId);
          if (ciphers == null) {
            ciphers = new Object[3];
            ciphers[0] = Cipher.getInstance(new String("DES/CBC/PKCS5Padding"));
            ciphers[1] = SecretKeyFactory.getInstance(new String("DES"));
            ciphers[2] = new IvParameterSpec(new byte[8]);
            cipherCache.put(threadId, ciphers);
          }
        }
        catch (Exception e) {
          throw new RuntimeException("com/intellij/a/f/e", e);
        }
        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte) (key >>> 64 - 8);
        int index2 = 1;
        while (index2 < 8) {
          keyBytes[index2] = (byte) (key << index2 * 8 >>> 64 - 8);
          int next = index2 + 1;
          index2 = next;
        }
        DESKeySpec spec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory) ciphers[1]).generateSecret(spec);
        ((Cipher) ciphers[0]).init(2, secretKey, (IvParameterSpec) ciphers[2]);
        byte[] encrypted = encryptedStrings[slot].getBytes("ISO-8859-1");
        // The decrypted text is stored, so later calls for the same slot skip decryption.
        decryptedStrings[slot] = decodeUtf8(((Cipher) ciphers[0]).doFinal(encrypted));
      }
      return decryptedStrings[slot];
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
}
