package com.jetbrains.rider.model;

/**
 * Starts the key table of InterningBitSet: the first key asked for indexes the table and fills its
 * shift table, and each key is made as a low key followed by its high key.
 */
public class KeyRegistry {

  private static KeyRegistry current;

  private boolean refreshed;
  private boolean shiftTableReady;

  /**
   * Called before each key is made. The flag is the caller's own view of its low key; a key is made
   * for any value, so the classes that hold a negative low value load too.
   */
  static void require(boolean lowKeyPositive) {
    if (current == null) {
      current = new KeyRegistry();
    }
    // Index first, then shift table; each step runs again on every call until its callback sets
    // the flag.
    if (!current.refreshed) {
      InterningBitSet.refreshIndex(current);
    }
    if (!current.shiftTableReady) {
      InterningBitSet.initShiftTable(current);
    }
  }

  static HashedKey create(HashedKey lowKey, HashedKey highKey) {
    // The low key itself is returned as the key, now carrying the high key as its successor.
    lowKey.setSuccessor(highKey);
    return lowKey;
  }

  void onRefreshed() {
    refreshed = true;
  }

  void onShiftTableInitialized() {
    shiftTableReady = true;
  }
}
