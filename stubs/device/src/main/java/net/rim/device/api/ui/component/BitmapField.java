// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.BitmapField): shows a bitmap (null allowed).
package net.rim.device.api.ui.component;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class BitmapField extends Field {
    private Bitmap bitmap;
    private int hSpace;
    private int vSpace;

    public BitmapField() {
        this(null, 0L);
    }

    public BitmapField(Bitmap bitmap) {
        this(bitmap, 0L);
    }

    public BitmapField(Bitmap bitmap, long style) {
        super(style);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSpace(int horizontal, int vertical) {
        hSpace = horizontal;
        vSpace = vertical;
    }

    public int getPreferredWidth() {
        return (bitmap == null ? 0 : bitmap.getWidth()) + 2 * hSpace;
    }

    public int getPreferredHeight() {
        return (bitmap == null ? 0 : bitmap.getHeight()) + 2 * vSpace;
    }

    protected void paint(Graphics graphics) {
        if (bitmap != null) {
            graphics.drawBitmap(hSpace, vSpace, bitmap.getWidth(), bitmap.getHeight(), bitmap, 0, 0);
        }
    }
}
