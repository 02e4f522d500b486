/*
 * Shows a grid of SQL Server processes for one monitored server or for all of them, with a view
 * filter, sorting, and per-row menus to open details or kill a process. getSPData turns the two
 * choice fields into an asynchronous SqlProcesses request and records its id with the wrapper.
 * Replies arrive through dataReceived, which posts a ProcessAppEvent to the event queue, and
 * PopulateScreen rebuilds the whole grid from the tab- and newline-separated text in a
 * SqlProcessesData. The SPID column lives in its own vertical manager beside the horizontally
 * scrolling table, and scrollChanged keeps the two vertically aligned. The screen registers itself
 * with the ApplicationWrapper on construction and clears that registration in onClose.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.controls.SpaciousBitmap;
import ixleria.sqlmobilemanager.data.ProcessDetails;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.SortOrder;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.events.sendCommandEvent;
import ixleria.sqlmobilemanager.events.sendCommandListener;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.KillSqlProcessData;
import ixleria.sqlmobilemanager.net.data.SqlProcessesData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.SqlProcessType;
import ixleria.sqlmobilemanager.net.events.AppEvent;
import ixleria.sqlmobilemanager.net.events.AppListener;
import ixleria.sqlmobilemanager.utilities.ArrayUtilities;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import java.util.Timer;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.Bitmap;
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

public class frmProcessList extends GridBaseScreen implements sendCommandListener,AppListener, ScrollChangeListener
{

	/**
	 * Wrapper used for every network request, dialog, error report and hourglass call on this
	 * screen.
	 */
	private ApplicationWrapper _app=null;
	/**
	 * Holds the current rows and headings; PopulateScreen hands it the parsed rows, then reads
	 * back the sorted rows and computed column widths.
	 */
	Sorter sorter=null;
	/**
	 * Schedules the delayed refresh that follows a kill reply.
	 */
	private Timer _timer = new Timer();
	private VerticalFieldManager ProcessListFieldManager = null;
	private HorizontalFieldManager HorzScrollFM = null;
	private VerticalFieldManager SpidVFM = null;
	private VerticalFieldManager SpidScrollVFM = null;
	private VerticalFieldManager TableRowFieldManager = null;
	/**
	 * Index 0 is the heading row; index i holds the fields for sorted data row i-1.
	 */
	private HorizontalFieldManager[] Rows = null;
	private ObjectChoiceField choiceServers = null;
	private ObjectChoiceField choiceView = null;
	/**
	 * Parsed cells, one array per process row; null when there is nothing to show, which also
	 * keeps Sort out of the menu.
	 */
	private String[][] data = null;
	private String _strTooltip ="";
	/**
	 * Rebuilt for each row so that every field in a row shares that row's Kill and Details items.
	 */
	private MenuItem[] MenuChoices = null;
	String[] Headings =  {"SPID","","tooltip","User","CPU\u0394","CPU","IO\u0394","IO","Locks","Trans","Program","Host","Last Batch","Login Time"};

	public frmProcessList(ApplicationWrapper app)
	{
		// An empty default server is passed on, so the initial server selection depends on how
		// ArrayUtilities.getArrayIndex treats a name that is not in the list.
		this(app,"");
	}
	/**
	 * Empties the nested managers before the screen itself, so that PopulateScreen can re-add the
	 * same manager objects; each null check skips a manager that has not been created.
	 */
	private void ClearProcessScreen()
	{
		if (TableRowFieldManager!=null)
		{
			TableRowFieldManager.deleteAll();
		}
		if (ProcessListFieldManager!=null)
		{
			ProcessListFieldManager.deleteAll();
		}
		if (SpidScrollVFM!=null)
		{
			SpidScrollVFM.deleteAll();
		}
		if (SpidVFM!=null)
		{
			SpidVFM.deleteAll();
		}
		if (HorzScrollFM!=null)
		{
			HorzScrollFM.deleteAll();
		}
		deleteAll();
	}

	/**
	 * Registers the screen with the wrapper, builds the choice fields, sorter and layout managers,
	 * and draws an empty grid; data is first requested in onDisplay.
	 */
	public frmProcessList(ApplicationWrapper app, String DefaultServer)
	{
		super(app,gridsWithCmenus.SqlProcessList);
		_app=app;
		_app.setSqlProcessScreen(this);
		_defaultServer=DefaultServer;
		String[] Servers = _app.getMonitoredAllServers();
		try
		{
			// Starts on the position of DefaultServer within the monitored server list; any
			// failure here is reported through ErrorRoutine instead of aborting the constructor.
			choiceServers = new ObjectChoiceField("Server: ",Servers, ArrayUtilities.getArrayIndex(Servers,_defaultServer),4294967296L)
			{
				// Both choice fields suppress their focus highlight while the view is index 5,
				// User Processes Only.
				protected void drawFocus(Graphics g, boolean on)
				{
					if (choiceView.getSelectedIndex() != 5)
					{
						super.drawFocus(g,on);		  		
					}
				}
			};
		}
		catch (Exception e)
		{
			_app.ErrorRoutine("frmProcessList","Constr",e.getMessage(),1);
		}
		// The order matters: getSPData maps these positions 0 to 5 onto SqlProcessType values.
		String[] ProcessTypes = {"Active (some CPU or IO Usage)","Very Active (50% cpu / >50 IO/s)","All Processes","Blocking or blocked processes","Head of blocking chain processes","User Processes Only"};
		choiceView = new ObjectChoiceField("View: ",ProcessTypes, 0,4294967296L)
		{
			protected void drawFocus(Graphics g, boolean on)
			{
				if (choiceView.getSelectedIndex() != 5)
				{
					super.drawFocus(g,on);		  		
				}
			}
		};
		String[] Headings =  {"SPID","","tooltip","User","CPU\u0394","CPU","IO\u0394","IO","Locks","Trans","Program","Host","Last Batch","Login Time"};
		int[] ColumnTypes =  {1, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0};
		sorter=new Sorter(_app,Font.getDefault().derive(Font.PLAIN,_app.getFontSize()),Headings,ColumnTypes,null,SortOrder.Ascending,0,null);
		HorzScrollFM = new HorizontalFieldManager(2814749767106560L);
		SpidVFM = new VerticalFieldManager(2814749767106560L);
		SpidScrollVFM =  new VerticalFieldManager(2533274790395904L);
		ProcessListFieldManager = new VerticalFieldManager(1688849860263936L);
		TableRowFieldManager = new VerticalFieldManager(2533274790395904L);
		// The table reports its scrolling here so scrollChanged can move the SPID column with it.
		TableRowFieldManager.setScrollListener(this);
		choiceServers.setFont(Font.getDefault().derive(Font.PLAIN,_app.getFontSize()));
		choiceView.setFont(Font.getDefault().derive(Font.PLAIN,_app.getFontSize()));
		ProcessListFieldManager.setFont(Font.getDefault().derive(Font.PLAIN,_app.getFontSize()));
		TableRowFieldManager.setFont(Font.getDefault().derive(Font.PLAIN,_app.getFontSize()));
		// With null data this lays out the choice fields and the heading row only.
		PopulateScreen(null);
	}

	public boolean trackwheelClick(int status, int time) 
	{
		// The base handler still runs, but the click is always reported as not consumed.
		super.trackwheelClick(status, time);	
		return false;
	}
	private MenuItem _RefreshSP = new MenuItem("Refresh",200000,10)
	{
		public void run()
		{
			// Re-requests with whatever server and view are currently selected.
			getSPData();
		}};

		private MenuItem _Sort = new MenuItem("Sort",200000,10)
		{
			public void run()
			{
				sorter.doSort();
			}
		};
		protected void makeMenu(Menu menu, int Instance)
		{
			super.makeMenu(menu, Instance);
			menu.add(_RefreshSP);
			// Sort is offered only once rows have been loaded.
			if (data !=null)
			{
				menu.add(_Sort);

			}
		}

	/**
	 * Runs each time the screen is shown: sets the help page and fetches fresh data. onExposed
	 * below only sets the help page, so returning from another screen does not refetch.
	 */
	public void onDisplay()
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmProcessList));
		getSPData();
	}

	@Override
	protected void onExposed() 
	{
		this.setWebAddress(_app.getWebHelpPath(Screens.frmProcessList));
	}

	private frmProcessDetails _ProcessDetailsScreen;
	/**
	 * Opens the details screen for the row's SPID and server and registers it with the wrapper,
	 * which lets ProcessKilled close it after a successful kill.
	 */
	public void viewProcessDetails(ProcessDetails processDetail)
	{
		int intCurrentSpid = processDetail.getspid();
		String strCurrentProcessServer = processDetail.getServerName();	        
		_ProcessDetailsScreen = new frmProcessDetails(_app,strCurrentProcessServer,intCurrentSpid);
		_app.setProcessDetailsScreen(_ProcessDetailsScreen);
		synchronized(Application.getEventLock())
		{
			UiApplication.getUiApplication().pushScreen(_ProcessDetailsScreen);
		}	
	}
	/**
	 * Asks for confirmation; on Yes it sends the kill and stores the request id under
	 * KillSqlProcess, and the outcome arrives later in ProcessKilled. Request errors are only
	 * printed.
	 */
	public void killProcess(ProcessDetails ProcessDetail)
	{
		int intCurrentSpid = ProcessDetail.getspid();
		String strCurrentProcessServer = ProcessDetail.getServerName();	            
		int intUserChoice = Dialog.ask(Dialog.D_YES_NO,"Are you sure you want to kill process " + String.valueOf(intCurrentSpid) + " on server "+ strCurrentProcessServer + "?");
		if (intUserChoice == Dialog.YES)
		{
			try
			{
				_app.setAsyncID(Command.KillSqlProcess,_app.KillSqlProcess((short)_app.getUserId(), _app.getDeviceID(), strCurrentProcessServer, intCurrentSpid));
			}
			catch (CDBAException ex)
			{
				ex.printStackTrace();
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Checks the reply in order: an exception message, a non-SQL server, an unsuccessful kill,
	 * then success, where the details screen is closed because its process is gone.
	 */
	public void ProcessKilled(KillSqlProcessData kp)
	{
		try
		{
			if (kp.getException() != null)
			{
				if (kp.getException().getMessage() != null) _app.Dialog(kp.getException().getMessage().toString());  
			}
			else if (kp.getIsNonSqlServer())
			{
				_app.Dialog("The selected SQL Server is not a SQL Server!");
			}
			else if (kp.getSuccessful()==false)
			{
				_app.Dialog("The SQL Server process could not be killed!");
			}
			else
			{
				if (_app.getProcessDetailsScreen()!=null)
				{
					_app.getProcessDetailsScreen().close();
				}
				_app.Dialog("The SQL Server process was killed!");
			}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());  
		}
		finally
		{
			// Runs on every path: the hourglass is cleared and the list is refreshed 100 ms later,
			// even after a failed kill.
			_app.HourglassRemove();
			RefreshProcesses refresh = new RefreshProcesses(this);
			_timer.schedule(refresh, 100);
		}
	}

	/**
	 * Cancels the tooltip when another screen covers this one, unless the covering screen is the
	 * tooltip itself, so showing a tooltip does not dismiss it.
	 */
	@Override
	protected void onObscured()
	{
		if (_app.getTooltip() != null)
		{
			if (!  UiApplication.getUiApplication().getActiveScreen().equals( _app.getTooltip()))
			{
				_app.getTooltip().CancelTooltip();
			}

		}
	}
	/**
	 * Maps the view choice to a process type and sends the request; for example view 5 becomes All
	 * with system processes excluded, while any index outside 0 to 5 falls back to Active.
	 */
	public void getSPData() 
	{
		_app.HourglassShow(Command.SqlProcesses,"Getting SQL Processes");
		// Clearing the sorter's rows first means a failed request leaves no stale data behind.
		sorter.setData(null);
		try 
		{
			int ProcessType = 0;
			boolean blnExcludeSystemProcesses=false;
			switch (choiceView.getSelectedIndex())
			{
			case 0:
				ProcessType= SqlProcessType.Active;
				break;
			case 1:
				ProcessType= SqlProcessType.HighlyActive;
				break;
			case 2:
				ProcessType=SqlProcessType.All;
				break;
			case 3:
				ProcessType=SqlProcessType.BlockingOrBlocked;
				break;
			case 4:
				ProcessType=SqlProcessType.HeadOfBlockingChain;
				break;
			case 5:
				// all processes, without the system ones
				ProcessType = SqlProcessType.All;
				blnExcludeSystemProcesses=true;
				break;
			default: 
				ProcessType = SqlProcessType.Active;
			}
			// Server index 0 stands for all servers, so the request omits a server name and the
			// headings gain a Server column.
			if (choiceServers.getSelectedIndex() == 0 )
			{
				String[] Headings =  {"SPID","","tooltip","User","CPU\u0394","CPU","IO\u0394","IO","Locks","Trans","Program","Host","Last Batch","Login Time","Server"};
				int[] ColumnTypes =  {1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0};
				sorter.CreateDialog(Headings,ColumnTypes);
				// All processes including system ones across every server is refused: the user is
				// told, the grid is reset to empty and no request is sent.
				if(ProcessType == SqlProcessType.All & blnExcludeSystemProcesses==false)
				{
					_app.ErrorRoutine("frmProcessList", "PopulateScreen", "You are viewing all processes for all servers. This is very memory intensive and has been restricted on this device. Please narrow your criteria!" , 0);
					_app.HourglassRemove();
					ClearProcessScreen();
					PopulateScreen(null);
					return;
				}
				_app.setAsyncID(Command.SqlProcesses,_app.SqlProcesses((short)_app.getUserId(), _app.getDeviceID(), ProcessType,blnExcludeSystemProcesses));        
			}
			else
			{
				String[] Headings =  {"SPID","","tooltip","User","CPU\u0394","CPU","IO\u0394","IO","Locks","Trans","Program","Host","Last Batch","Login Time"};
				int[] ColumnTypes =  {1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0};
				sorter.CreateDialog(Headings,ColumnTypes);
				// For a single server, the server name is the text of the selected choice.
				_app.setAsyncID(Command.SqlProcesses,_app.SqlProcesses((short)_app.getUserId(), _app.getDeviceID(), ProcessType,blnExcludeSystemProcesses,choiceServers.getChoice(choiceServers.getSelectedIndex()).toString()));      
			}
		}
		catch (CDBAException ex) 
		{
			// Each failure path removes the hourglass, because no reply will arrive to remove it.
			_app.HourglassRemove();
		} 
		catch (InterruptedException ex) {
			ex.printStackTrace();
			_app.HourglassRemove();
		}
		catch (Exception e)
		{
 
					_app.ErrorRoutine("frmProcessList","PopulateScreen",e.getMessage(),1);
	        	_app.HourglassRemove();
 
  		}
	}
	private String _defaultServer="";
	/**
	 * Rebuilds the whole screen on every call, with or without data; the hourglass is cleared in
	 * finally whatever happens.
	 */
	public void PopulateScreen(SqlProcessesData SP)
	{
		try
		{
			ClearProcessScreen();
			String[] Servers = null;
			int[] intColWidths = null;
			String[] strRows =null;
			int Screenwidth=Graphics.getScreenWidth();
			// Width cap handed to the sorter, e.g. a 320-pixel screen gives 240.
			int maxWidth = (int)(Screenwidth *0.75);
			// Reselects the server by name in a freshly fetched list, so the choice follows the
			// server even if the list's order changes.
			_defaultServer=choiceServers.getChoice(choiceServers.getSelectedIndex()).toString();
			Servers = _app.getMonitoredAllServers();

			int intSelectedIndex = ArrayUtilities.getArrayIndex(Servers,_defaultServer);
			choiceServers.setSelectedIndex(intSelectedIndex);
			int intRows = 0;
			if (SP!=null)
			{
				if (SP.getGridData() !=null)
				{
					String strGridData = null;
					intRows = SP.getGridData().getRows();
					SP.getGridData().getColumns();
					try
					{
						if (SP.getIsNonSqlServer())
						{
							_app.Dialog("SQL Server is not running or server does not have SQL 2000 or SQL 2005.");
							strGridData ="";
							Rows=new HorizontalFieldManager[1];
						}
						else if (SP.getGridData().getData() != null)
						{
							strGridData = SP.getGridData().getData().toString();
							if (strGridData.length() > 0 )
							{
								strRows = Split.split(strGridData,'\n');
								// the last split element is left out
								data= new String[strRows.length-1][];
								for (int i=0;i<data.length;i++)
								{
									// Each row splits on tabs into its cells: SPID, status code,
									// tooltip text, then the visible columns, plus the server name
									// when present.
									data[i]=Split.split(strRows[i],'\t');
								}

								// Sorting also computes column widths, which replace the defaults
								// below.
								sorter.setData(data);
								sorter.sort(maxWidth);
								intColWidths = sorter.getColumnWidth();
							}
							else
							{
								data = null;
								sorter.setData(data);

							}
						}
						else
						{
							data = null;
							sorter.setData(data);	
						}
					}
					catch (Exception e)
					{

						_app.ErrorRoutine("frmProcessList","PopulateScreen",e.getMessage(),1);
					}
				}
			}
			// One entry for each row the grid reports, plus the heading row.
			Rows= new HorizontalFieldManager[intRows+1];
			int RowHeight = 18;
			// Defaults used when no data was sorted, as fractions of screen width; on a 320-pixel
			// screen SPID is 41, tooltip 153 and User 54 pixels.
			if (intColWidths == null)
			{
				intColWidths =new int[14];

				intColWidths[0]=(int) (Screenwidth *.13); 
				intColWidths[1]=20; //Picture
				intColWidths[2]=(int) (Screenwidth *.48);// Tooltip  
				intColWidths[3]=(int)(Screenwidth *.17); //User
				intColWidths[4]=(int)(Screenwidth *.17);; // CPU delta
				intColWidths[5]=(int)(Screenwidth *.17); //CPU
				intColWidths[6]=(int)(Screenwidth *.17); //IO delta
				intColWidths[7]=(int) (Screenwidth *.2); //IO
				intColWidths[8]=(int)(Screenwidth *.2); //Locks
				intColWidths[9]=(int)(Screenwidth *.4);
				intColWidths[10]=(int)(Screenwidth *.25);
				intColWidths[11]=(int)(Screenwidth *.55);
				intColWidths[12]=(int)(Screenwidth *.55);
				intColWidths[13]=(int)(Screenwidth *.5); //Login time

			}

			int RowColor = 0xD3D3D3;
			boolean _blnServerCol=false;
			String[] headings = sorter.getHeadings();
			// Server-column detection uses the first raw row: exactly 15 cells means the
			// all-servers layout.
			if (strRows != null)
			{
				// a 15th column carries the server name
				String[] arrFirstRow= Split.split(strRows[0],'\t');
				_blnServerCol=(arrFirstRow.length==15); 
			}		
			Rows[0] = new HorizontalFieldManager();
			// The SPID heading goes into SpidVFM rather than Rows[0], so it stays in place while
			// the table scrolls sideways; column 2 gets no heading because its text becomes the
			// bitmap's tooltip.
			SpidVFM.add(new HorzScrollFieldwithCmenu(intColWidths[0], RowHeight, headings[0], RowColor, 36028797018963968L  ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[1], RowHeight, headings[1], RowColor, 36028797018963968L ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[3], RowHeight, headings[3], RowColor, 36028797018963968L ));//UserName
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[4], RowHeight, headings[4], RowColor, 36028797018963968L ));//CPU delta
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[5], RowHeight, headings[5], RowColor, 36028797018963968L ));//CPU
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[6], RowHeight, headings[6], RowColor, 36028797018963968L ));//IO delta
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[7], RowHeight, headings[7], RowColor, 36028797018963968L ));//IO
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[8], RowHeight, headings[8], RowColor, 36028797018963968L  ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[9], RowHeight, headings[9], RowColor, 36028797018963968L  ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[10], RowHeight, headings[10], RowColor, 36028797018963968L  ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[11], RowHeight, headings[11], RowColor, 36028797018963968L  ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[12], RowHeight, headings[12], RowColor, 36028797018963968L  ));
			Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[13], RowHeight, headings[13], RowColor, 36028797018963968L  ));
			if (_blnServerCol)
			{
				Rows[0].add(new HorzScrollFieldwithCmenu(intColWidths[14], RowHeight, "Server", RowColor, 36028797018963968L  ));
			}
			ProcessListFieldManager.add(Rows[0]);
			RowColor = 0xFFFFFF;
			// Reads the rows back from the sorter, so they are drawn in sorted order.
			data=sorter.getData();
			if(data!=null)
			{
				// Captured by the row menu items; j is a final copy of the row index so each item
				// acts on its own row.
				final ProcessDetails[] processDetailsArray = new ProcessDetails[strRows.length];
				for ( int i = 1;i <= data.length; i++)
				{

					if (strRows != null)
					{

						// A row is built only when the raw line at the same position is non-empty.
						if (!"".equals(strRows[i-1]))
						{
							// The process's server comes from column 14 in the all-servers layout,
							// otherwise from the selected server.
							if (_blnServerCol)
							{
								processDetailsArray[i-1] = new ProcessDetails(this,(short)_app.getUserId(), _app.getDeviceID(),Integer.parseInt(data[i-1][0]),data[i-1][14] );
							}
							else
							{
								processDetailsArray[i-1] = new ProcessDetails(this,(short)_app.getUserId(), _app.getDeviceID(),Integer.parseInt(data[i-1][0]),Servers[intSelectedIndex] );
							}
							Rows[i] = new HorizontalFieldManager();
							final int j = i - 1;
							MenuItem  mnuKillProcess = new MenuItem(null,0,110,10)    
							{
								public String toString() { return "Kill Process"; }
								public void run() 
								{

									killProcess(processDetailsArray[j]);
								}
							};
							MenuItem mnuProcessDetails = new MenuItem(null,0,110,10)    
							{
								public String toString() { return "Process Details"; }
								public void run() 
								{

									viewProcessDetails(processDetailsArray[j]);
								}
							};
							MenuChoices = new MenuItem[2];
							MenuChoices[0] = mnuKillProcess;
							MenuChoices[1] = mnuProcessDetails;
							// SPID cells go into SpidScrollVFM, which scrollChanged scrolls
							// vertically to stay level with the table rows.
							SpidScrollVFM.add(new HorzScrollFieldwithCmenu(intColWidths[0], RowHeight, data[i-1][0], RowColor, 45035996273704960L ,MenuChoices ));//Spid static field
							// The status code picks the icon and column 2 supplies the tooltip
							// text.
							Rows[i].add(new SpaciousBitmap(LookupSPBitmaps(data[i-1][1]),_app,data[i-1][2],MenuChoices));//BitMap field. This changes ICON based on spid status.
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[3], RowHeight, data[i-1][3], RowColor, 9007199254740992L  ,MenuChoices));//UserName
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[4], RowHeight, data[i-1][4], RowColor, 9007199254740992L ,MenuChoices));//CPU delta
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[5], RowHeight, data[i-1][5], RowColor, 9007199254740992L ,MenuChoices));//CPU
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[6], RowHeight, data[i-1][6], RowColor, 9007199254740992L ,MenuChoices));//IO delta
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[7], RowHeight, data[i-1][7], RowColor, 9007199254740992L ,MenuChoices));//IO
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[8], RowHeight, data[i-1][8], RowColor, 9007199254740992L ,MenuChoices  ));//Locks
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[9], RowHeight, data[i-1][9], RowColor, 9007199254740992L ,MenuChoices  ));//Transactions
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[10], RowHeight, data[i-1][10], RowColor, 9007199254740992L ,MenuChoices  ));//Program
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[11], RowHeight, data[i-1][11], RowColor, 9007199254740992L ,MenuChoices  ));//Host
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[12], RowHeight, data[i-1][12], RowColor, 9007199254740992L ,MenuChoices ));//Last Batch
							Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[13], RowHeight, data[i-1][13], RowColor, 9007199254740992L  ,MenuChoices ));//Login Time		    	            
							if (_blnServerCol)
							{
								Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[14], RowHeight, data[i-1][14], RowColor, 9007199254740992L ,MenuChoices  ));//Servername
							}
							TableRowFieldManager.add(Rows[i]);
						}
					}
				}
			}
			// Order of adds fixes the layout top to bottom: server choice, view choice, then the
			// SPID column beside the scrolling table.
			super.add(choiceServers);

			super.add(choiceView);
			ProcessListFieldManager.add(TableRowFieldManager);
			SpidVFM.add(SpidScrollVFM);
			HorzScrollFM.add(SpidVFM);
			HorzScrollFM.add(ProcessListFieldManager);
			super.add(HorzScrollFM);			   
		}
		catch (Exception e)
		{
			_app.ErrorRoutine("frmProcessList","PopulateScreen",e.getMessage(),1);
		}
		finally
		{
			_app.HourglassRemove();
		}
	}
	/**
	 * Status codes are 1-based: "1" gives blocking0.png and "7" gives StatusSuspended.png; an
	 * empty string or a code outside 1 to 7 gives the blank image. A non-numeric code throws
	 * NumberFormatException from Integer.parseInt.
	 */
	public Bitmap LookupSPBitmaps(String strBitmapNumber)
	{
		if (strBitmapNumber.length()==0)
		{
			return Bitmap.getBitmapResource("ImageBlank.png");
		}
		int intBMP = Integer.parseInt(strBitmapNumber)-1;
		switch(intBMP)
		{
		case 0:
			return Bitmap.getBitmapResource("blocking0.png");
		case 1:
			return Bitmap.getBitmapResource("blocked1.png");
		case 2:
			return Bitmap.getBitmapResource("waiting2.png");
		case 3:
			return Bitmap.getBitmapResource("sleeping3.png");
		case 4:
			return Bitmap.getBitmapResource("processes4.png");
		case 5:
			return Bitmap.getBitmapResource("running5.png");
		case 6:
			return Bitmap.getBitmapResource("StatusSuspended.png");
		default:
			return Bitmap.getBitmapResource("ImageBlank.png");
		}
	} 

	void onExit()
	{

	}

	/**
	 * Unregisters the screen from the wrapper and cancels any tooltip; returning true lets the
	 * close proceed.
	 */
	public boolean onClose()
	{
		_app.setSqlProcessScreen(null);
		if (_app.getTooltip()!=null)
		{
			_app.getTooltip().CancelTooltip();
		}
		return true;
	}

	/**
	 * Reacts only to commands for the SqlProcessList grid.
	 */
	public void requestReceived(sendCommandEvent event)
	{
		if (event.getCommand() == gridsWithCmenus.SqlProcessList)
		{
			_app.Dialog("more");
		}

	}
	/**
	 * Posts the event to run once on the event thread after 100 ms, so any screen updates it makes
	 * happen there and not on the caller's thread.
	 */
	public void dataReceived(AppEvent event)
	{
		ProcessAppEvent pae = new ProcessAppEvent(event,_app);
		Application.getApplication().invokeLater(pae, 100, false);

 
	}

	/**
	 * Copies the table's vertical offset onto the SPID column; the horizontal offset is ignored
	 * because the SPID column stays fixed.
	 */
	public void scrollChanged(Manager manager, int newHorizontalScroll, int newVerticalScroll)
	{
		try
		{
			SpidScrollVFM.setVerticalScroll(newVerticalScroll);
			SpidScrollVFM.invalidate();
		}
		catch( Exception e)
		{
			_app.ErrorRoutine("frmProcessList","TableRowFM.scrollChanged",e.getMessage().toString(),0);
		}
	}
}
