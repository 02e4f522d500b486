// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.ButtonField): a click (or Enter) tells the
// change listener.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class ButtonField extends Field {
    private String label;

    public ButtonField() {
        this("", 0L);
    }

    public ButtonField(long style) {
        this("", style);
    }

    public ButtonField(String label) {
        this(label, 0L);
    }

    public ButtonField(String label, long style) {
        super(style);
        this.label = label == null ? "" : label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public boolean isFocusable() {
        return (getStyle() & NON_FOCUSABLE) == 0;
    }

    public int getPreferredWidth() {
        return getFont().getAdvance(label) + 16;
    }

    public int getPreferredHeight() {
        return getFont().getHeight() + 8;
    }

    protected void paint(Graphics graphics) {
        graphics.drawText(label, 8, 4);
    }

    protected boolean trackwheelClick(int status, int time) {
        fieldChangeNotify(0);
        return true;
    }

    protected boolean keyChar(char key, int status, int time) {
        if (key == '\n' || key == ' ') {
            fieldChangeNotify(0);
            return true;
        }
        return false;
    }
}
