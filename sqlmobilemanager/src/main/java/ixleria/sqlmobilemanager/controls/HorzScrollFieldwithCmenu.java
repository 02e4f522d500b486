/*
 * A bordered text cell whose EditField sits inside a horizontally scrolling
 * HorizontalFieldManager, which this manager holds. The superclass gets the menu array, and the
 * edit field's context menu reads it back as MenuChoices. Painting clears the cell to one
 * background color, then draws a bevel whose sides can be switched off through a digit string.
 * Layout fixes the cell at the given width and height, and a zero in either takes the size the
 * parent offers. A trackwheel click sends a sendCommandEvent carrying the stored grid value to the
 * one registered listener.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.data.AgentJob;
import ixleria.sqlmobilemanager.data.ProcessDetails;
import ixleria.sqlmobilemanager.data.WindowsTask;
import ixleria.sqlmobilemanager.events.sendCommandEvent;
import ixleria.sqlmobilemanager.events.sendCommandListener;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.ContextMenu;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.container.HorizontalFieldManager;

public class HorzScrollFieldwithCmenu extends HorizontalFieldManagerCmnu{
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
    private net.rim.device.api.ui.MenuItem mnuTworks = null;
    int _gridWithMenu = -1;
    private int _fontSize = 10;

    /**
     * Passes through the other constructors with no menu items, grid value -1 and font size 10.
     */
    public HorzScrollFieldwithCmenu(int width, int height, String Text, int Backcolor) {
        this(width, height, Text, Backcolor, 27021597764222976L);
    }

    public HorzScrollFieldwithCmenu(int width, int height, String Text, int Backcolor, long style) {
        this(width, height, Text, Backcolor, style, null, -1);
    }

    public HorzScrollFieldwithCmenu(int width, int height, String Text, int Backcolor, long style, MenuItem[] arrMenu) {
        this(width, height, Text, Backcolor, style, arrMenu, -1);
    }
    
     public HorzScrollFieldwithCmenu(int width, int height, String Text, int Backcolor, long style, MenuItem[] arrMenu, int intGridWithCmenu) {
        this(width, height, Text, Backcolor, style, arrMenu, intGridWithCmenu, 10);
    }

    /**
     * Every other constructor ends here, so the field, its inner scrolling manager and the font
     * are always set up in this one place.
     */
    public HorzScrollFieldwithCmenu(int width, int height, String Text, int Backcolor, long style, MenuItem[] arrMenu, int intGridWithCmenu, int FontSize) {
        super(2251799813685248L, arrMenu);
        _gridWithMenu = intGridWithCmenu;
        _fontSize = FontSize;
        _backcolor = Backcolor;
        managerWidth = width;
        managerHeight = height;
        HorizontalFieldManager mgr = new HorizontalFieldManager(Manager.HORIZONTAL_SCROLL) {

            // Clears only the area covered by the edit field's extent to the cell color, and then
            // lets the children paint over it.
            public void paint(Graphics g) {
                //draw the background in the region of the
                //newly produced visible client area
                g.pushContext(editField.getExtent(), 0, 0);
                g.setBackgroundColor(_backcolor);
                g.clear();
                g.popContext();
                super.paint(g);
            }
        };

        editField = new EditField(style) {

            public int getPreferredWidth() {
                //without scrolling the field fills the manager width
                if (_blnNoScroll) {
                    return managerWidth - 2;
                } else {
                    return super.getPreferredWidth();
                }
            }

            // Without scrolling, the field also takes the full manager height; with scrolling,
            // both sizes come from EditField's own defaults.
            public int getPreferredHeight() {
                if (_blnNoScroll) {
                    return managerHeight;
                } else {
                    return super.getPreferredHeight();
                }
            }

            // The background is cleared to the cell color only when the incoming color is black;
            // with any other color the field paints straight over what is there.
            public void paint(Graphics g) {
                if (g.getColor() == Color.BLACK) {

                    g.setBackgroundColor(_backcolor);
                    g.clear();
                }
                super.paint(g);
            }

            // Items from MenuChoices are added ahead of the field's default context menu entries;
            // with a null array, only the defaults appear.
            protected void makeContextMenu(ContextMenu contextMenu) {
                if (MenuChoices != null) {
                    for (int i = 0; i < MenuChoices.length; i++) {
                        contextMenu.addItem(MenuChoices[i]);
                    }
                    super.makeContextMenu(contextMenu);
                } else {
                    super.makeContextMenu(contextMenu);
                }
            }

            // This applies only when a no-border string is set and scrolling is off. For example,
            // a rightward move (dx 1) with the cursor at 5 puts the cursor at 0. That move, and
            // any downward move, returns false without EditField's handling; other moves go to the
            // superclass.
            protected boolean navigationMovement(int dx, int dy, int status, int time) {
                boolean ProcessEvent = false;
                // With scrolling disabled, horizontal moves reset the cursor and downward moves are not passed on
                if ((_strNoBorder != null) && (_blnNoScroll == true)) {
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
                return (ProcessEvent == false) ? super.navigationMovement(dx, dy, status, time) : false;
            }
        };

        // Text is capped at 255 characters, so a 300-character string keeps its first 255. A null
        // Text throws here.
        if (Text.length() > 255) {
            Text = Text.substring(0, 255);
        }

        editField.setText(Text.equals("") ? "" : Text);
        editField.setFont(Font.getDefault().derive(Font.PLAIN, _fontSize));
        // The exact text "More..." replaces the plain font set just above with a different style
        // at the same size.
        if (Text.equals("More...")) {
            editField.setFont(Font.getDefault().derive(6, _fontSize));
        }
        editField.setPadding(3, 0, 0, 3);
        mgr.add(editField);
        this.add(mgr);
    }

     public HorzScrollFieldwithCmenu(int width, int height, String Text, int Backcolor, long style, int intGridWithCmenu) {
        this(width, height, Text, Backcolor, style, null, intGridWithCmenu);
    }

    public void select(boolean enable) {
        editField.select(enable);
    }

    public void setCursorPosition(int offset) {
        editField.setCursorPosition(offset);
    }

    public int getLength() {
        return editField.getText().length();
    }

    /**
     * Both the size queries and the navigation handling read this flag each time they run, so a
     * change shows at the next layout or move.
     */
    public void setNoScroll(boolean blnNoScroll) {
        _blnNoScroll = blnNoScroll;
    }

    /**
     * Each digit 0 to 3 in this string hides one border side: 0 top, 1 left, 2 bottom, 3 right.
     * Any non-null value also turns on the cursor handling in navigationMovement when scrolling is
     * off.
     */
    public void setNoBorder(String strNoBorder) {
        _strNoBorder = strNoBorder;
    }

    public void setForeColor(int ForeColor) {
        _intForeColor = ForeColor;
    }

    public void setfontSize(int size) {
        _fontSize = size;
    }

    /**
     * Clears the whole cell to the background color, paints the children, then draws the border:
     * white on the top and left, black on the bottom and right. _intForeColor starts at -1, so the
     * foreground color is set only once setForeColor has given a positive value.
     */
    public void paint(Graphics graphics) {
        if (_intForeColor > 0) {
            graphics.setColor(_intForeColor);
        }
        graphics.setBackgroundColor(_backcolor);
        graphics.clear();
        super.paint(graphics);
        int w = getWidth();
        if (_strNoBorder == null) {
            graphics.setColor(Color.WHITE);
            //top line
            graphics.drawLine(0, 0, w, 0);
            //left line
            graphics.drawLine(0, 0, 0, getHeight());
            //bottom line 
            graphics.setColor(Color.BLACK);
            graphics.drawLine(0, getHeight() - 1, w - 1, getHeight() - 1);
            //right line
            graphics.drawLine(w - 1, 0, w - 1, getHeight() - 1);
        } else {
            // A side is drawn unless its digit appears in the string; for example, "13" leaves
            // only the top and bottom lines.
            for (int i = 0; i < 4; i++) {
                if (_strNoBorder.indexOf(String.valueOf(i)) < 0) {
                    switch (i) {
                        case 0:
                            //top line
                            graphics.setColor(Color.WHITE);
                            graphics.drawLine(0, 0, w, 0);
                            break;
                        case 1:
                            //left line
                            graphics.setColor(Color.WHITE);
                            graphics.drawLine(0, 0, 0, getHeight());
                            break;
                        case 2:
                            //bottom line 
                            graphics.setColor(Color.BLACK);
                            graphics.drawLine(0, getHeight() - 1, w - 1, getHeight() - 1);
                            break;
                        case 3:
                            //right line
                            graphics.setColor(Color.BLACK);
                            graphics.drawLine(w - 1, 0, w - 1, getHeight() - 1);
                            break;
                        default:
                    }
                }
            }

        }

    }

    /**
     * A width or height of 0 is replaced by the size offered and stored, so later layouts keep
     * that first value. The extent is then fixed to these sizes whatever the children ask for.
     */
    public void sublayout(int width, int height) {
        if (managerWidth == 0) {
            managerWidth = width;
        }
        if (managerHeight == 0) {
            managerHeight = height;
        }
        super.sublayout(managerWidth, managerHeight);
        setExtent(managerWidth, managerHeight);
    }

    //get the preferred width
    public int getPreferredWidth() {
        return managerWidth;
    }

    public String getText() {
        return editField.getText();
    }

    public void setText(String text) {
        editField.setText(text);
    }

    /**
     * The click counts as consumed only when a listener is registered. The listener receives the
     * grid value, which is -1 unless a constructor supplied one.
     */
    protected boolean trackwheelClick(int status, int time) {

        return _fireCmdEvent(_gridWithMenu);
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void addCommandListener(sendCommandListener cmdListener) {
        this._cmdListener = cmdListener;
    }

    public void removeListeners() {
        this._cmdListener = null;
    }

    /**
     * Builds the event with this cell as its source and calls the listener directly. Returns
     * whether a listener received it.
     */
    private boolean _fireCmdEvent(int Command) {
        if (_cmdListener != null) {
            sendCommandEvent sendCommand = new sendCommandEvent(this, Command);
            _cmdListener.requestReceived(sendCommand);
            return true;
        }
        return false;
    }
 
}
