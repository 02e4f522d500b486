package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.events.sendCommandListener;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.ContextMenu;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.container.HorizontalFieldManager;

/**
 * Bordered row holding one checkbox, with fixed size, background colour and optional custom
 * context menu.
 */
public class HorzScrollCheckboxField extends HorizontalFieldManagerCmnu {	
	private int managerWidth,managerHeight;
	
	private boolean _HasBorder = true;
	
	CheckboxField checkboxField ; // The checkbox field in our screen
	
	
	int _backcolor;
	
	private int _fontSize = 9;
	
	private boolean _blnValue;
	private String _label = "";
	
	private sendCommandListener _cmdListener;
	
	public HorzScrollCheckboxField(int width, int height, String label, String value, int Backcolor, 			
			long checkboxFieldstyle, boolean HasBorder, MenuItem[] ContextMenuItems) {

		super(2251799813685248L,ContextMenuItems);	
		
		managerWidth = width;
		managerHeight = height;
		
		_backcolor = Backcolor;
		_HasBorder = HasBorder;
		
		// Exactly "True" checks the box; any other string, including "true", leaves it clear; a
		// null value throws.
		_blnValue = value.equals("True") ? true : false;
		_label = label;
		
	
		// Manager holding the checkbox; paints the background behind it
		HorizontalFieldManager hfm = new HorizontalFieldManager(Manager.HORIZONTAL_SCROLL){			
			public void paint(Graphics g) {
				// Clears only the checkbox's extent, so the fill is limited to the checkbox area.
				g.pushContext(checkboxField.getExtent(),0,0);				
				g.setBackgroundColor(_backcolor); 				
	        	g.clear();
	        	g.popContext();	        	
	        	super.paint(g);
			}
		};
		// We construct our checkbox
		// Label - label
		// Value - _blnValue
		// Then we add it to our HFM
		 checkboxField = new CheckboxField( label, _blnValue, 51539607552L ) {
			public void paint(Graphics g) {
				if( g.getColor() == 0){
					g.setBackgroundColor(_backcolor);
					g.clear();
				}
				super.paint(g);
			}
			
			protected void makeContextMenu(ContextMenu contextMenu) 
			{
			
				// A non-null menu array replaces the default checkbox menu entirely; an empty
				// array gives an empty menu.
				if(MenuChoices != null)
				{
					for (int i = 0; i < MenuChoices.length; i++) {
						contextMenu.addItem(MenuChoices[i]);
					}
				}
	  			else
	  			{
	  				super.makeContextMenu(contextMenu);
	  			}
	  		}
		};
		
		
		try{
            // Uses the font size current at construction; setfontSize called later has no effect
            // on this checkbox.
            checkboxField.setFont(Font.getDefault().derive(Font.PLAIN, _fontSize));            
            checkboxField.setPadding(3,0,0,3);
		}
		catch (Exception e) {			
			// getMessage can be null, which would throw again here.
			System.out.println(e.getMessage().toString());
		}
        
        // Add this checkbox field to our hfm.
        hfm.add( checkboxField );
        
        // add our hfm to ourselves
        add( hfm );
	}
	
	public void setfontSize(int intSize)
	{
		_fontSize = intSize;
	}
	
	/**
	 * Defaults: no label, grey background, bordered, no custom menu.
	 */
	public HorzScrollCheckboxField(int width, int height, String value) {
		
		this(width, height, "", value, 13882323, Field.EDITABLE,true,null); 
		
	}
	
	public HorzScrollCheckboxField(int width, int height, String value, int Backcolor) {
			
			this(width, height, "", value, Backcolor, Field.EDITABLE,true,null); 
			
		}
	
	public HorzScrollCheckboxField(int width, int height, String value, int Backcolor, long style) {
		
		this(width, height, "", value, Backcolor, style,true,null); 
		
	}
	
	public HorzScrollCheckboxField(int width, int height, String value, int Backcolor, long style, MenuItem[] ContextMenuItems) {
		
		this(width, height, "", value, Backcolor, style,true, ContextMenuItems); 
		
	}
	
	
	public void paint(Graphics graphics)
   {
       // Fill first, then children, then the border on top so it is not overwritten.
       graphics.setBackgroundColor(_backcolor);
        graphics.clear();
       super.paint(graphics);
       
       // also draw a border if needed.
       if (this._HasBorder)
       { 
	        int w = getWidth();
	        
	        //top
	        graphics.setColor(Color.WHITE);
	        // White top and left edges with black bottom and right give a raised look; the bottom
	        // and right lines sit at w-1 and height-1 to stay inside the extent.
	        graphics.drawLine(0, 0, w, 0);
	        
	        //left side
	        graphics.drawLine(0, 0, 0, getHeight());	
	        
	        //black lines on the bottom and right side
	        graphics.setColor(Color.BLACK);
	        //bottom
	        graphics.drawLine(0, getHeight() - 1, w - 1, getHeight() - 1);
	        //right side
	        graphics.drawLine(w -1, 0, w - 1, getHeight() - 1);
       }
   }
	
	//determine the size we can be
    public void sublayout( int width, int height )
    {
    	// A width or height of 0 means take the space offered; the first value taken is stored and
    	// kept for later layouts.
    	if(managerWidth == 0)
    		managerWidth = width;
    	
    	if(managerHeight ==0)
    		managerHeight = height;
    	
    	super.sublayout(managerWidth, managerHeight);	
        
        //set my new size
    	setExtent(managerWidth, managerHeight);     
                
    }
	
	// Getter for the value of the CheckboxField
	public boolean getValue() {
		return checkboxField.getChecked();
	}
	
	// Setter for the value of the checkbox field
	public void setValue(boolean value) {
		checkboxField.setChecked(value);
	}
	
	public void setText(boolean value) {
		checkboxField.setChecked(value);
	}
	
	/**
	 * Only one listener is kept; adding another replaces it.
	 */
	public void addCommandListener(sendCommandListener cmdListener)
	{
		_cmdListener = cmdListener;
	}
	
	public void removeListeners()
	{
		// call whenever the item is removed
		_cmdListener = null;
	}
}
