// Stand-in for the maker's helper library: the messages bundle that a class loader holds.
package com.norridex.common.utils.ui.swing.helper;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class BundleHelper {
   private final ResourceBundle bundle;

   private BundleHelper(ClassLoader classLoader) {
      bundle = ResourceBundle.getBundle("messages", Locale.getDefault(), classLoader);
   }

   public static BundleHelper getInstance(ClassLoader classLoader) {
      return new BundleHelper(classLoader);
   }

   public String getStringFromBundle(String key) {
      return bundle.getString(key);
   }

   public String getStringFromBundle(String key, Object[] arguments) {
      return MessageFormat.format(bundle.getString(key), arguments);
   }
}
