/*
 * Pop-up style screen that lists a set of strings and reports the clicked one to a single
 * listener. The strings are kept in a Vector in the same order as the list rows, and the screen,
 * as the list's callback, returns row text from it by index. The list sits in a ListContainer
 * inside a ScrollContainer, and the screen fixes its own size and position from values given to
 * the longer constructor, by default 100 by 30 at (30, 30). A click builds a ControlEvent tagged
 * with the configured event number and the chosen string.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.ColouredListField;
import ixleria.sqlmobilemanager.controls.enums.ControlEvents;
import ixleria.sqlmobilemanager.controls.events.ControlEvent;
import ixleria.sqlmobilemanager.controls.events.ControlListener;

import java.util.Vector;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.ListField;
import net.rim.device.api.ui.component.ListFieldCallback;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class frmSelectOption extends BaseScreen implements ListFieldCallback 
{

	// elements
	private VerticalFieldManager vfm = null;
	private ColouredListField  colourList =null;
	private Vector _listElements = null;
	private String [] _elements = null;
	private VerticalFieldManager vfmscroll =null;	
	private int intx =30;
	private int inty =30;
	private int intwidth =100;
	private int intheight =30;
	private int _intControlEventNo=-1;
	private ControlListener _cntrlListener ;
	
	public frmSelectOption(String[] arrOptions,int x, int y,int width,int height, int ControlEventNo)
	{
		// The one-argument constructor builds the list first; only then are position, size and
		// event number overwritten.
		this(arrOptions);
		intx =x;
		inty =y;
		intwidth =width;
		intheight =height;
		_intControlEventNo=ControlEventNo;
	}
    public frmSelectOption(String[] arrOptions)
    {
    	super(null, 16777215, 131072L);
    	vfmscroll = new ScrollContainer(this,281474976710656L);
    	vfm =new ListContainer(this,562949953421312L); 
    	 
    	// Initial capacity equals the option count, growing by one per extra insert.
    	_listElements = new Vector(arrOptions.length,1);
    	 this._elements = arrOptions;
    	 
    	   
    	colourList = new ColouredListField();
        
        colourList.setCallback(this);
        
        final int elementLength = _elements.length;
        int count;
        // Row i of the list and element i of the Vector are filled together, so get(list, i)
        // returns arrOptions[i].
        for (count = 0; count < elementLength; count++)
        {
            colourList.insert(count);
            this.insert( _elements[count], count);
        }
        
        vfm.add(colourList);
        vfmscroll.add(vfm);
        add(vfmscroll);
    	
    }
    
    
    public int getPreferredWidth()
    {
    	return intwidth;
    }
    
    public int getPreferredHeight()
    {
    	return  intheight;
    }
    
   
    protected void    sublayout(int width, int height)
    {
    	
		// Size and position come from the fields, not from the space offered, and the children are
		// laid out within that same size.
		setExtent(this.getPreferredWidth(), this.getPreferredHeight());
		setPosition(intx,inty);
		
		super.sublayout(getPreferredWidth(), getPreferredHeight());
    }
    
    public void drawListRow(ListField listField, Graphics graphics, int index, int y, int width)
    {
        // Rows are drawn by ColouredListField.paint; invalidating here would repaint without end.
    }

    
    public int getPreferredWidth(ListField listField)
    {
        return Graphics.getScreenWidth();
    }
    
    public void insert(String toInsert, int index)
    {
        _listElements.insertElementAt(toInsert, index);
    }

    /**
     * Return the element at the given index
     * 
     * @see net.rim.device.api.ui.component.ListFieldCallback#get(net.rim.device.api.ui.component.ListField,
     *      int)
     */
    public Object get(ListField listField, int index)
    {
        return _listElements.elementAt(index);
    }

    /**
     * Vector.indexOf finds an element equal to prefix from start onward, returning -1 if there is
     * none.
     */
    public int indexOfList(ListField field, String prefix, int start)
    {
        return _listElements.indexOf(prefix, start);
    }
    
    public void erase()
    {
        _listElements.removeAllElements();
    }
    
    public boolean onClose()
    {
    	
    	return false;
    }
    
    public boolean trackwheelClick(int status,int time)
	{
    	
    	int intSelectedItem = colourList.getSelectedIndex();
    	Object SelectedItem = this.get(colourList,intSelectedItem);
    	
    	ControlEvent returnData = null;
		// With no listener set the click does nothing; with an event number matching neither case,
		// returnData stays null and the listener receives null.
		if (	_cntrlListener !=null)
		{
			switch (_intControlEventNo)
			{
				case ControlEvents.DirectEndpointSelected:
					
					returnData = new ControlEvent(this,ControlEvents.DirectEndpointSelected,SelectedItem.toString());
					break;
					
				case ControlEvents.IndirectIdentifierSelected:
					
					returnData = new ControlEvent(this,ControlEvents.IndirectIdentifierSelected,SelectedItem.toString());
					break;
					
				
					
			}
		
    	
    	_cntrlListener.ControlEvent(returnData);
		}
    
    	
		// Returning false leaves the click unconsumed.
		return false;
	}
	
	public void addControlListener(ControlListener cntrlListener)
	{
		_cntrlListener =cntrlListener;
	}
	
	public void removeListeners()
	{
		_cntrlListener =null;
	}
    
	public void paint( Graphics g )
	{
		
		 g.clear();
		 
		 // Only when the current colour is 0 are black text on white and a font of height 8 set
		 // before the children draw.
		 if (g.getColor() ==0)
		    {
		    g.setColor(0);
		    g.setBackgroundColor(16777215);
		    g.setFont(Font.getDefault().derive(Font.PLAIN, 8));
		    }
		 
		 super.paint(g);

		 int w = this.getWidth();
			
		    
		    // The border is drawn after the children: top and left edges in one colour, bottom and
		    // right edges one pixel inside the bounds in another.
		    g.setColor(7833753);
		    g.drawLine(0, 0, w, 0); // top line
		    g.drawLine(0, 0, 0, this.getHeight() ); // left line
		    
		    
		   g.setColor(8421504);
		   g.drawLine(0, this.getHeight() -1 , w-1, this.getHeight() -1); // bottom line
		   g.drawLine(w -1, 0, w -1, this.getHeight()-1); // right line
		   
	}

	
	
}
