// Stand-in for the BlackBerry device API (net.rim.device.api.ui.MenuItem): a menu entry; its label is toString(),
// menus are ordered by ordinal. Only the two constructors the app calls exist, so that
// new MenuItem(null, 0, 110, 10) stays unambiguous.
package net.rim.device.api.ui;

import net.rim.device.api.i18n.ResourceBundle;

public abstract class MenuItem implements Runnable {
    private final String text;
    private final int ordinal;
    private final int priority;

    public MenuItem(String text, int ordinal, int priority) {
        this.text = text;
        this.ordinal = ordinal;
        this.priority = priority;
    }

    public MenuItem(ResourceBundle bundle, int id, int ordinal, int priority) {
        this(bundle == null ? null : bundle.getString(id), ordinal, priority);
    }

    public int getOrdinal() {
        return ordinal;
    }

    public int getPriority() {
        return priority;
    }

    public abstract void run();

    public String toString() {
        return text == null ? "" : text;
    }
}
