/*
 * Drives Connection Settings through the console. With a stored endpoint on port 1 the first test
 * fails, typing the live endpoint and saving it untested is refused, and a second test succeeds
 * before logon. A second run on the same device store then checks that the saved endpoint is used
 * and that both endpoints are offered.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.utilities.Preferences;

import org.junit.Test;

/** Connection Settings (J3): test, save only once tested, and the saved settings at the next logon and start. */
public class ConnectionSettingsTest {
    @Test
    public void testedSettingsAreSavedAndUsed() throws Exception {
        ConsoleRun.prepare(0, true);
        Preferences pref = new Preferences("SQLmm");
        // Port 1 on loopback has no listener here, so the first Test connection reports a failure.
        pref.put("Direct Endpoints", "127.0.0.1:1");
        pref.save();
        String live = "127.0.0.1:" + ConsoleRun.server.getPort();
        String out = ConsoleRun.run("menu Connection Settings\nmenu Test connection\nwait 10\nkey esc\n"
                + "focus 6\ntype " + live + "\nkey esc\nchoose 0\nkey esc\n"
                + "menu Test connection\nwait 10\nkey esc\nkey esc\nchoose 0\n"
                + "focus 3\ntype admin\nfocus 4\ntype admin\nmenu Log On\nwait 10");
        // The output is cut into slices at the commands that begin each phase, so each assertion
        // sees only that phase's screens.
        String refused = out.substring(out.indexOf("> menu Test connection"), out.indexOf("> focus 6"));
        String untested = out.substring(out.indexOf("> focus 6"), out.lastIndexOf("> menu Test connection"));
        String tested = out.substring(out.lastIndexOf("> menu Test connection"));
        assertTrue(refused, refused.contains("edit Failed "));
        assertTrue(untested, untested.contains("edit Please test this connection before saving!"));
        assertTrue(tested, tested.contains("edit Success"));
        // The licence message after logon shows the logon reached the server at the endpoint saved
        // after the good test.
        assertTrue(tested, tested.contains("edit Your license has expired."));

        String next = ConsoleRun.run("focus 3\ntype admin\nfocus 4\ntype admin\nmenu Log On\nwait 10\nkey esc\nkey esc\n"
                + "menu Connection Settings\nfocus 6\nctx Change option");
        assertTrue(next, next.contains("edit Your license has expired."));
        String options = next.substring(next.indexOf("> ctx Change option"));
        assertTrue(options, options.contains("== frmSelectOption") && options.contains(live) && options.contains("127.0.0.1:1"));
    }
}
