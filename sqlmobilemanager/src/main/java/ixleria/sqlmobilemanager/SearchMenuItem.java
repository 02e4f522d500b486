/*
 * Runs a search from the tree: it reads the Source, EventID and Text values from the current
 * node's sibling fields into the form's search strings, then has the form apply those values and
 * reload event-log data. It uses the same sibling walk as the Edit command, but writes to the
 * search strings instead of the dialog fields.
 */
package ixleria.sqlmobilemanager;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.BasicEditField;

class SearchMenuItem extends MenuItem {
  private final frmEventLogs.LogItemMenu parent;

  SearchMenuItem(frmEventLogs.LogItemMenu level2MenuItem, String text, int ordinal, int priority) {
    super(text, ordinal, priority);
    parent = level2MenuItem;
  }

  public void run() {
    int ParentIdx = 0;
    int ChildIdx = 0;

    ParentIdx = parent.eventLogs.serversTree.getParent(parent.eventLogs.currentNode);
    ChildIdx = parent.eventLogs.serversTree.getFirstChild(ParentIdx);
    // reset the search values before collecting the new ones
    parent.eventLogs.resetValues();
    do {
      BasicEditField FieldChild = ((BasicEditField) parent.eventLogs.serversTree
          .getCookie(ChildIdx));
      if (FieldChild.toString().startsWith(parent.eventLogs.Source)) {
        parent.eventLogs.sourceSearch = FieldChild.getText();
      } else if (FieldChild.toString().startsWith(parent.eventLogs.EventID)) {
        parent.eventLogs.idSearch = FieldChild.getText();
      } else if (FieldChild.toString().startsWith(parent.eventLogs.Text)) {
        parent.eventLogs.textSearch = FieldChild.getText();
      }
    } while ((ChildIdx = parent.eventLogs.serversTree.getNextSibling(ChildIdx)) > -1);
    // Both calls come after the loop, once the search strings hold the values just read from the
    // tree.
    parent.eventLogs.setSearchParams();
    parent.eventLogs.getELData(false);
  }

  public String toString() {
    return "Search";
  }
}
