/*
 * Shows a popup summarizing new alerts for one server, taken from a GetNewAlertsData. It shows an
 * icon and a coloured label by severity, then the server name, the unread count with the
 * highest-priority alert, the date and the description, then three buttons. Each button and the
 * Escape key first call the alert checker's cancelAlert. "View Alerts" and "Settings" then replace
 * any alert-list or settings screen the ApplicationWrapper holds with a new one for this server,
 * bring the application forward and push it. The setters only store values; the fields are built
 * once, by UpdateScreen in the constructor.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.frmAlertList;
import ixleria.sqlmobilemanager.frmAlertSettings;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.GetNewAlertsData;
import ixleria.sqlmobilemanager.net.enums.SeverityType;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class SqlmmNotification extends PopupScreen 
{
	ApplicationWrapper _app;

	BitmapField myBitmapField = new BitmapField();
	Bitmap backdrop = Bitmap.getBitmapResource("waitingbackground.png");

	Bitmap myBitmap = new Bitmap(165, 95);
	
	GetNewAlertsData _AlertData = null;
	String _ServerName = "";
	String _Alert = "";
	String _Date = "";
	String _Description= "";
	int _AlertCount = 0;
	int _FontSize = 10;
	boolean _globalDialog;
	
	ButtonField btnViewAlerts = null;
	ButtonField btnAlertSettings = null;
	ButtonField btnDismiss = null;

	FieldChangeListener FieldChanged = new FieldChangeListener() 
	{
		public void fieldChanged(net.rim.device.api.ui.Field field, int i) 
		{
			if (field instanceof ButtonField) 
			{
				ButtonField selectedButton = (ButtonField) field;

				// Dismiss only cancels the alert through the checker; this handler does not pop
				// the popup itself.
				if (selectedButton.getLabel() == "Dismiss") 
				{
					try 
					{
						_app.getAlertChecker().cancelAlert();
						
					} 	
					catch (Exception ex) 
					{
						_app.ErrorRoutine("SqlmmNotification", "FieldChanged_FieldChanged",ex.getMessage(), 2);
					}
				}
				if (selectedButton.getLabel() == "View Alerts") 
				{
					try 
					{
						_app.getAlertChecker().cancelAlert();
						
						// Any earlier alert-list screen held by the wrapper is popped and
						// replaced, so the wrapper keeps at most one reference. The pop has no
						// catch of its own, so if it fails the outer handler reports the error and
						// no new list is pushed.
						frmAlertList alertscreen = _app.getAlertListScreen();

						if (alertscreen != null) 
						{
							UiApplication.getUiApplication().popScreen(alertscreen);
							alertscreen = null;
						}

						alertscreen = new frmAlertList(_app, _ServerName);
						
						_app.setAlertListScreen(alertscreen);
						
						// Brings the application to the foreground before its new screen is
						// pushed.
						UiApplication.getUiApplication().requestForeground();
						
						UiApplication.getUiApplication().pushScreen(alertscreen);
					} 
					catch (Exception ex) 
					{
						_app.ErrorRoutine("SqlmmNotification", "FieldChanged_FieldChanged",ex.getMessage(), 2);
					}

				}
				if (selectedButton.getLabel() == "Settings") 
				{
					try 
					{
						_app.getAlertChecker().cancelAlert();
						
						frmAlertSettings frmAlertSettingsScreen = _app.getAlertSettingsScreen();

						// Unlike the list branch, a failed pop of the old settings screen is
						// swallowed here. The new settings screen is still created, stored and
						// pushed.
						if (frmAlertSettingsScreen != null) 
						{
							try
							{
								UiApplication.getUiApplication().popScreen(frmAlertSettingsScreen);
							}
							catch (Exception ex)
							{
							}
							frmAlertSettingsScreen = null;
						}

						frmAlertSettingsScreen = new frmAlertSettings(_app, _ServerName);
						
						_app.setAlertSettingsScreen(frmAlertSettingsScreen);
						
						UiApplication.getUiApplication().requestForeground();
						
						UiApplication.getUiApplication().pushScreen(frmAlertSettingsScreen);
					} 
					catch (Exception ex) 
					{
						_app.ErrorRoutine("SqlmmNotification", "FieldChanged_FieldChanged",ex.getMessage(), 2);
					}

				}
			}
		}
	};

	
	/**
	 * Reads the alert count, server name and description from the alert data before UpdateScreen
	 * uses them. The constructor dereferences thisAlert, so it must not be null.
	 */
	public SqlmmNotification(GetNewAlertsData thisAlert, String Alert, String Date, ApplicationWrapper app, boolean globalDialog) 
	{
		super(new VerticalFieldManager(299067162755072L), Field.FOCUSABLE);
		_AlertData = thisAlert;
		_app = app;
		_AlertCount = _AlertData.getNumberOfAlerts();
		_ServerName  = _AlertData.getServerName();
		_Alert = Alert;
		_Date = Date;
		_Description  = _AlertData.getDescription();
		_globalDialog = globalDialog;
		btnViewAlerts = new ButtonField("View Alerts");
		btnAlertSettings = new ButtonField("Settings");
		btnDismiss = new ButtonField("Dismiss");
		btnAlertSettings.setChangeListener(FieldChanged);
		btnViewAlerts.setChangeListener(FieldChanged);
		btnDismiss.setChangeListener(FieldChanged);

		UpdateScreen();
	}

	public void setServerName(String ServerName)
	{
		_ServerName = ServerName;
	}
	public void UpdateScreen()
	{
		VerticalFieldManager vfm = new VerticalFieldManager();
		HorizontalFieldManager hfm = new HorizontalFieldManager();
		VerticalFieldManager ServerAndAlert = new VerticalFieldManager();
		int Severity = _AlertData.getSeverity();
		
		BitmapField AlertBmp = null;
		String strSeverity = "";
		int _intForeColor = 0;
		// Picks the icon, label and text colour by severity: Critical gives an exclamation in
		// 0xFF0000, Moderate an exclamation in 0xFFA500, and Informational the information icon in
		// 0x000000. Any other value leaves the label empty and the colour at 0.
		switch (Severity)
		{
		case SeverityType.Critical:
			AlertBmp = new BitmapField(Bitmap.getPredefinedBitmap(Bitmap.EXCLAMATION));
			strSeverity = "Critical";
			_intForeColor = 0xFF0000;
			break;
		case SeverityType.Moderate:
			AlertBmp = new BitmapField(Bitmap.getPredefinedBitmap(Bitmap.EXCLAMATION));
			strSeverity = "Moderate";
			_intForeColor = 0xFFA500;
			break;
		case SeverityType.Informational:
			AlertBmp = new BitmapField(Bitmap.getPredefinedBitmap(Bitmap.INFORMATION));
			strSeverity = "Informational";
			_intForeColor = 0x000000;
			break;
		}
		BasicEditField txtServer = new BasicEditField(Field.READONLY);
		
		final int intSeverityColor = _intForeColor;
		
		BasicEditField txtSeverity = new BasicEditField(Field.READONLY)
		{
			public void paint(Graphics g)
			{
				// Only a colour above zero is applied. Critical, 0xFF0000, paints red, while
				// Informational, 0x000000, fails the test and keeps the colour already set on the
				// Graphics.
				if (intSeverityColor>0)
				{
					g.setColor(intSeverityColor);
				}
				super.paint(g);
			}
		};
		BasicEditField txtAlert = new BasicEditField(Field.READONLY);
		txtServer.setText("Server: " + _ServerName);
		txtSeverity.setText("Severity: " + strSeverity);
		// For example, a count of 3 and an alert "Disk full" read "There are 3 unread alerts, the
		// highest priority is: Disk full".
		txtAlert.setText("There are "+ String.valueOf(_AlertCount) + " unread alerts, the highest priority is: " + _Alert);
		
		ServerAndAlert.add(txtServer);
		ServerAndAlert.add(txtSeverity);
		ServerAndAlert.add(txtAlert);
		txtServer.setFont(Font.getDefault().derive(Font.PLAIN, _FontSize));
		txtSeverity.setFont(Font.getDefault().derive(Font.PLAIN, _FontSize));
		txtAlert.setFont(Font.getDefault().derive(Font.PLAIN, _FontSize));
		hfm.add(AlertBmp);
		hfm.add(ServerAndAlert);
		
		this.add(hfm);

		BasicEditField txtDate = new BasicEditField(Field.READONLY);
		BasicEditField txtDescription = new BasicEditField(Field.READONLY);
		txtDate.setFont(Font.getDefault().derive(Font.PLAIN, _FontSize));
		txtDescription.setFont(Font.getDefault().derive(Font.PLAIN, _FontSize));
		txtDate.setText("Date/Time: " + _Date);
	    txtDescription.setText(_Description);
		vfm.add(txtDate);
		vfm.add(txtDescription);

		HorizontalFieldManager btnFieldManager = new HorizontalFieldManager();
		btnFieldManager.add(btnAlertSettings);
		btnFieldManager.add(btnViewAlerts);
		btnFieldManager.add(btnDismiss);
		
		btnAlertSettings.setFont(Font.getDefault().derive(Font.PLAIN, _FontSize));
		btnViewAlerts.setFont(Font.getDefault().derive(Font.PLAIN, _FontSize));
		btnDismiss.setFont(Font.getDefault().derive(Font.PLAIN, _FontSize));
		
		this.add(vfm);		
		this.add(btnFieldManager);
	}
	public boolean keyChar(char key, int status, int time) 
	{
		 boolean retval = false;
	        switch (key)
	        {
	            // Escape defers cancelAlert to the event thread and returns true, so PopupScreen's
	            // own Escape handling in super.keyChar is skipped.
	            case Characters.ESCAPE:
	                UiApplication.getUiApplication().invokeLater(new Runnable(){
	                	public void run() {
	                		try 
	                		{
	                			_app.getAlertChecker().cancelAlert();
	        				} 
	        				catch (Exception ex) 
	        				{
	        					ex.printStackTrace();
	        				}
	                	}
	                });
	                retval = true;
	                break;

	            default:
	                retval = super.keyChar(key, status, time);
	                break;
	        }
	        return retval;
	}
	/**
	 * UpdateScreen has already run in the constructor with the default size 10. A new value only
	 * shows if UpdateScreen runs again, and that call adds its fields without removing the
	 * existing ones.
	 */
	public void setFontSize(int value)
	{
		this._FontSize = value;
	}
	public void setAlertCount(int value)
	{
		this._AlertCount = value;
	}
	public void setAlert(String value)
	{
		this._Alert = value;
	}
	public void setDate(String value)
	{
		this._Date = value;
	}
	public void setDescription(String value)
	{
		this._Description = value;
	}
	
}
