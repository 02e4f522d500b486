/*
 * Runs the Edit command on an event-log search node: it copies the current Source, EventID and
 * Text search values from the node's sibling fields into the search dialog's edit fields, rebuilds
 * the dialog with only the fields that apply to the current log type, and shows it. All state is
 * shared through the parent menu's eventLogs form, so that form must already have its tree,
 * current node and dialog built.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.net.enums.EventLogType;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.container.VerticalFieldManager;

class EditMenuItem extends MenuItem {
  private final frmEventLogs.LogItemMenu parent;

  EditMenuItem(frmEventLogs.LogItemMenu level2MenuItem, String text, int ordinal, int priority) {
    super(text, ordinal, priority);
    parent = level2MenuItem;
  }

  public void run() {
    int ParentIdx = 0;
    int ChildIdx = 0;

    // log type, period and server of the node, so the dialog offers that log's fields
    parent.eventLogs.setSearchParams();
    // The search fields are the children of the current node's parent, stored as cookies; the walk
    // starts at the first child and follows next siblings until getNextSibling returns a negative
    // index, and the do-while handles the first child before any check.
    ParentIdx = parent.eventLogs.serversTree.getParent(parent.eventLogs.currentNode);
    ChildIdx = parent.eventLogs.serversTree.getFirstChild(ParentIdx);
    // copy the current search values into the dialog fields
    do {
      BasicEditField FieldChild = ((BasicEditField) parent.eventLogs.serversTree.getCookie(ChildIdx));
      // Each child is matched by its toString prefix against the label strings held on the form; a
      // child that matches none of the three is skipped.
      if (FieldChild.toString().startsWith(parent.eventLogs.Source)) {
        parent.eventLogs.txtSearchSource.setText(FieldChild.getText());
      } else if (FieldChild.toString().startsWith(parent.eventLogs.EventID)) {
        parent.eventLogs.txtSearchID.setText(FieldChild.getText());
      } else if (FieldChild.toString().startsWith(parent.eventLogs.Text)) {
        parent.eventLogs.txtSearchText.setText(FieldChild.getText());
      }
    } while ((ChildIdx = parent.eventLogs.serversTree.getNextSibling(ChildIdx)) > -1);

    // The dialog's first field is cast to a VerticalFieldManager, so the dialog must be built with
    // that manager at index 0.
    parent.eventLogs.SearchDialogManager = ((VerticalFieldManager) parent.eventLogs.SearchDialog
        .getField(0));

    // set the font size
    parent.eventLogs.SearchDialogManager.setFont(Font.getDefault().derive(Font.PLAIN,
        parent.eventLogs._app.getFontSize()));
    // Clearing first means the manager holds only the fields added below, however many times Edit
    // has run.
    parent.eventLogs.SearchDialogManager.deleteAll();

    // SqlAgent logs get no Source field and SqlServer logs get no EventID field, while Text is
    // always shown; for a SqlServer log the dialog holds Source and Text.
    if (parent.eventLogs.eventLogType != EventLogType.SqlAgent) {
      parent.eventLogs.SearchDialogManager.add(parent.eventLogs.txtSearchSource);
    }
    if (parent.eventLogs.eventLogType != EventLogType.SqlServer) {
      parent.eventLogs.SearchDialogManager.add(parent.eventLogs.txtSearchID);
    }
    parent.eventLogs.SearchDialogManager.add(parent.eventLogs.txtSearchText);
    parent.eventLogs.SearchDialog.show();
  }

  public String toString() {
    return "Edit";
  }
}
