// Stand-in for the host's API: a collection window with its categories pane and one record pane.
package com.norridex.cumulus.ui;

public class CollectionWindow {
   public static final int PANE_ID_CATEGORIES = 0;
   private static final int PANE_ID_RECORDS = 1;
   private final Object[] panes;

   public CollectionWindow(CategoriesPane categoriesPane, MultiItemPane recordPane) {
      panes = new Object[] {categoriesPane, recordPane};
   }

   public Object getPane(int paneID) {
      return panes[paneID];
   }

   public int getLastFocusedRecordItemPaneID() {
      return PANE_ID_RECORDS;
   }
}
