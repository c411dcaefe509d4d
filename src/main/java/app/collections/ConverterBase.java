package app.collections;

/**
 * Turns values of one type into text and back. The converters of this package are found by the
 * type of the value.
 */
public abstract class ConverterBase {
    /**
     * Only these two converters are searched. A type that neither handles gets
     * IllegalArgumentException.
     */
    private static final ConverterBase[] converters = {new ClassConverter(), new LocaleConverter()};

    private final Class type;

    protected ConverterBase(Class type) {
        this.type = type;
    }

    protected abstract Object parse(String sValue) throws IllegalArgumentException;

    protected abstract String format(Object nValue);

    /** The text of a value whose type has a converter. */
    public static String toText(Object value) {
        // The converter is found by the value's runtime class, so a null value throws
        // NullPointerException.
        return forType(value.getClass()).format(value);
    }

    /** The value of the given type that the text stands for. */
    public static Object fromText(String text, Class type) throws IllegalArgumentException {
        return forType(type).parse(text);
    }

    private static ConverterBase forType(Class type) {
        for (int i = 0; i < converters.length; i++) {
            // This is an exact class match, so a subclass of a converter's type finds no
            // converter.
            if (converters[i].type == type) {
                return converters[i];
            }
        }
        throw new IllegalArgumentException("No converter for " + type.getName());
    }
}
