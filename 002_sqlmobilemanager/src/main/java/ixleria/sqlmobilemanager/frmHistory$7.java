package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.graph.PieGraph;
import ixleria.sqlmobilemanager.controls.graph.SequentialGraph;

import net.rim.device.api.ui.MenuItem;

class frmHistory$7 extends MenuItem {

    private final frmHistory screen;

    frmHistory$7(frmHistory screen, String text, int ordinal, int priority) {
        super(text, ordinal, priority);
        this.screen = screen;
    }

    public void run() {
        // Graph type 2 is recorded for the app before the branch, covering both the rebuild and
        // the refresh path.
        this.screen._app.setHistoryScreenGraphType(2);
        String item = this.screen.choiceServers.getChoice(this.screen.choiceServers.getSelectedIndex()).toString();
        String graph = this.screen.choiceGraphType.getChoice(this.screen.choiceGraphType.getSelectedIndex()).toString();
        if (item == this.screen._defaultServer && graph == this.screen._defaultGraphType) {
            // The flag is still captured from a sequential graph so that switching back to bar or
            // line restores it; the pie graph itself is given no high-level setting.
            if (this.screen.graph instanceof SequentialGraph) {
                this.screen.highLevel = ((SequentialGraph) this.screen.graph).getShowHighLevel();
            }
            this.screen.clearDetailsScreen();
            this.screen.graph = new PieGraph(this.screen.graphData, this.screen._app);
            this.screen.populateNewGraph();
            this.screen.invalidate();
            return;
        }
        // New selections need fresh data, so the defaults are updated and the refresh rebuilds the
        // graph.
        this.screen._defaultServer = item;
        this.screen._defaultGraphType = graph;
        this.screen._RefreshGD.run();
    }

    public String toString() {
        return "Show Pie Graph";
    }
}
