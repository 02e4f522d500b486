package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.graph.SequentialGraph;

import net.rim.device.api.ui.MenuItem;

class frmHistory$10 extends MenuItem {

    private final frmHistory screen;

    frmHistory$10(frmHistory screen, String text, int ordinal, int priority) {
        super(text, ordinal, priority);
        this.screen = screen;
    }

    public void run() {
        String item = this.screen.choiceServers.getChoice(this.screen.choiceServers.getSelectedIndex()).toString();
        String graph = this.screen.choiceGraphType.getChoice(this.screen.choiceGraphType.getSelectedIndex()).toString();
        // Reference comparison, not equals: the current graph is only redrawn in place when both
        // selections are the very String objects stored as the last-loaded defaults; any other
        // object triggers a full reload.
        if (item == this.screen._defaultServer && graph == this.screen._defaultGraphType) {
            if (this.screen.graph instanceof SequentialGraph) {
                this.screen.highLevel = true;
                ((SequentialGraph) this.screen.graph).setShowHighLevel(true);
                this.screen.clearDetailsScreen();
                this.screen.populateNewGraph();
                this.screen.invalidate();
                return;
            }
            return;
        }
        this.screen._defaultServer = item;
        this.screen._defaultGraphType = graph;
        // Set before the refresh so the reloaded graph starts with high-level values shown.
        this.screen.highLevel = true;
        this.screen._RefreshGD.run();
    }

    public String toString() {
        return "Show High Level";
    }
}
