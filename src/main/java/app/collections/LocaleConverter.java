/*
 * Converts between a Locale and the underscore-separated form language_country_variant: parse
 * splits the text into up to three tokens, and format joins the locale's non-empty parts the same
 * way.
 */
package app.collections;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Converts Locale objects to Strings and back.
 */
final class LocaleConverter extends ConverterBase {
    private static final long keyBits = com.jetbrains.rider.model.InterningBitSet.intern(8594969579385109007L, -7885712542927533816L, null)
            .update(233550883357054L);
    LocaleConverter() {
        super(ClassLiterals.localeClassCache == null ? ClassLiterals.localeClassCache = ClassLiterals.classForName("java.util.Locale") : ClassLiterals.localeClassCache);
        {
            long key = keyBits ^ 0x2488287fc075L;
        }

    }

    protected Object parse(String sValue) throws IllegalArgumentException {
        // Delimiters are dropped and empty tokens skipped, so "en__X" gives language en and
        // country X; tokens past the third are ignored, and an empty string makes nextToken throw
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(sValue, "_", false);
        String language = st.nextToken();
        if (st.hasMoreTokens()) {
            String country = st.nextToken();
            if (st.hasMoreTokens()) {
                String variant = st.nextToken();
                return new Locale(language, country, variant);
            } else {
                return new Locale(language, country);
            }
        } else {
            return new Locale(language, "");
        }
    }

    protected String format(Object nValue) {
        Locale locale = (Locale) nValue;
        String s = locale.getLanguage();
        // The variant is written only when a country exists, so a locale with a variant but no
        // country formats as its language alone.
        if (locale.getCountry().length() > 0) {
            s += "_";
            s += locale.getCountry();
            if (locale.getVariant().length() > 0) {
                s += "_";
                s += locale.getVariant();
            }
        }
        return s;
    }

}
