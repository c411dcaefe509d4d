package app.collections;

/**
 * Helper class for storing both an
 * int and a boolean together.
 */
final class IntBool {
    public int     count;
    public boolean flag;

}
