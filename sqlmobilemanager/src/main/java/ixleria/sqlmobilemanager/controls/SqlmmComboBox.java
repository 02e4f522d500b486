package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.controls.events.ControlEvent;
import ixleria.sqlmobilemanager.controls.events.ControlListener;
import ixleria.sqlmobilemanager.events.sendCommandEvent;
import ixleria.sqlmobilemanager.events.sendCommandListener;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.container.HorizontalFieldManager;

/**
 * A text area with a down-arrow image beside it; activating it notifies the single command
 * listener and then opens a modal list screen underneath.
 */
public class SqlmmComboBox extends HorizontalFieldManager implements
		ControlListener {

	private int managerWidth;
	private int managerHeight;
	private boolean _HasBorder = true;
	private HorzScrollFieldwithCmenu editField;
	private BitmapField DownArrow = null;
	int _backcolor;

	private String[] _ListItems;
	private int _fontSize = 10;

	private sendCommandListener _cmdListener;
	private ComboListScreen cbolst = null;

	/**
	 * creates a new SqlmmComboBox with the specified width and height
	 * 
	 * @param width
	 * @param height
	 */
	public SqlmmComboBox(int width, int height, String[] ListItems,
			final int Backcolor, long editFieldstyle, boolean HasBorder) {
		super(2251799813685248L);
		managerWidth = width;
		managerHeight = height;
		this._backcolor = Backcolor;
		this._HasBorder = HasBorder;
		this._ListItems = ListItems;
		Bitmap bmp = Bitmap.getBitmapResource("ComboDownArrow.PNG");
		DownArrow = new BitmapField(bmp, Field.NON_FOCUSABLE);

		HorizontalFieldManager hfm = new HorizontalFieldManager(
				Manager.HORIZONTAL_SCROLL) {
			public void paint(Graphics g) {
				g.setBackgroundColor(_backcolor);
				g.clear();
				super.paint(g);
			}
		};
		// The text area is 18 pixels narrower than the manager so the arrow image fits beside it
		// on the same row.
		editField = new HorzScrollFieldwithCmenu(managerWidth - 18,
				managerHeight, "", _backcolor) {
			public void paint(Graphics g) {
				// The background is only cleared when the current colour is black, so the paint
				// call otherwise keeps whatever the framework has already drawn.
				if (g.getColor() == Color.BLACK) {
					g.setBackgroundColor(_backcolor);
					g.clear();
				}
				super.paint(g);
			}
		};
		// With null or empty items the text stays empty; otherwise the first item is shown at the
		// start.
		if (ListItems != null && ListItems.length > 0) {
			editField.setText(ListItems[0]);
		}
		try {
			// The font is taken from _fontSize at construction time, so calling setfontSize
			// afterwards does not change this text area.
			editField.setFont(Font.getDefault().derive(Font.PLAIN, _fontSize));
			
			editField.setPadding(1, 0, 0, 1);
		} catch (Exception e) {
			System.out.println(e.getMessage().toString());
		}
		DownArrow.setPadding(0, 0, 2, 0);
		hfm.add(editField);
		hfm.add(DownArrow);
		this.add(hfm);
	}

	public void setfontSize(int intSize)
	{
		// Only read by the constructor, so this has no visible effect on a box that has already
		// been built.
		this._fontSize = intSize;
	}
	public SqlmmComboBox(int width, int height) {
		this(width, height, null, 0xD3D3D3, Field.EDITABLE, true);
	}

	public SqlmmComboBox(int width, int height, String[] ListItems,
			final int Backcolor) {
		this(width, height, ListItems, Backcolor, Field.EDITABLE, true);
	}

	public SqlmmComboBox(int width, int height, String[] ListItems,
			final int Backcolor, long style) {
		this(width, height, ListItems, Backcolor, style, true);

	}


	/**
	 * paints this SqlmmComboBox
	 */
	public void paint(Graphics graphics) {
		// The background is cleared before the children are drawn; the border is drawn after them
		// so it stays on top.
		graphics.setBackgroundColor(_backcolor);
		graphics.clear();
		super.paint(graphics);
		if (_HasBorder) {
			int w = this.getWidth();

			// White on the top and left edges and black on the bottom and right edges, with the
			// last pixel row and column, give a raised look.
			graphics.setColor(Color.WHITE);
			graphics.drawLine(0, 0, w, 0);

			graphics.drawLine(0, 0, 0, getHeight());
			graphics.setColor(Color.BLACK);
			graphics
					.drawLine(0, getHeight() - 1, w - 1, getHeight() - 1);

			graphics.drawLine(w - 1, 0, w - 1, getHeight() - 1);
		}
	}

	/**
	 * is called when the field is added so that the manager's size can be set
	 * first
	 */
	public void sublayout(int width, int height) {
		// A width or height of zero means the size is taken from what the parent offers during
		// layout.
		if (managerWidth == 0) {
			managerWidth = width;
		}

		if (managerHeight == 0) {
			managerHeight = height;
		}

		super.sublayout(managerWidth, managerHeight);
		this.setExtent(managerWidth, managerHeight);

	}

	/**
	 * fires a commandEvent when the trackwheel is clicked
	 */

	protected boolean trackwheelClick(int status, int time) {

		// The click is consumed only when a listener exists; without one it returns false and the
		// list never opens.
		return _fireCmdEvent(0);
	}

	/**
	 * returns the text attribute the user has entered in the SqlmmComboBox
	 * 
	 * @return
	 */
	public String getText() {
		return editField.getText();
	}

	
	
	/**
	 * sets the text attribute
	 */

	public void setText(String text) {
		editField.setText(text);

	}

	/**
	 * adds a cmdListener so events can be fired from the SqlmmComboBox
	 * 
	 * @param cmdListener
	 */

	public void addCommandListener(sendCommandListener cmdListener) {
		// Only one listener is kept, and a later call replaces the earlier one.
		_cmdListener = cmdListener;
	}

	/**
	 * removes all listeners on this SqlmmComboBox
	 */
	public void removeListeners() {
		_cmdListener = null;
	}

	/**
	 * calls any listeners on this SqlmmComboBox and shows the list screen
	 * below it
	 * 
	 * @param Command
	 *            - a integer representing the event's commandID
	 * @return true if there was a listener that was called; otherwise false
	 */
	private boolean _fireCmdEvent(int Command) {
		if (_cmdListener != null) {

			sendCommandEvent sendCommand = new sendCommandEvent(this,
					Command);
			_cmdListener.requestReceived(sendCommand);

			// The list opens two pixels in from the left edge and directly below the box, in the
			// coordinates of the parent manager.
			int _CurrentX = this.getLeft() + 2;
			int _CurrentY = this.getTop() + this.getHeight();
			// The list shows the items given to the constructor.
			cbolst = new ComboListScreen(_CurrentX, _CurrentY, managerWidth,
					_ListItems);
			cbolst.addControlListener(this);

			// The modal push blocks until the screen closes; the screen is popped from
			// ControlEvent.
			synchronized (Application.getEventLock()) {
				try {
					UiApplication.getUiApplication().pushModalScreen(cbolst);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			return true;
		}

		return false;
	}

	public void ControlEvent(ControlEvent event) {
		// 0: an item was chosen in the list screen
		if (event.getControlEvent() == 0) {
			this.editField.setText(event.getData());
			synchronized (Application.getEventLock()) {
				try {
					// This pops the most recently opened list; cbolst is replaced each time the
					// list opens.
					UiApplication.getUiApplication().popScreen(cbolst);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
