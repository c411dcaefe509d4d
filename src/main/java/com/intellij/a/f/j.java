/*
 * Builds a LicenseInfo2 from an encrypted string by passing the input and two BigInteger values to
 * f.a, then handing the bytes it returns to f.a and f.b. It also keeps a static integer mode. The
 * BigIntegers are set once, when the class is initialised. A DES key is derived from a long, and a
 * packed string of length-prefixed ciphertext chunks is decrypted. Each chunk is decoded to text
 * by a small multi-byte decoder and parsed as hexadecimal. If that setup fails, the error escapes
 * class initialisation and later uses of the class fail.
 */
package com.intellij.a.f;

import java.math.BigInteger;

import com.intellij.crypto.LicenseInfo2;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import kotlin.TypeCastException;

public class j {
    private static int b;
    private static BigInteger d;
    private static BigInteger c_2;
    
    public j() {
        super();
    }
    
    public static void b(final int mode) {
        j.b = mode;
    }
    
    public static int b() {
        return j.b;
    }
    
    /**
     * Returns 34 when the mode is 0, which is what class initialisation sets, and 0 for any other
     * mode stored through b(int).
     */
    public static int c() {
        final int mode = b();
        try {
            switch (mode) {
                case 0:
                    return 34;
                default:
                    return 0;
            }
        }
        catch (TypeCastException e) {
            throw b(e);
        }
    }
    
    private static TypeCastException b(final TypeCastException e) {
        return e;
    }
    
    /**
     * Runs its steps in a fixed order on one result object: d goes to f.a ahead of c_2, and the
     * byte array f.a returns then goes to f.a and f.b together with the key and the numbers 14 and
     * -1.
     */
    public static LicenseInfo2 a(final String dataToDecrypt, final String key) throws i {
        final LicenseInfo2 result = new LicenseInfo2();
        final byte[] decryptedData = f.a(dataToDecrypt, result, j.d, j.c_2);
        f.a(decryptedData, result, key, 14);
        f.b(decryptedData, result, key, -1);
        return result;
    }
    
    static {
        try {
            // The 64-bit key material is the InterningBitSet result XORed with a constant, and the
            // mode is reset to 0 right after.
            final long m = com.jetbrains.rider.model.InterningBitSet.intern(7805234121315410982L, 8289724118808626493L, null).update(12348973309749L) ^ 0x4E0A08B5A144L;
            b(0);
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] value = new byte[8];
            final int i0 = 0;
            // Splits m into bytes, most significant first. Shifting left by i*8 and then unsigned
            // right by 56 isolates the i-th byte from the top, so m = 0x0102030405060708 gives 01,
            // 02 … 08.
            value[i0] = (byte)((long)m >>> 56);
            for (int i = 1; i < 8; ++i) {
                value[i] = (byte)((long)m << i * 8 >>> 56);
            }
            // Mode 2 is Cipher.DECRYPT_MODE and the IV is eight zero bytes. doFinal returns the
            // cipher to this initialised state, so every chunk is decrypted with the same key and
            // IV.
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(value)), new IvParameterSpec(new byte[8]));
            final String packed = "";
            final String[] data = new String[2];
            final int n = "".length();
            char s = '\b';
            int count = 0;
            int index = -1;
            // each encrypted chunk is followed by the length of the next one
            while (true) {
                // Trace: index becomes 0 and the first chunk is packed[0..8), which ISO-8859-1
                // turns into 8 bytes, one DES block. With PKCS5 padding that block decrypts to at
                // most 7 bytes, and a chunk whose length is not a multiple of 8 makes doFinal
                // throw. index then moves to 8; if that is not the end, packed[8] gives the next
                // length and the next chunk starts at 9.
                ++index;
                final String part = a(cipher.doFinal(packed.substring(index, index + s).getBytes("ISO-8859-1"))).intern();
                // There are two slots, so the packed string must hold two chunks. A third chunk
                // would overflow the array, and a missing second would leave a null for the parse
                // below.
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
            // The first chunk becomes d and the second c_2, both read as base 16. Text with a
            // non-hex character throws NumberFormatException, which is caught below.
            d = new BigInteger(parts[next++], 16);
            c_2 = new BigInteger(parts[next++], 16);
        }
        catch (Throwable t) {
            // rethrow$ never returns; the throw keyword only tells the compiler the block ends
            // here. A non-Error throwable leaving class initialisation is wrapped by the JVM in
            // ExceptionInInitializerError.
            throw rethrow$(t);
        }
    }
    
    /**
     * Decodes one to three bytes per char. A lead byte below 0xC0 is copied as is; below 0xE0 it
     * gives 5 bits joined with 6 from the next byte; otherwise 4 bits joined with 6 and 6 from the
     * next two. For example, C3 A9 gives (0x03<<6)|0x29 = 0xE9, and E2 82 AC gives 0x20AC. Output
     * never exceeds the input length, so the char array is large enough.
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
