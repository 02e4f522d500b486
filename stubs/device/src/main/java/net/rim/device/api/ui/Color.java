// Stand-in for the BlackBerry device API (net.rim.device.api.ui.Color): the colour constants the app names.
package net.rim.device.api.ui;

public class Color {
    public static final int BLACK = 0;
    public static final int BLUE = 255;
    public static final int CYAN = 65535;
    public static final int GRAY = 8421504;
    public static final int RED = 16711680;
    public static final int SILVER = 12632256;
    public static final int WHITE = 16777215;
    public static final int YELLOW = 16776960;

    private Color() {
    }
}
