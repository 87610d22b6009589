// Stand-in for the host's API: a menu item; choosing it calls its handler unless it is disabled.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.ui.event.ActionHandler;

import javax.swing.JMenuItem;

public class MenuItem extends JMenuItem {
   public void setActionHandler(ActionHandler handler) {
      addActionListener(handler::handleAction);
   }
}
