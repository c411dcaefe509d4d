/*
 * Builds a Date from year, month and day in a time zone whose ID, c_2, is DES-decrypted once at
 * class initialisation. It also keeps a static flag that initialisation sets to true. a(year,
 * month, day, keySeed) creates a US-locale Calendar in that zone and passes it to a(year, month,
 * day, Calendar), which clears and fills it. The key for the decryption comes from the long a, so
 * a must be set before the static block runs.
 */
package com.intellij.a.f;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import kotlin.TypeCastException;

public class l {
    private static final String c_2;
    private static boolean b;
    
    public l() {
        super();
    }
    
    public static void b(final boolean enabled) {
        l.b = enabled;
    }
    
    public static boolean b() {
        return l.b;
    }
    
    /**
     * Returns the negation of the flag: false after initialisation, until b(false) is called.
     */
    public static boolean a() {
        final boolean enabled = b();
        try {
            return !enabled;
        }
        catch (TypeCastException e) {
            throw b(e);
        }
    }
    
    private static TypeCastException b(final TypeCastException e) {
        return e;
    }
    
    public static Date a(final int year, final int month, final int day, final long keySeed) {
        final long m = keySeed ^ l.a;
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an unusable
        // c_2 yields GMT dates rather than an error.
        return a(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(l.c_2), Locale.US));
    }
    
    /**
     * Mutates the calendar it is given. clear() first resets every field, so the time part is
     * zeroed instead of keeping the calendar's current time. month is zero-based, and a lenient
     * calendar rolls overflow forward: month 12 becomes January of year + 1, and day 0 becomes the
     * last day of the previous month.
     */
    public static Date a(final int year, final int month, final int day, final Calendar calendar) {
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
    
    /**
     * Declared above the static block, so static initialisers set it first. If it were placed
     * after, the block's read of l.a would see 0.
     */
    private static final long a = com.jetbrains.rider.model.InterningBitSet.intern(-5312635491783650325L, -3559845592960445068L, null).update(9264711597307L);
    
    static {
        try {
            final long m = l.a ^ 0x12B544CFD295L;
            b(true);
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] value = new byte[8];
            final int i0 = 0;
            // Key bytes go most significant first: m = 0x0102030405060708 yields 01, 02 … 08.
            value[i0] = (byte)((long)m >>> 56);
            for (int i = 1; i < 8; ++i) {
                value[i] = (byte)((long)m << i * 8 >>> 56);
            }
            // Decrypt mode with an all-zero IV. The ciphertext must be a multiple of 8 bytes, or
            // doFinal throws and class initialisation fails.
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(value)), new IvParameterSpec(new byte[8]));
            final String encoded = "";
            // c_2 is final, so the block must assign it or end abruptly; the throw in the catch
            // provides the abrupt end.
            c_2 = a(cipher.doFinal(encoded.getBytes("ISO-8859-1"))).intern();
        }
        catch (Throwable t) {
            throw rethrow$(t);
        }
    }
    
    /**
     * Decodes bytes below 0xC0 one per char, leads below 0xE0 with one following byte (C3 A9 gives
     * 0xE9), and higher leads with two (E2 82 AC gives 0x20AC). A three-byte lead near the end is
     * skipped.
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
