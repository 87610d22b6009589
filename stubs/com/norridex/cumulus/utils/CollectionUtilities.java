// Stand-in for the host's API: helpers on lists of item ids.
package com.norridex.cumulus.utils;

import com.norridex.cumulus.ItemIdentifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CollectionUtilities {
   public static Map<Integer, Set<Integer>> toCatalogSpecificIDs(List<ItemIdentifier> ids) {
      Map<Integer, Set<Integer>> catalogIDs = new HashMap<>();
      for (ItemIdentifier id : ids) {
         catalogIDs.computeIfAbsent(id.getCatalogID(), catalogID -> new TreeSet<>()).add(id.getID());
      }
      return catalogIDs;
   }
}
