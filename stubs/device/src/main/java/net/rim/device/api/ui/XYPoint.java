// Stand-in for the BlackBerry device API (net.rim.device.api.ui.XYPoint): a point.
package net.rim.device.api.ui;

public final class XYPoint {
    public int x;
    public int y;

    public XYPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
