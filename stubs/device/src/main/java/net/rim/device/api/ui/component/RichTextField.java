// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.RichTextField): read-only text.
package net.rim.device.api.ui.component;

public class RichTextField extends TextField {
    public RichTextField() {
        this("", 0L);
    }

    public RichTextField(long style) {
        this("", style);
    }

    public RichTextField(String text) {
        this(text, 0L);
    }

    public RichTextField(String text, long style) {
        super("", text, Integer.MAX_VALUE, (style & EDITABLE) == 0 ? style | READONLY : style);
    }
}
