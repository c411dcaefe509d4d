/*
 * Produces a LicenseInfo2 from an encrypted string and a key by passing the input and two
 * BigInteger values to f.a, then the returned bytes to f.a and f.b. The BigIntegers are set once
 * at class initialisation. A DES key derived from a long decrypts two length-prefixed chunks of a
 * packed string, and each chunk is decoded to text and parsed as hexadecimal. A static String is
 * also kept, which initialisation sets to null.
 */
package com.intellij.a.f;

import java.math.BigInteger;

import com.intellij.crypto.LicenseInfo2;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class m {
    private static BigInteger a;
    private static BigInteger c_2;
    private static String b;
    
    public m() {
        super();
    }
    
    public static void b(final String value) {
        m.b = value;
    }
    
    public static String b() {
        return m.b;
    }
    
    /**
     * Steps run in a fixed order on one result object. The chunk decoded second (c_2) reaches f.a
     * ahead of the one decoded first (a).
     */
    public static LicenseInfo2 a(final String dataToDecrypt, final String key) throws i {
        final LicenseInfo2 result = new LicenseInfo2();
        final byte[] decryptedData = f.a(dataToDecrypt, result, m.c_2, m.a);
        f.a(decryptedData, result, key, 14);
        f.b(decryptedData, result, key, -1);
        return result;
    }
    
    static {
        try {
            // The key seed is the InterningBitSet result XORed with a constant. Its eight bytes
            // below, most significant first, form the DES key.
            final long seed = com.jetbrains.rider.model.InterningBitSet.intern(-7043544375705316859L, -5579728414574737617L, null).update(245667969091878L) ^ 0x168A043E8EAFL;
            b(null);
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] value = new byte[8];
            final int i0 = 0;
            value[i0] = (byte)((long)seed >>> 56);
            for (int i = 1; i < 8; ++i) {
                value[i] = (byte)((long)seed << i * 8 >>> 56);
            }
            // Mode 2 decrypts, with an all-zero IV. doFinal resets the cipher, so each chunk
            // starts from this same state.
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(value)), new IvParameterSpec(new byte[8]));
            final String packed = "";
            final String[] data = new String[2];
            final int n = "".length();
            char s = '\u0088';
            int count = 0;
            int index = -1;
            // each encrypted chunk is followed by the length of the next one
            while (true) {
                // Trace: the first chunk is packed[0..136), which becomes 136 bytes, or 17 DES
                // blocks, decrypting to at most 135 bytes after PKCS5 padding is removed. index
                // then becomes 136; if that is not the end, packed[136] holds the next length and
                // the next chunk starts at 137. A length running past the end makes substring
                // throw.
                ++index;
                final String part = a(cipher.doFinal(packed.substring(index, index + s).getBytes("ISO-8859-1"))).intern();
                // Only two slots exist, so the packed string must carry two chunks; a third would
                // overflow the array.
                final int slot = count++;
                data[slot] = part;
                index += s;
                if (index >= n) {
                    break;
                }
                s = packed.charAt(index);
            }
            final String[] parts = data;
            int next = 0;
            // The first chunk is parsed into a and the second into c_2, as base 16. A non-hex
            // character throws NumberFormatException, which the catch below rethrows.
            a = new BigInteger(parts[next++], 16);
            c_2 = new BigInteger(parts[next++], 16);
        }
        catch (Throwable t) {
            // The JVM wraps a non-Error throwable escaping initialisation in
            // ExceptionInInitializerError, and later uses of the class then fail.
            throw rethrow$(t);
        }
    }
    
    /**
     * Leads below 0xC0 map straight to a char. Leads below 0xE0 join 5 bits with 6 from the next
     * byte (C3 A9 gives 0xE9). Higher leads join 4 bits with two 6-bit groups (E2 82 AC gives
     * 0x20AC).
     */
    private static String a(final byte[] bytes) {
        int count = 0;
        final int length = bytes.length;
        final char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            final int lead = 0xFF & bytes[i];
            if (lead < 192) {
                chars[count++] = (char)lead;
            }
            else if (lead < 224) {
                chars[count++] = (char)(((lead & 0x1F) << 6) | (bytes[++i] & 0x3F));
            }
            else if (i < length - 2) {
                chars[count++] = (char)(((lead & 0x0F) << 12) | ((bytes[++i] & 0x3F) << 6) | (bytes[++i] & 0x3F));
            }
        }
        return new String(chars, 0, count);
    }
    
    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
        throw (T)thrown;
    }
}
