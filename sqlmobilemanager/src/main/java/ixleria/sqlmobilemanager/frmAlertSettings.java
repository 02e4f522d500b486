package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollCheckboxField;
import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.enums.ColumnType;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.AlertSetting;
import ixleria.sqlmobilemanager.net.data.GetAlertSettingsData;
import ixleria.sqlmobilemanager.net.data.SetAlertSettingsData;
import ixleria.sqlmobilemanager.net.enums.AlertUpdateAppliesTo;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Alert settings of one server: per alert whether it is enabled and its warning level. Apply sends
 * them for this server, for all servers or for the servers not set by the alert wizard.
 */
public class frmAlertSettings extends GridBaseScreen
{
	private ApplicationWrapper _app = null;
	Sorter sorter = null;
	private String _serverName = "";
	private LabelField lblWizardDriven = null;
	private ObjectChoiceField choiceAppliesTo = null;
	private VerticalFieldManager AlertSettingsFieldManager = null;
	private VerticalFieldManager TableRowFieldManager = null;
	private HorizontalFieldManager[] Rows = null;
	// edit cells of the rows as drawn, in the order of data
	private HorzScrollCheckboxField[] chkEnabled = null;
	private HorzScrollFieldwithCmenu[] txtWarningLevel = null;
	// rows: alert name, enabled ("True"/"False"), warning level
	private String[][] data = null;
	String[] Headings = {"Alert", "Enabled", "Warning level"};
	int[] ColumnTypes = {ColumnType.Alpha, ColumnType.Alpha, ColumnType.Numeric};
	// the choices of choiceAppliesTo and the scope each one sends
	private String[] AppliesToChoices = {"This server", "All servers", "Servers not set by the wizard"};
	/**
	 * Parallel to AppliesToChoices: the choice's index picks the scope sent by Apply.
	 */
	private int[] AppliesTo = {AlertUpdateAppliesTo.SpecificServer, AlertUpdateAppliesTo.All, AlertUpdateAppliesTo.NonWizardDriven};

	public frmAlertSettings(ApplicationWrapper app, String serverName)
	{
		super(app, gridsWithCmenus.AlertSettings);
		_app = app;
		_app.setAlertSettingsScreen(this);
		// The main screen passes null when no server tile has the focus; "" asks for the defaults.
		_serverName = (serverName == null) ? "" : serverName;
		setTitle("Alert Settings" + ((_serverName.length() > 0) ? " - " + _serverName : ""));
		sorter = new Sorter(_app, Font.getDefault().derive(Font.PLAIN, _app.getFontSize()), Headings, ColumnTypes);
		lblWizardDriven = new LabelField("");
		// Starts on index 0, "This server".
		choiceAppliesTo = new ObjectChoiceField("Apply to: ", AppliesToChoices, 0, 4294967296L);
		AlertSettingsFieldManager = new VerticalFieldManager(1688849860263936L);
		TableRowFieldManager = new VerticalFieldManager(2533274790395904L);
		lblWizardDriven.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		choiceAppliesTo.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		AlertSettingsFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		TableRowFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		add(lblWizardDriven);
		add(choiceAppliesTo);
		add(AlertSettingsFieldManager);
	}

	private MenuItem _Apply = new MenuItem("Apply", 200000, 10)
	{
		public void run()
		{
			ApplyChanges();
		}
	};

	private MenuItem _Sort = new MenuItem("Sort", 200000, 10)
	{
		public void run()
		{
			// The edits are kept in the rows, so they move with them and survive the redraw.
			StoreEdits();
			if (WarningLevelsAreNumbers())
			{
				sorter.doSort();
			}
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		super.makeMenu(menu, Instance);
		// Apply and Sort need drawn rows, because StoreEdits reads the edit cells DrawGrid
		// created.
		if (data != null && data.length > 0)
		{
			menu.add(_Apply);
			menu.add(_Sort);
		}
	}

	/**
	 * Fetches the settings the first time; afterwards (the sort dialog calls it after a sort) it
	 * redraws the rows, edits included, without fetching.
	 */
	public void onDisplay()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmAlertSettings));
		// data is null only before the first reply. An empty reply leaves a 0-length array, so
		// this screen does not fetch again.
		if (data == null)
		{
			GetASData();
		}
		else
		{
			DrawGrid();
		}
	}

	protected void onExposed()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmAlertSettings));
	}

	final void GetASData()
	{
		_app.HourglassShow(Command.GetAlertSettings, "Getting alert settings");
		try
		{
			_app.setAsyncID(Command.GetAlertSettings, _app.GetAlertSettings((short)_app.getUserId(), _app.getDeviceID(), _serverName));
		}
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("frmAlertSettings", "GetASData", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}

	/**
	 * Called for a successful reply to command 7; the handler removes the hourglass afterwards.
	 */
	public void PopulateScreen(GetAlertSettingsData AS)
	{
		lblWizardDriven.setText(AS.getWizardDriven() ? "The alert wizard sets the alerts of this server." : "");
		String strGridData = AS.getGridData().getData();
		data = new String[0][];
		if (strGridData != null && strGridData.length() > 0)
		{
			// each row ends with '\r', so the last split element is empty
			String[] strRows = Split.split(strGridData, '\r');
			data = new String[strRows.length - 1][];
			for (int i = 0; i < data.length; i++)
			{
				// Rows are kept as split: name, enabled, level. A row with fewer than 3 cells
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
		AlertSettingsFieldManager.deleteAll();
		int RowHeight = 18;
		int Screenwidth = Graphics.getScreenWidth();
		// Taken from the sorter so that the drawn order, and the index of each edit cell, follows
		// the last sort.
		data = sorter.getData();
		int[] intColWidths = null;
		if (data.length > 0)
		{
			intColWidths = sorter.getColumnWidth();
		}
		else
		{
			intColWidths = new int[3];
			intColWidths[0] = (int)(Screenwidth * 0.5);
			intColWidths[1] = (int)(Screenwidth * 0.2);
			intColWidths[2] = (int)(Screenwidth * 0.3);
		}
		int RowColor = 0xD3D3D3;
		Rows = new HorizontalFieldManager[data.length + 1];
		Rows[0] = new HorizontalFieldManager();
		for (int i = 0; i < Headings.length; i++)
		{
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[i], RowHeight, Headings[i], RowColor, 36028797018963968L));
		}
		AlertSettingsFieldManager.add(Rows[0]);
		RowColor = 0xFFFFFF;
		chkEnabled = new HorzScrollCheckboxField[data.length];
		txtWarningLevel = new HorzScrollFieldwithCmenu[data.length];
		for (int i = 0; i < data.length; i++)
		{
			Rows[i + 1] = new HorizontalFieldManager();
			// The checkbox is built from the stored "True"/"False" text, which StoreEdits writes
			// back in the same form.
			chkEnabled[i] = new HorzScrollCheckboxField(intColWidths[1], RowHeight, data[i][1], RowColor, 4503599627370496L);
			txtWarningLevel[i] = new HorzScrollFieldwithCmenu(intColWidths[2], RowHeight, data[i][2], RowColor, 4503599627370496L);
			Rows[i + 1].add(new HorzScrollFieldwithCmenu(intColWidths[0], RowHeight, data[i][0], RowColor, 9007199254740992L));
			Rows[i + 1].add(chkEnabled[i]);
			Rows[i + 1].add(txtWarningLevel[i]);
			TableRowFieldManager.add(Rows[i + 1]);
		}
		AlertSettingsFieldManager.add(TableRowFieldManager);
	}

	/**
	 * Copies the checkboxes and warning levels into the rows they were drawn from.
	 */
	private void StoreEdits()
	{
		// Cell i belongs to data row i only until the next sort. That is why Sort and Apply store
		// the edits first.
		for (int i = 0; i < chkEnabled.length; i++)
		{
			data[i][1] = chkEnabled[i].getValue() ? "True" : "False";
			// Kept trimmed, so the text that is checked and sent has no surrounding spaces.
			data[i][2] = txtWarningLevel[i].getText().trim();
		}
	}

	/**
	 * False, once the first warning level that is not a number has been named in a dialog.
	 */
	private boolean WarningLevelsAreNumbers()
	{
		for (int i = 0; i < data.length; i++)
		{
			try
			{
				// An empty level fails here as well.
				Float.parseFloat(data[i][2]);
			}
			catch (NumberFormatException e)
			{
				_app.Dialog("Please enter a number as the warning level of " + data[i][0] + ".");
				// Stops at the first bad row, so only one dialog is shown per try.
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends every alert with its enabled flag and warning level (command 8), for the scope picked in
	 * "Apply to". Nothing is sent while a warning level is not a number.
	 */
	final void ApplyChanges()
	{
		StoreEdits();
		if (!WarningLevelsAreNumbers())
		{
			return;
		}
		AlertSetting[] Alerts = new AlertSetting[data.length];
		for (int i = 0; i < data.length; i++)
		{
			Alerts[i] = new AlertSetting();
			Alerts[i].setName(data[i][0]);
			// Only the exact text "True" enables an alert.
			Alerts[i].setEnabled(data[i][1].equals("True"));
			// Cannot throw here: every level passed WarningLevelsAreNumbers just above.
			Alerts[i].setWarningLevel(Float.parseFloat(data[i][2]));
		}
		_app.HourglassShow(Command.SetAlertSettings, "Saving alert settings");
		try
		{
			// _serverName is sent whatever the scope; every row is sent, changed or not.
			_app.setAsyncID(Command.SetAlertSettings, _app.SetAlertSettings((short)_app.getUserId(), _app.getDeviceID(), _serverName, AppliesTo[choiceAppliesTo.getSelectedIndex()], Alerts));
		}
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("frmAlertSettings", "ApplyChanges", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}

	/**
	 * Called when the service has stored the settings; the handler removes the hourglass afterwards.
	 */
	public void alertsSet(SetAlertSettingsData SAData)
	{
		// Only confirms the save; the rows are not fetched again.
		_app.Dialog("The alert settings have been saved.");
	}

	public boolean onClose()
	{
		_app.setAlertSettingsScreen(null);
		_app.getTooltip().CancelTooltip();
		return true;
	}
}
