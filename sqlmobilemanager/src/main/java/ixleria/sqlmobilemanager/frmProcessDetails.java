package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.data.ProcessDetails;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.SqlProcessDetailData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.utilities.FormatString;
import ixleria.sqlmobilemanager.utilities.Split;

import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Details of one SQL Server process (spid) on one server: the property/value grid of the reply
 * and its three flags, laid out as label/value rows. It is opened from the process list, which
 * also closes it after that process was killed.
 */
public class frmProcessDetails extends BaseScreen
{
	private ApplicationWrapper _app=null;
	private String _strServer="";
	private int _intSpid=0;
	private VerticalFieldManager ProcessInfo = null;
	private HorizontalFieldManager[] Rows =null;

	public frmProcessDetails(ApplicationWrapper app, String Server, int Spid)
	{
		super(app);
		_app= app;
		_strServer=Server;
		_intSpid=Spid;
		_app.setProcessDetailsScreen(this);
		// The title is trimmed to 35 characters. A title such as "SPID 57 on SQL01" is shorter
		// than that and is kept as it is.
		this.setTitle(FormatString.TrimString(35, "SPID " + String.valueOf(_intSpid) + " on " + _strServer, true));
		ProcessInfo = new VerticalFieldManager();
		add(ProcessInfo);
	}

	// The kill goes through the process list, whose ProcessKilled closes this screen and refreshes
	// the list.
	private MenuItem _KillProcess = new MenuItem("Kill process",200000,10)
	{
		public void run()
		{
			// The kill goes to the process list screen, so that screen must still be registered
			// with the wrapper while this one is open.
			_app.getSqlProcessScreen().killProcess(new ProcessDetails(_app.getSqlProcessScreen(),(short)_app.getUserId(), _app.getDeviceID(),_intSpid,_strServer));
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		super.makeMenu(menu, Instance);
		menu.add(_KillProcess);
	}

	public void onDisplay()
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmProcessDetails));
		getPDData();
	}

	protected void onExposed()
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmProcessDetails));
	}

	private void getPDData()
	{
		_app.HourglassShow(Command.SqlProcessDetail,"Getting process details");
		try
		{
			// The reply arrives later in PopulateScreen; PDResult removes the hourglass.
			_app.setAsyncID(Command.SqlProcessDetail,_app.SqlProcessDetail((short)_app.getUserId(), _app.getDeviceID(), _strServer, _intSpid));
		}
		catch (CDBAException ex)
		{
			// A CDBAException only removes the hourglass. No message is shown and the screen keeps
			// its previous rows.
			_app.HourglassRemove();
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();
		}
	}

	public void PopulateScreen(SqlProcessDetailData PD)
	{
		try
		{
			// The old rows are removed first, so a repeated reply does not append to them. On the
			// non-SQL Server path the screen is left empty.
			ProcessInfo.deleteAll();
			if (PD.getIsNonSqlServer())
			{
				_app.Dialog("SQL Server is not running or server does not have SQL 2000 or SQL 2005.");
				return;
			}
			int rowHeight=18;
			//Split the screen width between the label and value columns
			int Screenwidth =Graphics.getScreenWidth();
			// The label column gets 30% and the value column 70% of the screen width. On a
			// 320-pixel screen that is 96 and 224.
			int fixedCol1Width =(int)(Screenwidth*0.3);
			int fixedCol2Width =(int)(Screenwidth*0.7);

			String[] strRows = null;
			int intRows = 0;
			// With no grid data, intRows stays 0 and only the three flag rows are shown.
			if (PD.getGridData().getData() != null && PD.getGridData().getData().length() > 0)
			{
				// One property/value pair per row; every row ends with a carriage return, so the
				// last split element is left out.
				strRows = Split.split(PD.getGridData().getData(),'\r');
				intRows = strRows.length - 1;
			}
			// Flags and FlagValues must stay in the same order, because the labels and values are
			// paired by index.
			final String[] Flags = {"Open Transaction","Exclusive Lock","Wait Reason"};
			final boolean[] FlagValues = {PD.getIsOpenTransaction(),PD.getIsExclusiveLock(),PD.getIsWaitReason()};

			Rows = new HorizontalFieldManager[intRows + Flags.length];
			int i;
			for (i=0;i<intRows;i++)
			{
				// Each row needs a label and a value separated by a tab. A row without a tab
				// throws, and the catch below reports it.
				String[] Cells = Split.split(strRows[i],'\t');
				Rows[i]=new HorizontalFieldManager();
				Rows[i].add(new HorzScrollFieldwithCmenu(fixedCol1Width,rowHeight,Cells[0],13882323 ,36028797018963968L));
				Rows[i].add(new HorzScrollFieldwithCmenu(fixedCol2Width,rowHeight,Cells[1],16777215,27021597764222976L));
				ProcessInfo.add(Rows[i]);
			}
			for (i=0;i<Flags.length;i++)
			{
				Rows[intRows+i]=new HorizontalFieldManager();
				Rows[intRows+i].add(new HorzScrollFieldwithCmenu(fixedCol1Width,rowHeight,Flags[i],13882323 ,36028797018963968L));
				Rows[intRows+i].add(new HorzScrollFieldwithCmenu(fixedCol2Width,rowHeight,FlagValues[i] ? "Yes" : "No",16777215,27021597764222976L));
				ProcessInfo.add(Rows[intRows+i]);
			}
		}
		catch (Exception e)
		{
			_app.ErrorRoutine("frmProcessDetails","PopulateScreen",e.getMessage(),_app.MSGBOX_CRITICAL);
		}
	}

	public boolean onClose()
	{
		// Clears the wrapper's reference so no later detail reply is sent to a closed screen.
		_app.setProcessDetailsScreen(null);
		if (_app.getTooltip()!=null)
		{
			_app.getTooltip().CancelTooltip();
		}
		return true;
	}
}
