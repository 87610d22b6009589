// Stand-in for the host's API: a pane that shows a collection and the ids selected in it.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.ItemIdentifier;
import com.norridex.cumulus.MultiItemCollection;

import java.util.ArrayList;
import java.util.List;

public class MultiItemPane {
   private final MultiItemCollection collection;
   private final List<ItemIdentifier> selection;

   public MultiItemPane(MultiItemCollection collection, List<ItemIdentifier> selection) {
      this.collection = collection;
      this.selection = selection;
   }

   public MultiItemCollection getMultiItemCollection() {
      return collection;
   }

   public int getSelectedItemCount() {
      return selection.size();
   }

   public List<ItemIdentifier> getSelection(int offset, int count) {
      return new ArrayList<>(selection.subList(offset, Math.min(offset + count, selection.size())));
   }
}
