// Stand-in for the BlackBerry device API (net.rim.device.api.ui.Screen): a manager wrapping a delegate manager
// (add/insert/delete/getField go to the delegate), keeping the focused leaf field, and taking its place on the
// UiApplication's screen stack.
package net.rim.device.api.ui;

import net.rim.device.api.ui.component.Menu;

public abstract class Screen extends Manager {
    public static final long DEFAULT_MENU = 0x10000L;
    public static final long DEFAULT_CLOSE = 0x20000L;

    private final Manager delegate;
    private Field focus;

    protected Screen(Manager delegate) {
        this(delegate, 0L);
    }

    protected Screen(Manager delegate, long style) {
        super(style);
        this.delegate = delegate;
        insertField(delegate, 0);
    }

    protected Manager getDelegate() {
        return delegate;
    }

    public void add(Field field) {
        delegate.add(field);
    }

    public void insert(Field field, int index) {
        delegate.insert(field, index);
    }

    public void delete(Field field) {
        delegate.delete(field);
    }

    public void deleteAll() {
        delegate.deleteAll();
    }

    public void deleteRange(int start, int count) {
        delegate.deleteRange(start, count);
    }

    public Field getField(int index) {
        return delegate.getField(index);
    }

    public int getFieldCount() {
        return delegate.getFieldCount();
    }

    public Field getFieldWithFocus() {
        return delegate.getFieldWithFocus();
    }

    public int getFieldWithFocusIndex() {
        return delegate.getFieldWithFocusIndex();
    }

    // ---- focus ----

    /** The focused leaf; when it has left the screen or cannot take focus, the first focusable leaf. */
    Field focusLeaf() {
        if (focus == null || focus.getScreen() != this || !focus.isFocusable()) {
            focus = firstFocusableLeaf();
        }
        return focus;
    }

    /** Moves the focus, calling onUnfocus on the fields losing it and onFocus on those gaining it. */
    void moveFocusTo(Field leaf) {
        Field old = focusLeaf();
        if (old == leaf) {
            return;
        }
        for (Field f = old; f != null && f != this; f = f.manager) {
            if (!contains(f, leaf)) {
                f.onUnfocus();
            }
        }
        focus = leaf;
        java.util.ArrayList<Field> gaining = new java.util.ArrayList<>();
        for (Field f = leaf; f != null && f != this; f = f.manager) {
            if (old == null || !contains(f, old)) {
                gaining.add(0, f);
            }
        }
        for (Field f : gaining) {
            f.onFocus(1);
        }
    }

    private static boolean contains(Field ancestor, Field field) {
        for (Field f = field; f != null; f = f.manager) {
            if (f == ancestor) {
                return true;
            }
        }
        return false;
    }

    // ---- stack ----

    public boolean isDisplayed() {
        UiApplication app = UiApplication.getUiApplication();
        return app != null && app.isOnStack(this);
    }

    /** Takes the screen off the stack; does not call onClose(). */
    public void close() {
        UiApplication app = UiApplication.getUiApplication();
        if (app != null) {
            app.popScreen(this);
        }
    }

    /** Escape (when keyChar leaves it) and the default Close: closes the screen. */
    public boolean onClose() {
        close();
        return true;
    }

    protected boolean onSave() {
        setDirty(false);
        return true;
    }

    protected void onFocusNotify(boolean focus) {
        // hook: called with true when the screen becomes the top of the stack, false when it stops being it
    }

    /** The layout is made again before each console print. */
    public void invalidateLayout() {
        // laid out afresh before each print
    }

    // ---- layout ----

    protected void sublayout(int width, int height) {
        layoutChild(delegate, width, height);
        setPositionChild(delegate, 0, 0);
        setExtent(width, height);
    }

    protected void layoutDelegate(int width, int height) {
        layoutChild(delegate, width, height);
    }

    protected void setPositionDelegate(int x, int y) {
        setPositionChild(delegate, x, y);
    }

    // ---- menu ----

    /** The default menu holds the focused field's context-menu items (those not in the menu yet). */
    protected void makeMenu(Menu menu, int instance) {
        Field leaf = getLeafFieldWithFocus();
        if (leaf == null) {
            return;
        }
        ContextMenu context = leaf.getContextMenu();
        for (int i = 0; i < context.getSize(); i++) {
            MenuItem item = context.getItem(i);
            boolean present = false;
            for (int j = 0; j < menu.getSize() && !present; j++) {
                present = menu.getItem(j).toString().equals(item.toString());
            }
            if (!present) {
                menu.add(item);
            }
        }
    }
}
