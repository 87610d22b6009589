// Stand-in for the host's API: the records shown in a record pane, held in memory.
package com.norridex.cumulus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiRecordItemCollection extends MultiItemCollection {
   private final CumulusSession session;
   private final Map<ItemIdentifier, RecordItem> records = new LinkedHashMap<>();

   public MultiRecordItemCollection(CumulusSession session, List<RecordItem> records) {
      this.session = session;
      for (RecordItem record : records) {
         this.records.put(record.getID(), record);
      }
   }

   public void updateWantedFields(GUID[] fields) {
      // The records here hold all their fields already.
   }

   public List<Integer> getCatalogIDs() {
      List<Integer> catalogIDs = new ArrayList<>();
      for (ItemIdentifier id : records.keySet()) {
         if (!catalogIDs.contains(id.getCatalogID())) {
            catalogIDs.add(id.getCatalogID());
         }
      }
      return catalogIDs;
   }

   public CumulusSession getCumulusSession() {
      return session;
   }

   public RecordItem getRecordItemByID(ItemIdentifier id) {
      return records.get(id);
   }
}
