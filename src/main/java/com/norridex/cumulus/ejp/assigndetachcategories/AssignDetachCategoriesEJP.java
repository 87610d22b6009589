/*
 * Adds two menu actions that add or remove the categories selected in the categories pane to or
 * from every selected record of the current collection window. initialize installs one handler on
 * each menu item and registers both items with PermissionHelper. Each handler first groups the
 * selected category IDs by catalog, then runs a cancellable progress worker that reads the
 * selected records in batches of ten. For each record it edits the categories field and saves the
 * record. Progress labels, error dialogs and the closing warning are posted to the event dispatch
 * thread.
 */
package com.norridex.cumulus.ejp.assigndetachcategories;

import com.norridex.common.utils.helper.PermissionHelper;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.dialogs.splashs.SmartProgressSplash;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.cumulus.GUID;
import com.norridex.cumulus.ItemIdentifier;
import com.norridex.cumulus.MultiItemCollection;
import com.norridex.cumulus.MultiRecordItemCollection;
import com.norridex.cumulus.RecordItem;
import com.norridex.cumulus.UserContext;
import com.norridex.cumulus.ejp.AbstractEJP;
import com.norridex.cumulus.ejp.EJPContext;
import com.norridex.cumulus.fieldvalue.CategoriesFieldValue;
import com.norridex.cumulus.ui.Application;
import com.norridex.cumulus.ui.CategoriesPane;
import com.norridex.cumulus.ui.CollectionWindow;
import com.norridex.cumulus.ui.MenuItem;
import com.norridex.cumulus.ui.MultiItemPane;
import com.norridex.cumulus.ui.event.ActionHandler;
import com.norridex.cumulus.utils.CollectionUtilities;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class AssignDetachCategoriesEJP extends AbstractEJP {
   private static final Logger log = Logging.getLogger(AssignDetachCategoriesEJP.class);
   /**
    * Stays null until initialize runs; both handlers read it when their action fires, so they
    * depend on initialize having been called first.
    */
   private Application application = null;
   /**
    * Resolves bundle strings through this class's own class loader, so the progress, error and
    * cancel texts come from bundles visible to that loader.
    */
   private BundleHelper bundleHelper = BundleHelper.getInstance(this.getClass().getClassLoader());

   public AssignDetachCategoriesEJP() {
   }
   
   /**
    * Returns a fixed identifier that does not change with the class name.
    */
   public String getName() {
      return "AssignDetachCategoriesEJP";
   }
   
   @Override
   public void initialize(EJPContext context) {
      // The superclass is initialized before anything else here, so its setup is in place before
      // the menu items are changed.
      super.initialize(context);
      this.application = Application.getInstance();
      PermissionHelper permissionHelper = PermissionHelper.getInstance();

      // If menu item 2004 is not found, nothing is installed or registered for assigning and no
      // error is raised.
      MenuItem menuItem = application.getMenuBar().findMenuItem(2004);
      if (menuItem != null) {
         menuItem.setActionHandler(new AssignActionHandler());
         // Hands the menu item to PermissionHelper together with the "$ModifyItem" permission name
         // and the categories field GUID, which are the same permission and field the worker later
         // checks and edits.
         permissionHelper.registerMenuItem(menuItem, "$ModifyItem", new GUID[] {GUID.UID_REC_CATEGORIES});
      }

      // Menu item 2005 gets the detach handler under the same null check and the same permission
      // registration as the assign item.
      MenuItem menuItemDetach = application.getMenuBar().findMenuItem(2005);
      if (menuItemDetach != null) {
         menuItemDetach.setActionHandler(new DetachActionHandler());
         permissionHelper.registerMenuItem(menuItemDetach, "$ModifyItem", new GUID[] {GUID.UID_REC_CATEGORIES});
      }
   }

  /**
   * Handles the assign action by adding the chosen category IDs to each selected record in the
   * catalog each ID belongs to.
   */
  private class AssignActionHandler implements ActionHandler{

     @Override
     public void handleAction(ActionEvent event) {
        CollectionWindow collectionWindow = application.getCurrentCollectionWindow();
        if (collectionWindow!=null) {
           // The pane that last had focus is cast straight to MultiItemPane, so a pane of any
           // other type fails here with a ClassCastException.
           final MultiItemPane multiItemPane = (MultiItemPane)collectionWindow.getPane(collectionWindow.getLastFocusedRecordItemPaneID());
           final MultiItemCollection multiItemCollection = multiItemPane.getMultiItemCollection();
           final CategoriesPane categoriesPane = (CategoriesPane) collectionWindow.getPane(CollectionWindow.PANE_ID_CATEGORIES);
           final int selectedItemCount = multiItemPane.getSelectedItemCount();
           /* ignore the action if we do not have a multi record collection or the selected item count is zero */
           if (multiItemCollection instanceof MultiRecordItemCollection && selectedItemCount>0) {
              final MultiRecordItemCollection multiRecordItemCollection = (MultiRecordItemCollection)multiItemCollection;
                 // The categories field is added to the wanted fields before any record is
                 // fetched, because the worker reads and writes that field on every record.
                 multiRecordItemCollection.updateWantedFields(new GUID[] {GUID.UID_REC_CATEGORIES});
              final String categoryTab = categoriesPane.getSelectedMasterCategoryTab();
              // Takes every selected category in the active master tab, from index 0 up to the
              // tab's selected count.
              final List<ItemIdentifier> selection = categoriesPane.getSelection(categoryTab,0,categoriesPane.getSelectedCategoryCount(categoryTab));
              /* remove all pseudo catalog ids -> 0 and transform it to a cache of set of Integers, all categoryids per catalog id*/
              {
                 final List<Integer> catalogIDs = multiRecordItemCollection.getCatalogIDs();
                 for (int catalogID : catalogIDs) {
                    // List.remove(Object) drops only the first element equal to each catalog's
                    // (catalogID, 0) identifier, so the result depends on how ItemIdentifier
                    // defines equality.
                    selection.remove(new ItemIdentifier(catalogID,0));
                 }
              }
              // The map is keyed by catalog ID, and the worker looks up each record's own catalog
              // in it; a record in catalog 3 changes only if key 3 is present.
              final Map<Integer,Set<Integer>> categoryIDCache = CollectionUtilities.toCatalogSpecificIDs(selection);
              // The progress range runs from 0 to selectedItemCount with one step per record, and
              // the splash can be cancelled with the bundle's cancel text.
              final SmartProgressSplash smartProgressSplash = new SmartProgressSplash(null,
                    true,
                    0,
                    selectedItemCount,
                    bundleHelper.getStringFromBundle("progress.label.record.assign"),
                    bundleHelper.getStringFromBundle("dowork.pleasewait.label"),
                    true,bundleHelper.getStringFromBundle("defaults.cancel")
                      );
              // The splash pops up only if the work is still running after 500 milliseconds, so
              // short runs show no dialog.
              smartProgressSplash.setMillisToPopup(500);
              smartProgressSplash.setDisplayRemainingTime(true);
              smartProgressSplash.setWorker(new Runnable() {
                 public void run() {
                    // The user context is fetched once per run and reused for every permission
                    // check.
                    final UserContext userContext = multiRecordItemCollection.getCumulusSession().getUserContext();
                    int itemsProcessed = 0;
                    // Records are read in pages of ten starting at itemsProcessed; with 25
                    // selected, the pages start at 0, 10 and 20, the last returns 5,
                    // itemsProcessed reaches 25 and the loop ends.
                    while(itemsProcessed < selectedItemCount && !smartProgressSplash.isCanceled()) {
                       List<ItemIdentifier> selectionIDs = multiItemPane.getSelection(itemsProcessed, 10);
                       itemsProcessed += selectionIDs.size();
                       // Cancellation is also checked per record, so a cancel stops in the middle
                       // of a page and not only between pages.
                       for(int i = 0; i < selectionIDs.size() && !smartProgressSplash.isCanceled(); i++) {
                          ItemIdentifier selectionID = selectionIDs.get(i);
                          final RecordItem recordItem = multiRecordItemCollection.getRecordItemByID(selectionID);
                          // The label is set on the event dispatch thread, and it captures
                          // recordItem, which is why that variable is final.
                          ComponentHelper.invokeLaterOnEventDispatchThread(new Runnable() {
                             @Override
                             public void run() {
                                smartProgressSplash.setLabel(bundleHelper.getStringFromBundle("progress.label.record.assign", new Object[] {recordItem.toString()}));
                             }
                          });
                          // Records the user may not modify are skipped silently but still advance
                          // the progress.
                          if (userContext.hasPermission("$ModifyItem", recordItem)) {
                             final int catalogID = recordItem.getCatalogID();
                             // A null set means no category was selected in this record's catalog,
                             // so the record is left unchanged.
                             final Set<Integer> categories = categoryIDCache.get(catalogID);
                             if (categories != null) {
                                try {
                                   // The field value is read, changed with addIDs, written back,
                                   // and only then saved; nothing is stored until save returns.
                                   CategoriesFieldValue categoriesValue = recordItem.getCategoriesValue();
                                   categoriesValue.addIDs(categories);
                                   recordItem.setCategoriesValue(categoriesValue);
                                   recordItem.save();
                                } catch (Exception e) {
                                   // Any exception while changing or saving is logged and shown as
                                   // the "error.nopermission" message over the splash, and the
                                   // loop goes on with the next record.
                                   log.error(e.getMessage(), e);
                                   ComponentHelper.invokeLaterOnEventDispatchThread(new Runnable() {
                                      public void run() {
                                         JOptionPane.showMessageDialog(smartProgressSplash.getProgressSplash(), bundleHelper.getStringFromBundle("error.nopermission"));
                                      }
                                   }, true);
                                }
                             }
                          }
                          // Called directly in the worker for every record, whether it was
                          // changed, skipped or failed.
                          smartProgressSplash.next();
                       }
                    }
                    // Runs after the loop ends, whether it finished or was cancelled, and marks
                    // the splash done.
                    ComponentHelper.invokeLaterOnEventDispatchThread(new Runnable(){
                       @Override
                       public void run(){
                          smartProgressSplash.setDone(true);
                          // show a warning if we have attached categories of more than one catalog at once.
                          if (categoryIDCache.size()>1) {
                             JOptionPane.showMessageDialog(null, bundleHelper.getStringFromBundle("error.manytomanyattaching"));
                          }
                       }
                    });
                 }
              });
              // Starts the worker; the handler does not wait for it to finish.
              smartProgressSplash.start();
           }
        }
     }
  
  }
  
  /**
   * Handles the detach action with the same flow as assigning, but calls removeIDs, and the
   * selection goes to the grouping unchanged, with no (catalogID, 0) identifiers removed first.
   */
  private class DetachActionHandler implements ActionHandler{

     @Override
     public void handleAction(ActionEvent event) {
        CollectionWindow collectionWindow = application.getCurrentCollectionWindow();
        if (collectionWindow!=null) {
           final MultiItemPane multiItemPane = (MultiItemPane)collectionWindow.getPane(collectionWindow.getLastFocusedRecordItemPaneID());
           final MultiItemCollection multiItemCollection = multiItemPane.getMultiItemCollection();
           final CategoriesPane categoriesPane = (CategoriesPane) collectionWindow.getPane(CollectionWindow.PANE_ID_CATEGORIES);
           final int selectedItemCount = multiItemPane.getSelectedItemCount();
           /* ignore the action if we do not have a multi record collection or the selected item count is zero */
           if (multiItemCollection instanceof MultiRecordItemCollection && selectedItemCount>0) {
              final MultiRecordItemCollection multiRecordItemCollection = (MultiRecordItemCollection)multiItemCollection;
              // As in assigning, the categories field must be wanted before the worker fetches
              // records and calls getCategoriesValue.
              multiRecordItemCollection.updateWantedFields(new GUID[] {GUID.UID_REC_CATEGORIES});
              final String categoryTab = categoriesPane.getSelectedMasterCategoryTab();
              final List<ItemIdentifier> selection = categoriesPane.getSelection(categoryTab,0,categoriesPane.getSelectedCategoryCount(categoryTab));
              /* transform the selection to a cache of set of Integers, all categoryids per catalog id*/
              final Map<Integer,Set<Integer>> categoryIDCache = CollectionUtilities.toCatalogSpecificIDs(selection);
              final SmartProgressSplash smartProgressSplash = new SmartProgressSplash(null,
                    true,
                    0,
                    selectedItemCount,
                    bundleHelper.getStringFromBundle("progress.label.record.detach"),
                    bundleHelper.getStringFromBundle("dowork.pleasewait.label"),
                    true,bundleHelper.getStringFromBundle("defaults.cancel")
                      );
              smartProgressSplash.setMillisToPopup(500);
              smartProgressSplash.setDisplayRemainingTime(true);
              smartProgressSplash.setWorker(new Runnable() {
                 public void run() {
                    final UserContext userContext = multiRecordItemCollection.getCumulusSession().getUserContext();
                    int itemsProcessed = 0;
                    while(itemsProcessed < selectedItemCount && !smartProgressSplash.isCanceled()) {
                       // Uses the same paging as assigning, ten records at a time starting at
                       // itemsProcessed, with cancellation checked per page and per record.
                       List<ItemIdentifier> selectionIDs = multiItemPane.getSelection(itemsProcessed, 10);
                       itemsProcessed += selectionIDs.size();
                       for(int i = 0; i < selectionIDs.size() && !smartProgressSplash.isCanceled(); i++) {
                          ItemIdentifier selectionID = selectionIDs.get(i);
                          final RecordItem recordItem = multiRecordItemCollection.getRecordItemByID(selectionID);
                          ComponentHelper.invokeLaterOnEventDispatchThread(new Runnable() {
                             @Override
                             public void run() {
                                smartProgressSplash.setLabel(bundleHelper.getStringFromBundle("progress.label.record.detach", new Object[] {recordItem.toString()}));
                             }
                          });
                          // Records failing the "$ModifyItem" check are left as they are and still
                          // counted.
                          if (userContext.hasPermission("$ModifyItem", recordItem)) {
                             final int catalogID = recordItem.getCatalogID();
                             final Set<Integer> categories = categoryIDCache.get(catalogID);
                             if (categories != null) {
                                try {
                                   CategoriesFieldValue categoriesValue = recordItem.getCategoriesValue();
                                   // removeIDs takes the whole set of this catalog's selected
                                   // category IDs from the record in one call, before the value is
                                   // written back and saved.
                                   categoriesValue.removeIDs(categories);
                                   recordItem.setCategoriesValue(categoriesValue);
                                   recordItem.save();
                                } catch (Exception e) {
                                   log.error(e.getMessage(), e);
                                   ComponentHelper.invokeLaterOnEventDispatchThread(new Runnable() {
                                      public void run() {
                                         JOptionPane.showMessageDialog(smartProgressSplash.getProgressSplash(), bundleHelper.getStringFromBundle("error.nopermission"));
                                      }
                                   }, true);
                                }
                             }
                          }
                          // Unlike in assigning, the progress step is posted to the event dispatch
                          // thread for each record.
                          ComponentHelper.invokeLaterOnEventDispatchThread(new Runnable() {
                             @Override
                             public void run() {
                                smartProgressSplash.next();
                             }
                          });
                       }
                    }
                    ComponentHelper.invokeLaterOnEventDispatchThread(new Runnable(){
                       @Override
                       public void run(){
                          // The multi-catalog warning uses the same bundle key as in assigning and
                          // appears when the grouped selection spans more than one catalog.
                          smartProgressSplash.setDone(true);
                          // show a warning if we have detached categories of more than one catalog at once.
                          if (categoryIDCache.size()>1) {
                             JOptionPane.showMessageDialog(null, bundleHelper.getStringFromBundle("error.manytomanyattaching"));
                          }
                       }
                    });
                 }
              });
              smartProgressSplash.start();
           }
        }
     }
  }
}
