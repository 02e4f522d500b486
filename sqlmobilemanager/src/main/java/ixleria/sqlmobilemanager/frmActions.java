/*
 * Screen for choosing a monitored server, an action and a database, editing the query text, and
 * sending it through the shared ApplicationWrapper as an asynchronous request. The action list is
 * made of built-in server actions, then SQL and command templates, then user scripts from a
 * Preferences store, all kept in vctActions. Choosing an action sets _intCurrentCommandToExecute,
 * the query text and the query box's context menu, and ExecuteCommand switches on that value. A
 * one-shot timer task asks for the database list at startup and about a second after each server
 * change. Results come back as carriage-return and tab delimited text, which SQResult, NAResult
 * and ShowMoreRows turn into rows of cells, with a "More..." cell to fetch the next page.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.controls.VertScrollTextBoxField;
import ixleria.sqlmobilemanager.data.Actions;
import ixleria.sqlmobilemanager.data.ActionsCollection;
import ixleria.sqlmobilemanager.data.ActionsComboData;
import ixleria.sqlmobilemanager.data.TemplatesCollection;
import ixleria.sqlmobilemanager.enums.ActionComboTypes;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.events.SaveAsEvent;
import ixleria.sqlmobilemanager.events.SaveAsListener;
import ixleria.sqlmobilemanager.events.sendCommandEvent;
import ixleria.sqlmobilemanager.events.sendCommandListener;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.GetMoreRowsData;
import ixleria.sqlmobilemanager.net.data.ListDatabasesData;
import ixleria.sqlmobilemanager.net.data.RunSqlData;
import ixleria.sqlmobilemanager.net.data.ServerActionData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.CommandAction;
import ixleria.sqlmobilemanager.net.events.AppEvent;
import ixleria.sqlmobilemanager.net.events.AppListener;
import ixleria.sqlmobilemanager.utilities.ArrayUtilities;
import ixleria.sqlmobilemanager.utilities.Preferences;
import ixleria.sqlmobilemanager.utilities.Split;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.ScrollChangeListener;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class frmActions extends GridBaseScreen implements AppListener, FieldChangeListener,  sendCommandListener, ScrollChangeListener, SaveAsListener {

    /**
     * Shared wrapper used for every network call, the hourglass, colors and font size; the
     * constructor registers this screen with it and onClose unregisters it.
     */
    ApplicationWrapper _app = null;
    /**
     * Fires taskGetDBList; the task cancels and clears this timer on its first run, so each
     * schedule sends only one database-list request.
     */
    private Timer tmrComboClicked = null;
    private String _defaultServer = "";
    private String[] arrDatabases = {""};
    /**
     * Last row number reported by the latest result page; requestReceived sends it to ask for the
     * next page, and ExecuteCommand resets it to 0 before each SQL run.
     */
    private short _LastRecordNumber = 0;

    ObjectChoiceField cboServer = null;
    ObjectChoiceField cboAction = null;
    ObjectChoiceField cboDB = null;
    private BasicEditField lblQuery = null;
    VertScrollTextBoxField txtQuery = null;

    /**
     * Replaced in fieldChanged before each reschedule, because a TimerTask that has already been
     * scheduled cannot be scheduled again.
     */
    private taskComboclicked taskGetDBList = null;
    /**
     * Set to the count of built-in actions plus the count of templates; vctActions entries below
     * this index are predefined and cannot be deleted, while entries at or above it are user
     * scripts.
     */
    private int intPredefinedActionCount = 0;
    private Preferences UserDefinedScripts = null;
    /**
     * ActionsComboData entries, built in the same order as ComboContents by PopulateActionComboBox
     * and looked up by description in the save, delete and selection code.
     */
    private Vector vctActions = null;
    /**
     * Descriptions shown in cboAction; getDefaultScriptName searches them for a free name.
     */
    private String[] ComboContents = null;
    private ActionsCollection colActions = null;
    private TemplatesCollection colTemplates = null;
    private ActionsComboData arrActionsComboData = null;

    /**
     * Column widths computed by SQResult, which ShowMoreRows reuses so that later pages line up
     * with the first.
     */
    private int[] intPreviousColWidths = null;

    /**
     * Items handed to txtQuery as its context menu, rebuilt each time the action changes.
     */
    private MenuItem[] arrContextMenus = null;

    private MenuItem mnuExecute = null;
    private MenuItem mnuParseQuery = null;
    private MenuItem mnuNewQuery = null;
    private MenuItem mnuSave = null;
    private MenuItem mnuDeleteScript = null;
    private MenuItem mnuSaveScriptAs = null;
    private MenuItem mnuSaveCommandAs = null;
    private MenuItem mnuSettings = null;

    /**
     * "More..." cell of the page now shown; while it is non-null, the last row of
     * TableRowFieldManager is the More row, and it is removed before the next page's rows are
     * added.
     */
    HorzScrollFieldwithCmenu MoreCell = null;

    /**
     * Created on first use with the cookie "results", which makes the custom sublayout give it all
     * the height left below the inputs; TableRowFieldManager sits inside it.
     */
    VerticalFieldManager ActionsResultFieldManager = null;
    VerticalFieldManager TableRowFieldManager = null;

    HorizontalFieldManager[] Rows = null;
    /**
     * Row above the More row, saved by requestReceived and given focus again once the new rows are
     * added.
     */
    Field FieldWithFocus = null;
    int _intCurrentCommandToExecute = Actions.RunAdhocTSQL;
    /**
     * True from a More request until its response; while it is set, ClearActionsScreen keeps the
     * rows already shown so the new page is added under them.
     */
    private boolean _blnGetMoreRows;
    /**
     * Running count of displayed data rows; each page adds its row count minus one, so a first
     * page of 21 rows gives 20.
     */
    private int lngRowsDisplayed;

    public frmActions(ApplicationWrapper app, String DefaultServer) {
        // The screen's main manager places its fields top to bottom at x = 0, each one below the
        // previous by its preferred height, and reports the full screen as its size.
        super(app, gridsWithCmenus.Actions, 65536L, new VerticalFieldManager(2814749767106560L) {
            protected void sublayout(int width, int height) {
                int numberOfFields = getFieldCount();
                int x = 0;
                int y = 0;
                for (int i = 0; i < numberOfFields; i++) {
                    Field field = getField(i);
                    setPositionChild(field, x, y);
                    Object thisCookie = null;

                    // The results area takes the remaining screen height
                    if (field != null) {
                        thisCookie = field.getCookie();
                        if (thisCookie instanceof String) {
                            if (thisCookie.toString().equals("results")) {
                                // For example, if the inputs above total 200 px on a 480 px high
                                // screen, the results manager is laid out at screen width by 280
                                // px.
                                layoutChild(field, Graphics.getScreenWidth(), Graphics.getScreenHeight() - y);
                            } else {
                                layoutChild(field, field.getPreferredWidth(), field.getPreferredHeight());
                            }
                        } else {
                            layoutChild(field, field.getPreferredWidth(), field.getPreferredHeight());
                        }
                    } else {
                        layoutChild(field, field.getPreferredWidth(), field.getPreferredHeight());
                    }
                    // The next field starts below this one's preferred height, not below the
                    // height it was actually laid out at.
                    y += field.getPreferredHeight();

                }
                // The extent is the whole screen, because both preferred size methods return the
                // screen dimensions.
                setExtent(getPreferredWidth(), getPreferredHeight());
            }

            public int getPreferredHeight() {
                return Graphics.getScreenHeight();
            }

            public int getPreferredWidth() {
                return Graphics.getScreenWidth();
            }
        });

        _app = app;
        // Registers this screen with the wrapper; onClose sets it back to null.
        _app.setActionScreen(this);

        // Listening to the wrapper is what brings network responses to dataReceived.
        _app.addAppListener(this);
        _defaultServer = DefaultServer;

        // Each menu item is created once and reused; the context-menu arrays built in fieldChanged
        // and setQueryEnable hold these same objects.
        mnuExecute = new MenuItem("Execute", 200000, 10) {
            public void run() {

                ExecuteCommand();
            }
        };

        mnuParseQuery = new MenuItem("Parse", 200000, 10) {
            public void run() {

                ExecuteCommand(true);
            }
        };

        mnuSaveScriptAs = new MenuItem("Save Script As", 200000, 10) {
            public void run() {

                UiApplication.getUiApplication().pushScreen(new frmGetInput(_app, frmGetInput.VALIDATE_CBSCRIPT_NAME));
            }
        };

        mnuSaveCommandAs = new MenuItem("Save Command As", 200000, 10) {
            public void run() {

                UiApplication.getUiApplication().pushScreen(new frmGetInput(_app, frmGetInput.VALIDATE_CTCOMMAND_NAME));
            }
        };

        mnuDeleteScript = new MenuItem("Delete Script", 200000, 10) {
            public void run() {

                // DeleteScript returns true only when the user confirmed and the store was saved,
                // so the combo is rebuilt only then; the empty default leaves its selection to
                // setChoices.
                if (DeleteScript(cboAction.getChoice(cboAction.getSelectedIndex()).toString())) {
                    PopulateActionComboBox("");
                    // The query box follows the entry the combo shows now.
                    fieldChanged(cboAction, 0);
                }
            }
        };

        mnuSave = new MenuItem("Save", 200000, 10) {
            public void run() {

                // The script is saved as SQL when the current action runs T-SQL, and as a server
                // command otherwise.
                SaveScript(cboAction.getChoice(cboAction.getSelectedIndex()).toString(), _intCurrentCommandToExecute == Actions.RunAdhocTSQL);
            }
        };

        String[] Servers = null;
        taskGetDBList = new taskComboclicked(this);

        // This array is used only to find DefaultServer's index for the initial selection; the
        // field's choices come from a second call to getMonitoredServers.
        Servers = _app.getMonitoredServers();

        try {

            cboServer = new ObjectChoiceField("Server: ", _app.getMonitoredServers(), ArrayUtilities.getArrayIndex(Servers, DefaultServer), 4503603922337792L) {
                public void paint(Graphics graphics) {
                    int rowColor = _app.getBackColor();
                    graphics.setColor(rowColor);
                    graphics.fillRect(0, 0, this.getPreferredWidth(), this.getPreferredHeight());
                    super.paint(graphics);

                }
            };
        } catch (Exception e) {
            // A construction failure is reported through ErrorRoutine as critical.
            _app.ErrorRoutine("frmActions", "Constr", e.getMessage(), _app.MSGBOX_CRITICAL);
        }

        // fieldChanged tells the server combo from the action combo by this cookie.
        cboServer.setCookie(new String("server"));

        cboServer.setChangeListener(this);
        cboServer.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));

        //Populate the databases for the monitored server
        tmrComboClicked = new Timer();
        // The first request starts after 5 ms; the task cancels the timer on its first run, so the
        // fixed rate never repeats it.
        tmrComboClicked.scheduleAtFixedRate(taskGetDBList, 5,
                5);

        //Read the preferences from the RMS
        try {
            // Any exception while opening the store is ignored and leaves UserDefinedScripts null.
            UserDefinedScripts = new Preferences("UserDefinedScripts");
        } catch (Exception e) {
        }


        //Load the Actions combo box
        colActions = new ActionsCollection();
        colTemplates = new TemplatesCollection(_app);

        // The choices start as null; PopulateActionComboBox below supplies them, so it must run
        // after this field and both collections exist.
        cboAction = new ObjectChoiceField("Action: ", null, 0, 4294967296L) {
            public void paint(Graphics graphics) {
                int rowColor = _app.getBackColor();
                graphics.setColor(rowColor);
                graphics.fillRect(0, 0, this.getPreferredWidth(), this.getPreferredHeight());
                super.paint(graphics);

            }
        };

        cboAction.setCookie(new String("action"));
        cboAction.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));

        cboAction.setChangeListener(this);

        this.PopulateActionComboBox("");

        // The database combo starts with one empty choice until PopulateDatabases fills it.
        String[] Strdb = {""};
        cboDB = new ObjectChoiceField("DB: ", Strdb, 0, 4294967296L) {
            public void paint(Graphics graphics) {
                int rowColor = _app.getBackColor();
                graphics.setColor(rowColor);
                graphics.fillRect(0, 0, this.getPreferredWidth(), this.getPreferredHeight());
                super.paint(graphics);

            }
        };
        cboDB.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));

        // Used as a status line rather than for input: SQResult shows the elapsed time here and
        // other paths clear it.
        lblQuery = new BasicEditField("Query: ", "", 100, 36028797018963968L) {
            public void paint(Graphics graphics) {
                int rowColor = _app.getBackColor();
                graphics.setColor(rowColor);
                graphics.fillRect(0, 0, this.getPreferredWidth(), this.getPreferredHeight());
                super.paint(graphics);

            }
        };
        lblQuery.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));

        // Two empty slots are given to txtQuery before any action is chosen; fieldChanged replaces
        // the array.
        arrContextMenus = new MenuItem[2];


        txtQuery = new VertScrollTextBoxField(Graphics.getScreenWidth(), 50, 18014398509481984L, 4503599627370496L, true, arrContextMenus) {
            public void paint(Graphics graphics) {
                int rowColor = _app.getBackColor();
                graphics.setColor(rowColor);
                graphics.fillRect(0, 0, this.getPreferredWidth(), this.getPreferredHeight());
                super.paint(graphics);

            }
        };


        txtQuery.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
        // Scroll changes in the query box call scrollChanged, which repaints it.
        txtQuery.setScrollListener(this);

        // The order of these adds is the order, top to bottom, that sublayout uses; the results
        // manager is added later and lands below txtQuery.
        super.add(cboServer);
        super.add(cboAction);
        super.add(cboDB);
        super.add(lblQuery);
        super.add(txtQuery);

    }

    /**
     * Appends a counter and a suffix to "Custom Script ", raising the counter until no entry of
     * ComboContents matches. With "Custom Script 1_cbp" and "Custom Script 2_cbp" in the combo, an
     * SQL call returns "Custom Script 3_cbp" and a command call returns "Custom Script 1_cct".
     * ComboContents must already be filled, which the constructor does.
     */
    final String getDefaultScriptName(boolean blnSQLScript) {
        int intScriptNumber = 1;
        boolean blntryAnotherName = true;
        String strDefaultScriptName = "";

        while (blntryAnotherName) {
            strDefaultScriptName = "Custom Script " + String.valueOf(intScriptNumber) + (blnSQLScript ? "_cbp" : "_cct"); //"_cbp" is for SQL custom scripts, "_cct" is for server command custom scripts

            int i = 0;
            for (i = 0; i < this.ComboContents.length; i++) {
                if (strDefaultScriptName.equals(this.ComboContents[i])) {
                    break;
                }
            }
            // The loop reaching the end means no entry matched, so the name is free.
            if (i < this.ComboContents.length) {
                intScriptNumber++;
            } else {
                blntryAnotherName = false;
            }
        }
        return strDefaultScriptName;
    }

    /**
     * Rebuilds vctActions and the combo in three blocks: built-in actions keyed by action number,
     * templates that have a description, then user scripts from the Preferences store. When
     * strDefault matches a description its index is selected, and a later match wins over an
     * earlier one; an empty strDefault leaves the selection as setChoices sets it.
     */
    public void PopulateActionComboBox(String strDefault) {

        int intDefault = -1;

        // This count marks the border between predefined and user entries that SaveScript and
        // DeleteScript test against.
        this.intPredefinedActionCount = this.colActions.getCount() + this.colTemplates.getCount();

        this.vctActions = new Vector();
        for (int intActions = 0; intActions < this.colActions.getCount(); intActions++) {
            ActionsComboData ThisData = new ActionsComboData(ActionComboTypes.DirectActions, this.colActions.getActionText(intActions), String.valueOf(this.colActions.getActionNumber(intActions)));
            this.vctActions.addElement(ThisData);
        }

        for (int intTemplates = 0; intTemplates < this.colTemplates.getCount(); intTemplates++) {
            if (this.colTemplates.getTemplateDescription(intTemplates) != null) {
                ActionsComboData ThisData = new ActionsComboData(this.colTemplates.getType(intTemplates), this.colTemplates.getTemplateDescription(intTemplates), this.colTemplates.getCommandText(intTemplates));
                this.vctActions.addElement(ThisData);
            }
        }

        // Each stored value is the serialized text that SaveScript writes with getSerialized,
        // turned back into an entry here; user scripts appear in the order the store's table
        // enumerates them.
        Enumeration e = UserDefinedScripts.getHashTable().elements();

        while (e.hasMoreElements()) {
            ActionsComboData ThisData = new ActionsComboData((String) e.nextElement());
            this.vctActions.addElement(ThisData);
        }

        ComboContents = new String[this.vctActions.size()];
        for (int j = 0; j < ComboContents.length; j++) {
            ComboContents[j] = ((ActionsComboData) (this.vctActions.elementAt(j))).getDescription();
            if (strDefault.equals(ComboContents[j])) {
                intDefault = j;
            }
        }
        cboAction.setChoices(ComboContents);
        if (strDefault.length() > 0) {
            cboAction.setSelectedIndex(intDefault);
        }

    }

    /**
     * Returns true only after the user confirms and the store saves. A blank name alerts and
     * returns false, a predefined entry alerts and returns false, and a name that matches nothing
     * returns false with no message. The search stops at the first matching description.
     */
    public boolean DeleteScript(String strDescription) {
        boolean returnval = false;
        if (strDescription.toString().trim().length() == 0) {
            Dialog.alert("This script name is not recognized.");
            return returnval;
        }

        int i = 0;
        for (i = 0; i < this.vctActions.size(); i++) {
            if (strDescription.equals(((ActionsComboData) (this.vctActions.elementAt(i))).getDescription())) {
                if (i < this.intPredefinedActionCount) { //predefined scripts and templates
                    Dialog.alert("You cannot delete predefined scripts");
                } else { //user-defined scripts

                    // Dialog.ask(Dialog.D_YES_NO, ...) is compared with Dialog.YES, so any other answer
                    // keeps the script.
                    if (Dialog.ask(Dialog.D_YES_NO, "Are you sure you want to delete " + strDescription + "?") == Dialog.YES) {
                        // The entry is removed from the store before the save; if the save throws,
                        // false is returned and the menu handler does not rebuild the combo.
                        UserDefinedScripts.delete(strDescription);

                        try {

                            UserDefinedScripts.save();
                            returnval = true;
                        } catch (Exception e) {
                        }
                    }
                }

                break;
            }
        }


        return returnval;
    }

    /**
     * Shortcut that saves the text as an SQL script.
     */
    public void SaveScript(String strDescription) {
        this.SaveScript(strDescription, true);

    }

    /**
     * Saves the query text under strDescription. A predefined entry writes the text to the
     * templates store and updates its in-memory command text only. A user entry, or a name not
     * found, is serialized into the Preferences store and saved. A blank name alerts and saves
     * nothing.
     */
    public void SaveScript(String strDescription, boolean blnSQLScript) {

        //Reject blank script names

        if (strDescription.toString().trim().length() == 0) {
            Dialog.alert("Please save the script with a valid, unique name.");
            return;
        }


        int i = 0;
        boolean blnUserScriptSave = false;
        boolean blnSaveAs = false;
        for (i = 0; i < this.vctActions.size(); i++) {
            if (strDescription.equals(((ActionsComboData) (this.vctActions.elementAt(i))).getDescription())) {
                // This is an existing command text. Save the changes that the user may have made.
                if (i < this.intPredefinedActionCount) { //predefined scripts and templates
                    _app.getTemplatesStore().put(strDescription, txtQuery.getText());
                } else { //saving the user-defined scripts changes into the array
                    blnUserScriptSave = true;
                }
                ((ActionsComboData) (this.vctActions.elementAt(i))).setCommandText(txtQuery.getText());

                break;
            }
        }
        // blnSaveAs is set whenever the loop stopped at or past intPredefinedActionCount, which
        // includes running off the end when vctActions holds at least that many entries.
        if (i >= this.intPredefinedActionCount) {
            blnSaveAs = true;

        }

        if (blnUserScriptSave | blnSaveAs) {
            // The saved type decides which branch of fieldChanged runs when the script is chosen
            // again later.
            int intCommandType = blnSQLScript ? ActionComboTypes.sqlCommands : ActionComboTypes.ntCommands;

            ActionsComboData ThisData = new ActionsComboData(intCommandType, strDescription, txtQuery.getText());
            // Keyed by the description, the same key DeleteScript removes and
            // PopulateActionComboBox reads back.
            UserDefinedScripts.put(strDescription, ThisData.getSerialized());
            // Only a new entry is appended to vctActions; the combo text is not rebuilt here, and
            // textReceived calls PopulateActionComboBox after saving.
            if (blnSaveAs) {
                this.vctActions.addElement(ThisData);
            }
            // Store errors are swallowed, so a failed save leaves only the in-memory changes.
            try {
                this.UserDefinedScripts.save();
            } catch (RecordStoreException e) {
            } catch (Exception e) {
            }

        }
    }

    /**
     * Repaints the query box after each scroll so its custom background paint is drawn again.
     */
    public void scrollChanged(Manager manager, int newHorizontalScroll, int newVerticalScroll) {

        txtQuery.invalidate();
    }

    /**
     * Starts the async request for the current action, using the selected server and database.
     * Results arrive later through dataReceived and SQResult or NAResult. Async ID 19 is for SQL
     * and 27 for server actions. With blnParseOnly the SQL goes after SET PARSEONLY ON, so the
     * server checks it without running it.
     */
    public void ExecuteCommand() {
        ExecuteCommand(false);
    }

    public void ExecuteCommand(boolean blnParseOnly) {

        // The server is read from whatever the combo shows at the moment of execution, not from
        // _defaultServer.
        String strServer = cboServer.getChoice(cboServer.getSelectedIndex()).toString();
        // The index is -1 when the combo has no choices, as after PopulateDatabases for a non-SQL
        // server, and an empty database name is sent then.
        int intSelectedDBIndex = cboDB.getSelectedIndex();
        // A new run is not a page fetch, so the clear below empties all earlier results.
        this._blnGetMoreRows = false;
        this.FieldWithFocus = null;
        String strDB = "";
        if (intSelectedDBIndex >= 0) {

            strDB = cboDB.getChoice(intSelectedDBIndex).toString();
        } else {
            strDB = "";
        }

        // Cleared so that a stale More cell from an earlier result does not make SQResult delete a
        // row of the new one.
        this.MoreCell = null;

        ClearActionsScreen();

        try {
            switch (this._intCurrentCommandToExecute) {
                case Actions.RunAdhocTSQL:

                    // Empty text shows a message and returns without a request or hourglass.
                    if (txtQuery.getText().length() == 0) {
                        _app.Dialog("There is no valid SQL in the query area!");
                        break;
                    }
                    _app.HourglassShow(Command.RunSql, blnParseOnly ? "Parsing sql statement" : "Running sql statement");
                    this._LastRecordNumber = 0;
                    lngRowsDisplayed = 0;
                    // The returned ID is stored under Command.RunSql so the response can be
                    // matched to this request; the column width limit comes from the wrapper.
                    _app.setAsyncID(Command.RunSql, _app.RunSql((short) _app.getUserId(), _app.getDeviceID(), strServer, strDB, blnParseOnly ? "SET PARSEONLY ON\n" + txtQuery.getText() + "\nSET PARSEONLY OFF" : txtQuery.getText(), _app.getTSQLMaxColWidth()));

                    break;
                case Actions.RunAdhocCommand:

                    if (txtQuery.getText().length() == 0) {
                        _app.Dialog("No valid command was found");
                        break;
                    }
                    _app.HourglassShow(Command.ServerAction, "Running server action");
                    _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.ExecuteCommand, txtQuery.getText()));

                    break;
                // Built-in service actions ask for a confirmation phrased with the action's own
                // text; a No answer sends nothing and shows no hourglass.
                case Actions.Reboottheserver:

                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Rebooting server");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.RebootServer));
                    }
                    break;
                // Shutdown needs two Yes answers before the request goes out.
                case Actions.Shutdowntheserver:

                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        if (Dialog.ask(Dialog.D_YES_NO, "Shutting down the server is likely to require manual intervention in order to get it started again! Are you sure you want to shut down the server?") == Dialog.YES) {
                            _app.HourglassShow(Command.ServerAction, "Shutting server down");
                            _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.StopServer));

                        }
                    }
                    break;
                // The remaining service actions follow the same pattern: one confirmation, then a
                // ServerAction request with the matching CommandAction value.
                case Actions.StoptheSQLServerservice:
                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Stop SQL Server");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.StopSqlServer));

                    }
                    break;
                case Actions.StartResumetheSQLServerservice:
                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Start\\resume SQL Server");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.StartSqlServer));

                    }
                    break;
                case Actions.PausetheSQLServerservice:
                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Pause SQL Server");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.PauseSqlServer));

                    }
                    break;
                case Actions.StoptheSQLAgentservice:
                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Stopping Agent");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.StopSqlAgent));

                    }
                    break;
                case Actions.StarttheSQLAgentservice:
                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Starting Agent");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.StartSqlAgent));

                    }
                    break;
                case Actions.StoptheDTCservice:
                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Stop DTC");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.StopDtc));

                    }
                    break;
                case Actions.StarttheDTCservice:
                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Start\\resume DTC");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.StartDtc));

                    }
                    break;
                case Actions.StoptheSQLSearchservice:
                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Stop Search");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.StopSqlSearch));

                    }
                    break;
                case Actions.StarttheSQLSearchservice:
                    if (Dialog.ask(Dialog.D_YES_NO, "You are about to " + this.colActions.getActionText(_intCurrentCommandToExecute) + ". Are you sure you wish to do this?") == Dialog.YES) {
                        _app.HourglassShow(Command.ServerAction, "Start Search");
                        _app.setAsyncID(Command.ServerAction, _app.ServerAction((short) _app.getUserId(), _app.getDeviceID(), strServer, CommandAction.StartSqlSearch));

                    }
                    break;
            }
        } catch (CDBAException ex) {
            ex.printStackTrace();
            _app.HourglassRemove();
            _app.ErrorRoutine("frmActions", "ExecuteCommand", ex.getMessage(), _app.MSGBOX_CRITICAL);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            _app.HourglassRemove();
        }


    }

    private void ClearActionsScreen() {
        ClearActionsScreen(false);
    }

    /**
     * Without dummy data, empties the result managers that exist unless a page fetch is in
     * progress. With dummy data, it also creates the managers as needed and shows a single "No
     * results yet..." row.
     */
    private void ClearActionsScreen(boolean blnPutDummyData) {

        if (blnPutDummyData) {
            if (this.ActionsResultFieldManager == null) {
                this.ActionsResultFieldManager = new VerticalFieldManager(1688849860263936L);
                this.ActionsResultFieldManager.setCookie(new String("results"));

                super.add(this.ActionsResultFieldManager);

            }
            if (this.TableRowFieldManager == null) {
                this.TableRowFieldManager = new VerticalFieldManager(2533274790395904L);
            }


            // The non-short-circuit & is harmless here because neither operand has side effects,
            // and the null check still guards deleteAll.
            if (this.ActionsResultFieldManager != null & !this._blnGetMoreRows) {
                this.ActionsResultFieldManager.deleteAll();
            }
            if (this.TableRowFieldManager != null & !this._blnGetMoreRows) {
                this.TableRowFieldManager.deleteAll();

            }

            int RowColor = _app.getBackColor();
            HorizontalFieldManager Row = null;
            Row = new HorizontalFieldManager();
            Row.add(new HorzScrollFieldwithCmenu(Graphics.getScreenWidth(), 18, "No results yet...", RowColor,

            18014398509481984L));
            this.TableRowFieldManager.add(Row);


            this.ActionsResultFieldManager.add(this.TableRowFieldManager);
            super.add(this.ActionsResultFieldManager);

        } else {
            if (this.ActionsResultFieldManager != null & !this._blnGetMoreRows) {
                this.ActionsResultFieldManager.deleteAll();
            }
            if (this.TableRowFieldManager != null & !this._blnGetMoreRows) {
                this.TableRowFieldManager.deleteAll();
            }

        }
    }

    /**
     * Adds a page fetched by requestReceived under the rows already shown, using the column widths
     * saved by SQResult when they exist. The old More row is removed first, and a new one is added
     * if this page ends with one.
     */
    public void ShowMoreRows(GetMoreRowsData GM) {
        String strGridData = null;


        this._app.HourglassRemove();
        // The page is appended here, so later clears empty the result area again.
        this._blnGetMoreRows = false;
        if (GM.getGridData() != null) {
            // The new last row number is what the next More request will send.
            this._LastRecordNumber = GM.getLastRowNumber();
            strGridData = GM.getGridData().getData().toString();
            int intRows = GM.getGridData().getRows();


            if (this.MoreCell != null) {
                this.TableRowFieldManager.deleteRange(this.TableRowFieldManager.getFieldCount() - 1, 1);
            }
            // Lines are split on carriage returns and columns on tabs, the same format SQResult
            // and NAResult read.
            String[] strRows = Split.split(strGridData, '\r');
            int intCols = GM.getGridData().getColumns();
            int intMaxColWidth = (int) (Graphics.getScreenWidth() * .75);

            String[][] data = new String[intRows][intCols];
            int[] intColWidths = null;
            if (this.intPreviousColWidths != null) {
                intColWidths = this.intPreviousColWidths;
            } else {
                intColWidths = new int[intCols];

                // Determine the max col width
                for (int i = 0; i < intRows; i++) {
                    data[i] = Split.split(strRows[i], '\t');
                    for (int col = 0; col < data[i].length; col++) {
                        int intThisWidth = Font.getDefault().derive(Font.PLAIN, _app.getFontSize()).getAdvance(data[i][col].toString());
                        if (intColWidths[col] < intThisWidth) {
                            // Widths are capped at three quarters of the screen and padded by 15
                            // px. On a 360 px wide screen the cap is 270, so text 300 px wide
                            // gives 285 and text 100 px wide gives 115; a later 110 px value does
                            // not change 115, because the comparison is against the padded width.
                            intColWidths[col] = (intMaxColWidth < intThisWidth ? intMaxColWidth : intThisWidth) + 15;
                        }
                    }
                }
            }

            // The loop below reads intRows + 1 lines from strRows, so the split text must hold at
            // least that many.
            this.Rows = new HorizontalFieldManager[intRows + 1];

            // The same color value is used for heading rows, and data rows switch to white.
            int RowColor = 13882323;
            int RowHeight = 18;

            short[] HeadingIndexes = GM.getHeadingLineIndexes();
            for (int i = 0; i < this.Rows.length; i++) {

                if (strRows[i] != "") {
                    String strCols[] = Split.split(strRows[i], '\t');
                    boolean ThisIsaHeading = false;
                    // Heading indexes are 1-based line numbers
                    for (int k = 0; k < HeadingIndexes.length; k++) {
                        // For example, a heading index of 1 marks strRows[0] as a heading row.
                        if (i == HeadingIndexes[k] - 1) {
                            ThisIsaHeading = true;
                            break;
                        }
                    }
                    if (ThisIsaHeading) {
                        RowColor = 13882323;
                        this.Rows[i] = new HorizontalFieldManager();

                        for (int col = 0; col < strCols.length; col++) {
                            this.Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[col], RowHeight, strCols[col], RowColor,

                            36028797018963968L));
                        }

                        this.TableRowFieldManager.add(this.Rows[i]);
                        continue;
                    } else {
                        RowColor = Color.WHITE;
                    }

                    this.Rows[i] = new HorizontalFieldManager();
                    strCols = Split.split(strRows[i], '\t');
                    // A row whose first column is "More..." becomes a single 60 px cell; this
                    // screen listens on it, so choosing it calls requestReceived.
                    if (strCols[0].equals("More...")) {
                        this.MoreCell = new HorzScrollFieldwithCmenu(60, RowHeight, "More...", RowColor, 9007199254740992L, gridsWithCmenus.Actions);
                        this.Rows[i].add(this.MoreCell);
                        this.MoreCell.addCommandListener(this);

                    } else {
                        for (int col = 0; col < strCols.length; col++) {
                            // A single-column row spans the screen width; other rows use the
                            // computed column widths.
                            if (strCols.length == 1) {
                                this.Rows[i].add(new HorzScrollFieldwithCmenu(Graphics.getScreenWidth(), RowHeight, strCols[col], RowColor, 27021597764222976L));
                            } else {
                                this.Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[col], RowHeight, strCols[col], RowColor, 27021597764222976L));
                            }
                        }

                    }

                    this.TableRowFieldManager.add(this.Rows[i]);


                }

            }
            this.lngRowsDisplayed = (lngRowsDisplayed - 1 + intRows);


            // Focus goes back to the row saved by requestReceived, so the user stays where the
            // More row was.
            if (this.FieldWithFocus != null) {
                this.FieldWithFocus.setFocus();
            }

        }

    }

    /**
     * Shows a SQL result: the elapsed time goes to lblQuery and the grid text is laid out with
     * fresh column widths, which are saved for later pages. An unsuccessful query shows an
     * information message; a successful one with no grid shows nothing new. The finally block
     * always removes the hourglass and clears the page-fetch flag.
     */
    public void SQResult(RunSqlData SQData) {

        try {


            // The clear runs before the managers exist on the first result, which it allows
            // because each manager is null-checked.
            ClearActionsScreen();

            if (this.ActionsResultFieldManager == null) {
                this.ActionsResultFieldManager = new VerticalFieldManager(1688849860263936L);
                this.ActionsResultFieldManager.setCookie(new String("results"));

                super.add(this.ActionsResultFieldManager);

            }
            if (this.TableRowFieldManager == null) {
                this.TableRowFieldManager = new VerticalFieldManager(2533274790395904L);
            }

            if (SQData.getSuccessful() & SQData.getGridData() != null) {
                String strGridData = null;
                this._LastRecordNumber = SQData.getLastRowNumber();
                int intRows = SQData.getGridData().getRows();
                // With no rows, strGridData stays null when it is split below.
                if (intRows > 0) {

                    strGridData = SQData.getGridData().getData().toString();
                }
                //Write the status to the screen
                lblQuery.setText("(" + SQData.getElapsedTime() + ")");
                short[] HeadingIndexes = SQData.getHeadingLineIndexes();
                if (this.MoreCell != null & this.TableRowFieldManager.getFieldCount() > 0) {
                    this.TableRowFieldManager.deleteRange(this.TableRowFieldManager.getFieldCount() - 1, 1);
                }
                String[] strRows = Split.split(strGridData, '\r');
                int intCols = SQData.getGridData().getColumns();
                int intMaxColWidth = (int) (Graphics.getScreenWidth() * .75);

                String[][] data = new String[intRows][intCols];
                int[] intColWidths = new int[intCols];

                // Determine the max col width
                for (int i = 0; i < intRows; i++) {
                    data[i] = Split.split(strRows[i], '\t');
                    // A line that splits to null is treated as one empty column, so the width loop
                    // still has a value to measure.
                    if (data[i] == null) {
                        String[] strNullData = {""};
                        data[i] = strNullData;
                    }
                    for (int col = 0; col < data[i].length; col++) {
                        int intThisWidth = Font.getDefault().derive(Font.PLAIN, _app.getFontSize()).getAdvance(data[i][col].toString());
                        if (intColWidths[col] < intThisWidth) {
                            intColWidths[col] = (intMaxColWidth < intThisWidth ? intMaxColWidth : intThisWidth) + 15;
                        }
                    }
                }

                // Saved so that ShowMoreRows lays later pages out in the same columns.
                this.intPreviousColWidths = intColWidths;

                this.Rows = new HorizontalFieldManager[intRows + 1];

                int RowColor = 13882323;
                int RowHeight = 18;

                for (int i = 0; i < this.Rows.length; i++) {

                    if (strRows[i] != "") {
                        String strCols[] = Split.split(strRows[i], '\t');
                        boolean ThisIsaHeading = false;
                        // Heading indexes are 1-based line numbers
                        for (int k = 0; k < HeadingIndexes.length; k++) {
                            if (i == HeadingIndexes[k] - 1) {
                                ThisIsaHeading = true;
                                break;
                            }
                        }
                        if (ThisIsaHeading) {
                            this.Rows[i] = new HorizontalFieldManager();

                            RowColor = 13882323;
                            for (int col = 0; col < strCols.length; col++) {
                                this.Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[col], RowHeight, strCols[col], RowColor,

                                36028797018963968L));
                            }

                            this.TableRowFieldManager.add(this.Rows[i]);
                            continue;
                        } else {
                            RowColor = Color.WHITE;

                            this.Rows[i] = new HorizontalFieldManager();
                        }

                        strCols = Split.split(strRows[i], '\t');
                        if (strCols[0].equals("More...")) {
                            this.MoreCell = new HorzScrollFieldwithCmenu(60, RowHeight, "More...", RowColor, 9007199254740992L, gridsWithCmenus.Actions);
                            this.Rows[i].add(this.MoreCell);
                            this.MoreCell.addCommandListener(this);

                        } else {
                            for (int col = 0; col < strCols.length; col++) {
                                if (strCols.length == 1) {
                                    this.Rows[i].add(new HorzScrollFieldwithCmenu(Graphics.getScreenWidth(), RowHeight, strCols[col], RowColor, 27021597764222976L));

                                } else {
                                    this.Rows[i].add(new HorzScrollFieldwithCmenu(intColWidths[col], RowHeight, strCols[col], RowColor, 27021597764222976L));
                                }
                            }
                        }
                        this.TableRowFieldManager.add(this.Rows[i]);



                    }


                }
                this.lngRowsDisplayed = (lngRowsDisplayed - 1 + intRows);

                // The row manager is attached to the results area only for a new result; during a
                // page fetch it is already inside.
                if (!this._blnGetMoreRows) {
                    this.ActionsResultFieldManager.add(this.TableRowFieldManager);
                }
                if (this.FieldWithFocus != null) {
                    this.FieldWithFocus.setFocus();
                }


            } else if (!SQData.getSuccessful()) {
                // Only a failed query produces a message here.
                _app.ErrorRoutine("frmActions", "SQResult", "Sql query was unsuccessful!", _app.MSGBOX_INFORMATION);
            }



        } catch (Exception e) {
            _app.ErrorRoutine("frmActions", "SQResult", e.getMessage(), _app.MSGBOX_CRITICAL);

        } finally {
            this._app.HourglassRemove();
            this._blnGetMoreRows = false;
        }

    }

    /**
     * Shows a server action result as white rows with no headings; columns after the first are a
     * fixed 60 px, and a single-column row spans the screen. Unlike SQResult, the row array holds
     * exactly intRows entries and column widths are not measured.
     */
    public void NAResult(ServerActionData NAData) {

        try {

            ClearActionsScreen();

            if (this.ActionsResultFieldManager == null) {
                this.ActionsResultFieldManager = new VerticalFieldManager(1688849860263936L);
                this.ActionsResultFieldManager.setCookie(new String("results"));

                super.add(this.ActionsResultFieldManager);

            }
            if (this.TableRowFieldManager == null) {
                this.TableRowFieldManager = new VerticalFieldManager(2533274790395904L);
            }


            if (NAData.getGridData() != null) {
                lblQuery.setText("");
                String strGridData = NAData.getGridData().getData().toString();
                int intRows = NAData.getGridData().getRows();

                if (this.MoreCell != null) {

                    this.TableRowFieldManager.deleteRange(this.TableRowFieldManager.getFieldCount() - 1, 1);
                }

                String[] strRows = Split.split(strGridData, '\r');

                this.Rows = new HorizontalFieldManager[intRows];

                int RowColor = Color.WHITE;
                int RowHeight = 18;

                for (int i = 0; i < this.Rows.length; i++) {

                    // An empty line becomes one empty column, so the row still takes up vertical
                    // space.
                    if (strRows[i] != null) {
                        String strCols[] = null;
                        if (strRows[i] != "") {
                            strCols = Split.split(strRows[i], '\t');
                        } else {
                            strCols = new String[1];
                            strCols[0] = "";
                        }


                        this.Rows[i] = new HorizontalFieldManager();
                        if (strCols[0].equals("More...")) {
                            this.MoreCell = new HorzScrollFieldwithCmenu(60, RowHeight, "More...", RowColor, 9007199254740992L, gridsWithCmenus.Actions);
                            this.Rows[i].add(this.MoreCell);
                            this.MoreCell.addCommandListener(this);

                        } else {
                            for (int col = 0; col < strCols.length; col++) {
                                if (strCols.length == 1) {
                                    this.Rows[i].add(new HorzScrollFieldwithCmenu(Graphics.getScreenWidth(), RowHeight, strCols[col], RowColor, 27021597764222976L));
                                } else {
                                    this.Rows[i].add(new HorzScrollFieldwithCmenu(60, RowHeight, strCols[col], RowColor, 27021597764222976L));
                                }


                            }

                        }

                        if (Rows[i] != null) {
                            this.TableRowFieldManager.add(this.Rows[i]);
                        }

                    }


                }

                if (!this._blnGetMoreRows) {
                    try {
                        this.ActionsResultFieldManager.add(this.TableRowFieldManager);

                    } catch (Throwable e) {
                        throw e;

                    }
                }
                if (this.FieldWithFocus != null) {
                    this.FieldWithFocus.setFocus();
                }


            }

        } catch (Exception e) {
            _app.ErrorRoutine("frmActions", "NAResult", e.getMessage(), _app.MSGBOX_CRITICAL);

        } finally {
            this._app.HourglassRemove();
            this._blnGetMoreRows = false;
        }

    }

    /**
     * Every key goes to the base class; the switch has only a default case.
     */
    public boolean keyChar(char key, int status, int time) {
        switch (key) {
            default:
                return super.keyChar(key, status, time);

        }

    }

    /**
     * Unregisters the screen from the wrapper and cancels any tooltip; returning true lets the
     * screen close.
     */
    public boolean onClose() {
        _app.setActionScreen(null);
        if (_app.getTooltip() != null) {
            _app.getTooltip().CancelTooltip();
        }
        return true;
    }

    /**
     * The help address for this screen is set before the base class displays it.
     */
    public void onDisplay() {
        setWebAddress(_app.getWebHelpPath(Screens.frmActions));
        super.onDisplay();
    }

    /**
     * Execute is added after the base menu items.
     */
    protected void makeMenu(Menu menu, int Instance) {
        super.makeMenu(menu, Instance);

        menu.add(mnuExecute);

    }

    /**
     * Events can arrive outside the UI thread, so each one is wrapped in ProcessAppEvent and
     * queued with invokeLater to run once after 100 ms, the false argument meaning no repeat.
     */
    public void dataReceived(AppEvent event) {

        ProcessAppEvent pae = new ProcessAppEvent(event, _app);
        Application.getApplication().invokeLater(pae, 100, false);

    }

    public void fieldChanged(Field field, int i) {
        // Fields are told apart by the cookie on their original field: "server" or "action".
        Object strName = field.getOriginal().getCookie();
        if (strName instanceof String) {
            if (strName.toString().equals("server")) {


                if (this.taskGetDBList != null) {
                    this.taskGetDBList = null;
                    // A new task is needed because a TimerTask that has been scheduled cannot be
                    // scheduled again.
                    this.taskGetDBList = new taskComboclicked(this);


                }

                if (this.tmrComboClicked != null) {
                    // Cancelling the pending timer means quick server changes send only one
                    // request, a second after the last change.
                    tmrComboClicked.cancel();
                    tmrComboClicked = null;
                }
                tmrComboClicked = new Timer();
                //Check in 1 seconds
                tmrComboClicked.scheduleAtFixedRate(this.taskGetDBList, 1000,
                        1000);


            } else if (strName.toString().equals("action")) {
                int intIndexOfCurrentElement = -1;
                if (this.cboAction.getSelectedIndex() < 0) {
                    return;
                }
                // txtQuery is created after cboAction gets its listener and choices, so this
                // guards calls made before then.
                if (this.txtQuery == null) {
                    return;
                }
                String strCurrentSelection = this.cboAction.getChoice(this.cboAction.getSelectedIndex()).toString();

                for (int j = 0; j < vctActions.size(); j++) {
                    // The combo text is matched against each entry's toString, and the first match
                    // is used.
                    if (strCurrentSelection.equals(((ActionsComboData) (this.vctActions.elementAt(j))).toString())) {
                        intIndexOfCurrentElement = j;
                        break;
                    }
                }

                if (intIndexOfCurrentElement != -1) {
                    ActionsComboData ThisData = (ActionsComboData) (this.vctActions.elementAt(intIndexOfCurrentElement));

                    // This command is Built-in
                    if (ThisData.getType() == ActionComboTypes.DirectActions) {
                        // The action number is looked up by its text and later picks the branch in
                        // ExecuteCommand.
                        _intCurrentCommandToExecute = colActions.getActionNumber(strCurrentSelection);
                        // Nulled first so that each branch below allocates an array of the size it
                        // needs.
                        arrContextMenus = null;
                        txtQuery.setText("");
                        ClearActionsScreen();
                        if (ThisData.getDescription().equals("Run Adhoc TSQL")) {
                            // Ad hoc T-SQL is editable only while the database combo has a
                            // selection, which it lacks after a non-SQL server's empty list.
                            if (this.cboDB.getSelectedIndex() != -1) {
                                if (arrContextMenus == null) {
                                    arrContextMenus = new MenuItem[2];
                                }
                                arrContextMenus[0] = mnuParseQuery;
                                arrContextMenus[1] = mnuSaveScriptAs;

                                txtQuery.setEditable(true);
                                this.cboDB.setEditable(true);
                                // setQueryEnable looks the selection up again and applies the same
                                // settings with the given flag, clearing the query text once more.
                                setQueryEnable(true);
                            } else {
                                txtQuery.setEditable(false);
                                this.cboDB.setEditable(false);
                                setQueryEnable(false);
                            }
                        } else if (ThisData.getDescription().equals("Run Adhoc Command")) {
                            if (arrContextMenus == null) {
                                arrContextMenus = new MenuItem[1];
                            }
                            arrContextMenus[0] = mnuSaveCommandAs;
                            txtQuery.setEditable(true);
                            this.cboDB.setEditable(false);
                        } else {

                            // Other built-in actions take no text, so the query box and the
                            // database combo are locked.
                            txtQuery.setEditable(false);
                            this.cboDB.setEditable(false);
                        }
                        lblQuery.setText("");
                    } else if (ThisData.getType() == ActionComboTypes.sqlCommands) { //SQL User Defined Script
                        // Saved SQL scripts run as ad hoc T-SQL with their stored text, and their
                        // menu adds Save and Delete.
                        _intCurrentCommandToExecute = Actions.RunAdhocTSQL;

                        txtQuery.setText(ThisData.getCommandText());

                        arrContextMenus = new MenuItem[4];
                        arrContextMenus[0] = mnuParseQuery;
                        arrContextMenus[1] = mnuSave;
                        arrContextMenus[2] = mnuSaveScriptAs;
                        arrContextMenus[3] = mnuDeleteScript;


                        if (this.cboDB.getSelectedIndex() != -1) {
                            txtQuery.setEditable(true);
                        }
                        lblQuery.setText("");
                        this.cboDB.setEditable(true);
                    } else if (ThisData.getType() == ActionComboTypes.sqlTemplates) { //TSQL Template Script
                        _intCurrentCommandToExecute = Actions.RunAdhocTSQL;

                        txtQuery.setText(ThisData.getCommandText());


                        arrContextMenus = new MenuItem[4];
                        arrContextMenus[0] = mnuParseQuery;
                        arrContextMenus[1] = mnuSave;
                        arrContextMenus[2] = mnuSaveScriptAs;
                        arrContextMenus[3] = mnuDeleteScript;

                        if (this.cboDB.getSelectedIndex() != -1) {
                            txtQuery.setEditable(true);
                        }
                        lblQuery.setText("");
                        this.cboDB.setEditable(true);
                    } else if (ThisData.getType() == ActionComboTypes.ntCommands) { //User Defined Command
                        // Saved commands and command templates run as ad hoc server commands; the
                        // database combo is locked because commands take no database.
                        _intCurrentCommandToExecute = Actions.RunAdhocCommand;

                        txtQuery.setText(ThisData.getCommandText());

                        arrContextMenus = new MenuItem[3];
                        arrContextMenus[0] = mnuSave;
                        arrContextMenus[1] = mnuSaveCommandAs;
                        arrContextMenus[2] = mnuDeleteScript;

                        txtQuery.setEditable(true);
                        lblQuery.setText("");
                        this.cboDB.setEditable(false);
                    } else if (ThisData.getType() == ActionComboTypes.ntTemplates) { //Template Command
                        _intCurrentCommandToExecute = Actions.RunAdhocCommand;

                        txtQuery.setText(ThisData.getCommandText());

                        arrContextMenus = new MenuItem[3];
                        arrContextMenus[0] = mnuSave;
                        arrContextMenus[1] = mnuSaveCommandAs;
                        arrContextMenus[2] = mnuDeleteScript;

                        txtQuery.setEditable(true);
                        lblQuery.setText("");
                        this.cboDB.setEditable(false);
                    }

                    // Applied last; if no type matched, the query box gets the array as it stood
                    // before this selection.
                    txtQuery.setContextMenu(arrContextMenus);

                } else { //Unrecognized command text
                    _app.Dialog("Unrecognized command text");
                }

            }
        }
    }

    /**
     * Applies the same per-type settings as the action branch of fieldChanged, but decides
     * editability from isSqlServer instead of the database selection, and leaves
     * _intCurrentCommandToExecute as it is. An existing context-menu array is reused when
     * non-null. Ad hoc T-SQL with false changes neither the query box's nor the database combo's
     * editability.
     */
    private void setQueryEnable(boolean isSqlServer) {
        int intIndexOfCurrentElement = -1;
        // Assumes cboAction has a selection, since the index is used without a check.
        String strCurrentSelection = this.cboAction.getChoice(this.cboAction.getSelectedIndex()).toString();

        for (int j = 0; j < vctActions.size(); j++) {
            if (strCurrentSelection.equals(((ActionsComboData) (this.vctActions.elementAt(j))).toString())) {
                intIndexOfCurrentElement = j;
                break;
            }
        }

        if (intIndexOfCurrentElement != -1) {
            ActionsComboData ThisData = (ActionsComboData) (this.vctActions.elementAt(intIndexOfCurrentElement));

            // This command is Built-in
            if (ThisData.getType() == ActionComboTypes.DirectActions) {
                arrContextMenus = null;
                txtQuery.setText("");
                ClearActionsScreen();
                if (ThisData.getDescription().equals("Run Adhoc TSQL")) {
                    if (isSqlServer) {
                        if (arrContextMenus == null) {
                            arrContextMenus = new MenuItem[2];
                        }
                        arrContextMenus[0] = mnuParseQuery;
                        arrContextMenus[1] = mnuSaveScriptAs;

                        txtQuery.setEditable(true);
                        this.cboDB.setEditable(true);
                    }
                } else if (ThisData.getDescription().equals("Run Adhoc Command")) {
                    if (arrContextMenus == null) {
                        arrContextMenus = new MenuItem[1];
                    }
                    arrContextMenus[0] = mnuSaveCommandAs;
                    txtQuery.setEditable(true);
                    this.cboDB.setEditable(false);
                } else {

                    txtQuery.setEditable(false);
                    this.cboDB.setEditable(false);
                }
                lblQuery.setText("");
            } else if (ThisData.getType() == ActionComboTypes.sqlCommands) { //SQL User Defined Script

                txtQuery.setText(ThisData.getCommandText());

                if (arrContextMenus == null) {
                    arrContextMenus = new MenuItem[4];
                }
                arrContextMenus[0] = mnuParseQuery;
                arrContextMenus[1] = mnuSave;
                arrContextMenus[2] = mnuSaveScriptAs;
                arrContextMenus[3] = mnuDeleteScript;

                if (isSqlServer) {
                    txtQuery.setEditable(true);
                }
                lblQuery.setText("");
                this.cboDB.setEditable(true);
            } else if (ThisData.getType() == ActionComboTypes.sqlTemplates) { //TSQL Template Script
                txtQuery.setText(ThisData.getCommandText());

                if (arrContextMenus == null) {
                    arrContextMenus = new MenuItem[4];
                }
                arrContextMenus[0] = mnuParseQuery;
                arrContextMenus[1] = mnuSave;
                arrContextMenus[2] = mnuSaveScriptAs;
                arrContextMenus[3] = mnuDeleteScript;

                if (isSqlServer) {
                    txtQuery.setEditable(true);
                }
                lblQuery.setText("");
                this.cboDB.setEditable(true);
            } else if (ThisData.getType() == ActionComboTypes.ntCommands) { //User Defined Command

                txtQuery.setText(ThisData.getCommandText());

                if (arrContextMenus == null) {
                    arrContextMenus = new MenuItem[3];
                }
                arrContextMenus[0] = mnuSave;
                arrContextMenus[1] = mnuSaveCommandAs;
                arrContextMenus[2] = mnuDeleteScript;

                txtQuery.setEditable(true);
                lblQuery.setText("");
                this.cboDB.setEditable(false);
            } else if (ThisData.getType() == ActionComboTypes.ntTemplates) { //Template Command
                txtQuery.setText(ThisData.getCommandText());

                if (arrContextMenus == null) {
                    arrContextMenus = new MenuItem[3];
                }
                arrContextMenus[0] = mnuSave;
                arrContextMenus[1] = mnuSaveCommandAs;
                arrContextMenus[2] = mnuDeleteScript;

                txtQuery.setEditable(true);
                lblQuery.setText("");
                this.cboDB.setEditable(false);
            }

            txtQuery.setContextMenu(arrContextMenus);

        }
    }

    /**
     * Called with a database-list response. For a non-SQL server the query is locked and the
     * database choices are removed, so ExecuteCommand then sends an empty database name. For SQL
     * Server the list is stored and shown.
     */
    public void PopulateDatabases(ListDatabasesData LDData) {

        if (LDData.getIsNonSqlServer()) //This is not a SQL Server database.
        {
            txtQuery.setEditable(false);

            setQueryEnable(false);

            cboDB.setChoices(null);

        } else { //Sql Server
            // The query settings are applied before the new database choices are set.
            setQueryEnable(true);
            arrDatabases = LDData.getDatabases();
            cboDB.setChoices(arrDatabases);
        }



    }

    /**
     * The input holds an extension and a name separated by "~*~". With "_cbp~*~Backups" the last
     * four characters are "kups", so the name becomes "Backups_cbp" and is saved as SQL; with
     * "_cct~*~Restart_cct" the name is kept as "Restart_cct" and saved as a command. Input with no
     * separator is ignored. After saving, the combo is rebuilt with the new name selected.
     */
    public void textReceived(SaveAsEvent event) {
        String strCookie = event.getinputText();
        String strExtension = strCookie.substring(strCookie.length() - 4, strCookie.length());
        String ScriptName = "";
        boolean blnSQLScript = true;


        String[] data = Split.split(strCookie, "~*~");
        if (data.length == 1) {
            return;
        }

        blnSQLScript = data[0].equals("_cbp");

        if (strExtension.equals("_cbp") | strExtension.equals("_cct")) {
            ScriptName = data[1];
        } else {
            ScriptName = data[1] + data[0];
        }

        SaveScript(ScriptName, blnSQLScript);
        this.PopulateActionComboBox(ScriptName);
    }

    public void requestReceived(sendCommandEvent event) {
        // Set before the request so that clearing during the fetch keeps the rows already shown.
        this._blnGetMoreRows = true;
        if (event.getCommand() == gridsWithCmenus.Actions) {
            // The focused field is the More row, so the row just above it is saved to be focused
            // again after the page is added.
            this.FieldWithFocus = this.TableRowFieldManager.getField(this.TableRowFieldManager.getFieldWithFocus().getIndex() - 1);


            try {
                this._app.HourglassShow(Command.GetMoreRows, "Please wait...");
                // The request continues from the last row number of the current result.
                this._app.setAsyncID(Command.GetMoreRows, this._app.GetMoreRows((short) this._app.getUserId(), _app.getDeviceID(), this._LastRecordNumber));
            } catch (CDBAException ex) {
                this._app.HourglassRemove();
            } catch (InterruptedException ex) {
                this._app.HourglassRemove();

            }


        }
    }

    /**
     * Static nested task that holds an explicit reference to the screen and runs on the Timer's
     * thread.
     */
    static class taskComboclicked extends TimerTask {

        private final frmActions outer;

        public taskComboclicked(frmActions outer) {
            this.outer = outer;
        }

        public void run() {
            // Cancelling and dropping the timer on the first run turns the fixed-rate schedule
            // into a single call.
            if (this.outer.tmrComboClicked != null) {
                this.outer.tmrComboClicked.cancel();
                this.outer.tmrComboClicked = null;
            }
            outer._app.HourglassShow(Command.ListDatabasesForActions, "Fetching database list");

            try {
                // Asks for the databases of the server selected now, tagged with
                // Command.ListDatabasesForActions for both the async ID and the request.
                this.outer._app.setAsyncID(Command.ListDatabasesForActions, this.outer._app.ListDatabases((short) outer._app.getUserId(), outer._app.getDeviceID(), outer.cboServer.getChoice(outer.cboServer.getSelectedIndex()).toString(), Command.ListDatabasesForActions));
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                outer._app.HourglassRemove();
            } catch (CDBAException ex) {
                ex.printStackTrace();
                outer._app.HourglassRemove();
                outer._app.ErrorRoutine("frmActions", "taskComboclicked", ex.getMessage(), outer._app.MSGBOX_CRITICAL);
            }
        }
    }
}
