/*
 * Tests the SQL Agent jobs screens of SQLPROD01 by running console scripts. The printed output is
 * split at each "wait 10", and assertions index into those parts. run() raises the stored
 * RefreshRate first, then opens Agent Jobs from the main form ahead of the test's script. The last
 * test stubs ApplicationWrapper instead and passes built RunSqlData replies to the step editor and
 * to the jobs screen's private reply handler, to see which dialog text they show.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.data.AgentJob;
import ixleria.sqlmobilemanager.data.JobStep;
import ixleria.sqlmobilemanager.enums.JobStepEditAction;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.GridData;
import ixleria.sqlmobilemanager.net.data.RunSqlData;
import ixleria.sqlmobilemanager.utilities.Preferences;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * SQL Agent jobs of SQLPROD01 (rows: Index Maintenance 11, Load Orders 17, Nightly Backup 23, Purge History 29;
 * Nightly Backup's steps: Backup Sales 11, Backup Inventory 19, Verify Backups 27): J15-J21.
 */
public class AgentJobsTest {
    /** Opens SQLPROD01's Agent jobs from the main form; the parts of what was printed, split at each "wait 10". */
    static String[] run(String script) throws Exception {
        // Preferences("SQLmm") reads and writes the same record store the app loads, so this put
        // and save take effect before the script starts.
        ConsoleRun.prepare(0, true);
        // the earlier tests' alert polls (60 s) would pop their notifications up in the later ones
        Preferences pref = new Preferences("SQLmm");
        pref.put("RefreshRate", "3600");
        pref.save();
        // Splitting at "\n> wait 10" leaves w[0] before the first wait, w[1] after the main form's
        // wait and w[2] after the jobs screen opens; the n-th wait in a test's script therefore
        // ends up in w[2 + n].
        return ConsoleRun.runLoggedOn("wait 10\nfocus 11\nmenu Agent Jobs\nwait 10\n" + script).split("\n> wait 10");
    }

    @Test
    public void listsJobsAgentStatusAndView() throws Exception {
        // The one wait in this script lands in w[3], so w[2] shows the default view and w[3] the
        // view after choosing 2.
        String[] w = run("focus 2\nchoose 2\nwait 10");
        assertTrue(w[2], w[2].contains("bitmap AgentRunning.png") && w[2].contains("edit Nightly Backup")
                && w[2].contains("edit Executing step 2 (Merge Orders)") && w[2].contains("[33] checkbox [ ]"));
        assertTrue(w[3], w[3].contains("View: Failed and cancelled jobs only") && w[3].contains("edit Purge History"));
        assertFalse(w[3], w[3].contains("edit Nightly Backup"));
    }

    @Test
    public void stopsAndStartsTheAgent() throws Exception {
        // The closing "ctx" has no wait after it, so the menu it prints lands in w[4] next to the
        // restart.
        String[] w = run("focus 4\nctx Stop agent\nwait 10\nfocus 4\nctx Start agent\nwait 10\nfocus 4\nctx");
        assertTrue(w[3], w[3].contains("bitmap AgentStopped.png"));
        assertTrue(w[4], w[4].contains("bitmap AgentRunning.png") && w[4].contains("1. Stop agent"));
    }

    @Test
    public void startsAndStopsAJob() throws Exception {
        // Field 11 is the Index Maintenance row, and field 13 its status.
        String[] w = run("focus 11\nctx Start job\nwait 10\nfocus 11\nctx Stop job\nwait 10");
        assertTrue(w[3], w[3].contains("[13] edit Executing step 1 (Rebuild Indexes)"));
        assertTrue(w[4], w[4].contains("[13] edit Idle\n[14] edit Cancelled"));
    }

    @Test
    public void disablesAndEnablesAJob() throws Exception {
        // w[3] is after Disable, w[4] after Refresh, and w[5] after Enable together with the
        // trailing ctx menu, whose fourth item must switch back to "Disable job".
        String[] w = run("focus 23\nctx Disable job\nwait 10\nmenu Refresh\nwait 10\nfocus 23\nctx Enable job\nwait 10\nctx");
        assertTrue(w[3], w[3].contains("[27] checkbox [ ]"));
        // the server's job is disabled, not started
        assertTrue(w[4], w[4].contains("[25] edit Idle") && w[4].contains("[27] checkbox [ ]"));
        assertTrue(w[5], w[5].contains("[27] checkbox [x]") && w[5].contains("4. Disable job"));
    }

    @Test
    public void showsStepsAndHistoryAndDeletesAStep() throws Exception {
        // Field 23 is Nightly Backup and, on its history screen, field 27 is the Verify Backups
        // step; choose 0 answers the delete prompt.
        String[] w = run("focus 23\nctx View history\nwait 10\nfocus 27\nctx Delete step\nchoose 0\nwait 10");
        assertTrue(w[3], w[3].contains("== frmJobStepsHistory : Nightly Backup on SQLPROD01")
                && w[3].contains("[28] edit Verify Backups") && w[3].contains("edit The backup set is valid."));
        // With Verify Backups gone, the History label moves up to field 27.
        assertTrue(w[4], w[4].contains("[20] edit Backup Inventory") && w[4].contains("[27] label History"));
    }

    @Test
    public void startsAJobFromAStep() throws Exception {
        // Field 20 on the steps screen is Backup Inventory, so w[5], after the Refresh, should
        // show the job running step 2.
        String[] w = run("focus 23\nctx Start job from...\nwait 10\nfocus 20\nctx Start job from this step\nchoose 0\nwait 10\n"
                + "key esc\nkey esc\nmenu Refresh\nwait 10");
        assertTrue(w[4], w[4].contains("Job 'Nightly Backup' started successfully."));
        assertTrue(w[5], w[5].contains("[25] edit Executing step 2 (Backup Inventory)"));
    }

    @Test
    public void addsAndUpdatesAStep() throws Exception {
        // Seven waits give w[3] steps, w[4] new-step editor, w[5] after saving, w[6] steps again,
        // w[7] update editor, w[8] after saving and w[9] the final steps screen.
        String[] w = run("focus 23\nctx View history\nwait 10\nfocus 20\nctx Add step below\nwait 10\n"
                + "focus 2\ntype Check Space\nfocus 3\ntype DBCC SQLPERF(LOGSPACE)\nfocus 4\nchoose 1\nmenu Save\nchoose 0\nwait 10\nkey esc\n"
                + "wait 10\nfocus 28\nctx Update step\nwait 10\nfocus 7\ntype 4\nmenu Save\nchoose 0\nwait 10\nkey esc\nwait 10");
        assertTrue(w[4], w[4].contains("Add job step after Backup Inventor"));
        assertTrue(w[6], w[6].contains("[28] edit Check Space\n[29] edit DBCC SQLPERF(LOGSPACE)") && w[6].contains("[36] edit Verify Backups"));
        assertTrue(w[7], w[7].contains("Update job step Check Space") && w[7].contains("choice Database: Sales"));
        // The "4" typed into the editor's field 7 appears at field 33 on the steps screen.
        assertTrue(w[9], w[9].contains("[28] edit Check Space") && w[9].contains("[33] edit 4\n[34] edit 10"));
    }

    @Test
    public void addedStepsGoToTheStepChosen() throws Exception {
        // The step added above field 11 (Backup Sales) lands at field 12; the second one is added
        // below that new row, and w[9] shows both.
        String[] w = run("focus 23\nctx View history\nwait 10\nfocus 11\nctx Add step above\nwait 10\n"
                + "focus 2\ntype Check Space\nfocus 3\ntype DBCC SQLPERF(LOGSPACE)\nfocus 5\nchoose 1\nmenu Save\nchoose 0\nwait 10\nkey esc\n"
                + "wait 10\nfocus 11\nctx Add step below\nwait 10\n"
                + "focus 2\ntype Check Log\nfocus 3\ntype DBCC SQLPERF(LOGSPACE)\nfocus 6\nchoose 2\nmenu Save\nchoose 0\nwait 10\nkey esc\nwait 10");
        assertTrue(w[6], w[6].contains("[12] edit Check Space") && w[6].contains("[15] edit goto step: Verify Backups"));
        assertTrue(w[9], w[9].contains("[15] edit goto step: Verify Backups")
                && w[9].contains("[20] edit Check Log") && w[9].contains("[24] edit goto step: Verify Backups"));
    }

    @Test
    public void stepEditorRefusesAnEmptyNameOrCommand() throws Exception {
        // This script has only two waits, so both Save refusals are printed into w[4].
        String[] w = run("focus 23\nctx View history\nwait 10\nfocus 20\nctx Add step below\nwait 10\n"
                + "menu Save\nkey esc\nfocus 2\ntype Check Space\nmenu Save");
        assertTrue(w[4], w[4].contains("Please enter a job step name to add to the database"));
        assertTrue(w[4], w[4].contains("Please enter a command for this job step to run"));
    }

    /** What the jobs screen and the step editor show of a RunSql reply: nothing for the success text, else its first line. */
    @Test
    public void repliesShowNothingOnSuccessElseTheirFirstLine() throws Exception {
        ConsoleRun.prepare(0, true);
        final String[] shown = new String[1];
        // Dialog records the text it receives; GetSqlJobs returns 1 so building frmAgentJobs needs
        // no server.
        ApplicationWrapper app = new ApplicationWrapper() {
            public void Dialog(String message, int height) {
                shown[0] = message;
            }

            public int GetSqlJobs(short user, short device, int type, String server) {
                return 1;
            }
        };
        app.setMonitoredServers(new String[] {"SQLPROD01"});
        AgentJob job = new AgentJob(null, (short) 1, (short) 101, "Nightly Backup", true, "SQLPROD01");
        job.setJobSteps(new JobStep[] {new JobStep("Backup Sales", "x", "master", "Goto next step", "Quit with failure", 0, 0)});
        frmEditJobStep editor = new frmEditJobStep(app, job, "Backup Sales", JobStepEditAction.UPDATEJOBSTEP);
        // InterpretRunSQlResult is reached by reflection with setAccessible, so this lookup must
        // follow any change to its name or parameter type.
        Method jobs = frmAgentJobs.class.getDeclaredMethod("InterpretRunSQlResult", RunSqlData.class);
        jobs.setAccessible(true);
        frmAgentJobs jobsScreen = new frmAgentJobs(app, "SQLPROD01");

        editor.UpdateStep(reply("The command(s) completed successfully.\r"));
        jobs.invoke(jobsScreen, reply("The command(s) completed successfully.\r"));
        // A reply holding only the success text, trailing "\r" included, must open no dialog on
        // either screen.
        assertNull(shown[0]);
        editor.UpdateStep(reply("Cannot add the step\n\rMsg 14262\r"));
        // Of a reply broken by "\n\r", only the part before the break is shown.
        assertEquals("Cannot add the step", shown[0]);
        editor.UpdateStep(reply("Step 2 on fail we have instead step 3\r"));
        // This reply has no line break, yet the expected text is only "Step 2 on fail", not the
        // whole reply.
        assertEquals("Step 2 on fail", shown[0]);
        jobs.invoke(jobsScreen, reply("The job is already enabled\n\rMsg 1\r"));
        assertEquals("The job is already enabled", shown[0]);
    }

    /**
     * Wraps the text as a 1 by 1 GridData inside a RunSqlData flagged successful, which is the
     * form both handlers read.
     */
    static RunSqlData reply(String text) {
        RunSqlData data = new RunSqlData();
        data.setSuccessful(true);
        data.setGridData(new GridData(text, (short) 1, (short) 1));
        return data;
    }
}
