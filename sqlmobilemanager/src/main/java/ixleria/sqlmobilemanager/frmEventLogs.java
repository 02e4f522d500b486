package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.controls.SpaciousBitmap;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.enums.SortOrder;
import ixleria.sqlmobilemanager.enums.gridsWithCmenus;
import ixleria.sqlmobilemanager.events.sendCommandEvent;
import ixleria.sqlmobilemanager.events.sendCommandListener;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.EventLogData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.net.enums.EventLogFilter;
import ixleria.sqlmobilemanager.net.enums.EventLogPeriod;
import ixleria.sqlmobilemanager.net.enums.EventLogType;
import ixleria.sqlmobilemanager.utilities.Sorter;
import ixleria.sqlmobilemanager.utilities.Split;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.Characters;
import net.rim.device.api.system.Display;
import net.rim.device.api.system.Keypad;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.TreeField;
import net.rim.device.api.ui.component.TreeFieldCallback;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 *
 * Displays list of Servers and detailed event logs
 *
 *
 */
public class frmEventLogs extends GridBaseScreen implements
        sendCommandListener {
    ApplicationWrapper _app = null;
    
    //servers, log types, periods and filters are chosen through the tree field
    //Events are then shown in a gridded table based on this
    TreeField serversTree = null;

    //a cell which gives a More option when there are more events to list
    private HorzScrollFieldwithCmenu MoreCell = null;

    //manager for search screen (form), treefield
    VerticalFieldManager SearchDialogManager = null;
    private VerticalFieldManager TreeFieldManager = null;
    
    //manager for the separator line below the tree
    private VerticalFieldManager lineField = null;
    
    //manager for the event list when it is received from the server
    private VerticalFieldManager EventsListFieldManager = null;
    
    //manager for the event rows
    private VerticalFieldManager EventsTableRowFieldManager = null;

    //each row of the list is a horizontalfield manager
    //that contains one control per data column of the event
    private HorizontalFieldManager[] Rows = null;
 
    private Field FieldWithFocus = null;

    //the search dialog
    Dialog SearchDialog = null;

    //search input field
    BasicEditField txtSearchSource = null;
    //search input field
    BasicEditField txtSearchID = null;
    //search input field
    BasicEditField txtSearchText = null;
    
    //Event log description
    private String SqlServer = "SQL Server Log";
    //Event log description
    private String SqlAgent = "SQL Agent Log";
    //Event log description
    private String NTApplication = "NT Application Event Log";
    //Event log description
    private String NTSecurity = "NT Security Event Log";
    //Event log description
    private String NTSystem = "NT System Event Log";
    
    //Event log peroid description
    private String Today = "Today";
    //Event log peroid description
    private String Yesterday = "Yesterday";
    //Event log peroid description
    private String ThisWeek = "This week";
    //Event log peroid description
    private String LastSeven = "Last 7 days";
    //Event log peroid Filter description
    String AllEvents = "All Events";
    //Event log peroid Filter description
    String WarningError = "Errors and Warnings only";
    //Event log peroid Filter description
    String Error = "Errors only";
    //Event log peroid Filter description
    private String Search = "Search";
    //Event log params
    String Source = "From the source: ";
    //Event log params
    String Text = "Containing the text: ";
    //Event log params
    String EventID = "With an event ID of: ";

    //true while further rows are being appended to the list
    private boolean _blnGetMoreRows = false;
    //used for setting dialog properties
    int currentNode;
    String strCurrentNode;
    //gui navigation control
    boolean logSubtree = false;
    //gui navigation control
    boolean searchSubtree = false;

    //passed to server show proper log
    private String serverName;
    //search criteria sent to the server
    String textSearch = "";
    //search criteria sent to the server
    String sourceSearch = "";
    //search criteria sent to the server
    String idSearch = "";
    //zero based code sent to the server
    int eventLogType;
    //zero based code sent to the server
    private int eventLogPeriod;
    //zero based code sent to the server
    private int eventLogFilter;
    //row offset of the next page of events to request
    private int lastRowNumber;

    private int intFocusedFieldIndex = -1;

    //has a mehtod and variable to handle sorting of the columns grid, handles
    //column width
    Sorter sorter = null;

    private int intSortColumn = -1;
    
    //headings of the grid
    String[] AppHeadings = new String[] { "Date\\Time", "", "Source",
            "Description" };
    //here 1 sorts on Images, 0 on Strings
    int[] AppColumnTypes = new int[] { 0, 1, 0, 0 };

    //client side cache of currently downloaded event descriptions
    private String[][] data = null;
    //checks to see if more eventDescriptions can be downloaded
    private boolean _hasMore = false;

    private String _strDefaultServer = null;
    private int _intServerToExpand = 0;

    /**
     *
     * Initializes the eventlog screen and with the Gui Initilizaitons
     *
     * @param app
     *            The applicaiton that is currently running, used for
     *            inter-module navigations and service requests
     * @param strDefaultServer
     *            Default server - to be expanded
     */
    public frmEventLogs(ApplicationWrapper app, String strDefaultServer) {
        // The grid code passed to the base screen matches the command id the More... cell sends and
        // that requestReceived listens for.
        super(app, gridsWithCmenus.EventLogs);
        _app = app;
        _app.setEventLogsScreen(this);
        _strDefaultServer = strDefaultServer;
        lastRowNumber = 0;
        String[] servers = app.getMonitoredServers();
        // If the default server is null or not in the list, _intServerToExpand stays 0 and the
        // first server is expanded.
        if (_strDefaultServer != null) {
            for (int ServerNum = 0; ServerNum < servers.length; ServerNum++) {
                if (servers[ServerNum].equals(_strDefaultServer)) {
                    _intServerToExpand = ServerNum;
                }
            }
        }

        // Default dialog settings
        String[] searchChoices = new String[] { "Ok" };
        // Escape closes the dialog only when a choice other than the first is selected; the
        // screen's help address is then restored through onExposed.
        SearchDialog = new Dialog("", searchChoices, null, 0, null) {
            protected boolean keyChar(char key, int status, int time) {
                if (key == Characters.ESCAPE && getSelectedValue() != 0) {
                    close();
                    onExposed();
                    return true;
                } else {
                    return super.keyChar(key, status, time);
                }
            }

            // Ok keeps the dialog's values in the Search node's fields.
            protected void select() {
                saveSearchParamsInTree();
                super.select();
            }
        };

        txtSearchSource = new BasicEditField(Source, "", 30,
                4503599627370496L);
        txtSearchID = new BasicEditField(EventID, "", 30,
                4503599627370496L);
        txtSearchText = new BasicEditField(Text, "", 30,
                4503599627370496L);

        sorter = new Sorter(_app, Font.getDefault().derive(Font.PLAIN,
                _app.getFontSize()), AppHeadings, AppColumnTypes, null, SortOrder.Descending, 0,
                null);

        TreeFieldCallback callback = new TreeFieldCallback() {
            public void drawTreeItem(TreeField treeField, Graphics g,
                    int node, int y, int width, int indent) {
                // Cookies are either label strings or BasicEditField search inputs, so toString
                // draws both kinds of node.
                String text = treeField.getCookie(node).toString();
                g.setFont(Font.getDefault().derive(Font.PLAIN,
                        _app.getFontSize()));
                g.drawText(text, indent, y);
            }
        };

        serversTree = new TreeField(callback, 18014398509481984L) {
            protected boolean navigationClick(int status, int time) {
                // The current node is taken to be a filter leaf, so setEventLogParams can walk up
                // three parents to period, log type and server. A search field counts as its Search
                // node.
                currentNode = getCurrentNode();
                if (getCookie(currentNode) instanceof BasicEditField) {
                    currentNode = getParent(currentNode);
                }
                strCurrentNode = getCookie(currentNode).toString();
                // Server, log type and period nodes only open or close, as on any tree.
                if (getFirstChild(currentNode) > -1 && !Search.equals(strCurrentNode)) {
                    return super.navigationClick(status, time);
                }
                logSubtree = false;
                searchSubtree = false;
                setEventLogParams();
                // A Search node runs the search held in its fields, as its Search menu item does.
                if (eventLogFilter == 3) {
                    searchSubtree = true;
                    currentNode = getFirstChild(currentNode);
                    new SearchMenuItem(new LogItemMenu(), Search, 0, 0).run();
                } else {
                    logSubtree = true;
                    // A filter node shows its log without the texts of an earlier search.
                    resetValues();
                    getELData(true);
                    return true;
                }
                return true;
            }

            protected boolean keyDown(int keycode, int time) {
                // The menu key runs the same query as a click before the menu opens, so the grid
                // reflects the highlighted node.
                if (Keypad.key(keycode) == Keypad.KEY_MENU) {
                    currentNode = getCurrentNode();
                    if (getCookie(currentNode) instanceof BasicEditField) {
                        currentNode = getParent(currentNode);
                    }
                    strCurrentNode = getCookie(currentNode).toString();
                    if (getFirstChild(currentNode) > -1 && !Search.equals(strCurrentNode)) {
                        return false;
                    }
                    logSubtree = false;
                    searchSubtree = false;

                    setEventLogParams();
                    if (eventLogFilter == 3) {
                        searchSubtree = true;
                        currentNode = getFirstChild(currentNode);
                        new SearchMenuItem(new LogItemMenu(), Search, 0, 0).run();

                    } else {
                        logSubtree = true;
                        resetValues();
                        getELData(true);
                    }
                    return false;

                } else if (Keypad.key(keycode) == Keypad.KEY_ENTER) {
                    // Enter runs the search of a Search node or of one of its fields; on other
                    // nodes it takes the default handling.
                    currentNode = this.getCurrentNode();
                    if (Search.equals(getCookie(currentNode))) {
                        currentNode = this.getFirstChild(currentNode);
                    }
                    if (!(getCookie(currentNode) instanceof BasicEditField)) {
                        return super.keyDown(keycode, time);
                    }
                    searchSubtree = true;
                    new SearchMenuItem(new LogItemMenu(), Search, 0, 0).run();
                    return true;

                } else
                    return super.keyDown(keycode, time);
            }

        };

        serversTree.setDefaultExpanded(false);
        serversTree.setRowHeight(_app.getBigFontSize() + 3);
        
        // Each server has 5 event logs
        // Each event log has 4 period children
        // Each period has 3 or 4 filter children
        // Each Search node holds 2 or 3 search fields
        int[] serverNodes = new int[servers.length];
        // These arrays are reused for every server and log type; only the ids of the branch being
        // built are needed.
        int[] logTypeNodes = new int[5];
        int[] periodNodes = new int[4];
        int[] eventTypeNodes = new int[4];
        

        for (int i = 0; i < serverNodes.length; i++) {
            if (i == 0) {
                // Node 0 is the tree root, so the first server becomes a top level child and later
                // servers are chained as siblings.
                serverNodes[i] = serversTree.addChildNode(0, servers[i]);
            } else {
                serverNodes[i] = serversTree.addSiblingNode(
                        serverNodes[i - 1], servers[i]);
            }
            if (i == _intServerToExpand) {
                serversTree.setExpanded(serverNodes[_intServerToExpand], true);
                serversTree.setCurrentNode(serverNodes[_intServerToExpand]);
            }
            // addChildNode puts each new child first, so the log types are listed on screen in the
            // reverse of this order: SQL Server Log first, NT System Event Log last.
            logTypeNodes[0] = serversTree.addChildNode(serverNodes[i],
                    NTSystem);
            logTypeNodes[1] = serversTree.addChildNode(serverNodes[i],
                    NTSecurity);
            logTypeNodes[2] = serversTree.addChildNode(serverNodes[i],
                    NTApplication);
            logTypeNodes[3] = serversTree.addChildNode(serverNodes[i], SqlAgent);
            logTypeNodes[4] = serversTree.addChildNode(serverNodes[i],
                    SqlServer);
            

            if (i == _intServerToExpand) {
                // Index 4 is the SQL Server Log node, which is expanded for the default server.
                serversTree.setExpanded(logTypeNodes[4], true);
            }
            
            for (int j = 0; j < 5; j++) {
                // Periods are added in reverse too, so Today is listed first.
                periodNodes[0] = serversTree.addChildNode(logTypeNodes[j],
                        LastSeven);
                periodNodes[1] = serversTree.addChildNode(logTypeNodes[j],
                        ThisWeek);
                periodNodes[2] = serversTree.addChildNode(logTypeNodes[j],
                        Yesterday);
                periodNodes[3] = serversTree.addChildNode(logTypeNodes[j],
                        Today);
                
                // Each period gets Search, Errors only, Errors and Warnings only and All Events,
                // listed in the reverse of that order; SQL Server Log (j == 4) gets no Errors only
                // node.
                for (int k = 0; k < 4; k++) {
                    eventTypeNodes[0] = serversTree.addChildNode(
                            periodNodes[k], Search);
                    
                    // When j is 4, eventTypeNodes[1] still holds the id from the previous log type
                    // and is not used.
                    if (j != 4)
                        eventTypeNodes[1] = serversTree.addChildNode(
                                periodNodes[k], Error);
                    
                    eventTypeNodes[2] = serversTree.addChildNode(
                            periodNodes[k], WarningError);
                    
                    eventTypeNodes[3] = serversTree.addChildNode(
                            periodNodes[k], AllEvents);
                    // Search fields are stored as cookies; saveSearchParamsInTree tells them apart
                    // by the prompt their toString starts with.
                    serversTree.addChildNode(
                            eventTypeNodes[0],
                            new BasicEditField(Text, "", 30, 4503599627370496L) {
                                protected boolean navigationClick(int status,
                                        int time) {
                                    onExposed();
                                    return true;
                                }

                                protected boolean keyDown(int key, int time) {
                                    if (Keypad.key(key) == Keypad.KEY_ENTER) {
                                        onExposed();
                                        return true;
                                    } else
                                        return false;
                                }
                            });
                    
                    // SQL Server Log searches have no event ID field.
                    if (j != 4)
                        serversTree.addChildNode(eventTypeNodes[0],
                                new BasicEditField(EventID, "", 30,
                                        4503599627370496L) {
                                    protected boolean navigationClick(
                                            int status, int time) {
                                        onExposed();
                                        return true;
                                    }

                                    protected boolean keyDown(int key, int time) {
                                        if (Keypad.key(key) == Keypad.KEY_ENTER) {
                                            onExposed();
                                            return true;
                                        } else
                                            return false;
                                    }
                                });
                    // SQL Agent Log searches have no source field.
                    if (j != 3)
                        serversTree.addChildNode(eventTypeNodes[0],
                                new BasicEditField(Source, "", 30,
                                        4503599627370496L) {
                                    protected boolean navigationClick(
                                            int status, int time) {
                                        onExposed();
                                        return true;
                                    }

                                    protected boolean keyDown(int key, int time) {
                                        if (Keypad.key(key) == Keypad.KEY_ENTER) {
                                            onExposed();
                                            return true;
                                        } else
                                            return false;
                                    }
                                });
                   
                }
            }
        }

        // The tree pane takes at most a quarter of the screen height; a short tree shrinks to rows
        // times row height.
        TreeFieldManager = new VerticalFieldManager(1407374883553280L) {
            public int getPreferredHeight() {
                return Math
                        .min(_app.getVerticalPixels() * 1 / 4,
                                serversTree.getRowHeight()
                                        * serversTree.getRowCount());
            }

            protected void paint(Graphics g) {
                g.setDrawingStyle(Graphics.DRAWSTYLE_FOCUS, true);
                super.paint(g);
            }

            // Layout always fills a quarter of the height, whatever space the parent offers.
            protected void sublayout(int width, int height) {
                layoutChild(serversTree, Graphics.getScreenWidth(),
                        _app.getVerticalPixels() * 1 / 4);
                setExtent(Graphics.getScreenWidth(),
                        _app.getVerticalPixels() * 1 / 4);
            }
        };

        lineField = new VerticalFieldManager() {
            public int getPreferredHeight() {
                return 10;
            }

            public void paint(Graphics g) {
                g.setColor(13882323);
                // Only the 10 pixels given by the preferred height show; the 16 pixel fill goes
                // beyond them.
                g.fillRect(0, 0, Display.getWidth(), 16);
            }
        };

        // The event list gets at most three quarters of the screen height, sized as field count
        // times the row manager's preferred height.
        EventsListFieldManager = new VerticalFieldManager(1688849860263936L) {
            public int getPreferredHeight() {
                return Math
                        .min(_app.getVerticalPixels() * 3 / 4, this
                                .getFieldCount()
                                * EventsTableRowFieldManager
                                        .getPreferredHeight());
            }
        };

        EventsTableRowFieldManager = new VerticalFieldManager(1407374883553280L);
        EventsListFieldManager.setFont(Font.getDefault().derive(Font.PLAIN,
                _app.getFontSize()));
        EventsTableRowFieldManager.setFont(Font.getDefault().derive(
                Font.PLAIN, _app.getFontSize()));
    }

    /**
     * Copies the dialog's search inputs into the tree's search field nodes under the parent of
     * currentNode; each node is matched by its prompt prefix.
     */
    final void saveSearchParamsInTree() {
        int searchNode = serversTree.getParent(currentNode);

        int searchOption = serversTree.getFirstChild(searchNode);
        // Assumes every child of the search node is a BasicEditField and that it has at least one
        // child; getNextSibling returning -1 ends the loop.
        do {
            BasicEditField searchField = ((BasicEditField) serversTree
                    .getCookie(searchOption));

            if (searchField.toString().startsWith(Source)) {
                searchField.setText(txtSearchSource.getText().trim());
            } else if (searchField.toString().startsWith(EventID)) {
                searchField.setText(txtSearchID.getText().trim());
            } else if (searchField.toString().startsWith(Text)) {
                searchField.setText(txtSearchText.getText().trim());
            }
        } while ((searchOption = serversTree.getNextSibling(searchOption)) > -1);
    }

    /**
     * currentNode must be a search field leaf: it walks up to Search, period, log type and server.
     */
    final void setSearchParams() {
        int searchNode = serversTree.getParent(currentNode);
        int periodNode = serversTree.getParent(searchNode);
        int logTypeNode = serversTree.getParent(periodNode);
        int serverNode = serversTree.getParent(logTypeNode);
        String strPeriodNode = (String) serversTree.getCookie(periodNode);
        String strLogTypeNode = (String) serversTree.getCookie(logTypeNode);

        serversTree.getFirstChild(searchNode);
        serverName = (String) serversTree.getCookie(serverNode);

        // Search queries always use filter 0, the same code as All Events.
        eventLogFilter = EventLogFilter.All;
        if (strPeriodNode.equals(Today)) {
            eventLogPeriod = EventLogPeriod.Today;

        } else if (strPeriodNode.equals(Yesterday)) {
            eventLogPeriod = EventLogPeriod.Yesterday;

        } else if (strPeriodNode.equals(ThisWeek)) {
            eventLogPeriod = EventLogPeriod.SundayToDate;

        } else if (strPeriodNode.equals(LastSeven)) {
            eventLogPeriod = EventLogPeriod.Week;

        }

        // Log type codes do not follow tree order: NT Application 0, NT System 1, NT Security 2,
        // SQL Server 3, SQL Agent 4.
        if (strLogTypeNode.equals(SqlServer)) {
            eventLogType = EventLogType.SqlServer;

        } else if (strLogTypeNode.equals(SqlAgent)) {
            eventLogType = EventLogType.SqlAgent;

        } else if (strLogTypeNode.equals(NTApplication)) {
            eventLogType = EventLogType.Application;

        } else if (strLogTypeNode.equals(NTSecurity)) {
            eventLogType = EventLogType.Security;

        } else if (strLogTypeNode.equals(NTSystem)) {
            eventLogType = EventLogType.System;

        }
    }

    /**
     * currentNode must be a filter leaf. When no string matches, the old filter, period or type is
     * kept.
     */
    final void setEventLogParams() {
        int periodNode = serversTree.getParent(currentNode);
        int logTypeNode = serversTree.getParent(periodNode);
        int serverNode = serversTree.getParent(logTypeNode);

        String strPeriodNode = (String) serversTree.getCookie(periodNode);
        String strLogTypeNode = (String) serversTree.getCookie(logTypeNode);

        serverName = (String) serversTree.getCookie(serverNode);

        if (strCurrentNode.equals(AllEvents)) {
            eventLogFilter = EventLogFilter.All;

        } else if (strCurrentNode.equals(WarningError)) {
            eventLogFilter = EventLogFilter.WarningError;

        } else if (strCurrentNode.equals(Error)) {
            eventLogFilter = EventLogFilter.Error;

        } else if (strCurrentNode.equals(Search)) {
            eventLogFilter = 3;

        }

        if (strPeriodNode.equals(Today)) {
            eventLogPeriod = EventLogPeriod.Today;

        } else if (strPeriodNode.equals(Yesterday)) {
            eventLogPeriod = EventLogPeriod.Yesterday;

        } else if (strPeriodNode.equals(ThisWeek)) {
            eventLogPeriod = EventLogPeriod.SundayToDate;

        } else if (strPeriodNode.equals(LastSeven)) {
            eventLogPeriod = EventLogPeriod.Week;

        }

        if (strLogTypeNode.equals(SqlServer)) {
            eventLogType = EventLogType.SqlServer;

        } else if (strLogTypeNode.equals(SqlAgent)) {
            eventLogType = EventLogType.SqlAgent;

        } else if (strLogTypeNode.equals(NTApplication)) {
            eventLogType = EventLogType.Application;

        } else if (strLogTypeNode.equals(NTSecurity)) {
            eventLogType = EventLogType.Security;

        } else if (strLogTypeNode.equals(NTSystem)) {
            eventLogType = EventLogType.System;

        }
    }

    /**
     * Requests the event log for the current tree selection from the
     * middleware
     *
     */
    public void getELData(boolean blnResetData) {

        _app.HourglassShow(Command.EventLog, "Refreshing logs");
        if (blnResetData) {
                sorter.setData(null);
                lastRowNumber = 0;
        }
        sorter.setHasMore(false);

        switch (eventLogType) {
        case EventLogType.Application:
            sorter.CreateDialog(AppHeadings, AppColumnTypes);
            break;
        case EventLogType.System:
            sorter.CreateDialog(AppHeadings, AppColumnTypes);
            break;
        case EventLogType.Security:
            sorter.CreateDialog(AppHeadings, AppColumnTypes);
            break;
        case EventLogType.SqlServer:
            // SQL Server logs have no event type image column (index 1), so it is left out of the
            // sort dialog.
            int[] ignoreColumn = { 1 };
            sorter.CreateDialog(AppHeadings, AppColumnTypes, ignoreColumn);
            break;
        case EventLogType.SqlAgent:
            // SQL Agent logs have no source column (index 2).
            int[] LogIgnoreColumn = { 2 };
            sorter.CreateDialog(AppHeadings, AppColumnTypes, LogIgnoreColumn);
            break;
        }

        try {
            // serverName is null until a tree node has been chosen; the user is then asked to
            // drill in and the hourglass is removed.
            if(serverName != null) {
                // The call's result is saved under id 32, the same id used for the hourglass, so
                // the reply can be matched to this screen.
                _app.setAsyncID(Command.EventLog, _app.EventLog((short) _app
                    .getUserId(), _app.getDeviceID(), serverName, eventLogType,
                    eventLogPeriod, eventLogFilter, textSearch, sourceSearch,
                    idSearch, lastRowNumber));
            }else{
                _app.ErrorRoutine("frmEventLogs", "PopulateScreen", "Please drill in to the required log \\ period and refresh view.", 0);
                _app.HourglassRemove();
            }

        } catch (Exception e) {
            e.printStackTrace();
            _app.HourglassRemove();
        }

    }

    /**
     * After middleware responds to a service request, this method is invoked
     * with the event data and fills the event grid.
     *
     */
    public void PopulateScreen(EventLogData EL) {
        try {
            // When more rows are being added, only the row manager is cleared; the headings and
            // list manager stay.
            ClearEventLogsScreen();
            String strGridData;
            String strRows[] = null;
            if (EL.getGridData() != null) {
                strGridData = null;

                EL.getGridData().getRows();
                EL.getGridData().getColumns();

                // Remove the previous More... row
                if (MoreCell != null && EventsTableRowFieldManager.getFieldCount()>1) {
                    EventsTableRowFieldManager.deleteRange(EventsTableRowFieldManager.getFieldCount()-1, 1);
                }
                try {
                    if (EL.getIsNonSqlServer()) {
                        strGridData = "";
                        _app.Dialog("SQL Server is not running or server does not have SQL 2000 or SQL 2005.");
                        data = null;
                        // For a non SQL server, data is null, so only the heading slot exists and
                        // no rows are added.
                        Rows = new HorizontalFieldManager[1];
                    }else{
                        strGridData = EL.getGridData().getData().toString();
                        // Rows are split on carriage returns; the sorter turns them into columns.
                        strRows = Split.split(strGridData, '\r');

                        if (strRows != null) {
                            // The second argument is true after a More... cell existed, which lets
                            // the sorter add to its cache rather than replace it.
                            sorter.setData(strRows, MoreCell != null);
                            sorter.HeadinglessSort(-1);
                                
                        }
                        data = sorter.getData();
                        int intDataLength = 0;
                        if (data != null) {
                            intDataLength = data.length;
                        }
                        Rows = new HorizontalFieldManager[intDataLength + 1];
                        
                    }     

                } catch (Exception e) {
                    _app.ErrorRoutine("frmEventLogs", "PopulateScreen", e
                            .getMessage(), 1);
                }

                //Default column widths relative to the screen width
                int RowColor = 0xd3d3d3;
                int rowHeight = 18;
                int Screenwidth = Graphics.getScreenWidth();
                //default col width
                int[] intDefaultColWidth = new int[4];
                // Default widths in pixels, based on screen width: for 320 pixels they are 160,
                // 20, 96 and 256. They add up to more than the screen, so the row scrolls
                // sideways.
                intDefaultColWidth[0] = (int)(Screenwidth * 0.5);
                intDefaultColWidth[1] = 20;
                intDefaultColWidth[2] = (int)(Screenwidth * 0.3);
                intDefaultColWidth[3] = (int)(Screenwidth * 0.8);

                //when more rows are appended the headings are kept
                if (!_blnGetMoreRows) {
                    //add headings
                    String[] headings = sorter.getHeadings();
                    int[] colwidths = sorter.getColumnWidth();

                    Rows[0] = new HorizontalFieldManager();

                    // With no widths from the sorter, the default widths are used.
                    if (colwidths == null) {
                        colwidths = intDefaultColWidth;
                    }

                    for (int i = 0; i < headings.length; i++) {
                        Rows[0]
                            .add(new HorzScrollFieldwithCmenu(colwidths[i],
                                rowHeight, headings[i], RowColor, 36028797018963968L));
                    }

                    EventsListFieldManager.add(Rows[0]);
                }

                //data rows are white
                RowColor = Color.WHITE;
                if (data != null) {
                    for (int i = 0; i < data.length; i++) {
                        Rows[i + 1] = new HorizontalFieldManager();
                        //the last row becomes a More... cell when more data is available
                        if (sorter.getHasMore()
                                && i == data.length - 1) {
                            MoreCell = new HorzScrollFieldwithCmenu(
                                intDefaultColWidth[0], rowHeight, "More...", RowColor,
                                9007199254740992L, gridsWithCmenus.EventLogs);
                            Rows[i + 1].add(MoreCell);
                            MoreCell.addCommandListener(this);

                        } else {
                            //insert time
                            Rows[i + 1]
                                .add(new HorzScrollFieldwithCmenu(sorter
                                    .getColumnWidth()[0], rowHeight,
                                    data[i][0], RowColor, 9007199254740992L));

                            //insert info bitmap
                            if (eventLogType != EventLogType.SqlServer) {
                              
                                // An empty type string gives a blank image; a non numeric one
                                // throws and stops the fill in the outer catch.
                                Rows[i + 1]
                                    .add(new SpaciousBitmap(
                                        LookupELBitmaps(data[i][1]), _app,
                                        LookupELTooltip(data[i][1]),
                                        null));
                            }

                            //insert source
                            if (eventLogType != EventLogType.SqlAgent) {
                                
                                Rows[i + 1]
                                        .add(new HorzScrollFieldwithCmenu(sorter
                                                .getColumnWidth()[2],
                                                rowHeight, data[i][2], RowColor,
                                                9007199254740992L));
                            }

                            //insert description
                            Rows[i + 1]
                                .add(new HorzScrollFieldwithCmenu(sorter
                                    .getColumnWidth()[3], rowHeight,
                                    data[i][3], RowColor, 9007199254740992L));
                        }
                        EventsTableRowFieldManager.add(Rows[i + 1]);
                    }
                } 
            }

            // Tree and separator are added only on the first fill, when the screen is still empty;
            // onDisplay may already have added them.
            if (!_blnGetMoreRows) {
                if (this.getFieldCount() == 0) {
                    TreeFieldManager.add(serversTree);
                    this.add(TreeFieldManager);
                    this.add(lineField);
                }

                EventsListFieldManager.add(EventsTableRowFieldManager);
                this.add(EventsListFieldManager);
            }

            // After a page is added, focus goes back to the row that held it before More... was
            // chosen. Index 0 is never restored.
            if (intFocusedFieldIndex > 0) {
                if (intFocusedFieldIndex <= EventsTableRowFieldManager
                        .getFieldCount()) {
                    FieldWithFocus = EventsTableRowFieldManager
                            .getField(intFocusedFieldIndex);
                    FieldWithFocus.setFocus();
                }
                intFocusedFieldIndex = -1;
            }
        } catch (Exception e) {
            _app.ErrorRoutine("frmEventLogs", "PopulateScreen", e.getMessage(),
                    1);
        } finally {
            _app.HourglassRemove();
            // Always reset so the next reply is treated as a full refresh unless More... is chosen
            // again.
            _blnGetMoreRows = false;
        }
    }

    /**
     * Screen level key presses are never used, so keys go to the focused field or the default
     * handling.
     */
    public boolean keyDown(int keycode, int time) {
        return false;
    }

    public void onDisplay() {
        setWebAddress(_app.getWebHelpPath(Screens.frmEventLogs));
        TreeFieldManager.add(serversTree);
        this.add(TreeFieldManager);
        this.add(lineField);

        // Shows an empty grid with headings until the first reply comes.
        Rows = new HorizontalFieldManager[1];
        Rows[0] = new HorizontalFieldManager();
        Rows[0].add(new HorzScrollFieldwithCmenu((int)(Graphics.getScreenWidth() * 0.5), 18,
                "Date\\Time", 0xd3d3d3, 36028797018963968L));
        Rows[0].add(new HorzScrollFieldwithCmenu((int)(Graphics.getScreenWidth() * 0.3), 18,
                "Source", 0xd3d3d3, 36028797018963968L));
        Rows[0].add(new HorzScrollFieldwithCmenu((int)(Graphics.getScreenWidth() * 0.8), 18,
                "Description", 0xd3d3d3, 36028797018963968L));

        EventsListFieldManager.add(Rows[0]);
        this.add(EventsListFieldManager);
    }

    protected void onExposed() {
        this.setWebAddress(_app.getWebHelpPath(Screens.frmEventLogs));
    }

    public boolean onClose() {
        // Unregisters the screen so replies no longer come to it after it closes.
        _app.setEventLogsScreen(null);
        if(_app.getTooltip() != null){
            _app.getTooltip().CancelTooltip();
        }
        return true;
    }

    /**
     * Returns a Bitmap to display the info type static image
     *
     * @param strBitmapNumber
     *            Represents the type of image
     * @return the image for the given type
     */
    private Bitmap LookupELBitmaps(String strBitmapNumber) {

        // Empty codes give a blank image; codes other than 0, 1 and 2 do the same.
        if (strBitmapNumber.length() == 0) {
            return Bitmap.getBitmapResource("ImageBlank.png");
        }
        int intBMP = (Integer.parseInt(strBitmapNumber));
        switch (intBMP) {
        case 0:
            return Bitmap.getBitmapResource("AlertCritical.png");
        case 1:
            return Bitmap.getBitmapResource("AlertWarning.png");
        case 2:
            return Bitmap.getBitmapResource("AlertInfo.png");
        default:
            return Bitmap.getBitmapResource("ImageBlank.png");
        }
    }

    /**
     * For the given image this one gives the details \ tooltip of the image
     * showin in the grid
     *
     * @param strStatusNumber
     * @return the tooltip text for the given status
     */
    private String LookupELTooltip(String strStatusNumber) {

        if (strStatusNumber.length() == 0) {
            return "";
        }
        int intStatus = Integer.parseInt(strStatusNumber);
        switch (intStatus) {
        case 0:
            return "Critical";
        case 1:
            return "Warning";
        case 2:
            return "Information";
        default:
            return "";
        }
    }

    /**
     * When List is refreshed at the request of the user, all local variables
     * are cleared
     *
     */
    final void resetValues() {
        textSearch = "";
        sourceSearch = "";
        idSearch = "";
        FieldWithFocus = null;
        MoreCell = null;
        lastRowNumber = 0;
        sorter.setData(null);
        _blnGetMoreRows = false;

    }

    private MenuItem _RefreshEL = new MenuItem("Refresh", 100000 * 2, 10) {
        public void run() {
            getELData(true);
        }
    };

    private MenuItem _Sort = new MenuItem("Sort", 100000 * 2, 10) {
        public void run() {
            sorter.doSort();
        }
    };

    /**
     * Second level menu of a "Search" node of the log tree: Edit copies the node's search fields
     * into the search dialog and shows it, Search runs the query with them. currentNode must be
     * one of the node's search fields.
     */
    class LogItemMenu {
        final frmEventLogs eventLogs = frmEventLogs.this;

        void makeMenu(Menu menu) {
            menu.add(new EditMenuItem(this, "Edit", 100000, 10));
            menu.add(new SearchMenuItem(this, "Search", 100000, 10));
        }
    }

    /**
     * Adds the refresh and sort items to the menu, and Edit and Search when the tree is on a
     * Search node or one of its fields
     *
     * @param menu
     * @param Instance
     */
    protected void makeMenu(Menu menu, int Instance) {

        int node = serversTree.getCurrentNode();
        if (Search.equals(serversTree.getCookie(node))) {
            node = serversTree.getFirstChild(node);
        }
        if (getLeafFieldWithFocus() == serversTree
                && serversTree.getCookie(node) instanceof BasicEditField) {
            currentNode = node;
            new LogItemMenu().makeMenu(menu);
        }
        menu.add(_RefreshEL);
        menu.add(_Sort);
        super.makeMenu(menu, Instance);
    }

    /**
     * Clears the event screen each time middleware responds with a result
     *
     */
    private void ClearEventLogsScreen() {

        if (EventsTableRowFieldManager != null) {
            EventsTableRowFieldManager.deleteAll();

        }

        if (!_blnGetMoreRows) {

            if (EventsListFieldManager != null) {
                EventsListFieldManager.deleteAll();
            }

            // More than two fields means the list manager is on the screen after the tree and the
            // separator.
            if (this.getFieldCount() > 2) {
                this.delete(EventsListFieldManager);
            }
        }
    }

    public void requestReceived(sendCommandEvent event) {
        _blnGetMoreRows = true;

        if (event.getCommand() == gridsWithCmenus.EventLogs) {
            // The row with focus is the More... cell; the row above it is kept so focus can go
            // back there.
            if (EventsTableRowFieldManager.getFieldWithFocus().getIndex() - 1 > 0) {
                FieldWithFocus = EventsTableRowFieldManager
                        .getField(EventsTableRowFieldManager.getFieldWithFocus()
                                .getIndex()
                                - 1);
                intFocusedFieldIndex = EventsTableRowFieldManager
                        .getFieldWithFocus().getIndex();
                // Pages are 40 rows: the first request starts at 0, the next at 40, then 80.
                lastRowNumber = lastRowNumber + 40;

                getELData(false);
            }
        }
    }
}
