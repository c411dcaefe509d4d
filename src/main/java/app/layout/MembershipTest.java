/*
 * Boolean data view: getBool is true for any key the given map holds a non-null value for, and
 * because the map is stored by reference, later changes to it are visible.
 */
package app.layout;

import app.data.DataAdapter;

import java.util.HashMap;

class MembershipTest extends DataAdapter {
   private final HashMap members;
   private final Labeling owner;

   MembershipTest(Labeling owner, HashMap member) {
      this.owner = owner;
      this.members = member;
   }

   public boolean getBool(Object key) {
      return members.get(key) != null;
   }
}
