// Stand-in for the BlackBerry device API (net.rim.device.api.ui.container.FlowFieldManager): places its fields left to
// right, wrapping to a new line when the width is used up.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Manager;

public class FlowFieldManager extends Manager {
    public FlowFieldManager() {
        this(0L);
    }

    public FlowFieldManager(long style) {
        super(style);
    }

    protected void sublayout(int maxWidth, int maxHeight) {
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int width = 0;
        for (int i = 0; i < getFieldCount(); i++) {
            Field f = getField(i);
            int preferred = f.getPreferredWidth();
            layoutChild(f, preferred > 0 ? Math.min(maxWidth, preferred) : maxWidth, 0x3FFFFFFF);
            if (x > 0 && x + f.getWidth() > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            setPositionChild(f, x, y);
            x += f.getWidth();
            width = Math.max(width, x);
            lineHeight = Math.max(lineHeight, f.getHeight());
        }
        setExtent(Math.min(maxWidth, width), Math.min(maxHeight, y + lineHeight));
    }
}
