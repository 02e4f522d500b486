/*
 * Horizontal manager that holds an optional array of context menu items for subclasses to use. The
 * constructors without a style pass a fixed style constant to the superclass. The menu array can
 * be given at construction or replaced later through setMenuChoices.
 */
package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.container.HorizontalFieldManager;

public class HorizontalFieldManagerCmnu extends HorizontalFieldManager {
    long _style= 2251799813685248L;	
	
	// Menu Items
	protected MenuItem[] MenuChoices = null;
		
	public HorizontalFieldManagerCmnu() {
		this(2251799813685248L);		 
	}

	public HorizontalFieldManagerCmnu(long nstyle) {
		super(nstyle);
	}							  	
	
	public HorizontalFieldManagerCmnu(MenuItem[] ContextMenuItems) {
		this(2251799813685248L, ContextMenuItems );
	}
	
	
	public HorizontalFieldManagerCmnu(long style, MenuItem[] ContextMenuItems) {
		super(style);
		
		// The array is stored as given, so later changes to its elements show up in this manager's
		// menu.
		MenuChoices = ContextMenuItems;
	}
	
	public void setMenuChoices(MenuItem[] ContextMenuItems){
		MenuChoices = ContextMenuItems;
	}

}
