package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.ArrowCluster;
import ixleria.sqlmobilemanager.controls.GenericAnimation;
import ixleria.sqlmobilemanager.controls.ServerOverviewEditField;
import ixleria.sqlmobilemanager.controls.ServerOverviewHistogram;
import ixleria.sqlmobilemanager.controls.ServerOverviewSilo;
import ixleria.sqlmobilemanager.controls.WheelCluster;
import ixleria.sqlmobilemanager.enums.Animations;
import ixleria.sqlmobilemanager.enums.ArrowDirection;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.ServerOverviewMetrics;
import ixleria.sqlmobilemanager.enums.ServerScreenRefreshType;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.CounterInformation;
import ixleria.sqlmobilemanager.net.data.GetServerInformationData;
import ixleria.sqlmobilemanager.net.enums.Command;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.FlowFieldManager;
import net.rim.device.api.util.LongHashtable;

/**
 * Dashboard of one server: its performance counters from GetServerInformation (command 30),
 * grouped in silos, each value with its 9-point mini histogram. Network and disk transfer rates
 * show as moving arrows and busy percentages as turning wheels, faster as the alert level rises.
 * The counters are fetched again every refresh-rate seconds while the screen is shown.
 */
public class frmServerOverview extends BaseScreen
{
	private ApplicationWrapper _app = null;
	private String _ServerName = "";
	private FlowFieldManager SiloManager = null;
	/**
	 * The arrow and wheel clusters on the screen, advanced by the animation timer.
	 */
	private Vector _Animations = new Vector();
	private Timer _RefreshTimer = null;
	private Timer _AnimationTimer = null;
	private int SiloWidth = 0;
	private int SiloHeight = 0;
	/**
	 * Milliseconds between two animation frames.
	 */
	private static final int ANIMATION_TICK = 100;

	private static final String[] SiloTitles = {"Activity", "Network", "CPU and Memory", "Cache", "Paging and I/O", "Disk"};
	/**
	 * Row i lists the counters of the silo titled SiloTitles[i], so both arrays must keep the same
	 * length and order.
	 */
	private static final int[][] SiloMetrics = {
		{ServerOverviewMetrics.Process, ServerOverviewMetrics.Active, ServerOverviewMetrics.Users, ServerOverviewMetrics.Batch, ServerOverviewMetrics.Trans},
		{ServerOverviewMetrics.NetSend, ServerOverviewMetrics.NetQueue, ServerOverviewMetrics.NetReceive},
		{ServerOverviewMetrics.CPUPerc, ServerOverviewMetrics.CPUQueue, ServerOverviewMetrics.SqlServermem},
		{ServerOverviewMetrics.BufferCache, ServerOverviewMetrics.ProcCache, ServerOverviewMetrics.BufferCacheHR, ServerOverviewMetrics.ProcCacheHR},
		{ServerOverviewMetrics.OSPaging, ServerOverviewMetrics.PageReads, ServerOverviewMetrics.PageWrites, ServerOverviewMetrics.LogFlushes, ServerOverviewMetrics.CheckPointWrites, ServerOverviewMetrics.ReadAheadReads},
		{ServerOverviewMetrics.DiskDataLog, ServerOverviewMetrics.DiskBusyPerc, ServerOverviewMetrics.DiskQueue, ServerOverviewMetrics.DiskReads, ServerOverviewMetrics.DiskWrites}};

	public frmServerOverview(ApplicationWrapper app, String ServerName)
	{
		super(app);
		_app = app;
		_app.setServerOverviewScreen(this);
		_ServerName = ServerName;
		setTitle("Server Overview - " + _ServerName);
		// Two silos side by side, two rows of them on the screen at a time.
		SiloWidth = (Graphics.getScreenWidth() / 2) - 1;
		// A 320 x 240 screen gives silos of 159 x 109 pixels.
		SiloHeight = ((Graphics.getScreenHeight() - 20) / 2) - 1;
		SiloManager = new FlowFieldManager();
		add(SiloManager);
	}

	/**
	 * Sends GetServerInformation. The timers stop while the request is out and StartTimers
	 * restarts them when the reply has been handled. Only a refresh the user asked for shows the
	 * hourglass and asks for fresh values.
	 */
	final void GetSIData(int RefreshType)
	{
		// Stopped first so no timer fires again while this request is out.
		StopTimers();
		boolean blnExplicit = (RefreshType == ServerScreenRefreshType.Explicit);
		try
		{
			if (blnExplicit)
			{
				_app.HourglassShow(Command.GetServerInformation, "Getting server information");
			}
			_app.setAsyncID(Command.GetServerInformation, _app.GetServerInformation((short)_app.getUserId(), _app.getDeviceID(), _ServerName, blnExplicit));
		}
		catch (CDBAException ex)
		{
			// No reply will come, so the hourglass goes and the timers restart here. Otherwise the
			// screen would never refresh again.
			ex.printStackTrace();
			_app.HourglassRemove();
			StartTimers();
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
			_app.HourglassRemove();
			StartTimers();
		}
	}

	/**
	 * Rebuilds the silos from an SIResult reply. A silo is shown only when the reply holds at least
	 * one of its counters, and the control that had focus gets it back.
	 */
	public void PopulateScreen(GetServerInformationData SI)
	{
		try
		{
			// The focus is read before deleteAll, which discards it.
			int intFocusedSilo = SiloManager.getFieldWithFocusIndex();
			int intFocusedControl = -1;
			if (intFocusedSilo >= 0 && SiloManager.getField(intFocusedSilo) instanceof ServerOverviewSilo)
			{
				intFocusedControl = ((ServerOverviewSilo)SiloManager.getField(intFocusedSilo)).getControlWithFocusIndex();
			}
			SiloManager.deleteAll();
			// Cleared with the silos, so the animation timer only advances clusters that are on
			// the screen.
			_Animations.removeAllElements();

			LongHashtable Counters = SI.getCounterInformationCollection();
			// Indexed by a silo's position on the screen, not by its title index.
			int[] intControlCounts = new int[SiloTitles.length];
			for (int i = 0; i < SiloTitles.length; i++)
			{
				ServerOverviewSilo Silo = new ServerOverviewSilo(SiloWidth, SiloHeight, Color.BLACK, true);
				int intControls = 0;
				for (int j = 0; j < SiloMetrics[i].length; j++)
				{
					CounterInformation Info = (CounterInformation)Counters.get(SiloMetrics[i][j]);
					if (Info != null)
					{
						Silo.add(CreateMetricField(Info));
						intControls++;
					}
				}
				if (intControls > 0)
				{
					// The title takes the colour of the worst counter, so it is set after the fields.
					Silo.setTitle(SiloTitles[i]);
					// Silos without counters are skipped, so this is the position among those
					// shown. If Network has none, CPU and Memory lands at 1.
					intControlCounts[SiloManager.getFieldCount()] = intControls;
					SiloManager.add(Silo);
				}
			}

			// With no silos shown, the focus is not restored.
			if (SiloManager.getFieldCount() == 0)
			{
				SiloManager.add(new LabelField("No counter information is available for " + _ServerName + "."));
			}
			else if (intFocusedSilo >= 0 && intFocusedSilo < SiloManager.getFieldCount()
					&& intFocusedControl >= 0 && intFocusedControl < intControlCounts[intFocusedSilo])
			{
				((ServerOverviewSilo)SiloManager.getField(intFocusedSilo)).setControlWithFocusIndex(intFocusedControl);
			}
		}
		catch (Exception e)
		{
			// A failure is reported instead of thrown, and whatever was added so far stays on the
			// screen.
			_app.ErrorRoutine("frmServerOverview", "PopulateScreen", e.getMessage(), 1);
		}
	}

	/**
	 * One counter: an arrow or wheel cluster for the animated metrics, otherwise a label and value
	 * line. Its cookie is the metric, whose tip page the Help menu then opens.
	 */
	private Field CreateMetricField(CounterInformation Info)
	{
		int intMetric = Info.getCounterID();
		String strValue = FormatValue(Info.getValue()) + getMetricSuffix(intMetric);
		ServerOverviewHistogram Hist = new ServerOverviewHistogram(Info.getGraphPositions());
		switch (getAnimationType(intMetric))
		{
		case Animations.Arrow:
			// Arrows get the label without the value text. The value goes in as a number.
			ArrowCluster Arrow = new ArrowCluster(getArrowDirection(intMetric), getMetricLabel(intMetric), "", Info.getValue(), Info.getAnimation(), 2, Hist);
			Arrow.setCookie(new Integer(intMetric));
			_Animations.addElement(Arrow);
			return Arrow;
		case Animations.Wheel:
			WheelCluster Wheel = new WheelCluster(getMetricLabel(intMetric) + strValue, Info.getValue(), Info.getAnimation(), 2, Hist);
			Wheel.setCookie(new Integer(intMetric));
			_Animations.addElement(Wheel);
			return Wheel;
		default:
			ServerOverviewEditField Metric = new ServerOverviewEditField(getMetricLabel(intMetric), strValue, 2, 2, 1, Info, SiloWidth - 4, null);
			Metric.setaCookie(new Integer(intMetric));
			return Metric;
		}
	}

	private int getAnimationType(int intMetric)
	{
		switch (intMetric)
		{
		case ServerOverviewMetrics.NetSend:
		case ServerOverviewMetrics.NetReceive:
		case ServerOverviewMetrics.DiskReads:
		case ServerOverviewMetrics.DiskWrites:
			return Animations.Arrow;
		case ServerOverviewMetrics.CPUPerc:
		case ServerOverviewMetrics.DiskBusyPerc:
			return Animations.Wheel;
		default:
			// -1 gives the plain label and value field.
			return -1;
		}
	}

	/**
	 * Outgoing traffic points right, incoming traffic left.
	 */
	private int getArrowDirection(int intMetric)
	{
		switch (intMetric)
		{
		case ServerOverviewMetrics.NetSend:
		// Disk writes count as outgoing, like network sends.
		case ServerOverviewMetrics.DiskWrites:
			return ArrowDirection.Right;
		default:
			return ArrowDirection.Left;
		}
	}

	/**
	 * Labels ending in ": " are followed by the value text. Arrow labels have none. Unknown
	 * metrics give "".
	 */
	private String getMetricLabel(int intMetric)
	{
		switch (intMetric)
		{
		case ServerOverviewMetrics.Process: return "User connections: ";
		case ServerOverviewMetrics.Active: return "Active transactions: ";
		case ServerOverviewMetrics.Users: return "Distinct users: ";
		case ServerOverviewMetrics.Batch: return "Batches/s: ";
		case ServerOverviewMetrics.Trans: return "Transactions/s: ";
		case ServerOverviewMetrics.NetSend: return "Network sends";
		case ServerOverviewMetrics.NetQueue: return "Network queue: ";
		case ServerOverviewMetrics.NetReceive: return "Network receives";
		case ServerOverviewMetrics.SqlServermem: return "SQL Server memory: ";
		case ServerOverviewMetrics.CPUPerc: return "CPU: ";
		case ServerOverviewMetrics.CPUQueue: return "Processor queue: ";
		case ServerOverviewMetrics.BufferCache: return "Buffer cache: ";
		case ServerOverviewMetrics.ProcCache: return "Procedure cache: ";
		case ServerOverviewMetrics.OSPaging: return "OS paging: ";
		case ServerOverviewMetrics.PageReads: return "Page reads/s: ";
		case ServerOverviewMetrics.PageWrites: return "Page writes/s: ";
		case ServerOverviewMetrics.LogFlushes: return "Log flushes/s: ";
		case ServerOverviewMetrics.CheckPointWrites: return "Checkpoint pages/s: ";
		case ServerOverviewMetrics.ReadAheadReads: return "Read ahead pages/s: ";
		case ServerOverviewMetrics.DiskDataLog: return "Data/log file size: ";
		case ServerOverviewMetrics.DiskBusyPerc: return "Disk busy: ";
		case ServerOverviewMetrics.DiskQueue: return "Disk queue: ";
		case ServerOverviewMetrics.DiskReads: return "Disk reads";
		case ServerOverviewMetrics.DiskWrites: return "Disk writes";
		case ServerOverviewMetrics.BufferCacheHR: return "Buffer cache hit ratio: ";
		case ServerOverviewMetrics.ProcCacheHR: return "Procedure cache hit ratio: ";
		default: return "";
		}
	}

	private String getMetricSuffix(int intMetric)
	{
		switch (intMetric)
		{
		case ServerOverviewMetrics.CPUPerc:
		case ServerOverviewMetrics.DiskBusyPerc:
		case ServerOverviewMetrics.BufferCacheHR:
		case ServerOverviewMetrics.ProcCacheHR:
			return "%";
		default:
			return "";
		}
	}

	/**
	 * One decimal place, left out when it is zero: 12.0 gives "12", 12.34 gives "12.3".
	 */
	private String FormatValue(float Value)
	{
		// Adds half a tenth, then truncates: 12.96 gives 130 tenths, shown as "13".
		long lngTenths = (long)(Value * 10 + 0.5f);
		if (lngTenths % 10 == 0)
		{
			return String.valueOf(lngTenths / 10);
		}
		return String.valueOf(lngTenths / 10) + "." + String.valueOf(lngTenths % 10);
	}

	/**
	 * Starts the animation timer and schedules the next refresh one refresh period from now.
	 * ProcessAppEvent calls it after each GetServerInformation reply.
	 */
	public void StartTimers()
	{
		// Stopped first so a second call leaves no timer behind. A cancelled Timer cannot be
		// scheduled again, so new ones are made.
		StopTimers();
		_AnimationTimer = new Timer();
		_AnimationTimer.scheduleAtFixedRate(new TimerTask()
		{
			public void run()
			{
				// The frames change fields from the timer thread, so they run under the event
				// lock.
				synchronized(Application.getEventLock())
				{
					advanceAnimations();
				}
			}
		}, ANIMATION_TICK, ANIMATION_TICK);
		_RefreshTimer = new Timer();
		// Fires once. The next refresh is scheduled when the reply restarts the timers. A refresh
		// rate of 30 gives 30000 ms, and the long factor keeps the product from overflowing.
		_RefreshTimer.schedule(new TimerTask()
		{
			public void run()
			{
				GetSIData(ServerScreenRefreshType.Timer);
			}
		}, _app.getRefreshRate() * 1000L);
	}

	private void StopTimers()
	{
		if (_AnimationTimer != null)
		{
			_AnimationTimer.cancel();
			_AnimationTimer = null;
		}
		if (_RefreshTimer != null)
		{
			_RefreshTimer.cancel();
			_RefreshTimer = null;
		}
	}

	private void advanceAnimations()
	{
		for (int i = 0; i < _Animations.size(); i++)
		{
			((GenericAnimation)_Animations.elementAt(i)).advanceAnimation();
		}
		// The frames are drawn into the clusters' bitmaps, so the screen must repaint them.
		invalidate();
	}

	/**
	 * The tip page of the focused counter, found from the metric cookie of the field or of one
	 * of its managers; the screen's own help page when no counter has focus.
	 */
	private String getFocusedHelpPath()
	{
		Field Focused = getLeafFieldWithFocus();
		while (Focused != null)
		{
			// Walks up the managers; the first Integer cookie wins.
			if (Focused.getCookie() instanceof Integer)
			{
				return _app.getTipPath(((Integer)Focused.getCookie()).intValue());
			}
			Focused = Focused.getManager();
		}
		return _app.getWebHelpPath(Screens.frmServerOverview);
	}

	private void ShowScreen(Screen NewScreen)
	{
		UiApplication.getUiApplication().pushScreen(NewScreen);
	}

	/**
	 * The ordinals set the menu order: the navigation items follow 100000 to 100080, and Refresh
	 * is apart at 200000.
	 */
	private MenuItem _Refresh = new MenuItem("Refresh", 200000, 10)
	{
		public void run()
		{
			GetSIData(ServerScreenRefreshType.Explicit);
		}
	};

	private MenuItem _History = new MenuItem("History", 100000, 10)
	{
		public void run()
		{
			ShowScreen(new frmHistory(_app, _ServerName));
		}
	};

	private MenuItem _Actions = new MenuItem("Actions", 100010, 10)
	{
		public void run()
		{
			ShowScreen(new frmActions(_app, _ServerName));
		}
	};

	private MenuItem _AgentJobs = new MenuItem("Agent Jobs", 100020, 10)
	{
		public void run()
		{
			ShowScreen(new frmAgentJobs(_app, _ServerName));
		}
	};

	private MenuItem _SqlProcesses = new MenuItem("SQL Processes", 100030, 10)
	{
		public void run()
		{
			ShowScreen(new frmProcessList(_app, _ServerName));
		}
	};

	private MenuItem _EventLogs = new MenuItem("Event Logs", 100040, 10)
	{
		public void run()
		{
			ShowScreen(new frmEventLogs(_app, _ServerName));
		}
	};

	private MenuItem _TaskManager = new MenuItem("Task Manager", 100050, 10)
	{
		public void run()
		{
			ShowScreen(new frmTaskManager(_app, _ServerName));
		}
	};

	private MenuItem _Configuration = new MenuItem("Configuration", 100060, 10)
	{
		public void run()
		{
			ShowScreen(new frmConfiguration(_app, _ServerName));
		}
	};

	private MenuItem _Alerts = new MenuItem("Alerts", 100070, 10)
	{
		public void run()
		{
			ShowScreen(new frmAlertList(_app, _ServerName));
		}
	};

	private MenuItem _AlertSettings = new MenuItem("Alert Settings", 100080, 10)
	{
		public void run()
		{
			ShowScreen(new frmAlertSettings(_app, _ServerName));
		}
	};

	protected void makeMenu(Menu menu, int Instance)
	{
		// Help opens the tip of the focused counter.
		setWebAddress(getFocusedHelpPath());
		super.makeMenu(menu, Instance);
		menu.add(_Refresh);
		menu.add(_History);
		menu.add(_Actions);
		menu.add(_AgentJobs);
		menu.add(_SqlProcesses);
		menu.add(_EventLogs);
		menu.add(_TaskManager);
		menu.add(_Configuration);
		menu.add(_Alerts);
		menu.add(_AlertSettings);
	}

	/**
	 * Only the first showing fetches with the hourglass. The timers start when that reply is
	 * handled.
	 */
	public void onDisplay()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmServerOverview));
		GetSIData(ServerScreenRefreshType.Explicit);
	}

	/**
	 * The timers run only while the screen is shown, so a hidden overview sends no requests.
	 */
	protected void onObscured()
	{
		StopTimers();
	}

	protected void onExposed()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmServerOverview));
		// No request is sent here. The next refresh comes one period later.
		StartTimers();
	}

	/**
	 * The timers stop so nothing more is sent for a closed screen. The reference set in the
	 * constructor is cleared.
	 */
	public boolean onClose()
	{
		StopTimers();
		_app.setServerOverviewScreen(null);
		if (_app.getTooltip() != null)
		{
			_app.getTooltip().CancelTooltip();
		}
		return true;
	}
}
