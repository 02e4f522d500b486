// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.BasicEditField): an editable text field.
package net.rim.device.api.ui.component;

public class BasicEditField extends TextField {
    public BasicEditField() {
        this(0L);
    }

    public BasicEditField(long style) {
        this("", "", Integer.MAX_VALUE, style);
    }

    public BasicEditField(String label, String initialValue) {
        this(label, initialValue, Integer.MAX_VALUE, 0L);
    }

    public BasicEditField(String label, String initialValue, int maxNumChars, long style) {
        super(label, initialValue, maxNumChars, style);
    }
}
