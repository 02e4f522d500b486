/*
 * Abstract full screen that the app's screens extend. It paints a solid background, can insert a
 * shaded title bar at the top, adds Close and Help menu items, and merges the focused field's
 * context menu into the main menu without duplicate entries. Escape and the Close item both go
 * through the subclass's onClose. When _blnConfirmClose is set, the screen closes only if onClose
 * returns true.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.blackberry.api.browser.Browser;
import net.rim.blackberry.api.browser.BrowserSession;
import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.ContextMenu;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.FullScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

/*
 * Super class for all application screens, providing a close menu option,
 * help menu
 */
public abstract class BaseScreen extends FullScreen {
    // Screen title, if present.
    private LabelField lf; 
    private String _title;
    private frmHelpViewer _HelpScreen = null;
    protected ApplicationWrapper _app = null;
    /**
     * A null address makes the Help item show an error dialog instead of opening the browser.
     */
    protected String _HelpWebAddress = "http://www.help.example";
    
    //Back Ground Color
    private int _backColor = LIGHT_TEXT;
    private long _style = DEFAULT_MENU;
    private static final int LIGHT_TEXT = 0xD3D3D3;
    private static final int DARK_TEXT = 0x000000;
    private static final int BACKGROUND = 0xD3D3D3;
    private static final int HIGHLIGHT = 0xFFA500; // orange
    /**
     * Corner colours for the title bar's shaded path, in the same order as the points in setTitle:
     * top-left, top-right, bottom-right, bottom-left. Only the top-right corner is highlighted.
     */
    final int cols[] = {BACKGROUND, HIGHLIGHT, BACKGROUND, BACKGROUND};
    
    /**
     * When false, onClose's result is ignored and the screen always closes.
     */
    boolean _blnConfirmClose = false;
    
    public BaseScreen()
    {
   	 // The null selects the ApplicationWrapper overload, since null cannot be a boolean, so _app
   	 // stays null.
   	 this(null); 
    }
    
    public BaseScreen(boolean blnConfirmClose)
    {
   	 this(null);
   	 _blnConfirmClose = blnConfirmClose;
   	 
    }
    
    public BaseScreen(ApplicationWrapper app)
    {
        // Default VerticalFieldManager and default style of FullScreen.
        this(app, BACKGROUND, DEFAULT_MENU);
    }
    public BaseScreen(ApplicationWrapper app, int backColor, long style)
    {
        this(app, backColor, style, false);
    }
    public  BaseScreen(ApplicationWrapper app, int backColor, long style, boolean blnConfirmClose, long ManagerStyle)
    {
   	    this(app, backColor, style, blnConfirmClose, new VerticalFieldManager(ManagerStyle));
    }
    /**
     * The given manager becomes this screen's field manager (its delegate).
     */
    public  BaseScreen(ApplicationWrapper app, int backColor, long style, boolean blnConfirmClose, Manager delegate)
    {
   	    super(delegate,style);
   	    // A null app leaves _app unchanged, so it stays null.
   	    if (app != null)
   	      {_app = app;}
   	    _backColor = backColor;
   	    _blnConfirmClose = blnConfirmClose;
    }
    public BaseScreen(ApplicationWrapper app, int backColor, long style, boolean blnConfirmClose )
    {
   	 this(app,backColor, style, blnConfirmClose ,Manager.VERTICAL_SCROLL);
    }
    
	// Create the menu items we'll use
	private MenuItem _viewHelp = new MenuItem(null, 0, 400000, 10) {
        public void run() {
        	if (_HelpWebAddress != null)
			{
			BrowserSession browserSession = Browser.getDefaultSession();
			
			browserSession.displayPage(_HelpWebAddress);
			}
			else
			{
				_app.Dialog("Incorrect we address for help files!");
			}

        }
        public String toString() { return "Help"; }
    };

	private MenuItem _closeItem = new MenuItem(null, 0, 500000, 10) {
			public void run() {
			// Same close rule as the Escape key in keyChar.
			if (_blnConfirmClose)
			{
				if (onClose())
				 {BaseScreen.this.close();}
			}
			else
			{
				onClose();
				BaseScreen.this.close();
			}
	        }
	        public String toString() { return "Close"; }
	    };
	    



    /*
    * (non-Javadoc) @see
    * net.rim.device.api.ui.Screen#makeMenu(net.rim.device.api.ui.component.Menu,
    * int)
    */
   protected void makeMenu(Menu menu, int instance) {
   	
       // context menu instance
       if (instance == Menu.INSTANCE_CONTEXT) {
           // Context menus take the focused field's own context menu. Each of its items is read by
           // making it the default, and any main-menu item with the same text is deleted.
           Field focus = UiApplication.getUiApplication().getActiveScreen().getLeafFieldWithFocus();
           
           if (focus != null) {
        	   
               ContextMenu contextMenu = null;
               contextMenu = focus.getContextMenu();
               if (contextMenu != null) {
            	
            	   //delete duplicate menu items
            	   for (int i = 0;i < contextMenu.getSize();i++)
            	   {
            		   contextMenu.setDefault(i);
            		   String strMenuText = contextMenu.getDefaultItem().toString();
            		   // Walking backwards keeps the indices of not-yet-checked items valid after
            		   // deleteItem.
            		   for (int j = menu.getSize() -1;j >= 0;j--)
            		   {
            		     if (strMenuText.equals(menu.getItem(j).toString()))
            		     {
            		    	 menu.deleteItem(j);            		     
            		     }
            		   }
            	   }
            	   //end delete duplicate
            	   
            	   if (contextMenu.getSize() > 0)
            	   {
            	   // Clearing the default undoes the setDefault calls used for reading items
            	   // above.
            	   contextMenu.setDefault(-1);
            	   menu.add(contextMenu);
            	   }

               }
           }
       }
       else
       {
    		// Non-context menus get Close and Help. In both cases super.makeMenu then adds the
    		// screen's standard items.
    		menu.add(_closeItem);
    		menu.add(_viewHelp);
          
           
       }
    
    
       super.makeMenu(menu, instance);
   }
	
	public void paintBackground(Graphics g){
		g.setBackgroundColor(_backColor);
		g.clear();
	}

    
	/**
	 * Escape is handled here and reported as consumed. super.keyChar still runs for every key, but
	 * its result is dropped, so other keys report false.
	 */
	public boolean keyChar(char key, int status, int time) {
        boolean retval = false;
        switch (key)
        {
           case Characters.ESCAPE: // escape
        	
			if (_blnConfirmClose)
			{
				if (onClose())
				 {close();}
			}
			else
			{
				onClose();
				close();
				
			}
        	
           retval = true;
           break;
        	
        }
        super.keyChar(key, status, time);
		
		return retval;
	}

	/**
	 * This and the two methods below skip the superclass and report the event as not consumed.
	 */
	public boolean keyRepeat(int keycode, int time) {
		return false;
	}

	public boolean keyStatus(int keycode, int time) {
		return false;
	}

	public boolean keyUp(int keycode, int time) {
		return false;
	}

    public abstract boolean onClose();
    
    protected void setWebAddress(String WebAddress)
    {
    	this._HelpWebAddress = WebAddress;
    }
    
    protected void setTitle(String value)
    {
    	// Passes a fixed font style and a 12-unit height to the overload below.
    	this.setTitle(value,5,12);
    }
    
    protected void setTitle(String value, int intFontStyle,int intFontHeight)
    {
    	// value must be non-null; an empty string adds no title.
    	if (!value.equals(""))
    	{
    		lf = new LabelField(){
       	    
            public void paint(Graphics g){
                // The shaded path spans the full screen width, from the field's top to its height.
                int ypnts[] = new int[] {getTop(), getTop(), getHeight(), getHeight()};
                int xpnts[] = new int[] {0,Graphics.getScreenWidth(),Graphics.getScreenWidth(),0};

                g.clear();                       
                g.drawShadedFilledPath(xpnts, ypnts, null, cols, null); 
                super.paint(g);
            }
                
            // Ignores the space offered and always takes screen width by 20 pixels.
            public void layout(int width,int height){
                super.layout(getPreferredWidth(),getPreferredHeight());
                setExtent(getPreferredWidth(),getPreferredHeight() );
            }
            public int getPreferredWidth(){
                return Graphics.getScreenWidth();
            }
            public int getPreferredHeight(){
            	return 20;
           }};
    	
    	lf.setFont(Font.getDefault().derive(intFontStyle, intFontHeight));
    	
    	   _title = value;
    	   // The label is inserted at index 0, so it sits above existing fields. Each call adds
    	   // another label.
    	   lf.setText(_title);
    	   //add the label field to the screen
    	   insert(lf,0);
    	}
    }
    
    /**
     * The screen itself serves as the lock object.
     */
    protected Object getLockObject()
    {
    	return this;
    }

}
