// Stand-in for the BlackBerry device API (net.rim.device.api.ui.container.PopupScreen): a screen sized to its fields,
// centred on the display.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;

public class PopupScreen extends Screen {
    private static final int BORDER = 8;

    public PopupScreen(Manager delegate) {
        this(delegate, 0L);
    }

    public PopupScreen(Manager delegate, long style) {
        super(delegate, style);
    }

    protected void sublayout(int width, int height) {
        Manager delegate = getDelegate();
        layoutChild(delegate, width - 2 * BORDER, height - 2 * BORDER);
        setPositionChild(delegate, BORDER, BORDER);
        int w = delegate.getWidth() + 2 * BORDER;
        int h = delegate.getHeight() + 2 * BORDER;
        setExtent(w, h);
        setPosition((width - w) / 2, (height - h) / 2);
    }
}
