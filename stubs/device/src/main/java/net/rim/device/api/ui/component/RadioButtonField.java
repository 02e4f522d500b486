// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.RadioButtonField): selecting one clears
// the others of its group; a click selects it and tells the change listener.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class RadioButtonField extends Field {
    private String label;
    private RadioButtonGroup group;
    private boolean selected;

    public RadioButtonField() {
        this("");
    }

    public RadioButtonField(String label) {
        this(label, null, false, 0L);
    }

    public RadioButtonField(String label, RadioButtonGroup group, boolean selected) {
        this(label, group, selected, 0L);
    }

    public RadioButtonField(String label, RadioButtonGroup group, boolean selected, long style) {
        super(style);
        this.label = label == null ? "" : label;
        this.selected = selected;
        if (group != null) {
            group.add(this);
        }
    }

    public String getLabel() {
        return label;
    }

    public RadioButtonGroup getGroup() {
        return group;
    }

    void setGroup(RadioButtonGroup group) {
        this.group = group;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected && group != null) {
            group.selected(this);
        }
    }

    /** The user's choice of this button. */
    private void choose() {
        setSelected(true);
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

    /**
     * Draws only the label, leaving a gap one font height plus 4 pixels wide at the left; unlike
     * the device field, no radio bullet is drawn in that gap.
     */
    protected void paint(Graphics graphics) {
        graphics.drawText(label, getFont().getHeight() + 4, 0);
    }

    protected boolean trackwheelClick(int status, int time) {
        choose();
        return true;
    }

    protected boolean keyChar(char key, int status, int time) {
        if (key == ' ') {
            choose();
            return true;
        }
        return false;
    }
}
