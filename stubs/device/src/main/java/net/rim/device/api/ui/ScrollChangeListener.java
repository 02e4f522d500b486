// Stand-in for the BlackBerry device API (net.rim.device.api.ui.ScrollChangeListener).
package net.rim.device.api.ui;

public interface ScrollChangeListener {
    void scrollChanged(Manager manager, int newHorizontalScroll, int newVerticalScroll);
}
