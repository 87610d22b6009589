// Stand-in for the host's API: the ids of the record fields.
package com.norridex.cumulus;

public class GUID {
   public static final GUID UID_REC_CATEGORIES = new GUID();
}
