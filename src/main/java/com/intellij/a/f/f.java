package com.intellij.a.f;

import java.math.BigInteger;

import com.intellij.crypto.LicenseInfo2;

// reads licence data for j, m and o; no licence can be read here, so every call refuses
public class f {
    /**
     * All three methods throw i before using any argument; result is never written and nothing is
     * returned.
     */
    public static byte[] a(final String data, final LicenseInfo2 result, final BigInteger exponent, final BigInteger modulus) throws i {
        throw new i("licence data cannot be read");
    }

    public static void a(final byte[] data, final LicenseInfo2 result, final String key, final int offset) throws i {
        throw new i("licence data cannot be read");
    }

    public static void b(final byte[] data, final LicenseInfo2 result, final String key, final int offset) throws i {
        throw new i("licence data cannot be read");
    }
}
