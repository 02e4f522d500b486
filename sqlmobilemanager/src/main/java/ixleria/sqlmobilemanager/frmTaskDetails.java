/*
 * Builds a read-only detail view of one Windows task that the task manager list passes in.
 * onDisplay shows the hourglass and sends an asynchronous TaskManagerDetail request, and
 * PopulateScreen later receives the reply. PopulateScreen either reports an offline server or
 * vanished process in a dialog, or fills fifteen label/value rows. The Kill menu hands the task
 * back to its task manager screen. onClose clears the wrapper's reference to this screen.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.data.WindowsTask;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.TaskManagerDetailData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.ProcessPriorityClass;
import ixleria.sqlmobilemanager.utilities.FormatString;

import net.rim.device.api.i18n.SimpleDateFormat;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Details of one Windows process of the task manager list: state, priority, start time, processor
 * times, CPU, memory and I/O, laid out as label/value rows. The task manager opens it, and the
 * kill handler closes it once that task was killed.
 */
public class frmTaskDetails extends BaseScreen
{
	private ApplicationWrapper _app=null;
	/**
	 * The task supplies every field of the detail request: user, device, server, PID and name. It
	 * also supplies the task manager screen that kills go through.
	 */
	private WindowsTask _Task=null;
	private VerticalFieldManager TaskInfo = null;
	private HorizontalFieldManager[] Rows =null;

	public frmTaskDetails(ApplicationWrapper app, WindowsTask Task)
	{
		super(app);
		_app= app;
		_Task=Task;
		_app.setTaskDetailsScreen(this);
		this.setTitle(FormatString.TrimString(35, _Task.getProcessName() + " (PID " + String.valueOf(_Task.getProcessID()) + ")", true));
		TaskInfo = new VerticalFieldManager();
		add(TaskInfo);
	}

	// The kill goes through the task manager that listed this task.
	private MenuItem _KillTask = new MenuItem("Kill task",200000,10)
	{
		public void run()
		{
			// The confirmation dialog and the kill request both happen in the task manager. This
			// screen does not refresh or close itself here.
			_Task.getTaskManScreen().killTask(_Task);
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		super.makeMenu(menu, Instance);
		menu.add(_KillTask);
	}

	public void onDisplay()
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmTaskDetails));
		// The fetch runs on display only. onExposed just resets the help address, so returning
		// from another screen does not send a new request.
		getTDData();
	}

	protected void onExposed()
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmTaskDetails));
	}

	private void getTDData()
	{
		_app.HourglassShow(Command.TaskManagerDetail,"Getting task details");
		try
		{
			// The reply arrives later in PopulateScreen; TDResult removes the hourglass.
			_app.setAsyncID(Command.TaskManagerDetail,_app.TaskManagerDetail(_Task.getUserID(), _Task.getDevice(), _Task.getServerName(), _Task.getProcessID(), _Task.getProcessName()));
		}
		catch (CDBAException ex)
		{
			// No reply will follow a failed send, so the hourglass is removed here and the screen
			// stays empty.
			_app.HourglassRemove();
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();
		}
	}

	/**
	 * Six known priority classes map to their names. Any other code is shown as its digits, for
	 * example 7 gives "7".
	 */
	private String LookupPriority(int intPriority)
	{
		switch (intPriority)
		{
		case ProcessPriorityClass.Low:
			return "Low";
		case ProcessPriorityClass.BelowNormal:
			return "Below Normal";
		case ProcessPriorityClass.Normal:
			return "Normal";
		case ProcessPriorityClass.AboveNormal:
			return "Above Normal";
		case ProcessPriorityClass.High:
			return "High";
		case ProcessPriorityClass.RealTime:
			return "Real Time";
		default:
			return String.valueOf(intPriority);
		}
	}

	public void PopulateScreen(TaskManagerDetailData TD)
	{
		try
		{
			// Clearing first means a repeated reply never stacks rows. It also leaves the offline
			// and missing-process cases with an empty screen behind their dialogs.
			TaskInfo.deleteAll();
			// An offline server or a task that has ended since the list was fetched still arrives
			// here, without any figures.
			if (!TD.getIsServerOnline())
			{
				_app.Dialog("Unable to gather windows task details from server " + _Task.getServerName() + ". Please check that it is online and your WMI permissions.");
				return;
			}
			// Only checked once the server is known to be online, so each case gets its own
			// message.
			if (!TD.getExists())
			{
				_app.Dialog("The process " + _Task.getProcessName() + " no longer exists on server " + _Task.getServerName() + ".");
				return;
			}
			int rowHeight=18;
			//Split the screen width between the label and value columns
			int Screenwidth =Graphics.getScreenWidth();
			// A 40/60 column split, for example 480 pixels gives 192 and 288. These are wider
			// label columns than the process details screen uses.
			int fixedCol1Width =(int)(Screenwidth*0.4);
			int fixedCol2Width =(int)(Screenwidth*0.6);

			SimpleDateFormat formatter = new SimpleDateFormat(53);
			// Entries and Values must stay the same length and in matching order. The loop below
			// runs over Entries.length and pairs them by index.
			final String[] Entries ={"Process ID","Process","State","Priority","Start Time","CPU","Total CPU Time","User CPU Time","Privileged CPU Time","Committed Bytes","Peak Committed Bytes","Private Bytes","I/O","I/O Reads","I/O Writes"};
			// PID and name come from the listed task rather than the reply. State text uses the
			// task manager's shared lookup, and the three processor times arrive as ready-made
			// text.
			final String[] Values={String.valueOf(_Task.getProcessID()),
					_Task.getProcessName(),
					frmTaskManager.LookupTaskState(TD.getState()),
					LookupPriority(TD.getPriority()),
					formatter.format(TD.getStartTime().getTime()),
					String.valueOf(TD.getCpuPercentage()) + "%",
					TD.getTotalProcessorTime(),
					TD.getUserProcessorTime(),
					TD.getPrivilegedProcessorTime(),
					String.valueOf(TD.getCommittedBytes()),
					String.valueOf(TD.getPeakCommittedBytes()),
					String.valueOf(TD.getPrivateBytes()),
					String.valueOf(TD.getIo()),
					String.valueOf(TD.getIoReads()),
					String.valueOf(TD.getIoWrites())};

			Rows = new HorizontalFieldManager[Entries.length];
			int i;
			for (i=0;i<Rows.length;i++)
			{
				Rows[i]=new HorizontalFieldManager();
				Rows[i].add(new HorzScrollFieldwithCmenu(fixedCol1Width,rowHeight,Entries[i],13882323 ,36028797018963968L));
				Rows[i].add(new HorzScrollFieldwithCmenu(fixedCol2Width,rowHeight,Values[i],16777215,27021597764222976L));
				TaskInfo.add(Rows[i]);
			}
		}
		catch (Exception e)
		{
			// Any exception while building the rows is reported as critical. Rows added before the
			// failure remain on screen.
			_app.ErrorRoutine("frmTaskDetails","PopulateScreen",e.getMessage(),_app.MSGBOX_CRITICAL);
		}
	}

	public boolean onClose()
	{
		// Drops the reference that the constructor registered with the wrapper.
		_app.setTaskDetailsScreen(null);
		if (_app.getTooltip()!=null)
		{
			_app.getTooltip().CancelTooltip();
		}
		return true;
	}
}
