/*
 * Runs once on a worker thread to deliver one completed network result, carried by an AppEvent as
 * a command number plus a payload, to the part of the UI that asked for it. run takes the
 * application's event lock, reads the command and payload, and switches to a handler for that
 * command. A handler typically clears the wrapper's pending async ID for its command by setting it
 * to -1 and casts the payload to its data class. It then shows the service's error text, or hands
 * the data to the screen the ApplicationWrapper currently holds. Screens are looked up from the
 * wrapper at handling time, so a result whose screen has gone is usually dropped. A few results
 * also change application state: the user test, the overview refresh and the new-alert check set
 * logon, connection and access state, and can end the process.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.AlertWizardData;
import ixleria.sqlmobilemanager.net.data.ApplyKeyData;
import ixleria.sqlmobilemanager.net.data.BaseData;
import ixleria.sqlmobilemanager.net.data.ChangeRefreshRateData;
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
import ixleria.sqlmobilemanager.net.data.KillSqlProcessData;
import ixleria.sqlmobilemanager.net.data.ListDatabasesData;
import ixleria.sqlmobilemanager.net.data.ListMonitoredServersData;
import ixleria.sqlmobilemanager.net.data.ListServersData;
import ixleria.sqlmobilemanager.net.data.RunSqlData;
import ixleria.sqlmobilemanager.net.data.ServerActionData;
import ixleria.sqlmobilemanager.net.data.ServerMaintenanceData;
import ixleria.sqlmobilemanager.net.data.SetAlertSettingsData;
import ixleria.sqlmobilemanager.net.data.SqlAgentActionData;
import ixleria.sqlmobilemanager.net.data.SqlConfigurationData;
import ixleria.sqlmobilemanager.net.data.SqlJobActionData;
import ixleria.sqlmobilemanager.net.data.SqlProcessDetailData;
import ixleria.sqlmobilemanager.net.data.SqlProcessesData;
import ixleria.sqlmobilemanager.net.data.TaskManagerData;
import ixleria.sqlmobilemanager.net.data.TaskManagerDetailData;
import ixleria.sqlmobilemanager.net.data.TaskManagerKillData;
import ixleria.sqlmobilemanager.net.data.TestConnectionData;
import ixleria.sqlmobilemanager.net.data.TestUserData;
import ixleria.sqlmobilemanager.net.data.WizardInformationData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.events.AppEvent;

import java.util.Calendar;
import java.util.Date;

import net.rim.device.api.i18n.SimpleDateFormat;
import net.rim.device.api.system.Application;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;

/**
* ProcessAppEvent handles App Event objects
*/
public class ProcessAppEvent implements Runnable
{
	/**
	 * The event to dispatch; run does nothing when it is null.
	 */
	AppEvent _event = null;
	/**
	 * Payload copied from the event by run just before the switch; handlers that cast bd rather
	 * than calling _event.getBaseData() depend on that order.
	 */
	BaseData bd;
	ApplicationWrapper _app;
	/**
	 * Screen references below are filled from the wrapper, or newly built, inside the handler that
	 * uses them; none keeps a value between events, since each ProcessAppEvent handles a single
	 * event.
	 */
	frmEnterprise _MainForm;
	frmConnectionSettings _Connectionscreen;
	frmLogon _LogonScreen;
	frmLicense _LicenseScreen;
	frmAddRemoveServers _AddRemoveServers;
	frmAbout _About;
	frmTaskManager _TaskManagerScreen;
	frmProcessList _SqlProcessScreen;
	frmProcessDetails _ProcessDetailsScreen;
	frmServerOverview _ServerOverviewScreen;
	frmAlertSettings _AlertSettingsScreen;	
	frmGeneralSettings _GeneralSettingsScreen;
	frmConfiguration _ConfigurationScreen;
	frmAgentJobs _AgentJobsScreen;
	frmJobStepsHistory _JobHistoryScreen;
	
	/**
	 * Only stores its arguments; all work waits until run is called.
	 */
	public ProcessAppEvent(AppEvent event, ApplicationWrapper app)
	{
		_event = event;
		_app = app;
	}
	
	/**
     * A method inherited from Runnable that does the work of our thread
     */
	public void run() 
	{
		// Handlers update and push screens from this worker thread, so the whole dispatch runs
		// while holding the UI event lock.
		synchronized(Application.getEventLock())
		{
			if(_event != null)
			{
				// A command with no matching case is ignored without any message.
				int ReturnedCommand = _event.getCommand();				
				bd = _event.getBaseData();
				switch(ReturnedCommand)
				{
				case Command.TestConnection: TCResult(); break;
				// Commands 1, 4, 5 and 44 are written as plain numbers; 4 and 44 both go to
				// GLResult, which uses the number to pick the licensing screen or the about
				// screen.
				case 1: TUResult(); break;
				case Command.ServerMaintenance: SMResult(); break;
				case Command.ListServers: LSResult(); break;
				case 4: GLResult(4); break;
				case 5: AKResult(); break;
				case Command.ListMonitoredServers: LMResult(); break;
				case Command.GetAlertSettings: ASResult(); break;
				case Command.SetAlertSettings: SAResult(); break;
				case Command.GetAlerts: ALResult(); break;
				case Command.DeleteAlerts: DAResult(); break;
				case Command.SqlConfiguration: SCResult(); break;
				case Command.WizardInformation: WIResult(); break;
				case Command.AlertWizard: AWResult(); break;
				case Command.SqlProcesses: SPResult(); break;
				case Command.SqlProcessDetail: PDResult(); break;
				case Command.KillSqlProcess: KPResult(); break;
				// LDResult gets the command so it can route the list to the edit-job-step screen
				// here, or to the actions screen for ListDatabasesForActions.
				case Command.ListDatabases: LDResult(Command.ListDatabases); break;
				// SQResult gets the command to choose both the async ID to clear and the screen to
				// notify; plain RunSql takes its default branch.
				case Command.RunSql: SQResult(Command.RunSql); break;
				case Command.GetMoreRows: GMResult(); break;
				case Command.GetSqlJobs: GJResult(); break;
				case Command.GetSqlJobStepsHistory: JHResult(); break;
				// Commands 23 and 24 share one handler, and the flag picks start or stop. Commands
				// 25 and 26 work the same way to start or stop the agent.
				case Command.SqlJobActionStartJob: SJResult(true); break;
				case Command.SqlJobActionStopJob: SJResult(false); break;
				case Command.SqlAgentActionStartAgent: RAResult(true); break;
				case Command.SqlAgentActionStopAgent: RAResult(false); break;
				case Command.ServerAction: NAResult(Command.ServerAction); break;
				case Command.GetDetails: GDResult(); break;
				case Command.GetNewAlerts: AAResult(); break;
				case Command.GetServerInformation: SIResult(); break;
				case Command.ChangeRefreshRate: CRResult(); break;
				case Command.EventLog: ELResult(); break;
				case Command.TaskManager: TMResult(); break;
				case Command.TaskManagerDetail: TDResult(); break;
				case Command.TaskManagerKill: KTResult(); break;
				case Command.GetOverviewStatus: OSResult(); break;
				case Command.RunSQLEnableJob: SQResult(Command.RunSQLEnableJob); break;
				case Command.RunSQLDisableJob: SQResult(Command.RunSQLDisableJob); break;
				case Command.RunSQLDeleteJob: SQResult(Command.RunSQLDeleteJob); break;
				case Command.RunSQLUpdateJob: SQResult(Command.RunSQLUpdateJob); break;
				case Command.RunSQLStartJobFromStep: SQResult(Command.RunSQLStartJobFromStep); break;
				case Command.RunSQLGetCustomCounters: SQResult(Command.RunSQLGetCustomCounters); break;
				case Command.ListDatabasesForActions: LDResult(Command.ListDatabasesForActions); break;
				case 44: GLResult(44); break;
				}
			}	
		}		
	}
	
	/**
	 * Handles a task-kill result by closing the open task details screen before telling the task
	 * manager screen, so the details of a task that no longer exists are not left showing. Only
	 * the failure and exception paths remove the hourglass here.
	 */
	private void KTResult()
	{
		_app.setAsyncID(Command.TaskManagerKill, -1);
		TaskManagerKillData ktdata = (TaskManagerKillData)bd;
		try
		{
			if(ktdata.getSuccessful())
			{
				if(_app.getTaskDetailsScreen()!= null) _app.getTaskDetailsScreen().close(); //close details screen
				_TaskManagerScreen = _app.getTaskManagerScreen();
				if(_TaskManagerScreen != null) _TaskManagerScreen.TaskKilled(ktdata);	
			}				
			else
			{
				// Shared failure pattern: an exception with a message shows that message, an
				// exception without one shows nothing, and no exception shows the fixed text.
				if(ktdata.getException() != null)
				{
					if(ktdata.getException().getMessage() != null) _app.Dialog(ktdata.getException().getMessage().toString())  ;
				}
				else
				{
					_app.Dialog("Failed to kill task") ;
				}
				_app.HourglassRemove();
			}
		}
		catch(Exception e)		
		{
			_app.HourglassRemove();
		}		
	}
		
	/**
	 * Same shape as KTResult for a killed SQL process; the SQL process screen receives the data on
	 * success.
	 */
	private void KPResult()
	{
		_app.setAsyncID(Command.KillSqlProcess, -1);
		KillSqlProcessData kpdata = (KillSqlProcessData)bd;
		try
		{
			if(kpdata.getSuccessful())
			{						
				_SqlProcessScreen = _app.getSqlProcessScreen();
				_SqlProcessScreen.ProcessKilled(kpdata);	
			}				
			else
			{
				if(kpdata.getException() != null)
				{
					if(kpdata.getException().getMessage() != null) _app.Dialog(kpdata.getException().getMessage().toString())  ;
				}
				else
				{
					_app.Dialog("Failed") ;
				}
				_app.HourglassRemove();
			}
		}
		catch(Exception e)		
		{
			System.out.println(e.getMessage());
			_app.HourglassRemove();
		}				
	}
	
	/**
	 * Delivers server information to the server overview screen, looked up before the success
	 * check so that finally can still reach it.
	 */
	private void SIResult()
	{	
		_app.setAsyncID(Command.GetServerInformation, -1);
		GetServerInformationData sidata = (GetServerInformationData)bd;
		try
		{
			_ServerOverviewScreen = _app.getServerOverviewScreen();
			if(sidata.getSuccessful())
			{
				if(_ServerOverviewScreen != null) _ServerOverviewScreen.PopulateScreen(sidata);
				_app.HourglassRemove();
			}				
			else
			{
				if(sidata.getException() != null)
				{
					if(sidata.getException().getMessage() != null) _app.Dialog(sidata.getException().getMessage().toString())  ;
				}
				else
				{
					_app.Dialog("Failed") ;
				}
				_app.HourglassRemove();
			}
		}
		catch(Exception e)		
		{
			System.out.println(e.getMessage());
			_app.HourglassRemove();
		}
		finally
		{
			// The overview timers restart after success and after failure alike.
			if(_ServerOverviewScreen != null) _ServerOverviewScreen.StartTimers();
		}				
	}
	
	
	/**
	 * Passes the refresh-rate change result to the general settings screen and clears the
	 * hourglass on every path.
	 */
	private void CRResult()
	{
		_app.setAsyncID(Command.ChangeRefreshRate, -1);
		ChangeRefreshRateData crdata = (ChangeRefreshRateData)bd;
		try
		{
			if(crdata.getSuccessful())
			{
				_GeneralSettingsScreen = _app.getGeneralSettingsScreen();
				_GeneralSettingsScreen.ApplyChangesComplete(crdata);	
				_app.HourglassRemove();				
			}				
			else
			{
				if(crdata.getException() != null)
				{
					if(crdata.getException().getMessage() != null) _app.Dialog(crdata.getException().getMessage().toString())  ;
				}
				else
				{
					_app.Dialog("Failed") ;
				}
				_app.HourglassRemove();
			}
		}
		catch(Exception e)		
		{
			System.out.println(e.getMessage());
			_app.HourglassRemove();
		}
	}
	/**
	 * Reports the outcome of saving alert settings to the alert settings screen, if one is open.
	 */
	private void SAResult()
	{
		_app.setAsyncID(Command.SetAlertSettings, -1);
		SetAlertSettingsData sadata = (SetAlertSettingsData)bd;
		try
		{
			if(sadata.getSuccessful())
			{
				_AlertSettingsScreen = _app.getAlertSettingsScreen();
				if(_AlertSettingsScreen != null)_AlertSettingsScreen.alertsSet(sadata);	
				_app.HourglassRemove();				
			}				
			else
			{
				if(sadata.getException() != null)
				{
					if(sadata.getException().getMessage() != null) _app.Dialog(sadata.getException().getMessage().toString())  ;
				}
				else
				{
					_app.Dialog("Failed") ;
				}
				_app.HourglassRemove();
			}
		}
		catch(Exception e)		
		{
			System.out.println(e.getMessage());
			_app.HourglassRemove();
		}
		
	}
	
	
	/**
	 * Handles the SQL configuration result.
	 */
	private void SCResult()
	{
		_app.setAsyncID(Command.SqlConfiguration, -1);
		SqlConfigurationData scdata = (SqlConfigurationData)bd;
		try
		{
			// A result flagged as coming from a non-SQL server is populated even when
			// getSuccessful is false, so the configuration screen receives it instead of a failure
			// dialog.
			if(scdata.getSuccessful() || scdata.getIsNonSqlServer())
			{
				_ConfigurationScreen = _app.getConfigurationScreen();
				if(_ConfigurationScreen != null) _ConfigurationScreen.PopulateScreen(scdata);
				_app.HourglassRemove();
			}				
			else
			{
				if(scdata.getException() != null)
				{
					if(scdata.getException().getMessage() != null) _app.Dialog(scdata.getException().getMessage().toString())  ;
				}
				else
				{
					_app.Dialog("Failed") ;
				}
				_app.HourglassRemove();
			}
		}
		catch(Exception e)		
		{
			System.out.println(e.getMessage());
			_app.HourglassRemove();
		}		
	}

	/**
	 * Success here means the payload holds no exception; getSuccessful is not consulted.
	 */
	private void AWResult()
	{
		_app.setAsyncID(Command.AlertWizard, -1);
		boolean blnSuccess = false;			
		AlertWizardData AWData = (AlertWizardData)_event.getBaseData();
		try
		{	
			if(AWData.getException() != null)
			{
				if(AWData.getException().getMessage() != null) _app.Dialog(AWData.getException().getMessage().toString())  ;		
			}
			else
			{
				blnSuccess = true;
			}
			// Aborted results are dropped without touching the wizard screen; finally still
			// removes the hourglass.
			if(!AWData.getAborted() && blnSuccess)
			{  //handle results
				if(_app.getAlertWizardScreen() != null) _app.getAlertWizardScreen().WizardRan(AWData);					
			}
		} 
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			_app.HourglassRemove();	
		}
	}
	
	/**
	 * Fills the alert wizard screen with the wizard information, using the same
	 * exception-then-aborted checks as AWResult.
	 */
	private void WIResult()
	{
		_app.setAsyncID(Command.WizardInformation, -1);
		boolean blnSuccess = false;			
		WizardInformationData WIData = (WizardInformationData)_event.getBaseData();
		try
		{	
			if(WIData.getException() != null)
			{
				if(WIData.getException().getMessage() != null) _app.Dialog(WIData.getException().getMessage().toString())  ;		
			}
			else
			{
				blnSuccess = true;
			}
			if(!WIData.getAborted() && blnSuccess)
			{  //handle results
				_app.getAlertWizardScreen().PopulateScreen(WIData);					
			}
		} 
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			_app.HourglassRemove();	
		}
	}
	
	/**
	 * Unless the request was aborted, the agent jobs screen is always populated, with the data on
	 * success or with null after an exception.
	 */
	private void GJResult()
	{
		_app.setAsyncID(Command.GetSqlJobs, -1);
		boolean blnSuccess = false;			
		GetSqlJobsData GJData = (GetSqlJobsData)_event.getBaseData();
		try
		{	
			if(GJData.getException() != null)
			{
				if(GJData.getException().getMessage() != null) _app.Dialog(GJData.getException().getMessage().toString())  ;		
			}
			else
			{
				blnSuccess = true;
			}
			if(!GJData.getAborted())
			{  //handle results
				if(blnSuccess)
				{
					if(_app.getAgentJobsScreen() != null) _app.getAgentJobsScreen().PopulateScreen(GJData);					
				}
				else
				{
					if(_app.getAgentJobsScreen() != null) _app.getAgentJobsScreen().PopulateScreen(null);
				}
			}
		} 
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			_app.HourglassRemove();	
		}
	}
	
	/**
	 * Handles job step history.
	 */
	private void JHResult()
	{
		_app.setAsyncID(Command.GetSqlJobStepsHistory, -1);
		GetSqlJobStepsHistoryData jhdata = (GetSqlJobStepsHistoryData)bd;		
			
		try
		{
			_JobHistoryScreen = _app.getJobStepsHistoryScreen();
			// A non-SQL-server result counts as displayable, as in SCResult.
			if(jhdata.getSuccessful() || jhdata.getIsNonSqlServer())
			{					
				if(_JobHistoryScreen != null) _JobHistoryScreen.PopulateScreen(jhdata);
				_app.HourglassRemove();
			}				
			else
			{
				if(jhdata.getException() != null)
				{
					if(jhdata.getException().getMessage() != null) _app.Dialog(jhdata.getException().getMessage().toString())  ;
				}
				else
				{
					_app.Dialog("Failed") ;
				}
				// On a real failure the history screen is closed after the dialog, returning the
				// user to the screen beneath it.
				_JobHistoryScreen.close();
				_app.HourglassRemove();
			}
		}
		catch(Exception e)		
		{
			System.out.println(e.getMessage());
			_app.HourglassRemove();
		}				
	}
	
	/**
	 * Event log, SQL process detail and task detail results follow one pattern: no exception and
	 * not aborted means the matching screen is populated, and finally always clears the hourglass.
	 */
	private void ELResult()
	{
		boolean blnSuccess = false;			
		_app.setAsyncID(Command.EventLog, -1);
		EventLogData ELdata = (EventLogData)bd;
		try
		{	
			if(ELdata.getException() != null)
			{
				if(ELdata.getException().getMessage() != null) _app.Dialog(ELdata.getException().getMessage().toString())  ;		
			}
			else
			{
				blnSuccess = true;
			}
			if(!ELdata.getAborted() && blnSuccess)
			{  //handle results
				if(_app.getEventLogsScreen() != null) _app.getEventLogsScreen().PopulateScreen(ELdata);					
			}
		} 
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			_app.HourglassRemove();	
		}
	}
	
	private void PDResult()
	{
		boolean blnSuccess = false;			
		_app.setAsyncID(Command.SqlProcessDetail, -1);
		SqlProcessDetailData PDdata = (SqlProcessDetailData)bd;
		try
		{	
			if(PDdata.getException() != null)
			{
				if(PDdata.getException().getMessage() != null) _app.Dialog(PDdata.getException().getMessage().toString())  ;		
			}
			else
			{
				blnSuccess = true;
			}
			if(!PDdata.getAborted() && blnSuccess)
			{  //handle results
				if(_app.getProcessDetailsScreen() != null) _app.getProcessDetailsScreen().PopulateScreen(PDdata);
			}
		} 
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			_app.HourglassRemove();	
		}
	}
	
	private void TDResult()
	{
		boolean blnSuccess = false;			
		_app.setAsyncID(Command.TaskManagerDetail, -1);
		TaskManagerDetailData TDdata = (TaskManagerDetailData)bd;
		try
		{	
			if(TDdata.getException() != null)
			{
				if(TDdata.getException().getMessage() != null) _app.Dialog(TDdata.getException().getMessage().toString())  ;		
			}
			else
			{
				blnSuccess = true;
			}
			if(!TDdata.getAborted() && blnSuccess)
			{  //handle results
				if(_app.getTaskDetailsScreen() != null) _app.getTaskDetailsScreen().PopulateScreen(TDdata);					
			}
		} 
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			_app.HourglassRemove();	
		}		
	}
	
	/**
	 * Fills the alert settings screen from a successful result; failures show the shared dialog
	 * pattern.
	 */
	private void ASResult()
	{
		_app.setAsyncID(Command.GetAlertSettings, -1);
		GetAlertSettingsData asdata = (GetAlertSettingsData)bd;	
			
		try
		{
			if(asdata.getSuccessful())
			{					
				_AlertSettingsScreen = _app.getAlertSettingsScreen();
				_AlertSettingsScreen.PopulateScreen(asdata);
				_app.HourglassRemove();
			}				
			else
			{
				if(asdata.getException() != null)
				{
					if(asdata.getException().getMessage() != null) _app.Dialog(asdata.getException().getMessage().toString())  ;
				}
				else
				{
					_app.Dialog("Failed") ;
				}
				_app.HourglassRemove();
			}
		}
		catch(Exception e)		
		{
			System.out.println(e.getMessage());
			_app.HourglassRemove();
		}				
	}

	
	/**
	 * Delivers the Windows task list to the task manager screen; without an exception, the failure
	 * text points at permissions. Success leaves the hourglass in place here.
	 */
	private void TMResult()
	{
		_app.setAsyncID(Command.TaskManager, -1);
		TaskManagerData tmdata = (TaskManagerData)bd;
		try
		{
			if(tmdata.getSuccessful())
			{
				_TaskManagerScreen = _app.getTaskManagerScreen();
				if(_TaskManagerScreen != null) _TaskManagerScreen.PopulateScreen(tmdata);	
			}				
			else
			{
				if(tmdata.getException() != null)
				{
					if(tmdata.getException().getMessage() != null) _app.Dialog(tmdata.getException().getMessage().toString())  ;
				}
				else
				{
					_app.Dialog("SQL mobile manager was unable to gather windows task details. Please check your WMI permissions.") ;
				}
				_app.HourglassRemove();
			}
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			_app.HourglassRemove();
		}		
	}
	
	/**
	 * Handles the server list. Errors are routed through ErrorRoutine as critical message boxes
	 * rather than plain dialogs.
	 */
	private void LSResult()
	{
		_app.setAsyncID(Command.ListServers, -1);
		String strGridData = null;
		ListServersData lsdata = (ListServersData)bd;
		try	
		{
			if(lsdata.getException() != null)
			{
				if(lsdata.getException().getMessage() != null)
				{
					_app.ErrorRoutine("ProcessAppEvent", "LSResult service error", lsdata.getException().getMessage().toString(), _app.MSGBOX_CRITICAL);	
					_app.HourglassRemove();
				}	
			}
			else
			{
				// Aborted results and grid data whose text is null return early, so the add/remove
				// servers screen is not touched.
				if(lsdata.getAborted()) return;
				//Handle new data here
				strGridData = lsdata.getGridData().getData();
				if(strGridData == null)	return;
				//send to AddRemove
				frmAddRemoveServers AddRemove = _app.getAddRemoveServerScreen();
				if(AddRemove != null) AddRemove.PopulateGrid(lsdata);
			}
		}
		catch(Exception e)
		{
			_app.ErrorRoutine("ProcessAppEvent", "LSResult", e.getMessage(), _app.MSGBOX_CRITICAL);	
			_app.HourglassRemove();
		}
	}
	
	/**
	 * Delivers counter samples to the history screen; a result without samples changes nothing and
	 * leaves the hourglass as it is.
	 */
	private void GDResult()
	{
		_app.setAsyncID(Command.GetDetails, -1);			
		GetDetailsData gddata = (GetDetailsData)bd;
		try
		{	
			if(gddata.getException() != null)
			{
				if(gddata.getException().getMessage() != null)
				{
					_app.ErrorRoutine("ProcessAppEvent", "GDResult", gddata.getException().getMessage(), _app.MSGBOX_INFORMATION);
				}
				_app.HourglassRemove();
			}
			else
			{
				//handle results				
				if(gddata.getCounterSamples() != null)
				{		
					_app.getHistoryScreen().PopulateScreen(gddata);						
				}
			}
		} 
		catch (Exception e)
		{
			_app.ErrorRoutine("ProcessAppEvent","GDResult",e.getMessage(), _app.MSGBOX_CRITICAL);
			_app.HourglassRemove();
		}
	}
	/**
	 * Handles server action results. The hourglass is cleared before the payload is examined, so
	 * every path leaves it removed.
	 */
	private void NAResult(final int Action)
	{
		boolean blnSuccess = false;			
		_app.HourglassRemove();
		// Both switches on Action list ServerAction alone; any other value would clear no async ID
		// and notify no screen.
		switch(Action)
		{
		case Command.ServerAction: 
			_app.setAsyncID(Command.ServerAction, -1); 
			break;
		}
		ServerActionData NAData = (ServerActionData)_event.getBaseData();
		try 
		{	
			if(NAData.getException() != null)
			{
				if(NAData.getException().getMessage() != null)
				{
					_app.Dialog(NAData.getException().getMessage().toString());
				}
				_app.HourglassRemove();		
			}
			else
			{
				blnSuccess = true;
			}
			if(!NAData.getAborted() && blnSuccess)
			{  //handle results
				switch(Action)
				{
				case Command.ServerAction: 
					if(_app.getActionsScreen() != null)_app.getActionsScreen().NAResult(NAData); 
					break;
				}
			}
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
		}		
	}
	
	/**
	 * Clears the async ID for whichever database-list command arrived and removes the hourglass
	 * first, then routes a non-null database list by that command.
	 */
	private void LDResult(final int ThisCommand)
	{
		_app.setAsyncID(ThisCommand, -1);
		_app.HourglassRemove();
		ListDatabasesData lddata = (ListDatabasesData)bd;	
		try 
		{
			if(lddata.getException() != null)
			{
				if(lddata.getException().getMessage() != null)
				{
					_app.Dialog(lddata.getException().getMessage().toString());
				}
			}
			else if(lddata.getDatabases() != null)
			{					
				if( ThisCommand == Command.ListDatabasesForActions)
				{
					if(_app.getActionsScreen() != null)_app.getActionsScreen().PopulateDatabases(lddata); 
				}
				else if(ThisCommand == Command.ListDatabases)
				{					
					if(_app.getEditJobStepScreen() != null)
					{
						_app.getEditJobStepScreen().PopulateDatabases(lddata);
					}
					else
					{
						// Without an edit job step screen the list cannot be delivered, so the
						// user is told instead of the result being dropped silently.
						_app.Dialog("Edit Job Steps could not be populated with databases");
					}
				}
			}
		} 
		catch (Exception e)
		{
			_app.ErrorRoutine("ProcessAppEvent", "LDResult", e.toString(), _app.MSGBOX_INFORMATION);
		}
	}

	/**
	 * Reports a connection test to the connection settings screen; with no such screen the result
	 * is discarded.
	 */
	private void TCResult()
	{
		_app.setAsyncID(Command.TestConnection, -1);
		TestConnectionData tcdata = (TestConnectionData)bd;
		_Connectionscreen = _app.getConnectionSettingsScreen();
		try 
		{
			if(_Connectionscreen != null)
			{	
				if(tcdata.getSuccessful())
				{
					_Connectionscreen.setConnectionTestedOK(true);
					// On failure the whole payload goes to the screen through the two-argument
					// setter, while success only sets the flag and shows a brief dialog.
					_app.Dialog("Success", 20);
				}
				else
				{
					_Connectionscreen.setConnectionTestedOK(false, tcdata);
				}					
			}
		}
		catch(Exception e)
		{
			_app.HourglassRemove();
			System.out.println(e.getMessage());					
		}		
	}

	/**
	 * Processes the logon test and decides which screen follows. Monitored servers are stored from
	 * the payload before any check, so even a failed attempt replaces the wrapper's list.
	 */
	private void TUResult()
	{
		_app.setAsyncID(1, -1);
		String[] strMonitoredServers = null;
		TestUserData tudata = (TestUserData)_event.getBaseData();
		_app.HourglassRemove();
		_app.setMonitoredServers(tudata.Servers());
		if(tudata.getException() != null)
		{
			// The event lock is already held by run; Java monitors are re-entrant, so this nested
			// block and those below do not block.
			synchronized(Application.getEventLock()) 
			{	
				if(tudata.getException().getMessage() != null)
				{
					// Only a message containing this exact text leads to the licensing screen; any
					// other message is shown as a dialog.
					if((tudata.getException().getMessage().toString()).indexOf("Invalid license key") >= 0)
					{	//load license screen																									
						_LicenseScreen = new frmLicense(_app);
						_app.setLicensingScreen(_LicenseScreen);
						UiApplication.getUiApplication().pushScreen(_LicenseScreen);	
					}
					else
					{							
						_app.Dialog(tudata.getException().getMessage().toString());
					}
				}
			}
		}
		else
		{
			// Either access-revocation flag alerts the user and ends the process with
			// System.exit(0), before any license or user checks.
			if(tudata.getDestroyCdbaAccess())
			{
				Dialog.alert("Your Sqlmm access has been disallowed by the administrator!");	
				System.exit(0);
			}

			if(tudata.getDestroyPda())
			{
				Dialog.alert("Your Sqlmm access has been disallowed by the administrator!");	
				System.exit(0);
			}
			
			// An expired license pushes a fresh licensing screen and returns, so the user checks
			// and screen choice below are skipped.
			if(tudata.getIsLicenseExpired())
			{
				_app.Dialog("Your license has expired. Please enter a valid key.");
				_LicenseScreen = new frmLicense(_app);
				_app.setLicensingScreen(_LicenseScreen);
				synchronized(Application.getEventLock()) 
				{
					UiApplication.getUiApplication().pushScreen(_LicenseScreen);
				}
					return;
			}
			
			// A renewal that is only due produces a warning, and logon continues.
			if(tudata.getIsLicenseRenewalDue())
			{
				_app.Dialog("Your trial of " + _app.getProductName() + " shall expire soon, please go to the License Settings screen and enter a valid key.");
			}
			if(!tudata.getIsValidUser())
			{	
				_app.setFailedLogonAttempts(tudata.getFailedAttempts());
				_app.setMaxFailedLogonAttempts(tudata.getMaximumFailedAttempts());
				String strMessage1 = "The user name or password you entered is not valid. Please ensure that should a domain name be required that the user name is entered as {NT domain}\\{User name}";
				_app.Dialog(strMessage1);				
			}
			else
			{
					_app.setDeviceID(tudata.getDeviceID());
					_app.setSaveUserOnDevice(tudata.getSaveUserNameOnDevice());
					
					_app.setFailedLogonAttempts(tudata.getFailedAttempts());
					_app.setMaxFailedLogonAttempts(tudata.getMaximumFailedAttempts());
					// The user name kept for the session is the one held while testing, not a
					// value from the response.
					_app.setUserName(_app.getTempTestUserName());
											
					strMonitoredServers = tudata.Servers();
				
					_app.setUserID(tudata.getUserID());
					_app.setUserLoggedOn(true);	
					// A null list and an empty list both send the user to the add/remove servers
					// screen; for example, a list {"A","B"} is stored and the enterprise main form
					// is pushed instead.
					if(strMonitoredServers == null) 
					{
						_AddRemoveServers = new frmAddRemoveServers(_app);
						_app.setAddRemoveServerScreen(_AddRemoveServers);
						synchronized(Application.getEventLock())
						{
							UiApplication.getUiApplication().pushScreen(_AddRemoveServers);
						}
					}
					else if(strMonitoredServers.length == 0)
					{
						_AddRemoveServers = new frmAddRemoveServers(_app);
						_app.setAddRemoveServerScreen(_AddRemoveServers);
						synchronized(Application.getEventLock())
						{
							UiApplication.getUiApplication().pushScreen(_AddRemoveServers);
						}
					}
					else
					{
						_app.setMonitoredServers(strMonitoredServers);
						_MainForm = new frmEnterprise(_app);
						synchronized(Application.getEventLock()) 
						{	
							UiApplication.getUiApplication().pushScreen(_MainForm);
						}					
					}
			}
		}	
	}
	
	/**
	 * Handles add or remove server results and tracks whether the wrapper's server array still
	 * matches the service.
	 */
	private void SMResult()
	{
		_app.setAsyncID(Command.ServerMaintenance, -1);
		boolean blnSuccess = false;			
		ServerMaintenanceData SMData = (ServerMaintenanceData)_event.getBaseData();
		try
		{	
			frmAddRemoveServers AddRemove = _app.getAddRemoveServerScreen();
			if(SMData.getException() != null)
			{
				if(SMData.getException().getMessage() != null) _app.Dialog(SMData.getException().getMessage().toString())  ;
				// After an error the add/remove screen is repopulated and the array is flagged as
				// possibly out of step.
				if(AddRemove != null)AddRemove.PopulateServers();
				_app.setServerArrayMayBeOutOfStep(true);
			}
			else
			{
				blnSuccess = true;
			}
			if(!SMData.getAborted() && blnSuccess)
			{  //handle results	
				// Only a successful, non-aborted result clears the out-of-step flag; the catch
				// sets it again if updating the list throws.
				AddRemove.UpdateServerList();						
				_app.setServerArrayMayBeOutOfStep(false);
			}
		} 
		catch (Exception e)
		{			
			_app.HourglassRemove();
			_app.setServerArrayMayBeOutOfStep(true);				
		}				
	}
	
	/**
	 * Handles the periodic overview refresh and keeps the connection state. The outcome is acted
	 * on only while the enterprise main form exists.
	 */
	private void OSResult()
	{
		_app.setAsyncID(Command.GetOverviewStatus, -1);
		frmEnterprise Main = _app.getMainFormScreen();
		boolean blnSuccess = false;				
		GetOverviewStatusData OSData = (GetOverviewStatusData)_event.getBaseData();
		try
		{	
			if(OSData.getException() != null)
			{
				// The inner try keeps an error while showing the message from skipping the
				// repeat-failure check below.
				try
				{
					if(Main != null)
					{
						if(OSData.getException().getMessage() != null) _app.Dialog(OSData.getException().getMessage().toString());
					}
				}
				catch(Exception e2)
				{
					_app.Dialog("The refresh of the Enterprise returned an unknown exception!");
				}				
				//check for repeat errors
				if(Main != null)
				{
					// Milliseconds since the last good refresh are compared with the warn setting
					// in seconds; with a setting of 60 the limit is 60,000 ms, so a gap of 90,000
					// ms shows the warning and marks the connection lost.
					long mSecsSinceUpdate = Calendar.getInstance().getTime().getTime() - _app.getLastSuccesfulRefresh();
					// Nothing here checks whether the warning was already given, so each failed
					// refresh past the limit shows it again.
					if(mSecsSinceUpdate >= (_app.getCantConnectWarn() * 1000))
					{
						String dateString;
						Date dteLastrefresh = ixleria.sqlmobilemanager.utilities.FormatString.getJavaDateTime(_app.getLastSuccesfulRefresh());
						java.util.Calendar calJavaDateAlerted = java.util.Calendar.getInstance();									
						calJavaDateAlerted.setTime(dteLastrefresh);				
						SimpleDateFormat formatter = new SimpleDateFormat(53);
						dateString = formatter.format(calJavaDateAlerted.getTime());
						_app.Dialog("The last time the " + _app.getProductName() + " service could be contacted was at " + dateString + ". You will be alerted when the connection is re-established.");
						_app.setIsConnected(false);
					}
									
				}
			}
			else
			{
				if(Main != null)
				{
					// The first success after a lost connection announces the reconnection; every
					// success records the current time as the last good refresh.
					if(!_app.getIsConnected())
					{
						_app.Dialog("The connection to the " + _app.getProductName() + " service has been re-established.");
					}
					_app.setLastSuccesfulRefresh(Calendar.getInstance().getTime().getTime());
					blnSuccess = true;
					_app.setIsConnected(true);
				}				
			}
			if(!OSData.getAborted() && blnSuccess)
			{  //handle results	
				if(Main != null) Main.PopulateEnterpriseScreen(OSData);				
			}
		} 
		catch (Exception e)
		{
			if(Main != null)
			{
				if(e.getMessage() != null) _app.ErrorRoutine("ProcessAppEvent", "OSResult", e.getMessage(), _app.MSGBOX_CRITICAL);
				else _app.ErrorRoutine("ProcessAppEvent", "OSResult", "Error occurred while refreshing Enterprise screen!", _app.LOG_ERROR);					
				// After an unexpected error the main form's refresh rate is set again from the
				// wrapper's value.
				if(Main != null) Main.ChangeRefreshRate(_app.getRefreshRate());
			}
		}
		finally
		{			
			_app.HourglassRemove();		
		}
	}
	
	/**
	 * Handles license data for commands 4 and 44, removing the hourglass first on every path.
	 */
	private void GLResult(final int Action)
	{
		boolean blnSuccess = false;			
		_app.HourglassRemove();
		switch(Action)
		{
		case 4: _app.setAsyncID(4, -1); break;
		case 44: _app.setAsyncID(44, -1); break;
		}
		GetLicenseData GLData = (GetLicenseData)_event.getBaseData();
		try
		{	
			if(GLData.getException() != null)
			{
				if(GLData.getException().getMessage() != null) _app.Dialog(GLData.getException().getMessage().toString())  ;		
			}
			else
			{
				blnSuccess = true;
			}
			if(!GLData.getAborted())
			{  //handle results
				switch(Action)
				{
				// The licensing screen is populated whenever the result is not aborted, even after
				// an exception, while the about screen below is filled only on success.
				case 4: 
					_LicenseScreen = _app.getLicensingScreen();
					if(_LicenseScreen != null) _LicenseScreen.PopulateScreen(GLData);
					break;
				
				case 44: 
					if(blnSuccess)
					{
						_About = _app.getAboutScreen();
						if(_About != null) _About.PopulateScreen(GLData);
					}
					break;
				}
			}
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			// Errors are passed to ErrorRoutine with level 1 here, where other handlers use named
			// constants.
			_app.ErrorRoutine("ProcessAppEvent","GLResult",e.getMessage(), 1);
		}
	}	
	
	/**
	 * Appends further result rows to the actions screen, which is looked up before the payload is
	 * examined.
	 */
	private void GMResult()
	{
		_app.setAsyncID(Command.GetMoreRows, -1);
		frmActions Actions= _app.getActionsScreen();
		boolean blnSuccess = false;				
		GetMoreRowsData GMData = (GetMoreRowsData)_event.getBaseData();
		try
		{	
			if(GMData.getException() != null)
			{
				if(GMData.getException().getMessage() != null) _app.Dialog(GMData.getException().getMessage().toString())  ;		
				_app.HourglassRemove();
			}
			else
			{
				blnSuccess = true;
			}
			if(!GMData.getAborted() && blnSuccess)
			{  //handle results	
				if(Actions != null) Actions.ShowMoreRows(GMData);					
			}
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("ProcessAppEvent","GMResult",e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}
	
	/**
	 * Handles an applied license key.
	 */
	private void AKResult()
	{
		_app.setAsyncID(5, -1);
		frmLicense _Licensing = _app.getLicensingScreen();
		boolean blnSuccess = false;				
		ApplyKeyData AKData = (ApplyKeyData)_event.getBaseData();
		try
		{	
			if(AKData.getException() != null)
			{
				_app.HourglassRemove();
				// Errors are shown with the platform Dialog.alert directly, not the wrapper's
				// Dialog.
				if(AKData.getException().getMessage() != null) Dialog.alert(AKData.getException().getMessage().toString()) ;				
			}
			else
			{
				blnSuccess = true;
			}
			// An aborted result only removes the hourglass; a successful one updates the licensing
			// screen and leaves the hourglass for later.
			if(!AKData.getAborted())
			{  //handle results	
				if(blnSuccess)
				{
					if(_Licensing != null) _Licensing.UpdateLicense(AKData);				
				}
			}
			else
			{
				_app.HourglassRemove();
			}
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("ProcessAppEvent", "AKResult", e.getMessage(), 1);
		}
	}
	
	/**
	 * Delivers the monitored server list to its screen; errors are shown with Dialog.alert.
	 */
	private void LMResult()
	{
		_app.setAsyncID(Command.ListMonitoredServers, -1);
		frmListMonitoredServers _ListMonitored = _app.getListServerScreen();
		boolean blnSuccess = false;				
		ListMonitoredServersData LMData = (ListMonitoredServersData)_event.getBaseData();
		try
		{	
			if(LMData.getException() != null)
			{
				if(LMData.getException().getMessage() != null) Dialog.alert(LMData.getException().getMessage().toString());	
				_app.HourglassRemove();
			}
			else
			{
				blnSuccess = true;
			}
			if(!LMData.getAborted() && blnSuccess)
			{  //handle results	
				if(_ListMonitored != null) _ListMonitored.ListMonitoredServers(LMData);					
			}

		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("ProcessAppEvent","LMResult",e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}

	
	/**
	 * Handles the background check for new alerts. Without an alert checker it returns at once;
	 * this return sits before the try, so the finally below does not run.
	 */
	private void AAResult()
	{
		 _app.setAsyncID(Command.GetNewAlerts, -1);
		AlertChecker _AlertsCheck= _app.getAlertChecker();
		 if(_AlertsCheck == null) return;
		 
		 boolean blnSuccess = false;		
		 GetNewAlertsData AAData = (GetNewAlertsData)_event.getBaseData();		
		 try
		 { 
			 if(AAData.getException() != null)
			 {
				 // Exceptions without a message are sorted: a NullPointerException is only logged,
				 // and message ID 3 is reported as the service being unreachable.
				 if(AAData.getException().getMessage() == null)
				 {
					 if(AAData.getException() instanceof NullPointerException)
					 {
						 _app.ErrorRoutine("ProcessAppEvent","AAResult","Error checking alerts! \nNull Pointer Exception in AA ", _app.LOG_ERROR);
					 }
					 else if(AAData.getMessageID() == 3)
					 {
						 _app.ErrorRoutine("ProcessAppEvent","AAResult","The monitoring service cannot be reached", _app.MSGBOX_CRITICAL);
					 }
					 else
					 {
						 _app.ErrorRoutine("ProcessAppEvent","AAResult",AAData.getException().getMessage().toString(), _app.MSGBOX_CRITICAL);
					 }
					 // Returning from inside the try still runs finally, so the alert checker's
					 // refresh rate is set again after these errors.
					 return;
				 }
				 else
				 {
					 // A message-bearing error is shown only while the main form exists, so a
					 // background check does not raise dialogs before logon completes.
					 if(_app.getMainFormScreen() != null)
					 {
						 _app.Dialog(AAData.getException().getMessage().toString())  ;	
					 }
				 }			 
			 }
			 else
			 {
				 blnSuccess = true;
			 }
			 if(!AAData.getAborted() && blnSuccess)
			{  //handle results
			  	// Any of these five access checks failing alerts the user and ends the process;
			  	// they run before alerts are shown.
			  	if(AAData.getDestroyCdbaAccess())
				{
					Dialog.alert("Your Sqlmm access has been disallowed by the administrator!");	
					System.exit(0);
				}

			  	if(AAData.getDestroyPda())
				{
					Dialog.alert("Your Sqlmm access has been disallowed by the administrator!");	
					System.exit(0);
				}
			  	
				if(AAData.getIsAccessDenied())
				{
					Dialog.alert("Your Sqlmm access has been disallowed by the administrator!");	
					System.exit(0);
				}
				
				if(!AAData.getIsValidDevice())
								{
									Dialog.alert("Sqlmm access has been disallowed from this device!");	
									System.exit(0);
								}
								
				if(!AAData.getIsValidUser())
				{
					Dialog.alert("Sqlmm access has been disallowed for this user!");	
					System.exit(0);
				}
				
				// Alerts are shown only when the count is non-zero; an empty check changes nothing
				// on screen.
				if(AAData.getNumberOfAlerts() != 0)
				{					
					_AlertsCheck.ShowAlerts(AAData);						
				}
			}
			 
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			// The catch block logs AAData's exception when there is one, else the caught one.
			if(_app.getMainFormScreen() != null)	_app.ErrorRoutine("ProcessAppEvent","AAResult",(AAData.getException() != null ? AAData.getException() : e).toString(), _app.MSGBOX_CRITICAL);	
		}
		finally
		{
			if(_AlertsCheck != null) _AlertsCheck.ChangeRefreshRate(_app.getRefreshRate());
		}	
	}
	
	/**
	 * Tells the alert list screen which alerts were deleted; errors remove the hourglass.
	 */
	private void DAResult()
	{
		boolean blnSuccess = false;			
		_app.setAsyncID(Command.DeleteAlerts, -1);
		DeleteAlertsData DAData = (DeleteAlertsData)_event.getBaseData();
		try
		{	
			if(DAData.getException() != null)
			{
				if(DAData.getException().getMessage() != null) _app.Dialog(DAData.getException().getMessage().toString())  ;		
				_app.HourglassRemove();
			}
			else
			{
				blnSuccess = true;
			}
			if(!DAData.getAborted() && blnSuccess)
			{  //handle results
				if(_app.getAlertListScreen() != null) _app.getAlertListScreen().alertsDeleted(DAData);					
			}
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("ProcessAppEvent", "DAResult", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}
	
	/**
	 * The alert list screen is populated with the payload even after an exception, and whether or
	 * not the request was aborted.
	 */
	private void ALResult()
	{
		_app.setAsyncID(Command.GetAlerts, -1);
		boolean blnSuccess = false;				
		GetAlertsData ALData = (GetAlertsData)_event.getBaseData();
		try
		{	
			if(ALData.getException() != null)
			{
				if(ALData.getException().getMessage() != null) _app.Dialog(ALData.getException().getMessage().toString())  ;				
			}
			else
			{
				blnSuccess = true;
			}
			
			if(_app.getAlertListScreen() != null) _app.getAlertListScreen().PopulateScreen(ALData);		
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("ProcessAppEvent", "ALResult", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}
	
	/**
	 * Unless aborted, the SQL process screen is populated with the payload, after an exception as
	 * well as on success.
	 */
	private void SPResult()
	{
		_app.setAsyncID(Command.SqlProcesses, -1);
		boolean blnSuccess = false;					
		SqlProcessesData SPData = (SqlProcessesData)_event.getBaseData();
		try
		{	
			if(SPData.getException() != null)
			{
				if(SPData.getException().getMessage() != null) _app.Dialog(SPData.getException().getMessage().toString())  ;		
			}
			else
			{
				blnSuccess = true;
			}
			if(!SPData.getAborted())
			{  //handle results
				if(_app.getSqlProcessScreen() != null) _app.getSqlProcessScreen().PopulateScreen(SPData);	
			}
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("ProcessAppEvent", "SPResult", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}
	
	/**
	 * Handles every RunSql-based command, removing the hourglass first.
	 */
	private void SQResult(final int Action)
	{
		boolean blnSuccess = false;
		_app.HourglassRemove();
		// Any action not listed, including plain RunSql, clears the RunSql async ID.
		switch(Action)
		{
		case Command.RunSQLEnableJob: _app.setAsyncID(Command.RunSQLEnableJob, -1); break;
		case Command.RunSQLDisableJob: _app.setAsyncID(Command.RunSQLDisableJob, -1); break;
		case Command.RunSQLDeleteJob: _app.setAsyncID(Command.RunSQLDeleteJob, -1); break;
		case Command.RunSQLUpdateJob: _app.setAsyncID(Command.RunSQLUpdateJob, -1); break;
		case Command.RunSQLStartJobFromStep: _app.setAsyncID(Command.RunSQLStartJobFromStep, -1); break;
		case Command.RunSQLGetCustomCounters: _app.setAsyncID(Command.RunSQLGetCustomCounters, -1); break;		
		default: _app.setAsyncID(Command.RunSql, -1); break;
		}			
		RunSqlData SQData = (RunSqlData)_event.getBaseData();
		try 
		{	
			if(SQData.getException() != null)
			{
				if(SQData.getException().getMessage() != null)
				{
					_app.Dialog(SQData.getException().getMessage().toString());
				}
			}
			else
			{
				blnSuccess = true;
			}
			if(!SQData.getAborted() && blnSuccess)
			{  //handle results
				// Each job-related command goes to the screen that sent it, and the default sends
				// plain query results to the actions screen.
				switch(Action)
				{	
				case Command.RunSQLEnableJob: 
					if(_app.getAgentJobsScreen() != null)_app.getAgentJobsScreen().EnableJob(SQData); 
					break;
				case Command.RunSQLDisableJob: 
					if(_app.getAgentJobsScreen() != null)_app.getAgentJobsScreen().DisableJob(SQData); 
					break;
				case Command.RunSQLDeleteJob: 
					if(_app.getJobStepsHistoryScreen() != null)_app.getJobStepsHistoryScreen().DeleteStep(SQData); 
					break;
				case Command.RunSQLUpdateJob: 
					if(_app.getEditJobStepScreen() != null)_app.getEditJobStepScreen().UpdateStep(SQData); 
					break;
				case Command.RunSQLStartJobFromStep: 
					if(_app.getJobStepsHistoryScreen() != null)_app.getJobStepsHistoryScreen().RunFromStep(SQData); 
					break;
				case Command.RunSQLGetCustomCounters: 
					if(_app.getHistoryScreen() != null)_app.getHistoryScreen().SQCustAlertResult(SQData); 
					break;		
				default:
					if(_app.getActionsScreen() != null)_app.getActionsScreen().SQResult(SQData); 
					break;
				}
			}
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("ProcessAppEvent", "SQResult", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
	}
	
	/**
	 * One handler serves job start and job stop, with the flag choosing which async ID to clear
	 * and which agent jobs screen method to call.
	 */
	private void SJResult(boolean blnStart)
	{
		if(blnStart)_app.setAsyncID(Command.SqlJobActionStartJob, -1); else _app.setAsyncID(Command.SqlJobActionStopJob, -1);
		boolean blnSuccess = false;
		SqlJobActionData SJData = (SqlJobActionData)_event.getBaseData();
		try 
		{	
			if(SJData.getException() != null)
			{
				if(SJData.getException().getMessage() != null) _app.Dialog(SJData.getException().getMessage().toString());
				_app.HourglassRemove();
			}				
			else
			{
				blnSuccess = true;
			}
			if(!SJData.getAborted() && blnSuccess)
			{  //handle results
				if(blnStart)
				{
					if(_app.getAgentJobsScreen() != null)_app.getAgentJobsScreen().StartJob(SJData); 
				}
				else 
				{
					if(_app.getAgentJobsScreen() != null)_app.getAgentJobsScreen().StopJob(SJData);
				}
			}			
		} 
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("ProcessAppEvent", "SJResult", e.getMessage(), _app.MSGBOX_CRITICAL);
		}		
	}
	
	/**
	 * Mirrors SJResult for starting or stopping the agent itself, with the same exception, abort
	 * and screen checks.
	 */
	private void RAResult(boolean blnStart)
	{
		if(blnStart)_app.setAsyncID(Command.SqlAgentActionStartAgent, -1); else _app.setAsyncID(Command.SqlAgentActionStopAgent, -1);
		boolean blnSuccess = false;		
		SqlAgentActionData RAData = (SqlAgentActionData)_event.getBaseData();
		try 
		{	
			if(RAData.getException() != null)
			{
				if(RAData.getException().getMessage() != null) _app.Dialog(RAData.getException().getMessage().toString());
				_app.HourglassRemove();
			}				
			else
			{
				blnSuccess = true;
			}
			if(!RAData.getAborted() && blnSuccess)
			{  //handle results
				if(blnStart)
				{
					if(_app.getAgentJobsScreen() != null)_app.getAgentJobsScreen().StartAgent(RAData); 
				}
				else 
				{
					if(_app.getAgentJobsScreen() != null)_app.getAgentJobsScreen().StopAgent(RAData);
				}
			} 
		}
		catch (Exception e)
		{
			_app.HourglassRemove();
			_app.ErrorRoutine("ProcessAppEvent", "RAResult", e.getMessage(), _app.MSGBOX_CRITICAL);
		}		
	}	
}
