// Stand-in for the host's API: a record with its categories, as set and as saved.
package com.norridex.cumulus;

import com.norridex.cumulus.fieldvalue.CategoriesFieldValue;

import java.util.Set;
import java.util.TreeSet;

public class RecordItem {
   private final ItemIdentifier id;
   private Set<Integer> categories;
   private Set<Integer> savedCategories;
   public boolean locked;

   public RecordItem(ItemIdentifier id, Set<Integer> categories) {
      this.id = id;
      this.categories = new TreeSet<>(categories);
      this.savedCategories = new TreeSet<>(categories);
   }

   public ItemIdentifier getID() {
      return id;
   }

   public int getCatalogID() {
      return id.getCatalogID();
   }

   public CategoriesFieldValue getCategoriesValue() {
      return new CategoriesFieldValue(categories);
   }

   public void setCategoriesValue(CategoriesFieldValue value) {
      categories = new TreeSet<>(value.getIDs());
   }

   public void save() {
      if (locked) {
         throw new IllegalStateException("Record " + this + " is locked by another user");
      }
      savedCategories = new TreeSet<>(categories);
   }

   public Set<Integer> getSavedCategories() {
      return savedCategories;
   }

   @Override
   public String toString() {
      return id.toString();
   }
}
