package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollCheckboxField;
import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.enums.ColumnType;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.AlertWizard;
import ixleria.sqlmobilemanager.net.data.AlertWizardData;
import ixleria.sqlmobilemanager.net.data.WizardInformationData;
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
 * Lists the monitored SQL servers and lets the user choose, per server, whether the alert wizard
 * sets its alerts. "Run Wizard" sends the choices.
 */
public class frmAlertWizard extends GridBaseScreen
{
	private ApplicationWrapper _app = null;
	Sorter sorter = null;
	private VerticalFieldManager WizardFieldManager = null;
	private VerticalFieldManager TableRowFieldManager = null;
	private HorizontalFieldManager[] Rows = null;
	// edit cells of the rows as drawn, in the order of data
	private HorzScrollCheckboxField[] chkWizardDriven = null;
	// rows: server name, wizard driven ("true"/"false", as the wizard request sends it)
	private String[][] data = null;
	String[] Headings = {"Server", "Wizard driven"};
	int[] ColumnTypes = {ColumnType.Alpha, ColumnType.Alpha};

	public frmAlertWizard(ApplicationWrapper app)
	{
		super(app, gridsWithCmenus.AlertWizard);
		_app = app;
		_app.setAlertWizardScreen(this);
		setTitle("Alert Wizard");
		sorter = new Sorter(_app, Font.getDefault().derive(Font.PLAIN, _app.getFontSize()), Headings, ColumnTypes);
		LabelField lblWizard = new LabelField("Tick the servers whose alerts the wizard should set, then run the wizard.");
		WizardFieldManager = new VerticalFieldManager(1688849860263936L);
		TableRowFieldManager = new VerticalFieldManager(2533274790395904L);
		lblWizard.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		WizardFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		TableRowFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		add(lblWizard);
		add(WizardFieldManager);
	}

	private MenuItem _RunWizard = new MenuItem("Run Wizard", 200000, 10)
	{
		public void run()
		{
			RunWizard();
		}
	};

	private MenuItem _Sort = new MenuItem("Sort", 200000, 10)
	{
		public void run()
		{
			// The check marks are kept in the rows, so they move with them and survive the redraw.
			StoreEdits();
			sorter.doSort();
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		super.makeMenu(menu, Instance);
		// Run Wizard and Sort need drawn rows, because StoreEdits reads the checkboxes DrawGrid
		// created.
		if (data != null && data.length > 0)
		{
			menu.add(_RunWizard);
			menu.add(_Sort);
		}
	}

	/**
	 * Fetches the servers the first time; afterwards (the sort dialog calls it after a sort) it
	 * redraws the rows, check marks included, without fetching.
	 */
	public void onDisplay()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmAlertWizard));
		// data is null only before the first reply. An empty list leaves a 0-length array, so this
		// screen does not fetch again.
		if (data == null)
		{
			GetWIData();
		}
		else
		{
			DrawGrid();
		}
	}

	protected void onExposed()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmAlertWizard));
	}

	final void GetWIData()
	{
		_app.HourglassShow(Command.WizardInformation, "Getting servers");
		try
		{
			_app.setAsyncID(Command.WizardInformation, _app.WizardInformation((short)_app.getUserId(), _app.getDeviceID()));
		}
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("frmAlertWizard", "GetWIData", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}

	/**
	 * Called for a successful reply to command 13; the handler removes the hourglass.
	 */
	public void PopulateScreen(WizardInformationData WI)
	{
		String strGridData = WI.getGridData().getData();
		data = new String[0][];
		if (strGridData != null && strGridData.length() > 0)
		{
			// each row ends with '\r', so the last split element is empty
			String[] strRows = Split.split(strGridData, '\r');
			data = new String[strRows.length - 1][];
			for (int i = 0; i < data.length; i++)
			{
				// Rows are kept as split: server, wizard driven. A row with fewer than 2 cells
				// throws in DrawGrid.
				data[i] = Split.split(strRows[i], '\t');
			}
		}
		sorter.setData(data);
		if (data.length > 0)
		{
			sorter.sort((int)(Graphics.getScreenWidth() * 0.75));
		}
		DrawGrid();
	}

	private void DrawGrid()
	{
		TableRowFieldManager.deleteAll();
		WizardFieldManager.deleteAll();
		int RowHeight = 18;
		int Screenwidth = Graphics.getScreenWidth();
		// Taken from the sorter so that checkbox i matches data row i in the sorted order.
		data = sorter.getData();
		int[] intColWidths = null;
		if (data.length > 0)
		{
			intColWidths = sorter.getColumnWidth();
		}
		else
		{
			intColWidths = new int[2];
			intColWidths[0] = (int)(Screenwidth * 0.6);
			intColWidths[1] = (int)(Screenwidth * 0.4);
		}
		int RowColor = 0xD3D3D3;
		Rows = new HorizontalFieldManager[data.length + 1];
		Rows[0] = new HorizontalFieldManager();
		for (int i = 0; i < Headings.length; i++)
		{
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[i], RowHeight, Headings[i], RowColor, 36028797018963968L));
		}
		WizardFieldManager.add(Rows[0]);
		RowColor = 0xFFFFFF;
		chkWizardDriven = new HorzScrollCheckboxField[data.length];
		for (int i = 0; i < data.length; i++)
		{
			Rows[i + 1] = new HorizontalFieldManager();
			// the checkbox cell is ticked only by the text "True"
			chkWizardDriven[i] = new HorzScrollCheckboxField(intColWidths[1], RowHeight, data[i][1].equals("true") ? "True" : "False", RowColor, 4503599627370496L);
			Rows[i + 1].add(new HorzScrollFieldwithCmenu(intColWidths[0], RowHeight, data[i][0], RowColor, 9007199254740992L));
			Rows[i + 1].add(chkWizardDriven[i]);
			TableRowFieldManager.add(Rows[i + 1]);
		}
		WizardFieldManager.add(TableRowFieldManager);
	}

	/**
	 * Copies the check marks into the rows they were drawn from.
	 */
	private void StoreEdits()
	{
		// Cell i belongs to data row i only until the next sort, so Sort stores the check marks
		// first.
		for (int i = 0; i < chkWizardDriven.length; i++)
		{
			// String.valueOf gives lowercase "true" or "false", the same form the service sends,
			// so DrawGrid and RunWizard read it back correctly.
			data[i][1] = String.valueOf(chkWizardDriven[i].getValue());
		}
	}

	/**
	 * Sends every server with its wizard-driven choice (command 14).
	 */
	final void RunWizard()
	{
		StoreEdits();
		AlertWizard[] Wizards = new AlertWizard[data.length];
		for (int i = 0; i < data.length; i++)
		{
			// Only the exact text "true" counts as wizard driven.
			Wizards[i] = new AlertWizard(data[i][0], data[i][1].equals("true"));
		}
		_app.HourglassShow(Command.AlertWizard, "Running the alert wizard");
		try
		{
			// Every listed server is sent, ticked or not, so unticking a server is sent too.
			_app.setAsyncID(Command.AlertWizard, _app.AlertWizard((short)_app.getUserId(), _app.getDeviceID(), Wizards));
		}
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("frmAlertWizard", "RunWizard", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}

	/**
	 * Called when the service has run the wizard; the handler removes the hourglass.
	 */
	public void WizardRan(AlertWizardData AWData)
	{
		// Only confirms; the list is not fetched again.
		_app.Dialog("The alert wizard has set the alerts of the ticked servers.");
	}

	public boolean onClose()
	{
		_app.setAlertWizardScreen(null);
		_app.getTooltip().CancelTooltip();
		return true;
	}
}
