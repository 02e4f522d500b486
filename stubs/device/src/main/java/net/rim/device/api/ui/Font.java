// Stand-in for the BlackBerry device API (net.rim.device.api.ui.Font): only a height (styles draw nothing on the
// console); a character is 0.6 of the height wide.
package net.rim.device.api.ui;

public class Font {
    public static final int PLAIN = 0;

    private static final Font DEFAULT = new Font(16);

    private final int height;

    private Font(int height) {
        this.height = height;
    }

    public static Font getDefault() {
        return DEFAULT;
    }

    public Font derive(int style, int height) {
        return new Font(height > 0 ? height : this.height);
    }

    public Font derive(int style, int height, int units, int antialiasMode, int effects, int[] transform) {
        return derive(style, height);
    }

    public int getHeight() {
        return height;
    }

    public int getAdvance(String text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        return Math.max(1, text.length() * height * 3 / 5);
    }
}
