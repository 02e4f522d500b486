/*
 * Keeps the server name and status text given at construction and turns user input into
 * navigation. A trackwheel click, the Enter key and each context menu item all lead to ShowScreen
 * with an enums.Screens code. ShowScreen builds the matching screen for the stored server name and
 * pushes it while holding the event lock. Each menu item is an inner-class instance that carries
 * one screen code and calls back into the outer field.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.frmActions;
import ixleria.sqlmobilemanager.frmAgentJobs;
import ixleria.sqlmobilemanager.frmAlertList;
import ixleria.sqlmobilemanager.frmAlertSettings;
import ixleria.sqlmobilemanager.frmEventLogs;
import ixleria.sqlmobilemanager.frmHistory;
import ixleria.sqlmobilemanager.frmProcessList;
import ixleria.sqlmobilemanager.frmServerOverview;
import ixleria.sqlmobilemanager.frmTaskManager;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.ContextMenu;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BitmapField;

/**
 * Status icon of one server on the enterprise screen. A click or Enter opens the server's overview
 * screen, and its context menu opens the overview or one of the other per-server screens. The
 * tooltip is left to the parent EnterpriseServer.
 */
public class EnterpriseBitmapField extends BitmapField {

	private ApplicationWrapper _app;
	private String _ServerName;
	private String _Description;

	public EnterpriseBitmapField(ApplicationWrapper app, Bitmap bitmap, long style, String ServerName, String Description)
	{
		super(bitmap, style);
		_app = app;
		_ServerName = ServerName;
		_Description = Description;
	}

	public String getServerName()
	{
		return _ServerName;
	}

	/**
	 * The status text shown in the tooltip.
	 */
	public String getDescription()
	{
		return _Description;
	}

	/**
	 * Pushes the screen with the given enums.Screens code for this server.
	 */
	private void ShowScreen(int intScreen)
	{
		Screen screen = null;

		// Each case builds a new screen bound to _ServerName, so every call opens a fresh instance
		// instead of reusing an open one.
		switch (intScreen)
		{
		case Screens.frmServerOverview:
			screen = new frmServerOverview(_app, _ServerName);
			break;
		case Screens.frmHistory:
			screen = new frmHistory(_app, _ServerName);
			break;
		case Screens.frmActions:
			screen = new frmActions(_app, _ServerName);
			break;
		case Screens.frmAgentJobs:
			screen = new frmAgentJobs(_app, _ServerName);
			break;
		case Screens.frmProcessList:
			screen = new frmProcessList(_app, _ServerName);
			break;
		case Screens.frmEventLogs:
			screen = new frmEventLogs(_app, _ServerName);
			break;
		case Screens.frmTaskmanager:
			screen = new frmTaskManager(_app, _ServerName);
			break;
		case Screens.frmAlertList:
			screen = new frmAlertList(_app, _ServerName);
			break;
		case Screens.frmAlertSettings:
			screen = new frmAlertSettings(_app, _ServerName);
			break;
		}

		// The lock is taken because pushScreen changes the UI and the framework requires the event
		// lock for that off the event thread. This lets ShowScreen be called from any thread as
		// well as from the key and menu handlers.
		synchronized (Application.getEventLock())
		{
			UiApplication.getUiApplication().pushScreen(screen);
		}
	}

	/**
	 * Context menu item that opens one per-server screen.
	 */
	private class ServerScreenMenuItem extends MenuItem
	{
		private int _Screen;

		/**
		 * The ordinal places the item in the menu, and 10 is the priority handed to MenuItem.
		 */
		ServerScreenMenuItem(String text, int ordinal, int intScreen)
		{
			super(text, ordinal, 10);
			_Screen = intScreen;
		}

		public void run()
		{
			// The call goes to the outer field's ShowScreen, so the pushed screen uses the server
			// name of the icon that opened the menu.
			ShowScreen(_Screen);
		}
	}

	/**
	 * The ordinals run from 100 to 180 in steps of 10, so the nine items appear in the order
	 * added, with Server Overview first.
	 */
	protected void makeContextMenu(ContextMenu contextMenu)
	{
		contextMenu.addItem(new ServerScreenMenuItem("Server Overview", 100, Screens.frmServerOverview));
		contextMenu.addItem(new ServerScreenMenuItem("History", 110, Screens.frmHistory));
		contextMenu.addItem(new ServerScreenMenuItem("Actions", 120, Screens.frmActions));
		contextMenu.addItem(new ServerScreenMenuItem("Agent Jobs", 130, Screens.frmAgentJobs));
		contextMenu.addItem(new ServerScreenMenuItem("SQL Processes", 140, Screens.frmProcessList));
		contextMenu.addItem(new ServerScreenMenuItem("Event Logs", 150, Screens.frmEventLogs));
		contextMenu.addItem(new ServerScreenMenuItem("Task Manager", 160, Screens.frmTaskmanager));
		contextMenu.addItem(new ServerScreenMenuItem("Alerts", 170, Screens.frmAlertList));
		contextMenu.addItem(new ServerScreenMenuItem("Alert Settings", 180, Screens.frmAlertSettings));
	}

	protected boolean trackwheelClick(int status, int time)
	{
		ShowScreen(Screens.frmServerOverview);
		// Returning true marks the click as handled.
		return true;
	}

	protected boolean keyChar(char key, int status, int time)
	{
		// Only Enter is handled here; every other key falls through to BitmapField's own handling.
		if (key == '\n')
		{
			ShowScreen(Screens.frmServerOverview);
			return true;
		}
		return super.keyChar(key, status, time);
	}
}
