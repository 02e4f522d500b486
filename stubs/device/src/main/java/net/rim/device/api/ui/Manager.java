// Stand-in for the BlackBerry device API (net.rim.device.api.ui.Manager): holds child fields, lays them out through
// sublayout, paints them, and passes input to the child holding the focus.
// Deviation from the real API the app needs: getHorizontalScroll() is not final.
package net.rim.device.api.ui;

import java.util.ArrayList;
import java.util.List;

public abstract class Manager extends Field {
    public static final long VERTICAL_SCROLL = 0x1000000000000L;
    public static final long HORIZONTAL_SCROLL = 0x4000000000000L;

    final List<Field> fields = new ArrayList<>();
    private int horizontalScroll;
    private int verticalScroll;
    private ScrollChangeListener scrollListener;

    protected Manager(long style) {
        super(style);
    }

    // ---- children ----

    public void add(Field field) {
        insertField(field, fields.size());
    }

    public void insert(Field field, int index) {
        insertField(field, index);
    }

    void insertField(Field field, int index) {
        if (field.manager != null) {
            throw new IllegalStateException("field already added to a manager");
        }
        fields.add(index, field);
        field.manager = this;
    }

    public void delete(Field field) {
        if (fields.remove(field)) {
            field.manager = null;
        }
    }

    public void deleteAll() {
        deleteRange(0, fields.size());
    }

    public void deleteRange(int start, int count) {
        for (int i = 0; i < count; i++) {
            fields.remove(start).manager = null;
        }
    }

    public Field getField(int index) {
        return fields.get(index);
    }

    public int getFieldCount() {
        return fields.size();
    }

    int indexOf(Field field) {
        return fields.indexOf(field);
    }

    public Field getFieldWithFocus() {
        int i = getFieldWithFocusIndex();
        return i < 0 ? null : fields.get(i);
    }

    public int getFieldWithFocusIndex() {
        Screen screen = getScreen();
        if (screen == null) {
            return -1;
        }
        for (Field f = screen.focusLeaf(); f != null; f = f.manager) {
            if (f.manager == this) {
                return fields.indexOf(f);
            }
        }
        return -1;
    }

    public Field getLeafFieldWithFocus() {
        Screen screen = getScreen();
        Field leaf = screen == null ? null : screen.focusLeaf();
        for (Field f = leaf; f != null; f = f.manager) {
            if (f == this) {
                return leaf;
            }
        }
        return null;
    }

    /** The first focusable non-manager field, in tree order. */
    Field firstFocusableLeaf() {
        for (Field f : fields) {
            if (f instanceof Manager) {
                Field leaf = ((Manager) f).firstFocusableLeaf();
                if (leaf != null) {
                    return leaf;
                }
            } else if (f.isFocusable()) {
                return f;
            }
        }
        return null;
    }

    public boolean isFocusable() {
        return firstFocusableLeaf() != null;
    }

    public boolean isDirty() {
        if (super.isDirty()) {
            return true;
        }
        for (Field f : fields) {
            if (f.isDirty()) {
                return true;
            }
        }
        return false;
    }

    public void setDirty(boolean dirty) {
        super.setDirty(dirty);
        if (!dirty) {
            for (Field f : fields) {
                f.setDirty(false);
            }
        }
    }

    // ---- layout ----

    protected void layout(int width, int height) {
        sublayout(width, height);
    }

    protected abstract void sublayout(int width, int height);

    protected void layoutChild(Field field, int width, int height) {
        field.layout(Math.max(0, width), Math.max(0, height));
    }

    protected void setPositionChild(Field field, int x, int y) {
        field.setPosition(x, y);
    }

    // ---- scrolling ----

    public int getHorizontalScroll() {
        return horizontalScroll;
    }

    public int getVerticalScroll() {
        return verticalScroll;
    }

    public void setHorizontalScroll(int position) {
        setScroll(position, verticalScroll);
    }

    public void setVerticalScroll(int position) {
        setScroll(horizontalScroll, position);
    }

    /**
     * Only the two stored offsets change here, with no limit to the content's extent, and the
     * listener hears only of an actual change; the real Manager also scrolls what is shown on
     * screen.
     */
    private void setScroll(int h, int v) {
        if (h != horizontalScroll || v != verticalScroll) {
            horizontalScroll = h;
            verticalScroll = v;
            if (scrollListener != null) {
                scrollListener.scrollChanged(this, h, v);
            }
        }
    }

    public void setScrollListener(ScrollChangeListener listener) {
        scrollListener = listener;
    }

    // ---- paint ----

    protected void paint(Graphics graphics) {
        subpaint(graphics);
    }

    protected void subpaint(Graphics graphics) {
        for (Field f : new ArrayList<>(fields)) {
            paintChild(graphics, f);
        }
    }

    /** Paints a child at its position (less this manager's scroll), as the field being painted. */
    protected void paintChild(Graphics graphics, Field field) {
        graphics.enter(field, field.getLeft() - getHorizontalScroll(), field.getTop() - getVerticalScroll());
        try {
            field.paintBackground(graphics);
            field.paint(graphics);
            if (!(field instanceof Manager) && field.isFocus()) {
                field.drawFocus(graphics, true);
            }
        } finally {
            graphics.leave();
        }
    }

    // ---- input goes to the child with the focus ----

    protected boolean keyChar(char key, int status, int time) {
        Field f = getFieldWithFocus();
        return f != null && f.keyChar(key, status, time);
    }

    protected boolean keyDown(int keycode, int time) {
        Field f = getFieldWithFocus();
        return f != null && f.keyDown(keycode, time);
    }

    protected boolean keyUp(int keycode, int time) {
        Field f = getFieldWithFocus();
        return f != null && f.keyUp(keycode, time);
    }

    protected boolean keyRepeat(int keycode, int time) {
        Field f = getFieldWithFocus();
        return f != null && f.keyRepeat(keycode, time);
    }

    protected boolean keyStatus(int keycode, int time) {
        Field f = getFieldWithFocus();
        return f != null && f.keyStatus(keycode, time);
    }

    protected boolean trackwheelClick(int status, int time) {
        Field f = getFieldWithFocus();
        return f != null && f.trackwheelClick(status, time);
    }

    protected boolean trackwheelRoll(int amount, int status, int time) {
        Field f = getFieldWithFocus();
        return f != null && f.trackwheelRoll(amount, status, time);
    }

    protected boolean navigationClick(int status, int time) {
        Field f = getFieldWithFocus();
        return f != null && f.navigationClick(status, time);
    }

    /**
     * In this stub, navigation input only goes to the focused child and yields false when no child
     * has the focus; the real Manager also moves the focus between its fields when the child does
     * not consume the movement.
     */
    protected boolean navigationMovement(int dx, int dy, int status, int time) {
        Field f = getFieldWithFocus();
        return f != null && f.navigationMovement(dx, dy, status, time);
    }
}
