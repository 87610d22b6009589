// Stand-in for the host's API: the permissions of the logged-in user.
package com.norridex.cumulus;

import java.util.HashSet;
import java.util.Set;

public class UserContext {
   public final Set<String> permissions = new HashSet<>();
   public final Set<RecordItem> readOnlyRecords = new HashSet<>();

   public boolean hasPermission(String permission, RecordItem record) {
      return permissions.contains(permission) && !readOnlyRecords.contains(record);
   }
}
