// Stand-in for the BlackBerry device API (net.rim.device.api.ui.container.DialogFieldManager): a message area (field 0,
// a VerticalFieldManager, as the app expects), an icon, then the custom fields, stacked top to bottom.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.RichTextField;

public class DialogFieldManager extends VerticalFieldManager {
    private final VerticalFieldManager messageArea = new VerticalFieldManager();
    private final HorizontalFieldManager iconArea = new HorizontalFieldManager();
    private RichTextField message;

    public DialogFieldManager() {
        this(0L);
    }

    public DialogFieldManager(long style) {
        super(style);
        add(messageArea);
    }

    public void setMessage(RichTextField message) {
        if (this.message != null) {
            messageArea.delete(this.message);
        }
        this.message = message;
        messageArea.insert(message, 0);
    }

    public RichTextField getMessage() {
        return message;
    }

    public void setIcon(BitmapField icon) {
        iconArea.deleteAll();
        iconArea.add(icon);
        if (iconArea.getManager() == null) {
            insert(iconArea, 1);
        }
    }

    public void addCustomField(Field field) {
        add(field);
    }
}
