/*
 * Holds one license record (a label, five int fields and a start and end date) and a shared
 * default `instance` that the static initializer builds. On class load, the initializer decrypts
 * DES-packed chunks into `encodedStrings`. Each entry there is still ciphertext, which
 * `lookupString` decrypts on demand with a per-thread cipher and caches in `decodedCache`.
 * `toString` takes its field captions from `lookupString`, so the initializer must have filled
 * both tables before any lookup. `flowState`, set first in the initializer, selects between the
 * normal and alternate paths of `equals`, `hashCode` and `toString`.
 */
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
import com.intellij.ide.support.FlowHooks;
import com.jetbrains.rider.model.InterningBitSet;

public class LicenseInfo implements Cloneable
{
   public String label;
   /**
    * `index` starts at -1 while the other ints start at zero, and `equals` compares all five.
    */
   public int index = -1, rank, count, level, flags;
   public Date startDate, endDate;
   public static LicenseInfo instance;
   private static int[] flowState;
   /**
    * Maps a thread id (a `Long`) to an `Object[3]` of cipher, key factory and IV; entries are
    * added by `lookupString` and never removed.
    */
   private static final Map threadCipherCache;
   /**
    * Results of the load-time decryption; each entry is again ciphertext, one char per byte, which
    * `lookupString` decrypts a second time.
    */
   private static final String[] encodedStrings;
   /**
    * Parallel to `encodedStrings`; a null slot means that entry has not been decrypted yet.
    */
   private static final String[] decodedCache;
   private static final long seed = InterningBitSet.intern(1968274553575330345L, 1963687106566513646L, null)
         .update(146330821604133L);
   static {
      try
      {
         int[] initialFlowState = new int[3];
         // Every key in this class is `seed` XORed with a constant, so changing `seed` changes
         // this key, the date key, the `toString` keys and every block passed to `lookupString`.
         long key = seed ^ 0x3D321D8FF202L;
         long dateKey = key ^ 0x5EC7C078DB0BL;
         // Set first, so `getFlowState` returns this non-null array from here on unless
         // `setFlowState` replaces it.
         setFlowState(initialFlowState);
         threadCipherCache = new HashMap(13);

         // prepare a cipher for DES decryption of the packed string tables
         Cipher desCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
         SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
         // An all-zero IV, reused for every chunk because each `doFinal` call decrypts one chunk
         // on its own.
         byte[] cbcv = new byte[8];
         // expand the long key into the 8 big-endian bytes expected by DESKeySpec
         byte[] key64 = new byte[8];
         for(int i = 0; i < 8; i++)
            key64[i] = (byte)(key>>>(7-i<<3));
         // create the DES key from the expanded bytes
         DESKeySpec eks = new DESKeySpec(key64);
         SecretKey enigma = skf.generateSecret(eks);
         desCipher.init(Cipher.DECRYPT_MODE,enigma,new IvParameterSpec(cbcv));

         // the packed tables consist of chunks, each following a character that holds its length
         String[] decoded = new String[9];
         int decodedCount = 0;
         String packed = "";
         int packedLength = ""
               .length();
         char chunkLength = '\u0010';
         // Starting at -1 means the first `pos++` lands on 0, because the first chunk has no
         // length char before it and uses the initial length of 16; later, `pos++` steps past the
         // length char.
         int pos = -1;
         while (true) {
            pos++;
            String chunk = bytesToString(desCipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
            decoded[decodedCount++] = chunk;
            // After a chunk, `pos` points at the next chunk's length char, unless the end is
            // reached.
            if ((pos += chunkLength) >= packedLength)
               break;
            chunkLength = packed.charAt(pos);
         }
         String packed2 = "";
         int packedLength2 = ""
               .length();
         char chunkLength2 = ' ';
         int pos2 = -1;
         while (true) {
            pos2++;
            String chunk = bytesToString(desCipher.doFinal(packed2.substring(pos2, pos2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
            decoded[decodedCount++] = chunk;
            if ((pos2 += chunkLength2) >= packedLength2)
               break;
            chunkLength2 = packed2.charAt(pos2);
         }
         encodedStrings = decoded;
         decodedCache = new String[encodedStrings.length];
         instance = new LicenseInfo();
         // The key is XORed into the block here as at every call site, so the index that
         // `lookupString` computes depends on `seed` too.
         instance.label = lookupString(6376,0x4dad869746d8f95eL ^ key);
         instance.rank = 0;
         instance.count = 1;
         instance.level = 1;
         instance.flags = 0;
         instance.startDate = l.a(1995,1,1, dateKey);
         instance.endDate = l.a(1995,1,2, dateKey);

      } catch (Throwable t)
      {
         // `rethrow` never returns; writing `throw` lets the static block end cleanly while any
         // checked exception passes out unwrapped.
         throw rethrow(t);
      }
   }

   @Override
   public Object clone() {
      try {
        // `Object.clone` is shallow, so the clone shares the same `Date` objects as this instance.
        return super.clone();
      } catch(CloneNotSupportedException e) {
        e.printStackTrace();
        return null;
      }
   }

   @Override
   public boolean equals(Object o) {
      int[] guard = getFlowState();
      // without flow state only an instance with no end date and no label counts as equal
      if (guard == null) return endDate == null && label == null;
      if (this == o) return true;
      if (!(o instanceof LicenseInfo)) return false;

      final LicenseInfo licenseInfo = (LicenseInfo) o;

      if (index != licenseInfo.index) return false;
      if (count != licenseInfo.count) return false;
      if (level != licenseInfo.level) return false;
      if (flags != licenseInfo.flags) return false;
      if (rank != licenseInfo.rank) return false;
      // A null date equals only a null date, so two records missing the same date still compare
      // equal.
      if (endDate != null ? !endDate.equals(licenseInfo.endDate) : licenseInfo.endDate != null) return false;
      if (startDate != null ? !startDate.equals(licenseInfo.startDate) : licenseInfo.startDate != null) return false;
      if (label != null ? !label.equals(licenseInfo.label) : licenseInfo.label != null) return false;

      return true;
   }

   @Override
   public int hashCode() {
      int[] guard = getFlowState();
      if (guard == null) return label.hashCode();
      // Only the label is hashed, which keeps equal records (whose labels are equal) at equal hash
      // codes.
      return (label != null ? label.hashCode() : 0);
   }

   @Override
   public String toString() {
      // Three keys come from `seed`: `key` for the captions, `h1` for the rank formatter and `p`
      // for the count formatter.
      long key = seed ^ 0x7C5355859EF0L, h1 = key ^ 0x10583A150E2DL, p = key ^ 0x7F8745179B7CL;
      StringBuffer sb = new StringBuffer();
      sb.append("\n");

      sb.append(lookupString(530,0x6de21041485c8f55L ^ key) + label + "\n");
      sb.append(lookupString(30316,0x7915d4cbeb37fb2aL ^ key) + index + "\n");
      sb.append(lookupString(8293,0x208f6dd567daad25L ^ key) + RankFormatter.format(rank,h1) + "\n");
      int[] guard = getFlowState();
      sb.append(lookupString(1561,0x6c3377a333398b5aL ^ key) + CountFormatter.format(count,p) + "\n");
      sb.append(lookupString(15739,0x66c9dcd3c4cab039L ^ key) + level + "\n");
      sb.append(lookupString(30329,0x4f4c93f76536fb38L ^ key) + flags + "\n");
      sb.append(lookupString(18786,0x507ad2c700084427L ^ key) + startDate + "\n");
      sb.append(lookupString(27128,0x28d16b40bf7e64b4L ^ key) + endDate + "\n");
      String result = sb.toString();
      // The report runs only after the full string is built, so the return value is the same on
      // either path.
      if (guard == null)
         FlowHooks.report("");
      return result;
   }

   public static void setFlowState(int[] state) {
      flowState = state;
   }

   public static int[] getFlowState() {
      return flowState;
   }

   /**
    * Bytes below 0xC0 map straight to a char; 0xC0–0xDF combine with the next byte; 0xE0 and above
    * combine with the next two, but only if two bytes remain, otherwise they are dropped. Example:
    * 0xC3 0xA9 gives (3<<6)|0x29 = 0xE9.
    */
   private static String bytesToString(byte[] bytes)
   {
        char[] chars = new char[bytes.length];
        int count = 0;
        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            int firstByte = 0xff & bytes[i];
            char c;
            if (firstByte < 0xc0)
                chars[count++] = (char) firstByte;
            else if (firstByte < 0xe0)
                chars[count++] = (char) (((firstByte & 0x1f) << 6) | (bytes[++i] & 0x3f));
            else if (i < len - 2) {
                c = (char) (((firstByte & 0xf) << 12) |
                        ((bytes[++i] & 0x3f) << 6) |
                        (bytes[++i] & 0x3f));
                chars[count++] = c;
            }
        }
        // `count` can be smaller than the byte count, since multi-byte sequences yield one char.
        return new String(chars, 0, count);
   }

   private static String lookupString(int offset, long block)
   {
      try {
         // obtain a unique numeric index to a particular encrypted string
         int index = offset ^ ((int)(block&0x7FFFL)) ^ 0x4FD5;
         // only decrypt strings that are not cached yet
         if (decodedCache[index] == null)
         {
            Object[] threadCipher;
            try {
               // one cipher, key factory and IV per thread
               Long id = Thread.currentThread().getId();
               threadCipher = (Object[])threadCipherCache.get(id);
               // A thread makes its cipher objects on its first lookup and reuses them later.
               if (threadCipher == null)
               {
                  threadCipher = new Object[3];
                  threadCipher[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                  threadCipher[1] = SecretKeyFactory.getInstance("DES");
                  threadCipher[2] = new IvParameterSpec(new byte[8]);
                  threadCipherCache.put(id,threadCipher);
               }
            } catch (Exception cce)
            {
               throw new RuntimeException("com/intellij/a/f/d", cce);
            }
            // expand the long key into the 8 big-endian bytes expected by DESKeySpec
            byte[] key64 = new byte[8];
            for (int i = 0; i < 8; i++)
               key64[i] = (byte) (block >>> (7 - i << 3));
            // create the DES key from the expanded bytes
            DESKeySpec eks = new DESKeySpec(key64);
            SecretKey enigma = ((SecretKeyFactory)threadCipher[1]).generateSecret(eks);
            // (re)initialize the thread's cipher for decryption
            ((Cipher)threadCipher[0]).init(Cipher.DECRYPT_MODE,enigma,(IvParameterSpec)threadCipher[2]);
            // the encrypted string holds one byte per character
            byte[] data = encodedStrings[index].getBytes("ISO-8859-1");
            // perform the decryption and convert the output to a String
            decodedCache[index] = bytesToString(((Cipher)threadCipher[0]).doFinal(data));
         }
         // return the result from the cache
         return decodedCache[index];
      }
      catch (Throwable t)
      {
         throw rethrow(t);
      }
   }

   /**
    * `T` is inferred as an unchecked type and the cast is erased, so the original throwable
    * escapes as is; the `RuntimeException` return type lets callers write `throw rethrow(t)`.
    */
   private static <T extends Throwable> RuntimeException
   rethrow(Throwable t) throws T {
       throw (T) t;
   }
}
