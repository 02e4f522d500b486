/*
 * Checks that escaping the logon screen saves the refresh rate. Starting with no stored value, it
 * runs SQLmm in a child JVM, feeds it a key script, waits for it to exit and reads back the value
 * the child saved.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.utilities.Preferences;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Closing the program (J6) saves the settings; it ends with System.exit, so it runs in a JVM of its own. */
public class ExitTest {
    @Test
    public void closingTheLogonScreenSavesTheSettings() throws Exception {
        ConsoleRun.prepare(0, true);
        assertEquals("", new Preferences("SQLmm").get("RefreshRate"));
        // The child gets the same java binary, class path and device.store as this JVM, so it
        // writes the store read at the end.
        Process program = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Ddevice.store=" + System.getProperty("device.store"), "-cp", System.getProperty("java.class.path"),
                "ixleria.sqlmobilemanager.SQLmm").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        program.getOutputStream().write("key esc\nwait 30\n".getBytes());
        program.getOutputStream().close();
        // waitFor returns false if the child is still running after 60 seconds.
        assertTrue(program.waitFor(60, TimeUnit.SECONDS));
        assertEquals("60", new Preferences("SQLmm").get("RefreshRate"));
    }
}
