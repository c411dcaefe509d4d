/*
 * Combines two non-null objects into one key whose equality requires both parts to be equal.
 */
package app.collections;

/**
 * A pair of objects used together as one key.
 */
class KeyPair {
    Object first;
    Object second;
    int    hash;

    KeyPair() {
    }

    KeyPair(Object f, Object s) {
        set(f, s);
    }

    void set(Object f, Object s) {
        first = f;
        second = s;
        // Computed once here; shifting the first hash right by one means swapping the parts
        // usually changes the result.
        hash = (first.hashCode() >> 1) + second.hashCode();
    }


    public boolean equals(Object obj) {
        KeyPair other = (KeyPair)obj;
        return (other.first.equals(first) && other.second.equals(second));
    }

    public int hashCode() {
        return hash;
    }
}
