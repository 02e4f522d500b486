// Stand-in for the BlackBerry device API (net.rim.device.api.system.Bitmap): a bitmap has a size and no pixels.
// getBitmapResource reads the size from the PNG header of the classpath resource.
package net.rim.device.api.system;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Bitmap {
    public static final int INFORMATION = 0;
    public static final int EXCLAMATION = 2;

    private final int width;
    private final int height;
    private final String name;

    public Bitmap(int width, int height) {
        this(width, height, null);
    }

    private Bitmap(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The resource or predefined name the bitmap came from, or null (shown by the console). */
    public String getName() {
        return name;
    }

    /**
     * The PNG resource's width and height (IHDR, bytes 16-23). A missing or unreadable resource gives a
     * blank 16 x 16 bitmap: the app never checks the result for null.
     */
    public static Bitmap getBitmapResource(String name) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Bitmap.class.getClassLoader();
        }
        InputStream in = loader.getResourceAsStream(name);
        if (in == null) {
            in = Bitmap.class.getClassLoader().getResourceAsStream(name);
        }
        if (in == null) {
            return new Bitmap(16, 16, name + "?");
        }
        try (DataInputStream data = new DataInputStream(in)) {
            byte[] header = new byte[16];
            data.readFully(header);
            int w = data.readInt();
            int h = data.readInt();
            return new Bitmap(w, h, name);
        } catch (IOException e) {
            return new Bitmap(16, 16, name + "?");
        }
    }

    public static Bitmap getPredefinedBitmap(int which) {
        String[] names = {"information", "question", "exclamation", "hourglass"};
        return new Bitmap(32, 32, which >= 0 && which < names.length ? names[which] : "predefined" + which);
    }

    public String toString() {
        return (name == null ? "" : name + " ") + width + "x" + height;
    }
}
