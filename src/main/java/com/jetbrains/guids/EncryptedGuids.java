/*
 * At class initialization, decrypts fourteen strings with DES in CBC mode and parses each into a
 * public UUID field. A 64-bit seed computed through InterningBitSet is split into an eight-byte
 * key. Two packed strings are walked chunk by chunk, and each chunk is decrypted, decoded to text
 * and stored in order, so array index i feeds field guid i. Any failure propagates unchecked
 * through rethrow, so initialization of the class fails.
 */
package com.jetbrains.guids;

import com.jetbrains.rider.model.InterningBitSet;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedGuids {
  public static UUID guid4;
  public static UUID guid12;
  public static UUID guid3;
  public static UUID guid9;
  public static UUID guid13;
  public static UUID guid0;
  public static UUID guid5;
  public static UUID guid8;
  public static UUID guid6;
  public static UUID guid7;
  public static UUID guid10;
  public static UUID guid1;
  public static UUID guid11;
  public static UUID guid2;
  private static String label;

  public static void setLabel(String label) {
    EncryptedGuids.label = label;
  }

  public static String getLabel() { return label; }

  static {
    try {
      // the DES key is the runtime-computed seed, most significant byte first
      long keySeed = InterningBitSet.intern(1445256703485997635L, 7424333975305644497L, null).update(138144232331115L) ^ 0x6dfcaffd338eL;
      setLabel(null);

      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      // Each element shifts the wanted byte to the top, then shifts it unsigned down by 56 to
      // isolate it; for example, seed 0x0102030405060708 yields bytes 01 through 08.
      byte[] KeyBytes = {
        (byte)(keySeed>>>56),
        (byte)(keySeed<<8>>>56),
        (byte)(keySeed<<16>>>56),
        (byte)(keySeed<<24>>>56),
        (byte)(keySeed<<32>>>56),
        (byte)(keySeed<<40>>>56),
        (byte)(keySeed<<48>>>56),
        (byte)(keySeed<<56>>>56)
      };
      SecretKey key = keyFactory.generateSecret(new DESKeySpec(KeyBytes));
      // One cipher serves every chunk, because doFinal returns it to this initialized state and
      // each chunk decrypts independently with the same IV.
      cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[8]));

      String[] strings = new String[14];
      // count keeps running across both sets, so set2's strings follow set1's; more than 14 chunks
      // in total would overflow the array.
      int count = 0;
      // each set holds encrypted chunks; the char after a chunk gives the next chunk's length
      String set1 = "";
      int set1Size = set1.length();
      // Only the first chunk's length is fixed.
      char sizeOfKey = 40;
      // k starts at -1 because each pass first increments it. For example, the first chunk is
      // chars 0 to 39, the length char sits at 40, and the next chunk starts at 41.
      int k = -1;
      while (true) {
          k++;
          // ISO-8859-1 maps each char to one byte, so the chunk length in chars equals the
          // ciphertext length, which DES needs to be a multiple of 8.
          byte[] KeyBytesResult = decrypt(cipher, set1.substring(k, k + sizeOfKey));
          String val = decodeBytes(KeyBytesResult).intern();
          strings[count++] = val;
          if ((k += sizeOfKey) >= set1Size) break;
          sizeOfKey = set1.charAt(k);
      }
      String set2 = "";
      int set2Size = set2.length();
      sizeOfKey = 40;
      k = -1;
      while (true) {
          k++;
          byte[] KeyBytesResult = decrypt(cipher, set2.substring(k, k + sizeOfKey));
          String val = decodeBytes(KeyBytesResult).intern();
          strings[count++] = val;
          if ((k += sizeOfKey) >= set2Size) break;
          sizeOfKey = set2.charAt(k);
      }

      // UUID.fromString throws IllegalArgumentException on malformed text.
      guid4 = UUID.fromString(strings[4]);
      guid12 = UUID.fromString(strings[12]);
      guid3 = UUID.fromString(strings[3]);
      guid9 = UUID.fromString(strings[9]);
      guid13 = UUID.fromString(strings[13]);
      guid0 = UUID.fromString(strings[0]);
      guid5 = UUID.fromString(strings[5]);
      guid8 = UUID.fromString(strings[8]);
      guid6 = UUID.fromString(strings[6]);
      guid7 = UUID.fromString(strings[7]);
      guid10 = UUID.fromString(strings[10]);
      guid1 = UUID.fromString(strings[1]);
      guid11 = UUID.fromString(strings[11]);
      guid2 = UUID.fromString(strings[2]);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static byte[] decrypt(Cipher cipher, String enc) throws IllegalBlockSizeException, BadPaddingException {
      return cipher.doFinal(enc.getBytes(StandardCharsets.ISO_8859_1));
  }

  // fast utf8 decoder
  private static String decodeBytes(byte[] bytes) {
    // The output can be shorter than the input, hence the separate out index. For example, C3 A9
    // gives (3<<6)|0x29 = 0xE9. A lead byte of 0xE0 or higher with fewer than two bytes after it
    // is dropped.
    int c, out = 0, len = bytes.length;
    char[] cs = new char[len];
    for (int i = 0; i < len; i++) {
      c = bytes[i] & 0xff;
      if (c < 0xc0)
        cs[out++] = (char)c;
      else if (c < 0xe0)
        cs[out++] = (char)(((c&0x1f) << 6) | (bytes[++i] & 0x3f));
      else if (i < len - 2) {
        cs[out++] = (char)(((c&0xf) << 12) | ((bytes[++i] & 0x3f) << 6) | (bytes[++i] & 0x3f));
      }
    }
    return new String(cs, 0, out);
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable propagates unchanged. T is
    // inferred as an unchecked type at the call site.
    throw (T) thrown;
  }

}
