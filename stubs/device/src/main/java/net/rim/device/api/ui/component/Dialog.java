// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.Dialog): a popup with a message (in the
// VerticalFieldManager that is field 0 of its DialogFieldManager) and one ButtonField per choice. Picking a choice
// (its button, or Enter) sets the selected value and calls select(), which closes the dialog; Escape answers CANCEL
// (-1). ask/alert/inform and doModal push the dialog and run a nested event loop until it is closed.
package net.rim.device.api.ui.component;

import java.util.ArrayList;
import java.util.List;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.DialogFieldManager;
import net.rim.device.api.ui.container.PopupScreen;
import standin.device.EventLoop;

public class Dialog extends PopupScreen {
    public static final int D_OK = 0;
    public static final int D_YES_NO = 3;
    public static final int OK = 0;
    public static final int CANCEL = -1;
    public static final int YES = 4;
    public static final int NO = -1;

    private final List<ButtonField> buttons = new ArrayList<>();
    private final int[] values;
    private final int defaultChoice;
    private int selectedValue;
    private boolean answered;

    public Dialog(String message, Object[] choices, int[] values, int defaultChoice, Bitmap bitmap) {
        this(message, choices, values, defaultChoice, bitmap, 0L);
    }

    public Dialog(String message, Object[] choices, int[] values, int defaultChoice, Bitmap bitmap, long style) {
        super(new DialogFieldManager(), style);
        DialogFieldManager manager = (DialogFieldManager) getDelegate();
        manager.setMessage(new RichTextField(message == null ? "" : message, NON_FOCUSABLE));
        if (bitmap != null) {
            manager.setIcon(new BitmapField(bitmap));
        }
        int count = choices == null ? 0 : choices.length;
        this.values = values;
        this.defaultChoice = count == 0 ? -1 : Math.max(0, Math.min(defaultChoice, count - 1));
        FieldChangeListener picker = new FieldChangeListener() {
            public void fieldChanged(Field field, int context) {
                pick(buttons.indexOf(field));
            }
        };
        for (int i = 0; i < count; i++) {
            ButtonField button = new ButtonField(String.valueOf(choices[i]));
            button.setChangeListener(picker);
            buttons.add(button);
            manager.addCustomField(button);
        }
        selectedValue = valueOf(this.defaultChoice);
        if (this.defaultChoice >= 0) {
            buttons.get(this.defaultChoice).setFocus();
        }
    }

    private int valueOf(int choice) {
        if (choice < 0) {
            return CANCEL;
        }
        return values == null ? choice : values[choice];
    }

    /** The answer once the user has answered; before that, the value of the highlighted (else default) choice. */
    public int getSelectedValue() {
        if (!answered) {
            int focused = buttons.indexOf(getLeafFieldWithFocus());
            return valueOf(focused >= 0 ? focused : defaultChoice);
        }
        return selectedValue;
    }

    private void pick(int choice) {
        selectedValue = valueOf(choice);
        answered = true;
        select();
    }

    /** The user has picked a choice: close the dialog. */
    protected void select() {
        close();
    }

    protected boolean keyChar(char key, int status, int time) {
        if (key == Characters.ESCAPE) {
            selectedValue = CANCEL;
            answered = true;
            close();
            return true;
        }
        if (key == Characters.ENTER) {
            int focused = buttons.indexOf(getLeafFieldWithFocus());
            if (focused >= 0 || getLeafFieldWithFocus() == null) {
                pick(focused >= 0 ? focused : defaultChoice);
                return true;
            }
        }
        return super.keyChar(key, status, time);
    }

    /** Shows the dialog without waiting. */
    public void show() {
        UiApplication.getUiApplication().pushScreen(this);
    }

    /** Shows the dialog and dispatches until it is closed; returns the selected value. */
    public int doModal() {
        if (EventLoop.hasEventThread() && !EventLoop.isEventThread() && !Thread.holdsLock(EventLoop.lock())) {
            int[] result = new int[1];
            EventLoop.invokeAndWait(() -> result[0] = doModal());
            return result[0];
        }
        UiApplication.getUiApplication().pushModalScreen(this);
        return getSelectedValue();
    }

    public static int ask(int type, String message) {
        if (type == D_YES_NO) {
            return new Dialog(message, new Object[] {"Yes", "No"}, new int[] {YES, NO}, 0, null).doModal();
        }
        // Any type but D_YES_NO gets a single OK button here, unlike the device, where D_OK_CANCEL
        // and the other types bring their own buttons.
        return new Dialog(message, new Object[] {"OK"}, new int[] {OK}, 0, null).doModal();
    }

    public static void alert(String message) {
        new Dialog(message, new Object[] {"OK"}, new int[] {OK}, 0, Bitmap.getPredefinedBitmap(Bitmap.EXCLAMATION)).doModal();
    }

    public static void inform(String message) {
        new Dialog(message, new Object[] {"OK"}, new int[] {OK}, 0, Bitmap.getPredefinedBitmap(Bitmap.INFORMATION)).doModal();
    }
}
