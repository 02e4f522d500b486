package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.enums.ColumnType;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.SortOrder;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.ListMonitoredServersData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Read-only list of the servers the user monitors, from ListMonitoredServers (command 6): name,
 * group, whether it runs SQL Server and whether it is online. The heading row scrolls sideways
 * with the rows, and the rows scroll under it.
 */
public class frmListMonitoredServers extends GridBaseScreen
{
	private ApplicationWrapper _app = null;
	Sorter sorter = null;
	private VerticalFieldManager ServerListFieldManager = null;
	private VerticalFieldManager TableRowFieldManager = null;
	private HorizontalFieldManager[] Rows = null;
	private String[][] data = null;
	private String[] Headings = {"Server", "Group", "SQL Server", "Online"};

	public frmListMonitoredServers(ApplicationWrapper app)
	{
		super(app, gridsWithCmenus.ListMonitoredServers);
		_app = app;
		_app.setListServerScreen(this);
		int[] ColumnTypes = {ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha};
		// The sorter starts with no data, sorting on column 0 in ascending order. A later sort
		// dialog changes the column and order that the next build applies.
		sorter = new Sorter(_app, Font.getDefault().derive(Font.PLAIN, _app.getFontSize()), Headings, ColumnTypes, (String[][])null, SortOrder.Ascending, 0, null);
		ServerListFieldManager = new VerticalFieldManager(1688849860263936L);
		TableRowFieldManager = new VerticalFieldManager(2533274790395904L);
		ServerListFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		TableRowFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		setTitle("Monitored Servers");
	}

	final void GetLMData()
	{
		_app.HourglassShow(Command.ListMonitoredServers, "Getting monitored servers");
		try
		{
			_app.setAsyncID(Command.ListMonitoredServers, _app.ListMonitoredServers((short)_app.getUserId(), _app.getDeviceID()));
		}
		catch (CDBAException ex)
		{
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
	 * Builds the grid from an LMResult reply: rows end with '\r', columns are split on '\t'
	 * (0 server, 1 group, 2 SQL Server "1"/"0", 3 online "1"/"0"). The rows are sorted by the
	 * sorter's current column and order.
	 */
	public void ListMonitoredServers(ListMonitoredServersData LMData)
	{
		try
		{
			// Every reply rebuilds the grid from scratch, so the fields of the previous reply are
			// removed first. Otherwise each refresh would append another grid.
			ClearScreen();
			int Screenwidth = Graphics.getScreenWidth();
			int[] intColWidths = null;
			data = null;
			String strGridData = LMData.getGridData().getData();
			if (strGridData != null && strGridData.length() > 0)
			{
				String[] strRows = Split.split(strGridData, '\r');
				// every row is terminated, so the last split element is empty
				data = new String[strRows.length - 1][];
				for (int i = 0; i < data.length; i++)
				{
					data[i] = Split.split(strRows[i], '\t');
					// Each row needs at least four tab-separated columns. A shorter row throws,
					// the catch below reports it, and the screen stays cleared.
					data[i][2] = data[i][2].equals("1") ? "Yes" : "No";
					data[i][3] = data[i][3].equals("1") ? "Yes" : "No";
				}
			}
			// The sorter is given this reply's rows even when there are none, so it never sorts
			// rows from an earlier reply.
			sorter.setData(data);
			if (data != null && data.length > 0)
			{
				// The sorter works out the column widths within 75% of the screen width, and those
				// widths are used for both the heading and the rows.
				sorter.sort((int)(Screenwidth * 0.75));
				data = sorter.getData();
				intColWidths = sorter.getColumnWidth();
			}
			else
			{
				// These fixed widths apply only to an empty list. On a 320-pixel screen they are
				// 128, 96, 64 and 64, a total of 352 pixels, so the heading scrolls sideways.
				intColWidths = new int[4];
				intColWidths[0] = (int)(Screenwidth * .4);
				intColWidths[1] = (int)(Screenwidth * .3);
				intColWidths[2] = (int)(Screenwidth * .2);
				intColWidths[3] = (int)(Screenwidth * .2);
			}
			setTitle("Monitored Servers - " + String.valueOf(data == null ? 0 : data.length));

			int RowHeight = 18;
			int RowColor = 0xD3D3D3;
			// Rows[0] is the heading, and Rows[i] holds data[i - 1], hence the extra element.
			Rows = new HorizontalFieldManager[(data == null ? 0 : data.length) + 1];
			Rows[0] = new HorizontalFieldManager();
			for (int intCol = 0; intCol < Headings.length; intCol++)
			{
				Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[intCol], RowHeight, Headings[intCol], RowColor, 36028797018963968L));
			}
			// The heading goes directly into the outer manager, and the data rows go into
			// TableRowFieldManager, which is added after it. This keeps the heading above the
			// rows.
			ServerListFieldManager.add(Rows[0]);

			RowColor = 0xFFFFFF;
			if (data != null)
			{
				for (int i = 1; i <= data.length; i++)
				{
					Rows[i] = new HorizontalFieldManager();
					for (int intCol = 0; intCol < Headings.length; intCol++)
					{
						Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[intCol], RowHeight, data[i - 1][intCol], RowColor, 27021597764222976L));
					}
					TableRowFieldManager.add(Rows[i]);
				}
			}
			ServerListFieldManager.add(TableRowFieldManager);
			add(ServerListFieldManager);
		}
		catch (Exception e)
		{
			_app.ErrorRoutine("frmListMonitoredServers", "ListMonitoredServers", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
		finally
		{
			// LMResult leaves the hourglass to this screen.
			_app.HourglassRemove();
		}
	}

	private void ClearScreen()
	{
		TableRowFieldManager.deleteAll();
		ServerListFieldManager.deleteAll();
		deleteAll();
	}

	private MenuItem _Refresh = new MenuItem("Refresh", 200000, 10)
	{
		public void run()
		{
			// The open sort dialog would sort rows that are about to be replaced.
			NotifyScreenCloseForSorting();
			GetLMData();
		}
	};

	private MenuItem _Sort = new MenuItem("Sort", 200000, 10)
	{
		public void run()
		{
			sorter.doSort();
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		super.makeMenu(menu, Instance);
		menu.add(_Refresh);
		// Sort is offered only when there is at least one row to sort.
		if (data != null && data.length > 0)
		{
			menu.add(_Sort);
		}
	}

	/**
	 * Also called by the sort dialog once it has chosen the column and order, which the next
	 * build applies.
	 */
	public void onDisplay()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmListMonitoredServers));
		GetLMData();
	}

	protected void onExposed()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmListMonitoredServers));
	}

	public boolean onClose()
	{
		_app.setListServerScreen(null);
		if (_app.getTooltip() != null)
		{
			_app.getTooltip().CancelTooltip();
		}
		return true;
	}
}
