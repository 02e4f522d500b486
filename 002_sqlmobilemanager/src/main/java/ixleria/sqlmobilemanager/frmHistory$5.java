package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.graph.BarGraph;
import ixleria.sqlmobilemanager.controls.graph.SequentialGraph;

import net.rim.device.api.ui.MenuItem;

class frmHistory$5 extends MenuItem {

    private final frmHistory screen;

    frmHistory$5(frmHistory screen, String text, int ordinal, int priority) {
        super(text, ordinal, priority);
        this.screen = screen;
    }

    public void run() {
        // Graph type 1 is recorded for the app before the branch, so it is stored whether the
        // graph is rebuilt here or after a refresh.
        this.screen._app.setHistoryScreenGraphType(1);
        String item = this.screen.choiceServers.getChoice(this.screen.choiceServers.getSelectedIndex()).toString();
        String graph = this.screen.choiceGraphType.getChoice(this.screen.choiceGraphType.getSelectedIndex()).toString();
        if (item == this.screen._defaultServer && graph == this.screen._defaultGraphType) {
            if (this.screen.graph instanceof SequentialGraph) {
                // The high-level flag is read from the outgoing graph so the new bar graph keeps
                // the same setting; a non-sequential graph leaves the flag unchanged.
                this.screen.highLevel = ((SequentialGraph) this.screen.graph).getShowHighLevel();
            }
            this.screen.clearDetailsScreen();
            this.screen.graph = new BarGraph(this.screen.graphData, this.screen._app);
            ((SequentialGraph) this.screen.graph).setShowHighLevel(this.screen.highLevel);
            this.screen.populateNewGraph();
            this.screen.invalidate();
            return;
        }
        // A different server or graph type needs fresh data, so the defaults are updated and the
        // refresh rebuilds the graph.
        this.screen._defaultServer = item;
        this.screen._defaultGraphType = graph;
        this.screen._RefreshGD.run();
    }

    public String toString() {
        return "Show Bar Graph";
    }
}
