/*
 * Converts between a Class and its name: parse looks the name up through this converter's own
 * class loader, and format returns Class.getName, which is the form parse accepts back.
 */
package app.collections;

/**
 * Converts Class objects to Strings and back.
 */
final class ClassConverter extends ConverterBase {
    private static final long keyBits = com.jetbrains.rider.model.InterningBitSet.intern(1371451203109828872L, 5098823264507349983L, null)
            .update(126934581548744L);
    ClassConverter() {
        // The Class object for java.lang.Class is cached in a shared static field on first use and
        // passed to the base constructor as the converted type.
        super(ClassLiterals.classClassCache == null ? ClassLiterals.classClassCache = ClassLiterals.classForName("java.lang.Class") : ClassLiterals.classClassCache);
        {
            long key = keyBits ^ 0x76c7dbcf0b28L;
        }

    }

    protected Object parse(String sVal) throws IllegalArgumentException {
        try {
            long key = keyBits ^ 0x8eaeb8a9908L;
            // Passing false leaves static initializers unrun; a missing class and any other
            // failure both surface as IllegalArgumentException.
            return Class.forName(sVal, false, getClass().getClassLoader());
        } catch (ClassNotFoundException cnfe) {
            throw new IllegalArgumentException("Did not find class " + sVal);
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not load class" + sVal);
        }

    }

    protected String format(Object nValue) {
        return ((Class)(nValue)).getName();
    }
}
