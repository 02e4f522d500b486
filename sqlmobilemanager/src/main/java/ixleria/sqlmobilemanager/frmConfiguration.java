/*
 * Shows the SQL Server configuration options of one server. onDisplay and Refresh send the
 * SqlConfiguration request, and the reply is handed to PopulateScreen, which clears the screen and
 * either reports a non-SQL server or rebuilds two grids through PopulateGrid. Each grid has its
 * own Sorter, kept across refreshes. The screen registers itself with the application when it is
 * created, and onClose clears that registration.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.enums.ColumnType;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.SortOrder;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.GridData;
import ixleria.sqlmobilemanager.net.data.SqlConfigurationData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * SQL Server configuration options of one server, from SqlConfiguration (command 12): the dynamic
 * options, then the fixed ones, each a grid of option name, configured value and running value
 * sorted by name. The screen scrolls down through both grids; each grid scrolls sideways.
 */
public class frmConfiguration extends GridBaseScreen
{
	private ApplicationWrapper _app = null;
	private String _ServerName = "";
	Sorter DynamicSorter = null;
	Sorter FixedSorter = null;
	private VerticalFieldManager DynamicFieldManager = null;
	private VerticalFieldManager FixedFieldManager = null;
	private String[] Headings = {"Option", "Configured", "Running"};

	public frmConfiguration(ApplicationWrapper app, String DefaultServer)
	{
		super(app, gridsWithCmenus.Configuration);
		_app = app;
		// Registering lets the application hand the SqlConfiguration reply to PopulateScreen;
		// onClose sets it back to null.
		_app.setConfigurationScreen(this);
		_ServerName = DefaultServer;
		int[] ColumnTypes = {ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha};
		// Both sorters start ascending on column 0, the option name, with no rows; PopulateGrid
		// gives them their data on each reply.
		DynamicSorter = new Sorter(_app, Font.getDefault().derive(Font.PLAIN, _app.getFontSize()), Headings, ColumnTypes, (String[][])null, SortOrder.Ascending, 0, null);
		FixedSorter = new Sorter(_app, Font.getDefault().derive(Font.PLAIN, _app.getFontSize()), Headings, ColumnTypes, (String[][])null, SortOrder.Ascending, 0, null);
		DynamicFieldManager = new VerticalFieldManager(1688849860263936L);
		FixedFieldManager = new VerticalFieldManager(1688849860263936L);
		DynamicFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		FixedFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		setTitle("SQL Configuration - " + _ServerName);
	}

	final void GetSCData()
	{
		_app.HourglassShow(Command.SqlConfiguration, "Getting SQL configuration");
		try
		{
			_app.setAsyncID(Command.SqlConfiguration, _app.SqlConfiguration((short)_app.getUserId(), _app.getDeviceID(), _ServerName));
		}
		catch (CDBAException ex)
		{
			// On failure only the hourglass is removed, so the grids already shown stay as they
			// were.
			ex.printStackTrace();
			_app.HourglassRemove();
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();
		}
	}

	/**
	 * Builds both grids from an SCResult reply, or says that the server is not a SQL Server.
	 * SCResult removes the hourglass afterwards.
	 */
	public void PopulateScreen(SqlConfigurationData SC)
	{
		try
		{
			// Each refresh re-adds the labels and both managers to the screen. Without clearing
			// the managers and the screen first, every reply would append another copy of both
			// grids.
			DynamicFieldManager.deleteAll();
			FixedFieldManager.deleteAll();
			deleteAll();
			setTitle("SQL Configuration - " + _ServerName);
			if (SC.getIsNonSqlServer())
			{
				_app.Dialog(_app.g_strNonSQLServerMessage);
				// The screen is left with only its title, because everything was deleted above.
				return;
			}
			add(new LabelField("Dynamic options"));
			PopulateGrid(SC.getDynamicConfigurationData(), DynamicSorter, DynamicFieldManager);
			add(DynamicFieldManager);
			add(new LabelField("Fixed options"));
			PopulateGrid(SC.getFixedConfigurationData(), FixedSorter, FixedFieldManager);
			add(FixedFieldManager);
		}
		catch (Exception e)
		{
			_app.ErrorRoutine("frmConfiguration", "PopulateScreen", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}

	/**
	 * One grid: rows end with '\r', columns are split on '\t' (0 option, 1 configured value,
	 * 2 running value).
	 */
	private void PopulateGrid(GridData Grid, Sorter GridSorter, VerticalFieldManager GridFieldManager)
	{
		int Screenwidth = Graphics.getScreenWidth();
		int[] intColWidths = null;
		String[][] data = null;
		String strGridData = Grid.getData();
		// With null or empty grid data, data stays null; the sorter gets null and only the header
		// row is drawn.
		if (strGridData != null && strGridData.length() > 0)
		{
			String[] strRows = Split.split(strGridData, '\r');
			// every row is terminated, so the last split element is empty
			data = new String[strRows.length - 1][];
			for (int i = 0; i < data.length; i++)
			{
				data[i] = Split.split(strRows[i], '\t');
			}
		}
		GridSorter.setData(data);
		if (data != null && data.length > 0)
		{
			// Sorting reorders the rows, so the sorted rows are read back from the sorter together
			// with its column widths; it is given three quarters of the screen width.
			GridSorter.sort((int)(Screenwidth * 0.75));
			data = GridSorter.getData();
			intColWidths = GridSorter.getColumnWidth();
		}
		else
		{
			// These are fallback widths for an empty grid: on a 320-pixel screen they are 160, 80
			// and 80.
			intColWidths = new int[3];
			intColWidths[0] = (int)(Screenwidth * .5);
			intColWidths[1] = (int)(Screenwidth * .25);
			intColWidths[2] = (int)(Screenwidth * .25);
		}

		int RowHeight = 18;
		int RowColor = 0xD3D3D3;
		HorizontalFieldManager Row = new HorizontalFieldManager();
		for (int intCol = 0; intCol < Headings.length; intCol++)
		{
			Row.add(new HorzScrollFieldwithCmenu(intColWidths[intCol], RowHeight, Headings[intCol], RowColor, 36028797018963968L));
		}
		GridFieldManager.add(Row);

		RowColor = 0xFFFFFF;
		if (data != null)
		{
			for (int i = 0; i < data.length; i++)
			{
				Row = new HorizontalFieldManager();
				for (int intCol = 0; intCol < Headings.length; intCol++)
				{
					// Each row needs at least three tab-separated columns, because every heading
					// index is read from it.
					Row.add(new HorzScrollFieldwithCmenu(intColWidths[intCol], RowHeight, data[i][intCol], RowColor, 27021597764222976L));
				}
				GridFieldManager.add(Row);
			}
		}
	}

	private MenuItem _Refresh = new MenuItem("Refresh", 200000, 10)
	{
		public void run()
		{
			GetSCData();
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		super.makeMenu(menu, Instance);
		menu.add(_Refresh);
	}

	public void onDisplay()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmConfiguration));
		// Every display sends a fresh request. onExposed only resets the help address, so coming
		// back from a covering screen does not fetch again.
		GetSCData();
	}

	protected void onExposed()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmConfiguration));
	}

	public boolean onClose()
	{
		_app.setConfigurationScreen(null);
		if (_app.getTooltip() != null)
		{
			_app.getTooltip().CancelTooltip();
		}
		return true;
	}
}
