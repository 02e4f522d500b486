// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.RadioButtonGroup): at most one selected.
package net.rim.device.api.ui.component;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonGroup {
    private final List<RadioButtonField> buttons = new ArrayList<>();

    public void add(RadioButtonField button) {
        buttons.add(button);
        button.setGroup(this);
        if (button.isSelected()) {
            selected(button);
        }
    }

    public void remove(RadioButtonField button) {
        buttons.remove(button);
    }

    public int getFieldCount() {
        return buttons.size();
    }

    public RadioButtonField getField(int index) {
        return buttons.get(index);
    }

    public int getSelectedIndex() {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIndex(int index) {
        buttons.get(index).setSelected(true);
    }

    /** Clears the other buttons once one is selected. */
    void selected(RadioButtonField button) {
        for (RadioButtonField b : buttons) {
            if (b != button && b.isSelected()) {
                b.setSelected(false);
            }
        }
    }
}
