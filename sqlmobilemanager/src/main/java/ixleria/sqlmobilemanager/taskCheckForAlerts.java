/*
 * Timer task that fetches new alerts for one user and device through the application wrapper, and
 * passes data events on to the UI thread.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.events.AppEvent;
import ixleria.sqlmobilemanager.net.events.AppListener;

import java.util.TimerTask;

import net.rim.device.api.system.Application;

class taskCheckForAlerts extends TimerTask implements AppListener
    {
    	ApplicationWrapper _app =null;
    	short  _user =0;
    	short  _device =0;
    	
        public taskCheckForAlerts(ApplicationWrapper app,short user, short device)
        {
        	_app = app;
        	_user = user;
        	_device = device;
        }
        
        public void run() {
        	  try 
        	  {
        		  // The timer is cancelled before the fetch; only when the fetch throws is it
        		  // restarted here at the wrapper's refresh rate.
        		  _app.getAlertChecker().cancelTimer();
        		  _app.GetNewAlerts(_user,_device);
        	  }
        	  catch(Exception e)
        	  {
        		  e.printStackTrace();
        		  _app.getAlertChecker().ChangeRefreshRate(_app.getRefreshRate());
        	  }
        	  
        }
        
        public void dataReceived(AppEvent event) 
		{		
  					 // Queues one ProcessAppEvent on the event thread after 100 ms, not repeating.
  					 Application.getApplication().invokeLater(	 
  							new ProcessAppEvent(event,_app), 100, false);
		}
	}
