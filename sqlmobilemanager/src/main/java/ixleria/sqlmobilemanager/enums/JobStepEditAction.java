package ixleria.sqlmobilemanager.enums;

/**
 * This class provides Enumerations for the Types of Action to be performed when editing the Job Steps.
 * For Example, Adding a New Job Step is ADDJOBSTEPABOVE or ADDJOBSTEPBELOW.
 */


public final class JobStepEditAction 
{
	/**
	 * Zero-based codes 0 to 3; the two add codes differ only in where the new step goes.
	 */
	public static final int ADDJOBSTEPABOVE		= 0;
	public static final int ADDJOBSTEPBELOW		= 1;
	public static final int DELETEJOBSTEP			= 2;
	public static final int UPDATEJOBSTEP        = 3;
}
