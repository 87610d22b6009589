// Stand-in for the host's API: the running client, with its menu bar, open window and user.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.UserContext;

public class Application {
   private static final Application instance = new Application();
   public MenuBar menuBar = new MenuBar();
   public CollectionWindow collectionWindow;
   public UserContext userContext;

   public static Application getInstance() {
      return instance;
   }

   public MenuBar getMenuBar() {
      return menuBar;
   }

   public CollectionWindow getCurrentCollectionWindow() {
      return collectionWindow;
   }
}
