package ixleria.sqlmobilemanager.enums;

/**
 * This class provides an Enumeration of the actions to take when a Job Step fails.
 */

public final class JobStepOnFailure
	{
	/**
	 * Codes start at 1, so 0 matches no failure action.
	 */
	public static final int quitReportingSuccess = 1;
	public static final int quitReportingFailure = 2;
	public static final int gotoNextStep         = 3;
	public static final int gotoStepExplicit     = 4;
	}
