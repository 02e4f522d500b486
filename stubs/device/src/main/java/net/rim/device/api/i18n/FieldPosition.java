// Stand-in for the BlackBerry device API: identifies a field of formatted output.
package net.rim.device.api.i18n;

public class FieldPosition {
    private final int field;

    public FieldPosition(int field) {
        this.field = field;
    }

    public int getField() {
        return field;
    }
}
