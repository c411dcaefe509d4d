package app.collections;

/**
 * Class objects looked up by name once and kept.
 */
final class ClassLiterals {
    /**
     * Both caches start null, and classForName does not fill them.
     */
    static Class classClassCache;
    static Class localeClassCache;

    private ClassLiterals() {
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The error is unchecked, so callers need no throws clause; the message carries over.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
