// Stand-in for the BlackBerry device API (net.rim.device.api.ui.container.VerticalFieldManager): stacks its fields
// top to bottom at their own sizes.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Manager;

public class VerticalFieldManager extends Manager {
    public VerticalFieldManager() {
        this(0L);
    }

    public VerticalFieldManager(long style) {
        super(style);
    }

    /** Each field gets the full width; with vertical scrolling, as much height as it wants. */
    protected void sublayout(int maxWidth, int maxHeight) {
        boolean scrolls = (getStyle() & VERTICAL_SCROLL) != 0;
        int y = 0;
        int width = 0;
        for (int i = 0; i < getFieldCount(); i++) {
            Field f = getField(i);
            y += f.getMarginTop();
            layoutChild(f, maxWidth - f.getMarginLeft() - f.getMarginRight(),
                    scrolls ? 0x3FFFFFFF : Math.max(0, maxHeight - y));
            setPositionChild(f, f.getMarginLeft(), y);
            y += f.getHeight() + f.getMarginBottom();
            width = Math.max(width, f.getMarginLeft() + f.getWidth() + f.getMarginRight());
        }
        setExtent(Math.min(maxWidth, width), Math.min(maxHeight, y));
    }
}
