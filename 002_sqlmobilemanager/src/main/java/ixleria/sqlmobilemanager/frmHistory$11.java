package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.graph.SequentialGraph;

import net.rim.device.api.ui.MenuItem;

class frmHistory$11 extends MenuItem {

    private final frmHistory screen;

    frmHistory$11(frmHistory screen, String text, int ordinal, int priority) {
        super(text, ordinal, priority);
        this.screen = screen;
    }

    public void run() {
        String item = this.screen.choiceServers.getChoice(this.screen.choiceServers.getSelectedIndex()).toString();
        String graph = this.screen.choiceGraphType.getChoice(this.screen.choiceGraphType.getSelectedIndex()).toString();
        // Reference comparison: an in-place redraw happens only when both choices are the same
        // String objects stored as defaults; otherwise the data is reloaded.
        if (item == this.screen._defaultServer && graph == this.screen._defaultGraphType) {
            if (this.screen.graph instanceof SequentialGraph) {
                this.screen.highLevel = false;
                ((SequentialGraph) this.screen.graph).setShowHighLevel(false);
                this.screen.clearDetailsScreen();
                this.screen.populateNewGraph();
                this.screen.invalidate();
                return;
            }
            return;
        }
        this.screen._defaultServer = item;
        this.screen._defaultGraphType = graph;
        // Set before the refresh so the reloaded graph starts with high-level values hidden.
        this.screen.highLevel = false;
        this.screen._RefreshGD.run();
    }

    public String toString() {
        return "Hide High Level";
    }
}
