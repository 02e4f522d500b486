/*
 * Shows historical performance-counter graphs for one monitored server, chosen with two choice
 * fields: the server, and a named counter set whose names map to arrays of counter ids. The sets
 * come from a built-in table merged with custom counters persisted per connection in a Preferences
 * store; "Load Custom Graphs" runs SQL whose reply SQCustAlertResult saves before asking for data
 * again. getGDData sends an asynchronous GetDetails request. PopulateScreen takes a reply, builds
 * or extends a GraphData, picks a Line, Bar or Pie graph, and populateNewGraph rebuilds the
 * screen's fields. Menu items page by moving a SequentialGraph's start offset, fetching older or
 * latest data when the window leaves the loaded samples.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.ObjectChoiceWithInvalidate;
import ixleria.sqlmobilemanager.controls.enums.GraphType;
import ixleria.sqlmobilemanager.controls.graph.BarGraph;
import ixleria.sqlmobilemanager.controls.graph.Graph;
import ixleria.sqlmobilemanager.controls.graph.GraphData;
import ixleria.sqlmobilemanager.controls.graph.LineGraph;
import ixleria.sqlmobilemanager.controls.graph.PieGraph;
import ixleria.sqlmobilemanager.controls.graph.SequentialGraph;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.GetDetailsData;
import ixleria.sqlmobilemanager.net.data.RunSqlData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.ConnectionType;
import ixleria.sqlmobilemanager.net.enums.Direction;
import ixleria.sqlmobilemanager.utilities.ArrayUtilities;
import ixleria.sqlmobilemanager.utilities.Comparators;
import ixleria.sqlmobilemanager.utilities.FormatString;
import ixleria.sqlmobilemanager.utilities.Preferences;
import ixleria.sqlmobilemanager.utilities.Split;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.rms.RecordStoreException;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;
import net.rim.device.api.util.Arrays;

public class frmHistory extends BaseScreen implements FieldChangeListener {

	ApplicationWrapper _app = null;

	Graph graph = null;

	/**
	 * Samples currently loaded; null means the next reply is treated as a fresh load and a new
	 * graph is built over it.
	 */
	GraphData graphData = null;
	HorizontalFieldManager graphManager = null;

	private VerticalFieldManager legendManager = null;
	/**
	 * Holds the graph and legend, or the no-data message; clearDetailsScreen empties it and
	 * PopulateScreen replaces it.
	 */
	private HorizontalFieldManager graphScreenManager = null;
	
	ObjectChoiceField choiceServers = null;
	ObjectChoiceWithInvalidate choiceGraphType = null;

	/**
	 * Server and counter-set name of the data on screen; the graph and high-level menu items
	 * compare the current selections with these to choose between redrawing and fetching again.
	 */
	String _defaultServer = "";
	String _defaultGraphType = "";

	/**
	 * Sample count below which a reply counts as short: a new load replaces the data wholesale,
	 * and a paging reply marks the start of the history.
	 */
	private int BUCKETSIZE = 30;

	int curDataLength = 0;
	/**
	 * Copy of the sequential graph's start offset after paging; "Previous" fetches older data when
	 * it goes below zero.
	 */
	int curMinX = 0;

	/**
	 * Reference time for the next GetDetails request, which reads backward from it: the maximum
	 * .NET date for the newest data, or the earliest loaded entry when paging back.
	 */
	long date;
	private long lastRefDate;
    private long savelastRefDate;

	/**
	 * Counter ids sent with the next request; it is also reused as a scratch array while
	 * counterTable is filled, so getGDData reloads it from the table first.
	 */
	int[] _counters = null;

	/**
	 * High-level setting carried over each time a sequential graph is rebuilt or replaced.
	 */
	boolean highLevel = false;

	private boolean hasCustomCounters = false;

	private Timer tmrComboClicked = null;
	private taskComboclicked taskPopulateGraphs = null;

	/**
	 * Custom counters for the current connection; keys are the registration node, a backslash and
	 * a row "id:::name:::description", and each value is the id.
	 */
	private Preferences mCounters = null;
	/**
	 * Maps each counter-set name shown in the type field to its int[] of counter ids.
	 */
	private Hashtable counterTable = null;

	/**
	 * True until the first getGDData call; taskComboclicked uses it to choose between fetching
	 * data and rebuilding the type list.
	 */
	private boolean _blnLoading = true;
	private boolean _endOfBufferWarning = false;

	public frmHistory(ApplicationWrapper app, String DefaultServer)
	{
		super(app);
		_app = app;
		
		// onClose clears this registration again.
		_app.setHistoryScreen(this);
		_defaultServer = DefaultServer;
		String[] GraphTypes = null;
		String[] Servers = null;
		
		Servers = _app.getMonitoredServers();
		
		try
		{
			// The selected index comes from the default server's position in the monitored list.
			// If this throws, the error is shown and the first server is selected.
			choiceServers = new ObjectChoiceField("Server: ", Servers, ArrayUtilities.getArrayIndex(Servers, _defaultServer),  4294967296L)
			{
				 public void paint(Graphics g)
				 {
					 // Clear to a grey background when the current colour is black
					 if(g.getColor() == Color.BLACK)
					 {
						 g.setBackgroundColor(0xD3D3D3);
						 g.clear();
					 }
	
					 super.paint(g);
				 }
			};
		}
		catch(Exception e)
		{
			_app.ErrorRoutine("frmHistory", "Constr", e.getMessage(), 1); 
			choiceServers = new ObjectChoiceField("Server: ", Servers, 0, 4294967296L);
		}
		// fieldChanged tells the two choice fields apart by these cookies, read from the original
		// field.
		choiceServers.setCookie(new String("server"));
		choiceServers.setChangeListener(this);

		// Fills counterTable as a side effect, so it must run before any lookup by counter-set
		// name.
		GraphTypes = getStoredCounters();
		// Sorted so the list reads alphabetically; populateGraphTypeChoices sorts the same way, so
		// indexes stay comparable.
		Arrays.sort(GraphTypes, Comparators.Ascending.ONLY);

		choiceGraphType = new ObjectChoiceWithInvalidate("Type: ", GraphTypes, 0, 4294967296L);
		choiceGraphType.setCookie(new String("graphtype"));
		choiceGraphType.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		choiceGraphType.setSelectedIndex(0);
		choiceGraphType.setChangeListener(this);
		
		tmrComboClicked = new Timer();
		taskPopulateGraphs = new taskComboclicked(frmHistory.this);
		
		// The task cancels the current timer on its first run, so it acts once: with _blnLoading
		// still true it makes the first data request.
		tmrComboClicked.scheduleAtFixedRate(taskPopulateGraphs, 5, 5);
		
		choiceServers.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
	}

	/**
	 * Builds the key for this connection: "2" plus the first direct endpoint, or "1" plus the
	 * service identifier for indirect and demo connections; the result is null with no endpoints
	 * or another connection type.
	 */
	private String getRegNode()
	{
		String strRegNode = null;
         
        switch(_app.getConnectionType())
        {
            case ConnectionType.direct:
                 String[] Endpoints = _app.getDirectEndPoints();
                 if(Endpoints.length > 0)
                	 strRegNode = "2" + Endpoints[0];
                 
                 break;
            case ConnectionType.indirect:
            	strRegNode = "1" + _app.getFirstServiceIdentifier();
                break;
            case ConnectionType.demo:
           	 	strRegNode = "1" + _app._DemoServiceIdentifier;
                break;
            default:
                break;
         }

         return strRegNode;
	}

	/**
	 * A server change reschedules the timer task 500 ms later; since the first fetch has cleared
	 * _blnLoading, that run rebuilds the type list. A type change only repaints its field: new
	 * data is fetched when a menu item finds the selection differs from the shown data.
	 */
	public void fieldChanged(Field field, int context)
	{
		Object strName = field.getOriginal().getCookie();

		if(strName instanceof String)
		{
			if(strName.toString().equals("server"))
			{   
				// A TimerTask that has been scheduled cannot be scheduled again, so a fresh task
				// is made for the new timer.
				if(taskPopulateGraphs != null)
               	{
               		taskPopulateGraphs = null;
               		taskPopulateGraphs = new taskComboclicked(frmHistory.this);
               	}
               	
               	// Cancelling the previous timer drops any pending run, so quick changes collapse
               	// into one rebuild.
               	if(tmrComboClicked != null)
				{
					tmrComboClicked.cancel();
					tmrComboClicked = null;
				}
               	
				tmrComboClicked = new Timer();
               	tmrComboClicked.scheduleAtFixedRate(taskPopulateGraphs, 500, 500);                   
			}
			
			if(strName.toString().equals("graphtype"))
			{
			  choiceGraphType.PaintThis();
			}
		}
	}

	public void onDisplay()
	{
		// Asking backward from the maximum date makes the next request return the newest samples.
		date = FormatString.getMaxNETDateTime();
		setWebAddress(_app.getWebHelpPath(Screens.frmHistory));
	}
	
	protected void onExposed()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmHistory));
	}

	/**
	 * Rebuilds counterTable from the defaults, then adds stored custom counters whose key begins
	 * with this connection's node; the description part names the set and the stored value is its
	 * single id. For instance, value "50" under a row "50:::Foo:::My Counter" adds "My Counter"
	 * mapped to {50}; a custom name equal to a default name replaces it.
	 */
	private String[] getStoredCounters()
	{
		String[] GraphTypes = null;
		String curRegnode = null;

		populateDefaultCounters();

		String strRegNode = getRegNode();

		try
		{
		    // The store name includes the registration node, so each connection keeps its own
		    // custom counters.
		    mCounters = new Preferences("Counters"+getRegNode());
		    
		} catch (RecordStoreException e) {
		    System.out.println(e.getMessage());
		}
		catch (Exception e) 
		{
			_app.ErrorRoutine("frmHistory", "getStoredCounters", e.getMessage(), 2);
		}

		if (mCounters != null)
		{
			Enumeration Customkeys = mCounters.getHashTable().keys();
			String strkey = "";
			String[] arrData = null;
			String[] arrCounterData = null;

			while (Customkeys.hasMoreElements())
			{
				strkey = (String)Customkeys.nextElement();
				arrData = Split.split( strkey, "\\");
				// Parts are id, name and description; only rows with a third part are added.
				arrCounterData = Split.split(arrData[1], ":::");

				//saved regnode, from service
				curRegnode = arrData[0];
				//regnode that we are looking at now
				if (strRegNode.equals(curRegnode))
				{
					String counterID = mCounters.get(strkey);
					_counters = new int[1];			
					try
					{
						_counters[0] = Integer.parseInt(counterID);
					}
					catch (Exception e)
					{
						_app.ErrorRoutine("frmHistory", "getStoredCounters", e.getMessage(), 1);
					}
					

					if (arrCounterData.length > 2)
						counterTable.put(arrCounterData[2], _counters);
				}
			}
		}

		// Collect the counter names into an array
		if (counterTable != null)
		{
			// Hashtable enumeration order is unspecified, so callers sort the returned names.
			GraphTypes = new String[counterTable.size()];
			Enumeration keys = counterTable.keys();
			String type = "";
			int i = 0;

			while(keys.hasMoreElements())
			{
				type = (String)keys.nextElement();
				GraphTypes[i] = type;
				i++;
			}
		}
			
		return GraphTypes;
	}
		
	/**
	 * Clearing _blnLoading makes later timer runs rebuild the type list instead of fetching. The
	 * ids for the selected name are sent with the current reference date, reading backward; the
	 * returned async id is stored under GetDetails. If the call throws, the hourglass is removed
	 * here, since no reply will arrive.
	 */
	public void getGDData()
	{
		_blnLoading = false;
		
		_defaultGraphType = choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString();

		_counters = (int[])counterTable.get(_defaultGraphType);
		String server = choiceServers.getChoice(choiceServers.getSelectedIndex()).toString();
		_app.HourglassShow(Command.GetDetails, "Fetching graph data");
		// Keeps the reference date the request was sent with.
		savelastRefDate = date;  
		
		try 
		{
			_app.setAsyncID(Command.GetDetails,
					_app.GetDetails((short) _app.getUserId(), _app.getDeviceID(), server, _counters, date, Direction.Backward));

		} 
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();
		} 
		catch (CDBAException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();			
		}
	}

	/**
	 * Three paths follow. With no graphData, or a sequential graph holding fewer than BUCKETSIZE
	 * samples, a new GraphData and graph are built. Otherwise the reply is a further page for the
	 * current graph. Whatever happens, the finally block removes the hourglass shown by getGDData,
	 * even after an error.
	 */
	public void PopulateScreen(GetDetailsData GDData)
	{
        try
        {
			_blnLoading = false;
			
			_defaultGraphType = choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString();
			int intPreviousNumberOfSamples = 0;
			int intNewSamples = 0;
			boolean blnLessThanOneBucket = false;
	
			if(GDData != null)
			{
				lastRefDate = GDData.getLastReferenceDate();
	
				// Removes every field, including the choice fields; populateNewGraph adds them
				// back.
				clearDetailsScreen();
				
				// Determine if this completely brand new data 
	            boolean blnPrimaryPopulate = true;
	            blnPrimaryPopulate = graphData == null;
				// If this is going to be less than ~one bucket size worth, just replace the data for now 
				if(GDData.getIsDataReturned() && 
								!(graph == null) &&
								graph instanceof SequentialGraph &&
								graph.hasValidData() &&
								((SequentialGraph)graph).getDataLength() < BUCKETSIZE)
				{
					intPreviousNumberOfSamples = graph.getDataLength();
					// Extra samples beyond those already drawn; for instance, 20 drawn and 26
					// returned gives 6.
					intNewSamples = GDData.getCounterSamples()[0].getSamples().length - intPreviousNumberOfSamples;
					blnLessThanOneBucket = true;			
				}
	
				if(blnPrimaryPopulate || blnLessThanOneBucket)
				{
					graphData = new GraphData(GDData);
						
	                // When the selected name compares as "Memory Allocation" here, a pie graph is
	                // built whatever graph type is stored.
	                if(choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString() == "Memory Allocation")
	                {
						graph = new PieGraph(graphData, _app);
	                }
	                else
	                {
						switch(_app.getHistoryScreenGraphType())
						{
							case GraphType.Line:
								graph = new LineGraph(graphData, _app);
								((SequentialGraph)graph).setShowHighLevel(highLevel);
								break;
								
							case GraphType.Bar:
								graph = new BarGraph(graphData, _app);
								((SequentialGraph)graph).setShowHighLevel(highLevel);
								break;
								
							case GraphType.Pie:
								graph = new PieGraph(graphData, _app);
								break;
						}
	                }
					
					// Shifts the new graph's window by the extra samples, clamping at 0: a start
					// of -10 with 6 new samples gives 0, and a start of 4 gives 10.
					if(blnLessThanOneBucket && graph instanceof SequentialGraph)
					{
						SequentialGraph _tmpGraph = (SequentialGraph)graph;
						
						if((_tmpGraph.getGraphStartOffset() + intNewSamples) < 0)
						{
							_tmpGraph.setGraphStartOffset(0);
						}
						else
							_tmpGraph.setGraphStartOffset(_tmpGraph.getGraphStartOffset() + intNewSamples);
					}
				}
				else
				{
					// We are looking at a subsequent set of records 
					if(graph instanceof SequentialGraph)
					{
						SequentialGraph _tmpGraph = (SequentialGraph)graph;
						
						// A short reply, or one with no data, means there is no more history: its
						// samples, if any, are added and the view jumps to the start.
						if(!GDData.getIsDataReturned() || GDData.getCounterSamples()[0].getSamples().length < BUCKETSIZE)
						{
							// Kept for reference; nothing below reads it on this path.
							intPreviousNumberOfSamples = graph.getDataLength();
							
							if(GDData.getIsDataReturned())
								graphData.addSeries(GDData);
							_tmpGraph.setGraphStartOffset(0);
							curMinX = _tmpGraph.getGraphStartOffset();
							blnLessThanOneBucket = true;
						}
						else if(GDData.getLastReferenceDate() >= graphData.getDateTimeofEarliestEntry())
						{
							_tmpGraph.setGraphStartOffset(_tmpGraph.getGraphStartOffset() + _tmpGraph.getXPerGraph());
							curMinX = _tmpGraph.getGraphStartOffset();
						}
						else
						{
						    // Older samples are added and the window shifts by their count: after
						    // "Previous" moved the start to -20, a 30-sample reply makes it 10.
						    intNewSamples = GDData.getCounterSamples()[0].getSamples().length;
						    
							_tmpGraph.setGraphStartOffset(_tmpGraph.getGraphStartOffset() + intNewSamples);
							curMinX = _tmpGraph.getGraphStartOffset();
							
							graphData.addSeries(GDData);
						}
					}
				}
				
				// A fresh container for populateNewGraph, since the old one was emptied by
				// clearDetailsScreen.
				graphScreenManager = new HorizontalFieldManager();
			}

			populateNewGraph();
        }
        catch(Exception e)
        {
        	_app.ErrorRoutine("frmHistory", "PopulateScreen", e.getMessage(), 1);
        	return;
        }
        finally
        {
			_app.HourglassRemove();
		}
	}

	/**
	 * Unregisters from the application and cancels any tooltip still showing.
	 */
	public boolean onClose()
	{
		_app.setHistoryScreen(null);
		
		if(_app.getTooltip() != null)
			_app.getTooltip().CancelTooltip();
		
		return false;
	}

	/**
	 * Removes every field from the screen, the choice fields included, so it must be followed by
	 * populateNewGraph to restore the controls.
	 */
	final void clearDetailsScreen()
	{ 
		if(graphManager != null)
			graphManager.deleteAll();
		
		if(legendManager != null)
			legendManager.deleteAll();
		
		if(graphScreenManager != null)
			graphScreenManager.deleteAll();
		
		this.deleteAll();
	}

	/**
	 * Handles the reply of the custom-counter SQL. On success it replaces all stored pairs with
	 * the returned rows, saves them, rebuilds the type list and requests the newest data; on
	 * failure it shows the error and removes the hourglass.
	 */
	public void SQCustAlertResult(RunSqlData sqdata)
	{
		try{

			if (sqdata.getIsNonSqlServer())
			{
				_app.ErrorRoutine("frmHistory", "SQCustAlertResult", "The Sql mobile manager client and service may be out of step. Please upgrade your service to the latest version.", 0);
			}
			else if (sqdata.getSuccessful())
			{
				String strRegNode = getRegNode();
				// Clearing first drops custom counters that no longer exist on the server.
				Hashtable tmpHash = mCounters.getHashTable();
				tmpHash.clear();
	
				if (sqdata.getGridData().getData().length() > 0 && sqdata.getGridData().getData().length() > 2)
				{
					// The last two characters of the grid data are ignored when comparing it with
					// the missing-column error text.
					if (sqdata.getGridData().getData().substring(0, sqdata.getGridData().getData().length() - 2).equals("Line 1: Invalid column name 'CustomCounter'."))
					{
						Dialog.alert("The current version of your back-end monitoring service needs to be upgraded to the latest version to allow custom counters to be added. Please upgrade from the web site.");
					}
					else
					{
					    
						//this is holding the response from database.  
						String[] arrData = Split.split(sqdata.getGridData().getData(), '\r');
						//this is used to split each returned counter into sub elements
						String[] arrCounterData = null;
	
						//we loop through all the rows returned from the database, and
						//add them to the mCounters object
						for (int i=0; i < arrData.length; i++)
						{
						    arrCounterData = Split.split(arrData[i], ":::");
	
							if (!arrData[i].equals("") && arrCounterData.length > 1)
							    mCounters.put(strRegNode+"\\"+arrData[i], arrCounterData[0]);
						}
	
					}
				}
	
				try
				{
					// A failed save is ignored; the in-memory table is still used for the rebuild
					// below.
					mCounters.save();
				}
				catch (RecordStoreException e) { }
	
				populateGraphTypeChoices();
				// Clearing graphData and moving date to the maximum makes the following reply a
				// fresh load of the newest samples.
				graphData = null;
				curDataLength = 0;
				date = FormatString.getMaxNETDateTime();
				getGDData();		
			}
			else
			{
				if(sqdata.getException() != null)
					_app.Dialog(sqdata.getException().getMessage().toString());
				else
					_app.Dialog("Failed to retrieve custom counters");
				
				_app.HourglassRemove();
			}
		}
		catch(Exception e)
		{
			_app.ErrorRoutine("frmHistory", "SQCustAlertResult", e.getMessage(), 0);
			_app.HourglassRemove();
		}
	}

	/**
	 * Resets paging state and fetches the newest data; with graphData null, PopulateScreen builds
	 * a new graph instead of adding to the old one.
	 */
	MenuItem _RefreshGD = new MenuItem("Refresh", 200000, 10) {
		public void run()
		{
			if(graph instanceof SequentialGraph)
			{
				SequentialGraph _tmpGraph = (SequentialGraph)graph;
				_tmpGraph.setGraphStartOffset(-_tmpGraph.getXPerGraph());
			}
			
			graphData = null;
			// getGDData reloads the ids for the selected name from counterTable.
			_counters = null;
			curDataLength = 0;
			date = FormatString.getMaxNETDateTime();
			
			getGDData();
		}

		public String toString() {
			return "Refresh";
		}
	};

	private MenuItem _Custom = new MenuItem("Load Custom Graphs",
			200000, 10) {
		public void run() {
				_app.Dialog(_app.getProductName() + " is searching for any custom alerts which have been added using the " +
						"InsertCustomCounter stored procedure located in the " + _app.getProductName() + " database.");
				
			// Each row is "id:::name:::description", the shape SQCustAlertResult splits; set
			// nocount on keeps row-count messages out of the result.
			String strSQL = "set nocount on " +
							"Select cast(CounterID as varchar) + ':::' + cast(CounterName as varchar) + ':::' + cast(ShortDescription as varchar) " +
							"From allowedcounters " +
							"Where CustomCounter = 1 " +
							"set nocount off";

			try {
				_app.HourglassShow(Command.RunSQLGetCustomCounters, "Getting custom graphs..");
				// The request is sent with the RunSQLGetCustomCounters command, and its async id
				// is stored under that command.
				_app.setAsyncID(Command.RunSQLGetCustomCounters,
					     _app.RunSql(
					       (short) _app.getUserId(),
					       _app.getDeviceID(),
					       _app.getLogicalInstance(),
					       "",
					       strSQL,
					       _app.getTSQLMaxColWidth(), Command.RunSQLGetCustomCounters));

			} catch (CDBAException ex) {
				ex.printStackTrace();
				_app.Dialog(ex.getMessage());
				_app.HourglassRemove();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				_app.Dialog("Failed to retrieve custom counters");
				_app.HourglassRemove();
			}

		}

		public String toString() {
			return "Load Custom Graphs";
		}
	};

	/**
	 * Redraws the same data as bars when the selections still match what is shown, keeping the
	 * high-level flag; otherwise records the new selections and refreshes. The stored graph type
	 * is set first, so a refreshed load uses it too.
	 */
	private MenuItem _Bar = new MenuItem("Show Bar Graph", 200000, 10) {
		public void run()
		{
			_app.setHistoryScreenGraphType(GraphType.Bar);
			String server = choiceServers.getChoice(choiceServers.getSelectedIndex()).toString();
			String graphType = choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString();
			if(server.equals(_defaultServer) && graphType.equals(_defaultGraphType))
			{
				if(graph instanceof SequentialGraph)
					highLevel = ((SequentialGraph)graph).getShowHighLevel();
				
				clearDetailsScreen();
				graph = new BarGraph(graphData, _app);
				((SequentialGraph)graph).setShowHighLevel(highLevel);
				populateNewGraph();
				invalidate();
			}
			else
			{
				_defaultServer = server;
				_defaultGraphType = graphType;
				_RefreshGD.run();
			}
		}

		public String toString() {
			return "Show Bar Graph";
		}
	};
	
	
	/**
	 * Same pattern as the bar item, producing a line graph.
	 */
	private MenuItem _Line = new MenuItem("Show Line Graph", 200000, 10) {
		public void run()
		{
			_app.setHistoryScreenGraphType(GraphType.Line);
			String server = choiceServers.getChoice(choiceServers.getSelectedIndex()).toString();
			String graphType = choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString();
			if(server.equals(_defaultServer) && graphType.equals(_defaultGraphType))
			{
				if(graph instanceof SequentialGraph)
					highLevel = ((SequentialGraph)graph).getShowHighLevel();
				
				clearDetailsScreen();
				graph = new LineGraph(graphData, _app);
				((SequentialGraph)graph).setShowHighLevel(highLevel);
				populateNewGraph();
				invalidate();
			}
			else
			{
				_defaultServer = server;
				_defaultGraphType = graphType;
				_RefreshGD.run();
			}
		}

		public String toString() {
			return "Show Line Graph";
		}
	};

	/**
	 * Same pattern as the bar item; the high-level flag is still read from the old graph so a
	 * later switch back to bars or lines keeps it.
	 */
	private MenuItem _Pie = new MenuItem("Show Pie Graph", 200000, 10) {
		public void run()
		{
			_app.setHistoryScreenGraphType(GraphType.Pie);
			String server = choiceServers.getChoice(choiceServers.getSelectedIndex()).toString();
			String graphType = choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString();
			if(server.equals(_defaultServer) && graphType.equals(_defaultGraphType))
			{
				if(graph instanceof SequentialGraph)
					highLevel = ((SequentialGraph)graph).getShowHighLevel();
				
				clearDetailsScreen();
				graph = new PieGraph(graphData, _app);
				populateNewGraph();
				invalidate();
			}
			else
			{
				_defaultServer = server;
				_defaultGraphType = graphType;
				_RefreshGD.run();
			}
		}

		public String toString() {
			return "Show Pie Graph";
		}
	};

	/**
	 * Places the graph and its legend, or a read-only message when there is no valid data, into
	 * graphScreenManager. The finally block adds the server field, type field and container in
	 * that order on every path, even if the graph is null and an error is reported.
	 */
	final void populateNewGraph()
	{
		try
		{
			if(graph.getGraphData().getHasValidData())
			{
				graphManager = graph.getGraph();
				
				legendManager = graph.getLegend();
				
				this.graphScreenManager.add(graphManager);
				this.graphScreenManager.add(legendManager);
			}
			else
			{
				EditField efNoData = new EditField("No valid data returned. Please wait for data to be collected or load custom graphs to remove potentially outdated counters.", "", 100, 36028797018963968L);
				efNoData.setPadding(10,10,10,10);
				efNoData.setFont(Font.getDefault().derive(Font.PLAIN, 11));
				graphScreenManager.add(efNoData);
			}
		}
		catch(Exception e)
		{
			_app.ErrorRoutine("frmHistory", "PopulateNewGraph", "Error creating a graph with no valid data", 1);
		}
		finally
		{
			graphScreenManager.setPadding(2, 0, 0, 0);
			this.add(choiceServers);
			this.add(choiceGraphType);
			this.add(graphScreenManager);
		}
	}

	/**
	 * Moves the window forward one screen width. If the moved window would end past the loaded
	 * samples, the view returns to the newest data by a full reload: width 20, length 50, start 20
	 * gives start 40, and 40 + 20 = 60 > 50 triggers the fetch.
	 */
	private MenuItem _NextGraph = new MenuItem("Next", 200000, 10) {
		public void run()
		{
			if(graph instanceof SequentialGraph)
			{
				SequentialGraph _tmpGraph = (SequentialGraph)graph;
				
				int intForwardOffset = _tmpGraph.getXPerGraph();
				
				_tmpGraph.setGraphStartOffset(_tmpGraph.getGraphStartOffset() + intForwardOffset);
				
				curMinX = _tmpGraph.getGraphStartOffset();
				
				if(curMinX + intForwardOffset > _tmpGraph.getDataLength())
				{
					// The offset is set to minus one screen width before the reload, as the
					// Refresh item does.
					_tmpGraph.setGraphStartOffset(-_tmpGraph.getXPerGraph());
					graphData = null;
					_counters = null;
					curDataLength = 0;
					date = FormatString.getMaxNETDateTime();
					getGDData();
				}
				else
				{
					graphManager = graph.getGraph();
					invalidate();
				}
			}
			else
			{
				graphManager = graph.getGraph();
				invalidate();
			}

		}

		public String toString() {
			return "Next";
		}
	};

	/**
	 * Moves the window back one screen width; a negative start means the samples before the loaded
	 * range are needed, so data older than the earliest loaded entry is requested. For instance,
	 * start 10 and width 20 gives -10 and a fetch.
	 */
	private MenuItem _PrevGraph = new MenuItem("Previous", 200000, 10) {
		public void run()
		{
			if(graph instanceof SequentialGraph)
			{
				SequentialGraph _tmpSequential = (SequentialGraph)graph;
				int intPtPergraph = _tmpSequential.getXPerGraph();
				_tmpSequential.getGraphStartOffset();
				
				_tmpSequential.setGraphStartOffset(_tmpSequential.getGraphStartOffset() - intPtPergraph);
				
				curMinX = _tmpSequential.getGraphStartOffset();
			}
			
			// For a graph that is not sequential, curMinX keeps its last value.
			if (curMinX < 0)
			{
				if(graphData != null)
					date = graphData.getDateTimeofEarliestEntry();
				
				getGDData();
			}
			else
			{
				graphManager = graph.getGraph();
				invalidate();
			}
		}

		public String toString() {
			return "Previous";
		}
	};
	
	/**
	 * Turns the high-level display on, redrawing when the selections match the shown data and
	 * otherwise refreshing with the flag preset.
	 */
	private MenuItem _ShowHL = new MenuItem("Show High Level", 200000, 10) {
		public void run()
		{
			String server = choiceServers.getChoice(choiceServers.getSelectedIndex()).toString();
			String graphType = choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString();
			
			if(server.equals(_defaultServer) && graphType.equals(_defaultGraphType))
			{
				if(graph instanceof SequentialGraph)
				{
					highLevel = true;
					
					((SequentialGraph)graph).setShowHighLevel(true);
					clearDetailsScreen();
					populateNewGraph();
					invalidate();
				}
			}
			else
			{
				_defaultServer = server;
				_defaultGraphType = graphType;
				highLevel = true;
				_RefreshGD.run();
			}
		}

		public String toString() {
			return "Show High Level";
		}
	};
	
	/**
	 * Same pattern as the show item, turning the high-level display off.
	 */
	private MenuItem _HideHL = new MenuItem("Hide High Level", 200000, 10) {
		public void run()
		{
			String server = choiceServers.getChoice(choiceServers.getSelectedIndex()).toString();
			String graphType = choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString();
			if(server.equals(_defaultServer) && graphType.equals(_defaultGraphType))
			{
				if(graph instanceof SequentialGraph)
				{
					highLevel = false;
					((SequentialGraph)graph).setShowHighLevel(false);
					clearDetailsScreen();
					populateNewGraph();
					invalidate();
				}
			}
			else
			{
				_defaultServer = server;
				_defaultGraphType = graphType;
				highLevel = false;
				_RefreshGD.run();
			}
		}

		public String toString() {
			return "Hide High Level";
		}
	};
	
	/**
	 * Refresh and custom loading are always offered. Next appears only when the window ends before
	 * the loaded data ends; Previous appears when the data is longer than one screen. The
	 * high-level toggle shows the opposite of its current state, and the graph switch items offer
	 * the two other graph types, a pie graph getting Bar and Line.
	 */
	protected void makeMenu(Menu menu, int Instance) 
	{
		super.makeMenu(menu, Instance);

		menu.add(_RefreshGD);
		menu.add(_Custom);

		if (graph != null)
		{
			if(graph.hasValidData())
			{
				if(graph instanceof SequentialGraph)
				{
					SequentialGraph tmpgraph = (SequentialGraph) graph;
	
					if (tmpgraph.getGraphStartOffset() + tmpgraph.getXPerGraph() < tmpgraph.getGraphData().getLength())
						menu.add(_NextGraph);
	
					if (tmpgraph.getGraphData().getLength() > tmpgraph.getXPerGraph())
						menu.add(_PrevGraph);
					
					if(tmpgraph.getShowHighLevel())
						menu.add(_HideHL);
					else
						menu.add(_ShowHL);
				}
			}
			if(graph instanceof BarGraph)
			{
				menu.add(_Line);
				menu.add(_Pie);
			}
			else if(graph instanceof LineGraph)
			{
				menu.add(_Bar);
				menu.add(_Pie);
			}
			else
			{
				menu.add(_Bar);
				menu.add(_Line);
			}
		}
	}

	/**
	 * Ids of zero or below are ignored; a valid id replaces any set of the same name with a one-id
	 * set.
	 */
	private void addCounter(String counterName, int counterID)
	{
		if (counterID > 0)
		{

			_counters = new int[1];
			_counters[0] = counterID;	
			counterTable.put(counterName, _counters);
		}
	}

	/**
	 * A new table on each call, so counters stored for another connection do not carry over.
	 * Several sets share ids; each set gets its own array.
	 */
	private void populateDefaultCounters()
	{
		counterTable = new Hashtable();

		_counters = new int[1];
		_counters[0] = 44;
		counterTable.put("CPU Context Switches", _counters);
		_counters = new int[2];
		_counters[0] = 21;
		_counters[1] = 24;
		counterTable.put("Data\\Log File Sizes", _counters);
		_counters = new int[3];
		_counters[0] = 6;
		_counters[1] = 7;
		_counters[2] = 5;
		counterTable.put("Disk IO", _counters);
		_counters = new int[2];
		_counters[0] = 8;
		_counters[1] = 5;
		counterTable.put("Disk Stress", _counters);
		_counters = new int[3];
		_counters[0] = 10;
		_counters[1] = 19;
		_counters[2] = 23;
		counterTable.put("Hit Ratios", _counters);
		_counters = new int[1];
		_counters[0] = 28;
		counterTable.put("Locking", _counters);
		_counters = new int[4];
		_counters[0] = 29;
		_counters[1] = 30;
		_counters[2] = 32;
		_counters[3] = 31;
		counterTable.put("Lock Performance", _counters);
		_counters = new int[2];
		_counters[0] = 24;
		_counters[1] = 25;
		counterTable.put("Log Used", _counters);
		_counters = new int[7];
		_counters[0] = 35;
		_counters[1] = 33;
		_counters[2] = 36;
		_counters[3] = 15;
		_counters[4] = 12;
		_counters[5] = 18;
		_counters[6] = 34;
		counterTable.put("Memory Allocation", _counters);
		_counters = new int[2];
		_counters[0] = 38;
		_counters[1] = 39;
		counterTable.put("Memory Usage", _counters);
		_counters = new int[3];
		_counters[0] = 3;
		_counters[1] = 2;
		_counters[2] = 4;
		counterTable.put("Network Traffic", _counters);
		_counters = new int[1];
		_counters[0] = 1;
		counterTable.put("Operating System Stress", _counters);
		_counters = new int[2];
		_counters[0] = 9;
		_counters[1] = 43;
		counterTable.put("Processor Load", _counters);
		_counters = new int[1];
		_counters[0] = 22;
		counterTable.put("SQL Active Transactions", _counters);
		_counters = new int[1];
		_counters[0] = 11;
		counterTable.put("SQL Checkpoint Writes", _counters);
		_counters = new int[2];
		_counters[0] = 41;
		_counters[1] = 42;
		counterTable.put("SQL Compilations", _counters);
		_counters = new int[5];
		_counters[0] = 16;
		_counters[1] = 17;
		_counters[2] = 11;
		_counters[3] = 14;
		_counters[4] = 26;
		counterTable.put("SQL IO", _counters);
		_counters = new int[1];
		_counters[0] = 26;
		counterTable.put("SQL Log Writes", _counters);
		_counters = new int[1];
		_counters[0] = 16;
		counterTable.put("SQL Page Reads", _counters);
		_counters = new int[1];
		_counters[0] = 17;
		counterTable.put("SQL Page Writes", _counters);
		_counters = new int[2];
		_counters[0] = 20;
		_counters[1] = 40;
		counterTable.put("SQL User Load", _counters);
		_counters = new int[1];
		_counters[0] = 27;
		counterTable.put("SQL User Processes", _counters);
		_counters = new int[1];
		_counters[0] = 45;
		counterTable.put("SQL Users", _counters);
		_counters = new int[1];
		_counters[0] = 14;
		counterTable.put("SQL Read-Ahead Pages", _counters);
		_counters = new int[5];
		_counters[0] = 4;
		_counters[1] = 5;
		_counters[2] = 43;
		_counters[3] = 32;
		_counters[4] = 1;
		counterTable.put("Stress Indicators", _counters);
		_counters = new int[1];
		_counters[0] = 70;
		counterTable.put("Server Response Times", _counters);
		_counters = new int[1];
		_counters[0] = 71;
		counterTable.put("SQL Response Times", _counters);
	}

	/**
	 * Selects the set by its name in the type field.
	 */
	public void setCounters(String counterName)
	{
		choiceGraphType.setSelectedIndex(counterName);
	}
	
	/**
	 * Chooses the graph class the way PopulateScreen does, over the data passed in, with the
	 * high-level flag kept for sequential graphs.
	 */
	private void setGraphTypezzz(int gType, GraphData graphData)
	{
		if(choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString() == "Memory Allocation")
	  	{
			graph = new PieGraph(graphData, _app);
	    }    
		else if (gType == GraphType.Bar)
			{
				graph = new BarGraph(graphData, _app);
				((SequentialGraph)graph).setShowHighLevel(highLevel);
			}
		else if (gType == GraphType.Line)
			{
				graph = new LineGraph(graphData, _app);
				((SequentialGraph)graph).setShowHighLevel(highLevel);
			}
		else if (gType == GraphType.Pie)
			{
				graph = new PieGraph(graphData, _app);
			}
	}

	/**
	 * Runs on the Timer thread. It cancels the owner's current timer, so each scheduling acts
	 * once. While the first load is pending it fetches data; afterwards it rebuilds the type list
	 * while holding the event lock, because that changes a UI field from outside the event thread.
	 */
	static class taskComboclicked extends TimerTask 
	{
		private final frmHistory owner;

		taskComboclicked(frmHistory owner)
		{
			this.owner = owner;
		}

		public void run()
		{  
			if(owner.tmrComboClicked != null)
			{
				owner.tmrComboClicked.cancel();
				owner.tmrComboClicked = null;
			}
			
			if(!owner._blnLoading)
			{
				synchronized(Application.getEventLock())
		        {
			       owner.populateGraphTypeChoices();
		        }
			}
			else
			{
				owner.getGDData();
			}
		}
	}

	/**
	 * Reloads and sorts the counter-set names, then keeps the previous selection by name: if
	 * "Locking" is at index 9 in the new list, index 9 is selected; a name no longer present falls
	 * back to index 0.
	 */
	public void populateGraphTypeChoices()
	{
		int intSelectedIndex = 0;
		
		String defaultGraphType = choiceGraphType.getChoice(choiceGraphType.getSelectedIndex()).toString();
		String[] strGraphType = getStoredCounters();
		Arrays.sort(strGraphType, Comparators.Ascending.ONLY);
		choiceGraphType.setChoices(strGraphType);
		
		for(int i = 0 ; i < strGraphType.length ; i++ )
		{
			if(defaultGraphType.equals(strGraphType[i]))
			{
				intSelectedIndex = i;
				break;
			}
		}
		
		choiceGraphType.setSelectedIndex(intSelectedIndex);
	}
}
