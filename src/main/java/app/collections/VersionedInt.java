package app.collections;

/**
 * An int stored by IntCounter with the version it was stored under.
 */
final class VersionedInt {
    /**
     * A new instance holds value 0 under version 0.
     */
    int value;
    int version;
}
