// Stand-in for the BlackBerry device API (net.rim.device.api.ui.ContextMenu): the items a field offers, made by
// Field.getContextMenu() through makeContextMenu.
package net.rim.device.api.ui;

import java.util.ArrayList;
import java.util.List;

public final class ContextMenu {
    private final List<MenuItem> items = new ArrayList<>();
    private int defaultIndex = -1;

    ContextMenu() {
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    public int getSize() {
        return items.size();
    }

    public MenuItem getItem(int index) {
        return items.get(index);
    }

    /** -1 (or any index outside the menu) clears the default. */
    public void setDefault(int index) {
        defaultIndex = index;
    }

    public MenuItem getDefaultItem() {
        return defaultIndex >= 0 && defaultIndex < items.size() ? items.get(defaultIndex) : null;
    }
}
