/*
 * Vertical container that lays out its own children top to bottom with no gaps, each at its
 * preferred size, and sizes itself to the full screen width by the total of their heights.
 */
package ixleria.sqlmobilemanager;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.container.VerticalFieldManager;

class ScrollContainer extends VerticalFieldManager {
    private final frmSelectOption owner;

    ScrollContainer( frmSelectOption owner, long style )
    {
        super(style);

        this.owner = owner;
    }

        /**
         * The width and height offered by the parent are not used; children 40 and 60 pixels tall
         * go at y 0 and 40, and the extent becomes screen width by 100.
         */
        protected void    sublayout(int width, int height)
        {
        	 
        	Field field=null;
    		int numberOfFields=getFieldCount();
    		int x =0;
    		int y =0;
    		
    		// Stack the fields vertically at their preferred sizes
    		for(int i=0; i< numberOfFields; i++)
    		{
    			 field=this.getField(i);
    			 setPositionChild(field, x, y);
    			
    			 layoutChild(field, field.getPreferredWidth(),field.getPreferredHeight());
    			 y += field.getPreferredHeight();
    			
    		}
    		// The extent uses the same sum as getPreferredHeight, so the manager reports exactly
    		// the stacked height.
    		setExtent(this.getPreferredWidth(), this.getPreferredHeight());
        	
        }
        
        public  int getPreferredHeight()
    	{ 
    		int height =0;
    		
    		int numberOfFields=getFieldCount();
    		for(int i=0; i< numberOfFields; i++)
    		{
    			height = height + getField(i).getPreferredHeight();
    		}
    		
    	
    		
    	  	return height;
    	}
        
        public int getPreferredWidth()
        {       	
        	return Graphics.getScreenWidth();
        }
 }
