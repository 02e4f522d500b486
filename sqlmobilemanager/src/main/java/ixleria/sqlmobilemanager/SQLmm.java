/*
 * Application entry point: registers an EventLogger source, builds the app, logs a start event and
 * enters the event dispatcher. The constructor creates the logon screen and pushes it as the first
 * screen.
 */
package ixleria.sqlmobilemanager;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;

class SQLmm extends UiApplication
{
	

	private final boolean DEBUG = false;
	Dialog DebugDialog;
	BaseScreen DebugScreen;
    frmLogon LogonScreen;
    frmConnectionSettings Connectionscreen;
    frmEnterprise MainForm;
    
    // Entry point of the application.
    public static void main(String[] args)
    {
        // The logger must be registered before logEvent; the same long ID is reused by every
        // EventLogger call shown.
        EventLogger.register(5520626248649876210L,"SQLmm",5);
        SQLmm theApp = new SQLmm();
        boolean blnSuccess = EventLogger.logEvent(5520626248649876210L,"Starting".getBytes());
        if (blnSuccess) {System.out.println("Log Successful!");}
        theApp.enterEventDispatcher();
    }
    
    
    public SQLmm()
    {        
    	try
    	{
    	System.out.println(hasEventThread());
    	System.out.println(hasEventThread());
         // Push a screen onto the UI stack for rendering.
    	synchronized(Application.getEventLock()) {
    		EventLogger.logEvent(5520626248649876210L,"aaaaaaa".getBytes());
    		// Screen creation and pushScreen happen while holding the event lock, because the
    		// constructor runs before enterEventDispatcher starts the event thread.
    		LogonScreen = new frmLogon();
    		EventLogger.logEvent(5520626248649876210L,"bbbbb".getBytes());
    		pushScreen(LogonScreen);
    	}
    	}
    	catch (Exception e)
    	{
    		     EventLogger.logEvent(5520626248649876210L,e.getMessage().getBytes());
    	}

    }
	
}
