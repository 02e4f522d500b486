/*
 * Wraps one BitmapField in a fixed 20 by 18 manager. Focus changes on the bitmap switch _backcolor
 * between the focus and unfocus colours, and the manager's paint fills the background with that
 * colour. When the manager gains focus and has tooltip text, the tooltip is shown later through
 * ApplicationWrapper to the right of the button. Losing focus cancels it. The context menu lists
 * MenuChoices when they are set and otherwise falls back to the default menu.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.ContextMenu;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BitmapField;

/**
 * Bitmap button that changes background on focus, shows its tooltip on focus and can carry
 * its own context menu.
 */
public class SpaciousBitmap extends HorizontalFieldManagerCmnu {


	private  int managerWidth = 20;
    private  int managerHeight = 18;
    private BitmapField bf;
    private int _intParentOffset = 0;
    int _backcolor = 0xFFFFFF;
    int _onFocusBackcolor = 0x0000FF;
    int _offFocusBackcolor = 0xffffff;
    private  boolean _HasBorder = true;
    private int _CurrentX;
    private int _CurrentY;
    private String _strTooltip = "";
	private ApplicationWrapper _app = null;

    public SpaciousBitmap(Bitmap ThisBMP) {
    	// Passes an empty tooltip, so onFocus never schedules one.
    	this(ThisBMP, null, "");

    }

    public SpaciousBitmap(Bitmap ThisBMP, ApplicationWrapper app, String strTooltip, MenuItem[] arrItems) {
    	// Uses blue when focused and white otherwise.
    	this(ThisBMP, app, strTooltip, arrItems, 0x0000FF, 0xFFFFFF);

    }

    public SpaciousBitmap(Bitmap ThisBMP, ApplicationWrapper app, String strTooltip, MenuItem[] arrItems, int onFocusColor, int offFocusColor) {
        super(2251799813685248L, arrItems);
        _app = app;
        _strTooltip = strTooltip;
        MenuChoices = arrItems;
        _backcolor = offFocusColor;
        _onFocusBackcolor = onFocusColor;
        _offFocusBackcolor = offFocusColor;
        bf = new BitmapField(ThisBMP, Field.FOCUSABLE)
        {
        	// The highlight region is drawn and then cleared, and the bitmap is repainted over it.
        	// invalidate asks for a repaint so the manager's paint picks up the new _backcolor.
        	protected void drawFocus(Graphics g, boolean on) {
        		if (on)
        		{
        			_backcolor = _onFocusBackcolor;
        			//both parts are needed
                    int cw = getContentWidth();
                    int ch = getContentHeight();
                    drawHighlightRegion(g, 1, on, 0, 0, cw, ch);
        			g.clear();
        		}
        		else
        		{
        			_backcolor = _offFocusBackcolor;
        			g.clear();
        		}
        		this.invalidate();
        		super.paint(g);
        	}

        	protected void onUnfocus() {

        		_backcolor = _offFocusBackcolor;
        		super.onUnfocus();
        	}


        	protected void makeContextMenu(ContextMenu contextMenu)
        	{
        		if (MenuChoices != null)
        		{
					for(int i = 0; i < MenuChoices.length; i++ )
					{
						contextMenu.addItem( MenuChoices[i]  );
					}
        		}
        		else {
        			super.makeContextMenu(contextMenu);
        		}
        	}
        };
        this.add(bf);
    }


    public SpaciousBitmap(Bitmap ThisBMP, ApplicationWrapper app, String strTooltip) {
    	this(ThisBMP, app, strTooltip, null);

    }

    public void setBitmapField(BitmapField bField)
    {
    	// Ignores null and removes the old field first, so the manager keeps a single bitmap.
    	if (bField != null)
    	{
    		if (bf != null)
    			this.delete(bf);

        	bf = bField;
            this.add(bf);
    	}
    }

    public String getTooltip()
    {
    	return _strTooltip;
    }


    public void sublayout(int width, int height) {

        // A zero size takes the offered width or height. With the 20 by 18 defaults, the extent
        // stays 20 by 18 whatever the parent offers.
        if (managerWidth == 0)
            managerWidth = width;

        if (managerHeight == 0)
            managerHeight = height;

        // Padding is set again on each layout, before the children are laid out inside the fixed
        // size.
        bf.setPadding(1,2,1,2);
        setExtent(managerWidth, managerHeight);
        super.sublayout(managerWidth, managerHeight);
    }


    public void onFocus(int Direction) {
        super.onFocus(Direction);

	    	if (_strTooltip!=null && _strTooltip.length() > 0)
	    	{

			    // The position is stored in fields because the Runnable reads it later. X is this
			    // field's left edge plus its preferred width, so with left 40 and width 20 the
			    // tooltip appears at x 60, level with the parent's top.
			    _CurrentX = this.getLeft() + this.getPreferredWidth();
			    _CurrentY = (this.getManager()).getTop();

			    //show the tooltip later on the event thread
			    UiApplication.getUiApplication().invokeLater(new Runnable()
			    {
			        public void run()
			        {
			            // The tooltip is shown while holding the UI event lock.
			            synchronized (Application.getEventLock())
			            {
		                    _app.getTooltip().Show(_strTooltip, _CurrentX, _CurrentY);
			            }
		            }

		    	});
	    	}
    }


    public void onUnfocus() {
    	//Hide the popup if see it
        super.onUnfocus();
        if (_app != null && _app.getTooltip() !=null)
        	_app.getTooltip().CancelTooltip();
	}


    public void paint(Graphics graphics) {
    	graphics.setBackgroundColor(_backcolor);
    	graphics.clear();

        super.paint(graphics);

        // A white top and left edge with a black bottom and right edge give a raised look. With
        // width 20, the right line is at x 19.
        if (_HasBorder)
        {
            int w = getWidth();
        	//top up left to right
            graphics.setColor(0xFFFFFF);
			graphics.drawLine(0, 0, w , 0);
			//Left
			graphics.drawLine(0, 0, 0, this.getHeight());

        	graphics.setColor(0x000000);
            //bottom left to right
			graphics.drawLine(0, this.getHeight() - 1, w - 1, this.getHeight() - 1);
			//Right
			graphics.drawLine(w - 1 , 0, w - 1, this.getHeight() - 1);
        }
    }
}
