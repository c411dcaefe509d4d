package com.jetbrains.rider.model;

import java.util.ArrayList;

public class InterningBitSet implements HashedKey {

  private static ArrayList entries;
  private static ArrayList pinned;
  private static long[] bitMasks;
  private static int startBit = 47;
  private static int rebuildInterval = 128;
  private static int maxDepth = 1;


  // 0 is the smallest bit
  static {
    bitMasks = new long[64];
    long bit = 1;
    for (int i = 0; i < 64; i++) {
      bitMasks[i] = bit;
      bit <<= 1;
    }


    pinned = new ArrayList<>();
    entries = new ArrayList<>();

    initEntries();
    populateEntries();
    registerHashes();
    populate();
    // instanceCount is declared below this block but has no initializer, so this assignment is
    // kept.
    instanceCount = entries.size();
    sortInstances();
  }

  private static int instanceCount;


  private long bits;
  private HashedKey delegate;
  private long salt;
  private int[] shifts;
  private long[] masks;


  private InterningBitSet(long bits) {
    this.bits = bits;
    // The node keeps the buffer reference current at construction, not a copy.
    this.shifts = buffer;
    this.masks = bitMasks;
  }

  private long prefixValue(int toBit) {
    return rangeValue(0, toBit - 1);
  }

  private long rangeValue(int fromBit, int toBit) {
    return extractBits(bits, fromBit, toBit, shifts, masks);
  }

  /**
   * Each bit i of body is moved on its own by shift[i], with a positive shift moving it right and
   * a negative one moving it left by its magnitude. Only the first shift.length bits are read.
   */
  private static long extractBits(long body, int fromBit, int toBit, int[] shift, long[] masks) {
    // move every set bit by its own shift
    int shiftsLen = shift.length;

    long i1 = 0;
    for (int i = 0; i < shiftsLen; i++) {
      long current = body & bitMasks[i]; // check whether bit is set
      int shift1 = shift[i];
      if (0 != current) {
        if (shift1 > 0) {
          current >>>= shift1;
        } else if (shift1 < 0) {
          current <<= ~shift1+1;
        }
        i1 |= current;
      }
    }

    // remove bits above toBit
    long i2 = i1;
    final int bitOrder = 64;
    // Shifting left by 63 - toBit drops every bit above toBit. For example, toBit 55 gives a shift
    // of 8.
    final int shift1 = (bitOrder - 1) - toBit;
    if (shift1 > 0)
      i2 = i2 << shift1;

    // remove bits below fromBit
    long i3 = i2;
    // Shifting right by fromBit + 63 - toBit drops the bits below fromBit and aligns fromBit at
    // bit 0. For example, a range of 8..55 shifts left 8 then right 16, giving a 48-bit value, and
    // a range of 47..63 shifts right 47, giving a 17-bit value.
    final int shift2 = (fromBit + bitOrder - 1) - toBit;
    if (shift2 > 0)
      i3 = i3 >>> shift2;

    return i3;
  }


  public static HashedKey intern(long lowKey, long highKey, Object lifetime) {
    // lowKey must be strictly positive.
    KeyRegistry.require(lowKey > 0);
    final HashedKey instance = KeyRegistry.create(createNode(lowKey), createNode(highKey));
    if (lifetime != null) {
      // lifetime objects are kept in pinned and never removed here.
      pinned.add(lifetime);
    }
    return instance;
  }


  static void refreshIndex(KeyRegistry keyRegistry) {
    // The count is fixed before sorting, so internBits sees exactly the entries present at
    // refresh.
    instanceCount = entries.size();
    sortInstances();
    keyRegistry.onRefreshed();
  }

  static void initShiftTable(KeyRegistry registry) {
    sortInstances();
    buffer = new int[64];
    buffer[0] = 0xffffffee;
    buffer[1] = 0xffffffd0;
    buffer[2] = 0xffffffd2;
    buffer[3] = 0xffffffe1;
    buffer[4] = 0xffffffdb;
    buffer[5] = 0xffffffd7;
    buffer[6] = 0xffffffe2;
    buffer[7] = 0xfffffffe;
    buffer[8] = 0xffffffca;
    buffer[9] = 0x00000002;
    buffer[10] = 0xfffffff2;
    buffer[11] = 0xfffffff4;
    buffer[12] = 0xffffffcf;
    buffer[13] = 0xffffffce;
    buffer[14] = 0xffffffe1;
    buffer[15] = 0xffffffe3;
    buffer[16] = 0xfffffff0;
    buffer[17] = 0xffffffe7;
    buffer[18] = 0x00000012;
    buffer[19] = 0xfffffff0;
    buffer[20] = 0xffffffec;
    buffer[21] = 0xffffffdb;
    buffer[22] = 0xffffffe3;
    buffer[23] = 0x0000000c;
    buffer[24] = 0x0000000e;
    buffer[25] = 0xffffffdd;
    buffer[26] = 0xffffffff;
    buffer[27] = 0x00000001;
    buffer[28] = 0xfffffffe;
    buffer[29] = 0xffffffe9;
    buffer[30] = 0x00000002;
    buffer[31] = 0xfffffff4;
    buffer[32] = 0x00000010;
    buffer[33] = 0xffffffe6;
    buffer[34] = 0x0000001f;
    buffer[35] = 0x00000010;
    buffer[36] = 0x0000001e;
    buffer[37] = 0xfffffff6;
    buffer[38] = 0xffffffed;
    buffer[39] = 0xffffffef;
    buffer[40] = 0x00000014;
    buffer[41] = 0x00000025;
    buffer[42] = 0x00000019;
    buffer[43] = 0x0000000c;
    buffer[44] = 0x0000001d;
    buffer[45] = 0x0000001f;
    buffer[46] = 0x00000029;
    buffer[47] = 0x0000000a;
    buffer[48] = 0x0000002e;
    buffer[49] = 0x00000030;
    buffer[50] = 0xfffffffc;
    buffer[51] = 0x0000001d;
    buffer[52] = 0x00000017;
    buffer[53] = 0xfffffffe;
    buffer[54] = 0x00000004;
    buffer[55] = 0x00000002;
    buffer[56] = 0x00000011;
    buffer[57] = 0x00000013;
    buffer[58] = 0x00000025;
    buffer[59] = 0x0000001a;
    buffer[60] = 0x00000023;
    buffer[61] = 0x00000031;
    buffer[62] = 0x00000036;
    buffer[63] = 0x00000032;
    registry.onShiftTableInitialized();
  }


  static HashedKey internBits(long bits) {
    try {
      // Bits 47..63 of the moved value form the index into entries.
      final int shifted = (int) extractBits(bits, startBit, 63, buffer, bitMasks);

      // Only entries below instanceCount count as indexed. Entries added after the last
      // refreshIndex are not found here.
      if (shifted < instanceCount) {
        // already indexed
        return (HashedKey) entries.get(shifted);
      }

      // copy the shift table once per rebuild interval
      if (entries.size() % rebuildInterval == 0) {
        // Every node captures the buffer array it was built with. After a copy, later nodes hold a
        // different array from earlier ones.
        buffer = buffer.clone();
      }

      InterningBitSet newNode = new InterningBitSet(bits);
      entries.add(newNode);
      return newNode;
    } catch (Throwable thrown) {
      // Any Throwable, including checked ones, is rethrown without being wrapped.
      throw sneakyThrow(thrown);
    }
  }

  private static HashedKey createNode(long lowKey) {
    return new InterningBitSet(lowKey);
  }

  public int[] getShifts() {
    return shifts;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof InterningBitSet) {
      // Nodes are equal when bits 0..55 of their moved values match. This agrees with hashCode,
      // which uses bits 0..7 of the same value.
      return prefixValue(56) == ((InterningBitSet) obj).prefixValue(56);
    }

    return false;
  }

  @Override public long update(long salt) {
    // The returned value is taken before bits are changed.
    long ret = rangeValue(8, 55);
    // XOR with both salts means that calling update with the stored salt leaves bits unchanged.
    bits ^= salt ^ this.salt;
    if (delegate != null) {
      // The same salt is passed down the whole successor chain.
      delegate.update(salt);
    }
    return ret;
  }

  @Override public int hashCode() {
    return (int) prefixValue(8);
  }

  @Override
  public boolean lessOrEqual(HashedKey y) {
    if (this == y) {
      return true;
    }

    if (y instanceof InterningBitSet) {
      // Orders nodes by the 8-bit value in bits 56..63. Any other HashedKey counts as greater or
      // equal.
      return rangeValue(56, 63) - ((InterningBitSet) y).rangeValue(56, 63) <= 0L;
    }

    return true;
  }

  static private void merge(int low, int mid, int high, ArrayList a, ArrayList b) {

    int i = low, j = mid + 1;
    // The range low..high is copied into b first so that writes into a do not overwrite inputs
    // still to be read.
    for (int k = low; k <= high; k++) {
      Object oldB = a.get(k);
      b.set(k, oldB);
    }

    while (i <= mid && j <= high) {
      HashedKey next;
      if (((HashedKey) b.get(i)).lessOrEqual((HashedKey) b.get(j))) {
        next = (HashedKey) b.get(i++);
      } else {
        next = (HashedKey) b.get(j++);
      }
      a.set(low, next);
      low++;
    }

    // remaining right-side elements are already in place
    for (; i <= mid; i++) {
      a.set(low, b.get(i));
      low++;
    }
  }
  static private void mergeSort(int low, int high, ArrayList a, ArrayList b, int depth) {
    // Check if low is smaller than high, if not then the array is sorted
    if (low < high) {
      // Get the index of the element which is in the middle
      int middle = low + (high - low) / 2;
      // Sort the left side of the array
      depth++;
      // With maxDepth 1, depth is already 1 here, so no recursion runs and only the top-level
      // merge of the two halves happens.
      if (depth < maxDepth) {
        mergeSort(low, middle, a, b, depth);
        // Sort the right side of the array
        mergeSort(middle + 1, high, a, b, depth);
      }
      // Combine them both
      merge(low, middle, high, a, b);
    }
  }

  @Override public void setSuccessor(HashedKey hashedKey) {
    if (this == hashedKey) {
      return;
    }

    // A new successor is appended at the end of the chain. Passing this node itself is ignored.
    if (delegate == null) {
      delegate = hashedKey;
    } else {
      delegate.setSuccessor(hashedKey);
    }
  }

  public void setSalt(long salt) {
    this.salt = salt;
  }

  private static void sortInstances() {
    // For an empty list, high is -1 and nothing is sorted.
    mergeSort(0, entries.size() - 1, entries, new ArrayList(entries), 0);
  }

  // per-bit shift table, filled in initShiftTable
  static int[] buffer;

}
