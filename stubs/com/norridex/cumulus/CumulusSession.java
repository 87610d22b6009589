// Stand-in for the host's API: the session of the user logged in to the catalogs.
package com.norridex.cumulus;

public class CumulusSession {
   private final UserContext userContext;

   public CumulusSession(UserContext userContext) {
      this.userContext = userContext;
   }

   public UserContext getUserContext() {
      return userContext;
   }
}
