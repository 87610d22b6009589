// Stand-in for the host's API: what runs when a menu item is chosen.
package com.norridex.cumulus.ui.event;

import java.awt.event.ActionEvent;

public interface ActionHandler {
   void handleAction(ActionEvent event);
}
