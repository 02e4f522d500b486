package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.data.AgentJob;
import ixleria.sqlmobilemanager.data.JobStep;
import ixleria.sqlmobilemanager.enums.JobStepEditAction;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.SortOrder;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.GetSqlJobStepsHistoryData;
import ixleria.sqlmobilemanager.net.data.RunSqlData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.utilities.FormatString;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * The steps and the run history of one SQL Agent job. Each step row offers adding a step above or
 * below it, updating or deleting it, and starting the job from it. The steps are also handed to
 * the job's AgentJob, where the step editor reads them.
 */
public class frmJobStepsHistory extends GridBaseScreen
{

	private ApplicationWrapper _app=null;
	private String _strServer="";
	private String _strJobName="";
	private AgentJob _JobToEdit=null;
	/**
	 * Set by the step editor when it saves, so the next onExposed fetches the job again.
	 */
	private boolean _blnForceRefresh=false;

	private LabelField lblSteps = null;
	private LabelField lblHistory = null;
	private VerticalFieldManager StepsFieldManager = null;
	private VerticalFieldManager HistoryFieldManager = null;
	private HorizontalFieldManager[] StepRows = null;
	private HorizontalFieldManager[] HistoryRows = null;
	private MenuItem[] MenuChoices = null;
	private String[][] stepData = null;
	private String[][] historyData = null;
	Sorter stepSorter = null;
	Sorter historySorter = null;

	private String[] StepHeadings = {"Step","Name","Command","Database","On Success","On Fail","Retries","Interval"};
	private int[] StepColumnTypes = {1, 0, 0, 0, 0, 0, 1, 1};
	private String[] HistoryHeadings = {"Run Date","Step","Step Name","Status","Duration (s)","Message"};
	private int[] HistoryColumnTypes = {0, 1, 0, 0, 1, 0};

	public frmJobStepsHistory(ApplicationWrapper app, String Server, String JobName, AgentJob[] AllJobs)
	{
		super(app,gridsWithCmenus.JobStepsHistory);
		_app=app;
		_app.setJobStepsHistoryScreen(this);
		_strServer=Server;
		_strJobName=JobName;
		// The list holds every job of the jobs screen (and empty slots); the job shown here is
		// the one whose steps the step editor works on.
		for (int i=0;i<AllJobs.length;i++)
		{
			// Both the name and the server must match, since a job of the same name can be listed
			// for another server.
			if (AllJobs[i] != null && AllJobs[i].getJobName().equals(_strJobName) && AllJobs[i].getServerName().equals(_strServer))
			{
				_JobToEdit=AllJobs[i];
				break;
			}
		}
		this.setTitle(FormatString.TrimString(35, _strJobName + " on " + _strServer, true));
		// Steps in step order; history newest first (descending run date).
		stepSorter=new Sorter(_app,Font.getDefault().derive(Font.PLAIN,_app.getFontSize()),StepHeadings,StepColumnTypes,null,SortOrder.Ascending,0,null);
		historySorter=new Sorter(_app,Font.getDefault().derive(Font.PLAIN,_app.getFontSize()),HistoryHeadings,HistoryColumnTypes,null,SortOrder.Descending,0,null);
		lblSteps = new LabelField("Steps", 45035996273704960L);
		lblHistory = new LabelField("History", 45035996273704960L);
		lblSteps.setFont(Font.getDefault().derive(1,_app.getFontSize()));
		lblHistory.setFont(Font.getDefault().derive(1,_app.getFontSize()));
		StepsFieldManager = new VerticalFieldManager(1688849860263936L);
		HistoryFieldManager = new VerticalFieldManager(1688849860263936L);
		StepsFieldManager.setFont(Font.getDefault().derive(Font.PLAIN,_app.getFontSize()));
		HistoryFieldManager.setFont(Font.getDefault().derive(Font.PLAIN,_app.getFontSize()));
		add(lblSteps);
		add(StepsFieldManager);
		add(lblHistory);
		add(HistoryFieldManager);
	}

	private MenuItem _RefreshJH = new MenuItem("Refresh",200000,10)
	{
		public void run()
		{
			GetJHData();
		}
	};

	// Offered only for a job without steps, where no step row carries the add items.
	private MenuItem _AddStep = new MenuItem("Add step",200000,10)
	{
		public void run()
		{
			editJobStep("",JobStepEditAction.ADDJOBSTEPBELOW);
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		super.makeMenu(menu, Instance);
		menu.add(_RefreshJH);
		// Both checks are needed: stepData is also null after a reply from a server without SQL
		// Server, and PopulateScreen does not set the job's steps in that case.
		if (_JobToEdit.getJobSteps() != null && stepData == null)
		{
			menu.add(_AddStep);
		}
	}

	public void onDisplay()
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmJobStepsHistory));
		GetJHData();
	}

	protected void onExposed()
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmJobStepsHistory));
		// Cleared before the fetch so a later onExposed without a new save does not fetch again.
		if (_blnForceRefresh)
		{
			_blnForceRefresh=false;
			GetJHData();
		}
	}

	public void setForceRefresh(boolean value)
	{
		_blnForceRefresh=value;
	}

	private void GetJHData()
	{
		_app.HourglassShow(Command.GetSqlJobStepsHistory,"Getting job steps and history");
		try
		{
			// The reply arrives later in PopulateScreen; JHResult removes the hourglass.
			_app.setAsyncID(Command.GetSqlJobStepsHistory,_app.GetSqlJobStepsHistory((short)_app.getUserId(), _app.getDeviceID(), _strServer, _strJobName));
		}
		catch (CDBAException ex)
		{
			// No request went out, so no reply will come to remove the hourglass.
			_app.HourglassRemove();
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();
		}
	}

	private void editJobStep(String strStepName, int intEditAction)
	{
		frmEditJobStep EditJobStepScreen = new frmEditJobStep(_app,_JobToEdit,strStepName,intEditAction);
		// pushScreen needs the event lock; holding it here keeps the call correct from any thread.
		synchronized(Application.getEventLock())
		{
			UiApplication.getUiApplication().pushScreen(EditJobStepScreen);
		}
	}

	private void deleteStep(int intStepId, String strStepName)
	{
		// Dialog.ask blocks until the user answers; anything but Yes does nothing.
		int intUserChoice = Dialog.ask(Dialog.D_YES_NO,"Are you sure you want to delete job step " + strStepName + " of job " + _strJobName + " on server " + _strServer + "?");
		if (intUserChoice == Dialog.YES)
		{
			// The job name and step id are passed as parameters of the procedure; the name is
			// quoted as a Unicode literal with its quotes doubled.
			String strSQL = "EXEC sp_delete_jobstep @job_name = N'" + FormatString.replace(_strJobName, "'", "''") + "', @step_id = " + String.valueOf(intStepId);
			_app.HourglassShow(Command.RunSQLDeleteJob,"Deleting job step");
			try
			{
				// The job procedures are in msdb, so the statement runs in that database.
				_app.setAsyncID(Command.RunSQLDeleteJob,_app.RunSql((short)_app.getUserId(), _app.getDeviceID(), _strServer, "msdb", strSQL, _app.getTSQLMaxColWidth(), Command.RunSQLDeleteJob));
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

	private void runFromStep(String strStepName)
	{
		int intUserChoice = Dialog.ask(Dialog.D_YES_NO,"Are you sure you want to start job " + _strJobName + " from step " + strStepName + " on server " + _strServer + "?");
		if (intUserChoice == Dialog.YES)
		{
			// Both names are quoted as Unicode literals with their quotes doubled; for a step
			// named O'Neil the text is N'O''Neil'.
			String strSQL = "EXEC sp_start_job @job_name = N'" + FormatString.replace(_strJobName, "'", "''") + "', @step_name = N'" + FormatString.replace(strStepName, "'", "''") + "'";
			_app.HourglassShow(Command.RunSQLStartJobFromStep,"Starting job");
			try
			{
				_app.setAsyncID(Command.RunSQLStartJobFromStep,_app.RunSql((short)_app.getUserId(), _app.getDeviceID(), _strServer, "msdb", strSQL, _app.getTSQLMaxColWidth(), Command.RunSQLStartJobFromStep));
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

	/**
	 * The first line of what SQL Server returned, up to the first carriage return.
	 */
	private String FirstLine(String strReturnedData)
	{
		// Character 13 is a carriage return; "Job started\rmore" gives "Job started", and text
		// without one comes back whole.
		int intFirstReturn = strReturnedData.indexOf((char)13);
		if (intFirstReturn >= 0)
		{
			return strReturnedData.substring(0, intFirstReturn);
		}
		return strReturnedData;
	}

	/**
	 * Reply to the delete (command 39). The handler has already removed the hourglass. Anything
	 * but the plain success text is shown; the steps are then fetched again.
	 */
	public void DeleteStep(RunSqlData SQ)
	{
		if (SQ.getIsNonSqlServer())
		{
			_app.ErrorRoutine("frmJobStepsHistory","DeleteStep","SQL Server is not running or server does not have SQL 2000 or SQL 2005.",0);
			return;
		}
		// Only text without the success message counts as an error; no data at all shows nothing.
		if (SQ.getGridData().getData() != null && SQ.getGridData().getData().indexOf("The command(s) completed successfully.") < 0)
		{
			_app.ErrorRoutine("frmJobStepsHistory","DeleteStep",FirstLine(SQ.getGridData().getData()),0);
		}
		// Fetched again even after an error, so the grid shows what the server now holds.
		GetJHData();
	}

	/**
	 * Reply to the start from a step (command 41): SQL Server's message is shown. The hourglass
	 * was already removed by the handler.
	 */
	public void RunFromStep(RunSqlData SQ)
	{
		if (SQ.getIsNonSqlServer())
		{
			_app.ErrorRoutine("frmJobStepsHistory","RunFromStep","SQL Server is not running or server does not have SQL 2000 or SQL 2005.",0);
		}
		else if (SQ.getGridData().getData() != null)
		{
			_app.Dialog(FirstLine(SQ.getGridData().getData()));
		}
	}

	private String LookupRunStatus(String strStatus)
	{
		// A status that is not a number throws, which ends PopulateScreen in its catch; numbers
		// outside 0 to 4 show as "Unknown".
		switch (Integer.parseInt(strStatus))
		{
		case 0:
			return "Failed";
		case 1:
			return "Succeeded";
		case 2:
			return "Retry";
		case 3:
			return "Cancelled";
		case 4:
			return "In progress";
		default:
			return "Unknown";
		}
	}

	/**
	 * Splits one grid of the reply into rows of cells. Every row ends with a carriage return, so
	 * the last split element is left out; an empty grid gives null.
	 */
	private String[][] SplitGrid(String strGridData)
	{
		if (strGridData == null || strGridData.length() == 0)
		{
			return null;
		}
		String[] strRows = Split.split(strGridData,'\r');
		// Two rows "a\tb\r" and "c\td\r" split into three elements, the last empty, so this gives
		// 2 rows.
		String[][] rows = new String[strRows.length-1][];
		for (int i=0;i<rows.length;i++)
		{
			rows[i]=Split.split(strRows[i],'\t');
		}
		return rows;
	}

	public void PopulateScreen(GetSqlJobStepsHistoryData JH)
	{
		try
		{
			// Cleared first, so a reply from a server without SQL Server, or one that fails part
			// way, leaves stepData and historyData null rather than holding the previous job's
			// rows.
			StepsFieldManager.deleteAll();
			HistoryFieldManager.deleteAll();
			stepData = null;
			historyData = null;
			int Screenwidth=Graphics.getScreenWidth();
			// Three quarters of the screen width, for example 360 on a 480-pixel screen, passed to
			// both sorters.
			int maxWidth = (int)(Screenwidth *0.75);
			int rowHeight = 18;
			int RowColor = 0xD3D3D3;
			int[] stepColWidths = null;
			int[] historyColWidths = null;

			if (JH.getIsNonSqlServer())
			{
				_app.Dialog("SQL Server is not running or server does not have SQL 2000 or SQL 2005.");
			}
			else
			{
				stepData = SplitGrid(JH.getSqlJobSteps().getData());
				JobStep[] arrJobSteps = null;
				if (stepData != null)
				{
					// Sorted by step id, so the steps handed to the editor are in step order.
					stepSorter.setData(stepData);
					stepSorter.sort(maxWidth);
					stepColWidths = stepSorter.getColumnWidth();
					stepData = stepSorter.getData();
					arrJobSteps = new JobStep[stepData.length];
					for (int i=0;i<stepData.length;i++)
					{
						// Columns 1 to 7 go to the JobStep; the step id in column 0 is not passed.
						// A retries or interval cell that is not a number throws, and the catch
						// below ends the fill with the grids only partly built.
						arrJobSteps[i] = new JobStep(stepData[i][1], stepData[i][2], stepData[i][3], stepData[i][4], stepData[i][5], Integer.parseInt(stepData[i][6]), Integer.parseInt(stepData[i][7]));
					}
				}
				else
				{
					// A single empty entry tells the step editor that the new step is step 1.
					arrJobSteps = new JobStep[1];
				}
				_JobToEdit.setJobSteps(arrJobSteps);

				historyData = SplitGrid(JH.getJobHistory().getData());
				if (historyData != null)
				{
					for (int i=0;i<historyData.length;i++)
					{
						historyData[i][3] = LookupRunStatus(historyData[i][3]);
					}
					historySorter.setData(historyData);
					historySorter.sort(maxWidth);
					historyColWidths = historySorter.getColumnWidth();
					historyData = historySorter.getData();
				}
			}

			// With no step data each column gets a quarter of the screen; on a 480-pixel screen
			// that is 120 per column.
			if (stepColWidths == null)
			{
				stepColWidths = new int[StepHeadings.length];
				for (int i=0;i<stepColWidths.length;i++)
				{
					stepColWidths[i] = (int)(Screenwidth *.25);
				}
			}
			if (historyColWidths == null)
			{
				historyColWidths = new int[HistoryHeadings.length];
				for (int i=0;i<historyColWidths.length;i++)
				{
					historyColWidths[i] = (int)(Screenwidth *.25);
				}
			}

			// Steps grid: heading row, then one row per step carrying the step menu.
			StepRows = new HorizontalFieldManager[(stepData == null ? 0 : stepData.length) + 1];
			StepRows[0] = new HorizontalFieldManager();
			for (int c=0;c<StepHeadings.length;c++)
			{
				StepRows[0].add(new HorzScrollFieldwithCmenu(stepColWidths[c], rowHeight, StepHeadings[c], RowColor, 36028797018963968L));
			}
			StepsFieldManager.add(StepRows[0]);

			RowColor = 0xFFFFFF;
			if (stepData != null)
			{
				for (int i=1;i<=stepData.length;i++)
				{
					// Final copies so each row's menu items act on their own step id and name.
					final int intStepId = Integer.parseInt(stepData[i-1][0]);
					final String strStepName = stepData[i-1][1];
					MenuItem mnuAddAbove = new MenuItem("Add step above",110,10)
					{
						public void run()
						{
							editJobStep(strStepName,JobStepEditAction.ADDJOBSTEPABOVE);
						}
					};
					MenuItem mnuAddBelow = new MenuItem("Add step below",110,10)
					{
						public void run()
						{
							editJobStep(strStepName,JobStepEditAction.ADDJOBSTEPBELOW);
						}
					};
					MenuItem mnuUpdate = new MenuItem("Update step",110,10)
					{
						public void run()
						{
							editJobStep(strStepName,JobStepEditAction.UPDATEJOBSTEP);
						}
					};
					MenuItem mnuDelete = new MenuItem("Delete step",110,10)
					{
						public void run()
						{
							deleteStep(intStepId,strStepName);
						}
					};
					MenuItem mnuStartFrom = new MenuItem("Start job from this step",110,10)
					{
						public void run()
						{
							runFromStep(strStepName);
						}
					};
					// A new array per row is needed: the items capture this row's step, and
					// sharing one array would give every row the menu of the last step.
					MenuChoices = new MenuItem[5];
					MenuChoices[0] = mnuStartFrom;
					MenuChoices[1] = mnuAddAbove;
					MenuChoices[2] = mnuAddBelow;
					MenuChoices[3] = mnuUpdate;
					MenuChoices[4] = mnuDelete;
					StepRows[i] = new HorizontalFieldManager();
					for (int c=0;c<StepHeadings.length;c++)
					{
						StepRows[i].add(new HorzScrollFieldwithCmenu(stepColWidths[c], rowHeight, stepData[i-1][c], RowColor, 9007199254740992L, MenuChoices));
					}
					StepsFieldManager.add(StepRows[i]);
				}
			}

			// History grid: heading row, then one row per run of the job or of a step.
			RowColor = 0xD3D3D3;
			// Same layout as the steps grid: history row i is historyData[i-1].
			HistoryRows = new HorizontalFieldManager[(historyData == null ? 0 : historyData.length) + 1];
			HistoryRows[0] = new HorizontalFieldManager();
			for (int c=0;c<HistoryHeadings.length;c++)
			{
				HistoryRows[0].add(new HorzScrollFieldwithCmenu(historyColWidths[c], rowHeight, HistoryHeadings[c], RowColor, 36028797018963968L));
			}
			HistoryFieldManager.add(HistoryRows[0]);

			RowColor = 0xFFFFFF;
			if (historyData != null)
			{
				for (int i=1;i<=historyData.length;i++)
				{
					HistoryRows[i] = new HorizontalFieldManager();
					for (int c=0;c<HistoryHeadings.length;c++)
					{
						HistoryRows[i].add(new HorzScrollFieldwithCmenu(historyColWidths[c], rowHeight, historyData[i-1][c], RowColor, 9007199254740992L));
					}
					HistoryFieldManager.add(HistoryRows[i]);
				}
			}
		}
		catch (Exception e)
		{
			// Rows added before the exception stay on screen.
			_app.ErrorRoutine("frmJobStepsHistory","PopulateScreen",e.getMessage(),1);
		}
	}

	public boolean onClose()
	{
		// Undoes the registration made in the constructor.
		_app.setJobStepsHistoryScreen(null);
		if (_app.getTooltip()!=null)
		{
			_app.getTooltip().CancelTooltip();
		}
		return true;
	}
}
