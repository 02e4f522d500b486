/*
 * Checks the SQL Processes screen by running console scripts after logon and reading the printed
 * grids back. run opens the chosen menu from a fresh prepare, with the eleventh field focused. ids
 * extracts the id column of the last grid printed, and row checks one label-value pair. The tests
 * cover listing, killing, details, sorting, view filtering and the all-servers case.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** SQL processes of SQLPROD01 (55 blocks 57; 61 runs; 1, 4 system; 53 sleeps): J12, J13, J14, J44. */
public class ProcessListTest {
    static String run(String menu, String script) throws Exception {
        ConsoleRun.prepare(0, true);
        return ConsoleRun.runLoggedOn("wait 10\nfocus 11\nmenu " + menu + "\nwait 10\n" + script);
    }

    /** The ids of the fixed first column (heading label) of the last grid printed in out. */
    static String ids(String out, String label) {
        // The heading line must be followed directly by id rows of the form [n] edit digits, with
        // an optional star after the bracket. The group collects zero or more such rows.
        Matcher m = Pattern.compile("edit " + label + "\n((?:\\[\\d+\\]\\*? edit \\d+\n)*)").matcher(out);
        String ids = null;
        // Each match overwrites ids, so the last grid wins. No match returns null, and a heading
        // with no rows returns an empty string. For example, edit SPID, [21]* edit 55, [24] edit
        // 57 gives 55 57.
        while (m.find()) {
            ids = m.group(1).replaceAll("\\[\\d+\\]\\*? edit ", "").trim().replace('\n', ' ');
        }
        return ids;
    }

    static boolean row(String out, String label, String value) {
        // Label and value are quoted so that dots or parentheses match literally. The value row
        // must directly follow the label row.
        return Pattern.compile("edit " + Pattern.quote(label) + "\n\\[\\d+\\]\\*? edit " + Pattern.quote(value) + "\n").matcher(out).find();
    }

    @Test
    public void listsActiveProcessesWithStatusIcons() throws Exception {
        String out = run("SQL Processes", "");
        assertEquals(out, "55 57 61", ids(out, "SPID"));
        assertTrue(out, out.contains("choice Server: SQLPROD01"));
        assertTrue(out, out.contains("bitmap blocking0.png") && out.contains("bitmap blocked1.png") && out.contains("bitmap running5.png"));
        assertTrue(out, out.contains("edit Nightly Load"));
    }

    @Test
    public void killFromRowMenuRemovesTheProcess() throws Exception {
        // Focus 20 is the row of process 55, as the confirmation shows; choose 0 confirms the
        // kill.
        String out = run("SQL Processes", "focus 20\nctx Kill Process\nchoose 0\nwait 10\nkey esc\nwait 10");
        assertTrue(out, out.contains("Are you sure you want to kill process 55 on server SQLPROD01?"));
        assertTrue(out, out.contains("The SQL Server process was killed!"));
        assertEquals(out, "57 61", ids(out, "SPID"));
    }

    @Test
    public void detailsShowGridAndFlagsAndCloseAfterKill() throws Exception {
        String out = run("SQL Processes", "focus 20\nctx Process Details\nwait 10\nmenu Kill process\nchoose 0\nwait 10\nkey esc\nwait 10");
        String details = out.substring(out.indexOf("== frmProcessDetails : SPID 55 on SQLPROD01"), out.indexOf("> menu Kill process"));
        assertTrue(out, row(details, "Last SQL", "UPDATE Orders SET Status = 2 WHERE Batch = 17"));
        assertTrue(out, row(details, "Open Transaction", "Yes") && row(details, "Exclusive Lock", "Yes") && row(details, "Wait Reason", "No"));
        String after = out.substring(out.lastIndexOf("> key esc"));
        // After escaping from the details, the list must be shown again and the details screen
        // must be gone.
        assertTrue(out, after.contains("== frmProcessList") && !after.contains("frmProcessDetails"));
        assertEquals(out, "57 61", ids(after, "SPID"));
    }

    @Test
    public void sortDialogResortsByChosenColumnAndOrder() throws Exception {
        // CPU 340, 1200, 88000 ascending as numbers; as text 1200 would come first
        String out = run("SQL Processes", "menu Sort\nfocus 7\nchoose 4\nfocus 19\nclick\nwait 10\n"
                + "menu Sort\nfocus 5\nchoose 2\nfocus 18\nchoose 1\nfocus 19\nclick\nwait 10");
        assertEquals(out, "61 57 55", ids(out.substring(0, out.lastIndexOf("> menu Sort")), "SPID"));
        // User descending as text: report, etl, DOMAIN\dba
        assertEquals(out, "57 55 61", ids(out, "SPID"));
    }

    @Test
    public void viewsMapToProcessTypes() throws Exception {
        String script = "";
        for (int view = 1; view <= 5; view++) {
            script += "focus 2\nchoose " + view + "\nmenu Refresh\nwait 10\n";
        }
        // Splitting on the choose prompt puts the output after view n in outs[n]; outs[0] holds
        // the text before the first choice.
        String[] outs = run("SQL Processes", script).split("> choose ");
        String[] expected = {"55 61", "1 4 53 55 57 61", "55 57", "55", "53 55 57 61"};
        for (int view = 1; view <= 5; view++) {
            assertEquals(outs[view], expected[view - 1], ids(outs[view], "SPID"));
        }
    }

    @Test
    public void allProcessesOfAllServersIsRefusedButUserProcessesAreListed() throws Exception {
        String out = run("SQL Processes", "focus 1\nchoose 0\nfocus 2\nchoose 2\nmenu Refresh\nwait 10\nkey esc\n"
                + "focus 2\nchoose 5\nmenu Refresh\nwait 10");
        // This slice runs from the first Refresh up to the next view change. It holds the refusal
        // and a grid heading with no rows, hence the empty string rather than null.
        String refused = out.substring(out.indexOf("> menu Refresh"), out.indexOf("> focus 2\n", out.indexOf("> key esc")));
        assertTrue(out, refused.contains("restricted on this device"));
        assertEquals(out, "", ids(refused, "SPID"));
        String all = out.substring(out.lastIndexOf("> menu Refresh"));
        assertEquals(out, "52 53 54 55 57 61", ids(all, "SPID"));
        assertTrue(out, all.contains("edit Server\n") && all.contains("edit SQLDEV02\n"));
    }
}
