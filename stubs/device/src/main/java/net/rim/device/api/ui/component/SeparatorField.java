// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.SeparatorField): a line across.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class SeparatorField extends Field {
    public SeparatorField() {
        this(0L);
    }

    public SeparatorField(long style) {
        super(style);
    }

    public int getPreferredHeight() {
        return 2;
    }

    protected void layout(int width, int height) {
        setExtent(width, Math.min(height, 2));
    }
}
