// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.TreeFieldCallback).
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Graphics;

public interface TreeFieldCallback {
    void drawTreeItem(TreeField treeField, Graphics graphics, int node, int y, int width, int indent);
}
