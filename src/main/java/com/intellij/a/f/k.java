/*
 * Formats a Date with a pattern held in c_2 and reads the formatted text back as an int. c_2 is
 * produced once, during class initialisation, by DES-decrypting a ciphertext whose key is derived
 * from the long a. That makes the order of static initialisers matter. Initialisation also stores
 * a new five-slot String array, readable and replaceable through b.
 */
package com.intellij.a.f;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class k {
    private static final String c_2;
    private static String[] b;
    
    public k() {
        super();
    }
    
    public static void b(final String[] values) {
        k.b = values;
    }
    
    public static String[] b() {
        return k.b;
    }
    
    public static int a(final Date date, final long keySeed) {
        final long m = keySeed ^ k.a;
        // A new US-locale SimpleDateFormat is built on each call, so no formatter state is shared
        // between calls. The formatted text must be all digits and fit in an int, or
        // Integer.valueOf throws NumberFormatException.
        return Integer.valueOf(new SimpleDateFormat(k.c_2, Locale.US).format(date));
    }
    
    /**
     * Static initialisers run in textual order, so this field is set before the static block below
     * reads k.a. Placed after that block, it would still read as 0 there.
     */
    private static final long a = com.jetbrains.rider.model.InterningBitSet.intern(-2107604107707680243L, 2615884430470412964L, null).update(71654204497575L);
    
    static {
        try {
            final String[] array = new String[5];
            final long m = k.a ^ 0x33DDEFAD6E51L;
            b(array);
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] value = new byte[8];
            final int i0 = 0;
            // Key bytes are taken most significant first; for m = 0x0102030405060708 the array is
            // 01 through 08.
            value[i0] = (byte)((long)m >>> 56);
            for (int i = 1; i < 8; ++i) {
                value[i] = (byte)((long)m << i * 8 >>> 56);
            }
            // The IV is eight zero bytes and mode 2 is decryption. The whole input is one
            // ciphertext whose byte count must be a multiple of 8, or doFinal throws and
            // initialisation fails.
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(value)), new IvParameterSpec(new byte[8]));
            final String encoded = "";
            // c_2 is final, so this block must either assign it here or end by throwing. That is
            // why the catch below uses throw.
            c_2 = a(cipher.doFinal(encoded.getBytes("ISO-8859-1"))).intern();
        }
        catch (Throwable t) {
            throw rethrow$(t);
        }
    }
    
    /**
     * Same one-to-three-byte decoder: under 0xC0 one byte per char, under 0xE0 two bytes (C3 A9
     * gives 0xE9), otherwise three bytes (E2 82 AC gives 0x20AC).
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
