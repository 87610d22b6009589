// Stand-in for the host's API: the categories pane, with one master tab and its selected categories.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.ItemIdentifier;

import java.util.ArrayList;
import java.util.List;

public class CategoriesPane {
   private static final String TAB = "$Categories";
   private final List<ItemIdentifier> selection;

   public CategoriesPane(List<ItemIdentifier> selection) {
      this.selection = selection;
   }

   public String getSelectedMasterCategoryTab() {
      return TAB;
   }

   public int getSelectedCategoryCount(String tab) {
      return TAB.equals(tab) ? selection.size() : 0;
   }

   public List<ItemIdentifier> getSelection(String tab, int offset, int count) {
      return new ArrayList<>(selection.subList(offset, offset + count));
   }
}
