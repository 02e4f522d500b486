/*
 * Starts the program without logging on and checks that it shows the logon form with logo, user
 * and password fields, and that the menu lists each of six session commands.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The program starts at its logon screen, whose menu offers the session jobs. */
public class StartTest {
    @Test
    public void startsAtLogonScreen() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = ConsoleRun.run("menu");
        assertTrue(out, out.contains("== frmLogon"));
        assertTrue(out, out.contains("bitmap Logo.png"));
        assertTrue(out, out.contains("edit User:"));
        assertTrue(out, out.contains("password Password:"));
        // Only the text printed after the menu command is searched, so each item has to appear in
        // the menu listing.
        String menu = out.substring(out.indexOf("> menu"));
        for (String item : new String[] {"Log On", "Connection Settings", "Security Settings", "About", "Help", "Close"}) {
            assertTrue(item, menu.contains(". " + item));
        }
    }
}
