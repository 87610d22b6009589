// Stand-in for the host program: opens a collection window from its arguments, loads the plug-in
// and chooses one of its menu items as a user would.
package com.norridex.cumulus;

import com.norridex.cumulus.ejp.AbstractEJP;
import com.norridex.cumulus.ejp.EJPContext;
import com.norridex.cumulus.ui.Application;
import com.norridex.cumulus.ui.CategoriesPane;
import com.norridex.cumulus.ui.CollectionWindow;
import com.norridex.cumulus.ui.MenuBar;
import com.norridex.cumulus.ui.MenuItem;
import com.norridex.cumulus.ui.MultiItemPane;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class HostExample {
   private static final String PLUGIN = "com.norridex.cumulus.ejp.assigndetachcategories.AssignDetachCategoriesEJP";

   // Arguments: assign or detach, the selected categories as catalog:category,... (catalog:0 is the
   // catalog's own entry), then each selected record as catalog:item=category+category.
   public static void main(String[] args) throws Exception {
      List<RecordItem> records = open(args[1], Arrays.copyOfRange(args, 2, args.length));
      load();
      for (String message : choose(args[0].equals("assign") ? 2004 : 2005)) {
         System.out.println("Message: " + message);
      }
      for (RecordItem record : records) {
         System.out.println(record + " " + record.getSavedCategories());
      }
      System.exit(0);
   }

   public static List<RecordItem> open(String categories, String... records) {
      Application application = Application.getInstance();
      application.userContext = new UserContext();
      application.userContext.permissions.add("$ModifyItem");
      List<RecordItem> recordItems = new ArrayList<>();
      List<ItemIdentifier> selection = new ArrayList<>();
      for (String record : records) {
         String[] parts = record.split("=");
         Set<Integer> categoryIDs = new TreeSet<>();
         for (int i = 1; i < parts.length; i++) {
            for (String categoryID : parts[i].split("\\+")) {
               categoryIDs.add(Integer.valueOf(categoryID));
            }
         }
         RecordItem recordItem = new RecordItem(toID(parts[0]), categoryIDs);
         recordItems.add(recordItem);
         selection.add(recordItem.getID());
      }
      List<ItemIdentifier> selectedCategories = new ArrayList<>();
      for (String category : categories.split(",")) {
         selectedCategories.add(toID(category));
      }
      MultiRecordItemCollection collection = new MultiRecordItemCollection(new CumulusSession(application.userContext), recordItems);
      application.collectionWindow = new CollectionWindow(new CategoriesPane(selectedCategories), new MultiItemPane(collection, selection));
      application.menuBar = new MenuBar();
      application.menuBar.items.put(2004, new MenuItem());
      application.menuBar.items.put(2005, new MenuItem());
      return recordItems;
   }

   public static void load() throws Exception {
      AbstractEJP plugin = (AbstractEJP) Class.forName(PLUGIN).getDeclaredConstructor().newInstance();
      System.out.println("Loaded plug-in " + plugin.getName());
      plugin.initialize(new EJPContext());
   }

   public static void click(int menuItemID) throws Exception {
      SwingUtilities.invokeAndWait(() -> Application.getInstance().getMenuBar().findMenuItem(menuItemID).doClick(0));
   }

   public static List<String> choose(int menuItemID) throws Exception {
      click(menuItemID);
      return awaitEnd();
   }

   // Waits until the plug-in's worker has ended, closing each message that shows on the way, and
   // returns the texts of those messages.
   public static List<String> awaitEnd() throws Exception {
      List<String> messages = new ArrayList<>();
      boolean working = true;
      while (working) {
         Thread.sleep(20);
         working = Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("SmartProgressSplash"));
         // Anything that the worker posted before it ended runs before this.
         SwingUtilities.invokeAndWait(() -> {
            for (JOptionPane message = showingMessage(); message != null; message = showingMessage()) {
               messages.add(String.valueOf(message.getMessage()));
               SwingUtilities.getWindowAncestor(message).dispose();
            }
         });
      }
      return messages;
   }

   // The message that shows now, if any; call it on the event thread.
   public static JOptionPane showingMessage() {
      for (Window window : Window.getWindows()) {
         if (window.isShowing() && window instanceof JDialog dialog
               && dialog.getContentPane().getComponent(0) instanceof JOptionPane message) {
            return message;
         }
      }
      return null;
   }

   private static ItemIdentifier toID(String id) {
      String[] parts = id.split(":");
      return new ItemIdentifier(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
   }
}
