package com.jetbrains.rider.model;

/**
 * A key made by InterningBitSet.intern: update derives a value from the key and moves it by a salt.
 */
public interface HashedKey {

  long update(long salt);

  boolean lessOrEqual(HashedKey other);

  /**
   * KeyRegistry.create links the high key as the low key's successor.
   */
  void setSuccessor(HashedKey successor);
}
