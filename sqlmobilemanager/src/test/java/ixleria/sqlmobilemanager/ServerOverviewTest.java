package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.GetServerInformationData;
import ixleria.sqlmobilemanager.net.events.AppEvent;

import org.junit.Test;

/** A server's overview (J10), opened from its tile on the main form. */
public class ServerOverviewTest {
    /** J10: the counters of the clicked server in silos, with arrows and wheels; Refresh takes a new sample. */
    @Test
    public void overviewShowsTheServersCountersAndRefreshes() throws Exception {
        ConsoleRun.prepare(0, true);
        // Field 5 is the SQLDEV02 tile and field 11 the SQLPROD01 tile.
        String out = ConsoleRun.runLoggedOn("wait 10\nfocus 5\nclick\nwait 10\nmenu Refresh\nwait 10\nkey esc\nfocus 11\nclick\nwait 10");
        String dev = out.substring(out.indexOf("> click"), out.indexOf("> menu Refresh"));
        assertTrue(dev, dev.contains("== frmServerOverview : Server Overview - SQLDEV02"));
        assertTrue(dev, dev.contains("edit Activity\n[3] field\n[4]* edit User connections: 29\n"));
        assertTrue(dev, dev.contains("edit Network sends\n[15] bitmap 32x13\n[16] field\n[17] edit 33/s\n"));
        assertTrue(dev, dev.contains("edit CPU: 24%\n[26] bitmap 26x26\n"));
        String refreshed = out.substring(out.indexOf("> menu Refresh"), out.indexOf("> key esc"));
        // Refresh takes a new sample: 29 becomes 21.5.
        assertTrue(refreshed, refreshed.contains("edit User connections: 21.5\n"));
        String prod = out.substring(out.lastIndexOf("> click"));
        assertTrue(prod, prod.contains("== frmServerOverview : Server Overview - SQLPROD01"));
        assertTrue(prod, prod.contains("edit User connections: 40\n"));
    }

    /** The refresh and animation timers start again after a failed reply too, not only after a good one. */
    @Test
    public void failedReplyRestartsTheTimers() throws Exception {
        ConsoleRun.prepare(0, true);
        ApplicationWrapper app = new SQLmm().LogonScreen._app;
        final boolean[] restarted = {false};
        // This subclass only records that the timers were started again.
        app.setServerOverviewScreen(new frmServerOverview(app, "SQLPROD01") {
            public void StartTimers() {
                restarted[0] = true;
            }
        });
        // Runs on this thread, so the flag is already set when run returns. The reply carries no
        // server data.
        new ProcessAppEvent(new AppEvent(app, new GetServerInformationData(), 30), app).run();
        assertTrue(restarted[0]);
    }
}
