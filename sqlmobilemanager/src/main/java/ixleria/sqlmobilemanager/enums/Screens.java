/*
 * Integer identifiers for the user interface screens, one per form name. The package-private
 * constructor keeps instances from being created outside this package, though every member is
 * static, so none are needed.
 */
package ixleria.sqlmobilemanager.enums;

public class Screens {
    //--------------------------------------------------------------------------
//  <Static Properties>
//--------------------------------------------------------------------------
    // User Interface Screens
    public static final int frmAbout = 1;
    /**
     * Numbers rise by one with each screen, so the 27 screens fill the range 1 to 27 without gaps,
     * and 0 is not assigned to any screen.
     */
    public static final int frmActions = 2;
    public static final int frmAddremoveServers = 3;
    public static final int frmAgentJobs = 4;
    public static final int frmAlertList = 5;
    public static final int frmAlertSettings = 6;
    public static final int frmAlertWizard = 7;
    public static final int frmConfiguration = 8;
    public static final int frmConnectionSettings = 9;
    public static final int frmDeviceInfo = 10;
    public static final int frmEditJobStep = 11;
    public static final int frmEnterprise = 12;
    public static final int frmEventLogs = 13;
    public static final int frmGeneralSettings = 14;
    public static final int frmHelpViewer = 15;
    public static final int frmHistory = 16;
    public static final int frmJobStepsHistory = 17;
    public static final int frmLicense = 18;
    public static final int frmListMonitoredServers = 19;
    public static final int frmLogon = 20;
    public static final int frmProcessDetails = 21;
    public static final int frmProcessList = 22;
    public static final int frmSecurity = 23;
    public static final int frmServerOverview = 24;
    public static final int frmTaskDetails = 25;
    public static final int frmTaskmanager = 26;
    /**
     * This entry breaks the alphabetical order of the names above it; 28 is the next unused
     * number.
     */
    public static final int frmSoundsAndNotifications = 27;

    //--------------------------------------------------------------------------
//  </Static Properties>
//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
//  <Constructor>
//--------------------------------------------------------------------------
    /**
     * Creates a new instance of Screens
     */
    Screens() {
    }
//--------------------------------------------------------------------------
//  </Constructor>
//--------------------------------------------------------------------------
}
