package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.server.Main;

/**
 * Security (J4), from a first start: the connection test at another level than the server's fails
 * to decrypt and opens the Security screen; the level and cipher set there are saved, pass the next
 * test and serve the next start, whose logon menu opens the Security screen too.
 */
public class SecurityTest {
    @Test
    public void levelAndCipherAreAppliedSavedAndUsed() throws Exception {
        ConsoleRun.prepare(0, false);
        // The server expects level 2 and this key. A device still on its defaults fails to
        // decrypt.
        ConsoleRun.server = Main.start(0, 2, "secretkey99");
        String out = ConsoleRun.run("choose 1\nfocus 5\nchoose 1\nfocus 6\ntype 127.0.0.1:" + ConsoleRun.server.getPort()
                + "\nmenu Test connection\nwait 10\nkey esc\n"
                + "focus 3\nchoose 1\nfocus 7\ntype secretkey99\nmenu Apply Changes\nkey esc\nchoose 1\n"
                + "menu Test connection\nwait 10\nkey esc\nkey esc\nchoose 0");
        String mismatch = out.substring(out.indexOf("> menu Test connection"), out.indexOf("> focus 3"));
        // The Http protocol is chosen before the first test.
        assertTrue(out, out.substring(0, out.indexOf("> menu Test connection")).contains("choice Protocol Http"));
        assertTrue(mismatch, mismatch.contains("edit Decryption failed! Please modify your connection security settings accordingly."));
        assertTrue(mismatch, mismatch.contains("== frmSecurity"));
        assertTrue(out, out.substring(out.lastIndexOf("> menu Test connection")).contains("edit Success"));

        // The next start logs on directly, which depends on the settings having been saved.
        String next = ConsoleRun.run("focus 3\ntype admin\nfocus 4\ntype admin\nmenu Log On\nwait 10\nkey esc\nkey esc\n"
                + "menu Security Settings");
        assertTrue(next, next.contains("edit Your license has expired."));
        String security = next.substring(next.indexOf("> menu Security Settings"));
        // "(o)" marks the selected radio, so the saved cipher is shown.
        assertTrue(security, security.contains("== frmSecurity") && security.contains("radio RC2-128 bit (o)"));
    }

    /** A cipher applied in demo mode outlives a later Apply there, and the next start's direct test uses it. */
    @Test
    public void cipherAppliedInDemoModeIsKeptForTheNextStarts() throws Exception {
        ConsoleRun.prepare(0, false);
        ConsoleRun.server = Main.start(0, 2, "secretkey99");
        String security = "choose 1\nkey esc\nmenu Security Settings\nfocus 7\n";
        ConsoleRun.run(security + "type secretkey99\nmenu Apply Changes");
        // The second Apply has no key typed and must still keep the cipher.
        ConsoleRun.run(security + "menu Apply Changes");
        // The direct test at the next start passes only if the cipher outlived that Apply.
        String out = ConsoleRun.run("choose 1\nfocus 5\nchoose 1\nfocus 6\ntype 127.0.0.1:" + ConsoleRun.server.getPort()
                + "\nmenu Test connection\nwait 10");
        assertTrue(out, out.substring(out.indexOf("> menu Test connection")).contains("edit Success"));
    }
}
