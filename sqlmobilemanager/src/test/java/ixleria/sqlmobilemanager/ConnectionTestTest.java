/*
 * Runs Test connection twice, first with the Tcp settings ConsoleRun.prepare stores, then after
 * choosing another protocol option, and expects Success both times.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Connection Settings' Test connection reaches the server stand-in over Tcp and over Http. */
public class ConnectionTestTest {
    @Test
    public void testConnectionSucceedsOverTcpAndHttp() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = ConsoleRun.run("menu Connection Settings\nmenu Test connection\nwait 10\nkey esc\n"
                + "focus 11\nchoose 0\nmenu Test connection\nwait 10");
        String tcp = out.substring(out.indexOf("> menu Test connection"));
        // Starting this slice at the protocol choice means its Success can only come from the
        // second test.
        String http = tcp.substring(tcp.indexOf("> choose 0"));
        assertTrue(out, tcp.contains("edit Success"));
        assertTrue(out, http.contains("choice Protocol Http"));
        assertTrue(out, http.contains("edit Success"));
    }
}
