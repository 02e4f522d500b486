// Stand-in for the BlackBerry device API (net.rim.device.api.ui.Field): the base of every widget. It keeps its
// manager, position, extent, style, font, cookie and change listener; the focus is kept by its Screen.
// Deviation from the real API the app needs: invalidate() is public.
package net.rim.device.api.ui;

public abstract class Field {
    public static final long EDITABLE = 0x10000000000000L;
    public static final long READONLY = 0x20000000000000L;
    public static final long FOCUSABLE = 0x40000000000000L;
    public static final long NON_FOCUSABLE = 0x80000000000000L;

    private long style;
    Manager manager;
    private int left;
    private int top;
    private int width;
    private int height;
    private Object cookie;
    private Font font;
    private FieldChangeListener listener;
    private boolean editable;
    private boolean dirty;
    private final int[] margin = new int[4];
    private final int[] padding = new int[4];

    protected Field() {
        this(0L);
    }

    protected Field(long style) {
        this.style = style;
        this.editable = (style & READONLY) == 0;
    }

    public long getStyle() {
        return style;
    }

    // ---- tree ----

    public Manager getManager() {
        return manager;
    }

    public Screen getScreen() {
        Field f = this;
        while (f != null && !(f instanceof Screen)) {
            f = f.manager;
        }
        return (Screen) f;
    }

    public int getIndex() {
        return manager == null ? -1 : manager.indexOf(this);
    }

    public Field getOriginal() {
        return this;
    }

    // ---- geometry ----

    /** Leaf fields take their preferred size within what the manager offers. */
    protected void layout(int width, int height) {
        // Unlike the device API, where layout is abstract and each field must set its own extent,
        // this stub gives leaf fields a default body.
        setExtent(Math.min(width, getPreferredWidth()), Math.min(height, getPreferredHeight()));
    }

    public int getPreferredWidth() {
        return 0;
    }

    public int getPreferredHeight() {
        return 0;
    }

    protected void setExtent(int width, int height) {
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
    }

    protected void setPosition(int x, int y) {
        this.left = x;
        this.top = y;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public XYRect getExtent() {
        return new XYRect(left, top, width, height);
    }

    public int getContentWidth() {
        return Math.max(0, width - padding[1] - padding[3]);
    }

    public int getContentHeight() {
        return Math.max(0, height - padding[0] - padding[2]);
    }

    public void setMargin(int top, int right, int bottom, int left) {
        margin[0] = top;
        margin[1] = right;
        margin[2] = bottom;
        margin[3] = left;
    }

    public int getMarginTop() {
        return margin[0];
    }

    public int getMarginRight() {
        return margin[1];
    }

    public int getMarginBottom() {
        return margin[2];
    }

    public int getMarginLeft() {
        return margin[3];
    }

    public void setPadding(int top, int right, int bottom, int left) {
        padding[0] = top;
        padding[1] = right;
        padding[2] = bottom;
        padding[3] = left;
    }

    public Font getFont() {
        if (font != null) {
            return font;
        }
        return manager != null ? manager.getFont() : Font.getDefault();
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /** The console lays out and paints the whole active screen before every print, so nothing is queued here. */
    public void invalidate() {
        invalidate(0, 0, width, height);
    }

    protected void invalidate(int x, int y, int width, int height) {
        // repainting happens before each console print
    }

    // ---- paint ----

    protected void paint(Graphics graphics) {
        // a plain field draws nothing
    }

    protected void paintBackground(Graphics graphics) {
        // no background on the text console
    }

    protected void drawFocus(Graphics graphics, boolean on) {
        // focus is shown by the console's '*' marker
    }

    protected void drawHighlightRegion(Graphics graphics, int style, boolean on, int x, int y, int width, int height) {
        // highlight is shown by the console's '*' marker
    }

    // ---- state ----

    public Object getCookie() {
        return cookie;
    }

    public void setCookie(Object cookie) {
        this.cookie = cookie;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void select(boolean enable) {
        // selection mode is not shown on the console
    }

    public void setChangeListener(FieldChangeListener listener) {
        this.listener = listener;
    }

    /** A change of the field's value: tells the change listener. */
    protected void fieldChangeNotify(int context) {
        if (listener != null) {
            listener.fieldChanged(this, context);
        }
    }

    // ---- focus ----

    public boolean isFocusable() {
        return (style & FOCUSABLE) != 0 && (style & NON_FOCUSABLE) == 0;
    }

    public boolean isFocus() {
        Screen screen = getScreen();
        if (screen == null) {
            return false;
        }
        for (Field f = screen.focusLeaf(); f != null; f = f.manager) {
            if (f == this) {
                return true;
            }
        }
        return false;
    }

    public void setFocus() {
        Screen screen = getScreen();
        if (screen != null) {
            Field leaf = this instanceof Manager ? ((Manager) this).firstFocusableLeaf() : this;
            if (leaf != null) {
                screen.moveFocusTo(leaf);
            }
        }
    }

    protected void onFocus(int direction) {
        // hook
    }

    protected void onUnfocus() {
        // hook
    }

    protected int moveFocus(int amount, int status, int time) {
        return amount;
    }

    // ---- display hooks ----

    protected void onDisplay() {
        // hook
    }

    protected void onExposed() {
        // hook
    }

    protected void onObscured() {
        // hook
    }

    // ---- input ----

    protected boolean keyChar(char key, int status, int time) {
        return false;
    }

    protected boolean keyDown(int keycode, int time) {
        return false;
    }

    protected boolean keyUp(int keycode, int time) {
        return false;
    }

    protected boolean keyRepeat(int keycode, int time) {
        return false;
    }

    protected boolean keyStatus(int keycode, int time) {
        return false;
    }

    protected boolean trackwheelClick(int status, int time) {
        return false;
    }

    protected boolean trackwheelRoll(int amount, int status, int time) {
        return false;
    }

    protected boolean navigationClick(int status, int time) {
        return false;
    }

    protected boolean navigationMovement(int dx, int dy, int status, int time) {
        return false;
    }

    // ---- context menu ----

    /** The field's context menu: a new ContextMenu filled by makeContextMenu. */
    public ContextMenu getContextMenu() {
        ContextMenu menu = new ContextMenu();
        makeContextMenu(menu);
        return menu;
    }

    protected void makeContextMenu(ContextMenu contextMenu) {
        // a plain field adds no items
    }
}
