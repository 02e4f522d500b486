package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.utilities.Preferences;

import net.rim.device.api.system.Application;

import org.junit.Test;

/** Alert polling and its pop-up (J33), alert list (J34), alert settings (J35), alert wizard (J36), sounds and notifications (J37). */
public class AlertsTest {
    /**
     * This is the line printed for the critical tone. Pop-ups are searched for after it.
     */
    private static final String CRITICAL_TONE = "notify: 992409503657312405";
    // the alert checker (and the main form) poll every second here, so each wait lasts its full time
    private static final String POLL = "wait 3\nwait 2\nwait 2\n";
    /**
     * This opens Actions on SQLPROD01, runs choice 7 and confirms it, then polls so the alert it
     * raises is picked up.
     */
    private static final String STOP_AGENT = "focus 11\nmenu Actions\nwait 3\nfocus 2\nchoose 7\nmenu Execute\nchoose 0\nwait 3\n" + POLL;

    /** Runs the script behind the logon with these stored settings (null leaves one out), then stops the polling. */
    private static String run(String refreshRate, String notifications, String script) throws Exception {
        ConsoleRun.prepare(0, true);
        // "down" stops the server before the logon and is never stored as a Notifications value.
        if ("down".equals(notifications)) ConsoleRun.server.stop();
        Preferences pref = new Preferences("SQLmm");
        if (refreshRate != null) pref.put("RefreshRate", refreshRate);
        if (notifications != null && !notifications.equals("down")) pref.put("Notifications", notifications);
        pref.save();
        String out = ConsoleRun.runLoggedOn(script);
        ApplicationWrapper app = ((SQLmm) Application.getApplication()).LogonScreen._app;
        // Closing the main form stops the polling so it cannot carry into the next test.
        if (app.getMainFormScreen() != null) app.getMainFormScreen().onClose();
        return out;
    }

    private static String after(String out, String command) {
        // The trailing "\n" makes the match exact, so "> wait 3\n" cannot match "> wait 30".
        return out.substring(out.lastIndexOf("> " + command + "\n"));
    }

    /** J33: on the main form the poll brings the unread alerts: critical tone, pop-up; its Settings opens that server's settings. */
    @Test
    public void newAlertRaisesToneAndPopUpWhoseSettingsButtonWorks() throws Exception {
        // A RefreshRate of 1 makes the poll run every second, which POLL expects.
        String out = run("1", null, POLL + "focus 7\nclick\nwait 3");
        // The pop-up must come after the tone. If no tone was printed, indexOf gives -1 and
        // substring throws.
        String popup = out.substring(out.indexOf(CRITICAL_TONE));
        assertTrue(out, popup.contains("== SqlmmNotification"));
        assertTrue(popup, popup.contains("edit Server: SQLDR04\n[3] edit Severity: Critical\n[4] edit There are 7 unread alerts"));
        assertTrue(popup, popup.contains("edit Date/Time: ") && popup.contains("edit Server SQLDR04 is unavailable.\n[7] button Settings\n"
                + "[8] button View Alerts\n[9] button Dismiss"));
        assertTrue(out, after(out, "click").contains("== frmAlertSettings : Alert Settings - SQLDR04"));
    }

    /** J34: View Alerts lists that server's alerts; deleting them keeps the others, which the list of all servers then deletes. */
    @Test
    public void viewAlertsThenDeleteForOneServerAndForAll() throws Exception {
        String out = run("1", null, POLL + "focus 8\nclick\nwait 3\nmenu Delete Alerts\nchoose 0\nwait 3\nkey esc\n"
                + "menu Alerts\nwait 3\nmenu Delete Alerts\nchoose 0\nwait 3");
        String one = after(out, "click");
        assertTrue(one, one.contains("== frmAlertList : Alerts - SQLDR04\n"));
        assertTrue(one, one.contains("bitmap AlertCritical.png 16x16\n[8] edit SQLDR04\n[9] edit Server SQLDR04 is unavailable."));
        String all = out.substring(out.indexOf("> menu Alerts"));
        String before = all.substring(0, all.indexOf("> menu Delete Alerts"));
        assertTrue(all, all.contains("Delete all alerts for all servers?"));
        assertTrue(before, before.contains("edit Job 'Index Maintenance' failed.") && !before.contains("SQLDR04"));
        // This is the last "wait 3", after the delete across all servers.
        String left = after(out, "wait 3");
        assertTrue(left, left.contains("== frmAlertList : Alerts - All Servers") && !left.contains("AlertWarning"));
    }

    /**
     * J35: a changed setting applied to the servers not set by the wizard is kept for SQLDEV02, not for wizard-driven
     * SQLPROD01; Sort refuses a warning level that is not a number.
     */
    @Test
    public void alertSettingsApplyToNonWizardServersAndAreKept() throws Exception {
        String out = run(null, null, "wait 10\nfocus 5\nmenu Alert Settings\nwait 10\nfocus 8\ncheck\nfocus 9\ntype abc\nmenu Sort\n"
                + "key esc\nfocus 9\ntype 12.5\nfocus 3\nchoose 2\nmenu Apply\nwait 10\nkey esc\nkey esc\nmenu Alert Settings\nwait 10\n"
                + "key esc\nfocus 11\nmenu Alert Settings\nwait 10");
        assertTrue(out, after(out, "menu Sort").contains("Please enter a number as the warning level of "));
        assertTrue(out, after(out, "menu Apply").contains("The alert settings have been saved."));
        // opened[1] is the first opening. opened[2] reopens SQLDEV02 after Apply, and opened[3] is
        // SQLPROD01 after focus 11.
        String[] opened = out.split("> menu Alert Settings\n");
        assertTrue(opened[2], opened[2].contains("Alert Settings - SQLDEV02") && opened[2].contains("[8] checkbox [x]\n[9] edit 12.5\n"));
        String prod = opened[3];
        assertTrue(prod, prod.contains("Alert Settings - SQLPROD01") && prod.contains("[8] checkbox [ ]\n[9] edit 90.0\n"));
    }

    /** J36: ticking a server in the wizard and running it is kept, and that server's settings say the wizard sets them. */
    @Test
    public void alertWizardFlagIsKept() throws Exception {
        String out = run(null, null, "wait 10\nmenu Alert Wizard\nwait 10\nfocus 8\ncheck\nmenu Run Wizard\nwait 10\nkey esc\nkey esc\n"
                + "menu Alert Wizard\nwait 10\nkey esc\nfocus 8\nmenu Alert Settings\nwait 10");
        assertTrue(out, after(out, "menu Run Wizard").contains("The alert wizard has set the alerts of the ticked servers."));
        String again = out.substring(out.lastIndexOf("> menu Alert Wizard"));
        assertTrue(again, again.contains("edit SQLDR04\n[8] checkbox [x]\n"));
        assertTrue(again, after(out, "menu Alert Settings").contains("Alert Settings - SQLDR04\n[2] label The alert wizard sets the alerts of this server."));
    }

    /** J37: with Critical switched off and saved, the next critical alert (the agent stopped from Actions) sounds but shows no pop-up. */
    @Test
    public void switchedOffSeverityStaysSilent() throws Exception {
        String out = run("1", null, POLL + "focus 9\nclick\nmenu Sounds and Notifications\ncheck\nmenu Save\nkey esc\n" + STOP_AGENT);
        // This is the stored value with Critical switched off.
        // severalAlertsFallThroughToLowerSeverities stores the same value directly.
        assertEquals("0~1~0", new Preferences("SQLmm").get("Notifications"));
        String next = after(out, "menu Execute");
        assertTrue(next, next.contains("SQL Server Agent service on SQLPROD01 is now stopped.") && next.contains(CRITICAL_TONE));
        assertFalse(next, next.contains("SqlmmNotification"));
    }

    /** With several new alerts, a switched-off severity falls through to the lower ones: warnings on still pop up a critical batch. */
    @Test
    public void severalAlertsFallThroughToLowerSeverities() throws Exception {
        String out = run("1", "0~1~0", POLL);
        assertTrue(out, out.contains(CRITICAL_TONE) && out.contains("[3] edit Severity: Critical\n[4] edit There are 7 unread alerts"));
    }

    /** A failed delete shows its message and takes the hourglass down, leaving the list usable. */
    @Test
    public void failedDeleteRemovesTheHourglass() throws Exception {
        // With the server stopped, the delete fails with "unable to connect".
        String out = run(null, "down", "wait 10\nkey esc\nmenu Alerts\nwait 10\nkey esc\nmenu Delete Alerts\nchoose 0\nwait 10\nkey esc");
        String last = after(out, "key esc");
        assertTrue(out, after(out, "choose 0").contains("unable to connect"));
        assertTrue(last, last.contains("== frmAlertList"));
    }
}
