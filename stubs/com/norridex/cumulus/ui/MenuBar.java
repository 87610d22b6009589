// Stand-in for the host's API: the client's menu bar, its items by id.
package com.norridex.cumulus.ui;

import java.util.HashMap;
import java.util.Map;

public class MenuBar {
   public final Map<Integer, MenuItem> items = new HashMap<>();

   public MenuItem findMenuItem(int id) {
      return items.get(id);
   }
}
