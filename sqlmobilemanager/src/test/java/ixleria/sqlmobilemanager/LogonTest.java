package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The logon screen: the demo prompt of a first start (J1) and the logon itself (J2). */
public class LogonTest {
    @Test
    public void firstStartAsksForTheDemoServers() throws Exception {
        ConsoleRun.prepare(1, false);
        String yes = runWithRedirectorsAtStandIn("choose 0\nwait 10");
        assertTrue(yes, yes.contains("is currently viewing it's own servers"));
        // the generated demo user goes to the demo level-1 service, which does not know it
        assertTrue(yes, yes.substring(yes.indexOf("> choose 0")).contains("edit The user name or password you entered is not valid."));
        // Choosing No instead opens the connection settings with the demo option still selected.
        String no = ConsoleRun.run("choose 1");
        assertTrue(no, no.substring(no.indexOf("> choose 1")).contains("== frmConnectionSettings"));
        assertTrue(no, no.contains("radio Connect to our demo servers (o)"));
    }

    @Test
    public void logOnSendsTheTypedUserAndShowsTheAnswer() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = ConsoleRun.run("focus 3\ntype admin\nfocus 4\ntype wrong\nmenu Log On\nwait 10\nkey esc\n"
                + "focus 4\ntype admin\nkey enter\nwait 10\nkey esc\nwait 10");
        // Splitting at the Enter key separates the failed Log On from the retry sent with Enter.
        String wrong = out.substring(out.indexOf("> menu Log On"), out.indexOf("> key enter"));
        String right = out.substring(out.indexOf("> key enter"));
        assertTrue(wrong, wrong.contains("== SqlmmWaitingScreen"));
        assertTrue(wrong, wrong.contains("edit The user name or password you entered is not valid."));
        // The right password passes the check, but the expired licence leads to the License
        // screen.
        assertTrue(right, right.contains("edit Your license has expired. Please enter a valid key."));
        assertTrue(right, right.contains("== frmLicense"));
        assertTrue(right, right.contains("edit Company: Stand-in Evaluation"));
    }

    /** Runs the program from its start with the redirectors (the demo servers) at the server stand-in. */
    private static String runWithRedirectorsAtStandIn(String script) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // A quit line is appended to the script. Standard input and output are swapped so the
            // program reads the script and its printing is captured.
            System.setIn(new ByteArrayInputStream((script + "\nquit\n").getBytes()));
            System.setOut(new PrintStream(printed, true));
            SQLmm theApp = new SQLmm();
            theApp.LogonScreen._app.setEndpoints(new String[] {"127.0.0.1:" + ConsoleRun.server.getPort()});
            theApp.enterEventDispatcher();
        } finally {
            // The streams are restored even if the run throws, so later tests use the real ones.
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }
}
