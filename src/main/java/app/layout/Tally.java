/*
 * Small record of a kind, a flag, a weight, an index and a count. The kind and flag are fixed at
 * construction, and the other three are read and written only through static accessors that take
 * the instance.
 */
package app.layout;

class Tally {
   private byte kind;
   private boolean flag;
   private double weight;
   private int index;
   private int count;

   private Tally(byte kind, boolean flag) {
      this.kind = kind;
      this.flag = flag;
   }

   Tally(byte kind, boolean flag, Marker marker) {
      this(kind, flag);
   }

   /**
    * Each setter returns the value it stored, so it can be used inside an expression.
    */
   static int setCount(Tally tally, int count) {
      tally.count = count;
      return count;
   }

   static double setWeight(Tally tally, double weight) {
      tally.weight = weight;
      return weight;
   }

   static int setIndex(Tally tally, int idx) {
      tally.index = idx;
      return idx;
   }

   static byte getKind(Tally tally) {
      return tally.kind;
   }

   static boolean isFlag(Tally tally) {
      return tally.flag;
   }

   static double getWeight(Tally tally) {
      return tally.weight;
   }

   static int getIndex(Tally tally) {
      return tally.index;
   }

   static int getCount(Tally tally) {
      return tally.count;
   }
}
