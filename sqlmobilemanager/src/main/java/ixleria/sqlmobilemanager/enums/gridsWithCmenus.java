/*
 * Integer codes naming grids, numbered 1 through 12, with None as 0 for the case where no grid is
 * meant. The public constructor allows instances, though every member is static.
 */
package ixleria.sqlmobilemanager.enums;

public class gridsWithCmenus {

	public static final int None = 0;
	public static final int SqlProcessList = 1;
	public static final int TaskManager = 2;
	public static final int AlertList = 3;
	public static final int ListMonitoredServers = 4;
	public static final int AlertSettings = 5;
	public static final int Configuration = 6;
	public static final int AgentJobs = 7;
	public static final int JobStepsHistory = 8;
	public static final int EventLogs = 9;
	public static final int AlertWizard = 10;
	public static final int Actions = 11;
	public static final int AddRemove = 12;


	public gridsWithCmenus() {
    }
}
