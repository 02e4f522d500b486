package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.controls.SpaciousBitmap;
import ixleria.sqlmobilemanager.enums.ColumnType;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.SortOrder;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.events.sendCommandEvent;
import ixleria.sqlmobilemanager.events.sendCommandListener;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.DeleteAlertsData;
import ixleria.sqlmobilemanager.net.data.GetAlertsData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.SeverityType;
import ixleria.sqlmobilemanager.utilities.FormatString;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Alert history of one server, or of all servers when the server name is empty. Alerts come a page
 * at a time, newest first; a "More..." row fetches the next older page.
 */
public class frmAlertList extends GridBaseScreen implements sendCommandListener
{
	private ApplicationWrapper _app = null;
	Sorter sorter = null;
	// "" asks for the alerts of all servers
	private String _serverName = "";
	private VerticalFieldManager AlertListFieldManager = null;
	private VerticalFieldManager TableRowFieldManager = null;
	private HorizontalFieldManager[] Rows = null;
	// rows as shown: time, severity, server, description
	private String[][] data = null;
	// time of the oldest alert received so far; the next page starts below it
	private Date _lastRecordTime = null;
	private boolean _blnGetMoreRows = false;
	private boolean _hasMore = false;
	private static final short ALERTS_PER_PAGE = 25;
	String[] Headings = {"Time", "", "Server", "Description"};
	// the time is kept as yyyy-MM-dd HH:mm, so a text sort is a time sort; Numeric sorts on the severity number
	int[] ColumnTypes = {ColumnType.Alpha, ColumnType.Numeric, ColumnType.Alpha, ColumnType.Alpha};

	public frmAlertList(ApplicationWrapper app, String serverName)
	{
		super(app, gridsWithCmenus.AlertList);
		_app = app;
		// onClose sets this registration back to null, so the screen stays registered only while
		// it is open.
		_app.setAlertListScreen(this);
		// A null server name becomes "", which asks for the alerts of all servers in both the
		// fetch and the delete.
		_serverName = (serverName == null) ? "" : serverName;
		setTitle("Alerts - " + ((_serverName.length() == 0) ? "All Servers" : _serverName));
		// descending on the time column: newest first
		sorter = new Sorter(_app, Font.getDefault().derive(Font.PLAIN, _app.getFontSize()), Headings, ColumnTypes, (String[][])null, SortOrder.Descending, 0, null);
		AlertListFieldManager = new VerticalFieldManager(1688849860263936L);
		TableRowFieldManager = new VerticalFieldManager(2533274790395904L);
		AlertListFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		TableRowFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		add(AlertListFieldManager);
		repopulate();
	}

	private MenuItem _RefreshAL = new MenuItem("Refresh", 200000, 10)
	{
		public void run()
		{
			NotifyScreenCloseForSorting();
			GetALData(false);
		}
	};

	private MenuItem _DeleteAlerts = new MenuItem("Delete Alerts", 200000, 10)
	{
		public void run()
		{
			DeleteAlerts();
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
		menu.add(_RefreshAL);
		menu.add(_DeleteAlerts);
		// Sorting needs at least one row.
		if (data != null && data.length > 0)
		{
			menu.add(_Sort);
		}
	}

	public void onDisplay()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmAlertList));
		GetALData(false);
	}

	protected void onExposed()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmAlertList));
	}

	/**
	 * Requests a page of alerts (command 9): the newest ones, or with blnMoreRows the ones older than
	 * the last page.
	 */
	public void GetALData(boolean blnMoreRows)
	{
		_app.HourglassShow(Command.GetAlerts, "Getting alerts");
		_blnGetMoreRows = blnMoreRows;
		// The first page starts at the latest possible date, so every alert is older than it. A
		// "More..." page starts at the oldest time already received.
		Date dteFrom = (blnMoreRows) ? _lastRecordTime : new Date(FormatString.getMaxJavaDateTime());
		try
		{
			_app.setAsyncID(Command.GetAlerts, _app.GetAlerts((short)_app.getUserId(), _app.getDeviceID(), _serverName, dteFrom, ALERTS_PER_PAGE));
		}
		catch (Exception e)
		{
			// Cleared so that a failed request cannot make a later reply append instead of
			// replace.
			_blnGetMoreRows = false;
			_app.HourglassRemove();
			_app.ErrorRoutine("frmAlertList", "GetALData", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}

	/**
	 * Called for every reply to command 9, also after an exception (the handler has shown it); a
	 * failed reply leaves the list as it was. The handler leaves the hourglass to this method.
	 */
	public void PopulateScreen(GetAlertsData AL)
	{
		try
		{
			if (AL.getException() == null && !AL.getAborted())
			{
				String[][] newData = ReadAlerts(AL.getGridData().getData());
				// The next page's start is taken from the reply, not from the parsed rows.
				_lastRecordTime = AL.getLastRecordTime();
				// a full page means there may be older alerts
				_hasMore = (newData.length == ALERTS_PER_PAGE);
				// Append only when paging onto rows already shown; a refresh or first load
				// replaces them.
				if (_blnGetMoreRows && data != null)
				{
					sorter.addData(newData);
				}
				else
				{
					sorter.setData(newData);
				}
				// Read back from the sorter, because after addData the rows live there.
				data = sorter.getData();
				if (data.length > 0)
				{
					// Passes three quarters of the screen width, e.g. 360 on a 480-pixel screen.
					sorter.sort((int)(Graphics.getScreenWidth() * 0.75));
				}
			}
			// Runs on failure too, redrawing the rows that were already there.
			repopulate();
		}
		catch (Exception e)
		{
			_app.ErrorRoutine("frmAlertList", "PopulateScreen", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
		finally
		{
			// Runs on every path, so the paging flag and the hourglass never outlive one reply.
			_blnGetMoreRows = false;
			_app.HourglassRemove();
		}
	}

	/**
	 * Turns the grid text into rows. Each row ends with '\r' and holds time (ticks), server, severity
	 * and description; the rows are kept as time (text), severity, server, description.
	 */
	private String[][] ReadAlerts(String strGridData)
	{
		String[][] newData = new String[0][];
		if (strGridData != null && strGridData.length() > 0)
		{
			String[] strRows = Split.split(strGridData, '\r');
			// the last split element is the empty text after the final '\r'
			newData = new String[strRows.length - 1][];
			for (int i = 0; i < newData.length; i++)
			{
				String[] strCells = Split.split(strRows[i], '\t');
				// Server and severity swap places here. A row with fewer than 4 cells throws, and
				// PopulateScreen reports it.
				newData[i] = new String[] {FormatAlertTime(strCells[0]), strCells[2], strCells[1], strCells[3]};
			}
		}
		return newData;
	}

	/**
	 * The ticks are the server's wall-clock time, so they are read in GMT to show them unshifted.
	 */
	private String FormatAlertTime(String strTicks)
	{
		Calendar calAlerted = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Ticks equal to the constant give Date(0), shown as 1970-01-01 00:00. Each 10000 ticks
		// beyond it add one millisecond.
		calAlerted.setTime(new Date((Long.parseLong(strTicks) - 621355968000000000L) / 10000));
		// Zero-padded so that text order equals time order, e.g. 2009-03-07 09:05 sorts before
		// 2009-11-20 14:30.
		return String.valueOf(calAlerted.get(Calendar.YEAR)) + "-" + TwoDigits(calAlerted.get(Calendar.MONTH) + 1) + "-"
			+ TwoDigits(calAlerted.get(Calendar.DAY_OF_MONTH)) + " " + TwoDigits(calAlerted.get(Calendar.HOUR_OF_DAY)) + ":"
			+ TwoDigits(calAlerted.get(Calendar.MINUTE));
	}

	private String TwoDigits(int intValue)
	{
		// 5 becomes "05" and 12 stays "12".
		return ((intValue < 10) ? "0" : "") + String.valueOf(intValue);
	}

	/**
	 * Redraws the grid from the sorter's rows without fetching; the sort dialog calls it after a
	 * sort.
	 */
	public void repopulate()
	{
		// Both are emptied before rebuilding; TableRowFieldManager is added back into
		// AlertListFieldManager at the end.
		TableRowFieldManager.deleteAll();
		AlertListFieldManager.deleteAll();
		int RowHeight = 18;
		int Screenwidth = Graphics.getScreenWidth();
		data = sorter.getData();
		int[] intColWidths = null;
		if (data != null && data.length > 0)
		{
			intColWidths = sorter.getColumnWidth();
		}
		else
		{
			// These widths add up to more than the screen: on 320 pixels they are 144 + 20 + 96 +
			// 256 = 516.
			intColWidths = new int[4];
			intColWidths[0] = (int)(Screenwidth * 0.45);
			intColWidths[1] = 20; //Picture
			intColWidths[2] = (int)(Screenwidth * 0.3);
			intColWidths[3] = (int)(Screenwidth * 0.8);
		}
		int RowColor = 0xD3D3D3;
		// Rows[0] is the heading row, so data row i is at Rows[i + 1].
		Rows = new HorizontalFieldManager[((data == null) ? 0 : data.length) + 1];
		Rows[0] = new HorizontalFieldManager();
		for (int i = 0; i < Headings.length; i++)
		{
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[i], RowHeight, Headings[i], RowColor, 36028797018963968L));
		}
		AlertListFieldManager.add(Rows[0]);
		RowColor = 0xFFFFFF;
		if (data != null)
		{
			for (int i = 0; i < data.length; i++)
			{
				Rows[i + 1] = new HorizontalFieldManager();
				Rows[i + 1].add(new HorzScrollFieldwithCmenu(intColWidths[0], RowHeight, data[i][0], RowColor, 9007199254740992L));
				// The severity cell is a bitmap with a tooltip; intColWidths[1] only sizes its
				// heading.
				Rows[i + 1].add(new SpaciousBitmap(LookupAlertBitmap(data[i][1]), _app, LookupAlertTooltip(data[i][1]), null));
				Rows[i + 1].add(new HorzScrollFieldwithCmenu(intColWidths[2], RowHeight, data[i][2], RowColor, 9007199254740992L));
				Rows[i + 1].add(new HorzScrollFieldwithCmenu(intColWidths[3], RowHeight, data[i][3], RowColor, 9007199254740992L));
				TableRowFieldManager.add(Rows[i + 1]);
			}
		}
		// The "More..." row comes after the data rows, in the width of the time column.
		if (_hasMore)
		{
			// The cell sends the grid code 3 to requestReceived.
			HorzScrollFieldwithCmenu MoreCell = new HorzScrollFieldwithCmenu(intColWidths[0], RowHeight, "More...", RowColor, 9007199254740992L, gridsWithCmenus.AlertList);
			MoreCell.addCommandListener(this);
			HorizontalFieldManager MoreRow = new HorizontalFieldManager();
			MoreRow.add(MoreCell);
			TableRowFieldManager.add(MoreRow);
		}
		AlertListFieldManager.add(TableRowFieldManager);
	}

	private Bitmap LookupAlertBitmap(String strSeverity)
	{
		// Checked before parseInt, which throws on "". Text that is not a number also throws.
		if (strSeverity.length() == 0)
		{
			return Bitmap.getBitmapResource("ImageBlank.png");
		}
		switch (Integer.parseInt(strSeverity))
		{
		case SeverityType.Critical:
			return Bitmap.getBitmapResource("AlertCritical.png");
		case SeverityType.Moderate:
			return Bitmap.getBitmapResource("AlertWarning.png");
		case SeverityType.Informational:
			return Bitmap.getBitmapResource("AlertInfo.png");
		default:
			return Bitmap.getBitmapResource("ImageBlank.png");
		}
	}

	private String LookupAlertTooltip(String strSeverity)
	{
		if (strSeverity.length() == 0)
		{
			return "";
		}
		switch (Integer.parseInt(strSeverity))
		{
		case SeverityType.Critical:
			return "Critical";
		case SeverityType.Moderate:
			return "Warning";
		case SeverityType.Informational:
			return "Information";
		default:
			return "";
		}
	}

	/**
	 * Asks first, then deletes the alerts of this screen's server, or of all servers (command 10).
	 */
	final void DeleteAlerts()
	{
		String strScope = (_serverName.length() == 0) ? "all servers" : _serverName;
		if (Dialog.ask(Dialog.D_YES_NO, "Delete all alerts for " + strScope + "?") == Dialog.YES)
		{
			_app.HourglassShow(Command.DeleteAlerts, "Deleting alerts");
			try
			{
				// "" deletes the alerts of all servers.
				_app.setAsyncID(Command.DeleteAlerts, _app.DeleteAlerts((short)_app.getUserId(), _app.getDeviceID(), _serverName));
			}
			catch (Exception e)
			{
				_app.HourglassRemove();
				_app.ErrorRoutine("frmAlertList", "DeleteAlerts", e.getMessage(), _app.MSGBOX_CRITICAL);
			}
		}
	}

	/**
	 * Called after a successful delete, with the hourglass still up; the list is fetched again.
	 */
	public void alertsDeleted(DeleteAlertsData DAData)
	{
		// Removed here because GetALData shows its own hourglass.
		_app.HourglassRemove();
		NotifyScreenCloseForSorting();
		GetALData(false);
	}

	public void requestReceived(sendCommandEvent event)
	{
		// Only the "More..." cell's code fetches a page; other codes are ignored.
		if (event.getCommand() == gridsWithCmenus.AlertList)
		{
			GetALData(true);
		}
	}

	public boolean onClose()
	{
		_app.setAlertListScreen(null);
		_app.getTooltip().CancelTooltip();
		return true;
	}
}
