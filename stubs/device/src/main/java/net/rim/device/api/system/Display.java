// Stand-in for the BlackBerry device API (net.rim.device.api.system.Display): the stand-in's fixed 480 x 360 display.
package net.rim.device.api.system;

public final class Display {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 360;

    private Display() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
