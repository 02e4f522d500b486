package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.EnterpriseServer;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.GetOverviewStatusData;
import ixleria.sqlmobilemanager.net.data.ServerOverview;
import ixleria.sqlmobilemanager.net.enums.Command;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.FlowFieldManager;

/**
 * Main screen after logon: one status tile per monitored server, refreshed with GetOverviewStatus
 * (command 36) every refresh-rate seconds. It registers itself as the main form, so OSResult shows
 * the lost-connection and re-established messages, and it starts the alert checker.
 */
public class frmEnterprise extends BaseScreen
{
	private ApplicationWrapper _app = null;
	private FlowFieldManager ServerFieldManager = null;
	private Timer _timer = null;
	private TimerTask _RefreshTask = null;
	/**
	 * Seconds between two refreshes of the tiles.
	 */
	private long _RefreshRate = 60;

	public frmEnterprise(ApplicationWrapper app)
	{
		super(app);
		_app = app;
		_app.setMainFormScreen(this);
		setTitle("Enterprise View");

		ServerFieldManager = new FlowFieldManager();
		// Set on the manager so the tiles added to it take the big font.
		ServerFieldManager.setFont(Font.getDefault().derive(Font.PLAIN, _app.getBigFontSize()));
		add(ServerFieldManager);

		// The logon has just reached the service, so the lost-connection warning counts from now.
		_app.setLastSuccesfulRefresh(Calendar.getInstance().getTime().getTime());

		// Nothing else starts alert polling: the checker lives as long as the main form.
		_app.setAlertChecker(new AlertChecker(_app, _app.getRefreshRate()));

		// StartTimer reads _RefreshRate, so the app's rate has to be copied in before the call;
		// otherwise the field's 60 seconds would be used.
		_RefreshRate = _app.getRefreshRate();
		StartTimer();

		// The first request is queued, so its hourglass is pushed above this screen once the
		// caller has pushed it.
		UiApplication.getUiApplication().invokeLater(new Runnable()
		{
			public void run()
			{
				GetOSData(true);
			}
		});
	}

	/**
	 * Sends GetOverviewStatus for all monitored servers. Timer refreshes run without the hourglass.
	 */
	final void GetOSData(boolean blnShowHourglass)
	{
		// Both failures remove the hourglass, including on timer refreshes that never showed one.
		try
		{
			if (blnShowHourglass)
			{
				_app.HourglassShow(Command.GetOverviewStatus, "Refreshing servers");
			}
			// The id returned for the request is saved under GetOverviewStatus, the same command
			// the hourglass is shown for.
			_app.setAsyncID(Command.GetOverviewStatus, _app.GetOverviewStatus((short)_app.getUserId(), _app.getDeviceID(), "", true));
		}
		catch (CDBAException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();
		}
	}

	/**
	 * Rebuilds the tiles from an OSResult reply. The tile of the server that had focus gets it
	 * back.
	 */
	public void PopulateEnterpriseScreen(GetOverviewStatusData OSData)
	{
		try
		{
			// Read before deleteAll, which removes the focused tile and with it the name of its
			// server.
			String strFocusedServer = getFocusedServer();
			ServerFieldManager.deleteAll();
			ServerOverview[] Servers = OSData.getServers();
			// Only a null array shows the message; an empty array leaves the screen without tiles
			// or text.
			if (Servers == null)
			{
				ServerFieldManager.add(new LabelField("No servers are being monitored. Use Add/Remove Servers to choose them."));
			}
			else
			{
				EnterpriseServer FocusTile = null;
				for (int i = 0; i < Servers.length; i++)
				{
					EnterpriseServer Tile = new EnterpriseServer(_app, Servers[i]);
					ServerFieldManager.add(Tile);
					// A null name never equals a server name, so no tile gets focus then. With
					// duplicate names the last matching tile gets focus.
					if (Servers[i].getServerName().equals(strFocusedServer))
					{
						FocusTile = Tile;
					}
				}
				if (FocusTile != null)
				{
					FocusTile.setFocus();
				}
			}
		}
		catch (Exception e)
		{
			_app.ErrorRoutine("frmEnterprise", "PopulateEnterpriseScreen", e.getMessage(), 1);
		}
	}

	/**
	 * Applies a new refresh rate in seconds and restarts the refresh timer with it.
	 */
	public void ChangeRefreshRate(int NewRefreshRate)
	{
		// Unlike setRefreshRate, this restarts the timer even when the rate is unchanged, so the
		// period count starts again.
		_RefreshRate = NewRefreshRate;
		StartTimer();
	}

	/**
	 * Called by the alert checker each time it reschedules itself; the refresh timer is restarted
	 * only when the period really changes, so its rhythm is kept otherwise.
	 */
	public void setRefreshRate(long RefreshRate)
	{
		if (RefreshRate != _RefreshRate)
		{
			_RefreshRate = RefreshRate;
			StartTimer();
		}
	}

	private void StartTimer()
	{
		// The old task and timer are cancelled first, so only one refresh timer runs for this
		// screen at a time.
		StopTimer();
		_timer = new Timer();
		_RefreshTask = new TimerTask()
		{
			public void run()
			{
				GetOSData(false);
			}
		};
		// Delay and period are both the rate in milliseconds, so the first timed refresh comes one
		// full period after the start: 60 seconds gives 60000. Timer rejects a period of 0 or less
		// with an exception.
		_timer.scheduleAtFixedRate(_RefreshTask, _RefreshRate * 1000, _RefreshRate * 1000);
	}

	private void StopTimer()
	{
		if (_RefreshTask != null)
		{
			_RefreshTask.cancel();
			_RefreshTask = null;
		}
		if (_timer != null)
		{
			_timer.cancel();
			_timer = null;
		}
	}

	/**
	 * The name of the server whose tile has focus, or null when no tile has it.
	 */
	private String getFocusedServer()
	{
		// getFieldWithFocus gives the manager's child that holds focus, or null when focus is
		// outside the manager; null fails the instanceof test.
		Field Focused = ServerFieldManager.getFieldWithFocus();
		if (Focused instanceof EnterpriseServer)
		{
			return ((EnterpriseServer)Focused).getServerOverview().getServerName();
		}
		return null;
	}

	private void ShowScreen(Screen NewScreen)
	{
		UiApplication.getUiApplication().pushScreen(NewScreen);
	}

	/**
	 * The ordinal bands 100000, 200000 and 300000 keep the per-server screens, the server list
	 * items and the settings items in three separate runs.
	 */
	private MenuItem _ServerOverview = new MenuItem("Server Overview", 100000, 10)
	{
		public void run()
		{
			ShowScreen(new frmServerOverview(_app, getFocusedServer()));
		}
	};

	private MenuItem _SqlProcesses = new MenuItem("SQL Processes", 100010, 10)
	{
		public void run()
		{
			ShowScreen(new frmProcessList(_app, getFocusedServer()));
		}
	};

	private MenuItem _AgentJobs = new MenuItem("Agent Jobs", 100020, 10)
	{
		public void run()
		{
			ShowScreen(new frmAgentJobs(_app, getFocusedServer()));
		}
	};

	private MenuItem _EventLogs = new MenuItem("Event Logs", 100030, 10)
	{
		public void run()
		{
			ShowScreen(new frmEventLogs(_app, getFocusedServer()));
		}
	};

	private MenuItem _History = new MenuItem("History", 100040, 10)
	{
		public void run()
		{
			ShowScreen(new frmHistory(_app, getFocusedServer()));
		}
	};

	private MenuItem _Actions = new MenuItem("Actions", 100050, 10)
	{
		public void run()
		{
			ShowScreen(new frmActions(_app, getFocusedServer()));
		}
	};

	private MenuItem _TaskManager = new MenuItem("Task Manager", 100060, 10)
	{
		public void run()
		{
			ShowScreen(new frmTaskManager(_app, getFocusedServer()));
		}
	};

	private MenuItem _Configuration = new MenuItem("Configuration", 100070, 10)
	{
		public void run()
		{
			ShowScreen(new frmConfiguration(_app, getFocusedServer()));
		}
	};

	/**
	 * Menus order items by ordinal, so with 100090 this item comes after Alerts (100080), whatever
	 * the order of the add calls in makeMenu.
	 */
	private MenuItem _AlertSettings = new MenuItem("Alert Settings", 100090, 10)
	{
		public void run()
		{
			ShowScreen(new frmAlertSettings(_app, getFocusedServer()));
		}
	};

	// From the enterprise the alert list shows the alerts of every server.
	private MenuItem _Alerts = new MenuItem("Alerts", 100080, 10)
	{
		public void run()
		{
			ShowScreen(new frmAlertList(_app, ""));
		}
	};

	private MenuItem _AlertWizard = new MenuItem("Alert Wizard", 100100, 10)
	{
		public void run()
		{
			ShowScreen(new frmAlertWizard(_app));
		}
	};

	private MenuItem _Refresh = new MenuItem("Refresh", 200000, 10)
	{
		public void run()
		{
			GetOSData(true);
		}
	};

	private MenuItem _ListMonitoredServers = new MenuItem("List Monitored Servers", 200010, 10)
	{
		public void run()
		{
			ShowScreen(new frmListMonitoredServers(_app));
		}
	};

	private MenuItem _AddRemoveServers = new MenuItem("Add/Remove Servers", 200020, 10)
	{
		public void run()
		{
			frmAddRemoveServers AddRemoveServers = new frmAddRemoveServers(_app);
			// Registered with the app before it is pushed, so the app knows the screen from the
			// moment it shows; the License item does the same.
			_app.setAddRemoveServerScreen(AddRemoveServers);
			ShowScreen(AddRemoveServers);
		}
	};

	private MenuItem _GeneralSettings = new MenuItem("General Settings", 300000, 10)
	{
		public void run()
		{
			ShowScreen(new frmGeneralSettings(_app));
		}
	};

	private MenuItem _SoundsNotifications = new MenuItem("Sounds and Notifications", 300010, 10)
	{
		public void run()
		{
			ShowScreen(new frmSoundsNotifications(_app));
		}
	};

	private MenuItem _ConnectionSettings = new MenuItem("Connection Settings", 300020, 10)
	{
		public void run()
		{
			ShowScreen(new frmConnectionSettings(_app));
		}
	};

	private MenuItem _License = new MenuItem("License", 300030, 10)
	{
		public void run()
		{
			frmLicense License = new frmLicense(_app);
			_app.setLicensingScreen(License);
			ShowScreen(License);
		}
	};

	private MenuItem _DeviceInfo = new MenuItem("Device Info", 300040, 10)
	{
		public void run()
		{
			ShowScreen(new frmDeviceInfo(_app));
		}
	};

	private MenuItem _About = new MenuItem("About", 300050, 10)
	{
		public void run()
		{
			ShowScreen(new frmAbout(_app));
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		// The per-server screens open for the server of the focused tile. They are added before
		// the tile's own context items, which offer several of them under the same labels.
		if (getFocusedServer() != null)
		{
			menu.add(_ServerOverview);
			menu.add(_SqlProcesses);
			menu.add(_AgentJobs);
			menu.add(_EventLogs);
			menu.add(_History);
			menu.add(_Actions);
			menu.add(_TaskManager);
			menu.add(_Configuration);
			menu.add(_AlertSettings);
		}
		menu.add(_Alerts);
		menu.add(_AlertWizard);
		menu.add(_Refresh);
		menu.add(_ListMonitoredServers);
		menu.add(_AddRemoveServers);
		menu.add(_GeneralSettings);
		menu.add(_SoundsNotifications);
		menu.add(_ConnectionSettings);
		menu.add(_License);
		menu.add(_DeviceInfo);
		menu.add(_About);
		super.makeMenu(menu, Instance);
	}

	public void onDisplay()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmEnterprise));
	}

	protected void onExposed()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmEnterprise));
	}

	protected void onObscured()
	{
		if (_app.getTooltip() != null)
		{
			// The status tooltip is itself a screen, so it is cancelled only when some other
			// screen covers this one.
			if (!UiApplication.getUiApplication().getActiveScreen().equals(_app.getTooltip()))
			{
				_app.getTooltip().CancelTooltip();
			}
		}
	}

	/**
	 * Closing the main form stops its refresh and the alert polling it started.
	 */
	public boolean onClose()
	{
		StopTimer();
		// The checker is disposed before its reference is cleared, so its polling is stopped
		// rather than just dropped.
		_app.getAlertChecker().dispose();
		_app.setAlertChecker(null);
		// Cleared so the app no longer holds this screen as its main form once it closes.
		_app.setMainFormScreen(null);
		if (_app.getTooltip() != null)
		{
			_app.getTooltip().CancelTooltip();
		}
		// Returning true lets the screen close.
		return true;
	}
}
