/*
 * Polls for new alerts on a java.util.Timer and turns an alert record into a device notification
 * event, plus an on-screen notice if the user's per-severity settings allow it. The constructor
 * and ChangeRefreshRate each build a fresh Timer and taskCheckForAlerts pair, running it every
 * _RefreshRate seconds; cancelTimer tears the pair down. ShowAlerts plays the severity's tone and
 * decides _showDialog. It then removes any earlier notice, converts the alert's .NET tick time to
 * a date string and shows a new SqlmmNotification. The fields _Notification, _showDialog,
 * _globalDialog and _blnDisplayed are shared between ShowAlerts, cancelAlert and the Runnables
 * they post to the event thread.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.SqlmmNotification;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.GetNewAlertsData;
import ixleria.sqlmobilemanager.net.enums.SeverityType;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

import net.rim.device.api.i18n.FieldPosition;
import net.rim.device.api.i18n.SimpleDateFormat;
import net.rim.device.api.notification.NotificationsManager;
import net.rim.device.api.ui.Ui;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.UiEngine;

public class AlertChecker {
	
	/**
	 * The three notification sources use consecutive IDs: critical reuses the base ID, warning is
	 * base + 1 and info is base + 2.
	 */
	public static final long CALL_NOTIFICATIONS_ID = 992409503657312405L;
	public static final long CALL_NOTIFICATIONS_CRITICAL = CALL_NOTIFICATIONS_ID;
	public static final long CALL_NOTIFICATIONS_WARNING = CALL_NOTIFICATIONS_ID + 1;
	public static final long CALL_NOTIFICATIONS_INFO = CALL_NOTIFICATIONS_ID + 2;

	  Timer tmrCheckForAlerts = null;
	  taskCheckForAlerts taskCheck = null;
	  ApplicationWrapper _app = null;
	  SqlmmNotification _Notification = null;
	  /**
	   * Seconds between checks; it is multiplied by 1000 wherever the Timer is scheduled.
	   */
	  private long _RefreshRate = 60;
	  private boolean _showDialog = true; 
	  /**
	   * Nothing in this class changes this flag, so ShowAlerts takes the status-queue path rather
	   * than the screen-push path.
	   */
	  private boolean _globalDialog = true;
	  private boolean _blnDisplayed = false;
	  
	  
     public AlertChecker(ApplicationWrapper app)
	 {
    	 this(app, 60);
	 }
	  
	 public AlertChecker(ApplicationWrapper app, long RefreshRate)
	 {
		
		 
		 _app = app;
		 
		 _RefreshRate = RefreshRate;
		 // set alert check timer in miliseconds
		 
		 
		 tmrCheckForAlerts = new Timer();
		 
		 // The user id is cast to short, so values outside -32768..32767 wrap.
		 taskCheck = new taskCheckForAlerts(_app,(short)_app.getUserId(),_app.getDeviceID());
		 // The first check waits one full period and then repeats at that period; a rate of 60
		 // gives a 60000 ms delay and a 60000 ms interval.
		 tmrCheckForAlerts.scheduleAtFixedRate(taskCheck, (_RefreshRate * 1000),(_RefreshRate * 1000));

		 // Register Notifications manager.
		 NotificationsManager.registerSource(CALL_NOTIFICATIONS_ID, "SQL mobile manager Critical", 0);
		 // The warning and info sources follow the critical one registered above. ShowAlerts
		 // triggers and cancelAlert cancels these same three IDs.
		 NotificationsManager.registerSource(CALL_NOTIFICATIONS_WARNING, "SQL mobile manager Warning", 2);
		 NotificationsManager.registerSource(CALL_NOTIFICATIONS_INFO, "SQL mobile manager Info", 3);
 
		}
	 /**
	  * Nulls both references after cancelling, so repeated calls do nothing. A cancelled
	  * java.util.Timer cannot be scheduled again, which is why ChangeRefreshRate builds a new one.
	  */
	 public void cancelTimer()
	 {
		 if (tmrCheckForAlerts != null)
		 {
		   tmrCheckForAlerts.cancel();
		   tmrCheckForAlerts = null;
		 }
		 if (taskCheck != null)
		 {
			 taskCheck.cancel();
			 taskCheck = null;
		 }
			
	 }
	 
	 public void dispose()
	 {
		 cancelTimer();
		  
	 }
	 
	 /**
	  * Restarts the schedule, so the next check comes one full new period after this call. The
	  * main form, if present, is told the new rate.
	  */
	 public void ChangeRefreshRate(int NewFrequency)
	 {
		 
		 _RefreshRate = NewFrequency;
		 cancelTimer();
			tmrCheckForAlerts = new Timer();
			taskCheck = new taskCheckForAlerts(_app,(short)_app.getUserId(),_app.getDeviceID());

			tmrCheckForAlerts.scheduleAtFixedRate(taskCheck, (_RefreshRate * 1000),(_RefreshRate * 1000));
	   if (_app.getMainFormScreen() != null)
		{_app.getMainFormScreen().setRefreshRate(_RefreshRate);}
		
		
	 }
	 

	 
	 public void ShowAlerts(GetNewAlertsData AAData)
	 {
		 
		 
		// Play tone.
		 final int _intSeverity = AAData.getSeverity();
		 
		 // A severity other than these three triggers no event.
		 switch (_intSeverity)
		 {
		    case SeverityType.Critical:
		    NotificationsManager.triggerImmediateEvent(CALL_NOTIFICATIONS_CRITICAL, 0, this, null);
		    break;
		    case SeverityType.Moderate:
		    NotificationsManager.triggerImmediateEvent(CALL_NOTIFICATIONS_WARNING, 0, this, null);
		    break;
		    case SeverityType.Informational:
			NotificationsManager.triggerImmediateEvent(CALL_NOTIFICATIONS_INFO, 0, this, null);
			break;
	     }
		 
		 // Reset for each alert. The switch below falls through from a higher severity to lower
		 // ones when that severity's setting is off and there is more than one alert. For example,
		 // a critical alert with error alerts off and 3 alerts falls into Moderate and shows the
		 // dialog if warnings are on. With 1 alert it stops at Critical with no dialog.
		 _showDialog = false;
		   // with several alerts, the settings of the lower severities are checked as well
		   switch (_intSeverity)
		  {
		      case SeverityType.Critical:
		         //Error Alert
		    	 if (_app.getAlertOnError())
		         {
		    		 _showDialog = true; 
		    		 break;
		    	 }
		    	 if (AAData.getNumberOfAlerts() == 1)
		    	 {
		    		 break;
		    	 }
		      case SeverityType.Moderate:
		         //Warning Alert
		    	 if (_app.getAlertOnWarn())
		         {
			    	 _showDialog = true; 
			    	 break;
		         }
		    	 if (AAData.getNumberOfAlerts() == 1)
		    	 {
		    		 break;
		    	 }
		     // Here only the info setting decides; the alert count changes nothing.
		     case SeverityType.Informational:
		        //Info Alert
		    if (_app.getAlertOnInfo())    
		        {
			    	_showDialog = true; 
			     }
		    	else if (AAData.getNumberOfAlerts() == 1) {}
		    	
		        break;
		    
		  }
		   
		   
		   
			// if something is displayed, then remove it before adding new info
			if (_Notification != null)
			{
				try{
					 // The old notice is removed only when a new one will be shown. invokeAndWait
					 // runs the removal on the event thread and blocks this thread until it is
					 // done.
					 if (_showDialog)
					 {
					 UiApplication.getUiApplication().invokeAndWait(new Runnable(){public void run()
						{
						 _blnDisplayed = true;

						 if (_globalDialog)
				     	  {
				     		UiApplication.getUiApplication().dismissStatus(_Notification);
				     	  }
				     	  else
				     	  {
				     		 if (_showDialog)
				     		{
				     		 
				     		 UiApplication.getUiApplication().popScreen(_Notification);
				     		}
				     		 else
				     		 {
				     		 _blnDisplayed = false;
				     	   	 }
				     	  }
						 
						}});
					 }
					}
					catch (Exception e)
					{
						// The failure is logged and not rethrown, so the new notice is still built
						// below.
						_app.ErrorRoutine("AlertChecker","ShowAlerts", e.getMessage(), _app.LOG_ERROR);
					}
				
			}
		 
		 
		 UiEngine ui = Ui.getUiEngine();
		 
		 long lngNETTimeAlerted = AAData.getTimeAlerted();
		 // An alert time of 0 leaves this at 0, so the notice shows 1970-01-01 00:00 GMT.
		 long MilliSecondsSince1970 = 0;
		 
		// .NET ticks (100 ns since 0001-01-01) converted to milliseconds since 1970
		if (lngNETTimeAlerted != 0)
	     {
	   	   
	   	   
	           	long lngTicksSince001 = lngNETTimeAlerted;
	           	// Example: 621355968600000000 ticks minus this constant leaves 600000000 ticks;
	           	// dividing by 10000 gives 60000 ms, one minute after 1970-01-01 GMT.
	           	long lngTicksTillJavaEpoch = 621355968000000000L;
	           	long TicksSince1970 = lngTicksSince001 - lngTicksTillJavaEpoch;
	           	MilliSecondsSince1970 = TicksSince1970/10000;
	           	
	     }
	     
	    
	    
	     
	    TimeZone ltz = TimeZone.getDefault();
	    long lngMillistoGMT = ltz.getRawOffset();
	    SimpleDateFormat formatter = new SimpleDateFormat(53);
	    TimeZone GMTTZ = TimeZone.getTimeZone("GMT");
	    Calendar AlertGMT = Calendar.getInstance(GMTTZ);
	    
	    
	    
	    Date AlertDate = 	new Date(MilliSecondsSince1970);
	    AlertGMT.setTime(AlertDate);
	    
	    int intHour = AlertGMT.get(Calendar.HOUR_OF_DAY);
	    int intMinute = AlertGMT.get(Calendar.MINUTE); 
	    String dateString = AlertGMT.getTime().toString();
	    StringBuffer sb = new StringBuffer();
	    FieldPosition fp = new FieldPosition(0);
	    

	    // The formatter writes into sb from the GMT calendar, and that text replaces the earlier
	    // toString value as the date given to the notification.
	    formatter.format(AlertGMT,sb,fp);
        dateString = sb.toString(); 

			
		 // A new notification object is made only on the status path; otherwise _Notification
		 // keeps whatever it held before.
		 if ((_showDialog)&(_globalDialog))
		 {
			_Notification = new SqlmmNotification(AAData,"",dateString,_app,_globalDialog);
		 }
		 _blnDisplayed = true;
		 
				 
		 if ((_showDialog)&(_globalDialog))
	     {
	        ui.queueStatus(_Notification, 1, true);
	     }
		 else
		 {
			 // On this path the pushed screen is whatever _Notification already holds, such as one
			 // given through setNotificationsScreen.
			 if (_showDialog)
		     {
			    ui.pushScreen(_Notification);
		     }
		     else
		     {
		    		 _blnDisplayed = false;
		     }
		 }
		 
	 }

	 /**
	  * Removes the current notice on the event thread, by dismissing it from the status queue or
	  * popping it as a screen, then clears _Notification inside the same Runnable.
	  */
	 private void removeAlertScreen()
	 {
		 
		 
	    if (_Notification != null)
	    {
	       // Removes the PopupScreen from the screen stack.
	       	try
			{
	       	
			 UiApplication.getUiApplication().invokeAndWait(new Runnable(){public void run()
				{
				 _blnDisplayed = true;

				 if (_globalDialog)
		     	  {
		     		UiApplication.getUiApplication().dismissStatus(_Notification);
		     	  }
		     	  else
		     	  {
		     		 UiApplication.getUiApplication().popScreen(_Notification);
		     		 if (_showDialog)
		     		{
		     		 
		     		}
		     		 else
		     		 {
		     		 _blnDisplayed = false;
		     	   	 }
		     	  }
				 
				 _Notification = null;
				}});
			}
			catch (Exception e)
			{
				System.out.println(e.toString());
			}
	    }
	 }
	 
	 /**
	  * Cancels the critical, warning and info events that ShowAlerts raises.
	  */
	 public void cancelAlert()
	 {
		     _blnDisplayed = true;
		     if (_globalDialog)
	     	  {
	     		// The notice is removed on the calling thread before _Notification is cleared. All
	     		// three events are then cancelled, whichever severity was raised.
	     		UiApplication.getUiApplication().dismissStatus(_Notification);
	     	  }
	     	  else
	     	  {
	     		 if (_showDialog)
	     		{
	     		 UiApplication.getUiApplication().popScreen(_Notification);
	     		}
	     		 else
	     		 {
	     		 _blnDisplayed = false;
	     	   	 }
	     	  }
	     	 _Notification = null;
		 NotificationsManager.cancelImmediateEvent(CALL_NOTIFICATIONS_CRITICAL, 0, this, null);
		 NotificationsManager.cancelImmediateEvent(CALL_NOTIFICATIONS_WARNING, 0, this, null);
		 NotificationsManager.cancelImmediateEvent(CALL_NOTIFICATIONS_INFO, 0, this, null);
	 }
	 
	public SqlmmNotification getNotificationsScreen()
	{
		return _Notification;
	}

	public void setNotificationsScreen(SqlmmNotification value) {
		this._Notification = value;
	}

}
