// Stand-in for the BlackBerry device API (net.rim.device.api.ui.Ui): gives the UI engine, here the running UiApplication.
package net.rim.device.api.ui;

public final class Ui {
    private Ui() {
    }

    public static UiEngine getUiEngine() {
        return UiApplication.getUiApplication();
    }
}
