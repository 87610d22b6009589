/*
 * Each test builds a collection window with HostExample.open from short strings (the selected
 * categories as catalog:category, then each record as catalog:item=category+category), loads the
 * plug-in, and chooses menu item 2004 (assign) or 2005 (detach). It then compares the messages
 * that showed with texts from the messages bundle, and compares the categories each record saved.
 * The choose call clicks on the event thread and waits until the worker thread has ended, closing
 * each message on the way. The cancel test calls click and awaitEnd apart so that it can act on
 * the splash while the run is under way.
 */
package com.norridex.cumulus.ejp.assigndetachcategories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norridex.cumulus.HostExample;
import com.norridex.cumulus.RecordItem;
import com.norridex.cumulus.ui.Application;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Drives the plug-in as the host does: HostExample sets up the window and menu, loads the plug-in
 * and chooses its menu items.
 */
public class AssignDetachCategoriesEJPTest {
   /**
    * Loaded by the same "messages" base name as the plug-in's bundle, so the expected texts match
    * the ones it shows.
    */
   private static final ResourceBundle bundle = ResourceBundle.getBundle("messages");
   /**
    * Wrapped in lists so that each one compares directly with the list that awaitEnd returns.
    */
   private static final List<String> warning = List.of(bundle.getString("error.manytomanyattaching"));
   private static final List<String> failure = List.of(bundle.getString("error.nopermission"));

   /**
    * awaitEnd loops until the worker thread is gone, so a run that hangs fails here instead of
    * blocking the build.
    */
   @Rule
   public Timeout timeout = Timeout.seconds(20);

   @Test
   public void initializeSkipsAMissingItemAndBindsTheOther() throws Exception {
      List<RecordItem> records = HostExample.open("1:5", "1:1=5+6");
      // Removing the assign item before load makes initialize find no item 2004; detach must still
      // take 5 from 5+6 and save [6].
      Application.getInstance().menuBar.items.remove(2004);
      HostExample.load();
      HostExample.choose(2005);
      assertEquals(Set.of(6), records.get(0).getSavedCategories());
   }

   @Test
   public void userWithoutThePermissionCannotUseTheItems() throws Exception {
      List<RecordItem> records = HostExample.open("1:5", "1:1=5");
      // Cleared before load, so registration disables both items; a disabled JMenuItem ignores
      // doClick, and [5] stays saved.
      Application.getInstance().userContext.permissions.clear();
      HostExample.load();
      HostExample.choose(2004);
      HostExample.choose(2005);
      assertEquals(Set.of(5), records.get(0).getSavedCategories());
   }

   @Test
   public void assignAddsTheCategoriesOfEachRecordsCatalog() throws Exception {
      // Trace: 1:1 gains 5, 1:2 keeps 5+6, 2:3 gains 7, and 3:4 stays empty because no category of
      // catalog 3 is selected.
      List<RecordItem> records = HostExample.open("1:5,1:0,2:7", "1:1", "1:2=5+6", "2:3", "3:4");
      HostExample.load();
      assertEquals(warning, HostExample.choose(2004));
      assertEquals("[[5], [5, 6], [7], []]", savedCategories(records));
   }

   @Test
   public void assignWorksPageByPage() throws Exception {
      // Record ids 1:1 to 1:25, all in catalog 1.
      String[] ids = new String[25];
      for (int i = 0; i < ids.length; i++) {
         ids[i] = "1:" + (i + 1);
      }
      List<RecordItem> records = HostExample.open("1:5", ids);
      HostExample.load();
      assertEquals(Collections.emptyList(), HostExample.choose(2004));
      assertEquals(Collections.nCopies(25, Set.of(5)).toString(), savedCategories(records));
   }

   @Test
   public void assignSkipsReadOnlyRecordsAndReportsAFailedSave() throws Exception {
      List<RecordItem> records = HostExample.open("1:5", "1:1", "1:2", "1:3");
      // Read-only gives hasPermission false for 1:1, so it is skipped; the locked 1:2 throws on
      // save, giving the one failure message.
      Application.getInstance().userContext.readOnlyRecords.add(records.get(0));
      records.get(1).locked = true;
      HostExample.load();
      assertEquals(failure, HostExample.choose(2004));
      assertEquals("[[], [], [5]]", savedCategories(records));
   }

   @Test
   public void assignDoesNothingWithoutSelectionOrWindow() throws Exception {
      HostExample.open("1:5");
      HostExample.load();
      assertEquals(Collections.emptyList(), HostExample.choose(2004));
      // Second run with no window at all; it must also end without any message.
      Application.getInstance().collectionWindow = null;
      assertEquals(Collections.emptyList(), HostExample.choose(2004));
   }

   @Test
   public void cancelStopsTheRunBetweenRecords() throws Exception {
      List<RecordItem> records = HostExample.open("1:5", "1:1", "1:2");
      records.get(0).locked = true;
      HostExample.load();
      // Click without waiting, so the test can act while the worker is blocked on the message for
      // 1:1.
      HostExample.click(2004);
      // The failed save of 1:1 holds the worker on its message, over the splash.
      List<Container> splash = new ArrayList<>();
      while (splash.isEmpty()) {
         SwingUtilities.invokeAndWait(() -> {
            JOptionPane message = HostExample.showingMessage();
            if (message != null) {
               // The message dialog's owner is the splash, and its content pane holds the label,
               // progress bar, remaining-time label and cancel button in that order.
               splash.add(((JDialog) SwingUtilities.getWindowAncestor(message).getOwner()).getContentPane());
            }
         });
      }
      SwingUtilities.invokeAndWait(() -> {
         assertEquals(bundle.getString("progress.label.record.assign").replace("{0}", "1:1"),
               ((JLabel) splash.get(0).getComponent(0)).getText());
         ((JButton) splash.get(0).getComponent(3)).doClick(0);
      });
      assertEquals(failure, HostExample.awaitEnd());
      // With 1:1 locked and the run canceled before 1:2, neither record saves a change.
      assertEquals("[[], []]", savedCategories(records));
   }

   @Test
   public void detachRemovesTheCategoriesOfEachRecordsCatalog() throws Exception {
      List<RecordItem> records = HostExample.open("1:5,2:7", "1:1=5+6", "1:2=6", "2:3=7+8");
      HostExample.load();
      // Trace: 5 is taken from 1:1 and from 1:2 (which did not hold it), and 7 from 2:3, which
      // leaves [6], [6] and [8].
      assertEquals(warning, HostExample.choose(2005));
      assertEquals("[[6], [6], [8]]", savedCategories(records));
   }

   @Test
   public void detachCountsCatalogEntriesForTheWarning() throws Exception {
      List<RecordItem> records = HostExample.open("1:0,2:7", "1:1=5", "2:3=7");
      HostExample.load();
      assertEquals(warning, HostExample.choose(2005));
      // Only the entry 1:0 is selected in catalog 1, so 1:1 keeps 5, while 7 goes from 2:3.
      assertEquals("[[5], []]", savedCategories(records));
      // Same window and records after the detach run; assigning with this selection must show no
      // message.
      assertTrue(HostExample.choose(2004).isEmpty());
   }

   /**
    * TreeSet keeps each saved set sorted, so the string compares reliably, for example "[[5], [5,
    * 6]]".
    */
   private static String savedCategories(List<RecordItem> records) {
      List<Set<Integer>> saved = new ArrayList<>();
      for (RecordItem record : records) {
         saved.add(record.getSavedCategories());
      }
      return saved.toString();
   }
}
