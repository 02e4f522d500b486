// Stand-in for the BlackBerry device API (net.rim.device.api.ui.container.HorizontalFieldManager): places its fields
// left to right at their own sizes.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Manager;

public class HorizontalFieldManager extends Manager {
    public HorizontalFieldManager() {
        this(0L);
    }

    public HorizontalFieldManager(long style) {
        super(style);
    }

    /** Each field gets its preferred width (at most what is left; with horizontal scrolling, what it wants). */
    protected void sublayout(int maxWidth, int maxHeight) {
        boolean scrolls = (getStyle() & HORIZONTAL_SCROLL) != 0;
        int x = 0;
        int height = 0;
        for (int i = 0; i < getFieldCount(); i++) {
            Field f = getField(i);
            x += f.getMarginLeft();
            int room = scrolls ? 0x3FFFFFFF : Math.max(0, maxWidth - x);
            int preferred = f.getPreferredWidth();
            layoutChild(f, preferred > 0 ? Math.min(room, preferred) : room,
                    maxHeight - f.getMarginTop() - f.getMarginBottom());
            setPositionChild(f, x, f.getMarginTop());
            x += f.getWidth() + f.getMarginRight();
            height = Math.max(height, f.getMarginTop() + f.getHeight() + f.getMarginBottom());
        }
        setExtent(Math.min(maxWidth, x), Math.min(maxHeight, height));
    }
}
