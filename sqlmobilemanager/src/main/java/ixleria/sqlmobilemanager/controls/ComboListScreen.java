package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.controls.events.ControlEvent;
import ixleria.sqlmobilemanager.controls.events.ControlListener;

import java.util.Vector;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.component.ListField;
import net.rim.device.api.ui.component.ListFieldCallback;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * The <code>ComboListScreen</code> class displays a number of smaller fields 
 * in a pop up window for the user to select.
 * 
 */
public class ComboListScreen extends Screen implements ListFieldCallback
{
	
	/**
	 * Popup screen holding the given items (five fixed ones when none are given) at a given
	 * position; clicking an item sends its text to the listener.
	 */
	private int _xPos = 30;
	private int _yPos = 30;
	private int managerWidth;
	private int managerHeight;
	private Font defaultFont;
	private int _maxNumChars = 30;
	
	private String [] _strListItems;
	
	private ColouredListField lstItems = null;
	
	private boolean _HasBorder = true;
	
	private int _screenHeight;
	private int _screenWidth;

	private int _intChoices = 0;
	
	private ColouredListField colourList = null;

	//Data store
	private static final String[] _elements = {

		"First element",

		"Second element",

		"Third element",

		"Fourth element",

		"Fifth element"

	};

	//Vector used to store our elements

	private Vector _listElements = new Vector(_elements.length, 1);
	
	/**
	 * The <code>_cntrlListener</code> is used to pass the event arguments from the details page to the listening class
	 */
	private ControlListener _cntrlListener;
	
	/**
	 * Outer manager that clips to 150x20, wrapping an inner one laid out at 150x150, so only part
	 * of the list shows at once.
	 */
	private VerticalFieldManager vfmscroll = new ComboListScrollManager( this, Manager.VERTICAL_SCROLL);
	private VerticalFieldManager vfmnoscroll = new ComboListNoScrollManager(this, 562949953421312L);

	public ComboListScreen(int xPos, int yPos, int thisWidth,String[] strListItems) 
	{
    	super(new VerticalFieldManager(Manager.VERTICAL_SCROLL), 18014398509613056L);
	
	this.managerWidth = thisWidth;
	this._xPos = xPos;
	this._yPos = yPos;
	this._strListItems = strListItems;
	
    colourList = new ColouredListField();
	colourList.setCallback(this);


	// Row i of the list is backed by element i of the vector, so both are filled in step.
	String[] items = (strListItems != null && strListItems.length > 0) ? strListItems : _elements;
	int elementLength = items.length;
	for (int count = 0; count < elementLength; ++count)
	{
        colourList.insert(count);
        this.insert(items[count], count);
	}
    
    vfmnoscroll.add(colourList);
	vfmscroll.add(vfmnoscroll);
    
	//Add the manager to the screen
	this.add(vfmscroll);
		
	
	}

	/**
	 * Rows are not drawn here; the list field draws its own text in ColouredListField.paint.
	 */
	public void drawListRow(ListField list, Graphics g, int index, int y, int w)
	{
		// invalidating here would repaint without end
	}

	public Object get(ListField list, int index)
	{
		return _listElements.elementAt(index);
	}

	public int indexOfList(ListField list, String prefix, int start)
	{
		return _listElements.indexOf(prefix, start);
	}

	public int getPreferredWidth(ListField list)
	{
		return Graphics.getScreenWidth();
	}
	
    // Helper methods for managing our data
	
    public void insert(String toInsert, int index)
	{
		_listElements.insertElementAt(toInsert, index);
	}

	public void erase()
	{
		_listElements.removeAllElements();
	}	
	
	
	/**
	 * The width argument is forced to 150 and used when the preferred width is 0 or over 2000.
	 */
	protected void sublayout(int width, int height)
	{
		width = 150;
		managerWidth = getPreferredWidth();
		
		if(managerWidth == 0 | managerWidth > 2000)
		{
			managerWidth = width;			
		}
		

        //work out how wide to set the drop down and position it
        if(_screenWidth > 0)
        {
        	// The popup is moved left when it would run off the right edge; the screen size is
        	// known only after the first paint.
        	if(_xPos + managerWidth  > _screenWidth)
        	{
        	  	_xPos = _screenWidth - managerWidth - 1;
        	}
        	
        }
	    
        if(_screenHeight > 0)
        {
        	// The bottom edge check uses 13 pixels; the move uses the popup's own height.
        	if(_yPos + 13 > _screenHeight)
        	{
        	  	_yPos = _screenHeight - getPreferredHeight() - 1;
        	}
        	
        }
        

	//Iterate through each field in the screen
	int numberOfFields = getFieldCount();
	int x=0, y=0;
	for (int i = 0 ; i < numberOfFields; i++)
	{
	    //Retrieve the field
	    Field field = getField(i);
	}
	layoutDelegate(width, height);
	setPositionDelegate(0, 0);
	
	this.setExtent(getPreferredWidth(), getPreferredHeight());
	this.setPosition(_xPos,_yPos);
	
	}
	
	public void paint(Graphics g)
	{
		
		// The screen size is read on the first paint only and kept.
		if(_screenWidth == 0)
		{
			_screenHeight = Graphics.getScreenHeight();	          	
			_screenWidth = Graphics.getScreenWidth();
			
		}
		

		//get rid of the white space
    	g.setBackgroundColor(Color.WHITE);
    	g.clear();
    	
		// The list is painted before the border so the border lines end up on top.
		colourList.paint(g); //(using a custom list field

		//the below only does anything when the graphic object is in Black colour
    	if(g.getColor() == Color.BLACK)
    	{
    	
    		g.setColor(Color.BLACK);
    		g.setBackgroundColor(Color.WHITE);

    		g.setFont(Font.getDefault().derive(Font.PLAIN, 8));    		

    	}
    		// Two-tone border: slate grey on the top and left, grey on the bottom and right, one
    		// pixel inside the extent.
    		if(_HasBorder)
    		{
    		
        		int w = this.getWidth();
        		g.setColor(0x778899);
        		g.drawLine(0,0,w,0);
        		g.drawLine(0,0,0,this.getHeight());
        		g.setColor(Color.GRAY);
        		g.drawLine(0,this.getHeight() - 1,w - 1,this.getHeight() - 1);
        		g.drawLine(w-1,0,w - 1,this.getHeight() - 1);
    		}
    		
		super.paint(g);
	}
	
	/**
	 * Returns 0 when the first element is empty, so layout falls back to the 150 width; fails if
	 * the list is empty.
	 */
	public int getPreferredWidth()
	{
		String strSomeText = "";
		
		defaultFont = Font.getDefault().derive(Font.PLAIN, 10);

		strSomeText = _listElements.elementAt(0).toString();
	    
		if(strSomeText.length() < 1)
        {
            return 0;
        }
        else
        {
        	return managerWidth; 
        }
		
	}
	
	public int getPreferredHeight()
	{
		return 30;
		
	}
	public void setText(String value)
	{
		_strListItems[0] = value;
	}
	
	public void setxPos(int value)
	{
		_xPos = value;
	}

    public void setyPos(int value)
	{
		_yPos = value;
	}
    
    /**
     * We need to capture the interaction of the user selecting the arrow and 
     * send the details to the main screen.
     * @see net.rim.device.api.ui.Screen#trackwheelClick(int, int)
     */
    public boolean trackwheelClick(int status, int time)
    {
		//capture which one they clicked
	    int intSelectedItem = colourList.getSelectedIndex();
	    
	    // Fails when nothing is selected, since index -1 is passed to the vector.
	    Object SelectedItem = this.get(colourList, intSelectedItem);
    	
		if (_cntrlListener != null)
        {
            ControlEvent returnData = new ControlEvent(this, 0, SelectedItem.toString());
            _cntrlListener.ControlEvent(returnData);
        }
    	
    	
    	
    	// Returns false, so the click is also handled by the default behaviour.
    	return false;
    }
   
    public void addControlListener(ControlListener cntrlListener)
    {
    	_cntrlListener = cntrlListener;
    }
    
    public void removeListeners()
    {
    	_cntrlListener = null;
    }

}
