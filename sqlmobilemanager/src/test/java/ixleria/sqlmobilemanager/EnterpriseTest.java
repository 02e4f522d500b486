package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.utilities.Preferences;

import net.rim.device.api.system.Application;

import org.junit.After;
import org.junit.Test;

import standin.server.Main;

/** The main form (J7) and the server screens it opens: monitored servers (J8), add/remove (J9), configuration (J11). */
public class EnterpriseTest {
    /**
     * Each menu item is paired with the screen header it must print; titled entries also check
     * that the screen opened for SQLPROD01, the tile focused by focus 11.
     */
    private static final String[][] MENU = {{"Server Overview", "frmServerOverview : Server Overview - SQLPROD01"},
        {"SQL Processes", "frmProcessList"}, {"Agent Jobs", "frmAgentJobs"}, {"Event Logs", "frmEventLogs"},
        {"History", "frmHistory"}, {"Actions", "frmActions"}, {"Task Manager", "frmTaskManager"},
        {"Configuration", "frmConfiguration : SQL Configuration - SQLPROD01"}, {"Alerts", "frmAlertList : Alerts - All Servers"},
        {"Alert Settings", "frmAlertSettings : Alert Settings - SQLPROD01"}, {"Alert Wizard", "frmAlertWizard"},
        {"List Monitored Servers", "frmListMonitoredServers"}, {"Add/Remove Servers", "frmAddRemoveServers"},
        {"General Settings", "frmGeneralSettings"}, {"Sounds and Notifications", "frmSoundsNotifications"},
        {"Connection Settings", "frmConnectionSettings"}, {"License", "frmLicense"}, {"Device Info", "frmDeviceInfo"},
        {"About", "frmAbout"}};

    /** Stops the refresh and alert polling of the last run's main form, which would otherwise fire into later runs. */
    @After
    public void closeMainForm() {
        // The application of the last run is still current here; no main form means nothing is
        // polling.
        frmEnterprise main = ((SQLmm) Application.getApplication()).LogonScreen._app.getMainFormScreen();
        if (main != null) {
            main.onClose();
        }
    }

    private static String after(String out, String command) {
        // The trailing newline means a command only matches a whole echoed line. substring throws
        // if the command never ran.
        return out.substring(out.indexOf("> " + command + "\n"));
    }

    private static boolean tile(String out, String icon, String server) {
        // A tile is its 48x48 status bitmap with the server label two lines below, e.g. "bitmap
        // 9DatalogSpaceLowBig.png 48x48", one line, then "... label SQLPROD01". (?s) lets .* span
        // lines.
        return out.matches("(?s).*bitmap " + icon + "Big\\.png 48x48\\n[^\\n]*\\n[^\\n]*label " + server + "\\n.*");
    }

    /** J7: a tile per monitored server with its status icon; each menu item opens its screen for the focused tile. */
    @Test
    public void mainFormShowsTilesAndEveryMenuItemOpensItsScreen() throws Exception {
        ConsoleRun.prepare(0, true);
        StringBuilder script = new StringBuilder("wait 10\nfocus 11\n");
        for (String[] m : MENU) {
            script.append("menu ").append(m[0]).append("\nwait 10\nkey esc\n");
        }
        String out = ConsoleRun.runLoggedOn(script.toString());
        // Only the output before focus 11, i.e. the main form as first drawn.
        String tiles = out.substring(0, out.indexOf("> focus 11"));
        assertTrue(tiles, tile(tiles, "12OtherPerformanceCounters", "FILESRV03"));
        assertTrue(tiles, tile(tiles, "4SQLAgentNotStarted", "SQLDEV02"));
        assertTrue(tiles, tile(tiles, "1ServerNotAvailable", "SQLDR04"));
        assertTrue(tiles, tile(tiles, "9DatalogSpaceLow", "SQLPROD01"));
        for (String[] m : MENU) {
            String part = after(out, "menu " + m[0]);
            // Stopping at the next key esc keeps a header found here from belonging to a later
            // item's screen.
            part = part.substring(0, part.indexOf("> key esc"));
            assertTrue(part, part.contains("== " + m[1]));
        }
    }

    /** J8: the monitored servers grid; after a failed request the screen is left without the hourglass. */
    @Test
    public void listMonitoredServersShowsTheGrid() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = after(ConsoleRun.runLoggedOn("wait 10\nmenu List Monitored Servers\nwait 10"), "menu List Monitored Servers");
        assertTrue(out, out.contains("== frmListMonitoredServers : Monitored Servers - 4"));
        assertTrue(out, out.contains("edit FILESRV03\n[7] edit Infrastructure\n[8] edit No\n[9] edit Yes\n"));
        assertTrue(out, out.contains("edit SQLDR04\n[15] edit Production\n[16] edit Yes\n[17] edit No\n"));

        // A fresh run with the server stopped, so the grid request fails; only the output after
        // the esc that follows it is checked.
        ConsoleRun.prepare(0, true);
        ConsoleRun.server.stop();
        out = ConsoleRun.runLoggedOn("wait 10\nkey esc\nmenu List Monitored Servers\nwait 10\nkey esc");
        out = after(after(out, "menu List Monitored Servers"), "key esc");
        assertTrue(out, out.contains("== frmListMonitoredServers"));
        assertFalse(out, out.contains("SqlmmWaitingScreen"));
    }

    /**
     * J9: unticking servers and saving stops monitoring them (declining the unsaved-changes question keeps the screen),
     * and so does a second Save in the same screen; the main form then shows no tile for them, and its Close goes
     * back to the logon screen.
     */
    @Test
    public void addRemoveServersSavesARemoval() throws Exception {
        ConsoleRun.prepare(0, true);
        // Unticking rows 5 and 9 and then pressing esc raises the unsaved-changes question, and
        // choose 1 declines it; the second Save unticks row 7, so 4 servers drop to 2 and then 1.
        String out = ConsoleRun.runLoggedOn("wait 10\nmenu Add/Remove Servers\nwait 10\nfocus 5\ncheck\nfocus 9\ncheck\nkey esc\n"
                + "choose 1\nmenu Save\nwait 10\nkey esc\nfocus 7\ncheck\nmenu Save\nwait 10\nkey esc\nmenu Close\nmenu Refresh\n"
                + "wait 10\nmenu Close");
        assertTrue(out, after(out, "choose 1").contains("== frmAddRemoveServers"));
        // after finds the first Save, whose message must say 2; the slice after focus 7 holds the
        // second Save.
        assertTrue(out, after(out, "menu Save").contains("You are now monitoring 2 machines."));
        assertTrue(out, after(out, "focus 7").contains("You are now monitoring 1 machines."));
        String tiles = after(out, "menu Refresh");
        assertTrue(tiles, tile(tiles, "9DatalogSpaceLow", "SQLPROD01"));
        assertFalse(tiles, tiles.contains("SQLDR04") || tiles.contains("SQLDEV02"));
        assertTrue(tiles, after(tiles, "menu Close").contains("== frmLogon"));
        // After the main form's Close the wrapper no longer holds the add/remove screen.
        assertNull(((SQLmm) Application.getApplication()).LogonScreen._app.getAddRemoveServerScreen());
    }

    /**
     * Add/remove rules: a letter jumps to the next server with it (wrapping to the top); an addition beyond the
     * licence is refused; Sort shows the grid in the order chosen.
     */
    @Test
    public void addRemoveServersJumpsByLetterRefusesAnAdditionBeyondTheLicenceAndSorts() throws Exception {
        ConsoleRun.prepare(0, true);
        // Two S presses and then F, which must wrap to the top; the server typed into row 16 and
        // ticked is one more than the licence allows.
        String out = ConsoleRun.runLoggedOn("wait 10\nmenu Add/Remove Servers\nwait 10\nkey S\nkey S\nkey F\n"
                + "focus 16\ntype NEWSRV06\nfocus 15\ncheck\nmenu Save\nwait 10\nkey esc\nwait 10\n"
                + "menu Sort\nfocus 4\nchoose 1\nfocus 7\nchoose 1\nfocus 8\nclick\nwait 10");
        assertTrue(out, after(out, "click").contains("[5]* checkbox [ ]\n[6] edit SQLTEST05\n[7] checkbox [x]\n[8] edit SQLPROD01\n"));
        assertTrue(out, after(out, "key S").contains("[7]* checkbox [x]\n[8] edit SQLDEV02"));
        assertTrue(out, after(out, "key F").contains("[5]* checkbox [x]\n[6] edit FILESRV03"));
        String save = after(out, "menu Save");
        assertTrue(save, save.contains("Server NEWSRV06 cannot be added: the number of monitored servers would exceed your license"));
        // After the refusal the grid is reloaded with SQLDR04 still ticked.
        assertTrue(save, after(save, "wait 10").contains("[9] checkbox [x]\n[10] edit SQLDR04\n"));
        assertFalse(save, after(save, "key esc").contains("NEWSRV06"));
    }

    /** J11: a non-SQL server gets the message; a SQL server its dynamic and fixed options. */
    @Test
    public void configurationShowsOptionsOrTheNonSqlMessage() throws Exception {
        ConsoleRun.prepare(0, true);
        // The first Configuration uses the tile focused at start, which is not a SQL server; focus
        // 11 moves to SQLPROD01.
        String out = ConsoleRun.runLoggedOn("wait 10\nmenu Configuration\nwait 10\nkey esc\nkey esc\nfocus 11\nmenu Configuration\nwait 10");
        String nonSql = after(out, "menu Configuration");
        assertTrue(nonSql, nonSql.contains("SQL Server is not running or server does not have SQL 2000 or SQL 2005."));
        String sql = after(out, "focus 11");
        assertTrue(sql, sql.contains("== frmConfiguration : SQL Configuration - SQLPROD01"));
        assertTrue(sql, sql.contains("label Dynamic options"));
        // Both values are Integer.MAX_VALUE.
        assertTrue(sql, sql.contains("edit max server memory (MB)\n[13] edit 2147483647\n[14] edit 2147483647\n"));
        assertTrue(sql, sql.contains("label Fixed options"));
        assertTrue(sql, sql.contains("edit remote access\n[26] edit 1\n[27] edit 1\n"));
    }

    /**
     * The lost-connection warning comes once CantConnectWarn seconds have passed without a good refresh (not at the
     * first failure with the default 300 s), and the next good refresh says the connection is back.
     */
    @Test
    public void lostConnectionIsWarnedAfterCantConnectWarnAndItsReturnReported() throws Exception {
        ConsoleRun.prepare(0, true);
        // With the default 300 s, one failed refresh within wait 10 must not warn.
        ConsoleRun.server.stop();
        String out = ConsoleRun.runLoggedOn("wait 10");
        assertFalse(out, out.contains("could be contacted"));
        // Called directly because @After only runs once, after the second run.
        closeMainForm();

        ConsoleRun.prepare(0, true);
        final int port = ConsoleRun.server.getPort();
        ConsoleRun.server.stop();
        Preferences pref = new Preferences("SQLmm");
        // 0 seconds, so the first failed refresh already warns.
        pref.put("CantConnectWarn", "0");
        pref.save();
        // The previous run's application; the thread waits for a new SQLmm whose LogonScreen is
        // already set.
        final Application before = Application.getApplication();
        // brings the server back, holding the event lock, as soon as the app counts itself disconnected
        Thread restart = new Thread() {
            public void run() {
                try {
                    while (true) {
                        Application now = Application.getApplication();
                        if (now != before && now instanceof SQLmm && ((SQLmm) now).LogonScreen != null) {
                            // Holding the event lock keeps the event thread from refreshing
                            // between the disconnected check and the restart, so the lost message
                            // comes before the server is back and the Refresh finds it up.
                            synchronized (Application.getEventLock()) {
                                if (!((SQLmm) now).LogonScreen._app.getIsConnected()) {
                                    // The same port, since the saved endpoint still names it.
                                    ConsoleRun.server = Main.start(port, 0, "");
                                    return;
                                }
                            }
                        }
                        Thread.sleep(10);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // A daemon, so the thread cannot keep the JVM alive if it never finds a disconnected app.
        restart.setDaemon(true);
        restart.start();
        out = ConsoleRun.runLoggedOn("wait 10\nkey esc\nmenu Refresh\nwait 10\nkey esc");
        String lost = out.substring(0, out.indexOf("> key esc"));
        assertTrue(lost, lost.contains("The last time the SQL mobile manager service could be contacted was at "));
        String back = after(out, "menu Refresh");
        assertTrue(back, back.contains("The connection to the SQL mobile manager service has been re-established."));
        assertTrue(back, tile(after(back, "key esc"), "9DatalogSpaceLow", "SQLPROD01"));
    }
}
