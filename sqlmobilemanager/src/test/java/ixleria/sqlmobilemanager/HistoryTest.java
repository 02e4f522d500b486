package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.controls.graph.BarGraph;
import ixleria.sqlmobilemanager.controls.graph.GraphData;
import ixleria.sqlmobilemanager.controls.graph.LineGraph;
import ixleria.sqlmobilemanager.net.data.CounterSample;
import ixleria.sqlmobilemanager.net.data.GetDetailsData;
import ixleria.sqlmobilemanager.net.data.Sample;
import ixleria.sqlmobilemanager.utilities.Preferences;

import java.time.LocalTime;

import org.junit.Test;

/** Counter history graphs (J24) and custom graphs (J25) on frmHistory, and the graph window they draw. */
public class HistoryTest {
    private static final String OPEN = "wait 10\nfocus 11\nmenu History\nwait 10\n";

    /** The time label of the second slot on the graph shown once the n-th such command (and its wait) ran. */
    private static LocalTime label(String out, String cmd, int n) {
        // Ends at the start of the n-th echo of cmd.
        int i = -1;
        while (n-- > 0) {
            i = out.indexOf(cmd, i + 1);
        }
        // Skipping one character keeps the search for the next prompt from matching the current
        // one.
        String s = out.substring(i + 1);
        int end = s.indexOf("\n> ");
        // end + 3 steps over "\n> ". Following waits are joined on, so the graph they let arrive
        // is counted as this command's.
        while (s.startsWith("wait", end + 3)) {
            end = s.indexOf("\n> ", end + 1);
        }
        // Takes the last graph printed before the end of this command's output.
        s = s.substring(s.lastIndexOf("[3] pane", end));
        // The time labels are on the line after the first row holding " | ". Their first five
        // characters parse as HH:mm.
        s = s.substring(s.indexOf('\n', s.indexOf(" | ") - 12) + 1).trim();
        return LocalTime.parse(s.substring(0, 5));
    }

    @Test
    public void historyGraphsPageToggleAndSwitch() throws Exception {
        ConsoleRun.prepare(0, true);
        String out = ConsoleRun.runLoggedOn(OPEN + "menu Previous\nwait 10\nmenu Previous\nmenu Previous\nwait 10\nmenu Previous\nwait 10\nmenu Next\n"
                + "menu Show High Level\nwait 10\nmenu Show Bar Graph\nmenu\nmenu Show Pie Graph\nmenu\n"
                + "focus 2\nchoose 8\nmenu Show Line Graph\nwait 10\nmenu");
        // The first page lies between the wait after opening History and the first Previous.
        String first = out.substring(out.indexOf("> wait 10", out.indexOf("> menu History")), out.indexOf("> menu Previous"));
        assertTrue(first, first.contains("choice Server: SQLPROD01") && first.contains("choice Type: CPU Context Switches"));
        assertTrue(first, first.contains("[3] pane 100\n      75\n      50\n      25\n"));
        assertTrue(first, first.contains("label Context Switches/sec"));
        // the newest 30 samples, 5 minutes apart, show their last 16; Previous past the first fetches 30 older,
        // the next pages within them, the one after adds the last 20 (end of history) and shows the start
        LocalTime t = label(out, "> menu History", 1);
        // A page is 16 samples 5 minutes apart, so one page back is 16 × 5 = 80 minutes.
        assertEquals(t.minusMinutes(80), label(out, "> menu Previous", 1));
        // The 80 samples in all (30 + 30 + 20) make five pages. Four pages back is 4 × 80 = 320
        // minutes, which is the start of history.
        assertEquals(t.minusMinutes(320), label(out, "> menu Previous", 3));
        // a further Previous finds no older samples and keeps the oldest page
        assertEquals(t.minusMinutes(320), label(out, "> menu Previous", 4));
        // Next moves one page forward from the oldest page: 320 − 80 = 240.
        assertEquals(t.minusMinutes(240), label(out, "> menu Next", 1));
        // the high level is drawn on the page shown, not on a new fetch of the newest samples
        assertEquals(t.minusMinutes(240), label(out, "> menu Show High Level", 1));
        String high = out.substring(out.indexOf("> menu Show High Level"));
        assertTrue(high, high.contains("label Context Switches/sec (high "));
        String bar = out.substring(out.indexOf("> menu Show Bar Graph"));
        assertTrue(bar, bar.contains(". Hide High Level\n  5. Show Line Graph\n  6. Show Pie Graph"));
        String pie = out.substring(out.indexOf("> menu Show Pie Graph"));
        assertTrue(pie, pie.contains("text Context Switches/sec") && pie.contains(". Show Bar Graph\n  4. Show Line Graph"));
        // Memory Allocation is drawn as a pie even with the line graph chosen
        String mem = out.substring(out.indexOf("> menu Show Line Graph"));
        assertTrue(mem, mem.contains("choice Type: Memory Allocation") && mem.contains("text Free Memory (KB)"));
        assertTrue(mem, mem.contains(". Show Bar Graph\n  4. Show Line Graph"));
    }

    @Test
    public void loadCustomGraphsReplacesStoredCounters() throws Exception {
        ConsoleRun.prepare(0, true);
        String node = "2127.0.0.1:" + ConsoleRun.server.getPort();
        Preferences counters = new Preferences("Counters" + node);
        counters.put(node + "\\999:::Gone:::Old counter", "999");
        counters.put(node + "\\998:::Older", "998");
        counters.save();
        String out = ConsoleRun.runLoggedOn(OPEN + "focus 2\nchoose 11\nmenu Refresh\nwait 10\n"
                + "menu Load Custom Graphs\nkey esc\nwait 10\nfocus 2\nchoose 12\nmenu Refresh\nwait 10");
        assertFalse(out, out.contains("! "));
        String old = out.substring(out.indexOf("> choose 11"), out.indexOf("> menu Load Custom Graphs"));
        assertTrue(old, old.contains("choice Type: Old counter") && old.contains("No valid data returned."));
        String loaded = out.substring(out.indexOf("> key esc"), out.indexOf("> focus 2", out.indexOf("> key esc")));
        assertTrue(loaded, loaded.contains("choice Type: CPU Context Switches") && loaded.contains("[3] pane 100"));
        String custom = out.substring(out.lastIndexOf("> wait 10"));
        assertTrue(custom, custom.contains("choice Type: Orders") && custom.contains("label Orders Processed/sec"));
        assertEquals("100", new Preferences("Counters" + node).get(node + "\\100:::Orders Processed/sec:::Orders"));
    }

    /** Exposes the window the graph draws. */
    static class Line extends LineGraph {
        /**
         * These copies of the protected window fields let the assertions read them.
         */
        String[] times, ticks;
        float[][] entries;
        float max;

        Line(GraphData gd) {
            super(gd, null);
            // Called here so the copies are filled once construction ends.
            retrieveData();
        }

        /**
         * Overriding means the copies are refreshed whenever the window is rebuilt, as getGraph
         * does after the offset changes.
         */
        protected void retrieveData() {
            super.retrieveData();
            times = timeLabels;
            ticks = yAxisLabels;
            entries = graphEntries;
            max = maxY;
        }
    }

    /**
     * Every series gets the same values, labelled t0, t1 and so on, and is named c0, c1 and so on.
     */
    private static GraphData data(int series, float... values) {
        CounterSample[] cs = new CounterSample[series];
        for (int i = 0; i < series; i++) {
            Sample[] s = new Sample[values.length];
            for (int j = 0; j < s.length; j++) {
                s[j] = new Sample("t" + j, values[j]);
            }
            cs[i] = new CounterSample();
            cs[i].setDescription("c" + i);
            cs[i].setSamples(s);
        }
        GetDetailsData gd = new GetDetailsData();
        gd.setIsDataReturned(true);
        gd.setCounterSamples(cs);
        return new GraphData(gd);
    }

    @Test
    public void sequentialGraphWindowAndOffset() {
        // All 40 samples are zero except index 23 (99) and index 39 (37).
        float[] forty = new float[40];
        forty[39] = 37;
        forty[23] = 99;
        Line line = new Line(data(1, forty));
        // the newest 16 of 40: the 99 before the window does not count, 37 tops the axis at 40
        assertEquals(24, line.getGraphStartOffset());
        assertEquals("t24", line.times[0]);
        assertEquals(37f, line.entries[0][15], 0f);
        assertEquals("40", line.ticks[0]);
        assertEquals("10", line.ticks[3]);
        assertEquals(4f, line.max, 0f);
        // fewer samples than slots start at 0; slots past the end and before the start are empty
        Line few = new Line(data(1, 1, 2, 3));
        assertEquals(0, few.getGraphStartOffset());
        assertNull(few.times[3]);
        // An offset of −2 shifts the samples two slots right: slots 0 and 1 are empty, t0 is in
        // slot 2, and the value 3 (t2) is in slot 4.
        few.setGraphStartOffset(-2);
        few.getGraph();
        assertNull(few.times[1]);
        assertEquals("t0", few.times[2]);
        assertEquals(3f, few.entries[0][4], 0f);
        // more than four series halve the bar graph's slots
        assertEquals(8, new BarGraph(data(5, forty), null).getXPerGraph());
        assertEquals(16, new BarGraph(data(4, forty), null).getXPerGraph());
    }
}
