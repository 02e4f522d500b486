// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.CheckboxField): a click or space toggles it
// and tells the change listener.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class CheckboxField extends Field {
    private String label;
    private boolean checked;

    public CheckboxField() {
        this("", false, 0L);
    }

    public CheckboxField(String label, boolean checked) {
        this(label, checked, 0L);
    }

    public CheckboxField(String label, boolean checked, long style) {
        super(style);
        this.label = label == null ? "" : label;
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * Sets the state without telling the change listener in this stub, unlike BlackBerry's
     * CheckboxField, which calls fieldChanged with the PROGRAMMATIC context.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The user's toggle: changes the state and tells the change listener. */
    private void toggle() {
        checked = !checked;
        setDirty(true);
        fieldChangeNotify(0);
    }

    public boolean isFocusable() {
        return (getStyle() & NON_FOCUSABLE) == 0;
    }

    public int getPreferredWidth() {
        return getFont().getHeight() + 4 + getFont().getAdvance(label);
    }

    public int getPreferredHeight() {
        return getFont().getHeight();
    }

    protected void paint(Graphics graphics) {
        graphics.drawText(label, getFont().getHeight() + 4, 0);
    }

    protected boolean trackwheelClick(int status, int time) {
        toggle();
        return true;
    }

    protected boolean keyChar(char key, int status, int time) {
        if (key == ' ') {
            toggle();
            return true;
        }
        return false;
    }
}
