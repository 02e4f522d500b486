package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.data.AgentJob;
import ixleria.sqlmobilemanager.data.ProcessDetails;
import ixleria.sqlmobilemanager.data.WindowsTask;
import ixleria.sqlmobilemanager.events.sendCommandEvent;
import ixleria.sqlmobilemanager.events.sendCommandListener;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.container.HorizontalFieldManager;

/**
 * A fixed-size cell wrapping an edit field, with optional per-side borders and a command event
 * fired on trackwheel click.
 */
public class HorzScrollFieldwithCmenu extends HorizontalFieldManagerCmnu {
    private sendCommandListener _cmdListener;
    int managerWidth;
    int managerHeight;
    EditField editField;
    int _backcolor;
    private int _intForeColor = -1;
    private ProcessDetails _ProcessDetails;
    private WindowsTask _TaskDetails;
    private AgentJob _JobDetails;
    private String _strNoBorder = null;
    boolean _blnNoScroll = false;
    private MenuItem mnuTworks = null;
    /**
     * Command id sent with the click event; -1 unless a constructor supplies one.
     */
    int _gridWithMenu = -1;
    private int _fontSize = 10;

    public HorzScrollFieldwithCmenu(int width, int height, String text, int backColor) {
        this(width, height, text, backColor, 27021597764222976L);
    }

    public HorzScrollFieldwithCmenu(int width, int height, String text, int backColor, long style) {
        this(width, height, text, backColor, style, null, -1);
    }

    public HorzScrollFieldwithCmenu(int width, int height, String text, int backColor, long style, MenuItem[] arrmenu) {
        this(width, height, text, backColor, style, arrmenu, -1);
    }

    public HorzScrollFieldwithCmenu(int width, int height, String text, int backColor, long style, MenuItem[] arrmenu, int _GridWithMenu) {
        this(width, height, text, backColor, style, arrmenu, _GridWithMenu, 10);
    }

    public HorzScrollFieldwithCmenu(int width, int height, String text, int backColor, long style, MenuItem[] arrmenu, int _GridWithMenu, int FontSize) {
        // The optional menu items are passed to the base manager.
        super(2251799813685248L, arrmenu);

        _gridWithMenu = _GridWithMenu;
        this._fontSize = FontSize;
        this._backcolor = backColor;
        managerWidth = width;
        managerHeight = height;
        // The inner manager's sublayout is empty, so it neither lays out nor sizes the edit field
        // here.
        HorizontalFieldManager hfm = new HorizontalFieldManager(
                1125899906842624L) {
            protected void sublayout(int maxWidth, int maxHeight) {
            }
        };
        this.editField = new EditField(style) {
            public void onFocus(int direction) {
                super.onFocus(direction);
            }

            protected boolean trackwheelRoll(int amount, int status, int time) {
                boolean result = super.trackwheelRoll(amount, status, time);
                return result;
            }

            protected boolean navigationMovement(int dx, int dy, int status, int time) {
                boolean ProcessEvent = false;
                // With scrolling disabled, horizontal moves reset the cursor and downward moves are not passed on
                if ((_strNoBorder != null) && (_blnNoScroll == true)) {
                    // Moving right resets the cursor to the start, so the text does not scroll
                    // sideways.
                    if (dx > 0) {
                        int curpos = this.getCursorPosition();
                        if (curpos > 0) {
                            ProcessEvent = true;
                            this.setCursorPosition(0);
                        }
                    }
                    if (dy > 0) {
                        ProcessEvent = true;
                    }
                }
                // A handled move returns false so the event is neither consumed nor passed to the
                // edit field.
                boolean result = (ProcessEvent == false) ? super.navigationMovement(dx, dy, status, time) : false;
                return result;


            }

        };
        // Text is capped at 255 characters; longer text is truncated before display.
        if (text.length() > 255) {
            text = text.substring(0, 255);
        }
        ((BasicEditField) editField).setText((text.equals("")) ? "" : text);
        ((BasicEditField) editField).setFont(Font.getDefault().derive(Font.PLAIN, this._fontSize));

        // The "More..." cell gets a different font style, drawn from the same size.
        if (text.equals("More...")) {
            ((BasicEditField) editField).setFont(Font.getDefault().derive(6, this._fontSize));
        }

        editField.setPadding(3, 0, 0, 3);
        hfm.add(editField);
        add(hfm);
    }

    public HorzScrollFieldwithCmenu(int width, int height, String text, int backColor, long style, int _GridWithMenu) {
        this(width, height, text, backColor, style, null, _GridWithMenu);
    }

    public void select(boolean on) {
        editField.select(on);
    }

    public void setCursorPosition(int pos) {
        ((BasicEditField) editField).setCursorPosition(pos);
    }

    public int getLength() {
        return ((BasicEditField) editField).getText().length();
    }

    public void setNoScroll(boolean _blnNoScroll) {
        this._blnNoScroll = _blnNoScroll;
    }

    public void setNoBorder(String _strNoBorder) {
        this._strNoBorder = _strNoBorder;
    }

    public void setForeColor(int foreColor) {
        this._intForeColor = foreColor;
    }

    public void setfontSize(int _fontSize) {
        this._fontSize = _fontSize;
    }

    public void paint(Graphics graphics) {
        // Only positive colours are applied, so the default -1 and black (0) leave the current
        // colour.
        if (this._intForeColor > 0)
            graphics.setColor(this._intForeColor);
        graphics.setBackgroundColor(this._backcolor);
        graphics.clear();
        super.paint(graphics);

        int w = this.getWidth();
        // With no setting, all four sides get a raised border: white top and left, black bottom
        // and right.
        if (this._strNoBorder == null) {
            graphics.setColor(0xFFFFFF);
            graphics.drawLine(0, 0, w, 0);
            graphics.drawLine(0, 0, 0, this.getHeight());
            graphics.setColor(0x000000);
            graphics.drawLine(0, this.getHeight() - 1, w - 1, this.getHeight() - 1);
            graphics.drawLine(w - 1, 0, w - 1, this.getHeight() - 1);
        } else {
            // _strNoBorder lists the sides (0 top, 1 left, 2 bottom, 3 right) drawn without a border
            for (int i = 0; i < 4; i++) {
                // A side is skipped when its digit appears anywhere in the string; for example
                // "02" leaves only the left and right edges.
                if (this._strNoBorder.indexOf(String.valueOf(i)) < 0)
                    switch (i) {
                        case 0:
                            graphics.setColor(0xFFFFFF);
                            graphics.drawLine(0, 0, w, 0);
                            break;
                        case 1:
                            graphics.setColor(0xFFFFFF);
                            graphics.drawLine(0, 0, 0, this.getHeight());
                            break;
                        case 2:
                            graphics.setColor(0x000000);
                            graphics.drawLine(0, this.getHeight() - 1, w - 1, this.getHeight() - 1);
                            break;
                        case 3:
                            graphics.setColor(0x000000);
                            graphics.drawLine(w - 1, 0, w - 1, this.getHeight() - 1);
                            break;
                    }
            }
        }
    }

    public void sublayout(int width, int height) {
        // A width or height of 0 means take the size offered by the parent.
        if (this.managerWidth == 0) {
            this.managerWidth = width;
        }
        if (this.managerHeight == 0) {
            this.managerHeight = height;
        }
        super.sublayout(this.managerWidth, this.managerHeight);
        this.setExtent(this.managerWidth, this.managerHeight);
    }

    public int getPreferredWidth() {
        return this.managerWidth;
    }

    public String getText() {
        return ((BasicEditField) editField).getText();
    }

    public void setText(String text) {
        ((BasicEditField) editField).setText(text);
    }

    protected boolean trackwheelClick(int status, int time) {
        // The click is consumed only when a listener is attached; with none, false lets the base
        // class handle it.
        return _fireCmdEvent(this._gridWithMenu);
    }

    public void addCommandListener(sendCommandListener cmdListener) {
        // Only one listener is kept; adding another replaces the previous one.
        this._cmdListener = cmdListener;
    }

    public void removeListeners() {
        this._cmdListener = null;
    }

    private boolean _fireCmdEvent(int Command) {
        if (_cmdListener != null) {
            sendCommandEvent sendCommand = new sendCommandEvent(this, Command);
            _cmdListener.requestReceived(sendCommand);
            return true;
        } else {
            return false;
        }
    }
}
