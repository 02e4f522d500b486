// Stand-in for the BlackBerry device API (net.rim.device.api.ui.FieldChangeListener).
package net.rim.device.api.ui;

public interface FieldChangeListener {
    void fieldChanged(Field field, int context);
}
