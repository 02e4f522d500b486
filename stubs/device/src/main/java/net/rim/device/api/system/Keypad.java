// Stand-in for net.rim.device.api.system.Keypad, which the device API does not have (the real class is
// net.rim.device.api.ui.Keypad); two app screens import it, so it carries the same members.
package net.rim.device.api.system;

public final class Keypad {
    public static final int KEY_ENTER = 10;
    public static final int KEY_MENU = 4098;

    private Keypad() {
    }

    public static int key(int keycode) {
        return net.rim.device.api.ui.Keypad.key(keycode);
    }
}
