package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;

/**
 * Super class for the screens that show a grid whose cells carry a context menu. It keeps the
 * grid's enums.gridsWithCmenus code, which is also the command id a "More..." cell sends, closes
 * the sort dialog when the rows are about to be replaced, and cancels the tooltip when another
 * screen covers this one.
 */
public abstract class GridBaseScreen extends BaseScreen
{
	/**
	 * The enums.gridsWithCmenus code of this screen's grid.
	 */
	protected int _gridWithCmenu;
	
	// The sort dialog shown for this screen's grid, set by Sorter.doSort.
	private Dialog _SortDialog = null;
	
	public GridBaseScreen(ApplicationWrapper app, int gridWithCmenu)
	{
		// This constructor uses BaseScreen's BACKGROUND color, while the four-argument one uses
		// app.getBackColor().
		super(app);
		_gridWithCmenu = gridWithCmenu;
	}
	
	/**
	 * The given manager becomes the screen's field manager, so a screen can lay out its own
	 * fields.
	 */
	public GridBaseScreen(ApplicationWrapper app, int gridWithCmenu, long screenStyle, Manager delegate)
	{
		// The app is dereferenced here, so this constructor cannot take a null app the way
		// BaseScreen(null) can.
		super(app, app.getBackColor(), screenStyle, false, delegate);
		_gridWithCmenu = gridWithCmenu;
	}
	
	public void setSortDialog(Dialog value)
	{
		_SortDialog = value;
	}
	
	/**
	 * Closes the sort dialog, if it is still shown, before the rows it sorts are replaced.
	 */
	protected void NotifyScreenCloseForSorting()
	{
		if (_SortDialog != null && _SortDialog.isDisplayed())
			_SortDialog.close();
		
		// The dialog is forgotten even when it had already been closed, so a later call does not
		// try to close it again.
		_SortDialog = null;
	}
	
	/**
	 * Redraws the screen after its fields have changed.
	 */
	public void doPaint()
	{
		invalidate();
	}
	
	protected void onObscured()
	{
		if (_app.getTooltip() != null)
		{
			// The tooltip is itself a screen, so it is cancelled only when some other screen
			// covers this one.
			if (!UiApplication.getUiApplication().getActiveScreen().equals(_app.getTooltip()))
				_app.getTooltip().CancelTooltip();
		}
	}
}
