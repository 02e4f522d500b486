/*
 * Checks the About screen opened from the logon menu, and the License screen opened after logon,
 * including the refusal of a typed key.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** About (J5) from the logon menu and the licence screen (J39) from the main form's menu. */
public class LicenseTest {
    @Test
    public void aboutShowsProductVersionAndLicence() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = ConsoleRun.run("menu About\nwait 10");
        // Only text after the wait is searched, so each row must appear on the opened About
        // screen; the order of the rows is not checked.
        String about = out.substring(out.indexOf("> wait 10"));
        for (String row : new String[] {"== frmAbout", "edit SQL mobile manager", "edit Version", "edit 1.0.0",
                "edit Licensed to", "edit Stand-in Evaluation", "edit Days left", "edit -30"}) {
            assertTrue(row, about.contains(row));
        }
    }

    @Test
    public void licenceShowsTheFieldsAndTheRefusedKey() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = ConsoleRun.runLoggedOn("wait 10\nmenu License\nwait 10\nfocus 3\ntype KEY-1\nmenu Apply\nwait 10");
        // The slice from opening License up to Apply holds the screen as first shown, before any
        // key is sent.
        String shown = out.substring(out.indexOf("> menu License"), out.indexOf("> menu Apply"));
        assertTrue(shown, shown.contains("edit Company: Stand-in Evaluation"));
        assertTrue(shown, shown.contains("edit Servers monitored") && shown.contains("edit -30"));
        assertTrue(out, out.substring(out.indexOf("> menu Apply")).contains("The license key 'KEY-1' is not valid."));
    }
}
