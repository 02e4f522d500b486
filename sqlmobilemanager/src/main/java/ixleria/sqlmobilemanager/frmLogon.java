/*
 * Logon screen that owns the ApplicationWrapper: the constructor builds the wrapper through
 * CreateApp, which registers this screen as listener and logon screen, then lays out the logo, a
 * divider and user and password fields prefilled with the stored user name. SendLogon, reached
 * from Enter in either field, a newline key or the Log On menu item, starts an asynchronous
 * TestUser call whose reply arrives through dataReceived and is handled on the event thread by
 * ProcessAppEvent. onDisplay, onExposed and onFocusNotify react to the screen coming forward.
 * Closing saves persistent state and ends the process.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.events.AppEvent;
import ixleria.sqlmobilemanager.net.events.AppListener;

import java.util.Calendar;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.Characters;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.system.Keypad;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.PasswordEditField;
import net.rim.device.api.ui.container.HorizontalFieldManager;

/*----------------------------------------
 * Form = frmLogon
 * Nature = Form
 * Description = Initial application logon form, frmEnterprise by default 
 *----------------------------------------*/
public class frmLogon extends BaseScreen implements AppListener {
  /**
   * When true, the constructor and CreateApp pop an alert before and after each setup step, and
   * the value is passed on to the new ApplicationWrapper.
   */
  private boolean DEBUG = false;
  private frmEnterprise _MainForm;	// reference to monitoring form
  frmAbout _About;			// reference to about form
  frmConnectionSettings _Connectionscreen;
  frmSecurity _SecurityScreen;

  private BasicEditField fieldUser;
  private PasswordEditField fieldPassword;
  private HorizontalFieldManager hfm;
  private ButtonField btnOK;
  private ButtonField btnCancel;
  private boolean _isRunning;
  /**
   * One-shot flag: the next onExposed reloads the user name from the wrapper and then clears it.
   */
  private boolean _blnUpdateUserOnExposed = false;
  ApplicationWrapper _app = null;
  private Security _Security = null;

  /**
   * One-shot flag read by onFocusNotify to push the enterprise list when this screen next gains
   * focus.
   */
  private boolean _blnImmediateMainScreen = false;

  public frmLogon(ApplicationWrapper app) {
    this(false);
  }

  public frmLogon() {
    this(false);
  }
  /**
   * The wrapper must exist before the fonts and the user name are set, because both are read from
   * it.
   */
  public frmLogon(boolean blnDebug) {
    DEBUG = blnDebug;
    if (DEBUG) {
      Dialog.alert("Loading Logo bitmap.");
    }
    Bitmap myBitmap = Bitmap.getBitmapResource("Logo.png");
    if (DEBUG) {
      Dialog.alert("Logo bitmap loaded successfully.");
    }

    if (DEBUG) {
      Dialog.alert("Creating logo bitmap field.");
    }
    BitmapField bitmapField = new BitmapField(myBitmap);
    add(bitmapField);
    if (DEBUG) {
      Dialog.alert("Logo bitmap field created and added successfully.");
    }

    // A one-character field whose paint draws only a blue line across its top edge, so it shows as
    // a divider under the logo.
    BasicEditField fieldBlank = new BasicEditField("   ", "", 1, 36028797018963968L) {
      protected void paint(Graphics graphics) {
        graphics.setColor(0x1278ec);
        graphics.drawLine(0, 0, this.getWidth(), 0);
      }
    };

    // Enter in the user field logs on at once instead of moving to the password field.
    fieldUser = new BasicEditField("User: ", "", 50, 4503599627403264L) {
      protected boolean keyDown(int key, int time) {
        switch (Keypad.key(key)) {
          // Override Enter key to execute the Ok button
          case Keypad.KEY_ENTER:
            SendLogon();
            return true;
        }
        return super.keyDown(key, time);
      }
    };
    fieldUser.setPadding(2, 0, 2, 0);

    fieldPassword = new PasswordEditField("Password: ", "", 20, 4503603922337792L) {
      protected boolean keyDown(int key, int time) {
        switch (Keypad.key(key)) {
          // Override Enter key to execute the Ok button
          case Keypad.KEY_ENTER:
            SendLogon();
            return true;
        }
        return super.keyDown(key, time);
      }
    };
    // set padding on the password field to vertically match the padding on
    // the fieldUser field.
    fieldPassword.setPadding(2, 0, 2, 0);

    if (DEBUG) {
      Dialog.alert("Running CreateApp.");
    }
    // create the application wrapper
    EventLogger.logEvent(5520626248649876210L, "CreateApp".getBytes());
    // The app field is still null at this point, so CreateApp builds a new wrapper.
    _app = CreateApp(_app);

    EventLogger.logEvent(5520626248649876210L, "AppCreated".getBytes());
    if (DEBUG) {
      Dialog.alert("Setting the font size.");
    }
    // set font sizes on all objects
    fieldUser.setFont(Font.getDefault().derive(Font.PLAIN, _app.getBigFontSize()));
    fieldPassword.setFont(Font.getDefault().derive(Font.PLAIN, _app.getBigFontSize()));
    if (DEBUG) {
      Dialog.alert("Font size set successfully.");
    }

    if (DEBUG) {
      Dialog.alert("Adding fields to the screen.");
    }
    // add the components to the screen
    add(fieldBlank);
    add(fieldUser);
    add(fieldPassword);
    if (DEBUG) {
      Dialog.alert("Fields added successfully.");
    }

    // get the user details to be displayed
    if (DEBUG) {
      Dialog.alert("Getting user name.");
    }
    // The user name is written to the event log only when it is not null.
    String User = _app.getUserName();
    if (User != null) {
      EventLogger.logEvent(5520626248649876210L, "User-".concat(User).getBytes());
    }

    if (DEBUG && User != null) {
      Dialog.alert("User name retrieved successfully.");
    }

    // set field values
    fieldUser.setText(User);
    fieldPassword.setText("");

    // set focus to correct area
    fieldUser.setFocus();
    EventLogger.logEvent(5520626248649876210L, "SetFocusToUser".getBytes());
    _Security = new Security();
    // With a stored user name, focus goes to the password field so the user only has to type the
    // password.
    if (User.length() > 0) {
      fieldPassword.setFocus();
    } else {
      fieldUser.setFocus();
    }
    if (DEBUG) {
      Dialog.alert("If all's well, you should see a logon screen soon.");
    }
  }

  private MenuItem _sendLogon = new MenuItem(null, 0, 110, 10) {
    public void run() {
      SendLogon();
    }

    public String toString() {
      return "Log On";
    }
  };

  private MenuItem _gotoAbout = new MenuItem(null, 0, 110, 10) {
    public void run() {
      _About = new frmAbout(_app);
      UiApplication.getUiApplication().pushScreen(_About);
    }

    public String toString() {
      return "About";
    }
  };

  private MenuItem _gotoConnectionSettings = new MenuItem(null, 0, 110, 10) {
    public void run() {
      _Connectionscreen = new frmConnectionSettings(_app);
      UiApplication.getUiApplication().pushScreen(_Connectionscreen);

    }

    public String toString() {
      return "Connection Settings";
    }
  };
  private MenuItem _gotoSecuritySettings = new MenuItem(null, 0, 110, 10) {
    public void run() {
      _SecurityScreen = new frmSecurity(_app, null);
      UiApplication.getUiApplication().pushScreen(_SecurityScreen);
    }

    public String toString() {
      return "Security Settings";
    }
  };

  /**
   * Lets other screens ask for the user name to be reloaded the next time this screen is exposed.
   */
  public void setUpdateUserOnExposed(boolean value) {
    _blnUpdateUserOnExposed = value;
  }
  public boolean getUpdateUserOnExposed() {
    return _blnUpdateUserOnExposed;
  }
  /**
   * Runs when the screen comes back to the top; the help path is reset, and connection type 2
   * always clears the password field.
   */
  protected void onExposed() {
    if (_app != null) {
      setWebAddress(_app.getWebHelpPath(Screens.frmLogon));
      if (_blnUpdateUserOnExposed) {
        // set field values
        fieldUser.setText(_app.getUserName());
        _blnUpdateUserOnExposed = false;
      }
      if (_app.getConnectionType() == 2) {
        // set password field to no password
        fieldPassword.setText("");
      }
    }
  }
  /**
   * The demo prompt runs through invokeLater after 100 ms, without repeating, so it is shown once
   * the screen is on display.
   */
  public void onDisplay() {
    setWebAddress(_app.getWebHelpPath(Screens.frmLogon));
    fieldUser.setText(_app.getUserName());
    if (DEBUG) {
      Dialog.alert("Creating Loadscreen, which is currently not displayed.");
    }
    Loadscreen ls = new Loadscreen();
    if (DEBUG) {
      Dialog.alert("Loadscreen created.");
    }
    Application.getApplication().invokeLater(ls, 100, false);
  }

  /**
   * For connection type 2 it asks the user to keep the built-in servers; YES logs on at once and
   * NO opens connection settings; any other type does nothing.
   */
  public class Loadscreen implements Runnable {
    public void run() {
      if (_app.getConnectionType() == 2) {
        // prompt user to confirm the demo connection otherwise jump to connection
        // settings for them to enter one
        synchronized (Application.getEventLock()) {
          if (Dialog.ask(Dialog.D_YES_NO,
              "" + _app.getProductName().toString()
              + " is currently viewing it's own servers to enable you to evaluate it without connecting to your servers. Tap YES to continue otherwise press NO to redirect you to view your servers.") == Dialog.YES) {
            SendLogon();
          } else { // = no
            // redirect the user
            _Connectionscreen = new frmConnectionSettings(_app);
            UiApplication.getUiApplication().pushScreen(_Connectionscreen);
          }
        }
      }
    }
  }

  // set flag to load main screen whenever form exposed (e.g. after main screen closes)
  public void setLoadMainScreenOnFocus(boolean value) {
    _blnImmediateMainScreen = value;
  }
  
  /**
   * Returning false leaves every key-down to the focused field and to keyChar.
   */
  public boolean keyDown(int keycode, int time) {
    return false;
  }

  /**
   * System.exit ends the whole process, so state is saved to the PIM first.
   */
  public void onExit() {
    // save state of application before closing
    _app.SavePersistentItemsToPIM();
    System.exit(0);
  }

  protected ApplicationWrapper getApplicationWrapper() {
    return _app;
  }
  /**
   * Runs under the screen's lock; the typed user name is stored as the temporary test name and the
   * connected end point is cleared before TestUser sends the user's credentials together with the
   * device's identifiers from Security.
   */
  final void SendLogon() {
    synchronized (getLockObject()) {
      // show hourglass
      _app.HourglassShow(1, "Please wait for logon");
      int MessageID = -1;
      _app.setTempTestUserName(fieldUser.getText());
      _isRunning = true;
      _app.setConnectedEndPoint(null);
      try {
        MessageID = _app.TestUser(fieldUser.getText(), fieldPassword.getText(), true, true, 5, true, false, false, _Security.getIMEI(), _Security.getImsi(), _Security.getSerial(), _Security.getServiceProvider(), _Security.getPhoneNumber(), _Security.isEmulator());
      } catch (CDBAException ex) {
        ex.printStackTrace();
        _app.HourglassRemove();
        _app.Dialog("Failed " + ex.getMessage());
      } catch (InterruptedException ex) {
        ex.printStackTrace();
        _app.HourglassRemove();
        _app.Dialog("Failed");
      }
      // This runs even when TestUser threw, and then records -1 as the message id for async slot
      // 1.
      _app.setAsyncID(1, MessageID);
    }
  }
  /**
   * The logon items are added before the global items from the base screen.
   */
  protected void makeMenu(Menu menu, int Instance) {
    menu.add(_sendLogon);
    menu.add(_gotoConnectionSettings);
    menu.add(_gotoSecuritySettings);
    menu.add(_gotoAbout);
    super.makeMenu(menu, Instance);	// add global menu options
  }
  /**
   * The flag is cleared before the push, so each setLoadMainScreenOnFocus(true) gives at most one
   * push, and only when at least one monitored server exists.
   */
  protected void onFocusNotify(boolean value) {
    if (value && _blnImmediateMainScreen) {
      setLoadMainScreenOnFocus(false);
      if (_app != null && _app.getMonitoredServers() != null) {
        if (_app.getMonitoredServers().length > 0) {
          // user has monitored servers so go directly to monitored server list
          synchronized (Application.getEventLock()) {
            // show the monitoring form (show enterprise list by default
            _MainForm = new frmEnterprise(_app);
            UiApplication.getUiApplication().pushScreen(_MainForm);
          }
        }
      }
    }
  }
  /**
   * Called by the wrapper for each data event; processing is queued on the application's event
   * thread 100 ms later rather than done on the caller's thread.
   */
  public void dataReceived(AppEvent event) {
    ProcessAppEvent pae = new ProcessAppEvent(event, _app);
    Application.getApplication().invokeLater(pae, 100, false);
  }
  /**
   * Builds and wires a wrapper only when the one passed in is null, and returns any given wrapper
   * unchanged; an Exception shows an alert and a Throwable is swallowed, and either way whatever
   * wrapper exists at that point is returned.
   */
  private ApplicationWrapper CreateApp(ApplicationWrapper app) {
    try {
      // create the application wrapper
      try {
        if (app == null) {
          if (DEBUG) {
            Dialog.alert("app = null so create");
          }
          app = new ApplicationWrapper(DEBUG);
          EventLogger.logEvent(5520626248649876210L, "app created".getBytes());
          if (DEBUG) {
            Dialog.alert("app created, set local ptr to appwrapper");
          }
          if (DEBUG) {
            Dialog.alert("local ptr set to appwrapper - adding listeners");
          }
          // register to receive data events from the app wrapper
          app.addAppListener(this);
          EventLogger.logEvent(5520626248649876210L, "listener added".getBytes());
          if (DEBUG) {
            Dialog.alert("save appwrapper ref to logon screen");
          }
          app.setLogonScreen(this);

          EventLogger.logEvent(5520626248649876210L, "logon ptr".getBytes());
          if (DEBUG) {
            Dialog.alert("initialise server list update time to now");
          }
          app.setTimeServerListUpdated(Calendar.getInstance().getTime().getTime());
          EventLogger.logEvent(5520626248649876210L, "updated time set".getBytes());
          if (DEBUG) {
            Dialog.alert("CreateApp ran successfully.");
          }
        }
        return app;
      } catch (Exception e) {
        Dialog.alert(e.getMessage().toString());
        return app;
      }
    } catch (Throwable e) {
      return app;
    }
  }

  /**
   * A newline logs on but still returns false; Escape returns true and closes the screen later on
   * the event thread.
   */
  public boolean keyChar(char key, int status, int time) {
    boolean retval = false;

    switch (key) {

      case '\n':
        SendLogon();
        break;

      case Characters.ESCAPE:
        // User has pressed the escape key so close the screen.
        UiApplication.getUiApplication().invokeLater(new Runnable() {
          public void run() {
            try {
              frmLogon.this.close();
              // onClose clears the wrapper's logon-screen reference, saves state and exits the
              // process.
              onClose();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        });
        retval = true;
        break;
      default:
        retval = super.keyChar(key, status, time);
    }

    return retval;
  }

  /**
   * Disposes of the current wrapper, drops the reference and asks for garbage collection before
   * optionally building a new one; it returns false in every case.
   */
  public boolean DestroyOldAppWrapper(boolean blnRecreate) {
    _app.dispose();
    _app = null;
    System.gc();
    if (blnRecreate) {
      try {
        // create new app wrapper
        _app = CreateApp(_app);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return false;
  }
  /**
   * Recreates the wrapper by default.
   */
  public boolean DestroyOldAppWrapper() {
    return DestroyOldAppWrapper(true);
  }
  public boolean onClose() {
      _app.setLogonScreen(null);
      onExit();
      return true;
  }
  public boolean getDEBUG() {
    return DEBUG;
  }

  public void setDEBUG(boolean value) {
    DEBUG = value;
  }
}
