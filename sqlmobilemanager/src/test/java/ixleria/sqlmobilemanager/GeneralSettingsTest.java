package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.utilities.Preferences;

import net.rim.device.api.system.Application;

import org.junit.Test;

import standin.server.Main;

/** General settings (J38): refresh rate, can't-connect warning, T-SQL column width. */
public class GeneralSettingsTest {
    // with a 1 s refresh rate a few waits cover an alert poll and its reply (with the default 60 s none comes)
    private static final String POLL = "wait 2\nwait 2\nwait 2\nwait 2\n";
    private static final String POPUP = "== SqlmmNotification";

    /** Runs the script behind the logon, then stops the polling it left running. */
    private static String run(String script) {
        String out = ConsoleRun.runLoggedOn(script);
        // The logon leaves the main form polling for alerts, and that polling would go on into the
        // next run unless the form is closed here.
        ApplicationWrapper app = ((SQLmm) Application.getApplication()).LogonScreen._app;
        // The main form is null when the script never reached it, so only a form that was opened
        // is closed.
        if (app.getMainFormScreen() != null) app.getMainFormScreen().onClose();
        return out;
    }

    private static String after(String out, String command) {
        // Uses the last echo of the command. If the command never ran, lastIndexOf gives -1 and
        // substring throws.
        return out.substring(out.lastIndexOf("> " + command + "\n"));
    }

    /** J38: a refresh rate of 1 s applied here makes the alert polling bring the unread alerts at once, and so after a restart. */
    @Test
    public void appliedRefreshRateDrivesThePollingAndOutlivesARestart() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = run("wait 10\nmenu General Settings\nfocus 2\ntype 1\nmenu Apply\nwait 10\n" + POLL);
        assertTrue(out, after(out, "menu Apply").contains(POPUP));
        assertEquals("1", new Preferences("SQLmm").get("RefreshRate"));
        // The new server reuses the old port so the endpoint the device saved still reaches it.
        int port = ConsoleRun.server.getPort();
        ConsoleRun.server.stop();
        ConsoleRun.server = Main.start(port, 0, ""); // the alerts are unread again; the device store stays
        out = run(POLL + "key esc\nmenu General Settings");
        // The alert popup must appear during the poll waits, before the settings screen opens.
        assertTrue(out, out.substring(0, out.indexOf("> key esc")).contains(POPUP));
        assertTrue(out, after(out, "menu General Settings").contains("edit Refresh rate (seconds): 1\n"));
    }

    /** A value that is not a whole number above zero is refused unsent; a changed screen asks on close: No drops, Yes applies and saves. */
    @Test
    public void badValueIsRefusedAndClosingAChangedScreenAsksToSave() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = run("wait 10\nmenu General Settings\nfocus 4\ntype 0\nmenu Apply\nkey esc\ntype 80\nkey esc\nchoose 1\n"
                + "menu General Settings\nfocus 4\ntype 90\nkey esc\nchoose 0\nwait 10\nmenu General Settings");
        String refused = after(out, "menu Apply");
        // Cut at the Escape that dismisses the refusal, so only Apply's own reply is checked.
        refused = refused.substring(0, refused.indexOf("> key esc"));
        assertTrue(refused, refused.contains("Please enter whole numbers greater than zero."));
        // No waiting screen means the refused value was never sent.
        assertFalse(refused, refused.contains("SqlmmWaitingScreen"));
        // opened[1] runs from the first open to the second, and so on. The No answer drops the 80,
        // so the second open shows the default 250. The Yes answer saves 90 for the third open.
        String[] opened = out.split("> menu General Settings\n");
        assertTrue(opened[1], opened[1].contains("Save general settings?"));
        assertTrue(opened[2], opened[2].startsWith("== frmGeneralSettings") && opened[2].contains("edit T-SQL column width (characters): 250\n"));
        assertTrue(opened[3], opened[3].contains("edit T-SQL column width (characters): 90\n"));
        assertEquals("90", new Preferences("SQLmm").get("TSQLMaxColWidth"));
    }
}
