/*
 * Wraps a single edit field in an inner vertical manager of fixed size, so text scrolls inside a
 * box of set width and height. Both managers lay out to the stored width and height, taking the
 * size first offered when either is zero. The outer manager paints a two-tone border, white on the
 * top and left edges and black on the bottom and right, and text access and editability pass
 * through to the edit field.
 */
package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.ContextMenu;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class VertScrollTextBoxField extends VerticalFieldManager {

	int managerWidth;
	int managerHeight;
	private EditField editField;
	/**
	 * Extra menu items appended to the edit field's context menu; null entries are skipped.
	 */
	MenuItem[] _arrContextMenus = null;
	/**
	 * When set, each digit 0 to 3 in this string hides one border edge: 0 top, 1 left, 2 bottom, 3
	 * right.
	 */
	private String _strNoBorder = null; 
	private int _intForeColor = -1;
	private boolean _HasBorder;

	public VertScrollTextBoxField( int width, int height, long style, long EditFieldStyle, boolean HasBorder) {
		// Every constructor chains to the four-argument one, so the border flag and menu items are
		// set only after the managers are built.
		this(width, height, style, EditFieldStyle);
		_HasBorder = HasBorder;
	}
	
	public VertScrollTextBoxField( int width, int height, long style, long EditFieldStyle, boolean HasBorder, MenuItem[] arrContextMenus) {
		this(width, height, style, EditFieldStyle);
		_HasBorder = HasBorder;
		_arrContextMenus = arrContextMenus;
	}
	
	public VertScrollTextBoxField( int width, int height, long style, boolean HasBorder) {
		this(width, height, style);
		_HasBorder = HasBorder;
	}
	public VertScrollTextBoxField( int width, int height, long style) {
		this(width, height, style, Field.READONLY);
	}
	
	public VertScrollTextBoxField( int width, int height, long managerstyle, long EditFieldStyle){
		super(598134325510144L);	

		managerWidth = width;
		managerHeight = height; 
		VerticalFieldManager vfm = new VerticalFieldManager(0x1100000000000L | 
				managerstyle) { 
			public void sublayout(int width, int height) {
				// A zero size is replaced by the size offered on the first layout and then kept
				// for later layouts.
				if (managerWidth == 0) managerWidth = width; if (managerHeight == 0) managerHeight = height; 
				super.sublayout(managerWidth, managerHeight); 
				setExtent(managerWidth, managerHeight); 
			} 

			public int getPreferredHeight() { 
				return managerHeight; 
			} 
			public int getPreferredWidth() { 
				return managerWidth; 
			} 
		}; 

		editField = new EditField(EditFieldStyle) {

			public void paint(Graphics g)
			{
				// Invalidates the inner manager on each paint so the box repaints along with the
				// text.
				this.getManager().invalidate();
				super.paint(g);
			}
			protected void makeContextMenu(ContextMenu contextMenu) {
				super.makeContextMenu(contextMenu);
				if (_arrContextMenus != null) {
					for (int i = 0; i < _arrContextMenus.length; i++) {
						if (_arrContextMenus[i] != null) {
							contextMenu.addItem(_arrContextMenus[i]);		
						}
					}
				}
			}
		};
		vfm.add(editField); 

		add(vfm); 


	}


	public void setNoBorder(String strNoBorder) {
		_strNoBorder = strNoBorder;

	}


	public void setForeColor(int ForeColor) {
		_intForeColor = ForeColor;
	}
	
	public void setContextMenu(MenuItem[] value) {
		_arrContextMenus = value;
	}
	
	public void paint(Graphics graphics){

		// Only positive colors are applied; the default -1 leaves the current color unchanged.
		if (_intForeColor > 0) {
			graphics.setColor(_intForeColor);
		}

		super.paint(graphics);

		if (_strNoBorder == null) {
			if (_HasBorder) {
				graphics.setColor(0x00FFFFFF);
				graphics.drawLine(0, 0, getWidth(), 0); 
				graphics.drawLine(0, 0, 0,getHeight()); 
				graphics.setColor(0x00000000);
				graphics.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1); //Horizontal bottom 
				graphics.drawLine(getWidth()-1, 0, getWidth()-1,getHeight()-1); //Vertical far right
			}
		} else {
			// For example, "02" hides the top and bottom edges, so only the white left line and
			// the black right line are drawn.
			for (int i = 0; i < 4; i++) {
				if (_strNoBorder.indexOf(String.valueOf(i)) < 0) {
					switch (i) {
					case 0:
						graphics.setColor(0x00FFFFFF);
						graphics.drawLine(0, 0, getWidth(), 0); 
						break;
					case 1:
						graphics.setColor(0x00FFFFFF);
						graphics.drawLine(0, 0, 0,getHeight()); 
						break;
					case 2:
						graphics.setColor(0x00000000);
						graphics.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1); //Horizontal bottom 
						break;
					case 3:
						graphics.setColor(0x00000000);
						graphics.drawLine(getWidth()-1, 0, getWidth()-1,getHeight()-1);	//Vertical far right
					default:
						break;
					}
				}
			}
		}
	}

	public void sublayout(int width, int height) {
		if (managerWidth == 0) managerWidth = width; 
		if (managerHeight == 0) managerHeight = height; 
		super.sublayout(managerWidth, managerHeight); 
		setExtent(managerWidth, managerHeight); 
	}
	public int getPreferredHeight() {
		return managerHeight; // return the height 
	}
	public int getPreferredWidth() {
		return managerWidth; // return the width 
	}

	public String getText() {
		return editField.getText();
	}
	
	public void setText(String text) {
		editField.setText(text);
	}
	/**
	 *  Sets the editability of this field and its edit field to value.
	 */
	public void setEditable(boolean value) {
		// Both the edit field and this manager are set, so the two stay in step.
		editField.setEditable(value);
		super.setEditable(value);
	}

}
