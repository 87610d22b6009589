// Stand-in for the maker's helper library: enables a menu item only for a user who holds its permission.
package com.norridex.common.utils.helper;

import com.norridex.cumulus.GUID;
import com.norridex.cumulus.ui.Application;
import com.norridex.cumulus.ui.MenuItem;

public class PermissionHelper {
   private static final PermissionHelper instance = new PermissionHelper();

   public static PermissionHelper getInstance() {
      return instance;
   }

   public void registerMenuItem(MenuItem menuItem, String permission, GUID[] fields) {
      menuItem.setEnabled(Application.getInstance().userContext.hasPermission(permission, null));
   }
}
