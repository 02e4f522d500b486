// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.TreeField): nodes with cookies under the
// root node 0; addChildNode puts the new node first among its siblings, as on the device. Each visible node is drawn
// by the callback's drawTreeItem, one row height apart. getRowCount() (the number of visible rows) is not in the real
// API; the app calls it.
package net.rim.device.api.ui.component;

import java.util.ArrayList;
import java.util.List;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class TreeField extends Field {
    private static final int INDENT = 20;

    private static final class Node {
        Object cookie;
        int parent = -1;
        int firstChild = -1;
        int nextSibling = -1;
        boolean expanded;
    }

    private final TreeFieldCallback callback;
    private final List<Node> nodes = new ArrayList<>();
    private boolean defaultExpanded = true;
    private int current = -1;
    private int rowHeight = 20;

    public TreeField(TreeFieldCallback callback, long style) {
        super(style);
        this.callback = callback;
        Node root = new Node();
        root.expanded = true;
        nodes.add(root);
    }

    public TreeFieldCallback getCallback() {
        return callback;
    }

    private Node node(int id) {
        Node n = id >= 0 && id < nodes.size() ? nodes.get(id) : null;
        if (n == null) {
            throw new IllegalArgumentException("no tree node " + id);
        }
        return n;
    }

    private int newNode(int parent, Object cookie) {
        Node n = new Node();
        n.cookie = cookie;
        n.parent = parent;
        n.expanded = defaultExpanded;
        nodes.add(n);
        return nodes.size() - 1;
    }

    public int addChildNode(int parent, Object cookie) {
        int id = newNode(parent, cookie);
        Node p = node(parent);
        node(id).nextSibling = p.firstChild;
        p.firstChild = id;
        return id;
    }

    public int addSiblingNode(int previous, Object cookie) {
        Node prev = node(previous);
        int id = newNode(prev.parent, cookie);
        node(id).nextSibling = prev.nextSibling;
        prev.nextSibling = id;
        return id;
    }

    public Object getCookie(int node) {
        return node(node).cookie;
    }

    public int getFirstChild(int node) {
        return node(node).firstChild;
    }

    public int getNextSibling(int node) {
        return node(node).nextSibling;
    }

    public int getParent(int node) {
        return node(node).parent;
    }

    public boolean getExpanded(int node) {
        return node(node).expanded;
    }

    public void setExpanded(int node, boolean expanded) {
        node(node).expanded = expanded;
    }

    public void setDefaultExpanded(boolean expanded) {
        defaultExpanded = expanded;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    /** The current node; when none was set, the first visible one. */
    public int getCurrentNode() {
        List<Integer> rows = visibleNodes();
        if (!rows.contains(current)) {
            current = rows.isEmpty() ? -1 : rows.get(0);
        }
        return current;
    }

    public void setCurrentNode(int node) {
        node(node);
        current = node;
    }

    public int getDepth(int node) {
        int depth = 0;
        for (int p = node(node).parent; p > 0; p = node(p).parent) {
            depth++;
        }
        return depth;
    }

    /** The visible nodes, top to bottom: children of the root, and children of expanded nodes. */
    private List<Integer> visibleNodes() {
        List<Integer> rows = new ArrayList<>();
        addVisible(0, rows);
        return rows;
    }

    private void addVisible(int parent, List<Integer> rows) {
        for (int c = node(parent).firstChild; c >= 0; c = node(c).nextSibling) {
            rows.add(c);
            if (node(c).expanded) {
                addVisible(c, rows);
            }
        }
    }

    /** Not in the real API: the number of visible rows. */
    public int getRowCount() {
        return visibleNodes().size();
    }

    public boolean isFocusable() {
        return (getStyle() & NON_FOCUSABLE) == 0;
    }

    public int getPreferredWidth() {
        return net.rim.device.api.system.Display.getWidth();
    }

    public int getPreferredHeight() {
        return getRowCount() * rowHeight;
    }

    protected void layout(int width, int height) {
        setExtent(width, Math.min(height, getPreferredHeight()));
    }

    /**
     * Each visible row is drawn only by the callback, indented (depth + 1) × 20 pixels; unlike the
     * device TreeField, this stub draws no expand or collapse markers or tree lines of its own.
     */
    protected void paint(Graphics graphics) {
        int y = 0;
        for (int id : visibleNodes()) {
            callback.drawTreeItem(this, graphics, id, y, getWidth(), (getDepth(id) + 1) * INDENT);
            y += rowHeight;
        }
    }

    /** A click or space opens or closes the current node. */
    protected boolean trackwheelClick(int status, int time) {
        return toggleCurrent();
    }

    protected boolean keyChar(char key, int status, int time) {
        return key == ' ' && toggleCurrent();
    }

    private boolean toggleCurrent() {
        int id = getCurrentNode();
        if (id <= 0 || node(id).firstChild < 0) {
            return false;
        }
        node(id).expanded = !node(id).expanded;
        return true;
    }

    protected int moveFocus(int amount, int status, int time) {
        List<Integer> rows = visibleNodes();
        int row = rows.indexOf(getCurrentNode()) + amount;
        if (row < 0 || row >= rows.size()) {
            return row < 0 ? row : row - rows.size() + 1;
        }
        current = rows.get(row);
        return 0;
    }
}
