/*
 * Holds the application-wide state that every screen reaches through one shared object: settings,
 * connection endpoints, user identity, help links and a reference to each screen. The constructor
 * loads persisted settings from the "SQLmm" preference store first, because the stored connection
 * type decides whether direct endpoints or redirectors become the active endpoint list. After that
 * it sets the version and rejects unusable startup states. Screens register themselves through the
 * setters and find each other through the getters. Dialogs and the waiting screen are pushed and
 * popped on the UI thread. dispose writes everything back to the store through
 * SavePersistentItemsToPIM, which uses the same keys and string formats that getStoredEntries
 * reads.
 */
package ixleria.sqlmobilemanager.net;

import ixleria.sqlmobilemanager.AlertChecker;
import ixleria.sqlmobilemanager.controls.SqlmmDialog;
import ixleria.sqlmobilemanager.controls.SqlmmTooltip;
import ixleria.sqlmobilemanager.controls.SqlmmWaitingScreen;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.ServerOverviewMetrics;
import ixleria.sqlmobilemanager.frmAbout;
import ixleria.sqlmobilemanager.frmActions;
import ixleria.sqlmobilemanager.frmAddRemoveServers;
import ixleria.sqlmobilemanager.frmAgentJobs;
import ixleria.sqlmobilemanager.frmAlertList;
import ixleria.sqlmobilemanager.frmAlertSettings;
import ixleria.sqlmobilemanager.frmAlertWizard;
import ixleria.sqlmobilemanager.frmConfiguration;
import ixleria.sqlmobilemanager.frmConnectionSettings;
import ixleria.sqlmobilemanager.frmDeviceInfo;
import ixleria.sqlmobilemanager.frmEditJobStep;
import ixleria.sqlmobilemanager.frmEnterprise;
import ixleria.sqlmobilemanager.frmEventLogs;
import ixleria.sqlmobilemanager.frmGeneralSettings;
import ixleria.sqlmobilemanager.frmHelpViewer;
import ixleria.sqlmobilemanager.frmHistory;
import ixleria.sqlmobilemanager.frmJobStepsHistory;
import ixleria.sqlmobilemanager.frmLicense;
import ixleria.sqlmobilemanager.frmListMonitoredServers;
import ixleria.sqlmobilemanager.frmLogon;
import ixleria.sqlmobilemanager.frmProcessDetails;
import ixleria.sqlmobilemanager.frmProcessList;
import ixleria.sqlmobilemanager.frmSecurity;
import ixleria.sqlmobilemanager.frmServerOverview;
import ixleria.sqlmobilemanager.frmSoundsNotifications;
import ixleria.sqlmobilemanager.frmTaskDetails;
import ixleria.sqlmobilemanager.frmTaskManager;
import ixleria.sqlmobilemanager.net.data.BaseData;
import ixleria.sqlmobilemanager.net.data.SqlAgentActionData;
import ixleria.sqlmobilemanager.net.data.SqlJobActionData;
import ixleria.sqlmobilemanager.net.enums.Action;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.ConnectionType;
import ixleria.sqlmobilemanager.net.enums.EncryptionLevel;
import ixleria.sqlmobilemanager.net.enums.Protocol;
import ixleria.sqlmobilemanager.resources.BaseScreenResource;
import ixleria.sqlmobilemanager.utilities.ArrayUtilities;
import ixleria.sqlmobilemanager.utilities.Preferences;
import ixleria.sqlmobilemanager.utilities.Split;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStoreException;

import net.rim.blackberry.api.mail.Session;
import net.rim.device.api.system.ApplicationDescriptor;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;

/**
 * Fields such as _ConnectionType, _Protocol, _ServiceIdentifier, _version and _strDeviceSide are
 * not declared here, so they come from Application, along with the endpoint, cipher, encryption
 * and send methods called below.
 */
public class ApplicationWrapper extends Application {

	/**
	 * A command number is used directly as an index, so every command passed to setAsyncID or
	 * getAsyncID must lie between 0 and 99, or the access throws ArrayIndexOutOfBoundsException.
	 */
	private int[] _AsyncIDs = new int[100]; // holds the state of each async
											// command, indexed by command ID
	private long _timeServerListUpdated; // holds the time when the list of
											// monitored servers was last
											// updated
	private long _timeLastSuccessfulRefresh; // holds the time of the last
												// successful refresh
	private boolean _blnServerArrayMayBeOutOfStep = false;
	protected boolean _blnUserLoggedOn; // holds if the user is logged on or not
	/**
	 * SavePersistentItemsToPIM writes the user name only while this is true and the name differs
	 * from the generated demo user name.
	 */
	protected boolean _blnSaveUserOnDevice = true;

	protected String _ProductName = "SQL mobile manager";
	public final String g_strNonSQLServerMessage = "SQL Server is not running or server does not have SQL 2000 or SQL 2005.";
	/**
	 * 0 is line, 1 is bar and 2 is pie, the same mapping that getStoredEntries and
	 * SavePersistentItemsToPIM use for the stored "History Graph Type" text.
	 */
	private int _intHistoryScreenGraphType = 0;
	private String strtmpTestUser = "";
	
	/**
	 * These three flags are stored together under "Notifications" as "1" or "0" values joined by
	 * "~". The defaults give "0~1~1".
	 */
	private boolean blnAlertOnInfo = false;
	private boolean blnAlertOnWarn = true;
	private boolean blnAlertOnError = true;
	
	private boolean _blnShowMessageGlobally = true;
	
	/**
	 * Host:port entries joined by "~1~", the separator that Split uses throughout this class.
	 * getStoredEntries writes this list over the stored "Redirectors" value on every start.
	 */
	private String strDefaultRedirectors = "redirector2.vendor-two.example:443~1~redirector1.vendor-one.example:443";
	
	protected String _ServerAddress = "";
	/**
	 * getServerAddress only returns a host:port pair while this is non-zero. setServerPort keeps
	 * it between 1 and 65535.
	 */
	protected int _ServerPort = 80;
	protected String _RedirectorAddress = "127.0.0.1:8000";
	protected String _RedirectorPort = "8000";
	
	protected boolean _ConnectionTestedOK = false;
	/**
	 * setConnectionType makes this the active service identifier in demo mode.
	 * WriteArrayToFileStore drops it, so it never enters the stored identifier list.
	 */
	public String _DemoServiceIdentifier = "demo@vendor-one.example";
	/**
	 * Key passed to Security.Encrypt and Security.Decrypt with TripleDesBit168 to protect the
	 * cipher kept under the "Cipher" preference. Changing it makes the stored cipher
	 * undecryptable, and getStoredEntries then falls back to the inherited cipher.
	 */
	private String strEncryptionCipher = "ENCRYPTION_KEY_PLACEHOLDER";
	

	/**
	 * For direct endpoints and service identifiers, index 0 is the most recently used entry:
	 * addDirectEndpoint and addServiceIdentifier move the chosen entry to the front, and the
	 * stored lists keep that order.
	 */
	protected String[] _Redirectors = null; // holds the redirectors as
											// host:port entries
	protected String[] _DirectEndpoints = null; // holds the direct endpoints
												// as host:port entries
	protected String[] _ServiceIdentifiers = null; // holds the known service
													// identifiers

	private String[] _WebHelpPaths = null; // holds a collection of the web help
											// paths to the help screens
											// associated with each screen,
											// indexed by screen ID
	private String[] _TipPaths = null; // holds a collection of the web tip paths
										// associated with each tip, indexed by
										// tip ID

	protected boolean _blnDeviceSide = false;
	
	protected String _imei; // holds the imei for the device this is running on
	protected String _username;
	/**
	 * Created once by GenerateDemoUser and kept under "Demo User". getUserName returns it instead
	 * of _username whenever the connection type is demo.
	 */
	protected String _demoUserName = "";
	protected String _password;
	protected String _proxyEndpoint = "";
	private static final String _LogicalInstance = "logicalcompactdbainstance";

	private boolean _blnHttpSelected;
	private boolean _blnProxySelected;
	
	// Message box styles
	public final int MSGBOX_CRITICAL = 1;
	/**
	 * ErrorRoutine uses these values as switch case labels, so they must stay final with constant
	 * initializers and distinct values. LEVEL_WARNING shares 0 with MSGBOX_INFORMATION, so it
	 * takes the same dialog branch.
	 */
	public final int MSGBOX_INFORMATION = 0;

	// Error logging styles
	public final int LOG_ERROR = 2;
	// Warnings are shown in a dialog, as MSGBOX_INFORMATION
	public final int LEVEL_WARNING = 0;

	// Async id slots of the agent and job requests: the commands whose replies reset them
	public static final int ASYNC_IDStartJob = Command.SqlJobActionStartJob;
	/**
	 * Each value is a command number that also indexes _AsyncIDs, so each has to be below 100.
	 */
	public static final int ASYNC_IDStopJob = Command.SqlJobActionStopJob;
	public static final int ASYNC_IDStartAgent = Command.SqlAgentActionStartAgent;
	public static final int ASYNC_IDStopAgent = Command.SqlAgentActionStopAgent;
	public static final int ASYNC_IDEnableJob = Command.RunSQLEnableJob;
	public static final int ASYNC_IDDisableJob = Command.RunSQLDisableJob;

	/**
	 * Horizontal scroll that the agent jobs data rows report instead of their own. At 0 the rows
	 * move sideways only with the manager that also holds the heading row, so both stay aligned.
	 */
	public int gSyncHScroll = 0;

	// Private Fields
	private boolean _blnClosing;
	/**
	 * Each screen field is null until that screen registers itself through its setter, and callers
	 * of the getters must handle null.
	 */
	private frmEnterprise _MainForm = null;
	private frmAddRemoveServers _AddRemoveServers = null;
	private frmSoundsNotifications _Notifications = null;
	private frmTaskManager _TaskManagerScreen = null;
	private frmConnectionSettings _ConnectionSettings = null;
	private frmLogon _LogonScreen = null;
	private frmSecurity _SecurityScreen = null;
	private frmLicense _LicensingScreen = null;
	private frmListMonitoredServers _ListMonitoredServers = null;
	private frmAlertList _AlertListScreen = null;
	private frmProcessList _SqlProcessScreen;
	private frmServerOverview _ServerOverviewScreen;
	private frmAlertSettings _AlertSettingsScreen;
	private frmGeneralSettings _GeneralSettingsScreen;
	private frmHelpViewer _HelpScreen;
	private frmAbout _AboutScreen;
	private frmConfiguration _ConfigurationScreen;
	private frmAgentJobs _AgentJobsScreen;
	private frmJobStepsHistory _JobStepsHistoryScreen;
	private frmProcessDetails _ProcessDetailsScreen;
	private frmTaskDetails _TaskDetailsScreen;
	private frmEditJobStep _EditJobStepScreen;
	private frmEventLogs _EventLogsScreen;
	private frmActions _ActionsScreen;
	private frmHistory _HistoryScreen;
	private frmAlertWizard _AlertWizardScreen;
	private frmDeviceInfo _DeviceInfoScreen;
	/**
	 * dispose shuts this checker down before the settings are saved.
	 */
	private AlertChecker _AlertChecker = null;
	/**
	 * Non-null only while a waiting screen is pushed. HourglassShow returns early while it is set,
	 * so at most one waiting screen exists at a time.
	 */
	private SqlmmWaitingScreen _Hourglass = null;
	/**
	 * Only one dialog is kept. Dialog pops the current one before creating another, and
	 * RemoveDialog clears this field on the UI thread.
	 */
	private SqlmmDialog _Dialog = null;
	/**
	 * getTooltip creates this the first time it is asked for.
	 */
	private SqlmmTooltip _Tooltip;

	/**
	 * Opened under "SQLmm" by getStoredEntries. mTemplates is opened under "Templates" by the
	 * constructor and stays null if that open fails.
	 */
	private Preferences mPreferences = null;
	private Preferences mTemplates = null;
	/**
	 * setMonitoredServers fills this with the entries before the first null, so it never holds
	 * nulls.
	 */
	private String[] _MonitoredServers;
	private int _FailedLogonAttempts;
	private int _MaxFailedLogonAttempts;
	private short _DeviceID;
	private int _UserID;
	private int _dialogresult = 0;
	private int _fontSize = 10;
	private int _bigFontSize = 12;
	private int _backColor = 13882323;
	/**
	 * Only read and written through getMaxEndpoints and setMaxEndpoints in this class.
	 */
	private int _MaxEndpointsToKeep = 10;
	/**
	 * getStoredEntries replaces this default with the stored "RefreshRate" value, or stores the
	 * default when that key is empty.
	 */
	private int _intRefreshRate = 60;
	private int _intTSQLMaxColWidth = 250;
	private int _intCantConnectWarn = 300;
	/**
	 * Set by the constructor to milliseconds since the epoch, taken from the current Calendar
	 * time.
	 */
	private long _lngTimeSQLmmStarted = 1;
	private boolean _blnIsConnected = true;
	/**
	 * When true, the constructor and getStoredEntries show an alert at each step, which stops
	 * startup until each alert is dismissed.
	 */
	private boolean DEBUG = false;
	
	
	/**
	 * No debug alerts, and an empty connection type so the stored type is used.
	 */
	public ApplicationWrapper() throws Exception {
		this(false);
	}

	/**
	 * An empty initial connection type makes getStoredEntries use the stored connection type.
	 */
	public ApplicationWrapper(boolean blnDebug) throws Exception {
		this(blnDebug, "");
	}


	/**
	 * A non-empty strInitialConnectionType ("direct", "indirect" or "demo") overrides the stored
	 * type. Construction throws when no endpoint list can be chosen or when the version number
	 * works out to 99 or more.
	 */
	public ApplicationWrapper(boolean blnDebug, String strInitialConnectionType)
	throws Exception {

		DEBUG = blnDebug;
		
		// Every EventLogger call in this class passes the same ID, so these progress markers land
		// in one event log.
		EventLogger.logEvent(5520626248649876210L, "constr appwrapper".getBytes());

		_lngTimeSQLmmStarted = Calendar.getInstance().getTime().getTime();//save start time

		System.out.println(String.valueOf(_lngTimeSQLmmStarted));

		// Both link tables are filled before anything else, so getWebHelpPath and getTipPath find
		// them as soon as the object exists.
		InitializeHelpPaths();
		InitializeTipPaths();

		if (DEBUG)
			Dialog.alert("getting stored entries from pim");

		// A failure while loading settings is swallowed here. Whatever was set before the failure
		// is kept, and the endpoint check below then decides whether construction can go on.
		try {
			getStoredEntries(strInitialConnectionType);
		} catch (Exception e) {
			if (DEBUG)
				Dialog.alert("error caught while fetching stored entries");
		}

		if (DEBUG)
			Dialog.alert("got Templates");

		try {
			mTemplates = new Preferences("Templates");
		} catch (Exception e) {
			if (DEBUG)
				Dialog.alert("error caught while fetching templates");
		}

		EventLogger.logEvent(5520626248649876210L, "got templates".getBytes());

		if (DEBUG)
			Dialog.alert("set endpoints");

		// Direct connections use the stored direct endpoint list as the inherited active
		// endpoints.
		if (getConnectionType() == ConnectionType.direct) {
			try {
				setEndpoints(getDirectEndPoints());
			} catch (Exception e) {
				System.out.println(e.toString());
			}

		}

		if (DEBUG)
			Dialog.alert("get redirectors");

		// Indirect and demo connections both go through the redirector list.
		if (getConnectionType() == ConnectionType.indirect
				| getConnectionType() == ConnectionType.demo) {

			try {
				setEndpoints(getRedirectors());
			} catch (Exception e) {
				System.out.println(e.toString());
			}

		}

		EventLogger.logEvent(5520626248649876210L, "got redirectors".getBytes());

		// A null or empty list means no endpoint can be tried, so the object is refused rather
		// than left unusable.
		if (getEndPoints() == null)
			throw new Exception("Invalid end points passed to constructor.");
		if (getEndPoints().length == 0)
			throw new Exception("Invalid end points passed to constructor.");

		if (DEBUG)
			Dialog.alert("getting imei");

		// a fixed placeholder is used as IMEI
		setImei("testimei");

		if (DEBUG)
			Dialog.alert("getting version");

		// The version string comes from the running application's descriptor.
		String Version = ApplicationDescriptor.currentApplicationDescriptor()
				.getVersion();

		EventLogger.logEvent(5520626248649876210L, "got version".getBytes());

		System.out.println("Version " + Version);

		if (DEBUG)
			Dialog.alert("setting version");

		// setVersion turns "major.minor..." into one integer, so a version of 4.2.1 becomes 42.
		setVersion(Version);

		EventLogger.logEvent(5520626248649876210L, "Version set".getBytes());

		// For example "9.9" becomes 99 and is rejected, while "9.8" becomes 98 and passes.
		if (getVersion() >= 99)
			throw new Exception("Invalid version number passed to constructor.");
	}

	public void setClosing(boolean value) {
		_blnClosing = value;
	}

	public boolean getClosing() {
		return _blnClosing;
	}

	/**
	 * The array has 28 slots, so every Screens constant used here must be below 28. Any slot left
	 * unassigned stays null, and getWebHelpPath returns null for it.
	 */
	private void InitializeHelpPaths() {//Set help URLs, indexed by screen ID
		_WebHelpPaths = new String[28];

		String strHelpRoot = "http://help.vendor-three.example/help/help.asp?WindowContext=";

		_WebHelpPaths[Screens.frmAbout] = strHelpRoot
				+ "IDH_About_Screen";
		_WebHelpPaths[Screens.frmActions] = strHelpRoot
				+ "IDH_Action_Screen";
		_WebHelpPaths[Screens.frmAddremoveServers] = strHelpRoot
				+ "IDH_Server_Registration_Screen";
		_WebHelpPaths[Screens.frmAgentJobs] = strHelpRoot
				+ "IDH_Agent_Jobs_Screen";
		_WebHelpPaths[Screens.frmAlertList] = strHelpRoot
				+ "IDH_Alert_History_Screen";
		_WebHelpPaths[Screens.frmAlertSettings] = strHelpRoot
				+ "IDH_Alert_Settings_Screen";
		_WebHelpPaths[Screens.frmAlertWizard] = strHelpRoot
				+ "IDH_Alert_Wizard_Screen";
		_WebHelpPaths[Screens.frmConfiguration] = strHelpRoot
				+ "IDH_SQL_Configuration_Screen";
		_WebHelpPaths[Screens.frmConnectionSettings] = strHelpRoot
				+ "IDH_Connection_Settings_Screen";
		_WebHelpPaths[Screens.frmDeviceInfo] = strHelpRoot
				+ "IDH_Device_Information_Screen";
		_WebHelpPaths[Screens.frmEditJobStep] = strHelpRoot
				+ "IDH_EditJobSteps_Screen";
		_WebHelpPaths[Screens.frmEnterprise] = strHelpRoot
				+ "IDH_Enterprise_View_Screen";
		_WebHelpPaths[Screens.frmEventLogs] = strHelpRoot
				+ "IDH_Event_Logs_Screen";
		_WebHelpPaths[Screens.frmGeneralSettings] = strHelpRoot
				+ "IDH_General_Settings_Screen";
		_WebHelpPaths[Screens.frmHelpViewer] = strHelpRoot
				+ "IDH_Server_History_Screen";
		_WebHelpPaths[Screens.frmHistory] = strHelpRoot
				+ "IDH_Server_History_Screen";
		_WebHelpPaths[Screens.frmJobStepsHistory] = strHelpRoot
				+ "IDH_Job_Steps_and_History_Screen";
		_WebHelpPaths[Screens.frmLicense] = strHelpRoot
				+ "IDH_Licensing_Screen";
		_WebHelpPaths[Screens.frmListMonitoredServers] = strHelpRoot
				+ "IDH_ListMonitoredServers_Screen";
		_WebHelpPaths[Screens.frmLogon] = strHelpRoot
				+ "IDH_Logon_Screen";
		_WebHelpPaths[Screens.frmProcessDetails] = strHelpRoot
				+ "IDH_SQL_SPID_Screen";
		_WebHelpPaths[Screens.frmProcessList] = strHelpRoot
				+ "IDH_SQL_Processes_Screen";
		_WebHelpPaths[Screens.frmSecurity] = strHelpRoot
				+ "IDH_Security_and_Encryption_Screen";
		_WebHelpPaths[Screens.frmServerOverview] = strHelpRoot
				+ "IDH_Server_Screen";
		_WebHelpPaths[Screens.frmTaskDetails] = strHelpRoot
				+ "IDH_Task_Details_Screen";
		_WebHelpPaths[Screens.frmTaskmanager] = strHelpRoot
				+ "IDH_Task_Manager_Screen";
		_WebHelpPaths[Screens.frmSoundsAndNotifications] = strHelpRoot
				+ "IDH_Sounds_and_Notifications_Settings_Screen";

	}

	/**
	 * The array has 27 slots, so every ServerOverviewMetrics value used here must be below 27.
	 * Metrics without an entry get null from getTipPath.
	 */
	private void InitializeTipPaths() {
		_TipPaths = new String[27];

		String strHelpRoot = "http://help.vendor-three.example/help/help.asp?WindowContext=";

		_TipPaths[ServerOverviewMetrics.Process] = strHelpRoot
				+ "IDH_Metric_User_Connections";
		_TipPaths[ServerOverviewMetrics.Active] = strHelpRoot
				+ "IDH_Metric_Active_Transactions";
		_TipPaths[ServerOverviewMetrics.Users] = strHelpRoot
				+ "IDH_Metric_Distinct_Users";
		_TipPaths[ServerOverviewMetrics.Batch] = strHelpRoot
				+ "IDH_Metric_SQL_Batches_Second";
		_TipPaths[ServerOverviewMetrics.Trans] = strHelpRoot
				+ "IDH_Metric_Transactions_Second";
		_TipPaths[ServerOverviewMetrics.NetSend] = strHelpRoot
				+ "IDH_Metric_Network_Sends";
		_TipPaths[ServerOverviewMetrics.NetQueue] = strHelpRoot
				+ "IDH_Metric_Network_Queue";
		_TipPaths[ServerOverviewMetrics.NetReceive] = strHelpRoot
				+ "IDH_Metric_Network_Receives";
		_TipPaths[ServerOverviewMetrics.SqlServermem] = strHelpRoot
				+ "IDH_Metric_Total_SQL_Server_Memory";
		_TipPaths[ServerOverviewMetrics.CPUPerc] = strHelpRoot + "IDH_Metric_CPU";
		_TipPaths[ServerOverviewMetrics.CPUQueue] = strHelpRoot
				+ "IDH_Metric_Processor_Queue_Length";
		_TipPaths[ServerOverviewMetrics.BufferCache] = strHelpRoot
				+ "IDH_Metric_Buffer_Cache";
		_TipPaths[ServerOverviewMetrics.ProcCache] = strHelpRoot
				+ "IDH_Metric_Procedure_Cache";
		_TipPaths[ServerOverviewMetrics.OSPaging] = strHelpRoot
				+ "IDH_Metric_OS_Paging";
		_TipPaths[ServerOverviewMetrics.PageReads] = strHelpRoot
				+ "IDH_Metric_Page_Reads_Second";
		_TipPaths[ServerOverviewMetrics.PageWrites] = strHelpRoot
				+ "IDH_Metric_Page_Writes_Second";
		_TipPaths[ServerOverviewMetrics.LogFlushes] = strHelpRoot
				+ "IDH_Metric_Log_Flushes_Second";
		_TipPaths[ServerOverviewMetrics.CheckPointWrites] = strHelpRoot
				+ "IDH_Metric_Checkpoint_Pages";
		_TipPaths[ServerOverviewMetrics.ReadAheadReads] = strHelpRoot
				+ "IDH_Metric_Read_Ahead_Pages";
		_TipPaths[ServerOverviewMetrics.DiskDataLog] = strHelpRoot
				+ "IDH_Metric_Data_Log_File_Size";
		_TipPaths[ServerOverviewMetrics.DiskBusyPerc] = strHelpRoot
				+ "IDH_Metric_Disk_Busy";
		_TipPaths[ServerOverviewMetrics.DiskQueue] = strHelpRoot
				+ "IDH_Metric_Disk_Queue";
		_TipPaths[ServerOverviewMetrics.DiskReads] = strHelpRoot
				+ "IDH_Metric_Disk_Read";
		_TipPaths[ServerOverviewMetrics.DiskWrites] = strHelpRoot
				+ "IDH_Metric_Disk_Write";
		_TipPaths[ServerOverviewMetrics.DiskWrites] = strHelpRoot
				+ "IDH_Metric_Disk_Write";

		_TipPaths[ServerOverviewMetrics.BufferCacheHR] = strHelpRoot
				+ "IDH_Metric_Buffer_Cache_Hit_Ratio";
		_TipPaths[ServerOverviewMetrics.ProcCacheHR] = strHelpRoot
				+ "IDH_Metric_Procedure_Cache_Hit_Ratio";

	}

	public String getTempTestUserName() {
		return strtmpTestUser;
	}

	public void setTempTestUserName(String value) {
		strtmpTestUser = value;
	}

	/**
	 * An index outside 0 to 26 throws ArrayIndexOutOfBoundsException, and a metric with no
	 * assigned link returns null.
	 */
	public String getTipPath(int intServerOverviewMetric) {
		return _TipPaths[intServerOverviewMetric];
	}

	/**
	 * An index outside 0 to 27 throws ArrayIndexOutOfBoundsException.
	 */
	public String getWebHelpPath(int intScreen) {
		return _WebHelpPaths[intScreen];
	}

	/**
	 * Null when the "Templates" store could not be opened in the constructor.
	 */
	public Preferences getTemplatesStore() {
		return mTemplates;

	}

	public void setTemplatesStore(Preferences value) {
		mTemplates = value;
	}

	public int getHistoryScreenGraphType() {
		return _intHistoryScreenGraphType;
	}

	public void setHistoryScreenGraphType(int Value) {
		_intHistoryScreenGraphType = Value;
	}


	/**
	 * Reads each setting from the "SQLmm" store. When a key holds an empty value, the current
	 * default is written back, so the next start finds it. For example, an empty "RefreshRate"
	 * stores "60" and keeps 60. Methods that call mPreferences.get depend on the store being
	 * opened at the start.
	 */
	public synchronized void getStoredEntries(String strInitialConnectionType) { //Load persisted variables. Compare to SavePersistentItemsToPIM 
																			//to see the correspondence between persisted and global 
																			//variables (mostly)

		boolean blnOpenRSFailed = false;
		
		try {
			if(DEBUG)Dialog.alert("creating sqlmm preferences");
			
			EventLogger.logEvent(5520626248649876210L, "a".getBytes());
			mPreferences = new Preferences("SQLmm");
			EventLogger.logEvent(5520626248649876210L, "g".getBytes());
		} catch (RecordStoreException e) {
			// This flag only changes how the connection type and graph type are chosen. Those two
			// then fall back to "demo" and "line".
			blnOpenRSFailed = true;
			if(DEBUG)Dialog.alert("error creating sqlmmm preferences");
		} catch(Exception e){
			EventLogger.logEvent(5520626248649876210L, e.getMessage().getBytes());
		}

		// Get last used connection type
		if(DEBUG)Dialog.alert("//Get last used connection type");
		
		String strConnectionType = null;

		// An empty argument means "use the stored type". Any other argument wins over the stored
		// value.
		if (strInitialConnectionType.equals("")) {
			if (blnOpenRSFailed) {
				strConnectionType = "demo";
			} else {
				strConnectionType = mPreferences.get("Connection Type");
			}
		} else {
			strConnectionType = strInitialConnectionType;

		}

		// An empty value or any text other than the three known names leaves the inherited
		// connection type unchanged.
		if (strConnectionType.equals("") == false) {
			if (strConnectionType.equals("direct")) {
				setConnectionType(ConnectionType.direct);
			}

			if (strConnectionType.equals("indirect")) {
				setConnectionType(ConnectionType.indirect);
			}

			if (strConnectionType.equals("demo")) {
				setConnectionType(ConnectionType.demo);
			}
		}

		// Get last used graph type
		if(DEBUG)Dialog.alert("//Get last used graph type");
		
		// A stored value other than "bar", "line" or "pie" leaves the graph type at its current
		// value.
		String strGraphType = (blnOpenRSFailed) ? "line" : mPreferences
				.get("History Graph Type");

		if (strGraphType.equals("") == false) {
			if (strGraphType.equals("bar")) {
				_intHistoryScreenGraphType = 1;
			}

			if (strGraphType.equals("line")) {
				_intHistoryScreenGraphType = 0;
			}

			if (strGraphType.equals("pie")) {
				_intHistoryScreenGraphType = 2;
			}

		}

		// get the possible Service Identifiers from the file store
		
		if(DEBUG)Dialog.alert("//get the possible Service Identifiers from the file store");
		
		String strIdentifiers = mPreferences.get("Service Identifiers");
		// An empty list is replaced by a single placeholder identifier, which is also stored, so
		// the split below always yields at least one entry.
		if (strIdentifiers.equals("")) {
			try {
				strIdentifiers = "yourname@yourcompany";

				mPreferences.put("Service Identifiers", strIdentifiers);

			} catch (Exception rse) {
				System.out.println(rse.getMessage());
			}

		}

		try {
			// For example "alpha~1~beta" gives {"alpha", "beta"}, and "alpha" becomes the active
			// identifier.
			String[] arrServiceIdentifiers = Split.split(strIdentifiers, "~1~");

			_ServiceIdentifier = arrServiceIdentifiers[0];
			setServiceIdentifiers(arrServiceIdentifiers);
		} catch (Exception e) {
			EventLogger.logEvent(5520626248649876210L, e.getMessage().getBytes());
		}

		// get last used direct endpoint 
		
		String strDirectEndpoints = mPreferences.get("Direct Endpoints");
		// With no stored endpoints, a single local default is stored and added. addDirectEndpoint
		// creates a one-entry list when none exists yet.
		if (strDirectEndpoints.equals("")) {
			try {
				strDirectEndpoints = "127.0.0.1:8000";
				mPreferences.put("Direct Endpoints", strDirectEndpoints);
			} catch (Exception rse) {
				System.out.println(rse.getMessage());
			}
			
			addDirectEndpoint(strDirectEndpoints);
		} else {
			setDirectEndpoints(Split.split(strDirectEndpoints, "~1~"));
		}


		// the redirectors are always reset to the defaults
		String strRedirectors = mPreferences.get("Redirectors");

		// Whatever was read from "Redirectors" is replaced by the default list, and that default
		// is stored again.
		try {
			strRedirectors = strDefaultRedirectors;
			mPreferences.put("Redirectors", strRedirectors);
		} catch (Exception rse) {
			System.out.println(rse.getMessage());
		}

		try {
			setRedirectors(Split.split(strRedirectors, "~1~"));
		} catch (Exception e) {
			EventLogger.logEvent(5520626248649876210L, e.getMessage().getBytes());
		}

		String strLastEndpointIndx = mPreferences.get("LastActiveEndpoint");
		try {
			// An empty value counts as 0. Direct connections always start on endpoint 0. A value
			// that does not parse is logged, and the inherited index is left unchanged.
			if (strLastEndpointIndx.length() == 0)strLastEndpointIndx = "0";
			int LastEndpoint = Integer.parseInt(strLastEndpointIndx);
			if (_ConnectionType == ConnectionType.direct)
				LastEndpoint = 0;
			super.setActiveEndPointIndex(LastEndpoint);

		} catch (Exception e) {
			EventLogger.logEvent(5520626248649876210L, e.getMessage().getBytes());
		}

		_username = mPreferences.get("User Name");

		_demoUserName = mPreferences.get("Demo User");
		// generate a demo user name once and store it
		if (_demoUserName.equals("")) {

			// Generated only when no demo name is stored, so the same demo name is reused across
			// restarts.
			_demoUserName = GenerateDemoUser();

			mPreferences.put("Demo User", _demoUserName);

		}

		String strDeviceSide = mPreferences.get("DeviceSide");
		// Any stored value other than "False" switches device side on. setDeviceSide also rebuilds
		// the inherited suffix string.
		if (strDeviceSide.length() > 0) { //Check only length to see if value stored. 
			if (strDeviceSide.equals("False")) {
				setDeviceSide(false);
			} else {
				setDeviceSide(true);
			}
		} else {
			strDeviceSide = (_blnDeviceSide) ? "True" : "False";
			mPreferences.put("DeviceSide", strDeviceSide);
		}

		// Get the last protocol used from the file store
		String strProtocol = mPreferences.get("Protocol");
		if (strProtocol.length() > 0) {
			// Any stored value other than "Http", including misspellings, selects Tcp.
			if (strProtocol.equals("Http") == false)
				_Protocol = Protocol.Tcp;
			else
				_Protocol = Protocol.Http;
		} else {
			strProtocol = (_Protocol == Protocol.Http) ? "Http"
					: "Tcp";
			mPreferences.put("Protocol", strProtocol);
		}

		// get maximum column width for t-sql window
		String strMaxColwidth = mPreferences.get("TSQLMaxColWidth");
		if (strMaxColwidth.length() > 0) {
			// Integer.parseInt is not guarded in this block or the next three, so a non-numeric
			// stored value throws out of the method, and the remaining settings are not loaded.
			_intTSQLMaxColWidth = Integer.parseInt(strMaxColwidth);
		} else {
			strMaxColwidth = String.valueOf(_intTSQLMaxColWidth);
			mPreferences.put("TSQLMaxColWidth", strMaxColwidth);
		}

		// get refresh rate
		String strRefreshRate = mPreferences.get("RefreshRate");
		if (strRefreshRate.length() > 0) {
			_intRefreshRate = Integer.parseInt(strRefreshRate);
		} else {
			strRefreshRate = String.valueOf(_intRefreshRate);
			mPreferences.put("RefreshRate", strRefreshRate);
		}

		// get cantconnect warn
		String strCantConnect = mPreferences.get("CantConnectWarn");
		if (strCantConnect.length() > 0) {
			_intCantConnectWarn = Integer.parseInt(strCantConnect);
		} else {
			strCantConnect = String.valueOf(_intCantConnectWarn);
			mPreferences.put("CantConnectWarn", strCantConnect);
		}

		// get the encryption level
		String strEncryption = mPreferences.get("Encryption Level");
		if (strEncryption.length() > 0) {
			setEncryptionLevel(Integer.parseInt(strEncryption));
		} else {
			mPreferences
					.put("Encryption Level", String
							.valueOf(getEncryptionLevel()));
		}

		// Get the encryption cipher
		String strCipher = "";
		// The cipher is stored encrypted and kept as an ISO-8859-1 string, which maps each byte to
		// one character so the bytes survive the round trip. An empty stored value yields an empty
		// cipher. If decryption fails, the inherited cipher is kept.
		try {
			String strTmpCipher = mPreferences.get("Cipher");
			if (strTmpCipher.length() == 0) {
				strCipher = strTmpCipher;
			} else {
				strCipher = new String(Security.Decrypt(strEncryptionCipher,
						strTmpCipher.getBytes("ISO-8859-1"), EncryptionLevel.TripleDesBit168));
			}

		} catch (Exception ex) {
			strCipher = getCipher();
		}
		setCipher(strCipher);
		// The cipher is encrypted again and written back, so a cipher that was missing or failed
		// to decrypt is stored in encrypted form from now on.
		try {
			mPreferences.put("Cipher", new String(Security.Encrypt(
					strEncryptionCipher, strCipher.getBytes(), EncryptionLevel.TripleDesBit168), "ISO-8859-1"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The stored encryption level and cipher read above, and the identifier list set earlier,
		// can overwrite the demo settings. Calling setConnectionType again with demo puts back the
		// demo identifier, RC2Bit40 and the empty cipher.
		if (getConnectionType() == ConnectionType.demo) {
			if (!strConnectionType.equals("")) {
				if (strConnectionType.equals("direct")) {
					setConnectionType(ConnectionType.direct);
				}

				if (strConnectionType.equals("indirect")) {
					setConnectionType(ConnectionType.indirect);
				}

				if (strConnectionType.equals("demo")) {
					setConnectionType(ConnectionType.demo);
				}
			} else {
				// no stored connection type: fall back to demo
				setConnectionType(ConnectionType.demo);
			}

		}

		// Get Last known notifications settings
		String strNotifications = mPreferences.get("Notifications");
		// Expects three "1"/"0" flags joined by "~", such as "0~1~1". A value that splits into any
		// other number of parts is ignored, and the current flags are kept.
		if (strNotifications.length() > 0) {
			
			String[] arrNotifications = null;
			
			arrNotifications = Split.split(strNotifications, "~");
			if(arrNotifications.length == 3)
			{
				setAlertOnInfo(arrNotifications[0].equals("1"));
				setAlertOnWarn(arrNotifications[1].equals("1"));
				setAlertOnError(arrNotifications[2].equals("1"));
			}
			
			
		} else {
			strNotifications = (getAlertOnInfo()?"1":"0") + "~" + (getAlertOnWarn()?"1":"0") + "~" + (getAlertOnError()?"1":"0");
			mPreferences.put("Notifications", strNotifications);
		}

	}

	/**
	 * Joins the entries with "~1~", skipping empty entries and the demo identifier, then stores
	 * and saves. The trailing separator is removed by reversing: "a~1~b~1~" becomes "~1~b~1~a",
	 * the first three characters are deleted, and reversing again gives "a~1~b". This only works
	 * because "~1~" reads the same backwards.
	 */
	private void WriteArrayToFileStore(String Label, String[] ArrayToWrite) { //Helper method for SavePersistentItemsToPIM

		try {
			StringBuffer strStringToWrite = new StringBuffer();

			for (int i = 0; i < ArrayToWrite.length; i++) {
				if (ArrayToWrite[i].equals("") == false
						& ArrayToWrite[i].equals(_DemoServiceIdentifier) == false) {
					strStringToWrite.append(ArrayToWrite[i] + "~1~");
				}
			}

			if (strStringToWrite.reverse().toString().indexOf("~1~") == 0) { //drop the trailing separator
				strStringToWrite = strStringToWrite.delete(0, 3);
			}
			strStringToWrite.reverse();//restore the original order

			mPreferences.put(Label, strStringToWrite.toString());
			mPreferences.save();

		} catch (javax.microedition.rms.RecordStoreException rse) {
			if (DEBUG)
				ErrorRoutine("ApplicationWrapper", "WriteArrayToFileStore",
						rse.getMessage().toString(), MSGBOX_INFORMATION);
		} catch(Exception e){
			EventLogger.logEvent(5520626248649876210L, e.getMessage().getBytes());
		}

	}

	/**
	 * Style 0 shows Message. Style 1 shows Message, Class and Function on separate lines. Style 2
	 * only writes "Message-Class-Function" to the event log. Any other value shows Message like
	 * style 0.
	 */
	public void ErrorRoutine(String Class, String Function, String Message, //Displays a dialog or logs the error, depending on Style
			int Style) {
		switch (Style) {
		case MSGBOX_INFORMATION:
			Dialog(Message);
			break;
		case MSGBOX_CRITICAL:
			Dialog(Message + '\n' + Class + '\n' + Function);
			break;
		case LOG_ERROR:
			EventLogger.logEvent(5520626248649876210L, (Message + "-" + Class + "-" + Function).getBytes());
			break;
		default:
			Dialog(Message);
			break;
		}

	}

	public boolean getConnectiontestedOK() {
		return _ConnectionTestedOK;

	}

	public void setConnectiontestedOK(boolean Tested) {
		_ConnectionTestedOK = Tested;
	}

	public int getMaxEndpoints() {
		return _MaxEndpointsToKeep;
	}

	public void setMaxEndpoints(int value) {
		_MaxEndpointsToKeep = value;
	}

	public int getFontSize() {
		return _fontSize;
	}

	public void setFontSize(int value) {
		_fontSize = value;
	}

	public int getBigFontSize() {
		return _bigFontSize;
		
	}

	public void setBigFontSize(int value)
	{
		_bigFontSize = value;
	}
	
	public int getBackColor() {
		return _backColor;
	}

	public void setBackColor(int value) {
		_backColor = value;
	}

	/**
	 * Command must be between 0 and 99, the bounds of _AsyncIDs.
	 */
	public void setAsyncID(int Command, int State) {
		_AsyncIDs[Command] = State;
	}

	public int getAsyncID(int Command) {
		return _AsyncIDs[Command];

	}

	/**
	 * Stores the message ID that the request returned in data under Command.
	 */
	public void setAsyncID(int Command, BaseData data) {
		setAsyncID(Command, data.getMessageID());
	}

	/**
	 * Sends a start job request (command 23). The data returned is successful when the request
	 * was sent, and carries its message ID; the reply comes back through ProcessAppEvent.
	 */
	public SqlJobActionData StartSqlJob(short user, short device, String serverName, String jobName) {
		return SendSqlJobAction(user, device, serverName, jobName, Action.Start);
	}

	/**
	 * Sends a stop job request (command 24), as StartSqlJob.
	 */
	public SqlJobActionData StopSqlJob(short user, short device, String serverName, String jobName) {
		return SendSqlJobAction(user, device, serverName, jobName, Action.Stop);
	}

	/**
	 * SqlJobAction comes from Application. setSuccessful(true) only runs after it returns a
	 * message ID. When it throws, the exception is kept in the returned data instead of being
	 * raised to the caller.
	 */
	private SqlJobActionData SendSqlJobAction(short user, short device, String serverName, String jobName, int action) {
		SqlJobActionData SJ = new SqlJobActionData();
		try {
			SJ.setMessageID(SqlJobAction(user, device, serverName, jobName, action));
			SJ.setSuccessful(true);
		} catch (Exception e) {
			SJ.setException(e);
		}
		return SJ;
	}

	/**
	 * Sends a start agent request (command 25), as StartSqlJob.
	 */
	public SqlAgentActionData StartSQLAgent(short user, short device, String serverName) {
		return SendSqlAgentAction(user, device, serverName, Action.Start);
	}

	/**
	 * Sends a stop agent request (command 26), as StartSqlJob.
	 */
	public SqlAgentActionData StopSQLAgent(short user, short device, String serverName) {
		return SendSqlAgentAction(user, device, serverName, Action.Stop);
	}

	/**
	 * Works like SendSqlJobAction, with the exception captured in the returned agent data.
	 */
	private SqlAgentActionData SendSqlAgentAction(short user, short device, String serverName, int action) {
		SqlAgentActionData SA = new SqlAgentActionData();
		try {
			SA.setMessageID(SqlAgentAction(user, device, serverName, action));
			SA.setSuccessful(true);
		} catch (Exception e) {
			SA.setException(e);
		}
		return SA;
	}

	/**
	 * Each of these text getters returns the string for its key from BaseScreenResource, so the
	 * wording is kept in the resources and not in this class.
	 */
	public String getTextGeneralLostConnection() {
		return BaseScreenResource.getString(BaseScreenResource.GeneralLostConnection);
	}

	public String getTextGeneralStartJob() {
		return BaseScreenResource.getString(BaseScreenResource.GeneralStartJob);
	}

	public String getTextGeneralStopJob() {
		return BaseScreenResource.getString(BaseScreenResource.GeneralStopJob);
	}

	public String getTextGeneralStartJobFrom() {
		return BaseScreenResource.getString(BaseScreenResource.GeneralStartJobFrom);
	}

	public String getTextGeneralViewHistory() {
		return BaseScreenResource.getString(BaseScreenResource.GeneralViewHistory);
	}

	public String getTextGeneralEnableJob() {
		return BaseScreenResource.getString(BaseScreenResource.GeneralEnableJob);
	}

	public String getTextGeneralDisableJob() {
		return BaseScreenResource.getString(BaseScreenResource.GeneralDisableJob);
	}

	public String getTextFrmAgentJobsStartAgent() {
		return BaseScreenResource.getString(BaseScreenResource.FrmAgentJobsStartAgent);
	}

	/**
	 * Height of the screen in pixels, shared out between a screen's panes.
	 */
	public int getVerticalPixels() {
		return Graphics.getScreenHeight();
	}

	/**
	 * setMonitoredServers sets this to the current time each time the list is replaced.
	 */
	public void setTimeServerListUpdated(long CurrentDateTime) {
		_timeServerListUpdated = CurrentDateTime;
	}

	public long getTimeServerListUpdated() {
		return _timeServerListUpdated;
	}

	public void setServerArrayMayBeOutOfStep(boolean value) {
		_blnServerArrayMayBeOutOfStep = value;
	}

	public boolean getServerArrayMayBeOutOfStep() {
		return _blnServerArrayMayBeOutOfStep;
	}

	public void setLogonScreen(frmLogon value) {
		_LogonScreen = value;
	}

	public frmLogon getLogonScreen() {
		return _LogonScreen;
	}

	public void setSecurityScreen(frmSecurity value) {
		_SecurityScreen = value;
	}

	public frmSecurity getSecurityScreen() {
		return _SecurityScreen;
	}

	public void setActionScreen(frmActions value) {
		_ActionsScreen = value;
	}

	public frmActions getActionsScreen() {
		return _ActionsScreen;
	}

	public void setLicensingScreen(frmLicense value) {
		_LicensingScreen = value;
	}

	public frmLicense getLicensingScreen() {
		return _LicensingScreen;
	}

	public void setHelpScreen(frmHelpViewer value) {
		_HelpScreen = value;
	}

	public frmHelpViewer getHelpScreen() {
		return _HelpScreen;
	}

	public void setHistoryScreen(frmHistory value) {
		_HistoryScreen = value;
	}

	public frmHistory getHistoryScreen() {
		return _HistoryScreen;
	}

	public void setEditJobStepScreen(frmEditJobStep value) {
		_EditJobStepScreen = value;
	}

	public frmEditJobStep getEditJobStepScreen() {
		return _EditJobStepScreen;
	}

	public void setListServerScreen(frmListMonitoredServers value) {
		_ListMonitoredServers = value;
	}

	public frmListMonitoredServers getListServerScreen() {
		return _ListMonitoredServers;
	}

	public void setMainFormScreen(frmEnterprise value) {
		_MainForm = value;
	}

	public frmEnterprise getMainFormScreen() {
		return _MainForm;
	}

	public void setConnectionSettingsScreen(frmConnectionSettings value) {
		_ConnectionSettings = value;
	}

	public frmConnectionSettings getConnectionSettingsScreen() {
		return _ConnectionSettings;
	}

	public void setTaskManagerScreen(frmTaskManager value) {
		_TaskManagerScreen = value;
	}

	public frmTaskManager getTaskManagerScreen() {
		return _TaskManagerScreen;
	}

	public void setSqlProcessScreen(frmProcessList value) {
		_SqlProcessScreen = value;
	}

	public frmProcessList getSqlProcessScreen() {
		return _SqlProcessScreen;
	}

	public void setAddRemoveServerScreen(frmAddRemoveServers value) {
		_AddRemoveServers = value;
	}

	public frmAddRemoveServers getAddRemoveServerScreen() {
		return _AddRemoveServers;
	}

	public void setNotificationScreen(frmSoundsNotifications value) {
		_Notifications = value;
	}

	public frmSoundsNotifications getNotificationScreen() {
		return _Notifications;
	}

	public void setAlertChecker(AlertChecker value) {
		_AlertChecker = value;
	}

	public AlertChecker getAlertChecker() {
		return _AlertChecker;
	}

	public void setTooltip(SqlmmTooltip value) {
		_Tooltip = value;
	}


	/**
	 * Creates the tooltip on first use, so callers never get null from this getter, even if
	 * setTooltip(null) was called earlier.
	 */
	public SqlmmTooltip getTooltip() {


		if (_Tooltip == null) {
			_Tooltip = new SqlmmTooltip();
		}

		return _Tooltip;
	}

	public void setHourglass(SqlmmWaitingScreen value) {
		_Hourglass = value;
	}

	public SqlmmWaitingScreen getHourglass() {
		return _Hourglass;
	}

	public void setDialog(SqlmmDialog value) {
		_Dialog = value;
	}

	public SqlmmDialog getDialog() {
		return _Dialog;
	}

	public frmAbout getAboutScreen() {
		return _AboutScreen;
	}

	public void setAboutScreen(frmAbout value) {
		_AboutScreen = value;
	}

	public frmConfiguration getConfigurationScreen() {
		return _ConfigurationScreen;
	}

	public void setConfigurationScreen(frmConfiguration value) {
		_ConfigurationScreen = value;
	}

	public frmAgentJobs getAgentJobsScreen() {
		return _AgentJobsScreen;
	}

	public void setAgentJobsScreen(frmAgentJobs value) {
		_AgentJobsScreen = value;
	}

	public frmJobStepsHistory getJobStepsHistoryScreen() {
		return _JobStepsHistoryScreen;
	}

	public void setJobStepsHistoryScreen(frmJobStepsHistory value) {
		_JobStepsHistoryScreen = value;
	}

	public frmProcessDetails getProcessDetailsScreen() {
		return _ProcessDetailsScreen;
	}

	public void setProcessDetailsScreen(frmProcessDetails value) {
		_ProcessDetailsScreen = value;
	}

	public frmTaskDetails getTaskDetailsScreen() {
		return _TaskDetailsScreen;
	}

	public void setTaskDetailsScreen(frmTaskDetails value) {
		_TaskDetailsScreen = value;
	}

	public frmEventLogs getEventLogsScreen() {
		return _EventLogsScreen;
	}

	public void setEventLogsScreen(frmEventLogs value) {
		_EventLogsScreen = value;
	}

	public frmAlertWizard getAlertWizardScreen() {
		return _AlertWizardScreen;
	}

	public void setAlertWizardScreen(frmAlertWizard value) {
		_AlertWizardScreen = value;
	}

	public frmDeviceInfo getDeviceInfoScreen() {
		return _DeviceInfoScreen;
	}

	public void setDeviceInfoScreen(frmDeviceInfo value) {
		_DeviceInfoScreen = value;
	}

	/**
	 * Puts placeholder entries in front of the monitored servers. With true and servers {s1, s2}
	 * the result is {"{Select a server...}", "{All Servers}", s1, s2}. With false it is {"{All
	 * Servers}", s1, s2}. If the monitored list is null, the exception is swallowed and null is
	 * returned.
	 */
	public String[] getMonitoredAllServers(boolean blnSelectAServer) {
		String[] Servers = null;

		try {
			String[] tmpServers = getMonitoredServers();
			int intServerOffset = 0;

			intServerOffset = (blnSelectAServer) ? 2 : 1;

			Servers = new String[tmpServers.length + intServerOffset];
			System.arraycopy(tmpServers, 0, Servers, intServerOffset,
					tmpServers.length);
			Servers[0] = (blnSelectAServer) ? "{Select a server...}"
					: "{All Servers}";
			if (blnSelectAServer)
				Servers[1] = "{All Servers}";

		} catch (Exception e) {
		}

		return Servers;

	}

	/**
	 * Same as the false case of the overload: "{All Servers}" followed by the servers, or null
	 * when no list is set.
	 */
	public String[] getMonitoredAllServers() {
		String[] Servers = null;

		try {
			String[] tmpServers = getMonitoredServers();
			Servers = new String[tmpServers.length + 1];
			System.arraycopy(tmpServers, 0, Servers, 1, tmpServers.length);
			Servers[0] = "{All Servers}";

		} catch (Exception e) {
		}

		return Servers;
	}

	/**
	 * Pops the dialog on the UI thread and waits until it is done. setDialog(null) runs inside the
	 * runnable, so the field is only cleared once the pop has happened.
	 */
	public void RemoveDialog() {

		if (getDialog() != null) {

			try {
				UiApplication.getUiApplication().invokeAndWait(new Runnable() {

					public void run() {
						UiApplication.getUiApplication().popScreen(getDialog());
						setDialog(null);
					}
				});

			} catch (Exception e) {
				System.out.println(e.toString());
			}

		}
	}

	/**
	 * The alert checker is stopped before the settings are written, and the settings are written
	 * before the inherited shutdown runs.
	 */
	public void dispose() {
		if (getAlertChecker() != null)
			getAlertChecker().dispose();

		SavePersistentItemsToPIM();

		super.finalize();
		super.dispose();
	}

	/**
	 * Uses a default dialog height of 180.
	 */
	public void Dialog(String Message) {

		Dialog(Message, 180);
	}

	public String getLogicalInstance() {
		return _LogicalInstance;
	}

	/**
	 * Any existing dialog is popped first, then a new one is built and pushed later on the UI
	 * thread. The runnable reads getDialog() when it runs, so a dialog created in between is the
	 * one pushed. The isDisplayed check keeps the same screen from being pushed twice.
	 */
	public void Dialog(String Message, int intHeight) {
		if (_Dialog != null)
			RemoveDialog();

		_Dialog = new SqlmmDialog(Message, this, intHeight);

		try {
			UiApplication.getUiApplication().invokeLater(new Runnable() {

				public void run() {

					if (getDialog().isDisplayed() == false) {
						UiApplication.getUiApplication().pushScreen(getDialog());
					}
				}
			});

		} catch (Exception e) {

			System.out.println(e.toString());
		}
	}

	/**
	 * Builds the name from the device owner's mail address, or a fixed fallback name when that
	 * address cannot be read or is empty. The month, hour, minute and second follow the address
	 * without padding, and the month is 0-based. For example "abcdefghij" in March at 9:05:07
	 * gives "abcdefgh" + "2" + "9" + "5" + "7" = "abcdefgh2957".
	 */
	private String GenerateDemoUser() {

		// owner's e-mail address (first 8 characters when long enough)
		// followed by the current month, hour, minute and second
		EventLogger.logEvent(5520626248649876210L, "GenerateDemoUser".getBytes());

		String strOwnerName = null;
		

		try {
			strOwnerName = Session.getDefaultInstance()
					.getServiceConfiguration().getEmailAddress().toString();
		} catch (Exception e) {
			strOwnerName = "BBDemoUser";
		}

		if (strOwnerName.equals(""))
			strOwnerName = "BBDemoUser";

		EventLogger.logEvent(5520626248649876210L, ("Owner-" + strOwnerName)
				.getBytes());

		String Generated = null;

		// Spaces are left out of the length test, so truncation happens only when there are at
		// least 8 non-space characters. The substring still keeps any spaces among the first 8
		// characters: "ab cd ef gh" has 8 non-space characters and becomes "ab cd ef".
		int intSpacesInName = CharCount(strOwnerName, " ", false);

		if (strOwnerName.length() - intSpacesInName >= 8) {
			Generated = strOwnerName.substring(0, 8)
					+ Calendar.getInstance().get(Calendar.MONTH)
					+ Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
					+ Calendar.getInstance().get(Calendar.MINUTE)
					+ Calendar.getInstance().get(Calendar.SECOND);
		} else {
			Generated = strOwnerName + Calendar.getInstance().get(Calendar.MONTH)
					+ Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
					+ Calendar.getInstance().get(Calendar.MINUTE)
					+ Calendar.getInstance().get(Calendar.SECOND);
		}

		if (Generated == null)
			return "BBDemoUser";
		if (Generated.equals(""))
			return "BBDemoUser";

		return Generated;
	}

	/**
	 * Counts matches of Chars starting at every position, so overlapping matches all count: "aaa"
	 * holds "aa" twice. Matching ignores case when CaseSensitive is false. An empty input, or a
	 * Chars longer than the input, gives 0.
	 */
	protected int CharCount(String OrigString, String Chars,
			boolean CaseSensitive) {
		int lLen = 0;
		int lCharLen = 0;
		int lAns = 0;
		int lCtr = 0;
		int lEndOfLoop = 0;

		String sInput = OrigString;

		if (sInput.equals(""))
			return 0;

		lLen = sInput.length();
		lCharLen = Chars.length();
		lEndOfLoop = lLen - lCharLen + 1;
		for (lCtr = 0; lCtr < lEndOfLoop; lCtr++) {
			if (sInput.regionMatches(!CaseSensitive, lCtr, Chars, 0, lCharLen))
				lAns++;
		}

		return lAns;
	}

	public void setProxySelected(boolean value) {
		_blnProxySelected = value;
	}

	public boolean getProxySelected() {
		return _blnProxySelected;
	}

	public void setHttpSelected(boolean value) {
		_blnHttpSelected = value;
	}

	public boolean getHttpSelected() {
		return _blnHttpSelected;
	}

	public int getProtocol() {
		return _Protocol;
	}

	public void setProtocol(int value) {
		_Protocol = value;

	}

	public String getProxyEndpoint() {
		return _proxyEndpoint;
	}

	public void setProxyEndpoint(String value) {

		_proxyEndpoint = value;

	}

	public int getServerPort() {
		
		return _ServerPort;
	}

	/**
	 * Accepts 1 to 65535. Any other value shows an alert and leaves the port unchanged.
	 */
	public void setServerPort(int value) {
		if (value > 0 & value < 65536) {
			_ServerPort = value;

		} else {
			Dialog.alert("You must enter a port number between 1 and 65536!");
		}
	}

	/**
	 * In demo mode a missing demo name is generated here, but it is only written to the store when
	 * SavePersistentItemsToPIM runs.
	 */
	public String getUserName() {
		if (_ConnectionType == ConnectionType.demo) {
			if (_demoUserName.length() == 0)
				_demoUserName = GenerateDemoUser();

			return _demoUserName;

		} else {
			return _username;
		}

	}

	public void setUserName(String value) {
		_username = value;
	}

	public void setLastSuccesfulRefresh(long lngLastRefresh) {
		_timeLastSuccessfulRefresh = lngLastRefresh;

	}

	public long getLastSuccesfulRefresh() {
		return _timeLastSuccessfulRefresh;
	}

	public String getPassword() {
		return _password;
	}

	public void setPassword(String value) {

		_password = value;
	}

	public String getImei() {

		return _imei;

	}

	public void setImei(String value) {
		_imei = value;
	}

	public int getVersion() {
		return _version;

	}

	/**
	 * Joins the first two dot-separated parts and parses them as one integer: "4.2.1" gives 42 and
	 * "10.3" gives 103. A string with no dot is parsed whole. Integer.parseInt throws on
	 * non-numeric parts.
	 */
	public void setVersion(String value) {
		if (value.indexOf(".") > 0) {
			String[] arrVer = Split.split(value, ".");
			String Ver = ""; // major and minor parts joined


			for (int i = 0; i < 2; i++) {
				Ver += arrVer[i];
			}

			_version = Integer.parseInt(Ver);


		} else {
			_version = Integer.parseInt(value);
		}
	}

	public void setRefreshRate(int value) {
		_intRefreshRate = value;
	}

	public int getRefreshRate() {
		return _intRefreshRate;
	}

	public void setTSQLMaxColWidth(int value) {
		_intTSQLMaxColWidth = value;
	}

	public int getTSQLMaxColWidth() {
		return _intTSQLMaxColWidth;
	}

	public void setCantConnectWarn(int value) {
		_intCantConnectWarn = value;
	}

	public int getCantConnectWarn() {
		return _intCantConnectWarn;
	}

	public boolean getIsConnected() {
		return _blnIsConnected;
	}

	public void setIsConnected(boolean value) {
		_blnIsConnected = value;
	}

	public Preferences getPreferences() {
		return mPreferences;
	}

	public void setPreferences(Preferences value) {
		mPreferences = value;
	}

	public boolean getDeviceSide() {
		return _blnDeviceSide;
	}

	/**
	 * Keeps the inherited suffix string in step with the flag.
	 */
	public void setDeviceSide(boolean value) {
		_blnDeviceSide = value;
		_strDeviceSide = (_blnDeviceSide) ? ";deviceside=true"
				: ";deviceside=false";
	}

	public int getDialogResult() {
		return _dialogresult;
	}

	public void setDialogResult(int value) {
		_dialogresult = value;
	}

	/**
	 * Replaces the redirector list, just as setRedirectors does. The String overload below sets a
	 * different field.
	 */
	public void setRedirectorAddress(String[] value) {
		_Redirectors = value;
	}

	public String getRedirectorAddress() {
		return _RedirectorAddress;
	}

	public void setRedirectorAddress(String value) {
		_RedirectorAddress = value;
	}

	public String getRedirectorPort() {
		return _RedirectorPort;
	}

	public void setRedirectorPort(String value) {

		_RedirectorPort = value;

	}

	/**
	 * For example "db1" with port 1433 gives "db1:1433". An empty address gives "".
	 */
	public String getServerAddress() {
		if (_ServerAddress.equals("") == false & _ServerPort != 0) {
			return _ServerAddress + ":" + Integer.toString(_ServerPort);
		}
		return "";
	}

	/**
	 * Rejects a value that starts with a colon. "db1:1433" sets the address to "db1" and the port
	 * to 1433. The port skips the range check in setServerPort, and a non-numeric port throws
	 * NumberFormatException.
	 */
	public void setServerAddress(String value) throws Exception {
		if (value.indexOf(":") == 0)
			throw new Exception("The address must be in the format 'server:port'");

		String[] arrServerEndPoint = Split.split(value, ":");
		_ServerAddress = arrServerEndPoint[0];
		_ServerPort = Integer.parseInt(arrServerEndPoint[1]);
	}

	/**
	 * Keeps the list in most-recently-used order. Adding "d" to {a, b, c} gives {d, a, b, c}.
	 * Adding "c" instead moves it to the front and shifts the earlier entries back, giving {c, a,
	 * b}.
	 */
	public void addDirectEndpoint(String strNewEndpoint) {

		String[] CurrentDirectEndpoints = getDirectEndPoints();
		String[] NewDirectEndpoints = null;

		if (CurrentDirectEndpoints == null) {
			NewDirectEndpoints = new String[] { strNewEndpoint };
			setDirectEndpoints(NewDirectEndpoints);
		} else {
			// Check if current endpoints array already contains new endpoint
			int _intArrayPosition = ArrayUtilities.IsInArray(strNewEndpoint,
					CurrentDirectEndpoints);
			if (_intArrayPosition == -1) {
				NewDirectEndpoints = new String[CurrentDirectEndpoints.length + 1];
				NewDirectEndpoints[0] = strNewEndpoint;

				for (int i = 1; i < NewDirectEndpoints.length; i++) {
					NewDirectEndpoints[i] = CurrentDirectEndpoints[i - 1];
				}

				setDirectEndpoints(NewDirectEndpoints);
			} else {
				String[] tmpEndpoints = new String[CurrentDirectEndpoints.length];
				tmpEndpoints[0] = CurrentDirectEndpoints[_intArrayPosition];

				for (int i = 0; i < _intArrayPosition; i++) {
					tmpEndpoints[i + 1] = CurrentDirectEndpoints[i];
				}

				for (int i = _intArrayPosition + 1; i < CurrentDirectEndpoints.length; i++) {
					tmpEndpoints[i] = CurrentDirectEndpoints[i];
				}

				setDirectEndpoints(tmpEndpoints);

			}

		}
	}

	public void setDirectEndpoints(String[] value) {
		_DirectEndpoints = value;
	}

	public String[] getDirectEndPoints() {
		return _DirectEndpoints;
	}

	/**
	 * Throws if the direct endpoint list is null or empty.
	 */
	public String getFirstDirectEndPoint() {

		return _DirectEndpoints[0];

	}

	public void setRedirectors(String[] value) {

		_Redirectors = value;

	}

	public String[] getRedirectors() {
		return _Redirectors;
	}

	/**
	 * Writes each setting under the key getStoredEntries reads it from, then saves both stores.
	 * Failures on single keys or on saving are printed or ignored, so the method always runs to
	 * the end.
	 */
	public synchronized void SavePersistentItemsToPIM() { // writes the
															// settings to the
															// preference store

		WriteArrayToFileStore("Direct Endpoints", getDirectEndPoints());
		WriteArrayToFileStore("Service Identifiers", getServiceIdentifiers());

		// The demo name is always written, including one that getUserName generated after startup.
		mPreferences.put("Demo User", _demoUserName);
		mPreferences.put("DeviceSide", _blnDeviceSide?"True":"False");
		mPreferences.put("Protocol",
				(_Protocol == Protocol.Http) ? "Http" : "Tcp");

		String strConnectionType = "";

		if (_ConnectionType == ConnectionType.direct) {
			strConnectionType = "direct";
		}

		if (_ConnectionType == ConnectionType.indirect) {
			strConnectionType = "indirect";
		}

		if (_ConnectionType == ConnectionType.demo) {
			strConnectionType = "demo";
		}

		mPreferences.put("Connection Type", strConnectionType);

		if (getSaveUserOnDevice() && (!_username.equals(_demoUserName))) {
			mPreferences.put("User Name", _username);
		}

		mPreferences.put("RefreshRate", String.valueOf(_intRefreshRate));
		mPreferences.put("CantConnectWarn", String.valueOf(_intCantConnectWarn));
		mPreferences.put("TSQLMaxColWidth", String.valueOf(_intTSQLMaxColWidth));

		String strGraphType = "";

		// Inverse of the mapping in getStoredEntries. Any value other than 0, 1 or 2 stores an
		// empty string, which getStoredEntries ignores on the next start.
		if (_intHistoryScreenGraphType == 1) {
			strGraphType = "bar";
		}

		if (_intHistoryScreenGraphType == 0) {
			strGraphType = "line";
		}

		if (_intHistoryScreenGraphType == 2) {
			strGraphType = "pie";
		}

		mPreferences.put("History Graph Type", strGraphType);

		if (getEncryptionLevel() != EncryptionLevel.RC2Bit40) {
			mPreferences.put("Encryption Level", String
					.valueOf(getEncryptionLevel()));
		}

		try {
			String strTmpCipher = getCipher();
			// An empty cipher, such as the one demo mode sets, leaves the stored cipher as it was,
			// unless the level is None.
			if (strTmpCipher.length() > 0 | getEncryptionLevel() == EncryptionLevel.None) {
				mPreferences.put("Cipher", new String(Security.Encrypt(
						strEncryptionCipher, getCipher().getBytes(),
						EncryptionLevel.TripleDesBit168), "ISO-8859-1"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		String strNotifications = (getAlertOnInfo()?"1":"0") + "~" + (getAlertOnWarn()?"1":"0") + "~" + (getAlertOnError()?"1":"0");
		mPreferences.put("Notifications", strNotifications);
		
		
		try {
		mPreferences
				.put("Notifications", strNotifications);
		} catch(Exception ex){
			ex.printStackTrace();
		}

		// Direct connections store 0, matching the index getStoredEntries restores for them.
		int intLastEndpointIndx = super.getActiveEndPointIndex();

		// direct connections always store the first endpoint
		if (_ConnectionType == ConnectionType.direct)
			intLastEndpointIndx = 0;
		
		try{
		mPreferences.put("LastActiveEndpoint", String.valueOf(intLastEndpointIndx));
		} catch(Exception e){
		}

		


		try {
			mPreferences.save();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} catch(Exception e){
		}
		
		// mTemplates is null when the "Templates" store failed to open. The general catch then
		// absorbs the resulting exception.
		try{
		mTemplates.save();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} catch(Exception e){
		}

	}

	/**
	 * Uses the same most-recently-used reordering as addDirectEndpoint. setServiceIdentifiers then
	 * makes the front entry the active identifier.
	 */
	public void addServiceIdentifier(String strNewIdentifier) {
		String[] CurrentIdentifiers = getServiceIdentifiers();
		String[] NewIdentifiers = null;

		int _intArrayPosition = ArrayUtilities.IsInArray(strNewIdentifier,
				CurrentIdentifiers);
		if (_intArrayPosition == -1) {
			NewIdentifiers = new String[CurrentIdentifiers.length + 1];
			NewIdentifiers[0] = strNewIdentifier;

			for (int i = 1; i < NewIdentifiers.length; i++) {
				NewIdentifiers[i] = CurrentIdentifiers[i - 1];
			}

			setServiceIdentifiers(NewIdentifiers);
		} else {
			String[] tmpIdentifiers = new String[CurrentIdentifiers.length];
			tmpIdentifiers[0] = CurrentIdentifiers[_intArrayPosition];

			for (int i = 0; i < _intArrayPosition; i++) {
				tmpIdentifiers[i + 1] = CurrentIdentifiers[i];
			}

			for (int i = _intArrayPosition + 1; i < CurrentIdentifiers.length; i++) {
				tmpIdentifiers[i] = CurrentIdentifiers[i];
			}

			setServiceIdentifiers(tmpIdentifiers);

		}
	}

	/**
	 * Throws if the identifier list is null or empty.
	 */
	public String getFirstServiceIdentifier() {
		return _ServiceIdentifiers[0];
	}

	public void setServiceIdentifier(String value) {
		_ServiceIdentifier = value;
	}

	public String[] getServiceIdentifiers() {
		return _ServiceIdentifiers;
	}

	/**
	 * A null or empty array leaves the active identifier unchanged but still replaces the list.
	 */
	public void setServiceIdentifiers(String[] value) {

		if (value != null && value.length >= 1)
			setServiceIdentifier(value[0]);

		_ServiceIdentifiers = value;
	}

	public String[] getMonitoredServers() {

		return _MonitoredServers;
	}

	/**
	 * Copies the entries before the first null: {s1, s2, null} gives {s1, s2}. {s1, s2} with no
	 * null is copied whole. An empty array or {null} gives a zero-length array, and null stays
	 * null. The update time is set in every case.
	 */
	public void setMonitoredServers(String[] value) {
		String[] tmpMonitoredServers = null;

		int intNullPos = 0;

		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				if (value[i] == null) {
					intNullPos = i;
					break;
				} else if (i == value.length - 1) {
					intNullPos = value.length;
				}
			}

			tmpMonitoredServers = new String[intNullPos];
			for (int i = 0; i < intNullPos; i++) {
				tmpMonitoredServers[i] = value[i];
			}
		}

		_MonitoredServers = tmpMonitoredServers;

		setTimeServerListUpdated(new Date().getTime());

	}

	public String getProductName() {
		return _ProductName;
	}

	public void setProductName(String value) {
		_ProductName = value;
	}

	public int getFailedLogonAttempts() {
		return _FailedLogonAttempts;
	}

	public void setFailedLogonAttempts(int value) {
		_FailedLogonAttempts = value;
	}

	public int getMaxFailedLogonAttempts() {
		return _MaxFailedLogonAttempts;
	}

	public void setMaxFailedLogonAttempts(int value) {
		_MaxFailedLogonAttempts = value;
	}

	public short getDeviceID() {

		return _DeviceID;
	}

	public void setDeviceID(short value) {

		_DeviceID = value;
	}

	public boolean getSaveUserOnDevice() {

		return _blnSaveUserOnDevice;
	}

	public void setSaveUserOnDevice(boolean value) {

		_blnSaveUserOnDevice = value;
	}

	public int getUserId() {
		return _UserID;
	}

	public void setUserID(int value) {
		_UserID = value;
	}

	public boolean getUserLoggedOn() {

		return _blnUserLoggedOn;
	}

	public void setUserLoggedOn(boolean value) {

		_blnUserLoggedOn = value;
	}

	/**
	 * Only demo mode changes the identifier, encryption level and cipher. Switching to direct or
	 * indirect leaves the values demo mode set until they are changed again.
	 */
	public void setConnectionType(int value) {

		_ConnectionType = value;

		if (_ConnectionType == ConnectionType.demo) {
			setServiceIdentifier(_DemoServiceIdentifier);
			setEncryptionLevel(EncryptionLevel.RC2Bit40);
			setCipher("");
		}

	}

	public int getConnectionType() {

		return _ConnectionType;
	}

	/**
	 * Does nothing while a waiting screen exists. The field is set before the push, and the call
	 * waits until the screen is on the UI stack.
	 */
	public void HourglassShow(int intCommand, String strMessage) {
		try {
			if (getHourglass() != null)
				return;

			_Hourglass = new SqlmmWaitingScreen(this, intCommand, strMessage);

			UiApplication.getUiApplication().invokeAndWait(new Runnable() {

				public void run() {
					UiApplication.getUiApplication().pushScreen(_Hourglass);
				}
			});

		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Pops and disposes the screen only if it is displayed, but always clears the field, so the
	 * next HourglassShow can create a new one.
	 */
	public void HourglassRemove() {

		try {
			if (getHourglass() != null) {

				UiApplication.getUiApplication().invokeAndWait(new Runnable() {

					public void run() {

						if (getHourglass() != null
								& getHourglass().isDisplayed()) {
							UiApplication.getUiApplication().popScreen(
									getHourglass());

							getHourglass().dispose();
						}

						setHourglass(null);
					}

				});

			}
		} catch (Exception e) {
			System.out.println(e.getMessage().toString());
		}

	}

	public void setAlertListScreen(frmAlertList AlertList) {
		_AlertListScreen = AlertList;
	}

	public frmAlertList getAlertListScreen() {
		return _AlertListScreen;
	}

	public void setAlertSettingsScreen(frmAlertSettings AlertSettings) {
		_AlertSettingsScreen = AlertSettings;
	}

	public frmAlertSettings getAlertSettingsScreen() {

		return _AlertSettingsScreen;
	}

	public void setServerOverviewScreen(frmServerOverview value) {
		_ServerOverviewScreen = value;
	}

	public frmServerOverview getServerOverviewScreen() {
		return _ServerOverviewScreen;
	}

	public void setGeneralSettingsScreen(frmGeneralSettings GeneralSettings) {
		_GeneralSettingsScreen = GeneralSettings;
	}

	public frmGeneralSettings getGeneralSettingsScreen() {
		return _GeneralSettingsScreen;
	}
	
	/**
	 * The three alert flags are loaded and stored together under "Notifications".
	 */
	public boolean getAlertOnInfo() {
		return blnAlertOnInfo;
	}

	public void setAlertOnInfo(boolean blnAlertOnInfo) {
		this.blnAlertOnInfo = blnAlertOnInfo;
	}

	public boolean getAlertOnWarn() {
		return blnAlertOnWarn;
	}

	public void setAlertOnWarn(boolean blnAlertOnWarn) {
		this.blnAlertOnWarn = blnAlertOnWarn;
	}

	public boolean getAlertOnError() {
		return blnAlertOnError;
	}

	public void setAlertOnError(boolean blnAlertOnError) {
		this.blnAlertOnError = blnAlertOnError;
	}

}
