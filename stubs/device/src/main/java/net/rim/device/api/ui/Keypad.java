// Stand-in for the BlackBerry device API (net.rim.device.api.ui.Keypad): key codes are packed as char << 16 | status.
package net.rim.device.api.ui;

public final class Keypad {
    public static final int KEY_ENTER = 10;
    public static final int KEY_MENU = 4098;

    private Keypad() {
    }

    public static int key(int keycode) {
        return keycode >>> 16;
    }

    static int keycode(char c, int status) {
        return (c << 16) | (status & 0xFFFF);
    }
}
