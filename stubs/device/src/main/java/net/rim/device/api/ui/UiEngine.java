// Stand-in for the BlackBerry device API (net.rim.device.api.ui.UiEngine): the screen stack calls the app makes.
package net.rim.device.api.ui;

public interface UiEngine {
    void pushScreen(Screen screen);

    void queueStatus(Screen screen, int priority, boolean inputRequired);
}
