// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.TextField): a label and a text. Typed
// characters (keyChar) edit the text and tell the change listener; toString() is the label and the text, as on the device.
package net.rim.device.api.ui.component;

import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class TextField extends Field {
    private String label;
    private StringBuffer text = new StringBuffer();
    private int maxSize;
    private int cursor;

    public TextField() {
        this(0L);
    }

    public TextField(long style) {
        this("", "", Integer.MAX_VALUE, style);
    }

    TextField(String label, String initialValue, int maxNumChars, long style) {
        super(style);
        this.label = label == null ? "" : label;
        this.maxSize = maxNumChars;
        this.text = new StringBuffer(initialValue == null ? "" : initialValue);
        this.cursor = text.length();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public String getText() {
        return text.toString();
    }

    public void setText(String value) {
        text = new StringBuffer(value == null ? "" : value);
        cursor = text.length();
    }

    public int getTextLength() {
        return text.length();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getCursorPosition() {
        return cursor;
    }

    public void setCursorPosition(int offset) {
        cursor = Math.max(0, Math.min(offset, text.length()));
    }

    public boolean isFocusable() {
        return (getStyle() & NON_FOCUSABLE) == 0;
    }

    /** The text as the screen shows it (a password field shows stars). */
    protected String displayText() {
        return getText();
    }

    public int getPreferredWidth() {
        return getFont().getAdvance(label + displayText());
    }

    public int getPreferredHeight() {
        int lines = 1;
        String t = getText();
        for (int i = 0; i < t.length(); i++) {
            if (t.charAt(i) == '\n') {
                lines++;
            }
        }
        return lines * getFont().getHeight();
    }

    /** Text fields take the width they are offered. */
    protected void layout(int width, int height) {
        setExtent(width, Math.min(height, getPreferredHeight()));
    }

    protected void paint(Graphics graphics) {
        int x = graphics.drawText(label, 0, 0);
        int y = 0;
        String[] lines = displayText().split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            graphics.drawText(lines[i], i == 0 ? x : 0, y);
            y += getFont().getHeight();
        }
    }

    /** Typing: printable characters are inserted at the cursor, backspace deletes; the change listener is told. */
    protected boolean keyChar(char key, int status, int time) {
        if (!isEditable()) {
            return false;
        }
        if (key == Characters.BACKSPACE) {
            if (cursor > 0) {
                text.deleteCharAt(--cursor);
                changed();
            }
            return true;
        }
        if (key < ' ' || key == 127) {
            return false;
        }
        if (text.length() >= maxSize) {
            return true;
        }
        text.insert(cursor++, key);
        changed();
        return true;
    }

    private void changed() {
        setDirty(true);
        fieldChangeNotify(0);
    }

    public String toString() {
        return label + getText();
    }
}
