package app.collections;

/**
 * Helper class for storing both an
 * int and a double together.
 */
final class IntDouble {
    public int    count;
    public double amount;


}
