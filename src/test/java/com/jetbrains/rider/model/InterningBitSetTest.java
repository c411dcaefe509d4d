package com.jetbrains.rider.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// With the shift table filled, input bit 7 moves to bit 9, bit 18 to bit 0, bit 39 to bit 56 and
// bit 13 to bit 63.
class InterningBitSetTest {

  @Test
  void updateDerivesAValueAndPassesTheSaltDownTheChain() {
    HashedKey a = InterningBitSet.intern(1L << 7, 0, null);
    HashedKey b = InterningBitSet.intern(1L << 7, 0, null);
    assertEquals(2, a.update(0));
    assertEquals(2, a.update(0));

    HashedKey salted = InterningBitSet.intern(1L << 7, 0, null);
    ((InterningBitSet) salted).setSalt(99);
    // With the salt set to 99, passing 99 gives the same 2 as the unsalted key given 0.
    assertEquals(2, salted.update(99));
    assertEquals(2, salted.update(99));

    a.setSuccessor(a);
    a.setSuccessor(b);
    assertEquals(2, a.update(1L << 7));
    assertEquals(0, a.update(0));
    assertEquals(0, b.update(0));
  }

  @Test
  void equalsHashCodeAndOrderReadTheMovedBits() {
    HashedKey low = InterningBitSet.intern(1L << 18, 0, null);
    HashedKey same = InterningBitSet.intern(1L << 18, 5, null);
    HashedKey high = InterningBitSet.intern(1L << 39, 0, null);
    // The second argument of intern differs, 0 and 5, yet the keys are equal, so it plays no part
    // in equality.
    assertEquals(low, same);
    // Bit 18 moves to bit 0, so the moved value is 1, which is also the hash.
    assertEquals(1, low.hashCode());
    assertEquals(low.hashCode(), same.hashCode());
    assertNotEquals(low, high);
    // Bit 39 moves to bit 56, above low's bit 0, so high orders after low.
    assertTrue(low.lessOrEqual(high));
    assertFalse(high.lessOrEqual(low));
  }

  @Test
  void internBitsFindsIndexedEntriesAndAppendsNewOnes() {
    InterningBitSet.intern(1, 0, null);
    HashedKey indexed = InterningBitSet.internBits(0);
    assertSame(indexed, InterningBitSet.internBits(0));
    // The entry found in the index has no shifts, while an appended one has all 64.
    assertEquals(0, ((InterningBitSet) indexed).getShifts().length);
    assertEquals(0, indexed.update(0));

    HashedKey added = InterningBitSet.internBits(1L << 13);
    // An entry appended since the last refreshIndex is not found again, so each call appends
    // another.
    assertNotSame(added, InterningBitSet.internBits(1L << 13));
    assertEquals(64, ((InterningBitSet) added).getShifts().length);
  }

  @Test
  void refreshIndexSortsTheAddedEntries() {
    InterningBitSet.intern(1, 0, null);
    // Input bits 13 and 8 move to bits 63 and 62: the order values 192 and 64, indexed past the
    // 13116 entries built in, which all order as 0.
    HashedKey high = InterningBitSet.internBits(1L << 13 | 1L << 8);
    HashedKey low = InterningBitSet.internBits(1L << 8);
    InterningBitSet.refreshIndex(new KeyRegistry());
    // these bits move to index 13116, the first entry after the built-in ones
    HashedKey first = InterningBitSet.internBits(0x60008222400002L);
    // low orders as 64, below high's 192, so the sort puts it first after the built-in entries.
    assertSame(low, first);
    assertTrue(first.lessOrEqual(high));
  }
}
