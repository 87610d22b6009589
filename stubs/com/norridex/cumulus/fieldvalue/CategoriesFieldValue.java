// Stand-in for the host's API: the category ids of a record's categories field.
package com.norridex.cumulus.fieldvalue;

import java.util.Set;
import java.util.TreeSet;

public class CategoriesFieldValue {
   private final Set<Integer> ids;

   public CategoriesFieldValue(Set<Integer> ids) {
      this.ids = new TreeSet<>(ids);
   }

   public Set<Integer> getIDs() {
      return ids;
   }

   public void addIDs(Set<Integer> added) {
      ids.addAll(added);
   }

   public void removeIDs(Set<Integer> removed) {
      ids.removeAll(removed);
   }
}
