package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.utilities.Preferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import standin.server.Main;

/**
 * Test helper: runs the program on the device stand-in's console, with a script of console commands,
 * against the server stand-in started in this JVM, and returns what the console printed.
 */
public final class ConsoleRun {
    /**
     * Holds the server from the last prepare, which the next prepare stops before starting a new
     * one.
     */
    public static Main server;

    private ConsoleRun() {
    }

    /**
     * A fresh device store and a fresh server stand-in at this encryption level; with direct set, the
     * store holds the settings Connection Settings saves for a direct connection to that server.
     */
    public static void prepare(int level, boolean direct) throws Exception {
        // Each prepare points the device store at a new empty temp directory, so no preferences
        // carry over from earlier tests.
        System.setProperty("device.store", Files.createTempDirectory("device-store").toString());
        if (server != null) {
            server.stop();
        }
        // The saved endpoint is built from getPort, not from this 0 argument.
        server = Main.start(0, level, "");
        if (direct) {
            Preferences pref = new Preferences("SQLmm");
            pref.put("Connection Type", "direct");
            pref.put("Direct Endpoints", "127.0.0.1:" + server.getPort());
            pref.put("Protocol", "Tcp");
            pref.put("Encryption Level", String.valueOf(level));
            pref.put("Cipher", "");
            pref.save();
        }
    }

    /** Starts the program at SQLmm.main and runs the script on its console. */
    public static String run(String script) {
        return console(script, new Runnable() {
            public void run() {
                SQLmm.main(new String[0]);
            }
        });
    }

    /**
     * Starts the program behind the licence check, as a good logon leaves it: the logon screen's
     * wrapper carries what ProcessAppEvent.TUResult sets on a valid user, and the main form is pushed.
     */
    public static String runLoggedOn(final String script) {
        return console(script, new Runnable() {
            public void run() {
                // The wrapper is filled in by hand rather than through a logon, so these scripts
                // start on the main form with four monitored servers.
                SQLmm theApp = new SQLmm();
                ApplicationWrapper app = theApp.LogonScreen._app;
                app.setDeviceID((short) 101);
                app.setUserID(1);
                app.setUserName("admin");
                app.setUserLoggedOn(true);
                app.setMonitoredServers(new String[] {"SQLPROD01", "SQLDEV02", "FILESRV03", "SQLDR04"});
                theApp.pushScreen(new frmEnterprise(app));
                theApp.enterEventDispatcher();
            }
        });
    }

    private static String console(String script, Runnable program) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // quit is appended so every script ends the console session, whatever screen the
            // script leaves open.
            System.setIn(new ByteArrayInputStream((script + "\nquit\n").getBytes()));
            System.setOut(new PrintStream(printed, true));
            program.run();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString();
        // Echoes the captured console to the real output so it shows in the test log.
        out.print(text);
        return text;
    }
}
