// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.ListField): rows drawn by the callback's
// drawListRow, one row height apart; a selected row.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class ListField extends Field {
    private ListFieldCallback callback;
    private int size;
    private int selected;
    private int rowHeight = 20;

    public ListField() {
        this(0, 0L);
    }

    public ListField(int numRows) {
        this(numRows, 0L);
    }

    public ListField(int numRows, long style) {
        super(style);
        this.size = numRows;
        this.selected = numRows > 0 ? 0 : -1;
    }

    public ListFieldCallback getCallback() {
        return callback;
    }

    public void setCallback(ListFieldCallback callback) {
        this.callback = callback;
    }

    public int getSize() {
        return size;
    }

    public void insert(int index) {
        size++;
        if (selected < 0) {
            selected = 0;
        } else if (index <= selected && size > 1) {
            selected++;
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        selected = index;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void invalidate(int index) {
        invalidate(0, index * rowHeight, getWidth(), rowHeight);
    }

    public boolean isFocusable() {
        return (getStyle() & NON_FOCUSABLE) == 0;
    }

    public int getPreferredWidth() {
        return callback == null ? 0 : callback.getPreferredWidth(this);
    }

    public int getPreferredHeight() {
        return size * rowHeight;
    }

    protected void layout(int width, int height) {
        setExtent(width, Math.min(height, getPreferredHeight()));
    }

    protected void paint(Graphics graphics) {
        if (callback == null) {
            return;
        }
        for (int i = 0; i < size; i++) {
            callback.drawListRow(this, graphics, i, i * rowHeight, getWidth());
        }
    }

    /** Moving the focus inside the list moves the selection; what is left over leaves the list. */
    protected int moveFocus(int amount, int status, int time) {
        int target = selected + amount;
        if (target < 0) {
            selected = 0;
            return target;
        }
        if (target >= size) {
            selected = size - 1;
            return target - (size - 1);
        }
        selected = target;
        return 0;
    }
}
