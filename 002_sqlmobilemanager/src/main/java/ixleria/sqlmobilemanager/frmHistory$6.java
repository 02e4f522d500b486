package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.graph.LineGraph;
import ixleria.sqlmobilemanager.controls.graph.SequentialGraph;

import net.rim.device.api.ui.MenuItem;

class frmHistory$6 extends MenuItem {

    private final frmHistory screen;

    frmHistory$6(frmHistory screen, String text, int ordinal, int priority) {
        super(text, ordinal, priority);
        this.screen = screen;
    }

    public void run() {
        // Graph type 0 is recorded for the app before the branch, so it holds for both the
        // in-place rebuild and the refresh path.
        this.screen._app.setHistoryScreenGraphType(0);
        String item = this.screen.choiceServers.getChoice(this.screen.choiceServers.getSelectedIndex()).toString();
        String graph = this.screen.choiceGraphType.getChoice(this.screen.choiceGraphType.getSelectedIndex()).toString();
        if (item == this.screen._defaultServer && graph == this.screen._defaultGraphType) {
            if (this.screen.graph instanceof SequentialGraph) {
                // The flag is captured before the old graph is replaced so the new line graph
                // keeps the same high-level setting.
                this.screen.highLevel = ((SequentialGraph) this.screen.graph).getShowHighLevel();
            }
            this.screen.clearDetailsScreen();
            this.screen.graph = new LineGraph(this.screen.graphData, this.screen._app);
            ((SequentialGraph) this.screen.graph).setShowHighLevel(this.screen.highLevel);
            this.screen.populateNewGraph();
            this.screen.invalidate();
            return;
        }
        // New selections need fresh data; updating the defaults first lets the next menu action
        // take the in-place path.
        this.screen._defaultServer = item;
        this.screen._defaultGraphType = graph;
        this.screen._RefreshGD.run();
    }

    public String toString() {
        return "Show Line Graph";
    }
}
