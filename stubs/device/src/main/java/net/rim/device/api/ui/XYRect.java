// Stand-in for the BlackBerry device API (net.rim.device.api.ui.XYRect): a rectangle.
package net.rim.device.api.ui;

public final class XYRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public XYRect() {
    }

    public XYRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

}
