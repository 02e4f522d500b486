package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.data.WindowsTask;
import ixleria.sqlmobilemanager.enums.ColumnType;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.SortOrder;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.TaskManagerData;
import ixleria.sqlmobilemanager.net.data.TaskManagerKillData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.ProcessState;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import java.util.Timer;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.ScrollChangeListener;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Windows processes of one monitored server: the process count, CPU use and committed bytes, and
 * a grid of tasks whose rows offer Kill and Details. Built like the SQL process list: a fixed PID
 * column beside a sideways-scrolling table.
 */
public class frmTaskManager extends GridBaseScreen implements ScrollChangeListener
{

	private ApplicationWrapper _app=null;
	Sorter sorter=null;
	/**
	 * One timer serves every refresh that follows a kill.
	 */
	private Timer _timer = new Timer();
	private String _strServer="";
	private VerticalFieldManager SummaryFieldManager = null;
	private VerticalFieldManager TaskListFieldManager = null;
	private HorizontalFieldManager HorzScrollFM = null;
	private VerticalFieldManager PidVFM = null;
	private VerticalFieldManager PidScrollVFM = null;
	private VerticalFieldManager TableRowFieldManager = null;
	private HorizontalFieldManager[] Rows = null;
	private ObjectChoiceField choiceView = null;
	private String[][] data = null;
	private MenuItem[] MenuChoices = null;
	private frmTaskDetails _TaskDetailsScreen;

	public frmTaskManager(ApplicationWrapper app, String Server)
	{
		super(app,gridsWithCmenus.TaskManager);
		_app=app;
		_app.setTaskManagerScreen(this);
		_strServer=Server;
		// Index 0 asks the server for active processes only.
		String[] TaskTypes = {"Active processes only","All processes"};
		choiceView = new ObjectChoiceField("View: ",TaskTypes, 0,4294967296L);
		String[] Headings =  {"PID","Process","CPU %","Committed Bytes","State"};
		int[] ColumnTypes =  {ColumnType.Numeric, ColumnType.Alpha, ColumnType.Numeric, ColumnType.Numeric, ColumnType.Alpha};
		sorter=new Sorter(_app,Font.getDefault().derive(Font.PLAIN,_app.getFontSize()),Headings,ColumnTypes,(String[][])null,SortOrder.Ascending,0,null);
		SummaryFieldManager = new VerticalFieldManager();
		HorzScrollFM = new HorizontalFieldManager(2814749767106560L);
		PidVFM = new VerticalFieldManager(2814749767106560L);
		PidScrollVFM =  new VerticalFieldManager(2533274790395904L);
		TaskListFieldManager = new VerticalFieldManager(1688849860263936L);
		TableRowFieldManager = new VerticalFieldManager(2533274790395904L);
		// The table's vertical scrolling is followed by the separate PID column.
		TableRowFieldManager.setScrollListener(this);
		choiceView.setFont(Font.getDefault().derive(Font.PLAIN,_app.getFontSize()));
		TaskListFieldManager.setFont(Font.getDefault().derive(Font.PLAIN,_app.getFontSize()));
		TableRowFieldManager.setFont(Font.getDefault().derive(Font.PLAIN,_app.getFontSize()));
		// Builds the headings and an empty summary, so the screen has its layout before the first
		// reply.
		PopulateScreen(null);
	}

	/**
	 * Every manager and the screen itself are emptied, because PopulateScreen adds the same
	 * managers again and a field can belong to only one manager.
	 */
	private void ClearTaskScreen()
	{
		SummaryFieldManager.deleteAll();
		TableRowFieldManager.deleteAll();
		TaskListFieldManager.deleteAll();
		PidScrollVFM.deleteAll();
		PidVFM.deleteAll();
		HorzScrollFM.deleteAll();
		deleteAll();
	}

	private MenuItem _RefreshTM = new MenuItem("Refresh",200000,10)
	{
		public void run()
		{
			// The sort dialog is closed first, because the rows it sorts are about to be replaced.
			NotifyScreenCloseForSorting();
			GetTMData();
		}
	};

	private MenuItem _Sort = new MenuItem("Sort",200000,10)
	{
		public void run()
		{
			// Sorts only when there are rows. The menu item shows even for an empty list.
			if (data != null && data.length > 0)
			{
				sorter.doSort();
			}
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		super.makeMenu(menu, Instance);
		menu.add(_RefreshTM);
		if (data != null)
		{
			menu.add(_Sort);
		}
	}

	/**
	 * Public because the sort dialog calls it to show the list again after a new sort choice.
	 */
	public void onDisplay()
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmTaskmanager));
		GetTMData();
	}

	protected void onExposed()
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmTaskmanager));
	}

	/**
	 * Also run by RefreshTasks from a timer after a kill.
	 */
	public void GetTMData()
	{
		_app.HourglassShow(Command.TaskManager,"Getting Windows Tasks");
		// The old data is cleared so the sorter holds nothing stale while the reply is pending.
		sorter.setData(null);
		try
		{
			_app.setAsyncID(Command.TaskManager,_app.TaskManager((short)_app.getUserId(), _app.getDeviceID(), _strServer, choiceView.getSelectedIndex() == 0));
		}
		catch (CDBAException ex)
		{
			_app.HourglassRemove();
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();
		}
	}

	public void viewTaskDetails(WindowsTask Task)
	{
		// The event lock lets this be called from a thread other than the UI thread.
		_TaskDetailsScreen = new frmTaskDetails(_app,Task);
		synchronized(Application.getEventLock())
		{
			UiApplication.getUiApplication().pushScreen(_TaskDetailsScreen);
		}
	}

	public void killTask(WindowsTask Task)
	{
		// Dialog.ask blocks until the user answers. Only Yes sends the kill.
		int intUserChoice = Dialog.ask(Dialog.D_YES_NO,"Are you sure you want to kill process " + Task.getProcessName() + " (PID " + String.valueOf(Task.getProcessID()) + ") on server " + Task.getServerName() + "?");
		if (intUserChoice == Dialog.YES)
		{
			_app.HourglassShow(Command.TaskManagerKill,"Killing task");
			try
			{
				// The reply arrives later in TaskKilled, or as a failure dialog from the handler.
				_app.setAsyncID(Command.TaskManagerKill,_app.TaskManagerKill(Task.getUserID(), Task.getDevice(), Task.getServerName(), Task.getProcessID(), Task.getProcessName()));
			}
			catch (CDBAException ex)
			{
				_app.HourglassRemove();
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
				_app.HourglassRemove();
			}
		}
	}

	public void TaskKilled(TaskManagerKillData kt)
	{
		if (kt.getIsProcessKilled())
		{
			_app.Dialog("The task was killed!");
		}
		else
		{
			_app.Dialog("The task could not be killed!");
		}
		// The handler leaves the hourglass to this screen; the list is fetched again 100 ms later.
		_app.HourglassRemove();
		RefreshTasks refresh = new RefreshTasks(this);
		_timer.schedule(refresh, 100);
	}

	/**
	 * State codes of the grid and of the task details reply.
	 */
	static String LookupTaskState(int intState)
	{
		switch (intState)
		{
		case ProcessState.Executing:
			return "Executing";
		case ProcessState.Terminated:
			return "Terminated";
		case ProcessState.NotResponding:
			return "Not Responding";
		case ProcessState.Idle:
			return "Idle";
		default:
			return "Unknown";
		}
	}

	public void PopulateScreen(TaskManagerData TM)
	{
		try
		{
			ClearTaskScreen();
			int[] intColWidths = null;
			String[] strRows = null;
			int Screenwidth=Graphics.getScreenWidth();
			// Column widths are limited to three quarters of the screen.
			int maxWidth = (int)(Screenwidth *0.75);
			String strProcesses = "";
			String strCpu = "";
			String strCommitted = "";
			data = null;
			if (TM != null)
			{
				strProcesses = String.valueOf(TM.getNumberOfProcesses());
				strCpu = String.valueOf(TM.getCpuPercentage()) + "%";
				strCommitted = String.valueOf(TM.getCommittedBytes());
				if (TM.getGridData().getData() != null && TM.getGridData().getData().length() > 0)
				{
					// Every row ends with a carriage return, so the last split element is left out.
					strRows = Split.split(TM.getGridData().getData(),'\r');
					// Two rows split into three pieces, so data gets length 2.
					data = new String[strRows.length-1][];
					for (int i=0;i<data.length;i++)
					{
						// Each row needs five tab-separated fields: PID, process, CPU %, committed
						// bytes and state. A shorter row, or a state that is not a number, ends
						// the build in the catch below.
						data[i]=Split.split(strRows[i],'\t');
						// The state code is turned into its text here, so it is measured and
						// sorted as shown.
						data[i][4]=LookupTaskState(Integer.parseInt(data[i][4]));
					}
					sorter.setData(data);
					// Sorted before the widths are read. data is replaced by the sorted rows, so
					// the grid is built in sorted order.
					sorter.sort(maxWidth);
					intColWidths = sorter.getColumnWidth();
					data=sorter.getData();
				}
			}

			int rowHeight=18;
			// Summary rows, laid out as label and value like the device information screen.
			int fixedCol1Width =(int)(Screenwidth*0.4);
			int fixedCol2Width =(int)(Screenwidth*0.6);
			final String[] Entries ={"Server","Processes","CPU","Committed Bytes"};
			final String[] Values={_strServer,strProcesses,strCpu,strCommitted};
			for (int i=0;i<Entries.length;i++)
			{
				HorizontalFieldManager SummaryRow=new HorizontalFieldManager();
				SummaryRow.add(new HorzScrollFieldwithCmenu(fixedCol1Width,rowHeight,Entries[i],13882323 ,36028797018963968L));
				SummaryRow.add(new HorzScrollFieldwithCmenu(fixedCol2Width,rowHeight,Values[i],16777215,27021597764222976L));
				SummaryFieldManager.add(SummaryRow);
			}

			// The fallback shares add up to 1.45 screen widths, so the table scrolls sideways. At
			// 320 pixels they are 48, 128, 64, 128 and 96.
			if (intColWidths == null)
			{
				// Fallback widths, as shares of the screen width, when nothing was measured.
				intColWidths =new int[5];
				intColWidths[0]=(int)(Screenwidth *.15); //PID
				intColWidths[1]=(int)(Screenwidth *.4); //Process
				intColWidths[2]=(int)(Screenwidth *.2); //CPU %
				intColWidths[3]=(int)(Screenwidth *.4); //Committed bytes
				intColWidths[4]=(int)(Screenwidth *.3); //State
			}

			int RowColor = 0xD3D3D3;
			String[] headings = sorter.getHeadings();
			int intRows = (data == null) ? 0 : data.length;
			// Rows[0] holds the headings and Rows[i] holds data row i-1.
			Rows= new HorizontalFieldManager[intRows+1];
			Rows[0] = new HorizontalFieldManager();
			// The PID heading goes into its own manager, so the PID column stays fixed while the
			// other columns scroll sideways.
			PidVFM.add(new HorzScrollFieldwithCmenu(intColWidths[0], rowHeight, headings[0], RowColor, 36028797018963968L  ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[1], rowHeight, headings[1], RowColor, 36028797018963968L ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[2], rowHeight, headings[2], RowColor, 36028797018963968L ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[3], rowHeight, headings[3], RowColor, 36028797018963968L ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[4], rowHeight, headings[4], RowColor, 36028797018963968L ));
			TaskListFieldManager.add(Rows[0]);
			RowColor = 0xFFFFFF;
			if (data != null)
			{
				// Each menu item captures its own final index j, so it acts on the task of the row
				// it was built for.
				final WindowsTask[] taskArray = new WindowsTask[data.length];
				for (int i = 1;i <= data.length; i++)
				{
					// The task keeps this screen, so the details screen can kill through it.
					taskArray[i-1] = new WindowsTask(this,(short)_app.getUserId(), _app.getDeviceID(),_strServer,Integer.parseInt(data[i-1][0]),data[i-1][1]);
					Rows[i] = new HorizontalFieldManager();
					final int j = i - 1;
					MenuItem mnuKillTask = new MenuItem("Kill task",110,10)
					{
						public void run()
						{
							killTask(taskArray[j]);
						}
					};
					MenuItem mnuTaskDetails = new MenuItem("Task details",110,10)
					{
						public void run()
						{
							viewTaskDetails(taskArray[j]);
						}
					};
					// A new array for every row, so each row's fields keep their own Kill and
					// Details items.
					MenuChoices = new MenuItem[2];
					MenuChoices[0] = mnuKillTask;
					MenuChoices[1] = mnuTaskDetails;
					// The PID cell goes into the fixed column at the same position as its row in
					// the table. The two line up only while every row has the same height.
					PidScrollVFM.add(new HorzScrollFieldwithCmenu(intColWidths[0], rowHeight, data[i-1][0], RowColor, 45035996273704960L ,MenuChoices ));//PID static field
					Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[1], rowHeight, data[i-1][1], RowColor, 9007199254740992L ,MenuChoices));//Process name
					Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[2], rowHeight, data[i-1][2], RowColor, 9007199254740992L ,MenuChoices));//CPU %
					Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[3], rowHeight, data[i-1][3], RowColor, 9007199254740992L ,MenuChoices));//Committed bytes
					Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[4], rowHeight, data[i-1][4], RowColor, 9007199254740992L ,MenuChoices));//State
					TableRowFieldManager.add(Rows[i]);
				}
			}
			// The managers are attached only after they are filled, in the order choice, summary,
			// grid.
			super.add(choiceView);
			super.add(SummaryFieldManager);
			TaskListFieldManager.add(TableRowFieldManager);
			PidVFM.add(PidScrollVFM);
			HorzScrollFM.add(PidVFM);
			HorzScrollFM.add(TaskListFieldManager);
			super.add(HorzScrollFM);
		}
		catch (Exception e)
		{
			_app.ErrorRoutine("frmTaskManager","PopulateScreen",e.getMessage(),_app.MSGBOX_CRITICAL);
		}
		finally
		{
			// The handler leaves the hourglass of a successful reply to this screen.
			_app.HourglassRemove();
		}
	}

	public boolean onClose()
	{
		_app.setTaskManagerScreen(null);
		if (_app.getTooltip()!=null)
		{
			_app.getTooltip().CancelTooltip();
		}
		return true;
	}

	public void scrollChanged(Manager manager, int newHorizontalScroll, int newVerticalScroll)
	{
		try
		{
			// Keeps the fixed PID column vertically in step with the scrolling table rows.
			PidScrollVFM.setVerticalScroll(newVerticalScroll);
			PidScrollVFM.invalidate();
		}
		catch( Exception e)
		{
			// A failure here is reported as an information message only.
			_app.ErrorRoutine("frmTaskManager","TableRowFM.scrollChanged",e.getMessage(),_app.MSGBOX_INFORMATION);
		}
	}
}
