// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.EditField): an editable text field.
package net.rim.device.api.ui.component;

public class EditField extends BasicEditField {
    public EditField() {
        this(0L);
    }

    public EditField(long style) {
        this("", "", Integer.MAX_VALUE, style);
    }

    public EditField(String label, String initialValue) {
        this(label, initialValue, Integer.MAX_VALUE, 0L);
    }

    public EditField(String label, String initialValue, int maxNumChars, long style) {
        super(label, initialValue, maxNumChars, style);
    }
}
