// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.LabelField): a line of text, focusable only
// when made so.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class LabelField extends Field {
    private String text;

    public LabelField() {
        this("", 0L);
    }

    public LabelField(Object text) {
        this(text, 0L);
    }

    public LabelField(Object text, long style) {
        super(style);
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(Object text) {
        this.text = text == null ? "" : text.toString();
    }

    public int getPreferredWidth() {
        return getFont().getAdvance(text);
    }

    public int getPreferredHeight() {
        return getFont().getHeight();
    }

    protected void layout(int width, int height) {
        setExtent(Math.min(width, getPreferredWidth()), Math.min(height, getPreferredHeight()));
    }

    protected void paint(Graphics graphics) {
        graphics.drawText(text, 0, 0);
    }

    public String toString() {
        return text;
    }
}
