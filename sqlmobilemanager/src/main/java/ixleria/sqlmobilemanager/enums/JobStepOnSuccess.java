package ixleria.sqlmobilemanager.enums;

/**
 * This class provides an Enumeration of the actions to take when a Job Step succeeds.
 */
public final class JobStepOnSuccess
	{
		
	/**
	 * Numbered 1 to 4 like the failure codes; 3 and 4 have the same value in both classes.
	 */
	public static final int stopReportingSuccess = 1;
	public static final int stopReportingFailure = 2;
	public static final int gotoNextStep         = 3;
	public static final int gotoStepExplicit     = 4;
	}
