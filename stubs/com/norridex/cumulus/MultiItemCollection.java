// Stand-in for the host's API: the items shown in a pane.
package com.norridex.cumulus;

public class MultiItemCollection {
}
