/*
 * Numbers each request type with one int, from TestConnection at 0 to GetLicenseAbout at 44, with
 * no gaps. The constants are the part meant for use. The class also has a private constructor and
 * one instance field with a range-checked setter, so no code outside the class can create an
 * instance.
 */
package ixleria.sqlmobilemanager.net.enums;

public class Command {
	/**
	 * Starts at 0, which is TestConnection, and changes only through setCommand.
	 */
	private int _Command;

	public static final int TestConnection = 0;
	public static final int TestUser = 1;
	public static final int ServerMaintenance = 2;
	public static final int ListServers = 3;
	public static final int GetLicense = 4;
	public static final int ApplyKey = 5;
	public static final int ListMonitoredServers = 6;
	public static final int GetAlertSettings = 7;
	public static final int SetAlertSettings = 8;
	public static final int GetAlerts = 9;
	public static final int DeleteAlerts = 10;
	public static final int StatisticsDays = 11;
	public static final int SqlConfiguration = 12;
	public static final int WizardInformation = 13;
	public static final int AlertWizard = 14;
	public static final int SqlProcesses = 15;
	public static final int SqlProcessDetail = 16;
	public static final int KillSqlProcess = 17;
	public static final int ListDatabases = 18;
	public static final int RunSql = 19;
	public static final int GetMoreRows = 20;
	public static final int GetSqlJobs = 21;
	public static final int GetSqlJobStepsHistory = 22;
	public static final int SqlJobActionStartJob = 23;
	public static final int SqlJobActionStopJob = 24;
	public static final int SqlAgentActionStartAgent = 25;
	public static final int SqlAgentActionStopAgent = 26;
	public static final int ServerAction = 27;
	public static final int GetDetails = 28;
	public static final int GetNewAlerts = 29;
	public static final int GetServerInformation = 30;
	public static final int ChangeRefreshRate = 31;
	public static final int EventLog = 32;
	public static final int TaskManager = 33;
	public static final int TaskManagerDetail = 34;
	public static final int TaskManagerKill = 35;
	public static final int GetOverviewStatus = 36;
	public static final int RunSQLEnableJob = 37;
	public static final int RunSQLDisableJob = 38;
	public static final int RunSQLDeleteJob = 39;
	public static final int RunSQLUpdateJob = 40;
	public static final int RunSQLStartJobFromStep = 41;
	public static final int RunSQLGetCustomCounters = 42;
	public static final int ListDatabasesForActions = 43;
	public static final int GetLicenseAbout = 44;

	/**
	 * Accepts only 0 through 40 inclusive. Anything else, such as -1 or 45, is ignored and the
	 * stored value stays as it was. The two comparisons are combined with &= so both must hold.
	 */
	public void setCommand(int Command) {
		boolean bCondition = (Command >= 0);
		bCondition &= (Command <= 40);

		if (bCondition)
			_Command = Command;
	}

	private Command() {
	}
}
