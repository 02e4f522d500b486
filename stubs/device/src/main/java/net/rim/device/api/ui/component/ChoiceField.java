// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.ChoiceField): a label and a selected choice.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public abstract class ChoiceField extends Field {
    private String label;
    private int size;
    private int selected;

    protected ChoiceField(String label, int numChoices, int initialIndex, long style) {
        super(style);
        this.label = label == null ? "" : label;
        this.size = numChoices;
        this.selected = initialIndex;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public abstract Object getChoice(int index);

    public int getSize() {
        return size;
    }

    protected void setSize(int size) {
        this.size = size;
        if (selected >= size) {
            selected = size > 0 ? 0 : -1;
        }
        if (selected < 0 && size > 0) {
            selected = 0;
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IllegalArgumentException("choice index " + index + " of " + size);
        }
        selected = index;
    }

    public boolean isFocusable() {
        return (getStyle() & NON_FOCUSABLE) == 0;
    }

    String selectedText() {
        Object choice = selected >= 0 && selected < size ? getChoice(selected) : null;
        return choice == null ? "" : choice.toString();
    }

    public int getPreferredWidth() {
        int widest = 0;
        for (int i = 0; i < size; i++) {
            Object choice = getChoice(i);
            widest = Math.max(widest, getFont().getAdvance(choice == null ? "" : choice.toString()));
        }
        return getFont().getAdvance(label) + widest + 8;
    }

    public int getPreferredHeight() {
        return getFont().getHeight();
    }

    protected void layout(int width, int height) {
        setExtent(width, Math.min(height, getPreferredHeight()));
    }

    protected void paint(Graphics graphics) {
        graphics.drawText(label, 0, 0);
        String text = selectedText();
        graphics.drawText(text, Math.max(getFont().getAdvance(label) + 8, getWidth() - getFont().getAdvance(text)), 0);
    }
}
