// Stand-in for the maker's helper library: runs code on the event dispatch thread.
package com.norridex.common.utils.ui.swing.helper;

import javax.swing.SwingUtilities;

public class ComponentHelper {
   public static void invokeLaterOnEventDispatchThread(Runnable runnable) {
      invokeLaterOnEventDispatchThread(runnable, false);
   }

   public static void invokeLaterOnEventDispatchThread(Runnable runnable, boolean wait) {
      if (!wait) {
         SwingUtilities.invokeLater(runnable);
      } else if (SwingUtilities.isEventDispatchThread()) {
         runnable.run();
      } else {
         try {
            SwingUtilities.invokeAndWait(runnable);
         } catch (Exception e) {
            throw new IllegalStateException(e);
         }
      }
   }
}
