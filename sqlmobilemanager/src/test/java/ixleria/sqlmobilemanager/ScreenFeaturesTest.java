package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Device information (J40), help (J41), stopping a request (J43) and status icon tooltips (J45). */
public class ScreenFeaturesTest {
    /**
     * The screen's help context id is appended to this prefix.
     */
    private static final String HELP = "browser: http://help.vendor-three.example/help/help.asp?WindowContext=";
    // a few seconds on the server stand-in: 19600 x 108 x 13 rows
    private static final String SLOW = "select count(*) from counter_sample a cross join event_log b cross join sysjobhistory c";

    private static String after(String out, String command) {
        return out.substring(out.lastIndexOf("> " + command + "\n"));
    }

    /** J40: the main form opens device information with the device's values. */
    @Test
    public void deviceInfoShowsTheDeviceValues() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = after(ConsoleRun.runLoggedOn("wait 10\nmenu Device Info"), "menu Device Info");
        // The dump is matched exactly, field numbers and focus marker included, so any layout
        // change breaks it.
        assertTrue(out, out.contains("== frmDeviceInfo : Device Information\n[1] label Device Information\n"
                + "[2] edit IMEI/ESN #\n[3]* edit 490154203237518\n[4] edit IMSI #\n[5] edit 310150123456789\n[6] edit Serial #\n"
                + "[7] edit 706427981\n[8] edit Telephone #\n[9] edit (555) 010-0100\n[10] edit Network\n[11] edit Stand-in-Desktop\n"));
    }

    /** J41: Help opens the screen's own page, also on the first display of the logon and connection settings screens. */
    @Test
    public void helpOpensTheScreensPage() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = ConsoleRun.run("menu Help\nmenu Connection Settings\nmenu Help");
        assertTrue(out, after(out, "menu Help").contains(HELP + "IDH_Connection_Settings_Screen\n"));
        // On the first display of the logon screen, Help opens its page straight after the
        // command.
        assertTrue(out, out.contains("> menu Help\n" + HELP + "IDH_Logon_Screen\n"));
    }

    /** J43: Escape on the hourglass, Yes stops a slow query and its answer never shows; No lets it finish. */
    @Test
    public void stoppedQueryNeverAnswersAndNoLetsItFinish() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = ConsoleRun.runLoggedOn("wait 10\nfocus 11\nmenu Actions\nwait 10\nfocus 5\ntype " + SLOW + "\nmenu Execute\n"
                + "key esc\nchoose 0\nwait 10\nkey esc\nfocus 5\ntype select 7\nmenu Execute\nwait 30\n"
                + "focus 5\ntype " + SLOW + "\nmenu Execute\nkey esc\nchoose 1\nwait 30");
        // The part between the first Escape and choose 1 also covers the select 7 query run after
        // the stop.
        String stopped = out.substring(out.indexOf("> key esc"), out.indexOf("> choose 1"));
        assertTrue(stopped, stopped.contains("== Dialog : Are you sure you want to stop this command?"));
        assertTrue(stopped, stopped.contains("edit An asynchronous operation was stopped before it was completed."));
        // 27518400 = 19600 × 108 × 13. Its absence shows the stopped answer never arrived, even
        // while a later query ran.
        assertTrue(stopped, stopped.contains("[6] edit 7\n") && !stopped.contains("27518400"));
        // After No, the wait of 30 lets the same query finish and show its count.
        assertTrue(out, after(out, "choose 1").contains("[6] edit 27518400\n"));
    }

    /** J45: a process status icon shows its tooltip a while after it takes the focus. */
    @Test
    public void processStatusIconShowsItsTooltip() throws Exception {
        ConsoleRun.prepare(0, true);
        // focus 19 is a status icon. The bare waits give the tooltip time to appear.
        String out = ConsoleRun.runLoggedOn("wait 10\nfocus 11\nmenu SQL Processes\nwait 10\nfocus 19\nwait\nwait\nwait\nwait\nwait\nwait\nwait\nwait");
        assertTrue(out, after(out, "focus 19").contains("== SqlmmTooltip : \n[1] pane Blocking process(es) 57\n"));
    }
}
