/*
 * Holds one job step's name, command, database and retry settings, and what to do after success or
 * failure. The outcome texts are mapped to JobStepOnSuccess and JobStepOnFailure codes whenever
 * they are set through setSuccessStep or setFailStep. The code-based constructor and
 * setOnSuccess/setOnFail store codes directly and leave the texts as they are.
 */
package ixleria.sqlmobilemanager.data;

import ixleria.sqlmobilemanager.enums.JobStepOnFailure;
import ixleria.sqlmobilemanager.enums.JobStepOnSuccess;

public class JobStep
{
	private String _strStepName = "";
	private String _strCommand = "";
	private String _strDatabase = "";
	private String _strOnSuccessStep = "";
    private String _strOnFailStep = "";
    private int _intOnSuccess = 0;
	private int _intOnFailure = 0;
	private int _intRetryAttempts = 0;
	/**
	 * Both constructors assign the interval, so this default of 60 is always replaced.
	 */
	private int _intRetryInterval = 60;

	public JobStep(String strStepName, String strCommand, String strDatabase, int intOnSuccess, int intOnFail, int intRetryAttempts, int intRetryInterval)
	{
		// Delegating sets both outcome texts to empty, which maps each one to its gotoStepExplicit
		// code. The two assignments below must come after it so they replace those codes.
		this(strStepName, strCommand, strDatabase, "", "", intRetryAttempts, intRetryInterval);
		_intOnSuccess = intOnSuccess;
    	_intOnFailure = intOnFail;
	}
	
	public JobStep(String strStepName, String strCommand, String strDatabase, String strOnSuccessStep, String strOnFailStep, int intRetryAttempts, int intRetryInterval)
    {
    	_strStepName = strStepName;
    	_strCommand = strCommand;
    	_strDatabase = strDatabase;
    	setSuccessStep(strOnSuccessStep);
    	setFailStep(strOnFailStep);
    	// Only the upper end is capped: 12000 becomes 9999, while negative values pass through.
    	// The setters below apply no cap.
    	_intRetryAttempts = (intRetryAttempts > 9999 ? 9999 : intRetryAttempts);
    	_intRetryInterval = (intRetryInterval > 9999 ? 9999 : intRetryInterval);
    }

    /**
     * Lowercases the text, so a null value throws. The contains tests run first, so any text that
     * holds quit with success or goto next step maps there; for example, Goto Next Step gives
     * gotoNextStep. Unmatched text, such as a step name, gives gotoStepExplicit.
     */
    private int InterpretSuccessActions(String strSuccessAction)
    {
    	if (strSuccessAction.toLowerCase().equals("quit with success") | strSuccessAction.toLowerCase().indexOf("quit with success") >=0)
    		return JobStepOnSuccess.stopReportingSuccess;
    	if (strSuccessAction.toLowerCase().equals("goto next step") | strSuccessAction.toLowerCase().indexOf("goto next step") >=0)
    		return JobStepOnSuccess.gotoNextStep;
    	if (strSuccessAction.toLowerCase().equals("stop, reporting success"))
    		return JobStepOnSuccess.stopReportingSuccess;
    	if (strSuccessAction.toLowerCase().equals("stop, reporting failure"))
    		return JobStepOnSuccess.stopReportingFailure;
    	return JobStepOnSuccess.gotoStepExplicit;
    }
   
    /**
     * Follows the same order as the success mapping. Stop, reporting success gives
     * quitReportingSuccess, while quit with failure and stop, reporting failure both give
     * quitReportingFailure.
     */
    private int InterpretFailureActions(String strFailureAction)
    {
    	// As in the success mapping, the contains test ignores case.
    	if (strFailureAction.toLowerCase().equals("quit with failure") | strFailureAction.toLowerCase().indexOf("quit with failure") >=0)
    		return JobStepOnFailure.quitReportingFailure;
    	if (strFailureAction.toLowerCase().equals("goto next step") | strFailureAction.toLowerCase().indexOf("goto next step") >=0)
    		return JobStepOnFailure.gotoNextStep;
    	if (strFailureAction.toLowerCase().equals("stop, reporting success"))
    		return JobStepOnFailure.quitReportingSuccess;
    	if (strFailureAction.toLowerCase().equals("stop, reporting failure"))
    		return JobStepOnFailure.quitReportingFailure;

    	return JobStepOnFailure.gotoStepExplicit;
    }

	public void setStepName(String value) { _strStepName = value;	}
    public void setSuccessStep(String value)
    {
    	_strOnSuccessStep = value;
    	_intOnSuccess = InterpretSuccessActions(_strOnSuccessStep);
    }
    public void setFailStep(String value)
    {
    	_strOnFailStep = value;
    	_intOnFailure = InterpretFailureActions(_strOnFailStep);
    }
    public void setCommand(String value) { _strCommand = value; }
    public void setDatabase(String value) { _strDatabase = value;	}
    /**
     * Overwrites only the code, so getSuccessStep may then return text that maps to a different
     * code.
     */
    public void setOnSuccess(int value) { _intOnSuccess = value; }
    public void setOnFail(int value) { _intOnFailure = value; }
    public void setRetryAttempts(int value) { _intRetryAttempts = value;	}
    public void setRetryInterval(int value) { _intRetryInterval = value; }

    public String getStepName() { return _strStepName; }
    public String getSuccessStep() { return _strOnSuccessStep; }
    public String getFailStep() { return _strOnFailStep; }
    public String getCommand() { return _strCommand;	}
    public String getDatabase() { return _strDatabase; }
    public int getOnSuccess() { return _intOnSuccess; }
    public int getOnFail() { return _intOnFailure; }
    public int getRetryAttempts() {	return _intRetryAttempts; }
    public int getRetryInterval() { return _intRetryInterval; }
}
