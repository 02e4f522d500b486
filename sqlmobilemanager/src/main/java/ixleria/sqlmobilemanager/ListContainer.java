/*
 * Vertical container whose preferred height is the sum of its children's preferred heights; for
 * example children of 20 and 35 pixels give 55.
 */
package ixleria.sqlmobilemanager;

import net.rim.device.api.ui.container.VerticalFieldManager;

class ListContainer extends VerticalFieldManager
{
    private final frmSelectOption owner;

    ListContainer( frmSelectOption owner, long style )
    {
        super(style);

        this.owner = owner;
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
}
