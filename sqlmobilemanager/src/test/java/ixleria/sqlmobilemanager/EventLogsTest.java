package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.TreeField;

import org.junit.Test;

/** Event logs of SQLPROD01, whose NT Application log holds 90 rows of the last 60 hours, 10 of them errors: J22, J23. */
public class EventLogsTest {
    /**
     * Opens SQLPROD01's logs from the main form with NT Application Event Log / Last 7 days open (rows 12-15),
     * runs the script and returns the screens printed when each wait ended: [1] the main form, then the script's.
     */
    static String[] screens(String script) throws Exception {
        ConsoleRun.prepare(0, true);
        // Splitting on the echoed waits and cutting each piece at the next echoed command leaves
        // the screen printed during each wait: [0] comes before any wait, [1] is the main form,
        // and [2] onward belong to the script.
        String[] waits = ConsoleRun.runLoggedOn("wait 10\nfocus 11\nmenu Event Logs\nchoose 7\nkey space\nchoose 11\nkey space\n"
                + script).split("\n> wait 10");
        for (int i = 0; i < waits.length; i++) {
            waits[i] = waits[i].split("\n> ")[0];
        }
        return waits;
    }

    /** The event rows (one type icon each) on the screen. */
    static int rows(String screen) {
        // With limit -1 an icon at the very end still counts: n icons give n+1 pieces.
        return screen.split("bitmap Alert", -1).length - 1;
    }

    @Test
    public void browsesPagesWithMoreAndStartsAgainOnRefreshAndNewNode() throws Exception {
        String[] waits = screens("choose 12\nclick\nwait 10\nfocus 162\nclick\nwait 10\nmenu Refresh\nwait 10\nfocus 1\nchoose 14\nclick\nwait 10");
        // 40 a page; the last row of a page waits under More...
        assertEquals(waits[2], 39, rows(waits[2]));
        assertTrue(waits[2], waits[2].contains("edit Order batch 1 processed.") && waits[2].contains("edit More..."));
        // 39 + 40: More appends the next page.
        assertEquals(waits[3], 79, rows(waits[3]));
        assertEquals(waits[4], 39, rows(waits[4]));
        assertTrue(waits[4], waits[4].contains("edit Order batch 1 processed."));
        // Errors only: the 10 errors, from the first row
        assertEquals(waits[5], 10, rows(waits[5]));
        // Every shown row is one of the errors.
        assertEquals(waits[5], 10, waits[5].split("edit Error: 17052", -1).length - 1);
    }

    @Test
    public void searchNodeFindsRowByTextSourceAndId() throws Exception {
        String[] waits = screens("choose 15\nkey space\nmenu Edit\nfocus 1\ntype order\nfocus 2\ntype 1003\nfocus 3\ntype batch 1\nchoose 0\nmenu Search\nwait 10");
        assertTrue(waits[2], waits[2].contains("Containing the text: batch 1"));
        // Of the rows matching all three fields, only batch 10 is shown; "batch 1" matches it as
        // contained text.
        assertEquals(waits[2], 1, rows(waits[2]));
        assertTrue(waits[2], waits[2].contains("edit Order batch 10 processed."));
    }

    /** A click on a log type, period or server node opens or closes it and asks for no log. */
    @Test
    public void clickOnServerLogOrPeriodNodeOpensOrClosesIt() throws Exception {
        String[] waits = screens("choose 7\nclick\nwait 10\nchoose 2\nclick\nwait 10\nchoose 0\nclick\nwait 10");
        assertTrue(waits[2], waits[2].contains("+ NT Application Event Log"));
        assertTrue(waits[3], waits[3].contains("- Today\n") && waits[3].contains("== frmEventLogs"));
        assertTrue(waits[4], waits[4].contains("+ SQLPROD01") && !waits[4].contains("+ SQL Server Log"));
        assertEquals(waits[4], 0, rows(waits[4]));
    }

    /** Each node of the tree sends its log, period and filter codes; a Search node sends its fields' texts. */
    @Test
    public void nodesMapToLogPeriodAndFilterCodes() throws Exception {
        ConsoleRun.prepare(0, true);
        final List<String> sent = new ArrayList<String>();
        // Records each EventLog call instead of asking a server.
        ApplicationWrapper app = new ApplicationWrapper() {
            public int EventLog(short user, short device, String server, int type, int period, int filter, String text,
                    String source, String id, int lastRow) {
                sent.add(server + " " + type + period + filter + " " + text + "|" + source + "|" + id + " " + lastRow);
                return 1;
            }
        };
        app.setMonitoredServers(new String[] {"SQLPROD01"});
        frmEventLogs screen = new frmEventLogs(app, "SQLPROD01");
        TreeField tree = screen.serversTree;
        // navigationClick is protected, so it is reached by reflection and fired as a click on the
        // current node.
        Method click = net.rim.device.api.ui.Field.class.getDeclaredMethod("navigationClick", int.class, int.class);
        click.setAccessible(true);
        List<String> expected = new ArrayList<String>();
        // The log codes the five log nodes send, in tree order.
        String[] logs = {"3", "4", "0", "2", "1"};
        // Node 0's first child is the server node, and its first child is the first log.
        int log = tree.getFirstChild(tree.getFirstChild(0));
        for (int l = 0; l < 5; l++, log = tree.getNextSibling(log)) {
            int period = tree.getFirstChild(log);
            for (int p = 0; p < 4; p++, period = tree.getNextSibling(period)) {
                int node = tree.getFirstChild(period);
                // Filter nodes are counted until getNextSibling gives -1.
                for (int f = 0; node > -1; f++, node = tree.getNextSibling(node)) {
                    boolean search = tree.getCookie(node).equals("Search");
                    if (search) {
                        for (int field = tree.getFirstChild(node); field > -1; field = tree.getNextSibling(field)) {
                            ((BasicEditField) tree.getCookie(field)).setText("x");
                        }
                    }
                    tree.setCurrentNode(node);
                    tree.setExpanded(log, true);
                    tree.setExpanded(period, true);
                    click.invoke(tree, 0, 0);
                    // A filter node sends its position, but a Search node sends 0 and its fields'
                    // "x"; log 1 sends no source and log 0 no id. Example: the third node of
                    // period 1 on log 0 gives "SQLPROD01 312 || 0".
                    expected.add("SQLPROD01 " + logs[l] + p + (search ? 0 : f) + " "
                            + (search ? "x|" + (l == 1 ? "" : "x") + "|" + (l == 0 ? "" : "x") : "||") + " 0");
                }
            }
        }
        // One call per line, so a mismatch shows which node differs.
        assertEquals(expected.toString().replace(", ", "\n"), sent.toString().replace(", ", "\n"));
    }
}
