// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.PasswordEditField): an edit field shown as
// stars.
package net.rim.device.api.ui.component;

public class PasswordEditField extends BasicEditField {
    public PasswordEditField() {
        this("", "");
    }

    public PasswordEditField(String label, String initialValue) {
        this(label, initialValue, Integer.MAX_VALUE, 0L);
    }

    public PasswordEditField(String label, String initialValue, int maxNumChars, long style) {
        super(label, initialValue, maxNumChars, style);
    }

    protected String displayText() {
        StringBuffer stars = new StringBuffer();
        for (int i = 0; i < getTextLength(); i++) {
            stars.append('*');
        }
        return stars.toString();
    }
}
