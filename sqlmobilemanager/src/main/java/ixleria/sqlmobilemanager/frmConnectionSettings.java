/*
 * Lets the user choose how the app reaches its servers (by service ID, by a direct address:port,
 * or through the demo servers) and set the deviceside and protocol options. Everything is staged
 * in a separate wrapper, TCApp, rather than in the screen's _app. The test menu item fills TCApp
 * from the fields and sends an asynchronous test connection. Results come back through
 * dataReceived, which hands them to ProcessAppEvent on the event dispatcher. setConnectionTestedOK
 * records an outcome and stores the tested endpoint or identifier, and onSave copies TCApp into
 * _app and persists it only after a passing test.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.SqlmmWaitingScreen;
import ixleria.sqlmobilemanager.controls.events.ControlEvent;
import ixleria.sqlmobilemanager.controls.events.ControlListener;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.TestConnectionData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.ConnectionType;
import ixleria.sqlmobilemanager.net.enums.EncryptionLevel;
import ixleria.sqlmobilemanager.net.enums.Protocol;
import ixleria.sqlmobilemanager.net.events.AppEvent;
import ixleria.sqlmobilemanager.net.events.AppListener;

import net.rim.device.api.i18n.ResourceBundle;
import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.ContextMenu;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.component.RadioButtonField;
import net.rim.device.api.ui.component.RadioButtonGroup;
import net.rim.device.api.ui.component.SeparatorField;

public class frmConnectionSettings extends BaseScreen implements AppListener, ControlListener {
	/**
	 * Set only by setConnectionTestedOK; onSave checks TCApp's own tested flag, not this field.
	 */
	boolean _blnConnectionTestedOK = false;
	private frmSecurity _SecurityScreen;
	/**
	 * Working copy of the connection settings, kept apart from _app until onSave replaces _app
	 * with it; PopulateAppFromScreen may swap it for a new wrapper.
	 */
	ApplicationWrapper TCApp = null;
	SqlmmWaitingScreen _Hourglass = null;
	RadioButtonGroup rbGroup = null;
	RadioButtonField rbDirect = null;
	RadioButtonField rbIndirect = null;
	RadioButtonField rbDemo = null;
	EditField txtDirect = null;
	EditField txtIndirect = null;
	ObjectChoiceField choiceDeviceside = null;
	ObjectChoiceField choiceProtocol = null;
	frmSelectOption optionUniqueId = null;
	frmSelectOption optionDirect = null;
	LabelField lblDemo = null;
	/**
	 * Last indices read from the two choice fields by PopulateAppFromScreen.
	 */
	int selectDeviceside = 0;
	int selectProtocol = 0;
	private int _intEncryptionLevel = EncryptionLevel.TripleDesBit168;
	private String _strCipher = "";
	private int _intProtocol;
	private boolean _blnDeviceside = true;
	private int _intPortNumber;
	private MenuItem[] _MenuItems = null;
	MenuItem[] mnuEndpoints = null;
	MenuItem[] mnuUniqueId = null;

	/**
	 * Registering with _app lets the menu items below fetch this screen as their control listener,
	 * because inside an anonymous MenuItem "this" is the item, not the screen.
	 */
	public frmConnectionSettings(ApplicationWrapper app) {
		super._app = app;
		try {
			 TCApp = new ApplicationWrapper();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.setTitle("Connection Settings");
		this.setWebAddress(this._app.getWebHelpPath(Screens.frmConnectionSettings));
		this._app.setConnectionSettingsScreen(this);


		String strDeviceSideChoices[] = { "True", "False" };
		// Index 0 ("True") means device side is on; PopulateAppFromScreen maps back with
		// selectDeviceside == 0.
		int _deviceside = TCApp.getDeviceSide() ? 0 : 1;
		choiceDeviceside = new ObjectChoiceField("Deviceside",
				strDeviceSideChoices, _deviceside, 4294967296L) {
			public void paint(Graphics g) {
				// Light grey background when drawing in black
				if (g.getColor() == Color.BLACK) {
					g.setBackgroundColor(13882323);
					g.setColor(Color.BLACK);
					g.clear();
				}
				super.paint(g);
			}
		};
		String strProtocols[] = { "Http", "Tcp" };
		// Http maps to index 0 and any other protocol to 1; PopulateAppFromScreen maps 1 to Tcp
		// and everything else to Http.
		int _intProtocolIndex = TCApp.getProtocol() == Protocol.Http ? 0 : 1;
		choiceProtocol = new ObjectChoiceField("Protocol", strProtocols,_intProtocolIndex, 4294967296L) {
			public void paint(Graphics g) {
				if (g.getColor() == Color.BLACK) {
					g.setBackgroundColor(13882323);
					g.setColor(Color.BLACK);
					g.clear();
				}
				super.paint(g);
			}
		};
		rbGroup = new RadioButtonGroup();
		rbDirect = new RadioButtonField("Your servers using VPN\\LAN (ip address:port#)");
		rbIndirect = new RadioButtonField("Your servers using an ID");
		rbDemo = new RadioButtonField("Connect to our demo servers");
		// Offered only from txtDirect's context menu; it opens a picker of the stored direct
		// endpoints.
		mnuEndpoints =  new MenuItem[1];

		mnuEndpoints[0] = new MenuItem("Change option", 0,199999) {
			public void run() {
			   // The picker's left edge matches the field's and its top sits 2 pixels below the
			   // field's bottom; the last argument, 0, is the code ControlEvent checks to know
			   // this picker answered.
			   optionDirect = new frmSelectOption(TCApp.getDirectEndPoints(),txtDirect.getLeft(),txtDirect.getTop()+txtDirect.getHeight()+2,
					   130,40,0);
			   optionDirect.addControlListener(_app.getConnectionSettingsScreen());
				// The modal push happens while holding the UI event lock; any failure is only
				// printed.
				synchronized (Application.getEventLock())
				{
					try {
						UiApplication.getUiApplication().pushModalScreen(optionDirect);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
			public String toString() {
				return "Change option";
			}
		};
		mnuUniqueId =  new MenuItem[1];
		mnuUniqueId[0] = new MenuItem("Change Option", 0,199999) {
			public void run() {
			   // Same as the endpoint picker but lists service identifiers and reports with code
			   // 1.
			   optionUniqueId = new frmSelectOption(TCApp.getServiceIdentifiers(),txtIndirect.getLeft(),txtIndirect.getTop()+txtIndirect.getHeight()+2,
					   130,40,1);
			   optionUniqueId.addControlListener(_app.getConnectionSettingsScreen());
				synchronized (Application.getEventLock())
				{
					try {
						UiApplication.getUiApplication().pushModalScreen(optionUniqueId);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
			public String toString() {
				return "Change Option";
			}
		};
        txtDirect =new EditField(4503599627370496L) {
			public void paint(Graphics g) {
				if (g.getColor() == Color.BLACK) {
					g.setBackgroundColor(13882323);
					g.setColor(Color.BLACK);
					g.clear();
				}
				super.paint(g);
			}
			// Appends the endpoint picker item after the field's standard context menu entries.
			protected void makeContextMenu(ContextMenu contextMenu) {
				super.makeContextMenu(contextMenu);
				if (mnuEndpoints != null) {
					for (int i = 0; i < mnuEndpoints.length; i++)
						contextMenu.addItem(mnuEndpoints[i]);
				}
			}
		};
        txtIndirect = new EditField(4503599627370496L) {
			public void paint(Graphics g) {
				if (g.getColor() == Color.BLACK) {
					g.setBackgroundColor(13882323);
					g.setColor(Color.BLACK);
					g.clear();
				}
				super.paint(g);
			}
			// Appends the identifier picker item after the field's standard context menu entries.
			protected void makeContextMenu(ContextMenu contextMenu) {
				super.makeContextMenu(contextMenu);
				if (mnuUniqueId != null) {
					for (int i = 0; i < mnuUniqueId.length; i++)
						contextMenu.addItem(mnuUniqueId[i]);
				}
			}
		};
        lblDemo = new LabelField("Connect to SQL mobile manager's servers.");

		// Putting all three buttons in one group means selecting one clears the others.
		rbGroup.add(rbIndirect);
		rbGroup.add(rbDirect);
		rbGroup.add(rbDemo);

		rbDirect.setMargin(2, 2, 2, 2);
		rbDemo.setMargin(2, 2, 2, 2);
		rbIndirect.setMargin(2, 2, 2, 2);
		txtDirect.setMargin(2, 2, 2, 2);
		txtIndirect.setMargin(2, 2, 2, 2);
		choiceDeviceside.setMargin(2, 2, 2, 2);
		choiceProtocol.setMargin(2, 2, 2, 2);
		rbDirect.setFont(Font.getDefault().derive(Font.PLAIN, super._app.getFontSize()));
        rbDemo.setFont(Font.getDefault().derive(Font.PLAIN,super._app.getFontSize()));
        rbIndirect.setFont(Font.getDefault().derive(Font.PLAIN,super._app.getFontSize()));
        txtIndirect.setFont(Font.getDefault().derive(Font.PLAIN,super._app.getFontSize()));
        txtDirect.setFont(Font.getDefault().derive(Font.PLAIN,super._app.getFontSize()));
        choiceDeviceside.setFont(Font.getDefault().derive(Font.PLAIN,super._app.getFontSize()));
        choiceProtocol.setFont(Font.getDefault().derive(Font.PLAIN,super._app.getFontSize()));
   
		this.add(rbIndirect);
		this.add(txtIndirect);
		this.add(new SeparatorField());
		this.add(rbDirect);
		this.add(txtDirect);
		this.add(new SeparatorField());
		this.add(rbDemo);
		this.add(new SeparatorField());
		this.add(choiceDeviceside);
		this.add(choiceProtocol);
		// A stored type that matches none of the three cases leaves every button unselected.
		int _intConnectionType = TCApp.getConnectionType();
		// 0 = direct, 1 = indirect, 2 = demo
		switch (_intConnectionType) {
		case ConnectionType.direct:
			rbDirect.setSelected(true);
			break;
		case ConnectionType.indirect:
			rbIndirect.setSelected(true);
			break;
		case ConnectionType.demo:
			rbDemo.setSelected(true);
			break;
		}
		// Each field starts with the first stored entry of its list.
		txtDirect.setText(TCApp.getFirstDirectEndPoint());
		txtIndirect.setText(TCApp.getFirstServiceIdentifier());

	}

	/**
	 * The value goes into whichever wrapper TCApp is now; a later PopulateAppFromScreen may
	 * replace that wrapper before a test runs.
	 */
	public void setEncryptionLevel(int intEncryptionLevel) {
		_intEncryptionLevel = intEncryptionLevel;
		TCApp.setEncryptionLevel(_intEncryptionLevel);

	}

	public int getEncryptionLevel() {
		return _intEncryptionLevel;
	}

	public void setCipher(String strCipher) {
		_strCipher = strCipher;
		TCApp.setCipher(_strCipher);
	}

	public String getCipher() {
		return _strCipher;
	}

	/**
	 * Clears the registration, so _app no longer hands this screen out as a listener.
	 */
	public void onExit() {

		this._app.setConnectionSettingsScreen(null);

	}
	/**
	 * Restores this screen's help address when it comes back to the top of the stack.
	 */
	public void onExposed() {
		this.setWebAddress(this._app.getWebHelpPath(Screens.frmConnectionSettings));
}
	

	/**
	 * Builds a fresh TCApp from the fields: mode, deviceside, endpoints, connection type and
	 * protocol, then listens on it for results. Any exception is printed and swallowed, which can
	 * leave TCApp partly filled.
	 */
	public void PopulateAppFromScreen() {
		try {	
			
			// Only a wrapper that already passed a test is disposed here; an untested one is
			// simply replaced below.
			if ((TCApp != null) && (TCApp.getConnectiontestedOK())) {
				TCApp.dispose();
				TCApp.finalize();
				TCApp = null;
				System.gc();
			}
			// The string names the mode; if no button is selected, TCApp is not replaced.
			if (rbDemo.isSelected())
				TCApp = new ApplicationWrapper(false, "demo");
			else if (rbIndirect.isSelected())
				TCApp = new ApplicationWrapper(false, "indirect");
			else if (rbDirect.isSelected())
				TCApp = new ApplicationWrapper(false, "direct");
			selectDeviceside = choiceDeviceside.getSelectedIndex();
			_blnDeviceside =  (selectDeviceside == 0);
			TCApp.setDeviceSide(_blnDeviceside);
			// Direct is the fallback type when no button is selected.
			int intConnectionType = ConnectionType.direct;
			if (rbDemo.isSelected()) {
				intConnectionType = ConnectionType.demo;
				// Demo and indirect both connect through the redirector list; indirect also sends
				// the typed service identifier.
				TCApp.setEndpoints(TCApp.getRedirectors());
			} else if (rbDirect.isSelected()) {
				intConnectionType = ConnectionType.direct;
				String[] TCEndPoints = new String[1];
				TCEndPoints[0] = txtDirect.getText();
				TCApp.setEndpoints(TCEndPoints);
			} else if (rbIndirect.isSelected()) {       
				TCApp.setEndpoints(TCApp.getRedirectors());
				intConnectionType = ConnectionType.indirect;		
				TCApp.setServiceIdentifier(txtIndirect.getText());
			}
			TCApp.setConnectionType(intConnectionType);
			selectProtocol = choiceProtocol.getSelectedIndex();
			if (selectProtocol == 1 )
				_intProtocol = Protocol.Tcp;
			else
				_intProtocol = Protocol.Http;
			TCApp.setProtocol(_intProtocol);		
			// Registering this screen routes the test response to dataReceived.
			TCApp.addAppListener(this);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	public int getServerPort() {
		return _intPortNumber;
	}
	public boolean getConnectionTestedOK() {
		return _blnConnectionTestedOK;
	}
	public void setChoiceDeviceside(ObjectChoiceField choiceDeviceside) {
		this.choiceDeviceside = choiceDeviceside;
	}
	public void setConnectionTestedOK(boolean value) {
		setConnectionTestedOK(value, null);
	}
	/**
	 * Marks the logon screen to refresh its user when shown again and copies the flag into TCApp.
	 * On failure with data, an exception whose lowercased text contains "decryption exception"
	 * after position 0 opens frmSecurity. Any other exception with a message shows it, and data
	 * with no usable exception shows the decryption prompt. A failure with null data shows
	 * nothing.
	 */
	public void setConnectionTestedOK(boolean value, TestConnectionData tcdata) {
		_blnConnectionTestedOK = value;
		this._app.getLogonScreen().setUpdateUserOnExposed(true);
		TCApp.setConnectiontestedOK(value);
		if (!value & tcdata!=null){
			String Error = "";
			if (tcdata.getException()!=null && tcdata.getException().getMessage()!=null) 
			{
			if (tcdata.getException().toString().toLowerCase().indexOf("decryption exception")>0) {
				TCApp.Dialog("Decryption failed! Please modify your connection security settings accordingly.", 60); 
				this._SecurityScreen = new frmSecurity(TCApp,this);
				TCApp.setSecurityScreen(_SecurityScreen);
				synchronized (Application.getEventLock())
				{
					UiApplication.getUiApplication().pushScreen(_SecurityScreen);
				}
			}
			else 
			{
				TCApp.Dialog("Failed " + tcdata.getException().getMessage());
			}
			}
			else
				TCApp.Dialog("Decryption failed! Please modify your connection security settings accordingly.", 60); 		
		}
		try 
		{
			// On success, the selected mode decides whether the typed endpoint or identifier is
			// added to TCApp's stored list.
			if (value & TCApp!=null) 
			{
			if (rbDirect.isSelected()) 
			{
				TCApp.addDirectEndpoint(txtDirect.getText());
				TCApp.setConnectionType(ConnectionType.direct);
			}
			if (rbIndirect.isSelected()) 
			{
					TCApp.addServiceIdentifier(txtIndirect.getText());
					TCApp.setConnectionType(ConnectionType.indirect);
			}
			if (rbDemo.isSelected()) 
			{
				TCApp.setConnectionType(ConnectionType.demo);
			}
			
			}
		} catch (Exception e) {
			System.out.println(e.getMessage().toString());
		} finally {
			// Runs on pass, fail or caught exception, closing the hourglass the test menu item
			// opened.
			TCApp.HourglassRemove();
		}
	}
	/**
	 * A clean screen closes without asking. Answering No closes and discards the changes, and
	 * answering Yes closes only if onSave succeeds.
	 */
	public boolean onClose(){
		int Choice = Dialog.YES;
		if(this.isDirty()) {
			Choice = Dialog.ask(
					Dialog.D_YES_NO, "Save connection settings?");
				if (Choice == Dialog.YES) {
					return  onSave();
				}
		}
		return true;
	}
	/**
	 * Refuses to save until TCApp passes a test. Then it copies TCApp's settings into _app,
	 * persists them, and makes TCApp this screen's _app, so later calls here act on the tested
	 * wrapper.
	 */
	public boolean onSave() {
		if(!TCApp.getConnectiontestedOK()) 
			{
			TCApp.Dialog("Please test this connection before saving!");
			return false;
			}
		this._app.setDeviceSide(TCApp.getDeviceSide());
		this._app.setConnectionType(TCApp.getConnectionType());
		this._app.setProtocol(TCApp.getProtocol());
		this._app.setDirectEndpoints(TCApp.getDirectEndPoints());
		this._app.setServiceIdentifiers(TCApp.getServiceIdentifiers());
		this._app.setEndpoints(TCApp.getEndPoints());
		this._app.setCipher(TCApp.getCipher());
		this._app.setEncryptionLevel(TCApp.getEncryptionLevel());
		this._app.setConnectionType(TCApp.getConnectionType());
		
		this._app.SavePersistentItemsToPIM();
		
		this._app = TCApp;
		
		return true;
	}
	/**
	 * Menu item that runs a connection test: fills TCApp from the screen, shows the hourglass,
	 * then records the async id of TestConnection under slot 0. A CDBAException removes the
	 * hourglass and shows the failure, as a failed test result does.
	 */
	private MenuItem _TestConnectionItem = new MenuItem((ResourceBundle) null, 0, 110, 10) {
		public void run() {
			synchronized (getLockObject())
			{
				try {
					PopulateAppFromScreen();
					// The hourglass shown here is removed either in the CDBAException handler or
					// in setConnectionTestedOK's finally block.
					TCApp.HourglassShow(Command.TestConnection,"Testing connection");
					TCApp.setAsyncID(Command.TestConnection, TCApp.TestConnection());
				
				} catch (CDBAException cx){
					TCApp.HourglassRemove();
					TCApp.Dialog("Failed " + cx.getMessage());
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
		public String toString() {
			return "Test connection";
		}
	};
	/**
	 * Adds the test item after the base screen's menu entries.
	 */
	protected void makeMenu(Menu menu, int Instance)
	{
		super.makeMenu(menu, Instance);
		menu.add(_TestConnectionItem);
	}
	/**
	 * Escape runs onClose and closes the screen only if that returns true, and it is consumed in
	 * both cases. Other keys go to the base class, but its result is ignored, so they return
	 * false.
	 */
	public boolean keyChar(char key, int status, int time) {
	    boolean retval = false;

	    switch(key) {
	         case '\u001b': {
	           if (onClose())
	        	  close();
	           retval = true;

	            break;
	        }     
	        default:
	        	super.keyChar(key, status, time);
	        }
	    return retval;
	}
	/**
	 * Matches only the very same String object (==), not an equal string held in a different
	 * object.
	 */
	public boolean inArray(String strElement, String[] arrArray) {
		try {
			int intCnt = 0;
			if (arrArray == null)
				return false;
			for (intCnt = 0; intCnt < arrArray.length; intCnt++) {
				if (strElement == arrArray[intCnt])
					return true;
			}
			return false;
		} catch (Exception ex) {
			this._app.ErrorRoutine("frmConnectionSettings", "inArray", ex
					.getMessage().toString(), 0);
			return false;
		}
	}
	/**
	 * Puts the new string first and shifts the older entries down, keeping at most intArrayMax.
	 * For example, adding "d" to ["a","b","c"] with a max of 3 gives ["d","a","b"] and drops "c";
	 * with a max of 5 it gives ["d","a","b","c"]. A string inArray finds returns the original
	 * array unchanged.
	 */
	public String[] AddToArray(String strStringToAdd,
			String[] arrArrayToAddTo , int intArrayMax) {
		int intMaxElementNo = 0;
		String[] localEndpoints = null;
		try {
			if (arrArrayToAddTo==null) {
				localEndpoints=new String[0];
			}
			else {
				if (inArray(strStringToAdd, arrArrayToAddTo) | strStringToAdd ==""  )
					return arrArrayToAddTo;
                if (arrArrayToAddTo.length>=intArrayMax)
                   localEndpoints = new String[intArrayMax]; 
                else
				   localEndpoints = new String[arrArrayToAddTo.length+1];
				}
			if (arrArrayToAddTo.length >= intArrayMax)
				intMaxElementNo = intArrayMax;
			else
				intMaxElementNo = arrArrayToAddTo.length;
			if (intMaxElementNo > 0) {
				// Shift existing entries up one slot
				int intCnt = 0;
				// Copying from the end means that when the array is at its cap, the last old entry
				// has no slot and is dropped.
				for (intCnt = localEndpoints.length-1; intCnt > 0; intCnt--) {
					localEndpoints[intCnt] = arrArrayToAddTo[intCnt-1];
				}
			}
			/* New entry goes first */
			localEndpoints[0] = strStringToAdd;
		} catch (Exception ex) {
			this._app.ErrorRoutine("frmConnectionSettings", "AddToArray", ex
					.getMessage().toString(), 0);

		}
		return localEndpoints;
	}

	/**
	 * Does not handle the event inline; it queues a ProcessAppEvent to run once on the event
	 * dispatcher after 100 ms.
	 */
	public void dataReceived(AppEvent event) {
		ProcessAppEvent pae = new ProcessAppEvent(event, this._app);
		Application.getApplication().invokeLater(pae, 100, false); 

	}
	/**
	 * Code 0 comes from the endpoint picker and code 1 from the identifier picker. The choice goes
	 * into the matching field and marks the screen dirty only if it differs from the first stored
	 * entry; for example, picking the current first endpoint leaves the screen clean. The picker
	 * is then popped under the event lock.
	 */
	public void ControlEvent(ControlEvent event) {
		if (event.getControlEvent() == 0) {
			txtDirect.setText(event.getData());
			if (!TCApp.getFirstDirectEndPoint().equals(event.getData())) this.setDirty(true);
			synchronized (Application.getEventLock())
			{
				try {
					UiApplication.getUiApplication().popScreen(optionDirect);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}
		if (event.getControlEvent() == 1) {
			txtIndirect.setText(event.getData());
			if (!TCApp.getFirstServiceIdentifier().equals(event.getData()))
				this.setDirty(true);
			synchronized (Application.getEventLock())
			{
				try {
					UiApplication.getUiApplication().popScreen(optionUniqueId);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	

}
