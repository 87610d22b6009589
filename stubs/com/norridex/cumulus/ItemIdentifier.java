// Stand-in for the host's API: a record or category id within its catalog, equal by value.
package com.norridex.cumulus;

public class ItemIdentifier {
   private final int catalogID;
   private final int itemID;

   public ItemIdentifier(int catalogID, int itemID) {
      this.catalogID = catalogID;
      this.itemID = itemID;
   }

   public int getCatalogID() {
      return catalogID;
   }

   public int getID() {
      return itemID;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof ItemIdentifier && other.toString().equals(toString());
   }

   @Override
   public int hashCode() {
      return toString().hashCode();
   }

   @Override
   public String toString() {
      return catalogID + ":" + itemID;
   }
}
