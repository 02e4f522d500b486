// Stand-in for the BlackBerry device API (net.rim.device.api.ui.container.FullScreen): a screen filling the display.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;

public class FullScreen extends Screen {
    public FullScreen() {
        this(new VerticalFieldManager(), 0L);
    }

    public FullScreen(long style) {
        this(new VerticalFieldManager(), style);
    }

    public FullScreen(Manager delegate, long style) {
        super(delegate, style);
    }
}
