/*
 * A Filter whose accept returns false for every candidate, null included, so anything filtered
 * through it is excluded.
 */
package app.route;

import app.collections.Filter;

class NeverMatchFilter implements Filter {
   private final FilterOwner owner;

   NeverMatchFilter(FilterOwner owner) {
      this.owner = owner;
   }

   public boolean accept(Object candidate) {
      return false;
   }
}
