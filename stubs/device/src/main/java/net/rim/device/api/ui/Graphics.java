// Stand-in for the BlackBerry device API (net.rim.device.api.ui.Graphics): records each drawText (text, position on
// the screen, and the field being painted) for the console; shapes and bitmaps draw nothing, colours are only kept.
package net.rim.device.api.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.Display;

public final class Graphics {
    public static final int DRAWSTYLE_FOCUS = 8;

    /** One drawText call: where it landed on the screen and which field was painting. */
    static final class Text {
        final Field owner;
        final int x;
        final int y;
        final String text;

        Text(Field owner, int x, int y, String text) {
            this.owner = owner;
            this.x = x;
            this.y = y;
            this.text = text;
        }
    }

    private final List<Text> texts;
    /** Where each painted field's origin landed on the screen. */
    final Map<Field, int[]> origins = new HashMap<>();
    private final List<int[]> contexts = new ArrayList<>();
    private final List<Field> owners = new ArrayList<>();
    private int originX;
    private int originY;
    private XYRect clip;
    private Field owner;
    private int color = Color.BLACK;
    private Font font = Font.getDefault();

    /** Off-screen drawing into a bitmap: nothing is recorded. */
    public Graphics(Bitmap bitmap) {
        this.texts = null;
        this.clip = new XYRect(0, 0, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
    }

    Graphics(List<Text> texts) {
        this.texts = texts;
        this.clip = new XYRect(0, 0, Display.WIDTH, Display.HEIGHT);
    }

    public static int getScreenWidth() {
        return Display.WIDTH;
    }

    public static int getScreenHeight() {
        return Display.HEIGHT;
    }

    private void save() {
        contexts.add(new int[] {originX, originY, clip.x, clip.y, clip.width, clip.height});
        owners.add(owner);
    }

    /** Moves the origin to a field (dx, dy from the current origin), makes the field the painter and clips to it. */
    void enter(Field field, int dx, int dy) {
        save();
        originX += dx;
        originY += dy;
        owner = field;
        origins.put(field, new int[] {originX, originY});
        clip = new XYRect(0, 0, field.getWidth(), field.getHeight());
    }

    void leave() {
        int[] c = contexts.remove(contexts.size() - 1);
        originX = c[0];
        originY = c[1];
        clip = new XYRect(c[2], c[3], c[4], c[5]);
        owner = owners.remove(owners.size() - 1);
    }

    public boolean pushContext(XYRect region, int dx, int dy) {
        save();
        originX -= dx;
        originY -= dy;
        clip = new XYRect(region.x + dx, region.y + dy, region.width, region.height);
        // This stub always returns true, even for an empty region; the device API reports whether
        // the new clip is non-empty.
        return true;
    }

    public void popContext() {
        if (!contexts.isEmpty()) {
            leave();
        }
    }

    public XYRect getClippingRect() {
        return new XYRect(clip.x, clip.y, clip.width, clip.height);
    }

    public int drawText(String text, int x, int y) {
        if (text == null) {
            return 0;
        }
        if (texts != null && text.length() > 0) {
            texts.add(new Text(owner, originX + x, originY + y, text));
        }
        return font.getAdvance(text);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    public void setBackgroundColor(int rgb) {
        // no background on the text console
    }

    public void setFont(Font font) {
        this.font = font == null ? Font.getDefault() : font;
    }

    public void setDrawingStyle(int style, boolean on) {
        // drawing styles only change how shapes look
    }

    // Shapes, fills and bitmaps leave no trace: the stand-in screen is text only.

    public void clear() {
        // nothing to record
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // nothing to record
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // nothing to record
    }

    public void drawBitmap(int x, int y, int width, int height, Bitmap bitmap, int left, int top) {
        // nothing to record
    }

    public void drawFilledPath(int[] xPts, int[] yPts, byte[] pointTypes, int[] offsets) {
        // nothing to record
    }

    public void drawShadedFilledPath(int[] xPts, int[] yPts, byte[] pointTypes, int[] colors, int[] offsets) {
        // nothing to record
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        // nothing to record
    }

    public void drawPoint(int x, int y) {
        // nothing to record
    }

    public void drawRect(int x, int y, int width, int height) {
        // nothing to record
    }

    public void fillRect(int x, int y, int width, int height) {
        // nothing to record
    }
}
