/*
 * Drives the Actions screen through text scripts that ConsoleRun runs against the logged-on app,
 * then checks the printed output with plain substring and regex tests. run() puts OPEN in front of
 * each script, and after() cuts the output down to what follows the last echo of one command, so
 * every assertion reads only the screens that command produced. Most scripts move the focus to
 * numbered fields, choose list items, type and invoke menus. One test skips the console and feeds
 * a ProcessAppEvent straight to a stub ApplicationWrapper to record the dialog and hourglass
 * calls.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.GetMoreRowsData;
import ixleria.sqlmobilemanager.net.events.AppEvent;

import org.junit.Test;

/** The Actions screen (J26-J29) on SQLPROD01, opened from the main form behind the licence check. */
public class ActionsTest {
    /**
     * This prefix goes before every script run() sends, so a test's own commands start after its
     * final wait.
     */
    private static final String OPEN = "wait 10\nfocus 11\nmenu Actions\nwait 10\n";
    /**
     * The query asks for 60 rows and field 106 is then clicked; the first test's pattern expects a
     * "More..." edit at field 106, so the click is what fetches the next page.
     */
    private static final String PAGED = "focus 5\ntype select top 60 counter_id, sample_value from counter_sample\n"
            + "menu Execute\nwait 10\nfocus 106\nclick\nwait 10\n";

    /**
     * Calls ConsoleRun.prepare(0, true) before every run, then returns everything printed for OPEN
     * plus the script.
     */
    private static String run(String script) throws Exception {
        ConsoleRun.prepare(0, true);
        return ConsoleRun.runLoggedOn(OPEN + script);
    }

    /**
     * lastIndexOf makes a repeated command such as "menu Execute" resolve to its final echo; a
     * command that was never echoed gives -1, and substring then throws.
     */
    private static String after(String out, String command) {
        return out.substring(out.lastIndexOf("> " + command));
    }

    @Test
    public void runsSqlPagesItAndRunsPreparedSql() throws Exception {
        String out = run(PAGED + "focus 2\nchoose 14\nmenu Execute\nwait 10");
        // Between the first "> menu Execute" and "> focus 106" lies only the output of the paged
        // query, before More... is clicked.
        String first = out.substring(out.indexOf("> menu Execute"), out.indexOf("> focus 106"));
        // (?s) lets .* cross line breaks; the pattern wants a millisecond timing on the Query
        // label, the counter_id heading at field 6 and More... at field 106.
        assertTrue(out, first.matches("(?s).*edit Query: \\(\\d+ ms\\).*\\[6\\] edit counter_id.*\\[106\\] edit More\\.\\.\\..*"));
        assertTrue(out, after(out, "click").contains("[128] edit (60 row(s) affected)"));
        // The last "menu Execute" is the one after choose 14, so this slice holds only the
        // prepared SQL's reply.
        String prepared = after(out, "menu Execute");
        assertTrue(out, prepared.contains("edit exec sp_databases") && prepared.contains("[9] edit Inventory"));
    }

    @Test
    public void runsNtCommandTemplate() throws Exception {
        String out = after(run("focus 2\nchoose 57\nmenu Execute\nwait 10"), "menu Execute");
        assertTrue(out, out.contains("choice Action: ListrunningNTServices_cct") && out.contains("edit net start"));
        assertTrue(out, out.contains("edit These Windows services are started:") && out.contains("edit SQLSERVERAGENT"));
    }

    @Test
    public void stopsAndStartsSqlServer() throws Exception {
        // Each "choose 0" right after "menu Execute" answers the dialog that follows; "select 1"
        // is run between the stop and the start to catch the stopped-server message.
        String out = run("focus 2\nchoose 4\nmenu Execute\nchoose 0\nwait 10\nchoose 0\nfocus 5\ntype select 1\nmenu Execute\nwait 10\n"
                + "key esc\nfocus 2\nchoose 5\nmenu Execute\nchoose 0\nwait 10");
        assertTrue(out, out.contains("edit The SQL Server service on SQLPROD01 is now stopped."));
        assertTrue(out, after(out, "type select 1").contains("edit SQL Server is not running on SQLPROD01."));
        assertTrue(out, after(out, "choose 5").contains("edit The SQL Server service on SQLPROD01 is now running."));
    }

    @Test
    public void savesReusesAndDeletesScript() throws Exception {
        String out = run("focus 5\ntype select 1\nctx Save Script As\ntype One\nkey enter\nfocus 2\nchoose 0\nchoose 61\nfocus 5\n"
                + "type select 2\nctx Save\nfocus 2\nchoose 0\nchoose 61\nfocus 5\nctx Delete Script\nchoose 0\nfocus 2\nchoose 61");
        // The script saved as "One" shows up in the Action list with a "_cbp" suffix.
        assertTrue(out, after(out, "key enter").contains("choice Action: One_cbp"));
        assertTrue(out, after(out, "ctx Save").contains("[5] edit select 2"));
        assertTrue(out, after(out, "ctx Delete Script").contains("choice Action: Run Adhoc TSQL\n[3] choice DB: Inventory\n[4] edit Query:\n[5]* edit\n"));
        // Choice 61 held the saved script; once it is deleted, the list has no entry 61 left.
        assertTrue(out, after(out, "choose 61").contains("? no choice 61"));
    }

    @Test
    public void parseChecksWithoutRunningAndErrorsShowTheDatabaseMessage() throws Exception {
        String out = run("focus 5\ntype delete from databases\nctx Parse\nwait 10\ntype update databases set name = name\nctx Parse\nwait 10\n"
                + "type select nam from databases\nctx Parse\nwait 10\n"
                + "key esc\ntype selec name from databases\nctx Parse\nwait 10\nkey esc\n"
                + "type select count(*) from databases\nmenu Execute\nwait 10\ntype select * from nosuch\nmenu Execute\nwait 10");
        assertTrue(out, after(out, "type delete from databases").contains("edit The command(s) completed successfully."));
        assertTrue(out, after(out, "type update databases").contains("edit The command(s) completed successfully."));
        assertTrue(out, after(out, "type select nam").contains("edit Column \"nam\" not found"));
        assertTrue(out, after(out, "type selec name").contains("edit Syntax error in SQL statement"));
        // Parse ran the delete earlier in this same script, so this count of 14 is how the test
        // checks that parsing removed no rows.
        assertTrue(out, after(out, "type select count(*)").contains("[6] edit 14"));
        assertTrue(out, after(out, "type select * from nosuch").contains("edit Table \"nosuch\" not found"));
    }

    @Test
    public void moreRowsKeepHeadingsAndFocusThenClear() throws Exception {
        // Two statements give two result sets: 48 counter rows with More... at field 55, then the
        // SQLDEV02 names, whose heading is expected at field 56.
        String out = run("focus 5\ntype select top 48 counter_id from counter_sample; select name from databases where server_name = 'SQLDEV02'\n"
                + "menu Execute\nwait 10\nfocus 55\nclick\nwait 10\nfocus 56\nfocus 6\nfocus 2\nchoose 1");
        assertTrue(out, after(out, "click").contains("[54]* edit"));
        assertTrue(out, after(out, "click").contains("[56] edit name"));
        // Headings (56, and 6 for the first set) must refuse the focus.
        assertTrue(out, out.contains("? field 56 cannot take the focus") && out.contains("? field 6 cannot take the focus"));
        // Choosing action 1 must clear the old results, so no SalesDev row is left.
        assertFalse(out, after(out, "choose 1").contains("edit SalesDev"));
    }

    /** A "More..." the server refuses shows its message and takes the hourglass down. */
    @Test
    public void refusedMoreRowsRemovesTheHourglass() throws Exception {
        ConsoleRun.prepare(0, true);
        final String[] shown = new String[1];
        // Dialog stores the message and HourglassRemove appends to it, so the expected string
        // shows both were called, and in that order.
        ApplicationWrapper app = new ApplicationWrapper() {
            public void Dialog(String message) {
                shown[0] = message;
            }

            public void HourglassRemove() {
                shown[0] += " (hourglass removed)";
            }
        };
        GetMoreRowsData more = new GetMoreRowsData();
        more.setException(new CDBAException(4, "There are no more rows to fetch."));
        // run() is called directly on this thread, so shown[0] is already set by the assertion.
        new ProcessAppEvent(new AppEvent(app, more, 20), app).run();
        assertEquals("There are no more rows to fetch. (hourglass removed)", shown[0]);
    }

    @Test
    public void refusedConfirmationsSendNothing() throws Exception {
        String out = run("focus 2\nchoose 4\nmenu Execute\nchoose 1\nchoose 3\nmenu Execute\nchoose 0\nchoose 1\n"
                + "choose 0\nfocus 5\ntype select 1 as one\nmenu Execute\nwait 10");
        // With both confirmations refused (choose 1), no SqlmmWaitingScreen may be printed before
        // the final query is typed.
        assertFalse(out, out.substring(out.indexOf("> menu Execute"), out.indexOf("> type select 1")).contains("SqlmmWaitingScreen"));
        assertTrue(out, after(out, "menu Execute").contains("[6] edit one"));
    }
}
