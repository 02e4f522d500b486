/*
 * Client-side request layer for a mobile SQL Server monitoring service. Each request method builds
 * a text command with CreateBuffer, hands it to StartSendThread and returns the pool index that
 * identifies the exchange. StartSendThread picks or creates a pooled client (TCPClient when
 * _Protocol is Protocol.Tcp, HttpClient otherwise), tags the slot with a command id and starts the
 * send. Replies arrive through dataReceived into SendComplete, which uses that id to choose the
 * private parser of the same name and then hands the result to the single registered AppListener.
 * Pool edits are serialised by synchronized methods on this instance plus the _AccessingTCPPool
 * flag with wait/notifyAll, and a timer started by TestUser disposes clients that have sat idle
 * past _CleanupInterval.
 */
package ixleria.sqlmobilemanager.net;

import ixleria.sqlmobilemanager.net.data.AlertSetting;
import ixleria.sqlmobilemanager.net.data.AlertWizard;
import ixleria.sqlmobilemanager.net.data.AlertWizardData;
import ixleria.sqlmobilemanager.net.data.ApplyKeyData;
import ixleria.sqlmobilemanager.net.data.BaseData;
import ixleria.sqlmobilemanager.net.data.CallbackData;
import ixleria.sqlmobilemanager.net.data.ChangeRefreshRateData;
import ixleria.sqlmobilemanager.net.data.CounterInformation;
import ixleria.sqlmobilemanager.net.data.CounterSample;
import ixleria.sqlmobilemanager.net.data.DeleteAlertsData;
import ixleria.sqlmobilemanager.net.data.EventLogData;
import ixleria.sqlmobilemanager.net.data.GetAlertSettingsData;
import ixleria.sqlmobilemanager.net.data.GetAlertsData;
import ixleria.sqlmobilemanager.net.data.GetDetailsData;
import ixleria.sqlmobilemanager.net.data.GetLicenseData;
import ixleria.sqlmobilemanager.net.data.GetMoreRowsData;
import ixleria.sqlmobilemanager.net.data.GetNewAlertsData;
import ixleria.sqlmobilemanager.net.data.GetOverviewStatusData;
import ixleria.sqlmobilemanager.net.data.GetServerInformationData;
import ixleria.sqlmobilemanager.net.data.GetSqlJobStepsHistoryData;
import ixleria.sqlmobilemanager.net.data.GetSqlJobsData;
import ixleria.sqlmobilemanager.net.data.GridData;
import ixleria.sqlmobilemanager.net.data.KillSqlProcessData;
import ixleria.sqlmobilemanager.net.data.LicenseBaseData;
import ixleria.sqlmobilemanager.net.data.ListDatabasesData;
import ixleria.sqlmobilemanager.net.data.ListMonitoredServersData;
import ixleria.sqlmobilemanager.net.data.ListServersData;
import ixleria.sqlmobilemanager.net.data.RunSqlData;
import ixleria.sqlmobilemanager.net.data.Sample;
import ixleria.sqlmobilemanager.net.data.Server;
import ixleria.sqlmobilemanager.net.data.ServerActionData;
import ixleria.sqlmobilemanager.net.data.ServerMaintenanceData;
import ixleria.sqlmobilemanager.net.data.ServerOverview;
import ixleria.sqlmobilemanager.net.data.SetAlertSettingsData;
import ixleria.sqlmobilemanager.net.data.SqlAgentActionData;
import ixleria.sqlmobilemanager.net.data.SqlConfigurationData;
import ixleria.sqlmobilemanager.net.data.SqlJobActionData;
import ixleria.sqlmobilemanager.net.data.SqlProcessDetailData;
import ixleria.sqlmobilemanager.net.data.SqlProcessesData;
import ixleria.sqlmobilemanager.net.data.StatisticsDaysData;
import ixleria.sqlmobilemanager.net.data.TaskManagerData;
import ixleria.sqlmobilemanager.net.data.TaskManagerDetailData;
import ixleria.sqlmobilemanager.net.data.TaskManagerKillData;
import ixleria.sqlmobilemanager.net.data.TestConnectionData;
import ixleria.sqlmobilemanager.net.data.TestUserData;
import ixleria.sqlmobilemanager.net.data.WizardInformationData;
import ixleria.sqlmobilemanager.net.enums.Action;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.CommandAction;
import ixleria.sqlmobilemanager.net.enums.ConnectionType;
import ixleria.sqlmobilemanager.net.enums.EncryptionLevel;
import ixleria.sqlmobilemanager.net.enums.Protocol;
import ixleria.sqlmobilemanager.net.enums.ReturnCode;
import ixleria.sqlmobilemanager.net.enums.ServiceControllerStatus;
import ixleria.sqlmobilemanager.net.events.AppEvent;
import ixleria.sqlmobilemanager.net.events.AppListener;
import ixleria.sqlmobilemanager.net.events.ReturnDataEvent;
import ixleria.sqlmobilemanager.net.events.ReturnDataListener;
import ixleria.sqlmobilemanager.utilities.BitArray;
import ixleria.sqlmobilemanager.utilities.BitConverter;
import ixleria.sqlmobilemanager.utilities.FormatString;
import ixleria.sqlmobilemanager.utilities.Split;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Application implements ReturnDataListener
{
	// connection type
	protected int _ConnectionType = ConnectionType.demo;

	// client authentication data
	private String _SourceIdentifier;
	private String _DestinationIdentifier;
	private String _Data;

	// software version
	protected int _version = 24;

	/**
	 * Passed as the first argument of every TransmissionData that StartSendThread builds for a
	 * send.
	 */
	private final int _ResultDataStart = 1;
	/**
	 * Used both as the timer's first delay and its period, and as the idle age after which the
	 * sweep disposes a slot's client.
	 */
	private final long _CleanupInterval = 900000; // 15 minutes in milliseconds = 60000 * 15

	// Command 0
	private final String _TC = "TC";
	// Command 1
	private final String _TU = "TU";
	// Command 2
	private final String _SM = "SM";
	// Command 3
	private final String _LS = "LS";
	// Command 4
	private final String _GL = "GL";
	// Command 5
	private final String _AK = "AK";
	// Command 6
	private final String _LM = "LM";
	// Command 7
	private final String _AS = "AS";
	// Command 8
	private final String _SA = "SA";
	// Command 9
	private final String _AL = "AL";
	// Command 10
	private final String _DA = "DA";
	// Command 11
	private final String _SD = "SD";
	// Command 12
	private final String _SC = "SC";
	// Command 13
	private final String _WI = "WI";
	// Command 14
	private final String _AW = "AW";
	// Command 15
	private final String _SP = "SP";
	// Command 16
	private final String _PD = "PD";
	// Command 17
	private final String _KP = "KP";
	// Command 18
	private final String _LD = "LD";
	// Command 19
	private final String _SQ = "SQ";
	// Command 20
	private final String _GM = "GM";
	// Command 21
	private final String _GJ = "GJ";
	// Command 22
	private final String _JH = "JH";
	// Command 23
	private final String _SJ = "SJ";
	// Command 24
	private final String _TJ = "TJ";
	// Command 25
	private final String _RA = "RA";
	// Command 26
	private final String _TA = "TA";
	// Command 27
	private final String _NA = "NA";
	// Command 28
	private final String _GD = "GD";
	// Command 29
	private final String _AA = "AA";
	// Command 30
	private final String _SI = "SI";
	// Command 31
	private final String _CR = "CR";
	// Command 32
	private final String _EL = "EL";
	// Command 33
	private final String _TM = "TM";
	// Command 34
	private final String _TD = "TD";
	// Command 35
	private final String _TK = "TK";
	// Command 36
	private final String _OS = "OS";

	// The highest version number that should be valid.
	protected final int _MaxVersionNumber = 99;
	protected final String _InvalidVersionNumber = "Invalid version number passed to constructor.";
	protected final String _InvalidEndPoints = "Invalid end points passed to constructor.";
	private final String _InvalidProxyEndPoint = "The proxy server setting is not well formed. Please format as '<ip>:<port>' or '<server name>:<port>'.";
	private final String _UnknownReturnCode = "Unknown return code [{0}]. Please ensure that the client and server are updated to the latest version.";
	private final String _PendingOperation = "There is currently a pending asynchronous operation pending. Either stop the current operation, or use a new instance to request another pending operation.";
	private final String _InvalidArgument = "Invalid argument passed.";
	private final String _PoolDepleted = "The communication pool size has been exceeded. Please ensure that all the active objects are closed properly or increase the pool size.";

	private final String _InvalidMessageID = "The message ID passed is invalid. It does not reflect a valid pooled message queue.";

	private final String _InvalidAction = "Action ({0}) requested is invalid within this context.";

	private final String _LogicalInstanceKey = "logicalcompactdbainstance";

	// the maximum size of the pool
	private int _MaxPoolSize = 10;

	// whether the application has been disposed
	private boolean _Disposed;

	// the TCP pool of tcp clients for seperate requests
	private TCPPool _TcpPool;

	/**
	 * Created anew by each TestUser call and cancelled by dispose; the callback holds this
	 * Application to reach the pool.
	 */
	private Timer _CleanupTimer;
	private TimerCallback _CleanupCallback;

	// a single client request
	protected class TcpPoolItem
	{
		/**
		 * Client is null after DisposePoolItem, and StartSendThread then gives the slot a fresh
		 * client. IsBusy is true from selection in StartSendThread until SendComplete finishes, or
		 * until a failed client creation or BeginSend releases it.
		 */
		public BaseClient Client;
		public boolean IsBusy = false;
		/**
		 * Command id of the request in flight; SendComplete switches on it twice, once to make an
		 * empty result of the right class and once to choose the parser.
		 */
		public int Command;
		/**
		 * System.currentTimeMillis value set when a reply is handled; a newly added slot starts at
		 * 0 but is busy, so the sweep does not look at it.
		 */
		public long LastActive;

		public TcpPoolItem(BaseClient client)
		{
			Client = client;
		}
	}

	/**
	 * Timer task that sweeps the pool. A slot whose client is present, not busy and last active
	 * more than _CleanupInterval ago has its client disposed, leaving the slot empty for reuse.
	 * Errors are printed and swallowed, because an exception escaping a TimerTask's run ends the
	 * Timer's thread and no further sweeps would run.
	 */
	protected static class TimerCallback extends TimerTask
	{
		private final Application application;

		public TimerCallback(Application application)
		{
			this.application = application;
		}

		public void run()
		{
			System.out.println("Cleaning up");
			try
			{
				// Indices stay stable while disposing, because removeItem keeps the slot and only
				// clears its client, so Count does not change inside this loop.
				for (int _Item = 0; _Item < application._TcpPool.Count(); _Item++)
				{
					final TcpPoolItem _TcpPoolItem = application._TcpPool.getItem(_Item);
					// Example: a slot whose reply completed at time T qualifies once more than
					// 900000 ms have passed, so with sweeps every 900000 ms its client is released
					// somewhere between 15 and about 30 minutes after T.
					if (_TcpPoolItem.Client != null && !_TcpPoolItem.IsBusy && System.currentTimeMillis() - _TcpPoolItem.LastActive > application._CleanupInterval)
						try
						{
							// DisposePoolItem is synchronized on the Application, so this timer
							// thread waits while a request or reply is being handled on the same
							// monitor.
							application.DisposePoolItem(_Item);
						}
						catch (CDBAException ex)
						{
							ex.printStackTrace();
						}
				}
			}
			catch (Exception e)
			{
				// Swallow stuff
				e.printStackTrace();
			}
		}
	}

	// public methods
	public Application() throws Exception
	{
		// Only the pool is created here; the cleanup timer starts with TestUser and the listener
		// comes from addAppListener.
		_TcpPool = new TCPPool();
	}

	private Object getLockObject()
	{
		// Returns this instance, which is the same monitor that the synchronized pool methods lock
		// and wait on.
		return this;
	}

	/**
	 * Get a list of SQL Servers. Not all listed servers may be able to be monitored.
	 */
	public int ListServers(short user, short device, boolean allServers) throws CDBAException, InterruptedException
	{
		// Example with user 0 and device 0: the header is "LS24" followed by two NUL characters,
		// and allServers true then adds "1" and a closing NUL.
		StringBuffer _CommandText = CreateBuffer(_LS, user, device);
		_CommandText.append(allServers ? "1" : "0");
		_CommandText.append('\0');

		return StartSendThread(Command.ListServers, _CommandText.toString());
	}

	private ListServersData ListServers(String data)
	{
		final ListServersData _ListServersData = new ListServersData();

		// Skips the return-code character and reads three NUL-separated fields: grid text, then
		// two numbers passed to GridData. The (short) cast of Integer.parseInt wraps large values
		// rather than failing, e.g. 40000 becomes -25536; a reply with too few fields throws, and
		// SendComplete stores that on the result.
		final String[] _Data = Split.split(data.substring(1), '\0');
		_ListServersData.setGridData(new GridData(_Data[0], (short) Integer.parseInt(_Data[1]), (short) Integer.parseInt(_Data[2])));

		return _ListServersData;
	}

	public int ApplyKey(short user, short device, String companyName, String licenseKey) throws CDBAException, InterruptedException
	{
		// Company name and key are joined by one NUL with nothing after the key. The literal 5 is
		// the command id that SendComplete maps to ApplyKeyData and to the ApplyKey parser below.
		StringBuffer _CommandText = CreateBuffer(_AK, user, device);
		_CommandText.append(companyName);
		_CommandText.append('\0');
		_CommandText.append(licenseKey);

		return StartSendThread(5, _CommandText.toString());
	}

	private ApplyKeyData ApplyKey(String data) throws CDBAException
	{
		ApplyKeyData _ApplyKeyData = new ApplyKeyData();
		final String[] _Data = Split.split(data.substring(1), '\0');

		// a return code of 9 means that the license was invalid
		final int _ReturnCode = GetReturnCode(data);
		_ApplyKeyData.setIsLicenseValid((_ReturnCode != 9));

		if (!_ApplyKeyData.getIsLicenseValid())
		{
			// On an invalid key the whole payload after the return code becomes the exception
			// message; the fields split above are not used in this branch.
			_ApplyKeyData.setException(new Exception(data.substring(1)));
		}
		else
		{
			// PopulateLicenseData fills and returns the object it was given, so the cast back to
			// ApplyKeyData always holds.
			_ApplyKeyData = (ApplyKeyData) PopulateLicenseData(_Data, _ApplyKeyData);
		}

		return _ApplyKeyData;
	}

	public int AlertWizard(short user, short device, AlertWizard[] alertWizards) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_AW, user, device);

		AlertWizard _AlertWiz = null;

		// Each entry starts with character 11, then the server name, a NUL and the wizard flag
		// from String.valueOf(boolean), i.e. lowercase "true" or "false", unlike the
		// "True"/"False" that SetAlertSettings sends. An empty array sends the header alone.
		for (int intAlertWizCtr = 0; intAlertWizCtr < alertWizards.length; intAlertWizCtr++)
		{
			_CommandText.append((char) 11);
			_AlertWiz = alertWizards[intAlertWizCtr];
			_CommandText.append(_AlertWiz.getServerName());
			_CommandText.append('\0');
			_CommandText.append(String.valueOf(_AlertWiz.getWizardDriven()));
		}
		return StartSendThread(Command.AlertWizard, _CommandText.toString());
	}

	private AlertWizardData AlertWizard(String data)
	{
		// The reply carries nothing to parse; whether the request worked is set afterwards by
		// SendComplete from the return code through setSuccessful.
		return new AlertWizardData();
	}

	public int WizardInformation(short user, short device) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_WI, user, device);
		return StartSendThread(Command.WizardInformation, _CommandText.toString());
	}

	private WizardInformationData WizardInformation(String data)
	{
		WizardInformationData _WizardInformationData = new WizardInformationData();
		String[] _Data = Split.split(data.substring(1), '\0');
		// Short.parseShort throws for values outside -32768 to 32767, whereas the parsers that use
		// (short) Integer.parseInt wrap such values instead.
		_WizardInformationData.setGridData(new GridData(_Data[0], Short.parseShort(_Data[1]), Short.parseShort(_Data[2])));
		return _WizardInformationData;
	}

	public int ChangeRefreshRate(short user, short device, int refreshRate) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		_CommandText = CreateBuffer(_CR, user, device);
		// The rate is sent as decimal text with nothing after it; the reply, like AlertWizard's,
		// has no payload.
		_CommandText.append(String.valueOf(refreshRate));

		return StartSendThread(Command.ChangeRefreshRate, _CommandText.toString());
	}

	private ChangeRefreshRateData ChangeRefreshRate(String data)
	{
		return new ChangeRefreshRateData();
	}

	// exposed methods

	public void ClearTCPPool()
	{
		// Forgets every slot by dropping the array and setting Count to 0, without calling Stop or
		// Dispose on the clients. Any message ID issued earlier is then rejected by Stop, because
		// it is no longer below Count.
		if (_TcpPool == null)
			return;

		if (_TcpPool.Count() > 0)
		{
			_TcpPool.ClearPool();
		}
	}

	public void finalize()
	{
		// Disposes every slot in turn; because removeItem leaves the slot in place, Count and the
		// remaining indices do not shift while the loop runs.
		for (int i = 0; i < _TcpPool.Count(); i++)
		{
			try
			{
				DisposePoolItem(i);
			}
			catch (CDBAException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public void dispose()
	{
		// Only stops the cleanup timer; pooled clients, their slots and the registered listener
		// stay as they are.
		if (_CleanupTimer != null)
		{
			_CleanupTimer.cancel();
			_CleanupTimer = null;
		}
		if (_CleanupCallback != null)
		{
			_CleanupCallback = null;
		}
	}

	/**
	 * Follows the same pool-flag protocol as StartSendThread: wait on this monitor while
	 * _AccessingTCPPool is set, take the flag, and in finally clear it and call notifyAll so
	 * waiting threads wake.
	 */
	private synchronized void DisposePoolItem(int item) throws CDBAException
	{
		try
		{
			if (_AccessingTCPPool)
			{
				try
				{
					wait();
				}
				catch (InterruptedException ex1)
				{
					ex1.printStackTrace();
				}
			}
			// After taking the flag, the client is stopped, then disposed, then detached with
			// removeItem. An out-of-range index makes Stop throw CDBAException before anything is
			// disposed, and the finally block still clears the flag.
			_AccessingTCPPool = true;

			// force any active clients off
			Stop(item);

			// Dispose of client
			TcpPoolItem _TcpPoolItem = _TcpPool.getItem(item);
			// A slot emptied by an earlier disposal has no client, so Dispose is skipped and
			// removeItem just reapplies the empty state.
			if (_TcpPoolItem.Client != null)
			{
				_TcpPoolItem.Client.Dispose(true);
			}
			// dereference client
			_TcpPool.removeItem(item);
		}
		finally
		{
			_AccessingTCPPool = false;
			notifyAll();
		}
	}

	public synchronized void Stop(int messageID) throws CDBAException
	{
		// Valid message IDs are 0 to Count minus 1; a slot whose client was already disposed
		// passes this check and is simply left alone.
		if (messageID < 0 || messageID >= _TcpPool.Count())
			throw new CDBAException(CDBAException.Other, "Invalid message id");

		TcpPoolItem _TcpPoolItem = _TcpPool.getItem(messageID);
		if (_TcpPoolItem.Client != null)
			_TcpPoolItem.Client.Stop();
	}

	public String getDeviceSideString()
	{
		// Returns _strDeviceSide, which starts as ";deviceside=false"; nothing in this class
		// assigns it afterwards.
		return _strDeviceSide;
	}

	protected int getActiveEndPointIndex()
	{
		return _ActiveEndPointIndex;
	}

	protected void setActiveEndPointIndex(int value)
	{
		_ActiveEndPointIndex = value;
	}

	public void setConnectedEndPoint(String value)
	{
		_ConnectedEndpoint = value;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array are seen through
	 * getEndPoints.
	 */
	public void setEndpoints(String[] value)
	{
		_EndPoints = value;
	}

	public String[] getEndPoints()
	{
		return _EndPoints;
	}

	public String getConnectedEndPoint()
	{
		return _ConnectedEndpoint;
	}

	/**
	 * the encryption level used for encrypted messages
	 */
	public int getEncryptionLevel()
	{
		// Read each time a request is sent, because StartSendThread passes _Level into
		// TransmissionData; a change affects only requests started after it.
		return _Level;
	}

	public void setEncryptionLevel(int value)
	{
		_Level = value;
	}

	/**
	 * the encryption cipher used for seeding encrypted messages
	 */
	public String getCipher()
	{
		// Like the level, read when each request is sent and passed into TransmissionData, so
		// changing it does not touch requests already started.
		return _Cipher;
	}

	public void setCipher(String value)
	{
		_Cipher = value;
	}

	/**
	 * Header layout: command code, version as decimal text, then user and device, each as the
	 * single string from GetUnicodeByte. The ints are cast to short, so values above 32767 wrap.
	 * Example: ("TC", 0, 0) gives "TC24" followed by two NULs; a null string appended later by a
	 * caller is written as the text "null".
	 */
	private StringBuffer CreateBuffer(String command, int user, int device)
	{
		StringBuffer _CommandText = new StringBuffer(command);
		_CommandText.append(_version);
		_CommandText.append(GetUnicodeByte((short) user));
		_CommandText.append(GetUnicodeByte((short) device));

		return _CommandText;
	}

	// Returns return code if valid, otherwise throws exception
	private int GetReturnCode(String result) throws CDBAException
	{
		// The code is the numeric value of the first character, e.g. a reply starting with U+0005
		// yields 5; an empty reply makes charAt throw StringIndexOutOfBoundsException.
		int _ReturnCode = result.charAt(0);
		// Checked in order: unknown codes, then version mismatch, then unknown command. The last
		// two carry the rest of the reply as their message. Every other code, including error
		// codes such as 3 or 9, is returned for the caller to interpret.
		if (!ReturnCode.isValid(_ReturnCode))
		{
			throw new CDBAException(CDBAException.UnknownReturnCode);
		}
		else if (_ReturnCode == ReturnCode.VersionIncompatible)
		{
			throw new CDBAException(CDBAException.IncompatableVersionNumber, result.substring(1));
		}
		else if (_ReturnCode == ReturnCode.UnknownCommand)
		{
			throw new CDBAException(CDBAException.UnknownCommand, result.substring(1));
		}

		return _ReturnCode;
	}

	// public methods used to initiate requests

	public TestConnectionData TestConnection(String data)
	{
		// Public parser for a reply with no payload; success is set by SendComplete from the
		// return code.
		return new TestConnectionData();
	}

	/**
	 * Test the connection to the CompactDBA Server.
	 */
	public int TestConnection() throws CDBAException, InterruptedException
	{
		// Sent before any user is known, so user and device are both 0, which CreateBuffer writes
		// as two NUL characters.
		StringBuffer _CommandText = CreateBuffer(_TC, 0, 0);
		return StartSendThread(Command.TestConnection, _CommandText.toString());
	}

	/**
	 * Verify a user on the server side; the reply carries the user-id, device-id and servers.
	 */
	public int TestUser(final String user, final String password, final boolean isPdaPasswordSet, final boolean isPdaPasswordStrong, final int pdaPasswordPeriod,
			final boolean isSimPasswordProtected, final boolean isBlueToothDiscoverable, final boolean isBeamReceivingOn, final String deviceImeiNumber, final String deviceImsiNumber,
			final String deviceSerialNumber, final String deviceServiceProvider, final String devicePhoneNumber, final boolean isEmulator) throws CDBAException, InterruptedException
	{
		// initialize the cleanup timer
		_CleanupTimer = new Timer();
		// Each call replaces the Timer and callback held in these fields. The first sweep runs one
		// full interval after this call and then every interval.
		_CleanupCallback = new TimerCallback(this);
		_CleanupTimer.scheduleAtFixedRate(_CleanupCallback, _CleanupInterval, _CleanupInterval);

		StringBuffer _CommandText = null;
		String ErrorMessage = "";

		// Fourteen fields follow the header, separated by NUL with none after the last: user and
		// password, the device security flags as "1"/"0", the password period as decimal text,
		// five device identifiers and the emulator flag.
		_CommandText = CreateBuffer(_TU, 0, 0);
		_CommandText.append(user);
		_CommandText.append('\0');
		_CommandText.append(password);
		_CommandText.append('\0');
		_CommandText.append(isPdaPasswordSet ? "1" : "0");
		_CommandText.append('\0');
		_CommandText.append(isPdaPasswordStrong ? "1" : "0");
		_CommandText.append('\0');
		_CommandText.append(new Integer(pdaPasswordPeriod).toString());
		_CommandText.append('\0');
		_CommandText.append(isSimPasswordProtected ? "1" : "0");
		_CommandText.append('\0');
		_CommandText.append(isBlueToothDiscoverable ? "1" : "0");
		_CommandText.append('\0');
		_CommandText.append(isBeamReceivingOn ? "1" : "0");
		_CommandText.append('\0');
		_CommandText.append(deviceImeiNumber);
		_CommandText.append('\0');
		_CommandText.append(deviceImsiNumber);
		_CommandText.append('\0');
		_CommandText.append(deviceSerialNumber);
		_CommandText.append('\0');
		_CommandText.append(deviceServiceProvider);
		_CommandText.append('\0');
		_CommandText.append(devicePhoneNumber);
		_CommandText.append('\0');
		_CommandText.append(isEmulator ? "1" : "0");

		// Literal 1 is the command id that SendComplete matches with case 1 to parse the reply
		// through TestUser(String).
		return StartSendThread(1, _CommandText.toString());

	}

	public int TaskManager(short user, short device, String serverName, boolean activeProcessesOnly) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		_CommandText = CreateBuffer(_TM, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		// activeProcessesOnly is sent as "1" or "0" after the server name and a NUL.
		_CommandText.append(activeProcessesOnly ? "1" : "0");

		return StartSendThread(Command.TaskManager, _CommandText.toString());
	}

	private TaskManagerData TaskManager(String data) throws CDBAException
	{
		TaskManagerData _TaskManagerData = null;

		_TaskManagerData = new TaskManagerData();
		// Only ReturnCode.InvalidServer marks the server offline. Any other code that
		// GetReturnCode accepts leads to parsing six fields: process count, CPU percentage,
		// committed bytes, then grid text and its two numbers.
		_TaskManagerData.setIsServerOnline(GetReturnCode(data) != ReturnCode.InvalidServer);

		if (_TaskManagerData.getIsServerOnline())
		{
			String[] _Data = Split.split(data.substring(1), '\0');

			_TaskManagerData.setNumberOfProcesses(Integer.parseInt(_Data[0]));
			_TaskManagerData.setCpuPercentage(Integer.parseInt(_Data[1]));
			_TaskManagerData.setCommittedBytes(Integer.parseInt(_Data[2]));
			_TaskManagerData.setGridData(new GridData(_Data[3], (short) Integer.parseInt(_Data[4]), (short) Integer.parseInt(_Data[5])));
		}
		return _TaskManagerData;
	}

	public int TaskManagerKill(short user, short device, String serverName, int processID, String processName) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		_CommandText = CreateBuffer(_TK, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		// processID goes in through append(int), i.e. as decimal text, between two NUL separators.
		_CommandText.append(processID);
		_CommandText.append('\0');
		_CommandText.append(processName);

		return StartSendThread(Command.TaskManagerKill, _CommandText.toString());
	}

	private TaskManagerKillData TaskManagerKill(String data) throws CDBAException
	{
		TaskManagerKillData _TaskManagerKillData = new TaskManagerKillData();

		_TaskManagerKillData.setIsServerOnline(GetReturnCode(data) != ReturnCode.InvalidServer);

		if (_TaskManagerKillData.getIsServerOnline())
		{
			String[] _Data = Split.split(data.substring(1), '\0');
			// The process counts as killed only when the first field is exactly "1"; "0", "true"
			// or anything else reads as not killed.
			_TaskManagerKillData.setIsProcessKilled(_Data[0].equals("1"));
		}
		return _TaskManagerKillData;
	}

	public int TaskManagerDetail(short user, short device, String serverName, int processID, String processName) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		_CommandText = CreateBuffer(_TD, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		_CommandText.append(processID);
		_CommandText.append('\0');
		_CommandText.append(processName);

		return StartSendThread(Command.TaskManagerDetail, _CommandText.toString());
	}

	private TaskManagerDetailData TaskManagerDetail(String data) throws CDBAException
	{
		TaskManagerDetailData _TaskManagerDetailData = new TaskManagerDetailData();

		_TaskManagerDetailData.setIsServerOnline(GetReturnCode(data) != ReturnCode.InvalidServer);

		if (_TaskManagerDetailData.getIsServerOnline())
		{
			String[] _Data = Split.split(data.substring(1), '\0');

			// When the process does not exist, only Exists is set and all detail fields keep their
			// defaults.
			_TaskManagerDetailData.setExists(_Data[0].equals("1"));

			if (_TaskManagerDetailData.getExists())
			{
				_TaskManagerDetailData.setState(Integer.parseInt(_Data[1]));
				_TaskManagerDetailData.setPriority(Integer.parseInt(_Data[2]));

				// A missing or non-numeric start time falls back to 0 ticks instead of failing the
				// reply, because the catch takes any Exception, index errors included; the date 0
				// gives depends on FormatString.getDateTime.
				long lngStartTicks = 0;
				try
				{
					lngStartTicks = Long.parseLong(_Data[3]);
				}
				catch (Exception e)
				{
				}

				Date dteStartTime = FormatString.getDateTime(lngStartTicks);

				// The Date is wrapped in a Calendar from Calendar.getInstance, so it carries the
				// device's default time zone and locale.
				Calendar cal = Calendar.getInstance();
				cal.setTime(dteStartTime);
				_TaskManagerDetailData.setStartTime(cal);

				// Fields 4 to 6 are time spans parsed by FormatString.getTimeSpan, fields 7 to 10
				// are ints, and fields 11 to 13 are longs for the I/O counts.
				_TaskManagerDetailData.setUserProcessorTime(FormatString.getTimeSpan(_Data[4]));
				_TaskManagerDetailData.setPrivilegedProcessorTime(FormatString.getTimeSpan(_Data[5]));
				_TaskManagerDetailData.setTotalProcessorTime(FormatString.getTimeSpan(_Data[6]));

				_TaskManagerDetailData.setCpuPercentage(Integer.parseInt(_Data[7]));
				_TaskManagerDetailData.setCommittedBytes(Integer.parseInt(_Data[8]));
				_TaskManagerDetailData.setPeakCommittedBytes(Integer.parseInt(_Data[9]));
				_TaskManagerDetailData.setPrivateBytes(Integer.parseInt(_Data[10]));

				_TaskManagerDetailData.setIoReads(Long.parseLong(_Data[11]));
				_TaskManagerDetailData.setIoWrites(Long.parseLong(_Data[12]));
				_TaskManagerDetailData.setIo(Long.parseLong(_Data[13]));
			}
		}
		return _TaskManagerDetailData;
	}

	/**
	 * The caller chooses the command id. SendComplete parses both 4 and 44 with
	 * GetLicense(String), and the AppEvent carries the id, so a listener can tell which request a
	 * license reply answers.
	 */
	public int GetLicense(short user, short device, int intCommand) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_GL, user, device);

		return StartSendThread(intCommand, _CommandText.toString());
	}

	public int GetLicense(short user, short device) throws CDBAException, InterruptedException
	{
		return GetLicense(user, device, 4);
	}

	private GetLicenseData GetLicense(String data)
	{
		GetLicenseData _GetLicenseData = new GetLicenseData();
		// The return code was already checked by SendComplete before this runs, so the first seven
		// NUL-separated fields go straight to PopulateLicenseData.
		String[] _Data = Split.split(data.substring(1), '\0');
		_GetLicenseData = (GetLicenseData) PopulateLicenseData(_Data, _GetLicenseData);

		return _GetLicenseData;
	}

	/**
	 * Field order: server count, monitored server count, expiry text, company name, licence key,
	 * days until expiry, and a site-licence flag that is true only for the number 1. Indices start
	 * at 0 because callers split the payload after the return code.
	 */
	private LicenseBaseData PopulateLicenseData(String[] data, LicenseBaseData licenseBaseData)
	{
		licenseBaseData.setNumberOfServers(Integer.parseInt(data[0]));
		licenseBaseData.setNumberOfMonitoredServers(Integer.parseInt(data[1]));
		licenseBaseData.setExpires(data[2]);
		licenseBaseData.setCompanyName(data[3]);
		licenseBaseData.setLicenseKey(data[4]);
		licenseBaseData.setNumberOfDaysLicenseExpires(Integer.parseInt(data[5]));
		licenseBaseData.setSiteLicense(Integer.parseInt(data[6]) == 1);

		return licenseBaseData;
	}

	/**
	 * The parameter named Command hides the Command class inside this method. SendComplete parses
	 * the ids ListDatabases and ListDatabasesForActions the same way, so either can be passed to
	 * tag the reply.
	 */
	public int ListDatabases(short user, short device, String serverName, int Command) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_LD, user, device);
		_CommandText.append(serverName);

		return StartSendThread(Command, _CommandText.toString());
	}

	private ListDatabasesData ListDatabases(String data) throws CDBAException
	{
		ListDatabasesData _ListDatabasesData = new ListDatabasesData();
		// NoSqlServerAvailable leaves the database list unset; otherwise every NUL-separated field
		// after the return code is one database name.
		_ListDatabasesData.setIsNonSqlServer(GetReturnCode(data) == ReturnCode.NoSqlServerAvailable);

		if (!_ListDatabasesData.getIsNonSqlServer())
			_ListDatabasesData.setDatabases(Split.split(data.substring(1), '\0'));

		return _ListDatabasesData;
	}

	public int ListMonitoredServers(short user, short device) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_LM, user, device);
		return StartSendThread(Command.ListMonitoredServers, _CommandText.toString());
	}

	private ListMonitoredServersData ListMonitoredServers(String data)
	{
		ListMonitoredServersData _ListMonitoredServersData = new ListMonitoredServersData();

		String[] _Data = Split.split(data.substring(1), '\0');
		_ListMonitoredServersData.setGridData(new GridData(_Data[0], Short.parseShort(_Data[1]), Short.parseShort(_Data[2])));

		return _ListMonitoredServersData;
	}

	/**
	 * Turns a short into one character for the request header. If every byte is zero, the result
	 * is a single NUL. Otherwise the two bytes are swapped and decoded as big-endian UTF-16
	 * without a byte-order mark, so when BitConverter gives the low byte first, the character's
	 * code equals the id, e.g. 300 becomes U+012C. If the encoding is unsupported, the result
	 * stays empty.
	 */
	private String GetUnicodeByte(short id)
	{
		String returnval = "";

		boolean blnAllNull = true;
		BitConverter bc = new BitConverter(2);

		byte[] _Bytes = bc.getBytes(id);
		for (int i = 0; i < _Bytes.length; i++)
			if (_Bytes[i] != 0)
				blnAllNull = false;
		if (blnAllNull)
			returnval = new String("\0");
		else
		{
			// need to rewrite the byte array in big endian format.
			if (_Bytes.length == 2)
			{
				byte temp;
				temp = _Bytes[0];
				_Bytes[0] = _Bytes[1];
				_Bytes[1] = temp;
			}
			try
			{
				returnval = new String(_Bytes, "UnicodeBigUnmarked");
			}
			catch (UnsupportedEncodingException e)
			{
			}
		}
		return returnval;
	}

	private String GetChar(short user)
	{
		String returnval = "";

		boolean blnAllNull = true;
		BitConverter bc = new BitConverter(2);

		byte[] _User = bc.getBytes(user);
		for (int i = 0; i < _User.length; i++)
			if (_User[i] != 0)
				blnAllNull = false;
		if (blnAllNull)
			returnval = new String("\0");
		else
		{
			// need to rewrite the byte array in big endian format.
			if (_User.length == 2)
			{
				byte temp;
				temp = _User[0];
				_User[0] = _User[1];
				_User[1] = temp;
			}
			returnval = new String("\u0135");
		}
		return returnval;
	}

	private String GetString(short user)
	{
		String returnval = "";

		boolean blnAllNull = true;
		BitConverter bc = new BitConverter(1);
		byte[] _User = bc.getBytes(user);
		for (int i = 0; i < _User.length; i++)
			if (_User[i] != 0)
				blnAllNull = false;
		if (blnAllNull)
			returnval = "\0";
		else
			returnval = new String(_User);
		return returnval;
	}

	// Command 29
	public int GetNewAlerts(short user, short device) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		_CommandText = CreateBuffer(_AA, user, device);
		// The header already holds the device character; the same character is appended once more
		// as the whole payload.
		_CommandText.append(GetUnicodeByte(device));

		return StartSendThread(Command.GetNewAlerts, _CommandText.toString());
	}

	private GetNewAlertsData GetNewAlerts(String data) throws CDBAException
	{
		GetNewAlertsData _GetNewAlertsData = new GetNewAlertsData();

		// check the return code

		int _ReturnCode = GetReturnCode(data);

		// 3=invaliduserid
		_GetNewAlertsData.setIsValidUser((_ReturnCode != 3));
		// Codes 11 and 12 raise the destroy flags, 13 marks the device invalid and 14 marks access
		// denied; these flags are set before the payload is looked at.
		_GetNewAlertsData.setDestroyCdbaAccess((_ReturnCode == 11));
		_GetNewAlertsData.setDestroyPda((_ReturnCode == 12));
		_GetNewAlertsData.setIsValidDevice((_ReturnCode != 13));
		_GetNewAlertsData.setIsAccessDenied((_ReturnCode == 14));

		String[] _Data = Split.split(data.substring(1), '\0');
		// Only a payload with at least two fields is parsed. Its fields in order are alert count,
		// description, server name, severity and the time alerted as a long.
		if ((_Data != null) && (_Data.length > 1))
		{
			_GetNewAlertsData.setNumberOfAlerts(Integer.parseInt(_Data[0]));
			_GetNewAlertsData.setDescription(_Data[1]);
			_GetNewAlertsData.setServerName(_Data[2]);

			_GetNewAlertsData.setSeverity(Integer.parseInt(_Data[3]));
			_GetNewAlertsData.setTimeAlerted(Long.parseLong(_Data[4]));
		}
		return _GetNewAlertsData;
	}

	/**
	 * Array-backed list of slots that grows by exactly one element per Add and never shrinks.
	 * Removal only empties a slot, so an index names the same slot until ClearPool. Each Add after
	 * the first copies the whole array.
	 */
	private class TCPPool
	{
		private TcpPoolItem[] TCPPool;
		int _count = 0;

		public TCPPool()
		{

		}

		private void CreateArray(int size)
		{
			TCPPool = new TcpPoolItem[size];
		}

		public int Count()
		{
			return _count;
		}

		/**
		 * Copies into a new array one element longer; Add then writes the new item at index
		 * _count, which equals the old length because the array length always matches _count.
		 */
		private void GrowArray(TcpPoolItem[] tmp)
		{
			TCPPool = new TcpPoolItem[tmp.length + 1];
			System.arraycopy(tmp, 0, TCPPool, 0, tmp.length);
		}

		public void ClearPool()
		{
			TCPPool = null;
			_count = 0;
		}

		public void Add(TcpPoolItem item)
		{
			// When _count is 0 a fresh one-element array is made, which also covers the array
			// having been set to null by ClearPool.
			if (_count == 0)
			{
				TCPPool = new TcpPoolItem[1];
				TCPPool[0] = item;
			}
			else
			{
				GrowArray(TCPPool);
				TCPPool[_count] = item;
			}
			_count++;
		}

		public TcpPoolItem getItem(int Index)
		{
			return TCPPool[Index];
		}

		public void setItem(TcpPoolItem value, int Index)
		{
			TCPPool[Index] = value;
		}

		public void removeItem(int Index)
		{
			// the slot stays in the pool and is reused with a new client later
			TCPPool[Index].Client = null;
			// A removed slot gets Integer.MAX_VALUE as LastActive; the sweep skips it anyway
			// because its client is null.
			TCPPool[Index].LastActive = Integer.MAX_VALUE;
		}
	}

	/**
	 * Any value other than Protocol.Tcp makes StartSendThread create HttpClient instances for new
	 * or emptied slots.
	 */
	protected int _Protocol = Protocol.Http;
	protected String _strDeviceSide = ";deviceside=false";
	/**
	 * Set while a thread edits the pool inside the synchronized methods; other threads call wait()
	 * on this monitor while it is set and are woken by notifyAll when it is cleared.
	 */
	protected boolean _AccessingTCPPool = false;

	/**
	 * Chooses a slot in three passes: an idle slot that still has a client, then an idle slot
	 * whose client was disposed, which gets a new client, and finally a new slot appended to the
	 * pool. Example: with slot 0 busy and slot 1 idle but emptied, slot 1 gets a new client and 1
	 * is returned as the message ID.
	 */
	private synchronized int StartSendThread(int command, String commandText) throws CDBAException, InterruptedException
	{
		// commandText - tells us what to send
		// command - tells which result type to build on reply

		TcpPoolItem _TcpPoolItem = null;
		int _MessageID = 0;

		// see if any tcp connections already exist
		// if they are currently in use, then create a new one

		try
		{
			if (_AccessingTCPPool)
			{
				try
				{
					System.out.println("Waiting to access pool");
					// essentially already locked lets wait until we get the signal
					// to wake up
					wait();
				}
				catch (InterruptedException ex)
				{
					ex.printStackTrace();
				}
			}

			_AccessingTCPPool = true;

			System.out.println("Threads in the pool: " + _TcpPool.Count());

			// First pass: reuse an idle slot with a live client; break leaves _MessageID on the
			// chosen index.
			for (_MessageID = 0; _MessageID < _TcpPool.Count(); _MessageID++)
				if (!_TcpPool.getItem(_MessageID).IsBusy && _TcpPool.getItem(_MessageID).Client != null)
				{
					_TcpPoolItem = _TcpPool.getItem(_MessageID);
					_TcpPoolItem.IsBusy = true;
					break;
				}

			// Passes two and three run only when no idle slot had a client. A new slot is appended
			// only when every existing slot is busy, and the pool-depleted error is thrown once
			// that would exceed _MaxPoolSize.
			if (_TcpPoolItem == null) // no available connections, then create a new one
			{
				// See if there is a wrapper around any of the previous Tcp connection objects
				_MessageID = 0;
				// Second pass: a slot emptied by DisposePoolItem or the cleanup sweep gets a new
				// client and keeps its index, so the pool does not grow.
				while (_MessageID < _TcpPool.Count())
				{
					if (!_TcpPool.getItem(_MessageID).IsBusy && _TcpPool.getItem(_MessageID).Client == null)
					{
						_TcpPoolItem = _TcpPool.getItem(_MessageID);
						_TcpPoolItem.IsBusy = true;

						if (_Protocol == Protocol.Tcp)
						{
							try
							{
								// If the TCP client cannot be created, the slot is released again
								// and the error is rethrown as a CDBAException; the slot stays
								// empty for a later attempt.
								_TcpPoolItem.Client = new TCPClient(this);
								_TcpPoolItem.Client.addDataListener(this);

							}
							catch (IOException ex)
							{
								ex.printStackTrace();
								_TcpPoolItem.IsBusy = false;
								throw new CDBAException(CDBAException.Other, ex.getMessage());
							}
						}
						else
						{
							_TcpPoolItem.Client = new HttpClient(this);
							_TcpPoolItem.Client.addDataListener(this);
						}
						break;
					}
					else
					{
						_MessageID++;
						continue;
					}
				}

				// Ok if there was no wrapper, create a completely new tcp connection object
				if (_TcpPoolItem == null)
				{
					// throw an exception if the pool is overloaded
					if (_TcpPool.Count() == _MaxPoolSize)
						throw new CDBAException(CDBAException.CummunicationPoolDepleted, _PoolDepleted);

					// Create the pool item and the transmission client
					if (_Protocol == Protocol.Tcp)
					{
						try
						{
							_TcpPoolItem = new TcpPoolItem(new TCPClient(this));
							_TcpPoolItem.Client.addDataListener(this);
						}
						catch (IOException ex)
						{
							ex.printStackTrace();
							throw new CDBAException(CDBAException.Other, ex.getMessage());
						}
						catch (Exception e)
						{
							e.printStackTrace();
							throw new CDBAException(CDBAException.Other, e.getMessage());
						}
					}
					else
					{
						_TcpPoolItem = new TcpPoolItem(new HttpClient(this));
						_TcpPoolItem.Client.addDataListener(this);
					}

					// A pool of 3 slots grows to 4 here and this request gets message ID 3, the
					// last index.
					_TcpPoolItem.IsBusy = true;
					// add it to the pool
					_TcpPool.Add(_TcpPoolItem);

					_MessageID = _TcpPool.Count() - 1;
				}
			}

			// The command id is stored on the slot so SendComplete can choose the result type;
			// setItem writes the same reference back into its index.
			_TcpPoolItem.Command = command;

			_TcpPool.setItem(_TcpPoolItem, _MessageID);
		}
		finally
		{
			// The flag is cleared even when a pass throws, so threads waiting for the pool are
			// woken either way.
			_AccessingTCPPool = false;
			System.out.println("Releasing pool for other threads.");
			notifyAll();
		}

		// set the client state
		_TcpPoolItem.Client.setState(new TransmissionData(_ResultDataStart, "", _ServiceIdentifier, commandText, _Level, _Cipher), _MessageID);

		// start the request
		try
		{
			// State is set and BeginSend called after the pool flag is released but still inside
			// this synchronized method. The returned index is the value that SendComplete later
			// sets on the result with setMessageID.
			_TcpPoolItem.Client.BeginSend();

			// let the caller know what message pool object this is for
			return _MessageID;
		}
		catch (Exception ex)
		{
			// Any failure to start the send is rethrown as code 0, and the slot is freed again.
			_TcpPoolItem.IsBusy = false;
			throw new CDBAException(CDBAException.Other, ex.getMessage());
		}
	}

	// Command 1
	public synchronized TestUserData TestUser(String data)
	{
		// If GetReturnCode rejects the reply, the stack trace is printed and an empty TestUserData
		// is returned with no exception set on it.
		TestUserData _TestData = new TestUserData();
		boolean _IsValidUser = true;
		// test the return code for a valid result
		int _ReturnCode = 0;
		try
		{
			_ReturnCode = GetReturnCode(data);
			_IsValidUser = (_ReturnCode != 3 && _ReturnCode != 11 && _ReturnCode != 12);
		}
		catch (CDBAException e)
		{
			e.printStackTrace();
			return _TestData;
		}

		// 3, 11 and 12 mark an invalid user
		_TestData.setIsValidUser(_IsValidUser);
		// 5=licenserenewaldue
		_TestData.setIsLicenseRenewalDue((_ReturnCode == 5));
		// 6=license expired
		_TestData.setIsLicenseExpired((_ReturnCode == 6));
		_TestData.setDestroyCdbaAccess((_ReturnCode == 11));
		_TestData.setDestroyPda((_ReturnCode == 12));

		// if user information is found to be valid, then user data is fully parsed, otherwise the failed attempt counts are
		if (_TestData.getIsValidUser() && !_TestData.getDestroyPda() && !_TestData.getDestroyCdbaAccess())
		{
			if (!_TestData.getDestroyPda() && !_TestData.getDestroyCdbaAccess())
			{
				// Unlike most replies, these fields are separated by character 11, and the fourth
				// field holds the server names separated by NUL. Example: fields "5", "2", "1" and
				// "A", NUL, "B" give user 5, device 2, save-name true and servers A and B.
				String[] _Data = Split.split(data.substring(1), (char) 11);

				_TestData.setUserID(Short.parseShort(_Data[0]));
				_TestData.setDeviceID(Short.parseShort(_Data[1]));
				_TestData.setSaveUserNameOnDevice(_Data[2].equals("1"));
				_TestData.setServers(Split.split(_Data[3], '\0'));
			}
		}
		else
		{
			// Code 3 reaches this branch and reads the failed and maximum failed attempt counts;
			// codes 11 and 12 skip all parsing.
			if (!_TestData.getDestroyPda() && !_TestData.getDestroyCdbaAccess())
			{

				String[] _Data = Split.split(data.substring(1), (char) 11);

				_TestData.setFailedAttempts((short) Integer.parseInt(_Data[0]));
				_TestData.setMaximumFailedAttempts((short) Integer.parseInt(_Data[1]));
			}
		}

		return _TestData;
	}

	// Command 2
	/**
	 * 0x000B separates servers.
	 */
	public int ServerMaintenance(short user, short device, Server[] servers) throws CDBAException, InterruptedException, Exception
	{
		// A null or empty array is rejected before anything is sent. Each server is introduced by
		// character 11 and its four fields each end with NUL: monitor flag "1"/"0", name, SQL user
		// and SQL password.
		if (servers == null || servers.length == 0)
			throw new Exception(_InvalidArgument);

		StringBuffer _CommandText = CreateBuffer(_SM, user, device);

		Server _Server = null;

		for (int i = 0; i < servers.length; i++)
		{
			_Server = servers[i];
			_CommandText.append((char) 11);
			_CommandText.append(_Server.getMonitor() ? "1" : "0");
			_CommandText.append('\0');
			_CommandText.append(_Server.getName());
			_CommandText.append('\0');
			_CommandText.append(_Server.getSqlUser());
			_CommandText.append('\0');
			_CommandText.append(_Server.getSqlPassword());
			_CommandText.append('\0');
		}

		return StartSendThread(Command.ServerMaintenance, _CommandText.toString());
	}

	private ServerMaintenanceData ServerMaintenance(String data) throws CDBAException
	{
		ServerMaintenanceData _ServerMaintenanceData = new ServerMaintenanceData();
		int _ReturnCode = GetReturnCode(data);

		// 8=maximumsqlserversexceeded
		// 7=invalidsqlserver
		_ServerMaintenanceData.setIsNumberOfServersExceeded((_ReturnCode == 8));
		// Code 8 counts both as too many servers and as an invalid server; in either case the
		// payload text becomes the exception message.
		_ServerMaintenanceData.setIsValidServer((_ReturnCode != 7 && _ReturnCode != 8));

		if (_ServerMaintenanceData.getIsNumberOfServersExceeded() || !_ServerMaintenanceData.getIsValidServer())
			_ServerMaintenanceData.setException(new Exception(data.substring(1)));

		return _ServerMaintenanceData;
	}

	// Command 36
	public int GetOverviewStatus(short user, short device, String serverName, boolean refreshAllServers) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		_CommandText = CreateBuffer(_OS, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		_CommandText.append(refreshAllServers ? "1" : "0");

		return StartSendThread(Command.GetOverviewStatus, _CommandText.toString());
	}

	public GetOverviewStatusData GetOverviewStatus(String data)
	{
		GetOverviewStatusData _GetOverviewStatusData = new GetOverviewStatusData();

		// A reply holding only the return code yields an empty list. Otherwise each record,
		// separated by character 11, has five NUL fields: server, group, indicator, problem count
		// and status text.
		if (data.length() > 1)
		{
			String[] _Records = Split.split(data.substring(1), (char) 11);
			for (int i = 0; i < _Records.length; i++)
			{
				String[] _Data = Split.split(_Records[i], '\0');
				ServerOverview _ServerOverview = new ServerOverview();
				_ServerOverview.setServerName(_Data[0]);
				_ServerOverview.setGroupName(_Data[1]);
				_ServerOverview.setIndicator(Short.parseShort(_Data[2]));
				_ServerOverview.setNumberOfProblems(Integer.parseInt(_Data[3]));
				_ServerOverview.setStatus(_Data[4]);
				_GetOverviewStatusData.addServer(_ServerOverview);
			}
		}

		return _GetOverviewStatusData;
	}

	// Command 10
	public int DeleteAlerts(short user, short device) throws CDBAException, InterruptedException
	{
		// The shorter overloads here and below send an empty server name in the server field.
		return DeleteAlerts(user, device, "");
	}

	public int DeleteAlerts(short user, short device, String serverName) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_DA, user, device);
		_CommandText.append(serverName);
		return StartSendThread(Command.DeleteAlerts, _CommandText.toString());
	}

	private DeleteAlertsData DeleteAlerts(String data)
	{
		return new DeleteAlertsData();
	}

	// Command 9
	public int GetAlerts(short user, short device, Date fromDate, short numberOfAlerts) throws CDBAException, InterruptedException
	{
		return GetAlerts(user, device, "", fromDate, numberOfAlerts);
	}

	public int GetAlerts(short user, short device, String serverName, Date fromDate, short numberOfAlerts) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_AL, user, device);
		// fromDate is sent as ticks from FormatString.getTicksFromDate, followed by the alert
		// count and the server name, all separated by NUL.
		_CommandText.append(FormatString.getTicksFromDate(fromDate).toString());
		_CommandText.append('\0');
		_CommandText.append(String.valueOf(numberOfAlerts));
		_CommandText.append('\0');
		_CommandText.append(serverName);

		return StartSendThread(Command.GetAlerts, _CommandText.toString());
	}

	private GetAlertsData GetAlerts(String data)
	{
		GetAlertsData _GetAlertsData = new GetAlertsData();

		// Field 0 is the last record time in ticks, turned back into a date by
		// FormatString.getDateTime; fields 1 to 3 form the grid.
		String[] _Data = Split.split(data.substring(1), '\0');
		_GetAlertsData.setLastRecordTime(FormatString.getDateTime(Long.parseLong(_Data[0])));
		_GetAlertsData.setGridData(new GridData(_Data[1], Short.parseShort(_Data[2]), Short.parseShort(_Data[3])));

		return _GetAlertsData;
	}

	// Command 15
	public int SqlProcesses(short user, short device, int processType, boolean excludeSystemProcesses) throws CDBAException, InterruptedException
	{
		return SqlProcesses(user, device, processType, excludeSystemProcesses, "");
	}

	public int SqlProcesses(short user, short device, int processType, boolean excludeSystemProcesses, String serverName) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_SP, user, device);
		_CommandText.append(String.valueOf(processType));
		_CommandText.append('\0');
		_CommandText.append(excludeSystemProcesses ? "1" : "0");
		_CommandText.append('\0');
		_CommandText.append(serverName);

		return StartSendThread(Command.SqlProcesses, _CommandText.toString());
	}

	private SqlProcessesData SqlProcesses(String data) throws CDBAException
	{
		SqlProcessesData _SqlProcessesData = new SqlProcessesData();
		_SqlProcessesData.setIsNonSqlServer((GetReturnCode(data) == ReturnCode.NoSqlServerAvailable));
		if (!_SqlProcessesData.getIsNonSqlServer())
		{
			String[] _Data = Split.split(data.substring(1), '\0');
			_SqlProcessesData.setGridData(new GridData(_Data[0], Short.parseShort(_Data[1]), Short.parseShort(_Data[2])));
		}
		return _SqlProcessesData;
	}

	// Command 7
	public int GetAlertSettings(short user, short device, String serverName) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_AS, user, device);
		_CommandText.append(serverName);
		return StartSendThread(Command.GetAlertSettings, _CommandText.toString());
	}

	private GetAlertSettingsData GetAlertSettings(String data)
	{
		GetAlertSettingsData _GetAlertSettingsData = new GetAlertSettingsData();

		String[] _Data = Split.split(data.substring(1), '\0');
		// Wizard mode is true only for the exact text "True"; "true" or "1" read as false.
		_GetAlertSettingsData.setWizardDriven(_Data[0].equals("True"));
		_GetAlertSettingsData.setGridData(new GridData(_Data[1], Short.parseShort(_Data[2]), Short.parseShort(_Data[3])));

		return _GetAlertSettingsData;
	}

	// Command 8
	public int SetAlertSettings(short user, short device, String serverName, int alertUpdateAppliesTo, AlertSetting[] alerts) throws Exception
	{

		StringBuffer _CommandText = null;

		// Null or empty alerts are rejected with a plain Exception before the request is built.
		// The alert records follow the server name, each introduced by character 11, with name,
		// "True"/"False" and warning level separated by NUL.
		if ((alerts == null) || (alerts.length == 0))
			throw new Exception("_InvalidArgumentalerts");
		AlertSetting _Alert = null;

		_CommandText = CreateBuffer(_SA, user, device);
		_CommandText.append(String.valueOf(alertUpdateAppliesTo));
		_CommandText.append('\0');
		_CommandText.append(serverName);

		for (int i = 0; i < alerts.length; i++)
		{
			_Alert = alerts[i];
			_CommandText.append((char) 11);
			_CommandText.append(_Alert.getName());
			_CommandText.append('\0');
			_CommandText.append(_Alert.getEnabled() ? "True" : "False");
			_CommandText.append('\0');
			_CommandText.append(String.valueOf(_Alert.getWarningLevel()));
		}

		return StartSendThread(Command.SetAlertSettings, _CommandText.toString());
	}

	private SetAlertSettingsData SetAlertSettings(String data)
	{
		return new SetAlertSettingsData();
	}

	// Command 16
	public int SqlProcessDetail(short user, short device, String serverName, int spid) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_PD, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		_CommandText.append(String.valueOf(spid));
		return StartSendThread(Command.SqlProcessDetail, _CommandText.toString());
	}

	private SqlProcessDetailData SqlProcessDetail(String data) throws CDBAException
	{
		// Bit positions inside the flag byte from field 3: 0 for open transactions, 1 for
		// exclusive table locks, 2 for wait reason; each property is set from BitArray.IsBitClear
		// at its position.
		final int _OpenTransactionsFlag = 0;
		final int _ExclusiveTableLocksFlag = 1;
		final int _WaitReasonFlag = 2;

		SqlProcessDetailData _SqlProcessDetailData = new SqlProcessDetailData();
		_SqlProcessDetailData.setIsNonSqlServer((GetReturnCode(data) == ReturnCode.NoSqlServerAvailable));
		if (!_SqlProcessDetailData.getIsNonSqlServer())
		{
			String[] _Data = Split.split(data.substring(1), '\0');
			_SqlProcessDetailData.setGridData(new GridData(_Data[0], Short.parseShort(_Data[1]), Short.parseShort(_Data[2])));
			// Byte.parseByte accepts only -128 to 127, so the flag field must fit in that range.
			byte _Flag = Byte.parseByte(_Data[3]);
			BitArray _Flags = new BitArray(_Flag);

			// unpack/convert the flag into useful data so the client is not required to work out bitwise flags

			_SqlProcessDetailData.setIsOpenTransaction(_Flags.IsBitClear(_OpenTransactionsFlag));
			_SqlProcessDetailData.setIsExclusiveLock(_Flags.IsBitClear(_ExclusiveTableLocksFlag));
			_SqlProcessDetailData.setIsWaitReason(_Flags.IsBitClear(_WaitReasonFlag));

		}
		return _SqlProcessDetailData;
	}

	// Command 17
	public int KillSqlProcess(short user, short device, String serverName, int spid) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_KP, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		_CommandText.append(String.valueOf(spid));
		return StartSendThread(Command.KillSqlProcess, _CommandText.toString());
	}

	private KillSqlProcessData KillSqlProcess(String data) throws CDBAException
	{
		KillSqlProcessData _KillSqlProcessData = new KillSqlProcessData();
		// Only the NoSqlServerAvailable case is recorded here; whether the kill worked is read
		// from the return code through setSuccessful in SendComplete.
		_KillSqlProcessData.setIsNonSqlServer((GetReturnCode(data) == ReturnCode.NoSqlServerAvailable));
		return _KillSqlProcessData;

	}

	public int GetServerInformation(short user, short device, String serverName, boolean refresh) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		_CommandText = CreateBuffer(_SI, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		_CommandText.append(refresh ? "1" : "0");

		return StartSendThread(Command.GetServerInformation, _CommandText.toString());
	}

	private GetServerInformationData GetServerInformation(String data)
	{
		// Each history character encodes one graph position offset by 50, e.g. byte 57 ('9') gives
		// 7 and byte 50 ('2') gives 0. Exactly nine positions are read, so the history field needs
		// at least nine bytes; getBytes uses the platform default charset.
		int _OffsetByteValue = 50;
		GetServerInformationData _GetServerInformationData = new GetServerInformationData();

		if (data.length() > 1)
		{
			String[] _Records = Split.split(data.substring(1), (char) 11);
			for (int i = 0; i < _Records.length; i++)
			{
				String[] _Data = Split.split(_Records[i], '\0');
				CounterInformation _CounterInformation = new CounterInformation();
				_CounterInformation.setCounterID(Integer.parseInt(_Data[0]));
				_CounterInformation.setValue(Float.parseFloat(_Data[1]));
				_CounterInformation.setAnimation(Integer.parseInt(_Data[2]));

				// the graph history is sent as a string of characters
				byte[] HistBytes = _Data[3].getBytes();

				int[] CounterVals = new int[9];

				// Offset by 50 to map to a valid character value
				for (int j = 0; j < 9; j++)
					CounterVals[j] = ((int) HistBytes[j]) - _OffsetByteValue;

				_CounterInformation.setGraphPositions(CounterVals);

				// Each counter is stored under its counter id as an Integer key.
				_GetServerInformationData.getCounterInformationCollection().put(new Integer(_CounterInformation.getCounterID()), _CounterInformation);
			}
		}
		return _GetServerInformationData;
	}

	// Command 12
	public int SqlConfiguration(short user, short device, String serverName) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_SC, user, device);
		_CommandText.append(serverName);
		return StartSendThread(Command.SqlConfiguration, _CommandText.toString());
	}

	private SqlConfigurationData SqlConfiguration(String data) throws CDBAException
	{
		SqlConfigurationData _SqlConfigurationData = new SqlConfigurationData();
		_SqlConfigurationData.setIsNonSqlServer((GetReturnCode(data) == ReturnCode.NoSqlServerAvailable));
		if (!_SqlConfigurationData.getIsNonSqlServer())
		{
			String[] _Data = Split.split(data.substring(1), '\0');
			// Two grids arrive in one reply, dynamic then fixed configuration, each as grid text
			// plus two numbers, six fields in all.
			_SqlConfigurationData.setDynamicConfigurationData(new GridData(_Data[0], (short) Integer.parseInt(_Data[1]), (short) Integer.parseInt(_Data[2])));
			_SqlConfigurationData.setFixedConfigurationData(new GridData(_Data[3], (short) Integer.parseInt(_Data[4]), (short) Integer.parseInt(_Data[5])));
		}
		return _SqlConfigurationData;
	}

	// command 21
	public int GetSqlJobs(short user, short device, int sqlJobType) throws CDBAException, InterruptedException
	{
		return GetSqlJobs(user, device, sqlJobType, "");
	}

	public int GetSqlJobs(short user, short device, int sqlJobType, String serverName) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_GJ, user, device);
		_CommandText.append(String.valueOf(sqlJobType));
		_CommandText.append('\0');
		_CommandText.append(serverName);
		return StartSendThread(Command.GetSqlJobs, _CommandText.toString());
	}

	private GetSqlJobsData GetSqlJobs(String data) throws CDBAException
	{
		GetSqlJobsData _GetSqlJobsData = new GetSqlJobsData();
		_GetSqlJobsData.setIsNonSqlServer((GetReturnCode(data) == ReturnCode.NoSqlServerAvailable));
		ServiceControllerStatus SCS = new ServiceControllerStatus();

		// An empty first field means no agent state was returned, and the status becomes
		// ServiceControllerStatus.Unknown; otherwise its text goes to setCurrentState. The grid
		// comes from fields 1 to 3 in both cases.
		if (!_GetSqlJobsData.getIsNonSqlServer() == true)
		{
			String[] _Data = Split.split(data.substring(1), '\0');
			if (_Data[0].length() > 0)
			{
				SCS.setCurrentState(_Data[0]);
				_GetSqlJobsData.setAgentStatus(SCS);
			}

			else
			{
				// no sqlagent information returned
				SCS.setCurrentState(ServiceControllerStatus.Unknown);
				_GetSqlJobsData.setAgentStatus(SCS);
			}
			_GetSqlJobsData.setGridData(new GridData(_Data[1], (short) Integer.parseInt(_Data[2]), (short) Integer.parseInt(_Data[3])));
		}
		return _GetSqlJobsData;
	}

	// Command 22
	public int GetSqlJobStepsHistory(short user, short device, String serverName, String jobName) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_JH, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		_CommandText.append(jobName);
		return StartSendThread(Command.GetSqlJobStepsHistory, _CommandText.toString());
	}

	private GetSqlJobStepsHistoryData GetSqlJobStepsHistory(String data) throws CDBAException
	{
		final GetSqlJobStepsHistoryData _GetSqlJobStepsHistoryData = new GetSqlJobStepsHistoryData();
		_GetSqlJobStepsHistoryData.setIsNonSqlServer(GetReturnCode(data) == ReturnCode.NoSqlServerAvailable);

		// 10=nonsqldbaserverspecified

		if (!_GetSqlJobStepsHistoryData.getIsNonSqlServer())
		{
			String[] _Data = Split.split(data.substring(1), '\0');
			// Fields 0 to 2 hold the job steps grid and fields 3 to 5 the job history grid.
			_GetSqlJobStepsHistoryData.setSqlJobSteps(new GridData(_Data[0], (short) Integer.parseInt(_Data[1]), (short) Integer.parseInt(_Data[2])));
			_GetSqlJobStepsHistoryData.setJobHistory(new GridData(_Data[3], (short) Integer.parseInt(_Data[4]), (short) Integer.parseInt(_Data[5])));
		}
		return _GetSqlJobStepsHistoryData;
	}

	// Command 19
	public int RunSql(short user, short device, String serverName, String database, String sql, int numberCharacters, int intCommand) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_SQ, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		_CommandText.append(database);
		_CommandText.append('\0');
		_CommandText.append(sql);
		_CommandText.append('\0');
		_CommandText.append(String.valueOf(numberCharacters));
		// The caller supplies the command id; SendComplete parses every RunSql-family id with
		// RunSql(String), so the id mainly labels the reply for the listener. numberCharacters is
		// sent as decimal text after the SQL.
		return StartSendThread(intCommand, _CommandText.toString());
	}

	public int RunSql(short user, short device, String serverName, String database, String sql, int numberCharacters) throws CDBAException, InterruptedException
	{
		return RunSql(user, device, serverName, database, sql, numberCharacters, Command.RunSql);
	}

	private RunSqlData RunSql(String data) throws CDBAException
	{
		RunSqlData _RunSqlData = new RunSqlData();
		_RunSqlData.setIsNonSqlServer(GetReturnCode(data) == ReturnCode.NoSqlServerAvailable);

		if (!_RunSqlData.getIsNonSqlServer())
		{
			String[] _Data = Split.split(data.substring(1), '\0');

			_RunSqlData.setGridData(new GridData(_Data[0], (short) Integer.parseInt(_Data[1]), (short) Integer.parseInt(_Data[2])));
			_RunSqlData.setLastRowNumber((short) Integer.parseInt(_Data[3]));
			_RunSqlData.setNumberOfRows((short) Integer.parseInt(_Data[4]));
			_RunSqlData.setElapsedTime(_Data[5]);

			// Field 6 lists heading line indexes separated by character 11; an empty field leaves
			// them unset. Example: "0", character 11, "12" gives {0, 12}.
			if (_Data[6].length() > 0)
			{
				_Data = Split.split(_Data[6], (char) 11);

				final short[] _HeadingLineIndexes = new short[_Data.length];

				for (int i = 0; i < _HeadingLineIndexes.length; i++)
				{
					_HeadingLineIndexes[i] = (short) Integer.parseInt(_Data[i]);
				}

				_RunSqlData.setHeadingLineIndexes(_HeadingLineIndexes);
			}
		}
		return _RunSqlData;
	}

	// Command 23
	// Command 24
	public int SqlJobAction(short user, short device, String serverName, String jobName, int action) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;
		int _intCommand = 0;

		// form up the right mobile action command
		switch (action)
		{
		case Action.Start:
			// run the job
			_CommandText = CreateBuffer(_SJ, user, device);
			_intCommand = Command.SqlJobActionStartJob;
			break;

		case Action.Stop:
			// stop the job
			_CommandText = CreateBuffer(_TJ, user, device);
			_intCommand = Command.SqlJobActionStopJob;
			break;

		default:
			break;
		}
		_CommandText.append(serverName);
		_CommandText.append('\0');
		_CommandText.append(jobName);
		return StartSendThread(_intCommand, _CommandText.toString());
	}

	private SqlJobActionData SqlJobAction(String data) throws CDBAException
	{
		final SqlJobActionData _Data = new SqlJobActionData();
		_Data.setIsNonSqlServer((GetReturnCode(data) == ReturnCode.NoSqlServerAvailable));

		return _Data;

	}

	// Command 25
	// Command 26
	public int SqlAgentAction(short user, short device, String serverName, int action) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;
		int _intCommand = 0;

		// form up the right mobile action command
		switch (action)
		{
		case Action.Start:
			_CommandText = CreateBuffer(_RA, user, device);
			_intCommand = Command.SqlAgentActionStartAgent;
			break;

		case Action.Stop:
			_CommandText = CreateBuffer(_TA, user, device);
			_intCommand = Command.SqlAgentActionStopAgent;
			break;

		default:
			break;
		}

		_CommandText.append(serverName);
		return StartSendThread(_intCommand, _CommandText.toString());
	}

	private SqlAgentActionData SqlAgentAction(String data) throws CDBAException
	{
		final SqlAgentActionData _Data = new SqlAgentActionData();
		_Data.setIsNonSqlServer((GetReturnCode(data) == ReturnCode.NoSqlServerAvailable));

		return _Data;
	}

	// Command 32
	public int EventLog(short user, short device, String serverName, int eventLogType, int eventLogPeriod, int eventLogFilter, String textSearch, String sourceSearch, String idSearch,
			int lastRowNumber) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		// Eight NUL-separated fields follow the header, ending with lastRowNumber as decimal text;
		// the reply returns a new last row number in field 3.
		_CommandText = CreateBuffer(_EL, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		_CommandText.append(String.valueOf(eventLogType));
		_CommandText.append('\0');
		_CommandText.append(String.valueOf(eventLogPeriod));
		_CommandText.append('\0');
		_CommandText.append(String.valueOf(eventLogFilter));
		_CommandText.append('\0');
		_CommandText.append(textSearch);
		_CommandText.append('\0');
		_CommandText.append(sourceSearch);
		_CommandText.append('\0');
		_CommandText.append(idSearch);
		_CommandText.append('\0');
		_CommandText.append(lastRowNumber);

		return StartSendThread(Command.EventLog, _CommandText.toString());
	}

	private EventLogData EventLog(String data) throws CDBAException
	{
		EventLogData _EventLogData = new EventLogData();
		_EventLogData.setIsNonSqlServer((GetReturnCode(data) == ReturnCode.NoSqlServerAvailable));

		if (!_EventLogData.getIsNonSqlServer())
		{
			String[] _Data = Split.split(data.substring(1), '\0');

			_EventLogData.setGridData(new GridData(_Data[0], (short) Integer.parseInt(_Data[1]), (short) Integer.parseInt(_Data[2])));
			_EventLogData.setLastRowNumber((short) Integer.parseInt(_Data[3]));
		}
		return _EventLogData;
	}

	// Command 11
	public int StatisticsDays(short user, short device) throws CDBAException, InterruptedException
	{
		return StatisticsDays(user, device, "");
	}

	public int StatisticsDays(short user, short device, String serverName) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_SD, user, device);
		_CommandText.append(serverName);
		return StartSendThread(Command.StatisticsDays, _CommandText.toString());
	}

	private StatisticsDaysData StatisticsDays(String data)
	{
		StatisticsDaysData _StatisticsDaysData = new StatisticsDaysData();

		String[] _Data = Split.split(data.substring(1), '\0');
		_StatisticsDaysData.setDaysMonitored(Integer.parseInt(_Data[0]));

		return _StatisticsDaysData;
	}

	// Command 20
	public int GetMoreRows(short user, short device, short lastRowNumber) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = CreateBuffer(_GM, user, device);
		// Sends only the last row number. The reply follows RunSql's layout without row count or
		// elapsed time: grid in fields 0 to 2, last row number in 3, heading indexes in 4.
		_CommandText.append(String.valueOf(lastRowNumber));
		return StartSendThread(Command.GetMoreRows, _CommandText.toString());
	}

	private GetMoreRowsData GetMoreRows(String data) throws CDBAException
	{
		GetMoreRowsData _GetMoreRowsData = new GetMoreRowsData();
		_GetMoreRowsData.setIsNonSqlServer((GetReturnCode(data) == ReturnCode.NoSqlServerAvailable));

		if (!_GetMoreRowsData.getIsNonSqlServer())
		{
			String[] _Data = Split.split(data.substring(1), '\0');
			_GetMoreRowsData.setGridData(new GridData(_Data[0], (short) Integer.parseInt(_Data[1]), (short) Integer.parseInt(_Data[2])));
			_GetMoreRowsData.setLastRowNumber((short) Integer.parseInt(_Data[3]));

			if (_Data[4].length() > 0)
			{
				_Data = Split.split(_Data[4], (char) 11);
				final short[] _HeadingLineIndexes = new short[_Data.length];

				for (int i = 0; i < _HeadingLineIndexes.length; i++)
				{
					_HeadingLineIndexes[i] = (short) Integer.parseInt(_Data[i]);
				}
				_GetMoreRowsData.setHeadingLineIndexes(_HeadingLineIndexes);
			}
		}
		return _GetMoreRowsData;
	}

	// Command 27
	public int ServerAction(short user, short device, String serverName, int action) throws CDBAException, InterruptedException
	{
		return ServerAction(user, device, serverName, action, "");
	}

	public int ServerAction(short user, short device, String serverName, int action, String command) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		_CommandText = CreateBuffer(_NA, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		// The third field is always present after a NUL and stays empty for actions other than
		// ExecuteCommand.
		_CommandText.append(String.valueOf(action));
		_CommandText.append('\0');
		// only action 13 carries a command text
		_CommandText.append((action == CommandAction.ExecuteCommand) ? command : "");

		return StartSendThread(Command.ServerAction, _CommandText.toString());
	}

	private ServerActionData ServerAction(String data)
	{
		ServerActionData _ServerActionData = new ServerActionData();

		String[] _Data = Split.split(data.substring(1), '\0');
		_ServerActionData.setGridData(new GridData(_Data[0], (short) Integer.parseInt(_Data[1]), (short) Integer.parseInt(_Data[2])));

		return _ServerActionData;
	}

	public int GetDetails(short user, short device, String serverName, int[] counters, long lastReferenceDate, int direction) throws CDBAException, InterruptedException
	{
		StringBuffer _CommandText = null;

		// server name, counters separated by (char)11, last reference date and direction
		_CommandText = CreateBuffer(_GD, user, device);
		_CommandText.append(serverName);
		_CommandText.append('\0');
		// Counters are joined by character 11 with no separator before the first, e.g. {3, 7}
		// becomes "3", character 11, "7"; an empty array leaves that field empty.
		boolean _First = true;
		for (int i = 0; i < counters.length; i++)
		{
			int _Counter = counters[i];
			if (!_First)
				_CommandText.append((char) 11);
			_CommandText.append(String.valueOf(_Counter));
			_First = false;
		}
		_CommandText.append('\0');
		_CommandText.append(String.valueOf(lastReferenceDate));
		_CommandText.append('\0');
		_CommandText.append(String.valueOf(direction));

		return StartSendThread(Command.GetDetails, _CommandText.toString());
	}

	private GetDetailsData GetDetails(String data)
	{
		int _Cnt = 0; // temporary counter variable
		final GetDetailsData _GetDetailsData = new GetDetailsData();
		String[] _Data = Split.split(data.substring(1), '\0');

		Vector _CounterSamples = new Vector();

		// An empty description field returns at once without setting IsDataReturned.
		if (_Data[0].length() == 0)
			return _GetDetailsData;
		else
			_GetDetailsData.setIsDataReturned(true);

		// descriptions
		String[] strDescriptions = Split.split(_Data[0], (char) 11);
		// One CounterSample is made per description. The sections below fill them by position, so
		// the nth sample list, high value and high date all belong to the nth description.
		for (int i = 0; i < strDescriptions.length; i++)
		{
			String _Description = strDescriptions[i];
			CounterSample _CounterSample = new CounterSample();
			_CounterSample.setDescription(_Description);
			_CounterSamples.addElement(_CounterSample);
		}

		// samplings
		_Cnt = 0;
		String[] strCounterSamplings = Split.split(_Data[1], (char) 11);
		if (strCounterSamplings != null)
		{
			for (int k = 0; k < strCounterSamplings.length; k++)
			{
				Vector _Samples = new Vector();
				String _CounterSamplings = strCounterSamplings[k];

				// An empty entry still yields a zero-length sample array for that counter, keeping
				// later counters at their positions.
				if (_CounterSamplings.length() > 0)
				{
					// Samples within one counter are split by character 10, and each sample's
					// label and value by character 9, e.g. "12:00", character 9, "3.5" gives
					// Sample("12:00", 3.5f).
					String[] strSamplings = Split.split(_CounterSamplings, (char) 10);
					for (int j = 0; j < strSamplings.length; j++)
					{
						String _Samplings = strSamplings[j];
						String[] _SamplingsData = Split.split(_Samplings, (char) 9);
						final Sample _Sample = new Sample(_SamplingsData[0], Float.parseFloat(_SamplingsData[1]));
						_Samples.addElement(_Sample);
					}
				}
				Sample[] arrSamples = new Sample[_Samples.size()];
				_Samples.copyInto(arrSamples);
				((CounterSample) _CounterSamples.elementAt(_Cnt)).setSamples(arrSamples);
				_Cnt++;
			}
		}

		// HiValues
		_Cnt = 0;
		String[] arrHiValues = Split.split(_Data[2], (char) 11);
		if (arrHiValues != null)
		{
			for (int i = 0; i < arrHiValues.length; i++)
			{
				((CounterSample) _CounterSamples.elementAt(_Cnt)).setHighValue(Float.parseFloat(arrHiValues[i]));
				_Cnt++;
			}
		}

		// HiDates
		_Cnt = 0;
		String[] _MonthName = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

		String[] arrHiDates = Split.split(_Data[3], (char) 11);
		if (arrHiDates != null)
		{
			for (int i = 0; i < arrHiDates.length; i++)
			{

				// Each high date is eight digits: the two before the month, the month number used
				// to index _MonthName after subtracting 1, then two pairs joined by a colon, e.g.
				// "05031430" becomes "05 Mar 14:30".
				String strHiDate = arrHiDates[i].substring(0, 2) + " " + _MonthName[Integer.parseInt(arrHiDates[i].substring(2, 4)) - 1] + " " + arrHiDates[i].substring(4, 6) + ":"
						+ arrHiDates[i].substring(6, 8);
				((CounterSample) _CounterSamples.elementAt(_Cnt)).setHighDate(strHiDate);
				_Cnt++;
			}
		}

		// Field 4 is the new last reference date, read as a long.
		_GetDetailsData.setLastReferenceDate(Long.parseLong(_Data[4]));
		CounterSample[] tmpCtrSamples = new CounterSample[_CounterSamples.size()];
		_CounterSamples.copyInto(tmpCtrSamples);
		_GetDetailsData.setCounterSamples(tmpCtrSamples);

		return _GetDetailsData;
	}

	/**
	 * Runs on the reply path for one message ID. The first switch makes an empty result of the
	 * slot's type, so aborted, failed or empty replies still reach the listener as the right
	 * class. The second switch replaces it with the parsed result only when the reply arrived
	 * intact and its code passed GetReturnCode.
	 */
	private synchronized void SendComplete(int messageID, CallbackData callbackData)
	{
		// pull the pool item and continue processing
		BaseData _Data = null;

		TcpPoolItem _TcpPoolItem = _TcpPool.getItem(messageID);

		try
		{
			// depending on the pool item's command, we can build on the result
			switch (_TcpPoolItem.Command)
			{
			case Command.TestConnection:
				_Data = new TestConnectionData();
				break;

			case 1:
				_Data = new TestUserData();
				break;

			case Command.ServerMaintenance:
				_Data = new ServerMaintenanceData();
				break;

			case Command.ListServers:
				_Data = new ListServersData();
				break;

			case 4:
				_Data = new GetLicenseData();
				break;

			case 5:
				_Data = new ApplyKeyData();
				break;

			case Command.ListMonitoredServers:
				_Data = new ListMonitoredServersData();
				break;

			case Command.GetAlertSettings:
				_Data = new GetAlertSettingsData();
				break;

			case Command.SetAlertSettings:
				_Data = new SetAlertSettingsData();
				break;

			case Command.GetAlerts:
				_Data = new GetAlertsData();
				break;

			case Command.DeleteAlerts:
				_Data = new DeleteAlertsData();
				break;

			case Command.StatisticsDays:
				_Data = new StatisticsDaysData();
				break;

			case Command.SqlConfiguration:
				_Data = new SqlConfigurationData();
				break;

			case Command.WizardInformation:
				_Data = new WizardInformationData();
				break;

			case Command.AlertWizard:
				_Data = new AlertWizardData();
				break;

			case Command.SqlProcesses:
				_Data = new SqlProcessesData();
				break;

			case Command.SqlProcessDetail:
				_Data = new SqlProcessDetailData();
				break;

			case Command.KillSqlProcess:
				_Data = new KillSqlProcessData();
				break;

			case Command.GetOverviewStatus:
				_Data = new GetOverviewStatusData();
				break;

			case Command.ListDatabases:
			case Command.ListDatabasesForActions:
				_Data = new ListDatabasesData();
				break;

			case Command.RunSql:
			case Command.RunSQLEnableJob:
			case Command.RunSQLDisableJob:
			case Command.RunSQLDeleteJob:
			case Command.RunSQLUpdateJob:
			case Command.RunSQLStartJobFromStep:
			case Command.RunSQLGetCustomCounters:
				_Data = new RunSqlData();
				break;

			case Command.GetMoreRows:
				_Data = new GetMoreRowsData();
				break;

			case Command.GetSqlJobs:
				_Data = new GetSqlJobsData();
				break;

			case Command.GetSqlJobStepsHistory:
				_Data = new GetSqlJobStepsHistoryData();
				break;

			case Command.SqlJobActionStartJob:
			case Command.SqlJobActionStopJob:
				_Data = new SqlJobActionData();
				break;

			case Command.SqlAgentActionStartAgent:
			case Command.SqlAgentActionStopAgent:
				_Data = new SqlAgentActionData();
				break;

			case Command.ServerAction:
				_Data = new ServerActionData();
				break;

			case Command.GetDetails:
				_Data = new GetDetailsData();
				break;

			case Command.GetNewAlerts:
				_Data = new GetNewAlertsData();
				break;

			case Command.GetServerInformation:
				_Data = new GetServerInformationData();
				break;

			case Command.ChangeRefreshRate:
				_Data = new ChangeRefreshRateData();
				break;

			case Command.EventLog:
				_Data = new EventLogData();
				break;

			case Command.TaskManager:
				_Data = new TaskManagerData();
				break;

			case Command.TaskManagerDetail:
				_Data = new TaskManagerDetailData();
				break;

			case Command.TaskManagerKill:
				_Data = new TaskManagerKillData();
				break;

			case 44:
				_Data = new GetLicenseData();
				break;

			default:
				break;

			}

			// Transport errors and aborts reported by the client are copied first; when either is
			// present, no parsing happens.
			_Data.setException(callbackData.getException());
			_Data.setAborted(callbackData.getAborted());

			if (!_Data.getAborted() && _Data.getException() == null)
			{
				// A missing callback payload and a missing reply string get separate messages;
				// neither case is parsed.
				if (callbackData.getData() == null)
				{
					_Data.setException(new Exception("No Data was returned from the monitoring service. This normally means that your device does not have sufficient available RAM to display any more results!"));
				}
				else if (callbackData.getData().getData() == null)
				{
					_Data.setException(new Exception("No Data was returned from the monitoring service!"));
				}
				else
				{
					// return code 4 aborts the reply
					if (GetReturnCode(callbackData.getData().getData()) == ReturnCode.Exception)
						throw new CDBAException(18, callbackData.getData().getData().substring(1));

					// method to sort out incoming stream based on corresponding _Command
					switch (_TcpPoolItem.Command)
					{

					// Every parser below sees a reply whose code already passed GetReturnCode and
					// is not ReturnCode.Exception, so they interpret only the codes that remain.
					case Command.TestConnection:
						_Data = TestConnection(callbackData.getData().getData());
						break;

					case 1:
						_Data = TestUser(callbackData.getData().getData());
						break;

					case Command.ServerMaintenance:
						_Data = ServerMaintenance(callbackData.getData().getData());
						break;

					case Command.ListServers:
						_Data = ListServers(callbackData.getData().getData());
						break;

					case 4:
						_Data = GetLicense(callbackData.getData().getData());
						break;

					case 5:
						_Data = ApplyKey(callbackData.getData().getData());
						break;

					case Command.ListMonitoredServers:
						_Data = ListMonitoredServers(callbackData.getData().getData());
						break;

					case Command.GetAlertSettings:
						_Data = GetAlertSettings(callbackData.getData().getData());
						break;

					case Command.SetAlertSettings:
						_Data = SetAlertSettings(callbackData.getData().getData());
						break;

					case Command.GetAlerts:
						_Data = GetAlerts(callbackData.getData().getData());
						break;

					case Command.DeleteAlerts:
						_Data = DeleteAlerts(callbackData.getData().getData());
						break;

					case Command.StatisticsDays:
						_Data = StatisticsDays(callbackData.getData().getData());
						break;

					case Command.SqlConfiguration:
						_Data = SqlConfiguration(callbackData.getData().getData());
						break;

					case Command.WizardInformation:
						_Data = WizardInformation(callbackData.getData().getData());
						break;

					case Command.AlertWizard:
						_Data = AlertWizard(callbackData.getData().getData());
						break;

					case Command.SqlProcesses:
						_Data = SqlProcesses(callbackData.getData().getData());
						break;

					case Command.SqlProcessDetail:
						_Data = SqlProcessDetail(callbackData.getData().getData());
						break;

					case Command.KillSqlProcess:
						_Data = KillSqlProcess(callbackData.getData().getData());
						break;

					case Command.GetOverviewStatus:
						_Data = GetOverviewStatus(callbackData.getData().getData());
						break;

					case Command.ListDatabases:
					case Command.ListDatabasesForActions:
						_Data = ListDatabases(callbackData.getData().getData());
						break;

					case Command.RunSql:
					case Command.RunSQLEnableJob:
					case Command.RunSQLDisableJob:
					case Command.RunSQLDeleteJob:
					case Command.RunSQLUpdateJob:
					case Command.RunSQLStartJobFromStep:
					case Command.RunSQLGetCustomCounters:
						_Data = RunSql(callbackData.getData().getData());
						break;

					case Command.GetMoreRows:
						_Data = GetMoreRows(callbackData.getData().getData());
						break;

					case Command.GetSqlJobs:
						_Data = GetSqlJobs(callbackData.getData().getData());
						break;

					case Command.GetSqlJobStepsHistory:
						_Data = GetSqlJobStepsHistory(callbackData.getData().getData());
						break;

					case Command.SqlJobActionStartJob:
					case Command.SqlJobActionStopJob:
						_Data = SqlJobAction(callbackData.getData().getData());
						break;

					case Command.SqlAgentActionStartAgent:
					case Command.SqlAgentActionStopAgent:
						_Data = SqlAgentAction(callbackData.getData().getData());
						break;

					case Command.ServerAction:
						_Data = ServerAction(callbackData.getData().getData());
						break;

					case Command.GetDetails:
						_Data = GetDetails(callbackData.getData().getData());
						break;

					case Command.GetNewAlerts:
						_Data = GetNewAlerts(callbackData.getData().getData());
						break;

					case Command.GetServerInformation:
						_Data = GetServerInformation(callbackData.getData().getData());
						break;

					case Command.ChangeRefreshRate:
						_Data = ChangeRefreshRate(callbackData.getData().getData());
						break;

					case Command.EventLog:
						_Data = EventLog(callbackData.getData().getData());
						break;

					case Command.TaskManager:
						_Data = TaskManager(callbackData.getData().getData());
						break;

					case Command.TaskManagerDetail:
						_Data = TaskManagerDetail(callbackData.getData().getData());
						break;

					case Command.TaskManagerKill:
						_Data = TaskManagerKill(callbackData.getData().getData());
						break;

					case 44:
						_Data = GetLicense(callbackData.getData().getData());
						break;

					default:
						throw new Exception("Command ({0}) not coded for.");
					}

					// Successful is true only for ReturnCode.Successful; replies that parse under
					// any other accepted code stay marked unsuccessful.
					_Data.setSuccessful((GetReturnCode(callbackData.getData().getData()) == ReturnCode.Successful));
				}
			}
		}
		catch (Exception ex)
		{
			// A return-code or parser failure lands on the result that was current: the empty one
			// from the first switch, since a parsed object is assigned only after its parser
			// returns.
			_Data.setException(ex);

		}
		finally
		{
			// The listener is notified before the slot is marked idle, so a request started from
			// inside the listener gets a different slot; the monitor is reentrant, so such a call
			// does not block here.
			_Data.setMessageID(messageID);
			_fireAppEvent(_TcpPoolItem.Command, _Data);

			// update the tcp pool item
			_TcpPoolItem.LastActive = System.currentTimeMillis();
			// Setting LastActive restarts the cleanup countdown for this slot, and clearing IsBusy
			// makes it available to the first pass of StartSendThread.
			_TcpPoolItem.IsBusy = false;
			// wait for lock to be released
			try
			{
				if (_AccessingTCPPool)
				{
					try
					{
						wait();
					}
					catch (InterruptedException ex)
					{
						ex.printStackTrace();
					}
				}

				_AccessingTCPPool = true;
				// Writes the same slot object back under its index while holding the pool flag.
				_TcpPool.setItem(_TcpPoolItem, messageID);
			}
			finally
			{
				_AccessingTCPPool = false;
				notifyAll();
			}

		}
	}

	@Override
	public void dataReceived(ReturnDataEvent event)
	{
		// Registered on each pooled client through addDataListener in StartSendThread; the message
		// ID is the slot index given to setState when the request was sent.
		SendComplete(event.getMessageID(), event.getCallbackData());

	}

	private AppListener _appListener;

	/**
	 * Holds one listener; a second call replaces the first instead of adding to it.
	 */
	public void addAppListener(AppListener appListener)
	{
		_appListener = appListener;
	}

	public void removeListeners()
	{
		_appListener = null;
	}

	/**
	 * AppEvent carries the command id, so listeners can tell apart replies that share a result
	 * class, such as the RunSql family or license ids 4 and 44.
	 */
	private void _fireAppEvent(int Command, BaseData _baseData)
	{
		if (_appListener != null)
		{
			AppEvent returnData = new AppEvent(this, _baseData, Command);
			_appListener.dataReceived(returnData);
		}
	}

	// the core application properties
	private String[] _EndPoints;

	private String _ConnectedEndpoint;
	/**
	 * Default level passed with each request into TransmissionData unless setEncryptionLevel
	 * changes it.
	 */
	private int _Level = EncryptionLevel.TripleDesBit168;
	/**
	 * Passed with each request into TransmissionData together with _Level; setCipher replaces it
	 * for later requests.
	 */
	private String _Cipher = "CIPHER_PLACEHOLDER";
	private int _ActiveEndPointIndex = 0;

	protected String _ConnectedIPAddress = "";
	protected String _ConnectedPort = "";

	/**
	 * Passed into every TransmissionData built by StartSendThread, alongside the command text.
	 */
	protected String _ServiceIdentifier = "demo@service.example";

}
