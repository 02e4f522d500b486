/*
 * Drives the Task Manager screen through ProcessListTest's helpers: each test opens it with a
 * console script and then checks the PID column, the totals rows and the task rows in the printed
 * screens. Listing, killing from a row's context menu, killing from the details window, and the
 * all-tasks view plus an offline server are covered in turn. The expected figures follow the task
 * data named in the class comment.
 */
package ixleria.sqlmobilemanager;

import static ixleria.sqlmobilemanager.ProcessListTest.ids;
import static ixleria.sqlmobilemanager.ProcessListTest.row;
import static ixleria.sqlmobilemanager.ProcessListTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Windows tasks of SQLPROD01 (active: 4 System, 1480 sqlservr.exe, 2208; 6 in all): J30, J31, J32. */
public class TaskManagerTest {
    @Test
    public void listsActiveTasksWithTotals() throws Exception {
        String out = run("Task Manager", "");
        assertEquals(out, "4 1480 2208", ids(out, "PID"));
        assertTrue(out, row(out, "Processes", "6") && row(out, "CPU", "44%") && row(out, "Committed Bytes", "1947877888"));
        // Field 22 is the sqlservr.exe row, because its CPU, committed bytes and state print right
        // after it as fields 23 to 25; the next tests rely on this.
        assertTrue(out, out.contains("edit sqlservr.exe\n[23] edit 37\n[24] edit 1800000000\n[25] edit Executing\n"));
    }

    @Test
    public void killFromRowMenuRemovesTheTask() throws Exception {
        // Focusing field 22 makes Kill task target PID 1480, and choose 0 accepts the confirmation
        // question checked below.
        String out = run("Task Manager", "focus 22\nctx Kill task\nchoose 0\nwait 10\nkey esc\nwait 10");
        assertTrue(out, out.contains("Are you sure you want to kill process sqlservr.exe (PID 1480) on server SQLPROD01?"));
        assertTrue(out, out.contains("The task was killed!"));
        assertEquals(out, "4 2208", ids(out, "PID"));
        // The totals are read only after the last esc, so the Processes row must have dropped from
        // 6 to 5 once the kill went through.
        assertTrue(out, row(out.substring(out.lastIndexOf("> key esc")), "Processes", "5"));
    }

    @Test
    public void detailsShowFiguresAndCloseAfterKill() throws Exception {
        String out = run("Task Manager", "focus 22\nctx Task details\nwait 10\nmenu Kill task\nchoose 0\nwait 10\nkey esc\nwait 10");
        // Cutting the output at the Kill command keeps the checked figures to the details window
        // as it stood before the kill.
        String details = out.substring(out.indexOf("== frmTaskDetails : sqlservr.exe (PID 1480)"), out.indexOf("> menu Kill task"));
        assertTrue(out, row(details, "State", "Executing") && row(details, "Priority", "Above Normal"));
        assertTrue(out, row(details, "Total CPU Time", "2:46:40") && row(details, "User CPU Time", "2:26:40")
                && row(details, "Privileged CPU Time", "20:00") && row(details, "CPU", "37%"));
        assertTrue(out, row(details, "Peak Committed Bytes", "1900000000") && row(details, "Private Bytes", "1790000000"));
        assertTrue(out, row(details, "I/O", "120000") && row(details, "I/O Reads", "9000000") && row(details, "I/O Writes", "4500000"));
        String after = out.substring(out.lastIndexOf("> key esc"));
        // After esc the screen shown is frmTaskManager with no details window left, so the details
        // window closes after the kill.
        assertTrue(out, after.contains("== frmTaskManager") && !after.contains("frmTaskDetails"));
        assertEquals(out, "4 2208", ids(after, "PID"));
    }

    @Test
    public void allTasksViewAndOfflineServer() throws Exception {
        // Choosing entry 1 in field 1 and refreshing widens the list from the 3 active tasks to
        // all 6, matching the Processes total of the first test.
        String out = run("Task Manager", "focus 1\nchoose 1\nmenu Refresh\nwait 10");
        assertEquals(out, "4 612 1480 1512 2208 3012", ids(out, "PID"));
        // Preparing again starts a new run; opening Task Manager with field 8 focused on the main
        // form must end in the WMI message instead of a list.
        ConsoleRun.prepare(0, true);
        out = ConsoleRun.runLoggedOn("wait 10\nfocus 8\nmenu Task Manager\nwait 10");
        assertTrue(out, out.contains("unable to gather windows task details. Please check your WMI permissions."));
    }
}
