/*
 * Shows the SQL Server Agent jobs for one monitored server, or for all of them, filtered by a view
 * choice, together with the agent's status, and lets the user start, stop, enable or disable jobs
 * and start or stop the agent. GetGJData shows an hourglass and sends an asynchronous request;
 * replies reach dataReceived, which posts a ProcessAppEvent to the event thread, and the public
 * handlers (PopulateScreen, EnableJob, DisableJob, StartAgent, StopAgent, StartJob, StopJob) then
 * redraw the screen or patch one row. PopulateScreen clears everything and rebuilds the choices,
 * the status line, the heading row and one row per job, each row with its own context menu.
 * JobDetails, enabledCheckboxes and arrMenus are parallel arrays indexed by data row, and gIndex
 * carries a row index from an enable/disable menu item to the reply handler that updates that row.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollCheckboxField;
import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.controls.SpaciousBitmap;
import ixleria.sqlmobilemanager.data.AgentJob;
import ixleria.sqlmobilemanager.enums.ColumnType;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.GetSqlJobsData;
import ixleria.sqlmobilemanager.net.data.RunSqlData;
import ixleria.sqlmobilemanager.net.data.SqlAgentActionData;
import ixleria.sqlmobilemanager.net.data.SqlJobActionData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.ServiceControllerStatus;
import ixleria.sqlmobilemanager.net.enums.SqlJobType;
import ixleria.sqlmobilemanager.net.events.AppEvent;
import ixleria.sqlmobilemanager.net.events.AppListener;
import ixleria.sqlmobilemanager.utilities.ArrayUtilities;
import ixleria.sqlmobilemanager.utilities.FormatString;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.container.FlowFieldManager;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class frmAgentJobs extends GridBaseScreen implements AppListener
{
	
	/**
	 * Wrapper that sends every request, shows hourglasses and errors, and holds the app-wide
	 * scroll offset and font size used here.
	 */
	ApplicationWrapper _app;
	
	/**
	 * Outer grid container: it holds the heading row first and then JobTableRowFieldManager, so
	 * the job rows sit under the headings.
	 */
	private VerticalFieldManager JobListFieldManager = null;
	/**
	 * Holds only the job rows; its horizontal scroll is tied to the shared offset in the
	 * constructor.
	 */
	private VerticalFieldManager JobTableRowFieldManager = null;

	/**
	 * Index 0 is the heading row; index i holds the row built from data[i-1].
	 */
	private HorizontalFieldManager[] Rows = null;
	/**
	 * One checkbox per data row, kept so updateMenu can flip its text after an enable or disable
	 * reply.
	 */
	private HorzScrollCheckboxField[] enabledCheckboxes = null;
	
	private ObjectChoiceField choiceServers = null;
	private ObjectChoiceField choiceView = null;
	
	private LabelField lblAgentStatus =null;
	private SpaciousBitmap agentStatusImg = null;
	private FlowFieldManager Labelfm = null;
	
	/**
	 * Rebuilt whenever a choice changes, so column setup starts again from the six base headings.
	 */
	Sorter sorter = null;
	

	/**
	 * Six columns used when one server is chosen; the blank second heading sits above the status
	 * icon column.
	 */
	private String [] InitHeadings = {"Job", "", "Current Status", "Last Run Outcome", "Enabled", "Next Run Date"};
	private int [] InitColumnTypes = {ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha};

	
	/**
	 * Seven columns, adding Server, used when the first server choice (all servers) is selected.
	 */
	private String [] Headings = {"Job", "", "Current Status", "Last Run Outcome", "Enabled", "Next Run Date", "Server"};
	private int [] ColumnTypes = {ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha, ColumnType.Alpha};

	/**
	 * Job rows as cells split on tabs; null until the first reply with grid data, which also
	 * decides whether Sort is offered.
	 */
	private String [][] data = null;
	
	String _defaultServer;
	private String _defaultJobType;
	
	/**
	 * One AgentJob per returned row, passed whole to the job steps screen.
	 */
	private AgentJob[] JobDetails = null;
	
	/**
	 * Holds one item, Stop agent while the agent runs and Start agent otherwise; null when the
	 * state is Unknown.
	 */
	private MenuItem[] AgentMenuChoices = null;	
	private MenuItem[] MenuChoices = null;	
	/**
	 * Per data row, five items: start, start from, stop, enable-or-disable and view history; slot
	 * 3 is swapped by updateMenu.
	 */
	private MenuItem[][] arrMenus = null;	

	private MenuItem mnuViewStepsHistory;
	private MenuItem mnuStartAgent;
	private MenuItem mnuStopAgent;
	private MenuItem mnuStartJobFrom;
	private MenuItem mnuStartJob;
	private MenuItem mnuStopJob;
	
	/**
	 * Row index saved by an enable/disable menu item just before its request, read by EnableJob
	 * and DisableJob.
	 */
	int gIndex;

	private frmJobStepsHistory _JobStepHistoryScreen;
	
	// ****************************************************************************
	public frmAgentJobs(ApplicationWrapper app)
	// ****************************************************************************
	{
		 // Passes an empty default server name.
		 this(app,"");
		
	}
	
	
	// ****************************************************************************
	public frmAgentJobs(ApplicationWrapper app, String DefaultServer)
	// ****************************************************************************
	{
		
		super(app, gridsWithCmenus.AgentJobs);
		
		_app = app;
		// Registers this screen with the wrapper so replies can reach it; onClose sets it back to
		// null.
		_app.setAgentJobsScreen(this);
		// Note : Set this app as listener for AppEvent
		_app.addAppListener(this);
		_defaultServer = DefaultServer;
		String[] Servers = null;

		
		Servers = _app.getMonitoredAllServers();
		
		
		try
		{
			// Starts on the position of the default server within the monitored server list.
			choiceServers = new ObjectChoiceField(
					 "Server: ",  
					Servers, 
					ArrayUtilities.getArrayIndex(Servers, _defaultServer),
					4294967296L)
					{

							// Changing server resets the sorter and the view to "All jobs", then
							// fetches again.
							protected void fieldChangeNotify(int arg0)
							{

								// always clear jobs list screen and then add columns and titles
								
								
								sorter = new Sorter(_app, InitHeadings, InitColumnTypes );	
								
								choiceView.setSelectedIndex(0);
							
								GetGJData();
								
							}
					};
		}
		
		
		catch(Exception e)
		{
			// If the index lookup fails, a critical error is shown instead.
			_app.ErrorRoutine("frmagentJobs", "Constr", e.getMessage(), _app.MSGBOX_CRITICAL);
		}

		
		// Positions 0, 1 and 2 map to the All, Running and Failed job types in GetGJData.
		String [] JobTypes = { "All jobs", "Running jobs", "Failed and cancelled jobs only" };
		
		choiceView = new ObjectChoiceField(
				 "View: ",  
				JobTypes, 
				2,
				4294967296L)
				{

						// Changing the view resets the sorter and fetches again for the same
						// server.
						protected void fieldChangeNotify(int arg0)
						{
							
							// always clear jobs list screen and then add columns and titles
							sorter = new Sorter(_app, InitHeadings, InitColumnTypes );							
							GetGJData();
						}
				};
			
		
		
		// setup the sorter.
		sorter = new Sorter(_app, InitHeadings, InitColumnTypes );	
		
		choiceServers.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		choiceView.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		// Moves the view to "All jobs" before the first fetch in onDisplay.
		choiceView.setSelectedIndex(0);
		
		Labelfm = new FlowFieldManager();

		lblAgentStatus = new LabelField ( "Agent Status: ", 45035996273704960L);
		lblAgentStatus.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));

		JobListFieldManager = new VerticalFieldManager(1688849860263936L);
		JobTableRowFieldManager = new VerticalFieldManager(1407374883553280L){

			public int getHorizontalScroll()
			{
				// Returns the app-wide offset, so job rows scroll sideways together with the
				// heading row.
				return _app.gSyncHScroll;
			}
			
		};
		
		// use the configured font size
		JobListFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		JobTableRowFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		
	}
	
	
	
	// ****************************************************************************
	protected void onObscured()
	// ****************************************************************************
	{
		
		// Cancels a showing tooltip when another screen covers this one, unless the covering
		// screen is the tooltip itself.
		if(_app.getTooltip() != null)
		{
			if(!UiApplication.getUiApplication().getActiveScreen().equals(_app.getTooltip()))
				_app.getTooltip().CancelTooltip();	
		}

	}
	
		
	// ****************************************************************************
	final void GetGJData()
	// ****************************************************************************
	{

		
		// Stays at its default state if the view index is none of 0, 1 or 2.
		SqlJobType _SqlJobType = new SqlJobType();
		
		// Hourglass goes up before the request; the paths that end it are PopulateScreen's finally
		// block and the catch below.
		_app.HourglassShow(Command.GetSqlJobs, "Fetching Agent data.");
		
		if(choiceView.getSelectedIndex() == 0)
			_SqlJobType.setCurrentState(SqlJobType.All);
		else if(choiceView.getSelectedIndex() == 1)
			_SqlJobType.setCurrentState(SqlJobType.Running);
		else if(choiceView.getSelectedIndex() == 2)
			_SqlJobType.setCurrentState(SqlJobType.Failed);
		
		try
		{
						
			// Index 0 is the all-servers entry: the sorter gets the seven-column layout and no
			// server name is sent. Any other index sends that server's name and uses six columns.
			if(choiceServers.getSelectedIndex() == 0)
			{
				sorter.CreateDialog(Headings, ColumnTypes);
				
				// The returned ID is stored under GetSqlJobs so the reply can be matched to this
				// request.
				_app.setAsyncID(Command.GetSqlJobs, _app.GetSqlJobs((short)_app.getUserId(), _app.getDeviceID(), _SqlJobType.getCurrentState()));

			}
			else
			{
				sorter.CreateDialog(InitHeadings, InitColumnTypes);				
				_app.setAsyncID(Command.GetSqlJobs, _app.GetSqlJobs((short)_app.getUserId(), _app.getDeviceID(), _SqlJobType.getCurrentState(), choiceServers.getChoice(choiceServers.getSelectedIndex()).toString()));				
			}
		} catch(Exception e)
		{
			e.printStackTrace();
			// Removes the hourglass when sending fails, since no reply will arrive to do it.
			_app.HourglassRemove();
		}
		
	}
	
	// ****************************************************************************
	private RunSqlData SetJobEnabled(String strServer, String strJob, int intEnabled)
	// ****************************************************************************
	{
		// Sends msdb's sp_update_job (command 37 enables, 38 disables); the job name and the new
		// state are the procedure's parameters, the name quoted with its quotes doubled. The data
		// returned is successful when the request was sent, and carries its message ID.
		RunSqlData SQ = new RunSqlData();
		try
		{
			SQ.setMessageID(_app.RunSql((short)_app.getUserId(), _app.getDeviceID(), strServer, "msdb",
					"EXEC sp_update_job @job_name = N'" + FormatString.replace(strJob, "'", "''") + "', @enabled = " + intEnabled,
					_app.getTSQLMaxColWidth(), intEnabled == 1 ? ApplicationWrapper.ASYNC_IDEnableJob : ApplicationWrapper.ASYNC_IDDisableJob));
			SQ.setSuccessful(true);
		}
		catch(Exception e)
		{
			SQ.setException(e);
		}
		return SQ;
	}
	
	// ****************************************************************************
	public void DisableJob(RunSqlData SQ)
	// ****************************************************************************
	{
		// Reply handler for a disable request; the row was chosen by gIndex when the menu item
		// ran.
		InterpretRunSQlResult(SQ);	
		// Sets the row's checkbox to False and swaps its menu to offer Enable, whatever the reply
		// contained.
		updateMenu(gIndex,false);
	}
	
	// ****************************************************************************
	private void InterpretRunSQlResult(RunSqlData SQ)
	// ****************************************************************************
	{
		
		// A reply flagged as a non-SQL server gets a fixed message and nothing from the grid data.
		if(SQ.getIsNonSqlServer()){
			_app.ErrorRoutine("frmAgentJobs", "InterpretRunSQlResult", "SQL Server is not running or server does not have SQL 2000 or SQL 2005.", _app.MSGBOX_INFORMATION);
		}
		else if(SQ.getSuccessful() && SQ.getGridData().getData() != null && SQ.getGridData().getData().indexOf("The command(s) completed successfully.") < 0)
		{
			
			// if this contains a 13 item, display only upto that point.
			
			String strReturnedData = SQ.getGridData().getData();
			
			int intFirstReturn = strReturnedData.toString().indexOf((char)13);

			// The search is case-insensitive; the text is cut at whichever comes first, the first
			// carriage return or this phrase.
			int intWehaveInstead = strReturnedData.toString().toLowerCase().indexOf("we have instead");
			
			if(intWehaveInstead >= 0 && (intFirstReturn < 0 || intWehaveInstead < intFirstReturn))
			{
				intFirstReturn = intWehaveInstead;
			}
			
			
			// A match at position 0 leaves the text whole.
			if(intFirstReturn > 0)
			{
				strReturnedData = strReturnedData.substring(0, (intFirstReturn-1));
				
			}

			
			_app.ErrorRoutine("frmAgentJobs", "InterpretRunSQlResult", strReturnedData, _app.MSGBOX_INFORMATION);
		}
		
		// Always removes the hourglass shown when the request was sent.
		_app.HourglassRemove();
		
	}

	// ****************************************************************************
	public void EnableJob(RunSqlData SQ)
	// ****************************************************************************
	{
		// Reply handler for an enable request; updates the row saved in gIndex to True and swaps
		// its menu to offer Disable.
		InterpretRunSQlResult(SQ);
		updateMenu(gIndex,true);
	}
	
	// ****************************************************************************
	public void StartAgent(SqlAgentActionData RA)
	// ****************************************************************************
	{

		
		// Only on success are the menu and icon changed; on failure the old status stays and only
		// the hourglass goes.
		if(RA.getSuccessful())
		{
			int agentState = ServiceControllerStatus.Running;
			
			// Assumes AgentMenuChoices exists, which PopulateScreen ensures unless the agent state
			// was Unknown.
			AgentMenuChoices[0] = mnuStopAgent;
			
			// The icon is deleted and a new one added, because its tooltip and menu are fixed when
			// it is built.
			Labelfm.delete(agentStatusImg);
			agentStatusImg = new SpaciousBitmap(lookupAgentStatusImg(agentState), _app, lookupAgentStatusToolTip(agentState),AgentMenuChoices, Color.BLUE, 13882323);
			Labelfm.add(agentStatusImg);

		}
		
		_app.HourglassRemove();
		
	}

	
	// ****************************************************************************
	public void StopAgent(SqlAgentActionData RA)
	// ****************************************************************************
	{
		// Mirror of StartAgent: on success the menu offers Start agent and the icon shows Stopped.
		if(RA.getSuccessful())
		{
			int agentState = ServiceControllerStatus.Stopped;
			
			AgentMenuChoices[0] = mnuStartAgent;
			
	
			Labelfm.delete(agentStatusImg);
			agentStatusImg = new SpaciousBitmap(lookupAgentStatusImg(agentState), _app, lookupAgentStatusToolTip(agentState),AgentMenuChoices, Color.BLUE, 13882323);
			Labelfm.add(agentStatusImg);
		}
		
		_app.HourglassRemove();
		
	}

	
	// ****************************************************************************
	public void StartJob(SqlJobActionData SJ)
	// ****************************************************************************
	{
		// On success the whole list is fetched again so the job's new status shows.
		if(SJ.getSuccessful())
		{
			GetGJData();
		}
		
		_app.HourglassRemove();
		
	}

	
	// ****************************************************************************
	public void StopJob(SqlJobActionData SJ)
	// ****************************************************************************
	{
		// On success the list is fetched again to show the stopped job.
		if(SJ.getSuccessful())
		{
			GetGJData();
		}
		
		_app.HourglassRemove();		
		
	}
	
	
	// ****************************************************************************
	public void PopulateScreen(GetSqlJobsData GJ)
	// ****************************************************************************
	{

		try
		{
			
			// Set when there is no reply or no grid data; such a screen gets only headings and an
			// Unknown agent icon.
			boolean blnShowBlankScreen = false;
			String strGridData = null;
			
			// Row height in pixels shared by all cells.
			int rowHeight = 18;
			int Screenwidth = Graphics.getScreenWidth();
			// Heading row color; switched to white once data rows start.
			int RowColor = 13882323;
			
			// Set them to a default size
			int Col1Width = (int)(Screenwidth * 0.3);
			int Col2Width = 20;
			int Col3Width = (int)(Screenwidth * 0.35);
			int Col4Width = (int)(Screenwidth * 0.6);
			int Col5Width = (int)(Screenwidth * 0.2);
			int Col6Width = (int)(Screenwidth * 0.5);
			int Col7Width = (int)(Screenwidth * 0.4);

			
			if(GJ == null)
				blnShowBlankScreen = true;
			
			
			if(!blnShowBlankScreen && GJ.getGridData() == null)
				blnShowBlankScreen = true;
			
			// Removes every field; all of them are added back at the end of this method.
			ClearAgentJobsScreen();
			
			String[] Servers = null;
			String[] strRows = null;
			
			// Keeps the current choices so they survive the rebuild.
			_defaultServer = choiceServers.getChoice(choiceServers.getSelectedIndex()).toString();
			_defaultJobType = choiceView.getChoice(choiceView.getSelectedIndex()).toString();
			
			int intSelected = 0;
			
			// Reloads the server list in case it changed, then selects the previous server by
			// name.
			Servers = _app.getMonitoredAllServers();
			
			try
			{
				intSelected = ArrayUtilities.getArrayIndex(Servers, _defaultServer);
			}
			catch(Exception e)
			{
				_app.ErrorRoutine("frmAgentJobs", "Constr", e.getMessage(), _app.MSGBOX_CRITICAL);
			}
			
			choiceServers.setChoices(Servers);
			choiceServers.setSelectedIndex(intSelected);			
			
			
			if(!blnShowBlankScreen)
			{				
				
				int intRows = 1;

				try
				{
					
					//Check first if SQL 2000 is running or if non sql process is running
					if(GJ.getIsNonSqlServer()){
						
						_app.Dialog("SQL Server is not running or server does not have SQL 2000 or SQL 2005.");
						agentStatusImg = new SpaciousBitmap(Bitmap.getBitmapResource("AgentUnknown.png"), _app, "", null, Color.BLUE, 13882323);					
						strGridData = "";
						Rows = new HorizontalFieldManager[1];
					}
					else {
					
						// Menu items are built on each rebuild; their run methods read the server
						// choice when chosen, not when built.
						mnuStartAgent = new MenuItem("Start agent", 200000, 10) {

							public void run()
							{
								SqlAgentActionData SB = _app.StartSQLAgent((short)_app.getUserId(), _app.getDeviceID(), choiceServers.getChoice(choiceServers.getSelectedIndex()).toString());				
											
								// On failure the server's error text is shown, or a
								// lost-connection message when there is none.
								if(!SB.getSuccessful())
								{
									if(SB.getErrMessage() != null && SB.getErrMessage().length() > 0)
										_app.ErrorRoutine("frmAgentJobs", "StartAgent", SB.getErrMessage(), _app.LEVEL_WARNING);
									else
										_app.ErrorRoutine("frmAgentJobs", "StartAgent", _app.getTextGeneralLostConnection(), _app.LEVEL_WARNING);
										
								}
								else
								{
									// On success the hourglass goes up and the returned data is
									// stored under the start-agent async ID, so the reply reaches
									// StartAgent.
									_app.HourglassShow(ApplicationWrapper.ASYNC_IDStartAgent, _app.getTextFrmAgentJobsStartAgent());								
									
									_app.setAsyncID(ApplicationWrapper.ASYNC_IDStartAgent, SB);
									
								}
							}
						};
						
						mnuStopAgent =new MenuItem("Stop agent", 200000, 10) {
						public void run()
						{
							SqlAgentActionData SB = _app.StopSQLAgent((short)_app.getUserId(), _app.getDeviceID(), choiceServers.getChoice(choiceServers.getSelectedIndex()).toString());
							
							if(!SB.getSuccessful())
							{
								if(SB.getErrMessage() != null && SB.getErrMessage().length() > 0)
									_app.ErrorRoutine("frmAgentJobs", "StopAgent", SB.getErrMessage(), _app.LEVEL_WARNING);

								else
									_app.ErrorRoutine("frmAgentJobs", "StopAgent", _app.getTextGeneralLostConnection(), _app.LEVEL_WARNING);										
							}
							else
							{
								_app.HourglassShow(ApplicationWrapper.ASYNC_IDStopAgent, "Stopping Agent");
								_app.setAsyncID(ApplicationWrapper.ASYNC_IDStopAgent, SB);
								
							}
						}
					};
						
						// Without agent status in the reply, agentStatusImg keeps whatever bitmap
						// it held from the previous build.
						if(GJ.getAgentStatus() != null)
						{
								 
							
							int agentState = GJ.getAgentStatus().getCurrentState();
							
							// An Unknown state offers no agent menu at all.
							if(agentState == ServiceControllerStatus.Unknown)
							{
								AgentMenuChoices = null;
							}
							else
							{
								AgentMenuChoices = new MenuItem[1];
								
								// show stopagent.
								if(agentState == ServiceControllerStatus.Running)
									AgentMenuChoices[0] = mnuStopAgent;
								
								else
									AgentMenuChoices[0] = mnuStartAgent;
							}
													
							agentStatusImg = new SpaciousBitmap(lookupAgentStatusImg(agentState), _app, lookupAgentStatusToolTip(agentState),AgentMenuChoices, Color.BLUE, 13882323);					
						}
			
						// Grid text holds rows split by carriage return (char 13) and cells split
						// by tab (char 9).
						strGridData = GJ.getGridData().getData().toString();				
						intRows = GJ.getGridData().getRows();
						
						
						strRows = Split.split(strGridData, (char)13);
						
						if(strRows != null)
						{
							
							// init the job details for each row.
							JobDetails = new AgentJob[strRows.length];
					
							
							// get a 2d array of all values.
							data= new String[strRows.length - 1][];
							
							for(int i = 0; i < data.length; i++)
							{	
								data[i] = Split.split(strRows[i],(char)9);
							}
							
							
							// Rows go to the sorter and are sorted before the row fields are built
							// from data.
							sorter.setData(data);
							
							sorter.sort();
							
							
						}		
							
														
						// Sized from the row count the server reports; the extra slot holds
						// headings. The loop below uses data.length, so the two counts must agree.
						Rows = new HorizontalFieldManager[intRows + 1];		
						
						enabledCheckboxes = new HorzScrollCheckboxField[intRows];
					
						arrMenus = new MenuItem[intRows][5];
					
					}
					
				}
				catch(Exception e)
				{

				}				
				

				boolean _blnServerCol = false;
				
				// Each sorter width is capped at three quarters of the screen. Example: on a 320
				// pixel screen the cap is 240, so a 300 wide column gets 240.
				int [] width = sorter.getColumnWidth();
				
				int maxWidth = (int)(Screenwidth * 0.75);
				
				
				try
				{
					int totalWidth = 0;
					
					Col1Width = (width[0] > maxWidth ? maxWidth : width[0]);
					Col2Width = (width[1] > maxWidth ? maxWidth : width[1]);
					Col3Width = (width[2] > maxWidth ? maxWidth : width[2]);
					Col4Width = (width[3] > maxWidth ? maxWidth : width[3]);
					Col5Width = (width[4] > maxWidth ? maxWidth : width[4]);
					Col6Width = (width[5] > maxWidth ? maxWidth : width[5]);
					
					totalWidth = Col1Width + Col2Width + Col3Width + Col4Width
					+ Col5Width + Col6Width;
					
					// Any width left over goes to the last column. Example: six columns totalling
					// 280 on a 320 screen widen the sixth by 40; with seven columns the Server
					// column takes it.
					if(width.length == 7 )
					{
						Col7Width = (width[6] > maxWidth ? maxWidth : width[6]);

						totalWidth += Col7Width;
						
						if(totalWidth < Screenwidth)
							Col7Width = Screenwidth - (totalWidth - Col7Width);
						
					}
					else if(totalWidth < Screenwidth)
					{
						// Allocate the extra space to the last column.
						Col6Width = Screenwidth - (totalWidth - Col6Width);
					}
					
				} catch(Exception e)
				{
				
				}
				
				
				// A Server heading is added only when the first raw row has seven cells, which
				// happens for all-servers replies.
				if(strRows != null)
				_blnServerCol = Split.split(strRows[0],(char)9).length == 7;
				
				
				// Heading texts come from the sorter, so they match the column layout GetGJData
				// chose.
				String [] headings = sorter.getHeadings();						
				
				Rows[0] = new HorizontalFieldManager();	
				
				Rows[0].add(new HorzScrollFieldwithCmenu(Col1Width, rowHeight, headings[0], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col2Width, rowHeight, headings[1], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col3Width, rowHeight, headings[2], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col4Width, rowHeight, headings[3], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col5Width, rowHeight, headings[4], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col6Width, rowHeight, headings[5], RowColor, 36028797018963968L));	
				
				
				if(_blnServerCol)
					Rows[0].add(new HorzScrollFieldwithCmenu(Col7Width, rowHeight, "Server", RowColor, 36028797018963968L));	

				JobListFieldManager.add(Rows[0]);
				
				if(data != null)
				{
					// i runs from 1 so Rows[i] lines up after the heading at Rows[0]; data,
					// JobDetails and arrMenus use i-1.
					for (int i = 1; i <= data.length; i++)
					{
						if(strRows != null)
						{
	
							// Checked per row because rows from different servers can differ in
							// cell count.
							_blnServerCol = Split.split(strRows[i-1],(char)9).length == 7;
							
							if(strRows[i-1] != "")
							{
								try 
								{
									
									// Cell 4 equal to "1" means enabled. Seven-cell rows take
									// their server from cell 6, others use the selected server.
									if(_blnServerCol)
										JobDetails[i-1] = new AgentJob(this, (short)_app.getUserId(), _app.getDeviceID(), data[i-1][0], data[i-1][4].equals("1"), data[i-1][6]);
									else
										JobDetails[i-1] = new AgentJob(this, (short)_app.getUserId(), _app.getDeviceID(), data[i-1][0], data[i-1][4].equals("1"), Servers[intSelected]);									
								}catch(Exception e)
								{
									System.out.println(e.getMessage().toString());
								}									
		
								// Copies into finals so each row's menu items keep that row's job,
								// server and index.
								final int j = i - 1;
		
								final AgentJob curJob = JobDetails[i-1];
								
								final String strCurJob = JobDetails[i-1].getJobName();
								final String strCurJobServer = JobDetails[i-1].getServerName();
								
								// Label passed as null; toString supplies the text shown in the
								// menu.
								mnuStartJob = new MenuItem(null, 0, 110, 10) {

									public String toString()
									{
										return _app.getTextGeneralStartJob();
									}

									public void run()
									{
										
										// Sends the start request for this row's job on its own
										// server.
										SqlJobActionData SJ = _app.StartSqlJob((short) _app.getUserId(), _app.getDeviceID(), strCurJobServer, strCurJob);
										
										// On failure the server's error text is shown, or a
										// lost-connection message when none came back.
										if(!SJ.getSuccessful())
										{
											
											if(SJ.getErrMessage() != null && SJ.getErrMessage().length() > 0)
												_app.ErrorRoutine("frmAgentJobs", "StartJob", SJ.getErrMessage(), _app.LEVEL_WARNING);
											else
											
												_app.ErrorRoutine("frmAgentJobs", "StartJobFrom", _app.getTextGeneralLostConnection(), _app.LEVEL_WARNING);									
										}
										else
										{
											_app.HourglassShow(ApplicationWrapper.ASYNC_IDStartJob, _app.getTextGeneralStartJob());								
											// The reply is matched by the start-job async ID and
											// handled by StartJob, which refetches the list.
											_app.setAsyncID(ApplicationWrapper.ASYNC_IDStartJob, SJ);
											
										}
									}
								};
		
							
								mnuStopJob = new MenuItem(null, 0, 110, 10) {

									public String toString()
									{
										return _app.getTextGeneralStopJob();
									}

									public void run()
									{
										
										SqlJobActionData SJ = _app.StopSqlJob((short) _app.getUserId(), _app.getDeviceID(), strCurJobServer, strCurJob);
										
										if(!SJ.getSuccessful())
										{
											if(SJ.getErrMessage() != null && SJ.getErrMessage().length() > 0)
												_app.ErrorRoutine("frmAgentJobs", "StopJob", SJ.getErrMessage(), _app.LEVEL_WARNING);
											else
												_app.ErrorRoutine("frmAgentJobs", "StopJob", _app.getTextGeneralLostConnection(), _app.LEVEL_WARNING);																			
										}
										else
										{
											_app.HourglassShow(ApplicationWrapper.ASYNC_IDStopJob, _app.getTextGeneralStopJob());								
											// The reply is matched by the stop-job async ID and
											// handled by StopJob.
											_app.setAsyncID(ApplicationWrapper.ASYNC_IDStopJob, SJ);
											
										}
									}
								};
								
								mnuViewStepsHistory = new MenuItem(null, 0, 110, 10) {

									public String toString()
									{
										return _app.getTextGeneralViewHistory();
									}

									public void run()
									{
										
										viewJobStepsHistory(curJob);
									}			
								};
								
								
								// Its run method opens the job steps screen for this row's job,
								// just as the history item does.
								mnuStartJobFrom = new MenuItem(null, 0, 110, 10) {

									public String toString()
									{
										return _app.getTextGeneralStartJobFrom();
									}

									public void run()
									{
										
										viewJobStepsHistory(curJob);
									}				
								};
								
								
	
								
								MenuChoices = new MenuItem[5];
								MenuChoices[0] = mnuStartJob;
								MenuChoices[1] = mnuStartJobFrom;
								MenuChoices[2] = mnuStopJob;
								
								// Slot 3 offers the opposite of the job's current state.
								if( JobDetails[i-1].isEnabled())
								{
								
									//Enabled
									
									MenuChoices[3] = new MenuItem(null, 0, 110, 10) {
									
									final String C_JobName = strCurJob;
									final String C_ServerName = strCurJobServer;
									final int index = j;

									public String toString()
									{
										return _app.getTextGeneralDisableJob();
									}
	
									public void run()
									{
										// Sends the disable (0) request through SetJobEnabled for
										// this row's job.
										RunSqlData SJ = SetJobEnabled(C_ServerName, C_JobName, 0);
										
										if(!SJ.getSuccessful())
										{
											if(SJ.getErrMessage() != null && SJ.getErrMessage().length() > 0)
												_app.ErrorRoutine("frmAgentJobs", "DisableJob", SJ.getErrMessage(), _app.LEVEL_WARNING);
											else
												_app.ErrorRoutine("frmAgentJobs", "DisableJob", _app.getTextGeneralLostConnection(), _app.LEVEL_WARNING);																			
										}
										else
										{		
											_app.HourglassShow(ApplicationWrapper.ASYNC_IDDisableJob, _app.getTextGeneralDisableJob());								
											// The row index is saved before the async ID is
											// registered, so DisableJob updates this row.
											gIndex = index;
											
											_app.setAsyncID(ApplicationWrapper.ASYNC_IDDisableJob, SJ);								
											
										}
									}
								};								
								}
								else
								{
									
									// DISABLED
									
									MenuChoices[3] = new MenuItem(null, 0, 110, 10) {

										final String C_JobName = strCurJob;
										final String C_ServerName = strCurJobServer;
										final int index = j;

										public String toString()
										{
											return _app.getTextGeneralEnableJob();
										}
	
										public void run()
										{
											// Sends the enable (1) request for this row's job.
											RunSqlData SJ = SetJobEnabled(C_ServerName, C_JobName, 1);
											
											if(!SJ.getSuccessful())
											{
												if(SJ.getErrMessage() != null && SJ.getErrMessage().length() > 0)
													_app.ErrorRoutine("frmAgentJobs", "EnableJob", SJ.getErrMessage(), _app.LEVEL_WARNING);
												else
													_app.ErrorRoutine("frmAgentJobs", "EnableJob", _app.getTextGeneralLostConnection(), _app.LEVEL_WARNING);																			
											}
											else
											{		
												_app.HourglassShow(ApplicationWrapper.ASYNC_IDEnableJob, _app.getTextGeneralEnableJob());
												// Saves this row for EnableJob before the reply can
												// arrive.
												gIndex = index;
												_app.setAsyncID(ApplicationWrapper.ASYNC_IDEnableJob, SJ);								
												
											}
										}
									};								
								} 
									
									MenuChoices[4] = mnuViewStepsHistory;
		
									// Every cell in the row gets the same menu array, so any cell
									// opens the row's menu.
									arrMenus[i-1] = MenuChoices;
									
									RowColor = Color.WHITE;
									Rows[i]= new HorizontalFieldManager();	
									
									Rows[i].add(new HorzScrollFieldwithCmenu(Col1Width, rowHeight, data[i-1][0], RowColor, 9007199254740992L, arrMenus[i-1]));									
									// Column 2 shows an icon and tooltip for the job's status code
									// instead of the number.
									Rows[i].add(new SpaciousBitmap(LookupGJBitmaps(data[i-1][1]),_app, LookupGJTooltip(data[i-1][1]), arrMenus[i-1]));
									Rows[i].add(new HorzScrollFieldwithCmenu(Col3Width, rowHeight, data[i-1][2], RowColor, 9007199254740992L, arrMenus[i-1]));
									Rows[i].add(new HorzScrollFieldwithCmenu(Col4Width, rowHeight, data[i-1][3], RowColor, 9007199254740992L, arrMenus[i-1]));
									
									// Shows True or False from cell 4; kept in enabledCheckboxes
									// so updateMenu can change it later.
									enabledCheckboxes[i-1] = new HorzScrollCheckboxField(Col5Width, rowHeight, ( data[i-1][4].equals("1")) ? "True":"False", RowColor, 9007199254740992L, arrMenus[i-1] );
									
									Rows[i].add(enabledCheckboxes[i-1]);

									Rows[i].add(new HorzScrollFieldwithCmenu(Col6Width, rowHeight, data[i-1][5], RowColor, 9007199254740992L, arrMenus[i-1]));
									
									if(_blnServerCol)
										Rows[i].add(new HorzScrollFieldwithCmenu(Col7Width, rowHeight, data[i-1][6], RowColor, 9007199254740992L,  arrMenus[i-1]));
									
									
									// Data rows go into the row container, which is placed under
									// the headings at the end.
									JobTableRowFieldManager.add(Rows[i]);
									
								
															
							}
							
							
						}
	
						
					}
				}
			}
			else			
			{
				
				// Blank screen: Unknown agent icon and a heading row using the default widths and
				// the sorter's current headings.
				agentStatusImg = new SpaciousBitmap(Bitmap.getBitmapResource("AgentUnknown.png"), _app, "", null, Color.BLUE, 13882323);					
	
				strGridData = "";
				
				Rows = new HorizontalFieldManager[1];

				
				// Rebuild the column headings.
				String [] headings = sorter.getHeadings();						
				Rows[0] = new HorizontalFieldManager();	

				Rows[0].add(new HorzScrollFieldwithCmenu(Col1Width, rowHeight, headings[0], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col2Width, rowHeight, headings[1], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col3Width, rowHeight, headings[2], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col4Width, rowHeight, headings[3], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col5Width, rowHeight, headings[4], RowColor, 36028797018963968L));	
				Rows[0].add(new HorzScrollFieldwithCmenu(Col6Width, rowHeight, headings[5], RowColor, 36028797018963968L));	
				
				JobListFieldManager.add(Rows[0]);
			}
			
	
	
			
			// Fields are added in display order: server choice, view choice, agent status line,
			// then the job grid.
			add(choiceServers);
			add(choiceView);
	
			// Both are inserted at position 0, so the label ends up before the icon.
			Labelfm.insert(agentStatusImg, 0);
			Labelfm.insert(lblAgentStatus, 0);
			add(Labelfm);
			
			// The row container is added last, so the rows sit under the headings.
			JobListFieldManager.add(JobTableRowFieldManager);
			add(JobListFieldManager);
			
		}finally
		{
			// The hourglass is removed even if building the screen throws.
			_app.HourglassRemove();
		}
		
	}

	// ****************************************************************************
	public void viewJobStepsHistory(AgentJob agentJob)
	// ****************************************************************************
	{

		String strCurrentServer = agentJob.getServerName();
		String strCurrentJob = agentJob.getJobName();
		
		// Gets the whole JobDetails array along with the chosen job's server and name.
		_JobStepHistoryScreen = new frmJobStepsHistory(_app, strCurrentServer, strCurrentJob, JobDetails);
		
		// Pushing a screen needs the event lock, so this works when called from a thread other
		// than the event thread.
		synchronized (Application.getEventLock())
		{
			UiApplication.getUiApplication().pushScreen(_JobStepHistoryScreen);
		}
		
	}
	
	// ****************************************************************************
	public boolean keyDown(int keycode, int time)
	// ****************************************************************************
	{
		// Returns false so no key is handled here.
		return false;
	}
	
	// overrides method in GridBaseScreen
	// ****************************************************************************
	protected void onExposed()
	// ****************************************************************************
	{
		// Resets the help address when this screen shows again, for example after the job steps
		// screen closes.
		setWebAddress(_app.getWebHelpPath(Screens.frmAgentJobs));
	}
	
	//###########################################################################################
	public void onDisplay()
	//###########################################################################################
	{
		// Each display sets the help address and fetches the job list again.
		setWebAddress(_app.getWebHelpPath(Screens.frmAgentJobs));
		GetGJData();
	}
	//###########################################################################################
	public boolean onClose()
	//###########################################################################################
	{
		// Detaches this screen from the wrapper so replies stop reaching it, and cancels any
		// tooltip before closing.
		_app.setAgentJobsScreen(null);
		
		if(_app.getTooltip() != null)
			
			_app.getTooltip().CancelTooltip();	

		// True lets the screen close.
		return true;
	}
	
	
	// ****************************************************************************
	private Bitmap lookupAgentStatusImg(int AgentStatus)
	// ****************************************************************************
	{
		// Start-pending and running share the running icon; stop-pending, pause-pending and paused
		// use the stopped icon; continue-pending, Unknown and other values use the unknown icon.
		switch (AgentStatus)
		{
		case ServiceControllerStatus.Stopped:
			return Bitmap.getBitmapResource("AgentStopped.png");
			
		case ServiceControllerStatus.StartPending:
			return Bitmap.getBitmapResource("AgentRunning.png");
			
		case ServiceControllerStatus.StopPending:
			return Bitmap.getBitmapResource("AgentStopped.png");
			
		case ServiceControllerStatus.Running:
			return Bitmap.getBitmapResource("AgentRunning.png");
			
		case ServiceControllerStatus.ContinuePending:
			return Bitmap.getBitmapResource("AgentUnknown.png");

		case ServiceControllerStatus.PausePending:
			return Bitmap.getBitmapResource("AgentStopped.png");
			
		case ServiceControllerStatus.Paused:
			return Bitmap.getBitmapResource("AgentStopped.png");
			
		case ServiceControllerStatus.Unknown:
			return Bitmap.getBitmapResource("AgentUnknown.png");		
			
		default:
			return Bitmap.getBitmapResource("AgentUnknown.png");
		}

	}
	// ****************************************************************************
	private String lookupAgentStatusToolTip(int agentState)
	// ****************************************************************************
	{
		// Text shown as the agent icon's tooltip; any unlisted state reads "Unknown".
		switch (agentState)
		{
		case ServiceControllerStatus.Stopped:
			return "Stopped";
			
		case ServiceControllerStatus.StartPending:
			return "Start Pending";
			
		case ServiceControllerStatus.StopPending:
			return "Stop Pending";
			
		case ServiceControllerStatus.Running:
			return "Running";
			
		case ServiceControllerStatus.ContinuePending:
			return "Continue Pending";

		case ServiceControllerStatus.PausePending:
			return "Pause Pending";
			
		case ServiceControllerStatus.Paused:
			return "Paused";
			
		case ServiceControllerStatus.Unknown:
			return "Unknown";		
			
		default:
			return "Unknown";			
		}
	}

	// ****************************************************************************
	private Bitmap LookupGJBitmaps(String strBitmapNumber)
	// ****************************************************************************
	 {
		// An empty cell shows a blank image; text that is not a number makes parseInt throw.
		if(strBitmapNumber.length() == 0)
			return Bitmap.getBitmapResource("ImageBlank.png");
		
		int intBMP = Integer.parseInt(strBitmapNumber);
		
		// Only codes 0 to 7, 10, 11, 13 and 15 have their own icon; any other code shows the blank
		// image.
		switch(intBMP)
		{
		case 0:
			return Bitmap.getBitmapResource("JobStatus0.png");

		case 1:
			return Bitmap.getBitmapResource("JobStatus1.png");

		case 2:
			return Bitmap.getBitmapResource("JobStatus2.png");

		case 3:
			return Bitmap.getBitmapResource("JobStatus3.png");
		case 4:
			return Bitmap.getBitmapResource("JobStatus4.png");
		case 5:
			return Bitmap.getBitmapResource("JobStatus5.png");
		case 6:
			return Bitmap.getBitmapResource("JobStatus6.png");
			
		case 7:
			return Bitmap.getBitmapResource("JobStatus7.png");
		case 10:
			return Bitmap.getBitmapResource("JobStatus10.png");
		case 11:
			return Bitmap.getBitmapResource("JobStatus11.png");
		case 13:
			return Bitmap.getBitmapResource("JobStatus13.png");
		case 15:
			return Bitmap.getBitmapResource("JobStatus15.png");
			
			
		default:
			return Bitmap.getBitmapResource("ImageBlank.png");
			
		}
		
	} 

	// ****************************************************************************
	private String LookupGJTooltip(String strStatusNumber)
	// ****************************************************************************
	{
		// Same codes as LookupGJBitmaps; an empty cell or an unlisted code gives an empty tooltip.
		if(strStatusNumber.length() == 0)
			return "";
		
		int intStatus = Integer.parseInt(strStatusNumber);
		
		switch(intStatus)
		{
		case 0:
			return "Unknown";
		case 1:
			return "Running";
		case 2:
			return "Blocked(unable to obtain a thread)";
		case 3:
			return "Retrying";
		case 4:
			return "Idle";
		case 5:
			return "Suspended";
		case 6:
			return "Waiting for step to complete";
		case 7:
			return "Completing(writing history)";
		case 10:
			return "Last run failed";
		case 11:
			return "Last run succeeded";
		case 13:
			return "Last run was cancelled";
		case 15:
			return "Unknown";
			
		default:
			return "";
			
		}
		
	}

	// ****************************************************************************
	private void ClearAgentJobsScreen()
	// ****************************************************************************	
	{
		// Empties the nested containers before removing them from the screen, so PopulateScreen
		// can add them back empty.
		if(JobListFieldManager !=null) JobListFieldManager.deleteAll();
		if(JobTableRowFieldManager !=null) JobTableRowFieldManager.deleteAll();
		if(Labelfm!=null) Labelfm.deleteAll();
		deleteAll();
		
	}


	private MenuItem _RefreshGJ = new MenuItem("Refresh", 200000, 10) {
		public void run()
		{
			// Tells the base screen about sorting before fetching the list again.
			NotifyScreenCloseForSorting();
			GetGJData();
		}

		
		};
	
		
		private MenuItem _Sort = new MenuItem("Sort", 200000, 10) {
			public void run()
			{				
				
				// Sorts only when there is at least one row.
				if(data!= null && data.length > 0)
					sorter.doSort();
			}

			
			};
			
			// *************************************************************
			protected void makeMenu(Menu menu, int Instance)
			// *************************************************************
			{
			
				super.makeMenu(menu, Instance);
				menu.add(_RefreshGJ);
				
				// Sort is offered only once a reply with grid data has filled data, even if it
				// held no rows.
				if(data!= null)
					menu.add(_Sort);
				
				
			}
			
			public void dataReceived(AppEvent event)
			{
				
				// Listener callback: the event is wrapped and posted to run once on the event
				// thread after 100 ms, so screen changes happen there.
				ProcessAppEvent pae = new ProcessAppEvent(event, _app);
				    
				    Application.getApplication()
				    .invokeLater(
				      pae,
				      100,
				      false);
			  
			}
			
			/**
			 * Called after an enable or disable reply; index must be valid for the arrays from the
			 * last PopulateScreen.
			 */
			public void updateMenu(int index, boolean value)
			{
				final String jobName = JobDetails[index].getJobName();
				final String jobServer = JobDetails[index].getServerName();
				final int idx = index;
				
				// true shows the job as enabled.
				enabledCheckboxes[index].setText(value);
				
				// A job now enabled gets a Disable item in slot 3, and a disabled job gets Enable,
				// each built the same way as in PopulateScreen.
				if(value)
					
					arrMenus[index][3] = new MenuItem(null, 0, 110, 10) {
						
						final String C_JobName = jobName;
						final String C_ServerName = jobServer;
						final int index = idx;

						public String toString()
						{
							return _app.getTextGeneralDisableJob();
						}

						public void run()
						{
							RunSqlData SJ = SetJobEnabled(C_ServerName, C_JobName, 0);
							
							if(!SJ.getSuccessful())
							{
								if(SJ.getErrMessage() != null && SJ.getErrMessage().length() > 0)
									_app.ErrorRoutine("frmAgentJobs", "DisableJob", SJ.getErrMessage(), _app.LEVEL_WARNING);
								else
									_app.ErrorRoutine("frmAgentJobs", "DisableJob", _app.getTextGeneralLostConnection(), _app.LEVEL_WARNING);																			
							}
							else
							{		
								_app.HourglassShow(ApplicationWrapper.ASYNC_IDDisableJob, _app.getTextGeneralDisableJob());								
								// Saves this row for the next reply handler, as the items built in
								// PopulateScreen do.
								gIndex = index;
								
								_app.setAsyncID(ApplicationWrapper.ASYNC_IDDisableJob, SJ);								
								
							}
						}
					};								
				else
					arrMenus[index][3] = new MenuItem(null, 0, 110, 10) {

						final String C_JobName = jobName;
						final String C_ServerName = jobServer;
						final int index = idx;

						public String toString()
						{
							return _app.getTextGeneralEnableJob();
						}

						public void run()
						{
							RunSqlData SJ = SetJobEnabled(C_ServerName, C_JobName, 1);
							
							if(!SJ.getSuccessful())
							{
								if(SJ.getErrMessage() != null && SJ.getErrMessage().length() > 0)
									_app.ErrorRoutine("frmAgentJobs", "EnableJob", SJ.getErrMessage(), _app.LEVEL_WARNING);
								else
									_app.ErrorRoutine("frmAgentJobs", "EnableJob", _app.getTextGeneralLostConnection(), _app.LEVEL_WARNING);																			
							}
							else
							{		
								_app.HourglassShow(ApplicationWrapper.ASYNC_IDEnableJob, _app.getTextGeneralEnableJob());								
								gIndex = index;
								
								_app.setAsyncID(ApplicationWrapper.ASYNC_IDEnableJob, SJ);								
								
							}
						}
					};
				
				// Hands the updated menu array to the checkbox.
				enabledCheckboxes[index].setMenuChoices(arrMenus[index]);
			}

			
}
