package app.collections;

/**
 * Helper class for storing both an
 * int and an Object together.
 */
final class ObjectHolder {
    public int     index;
    public Object  value;


}
