// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.Menu): the items makeMenu adds, kept in
// ordinal order (items of equal ordinal in the order added).
package net.rim.device.api.ui.component;

import java.util.ArrayList;
import java.util.List;

import net.rim.device.api.ui.ContextMenu;
import net.rim.device.api.ui.MenuItem;

public class Menu {
    public static final int INSTANCE_CONTEXT = 65536;

    private final List<MenuItem> items = new ArrayList<>();

    public Menu() {
    }

    public void add(MenuItem item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getOrdinal() > item.getOrdinal()) {
            i--;
        }
        items.add(i, item);
    }

    /** A context menu's items join this menu. */
    public void add(ContextMenu contextMenu) {
        for (int i = 0; i < contextMenu.getSize(); i++) {
            add(contextMenu.getItem(i));
        }
    }

    public void deleteItem(int index) {
        items.remove(index);
    }

    public MenuItem getItem(int index) {
        return items.get(index);
    }

    public int getSize() {
        return items.size();
    }
}
