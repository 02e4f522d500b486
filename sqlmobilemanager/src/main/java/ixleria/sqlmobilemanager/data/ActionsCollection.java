/*
 * Keeps an ordered array of Actions whose action number always equals its index, seeded with the
 * thirteen built-in actions. Callers list the descriptions, map a chosen description back to its
 * number, or append custom entries, and each append replaces the whole array.
 */
package ixleria.sqlmobilemanager.data;

public class ActionsCollection
{
	Actions[] _Actions = null;
 
	public ActionsCollection()
	{
		// Thirteen matches the constants 0 to 12 in Actions, so each index gets the text of the
		// constant with the same number.
		int NoOfActions = 13; 
        _Actions = new Actions[NoOfActions];
		for (int i = 0; i < _Actions.length; i++)
		{
			_Actions[i] = new Actions(getActionText(i), i);
		}		
	}
	
	public int getCount()
	{
		return _Actions.length;
	}
	
	/**
	 * Copies every entry into an array one longer, renumbering each by its index, then appends the
	 * new description with the next number. With the 13 built-in entries, the first added action
	 * gets number 13.
	 */
	public void addAction(String Description)
	{
		Actions[] tmpActions = new Actions[_Actions.length + 1];
		for (int i = 0; i < _Actions.length; i++)
		{
			tmpActions[i] = new Actions(_Actions[i].getDescription(), i);
		}
		tmpActions[tmpActions.length - 1] = new Actions(Description, tmpActions.length - 1);
        _Actions = tmpActions;
	}
	
	public String[] getActionDescriptions()
	{
        String[] tmpActions = new String[_Actions.length];
		for (int i = 0; i < _Actions.length; i++)
            tmpActions[i] = _Actions[i].getDescription();
        return tmpActions;
	}
	
    /**
     * Scans in index order with a case-sensitive exact match and returns the first hit, or -1 if
     * nothing matches. A null description throws, because equals is called on it.
     */
    public int getActionNumber(String ActionDescription)
    {
    	int returnval = -1;

    	for (int i = 0; i < _Actions.length; i++)
    	{
			if (ActionDescription.equals(_Actions[i].getDescription()))
			{
				returnval = _Actions[i].getActionNumber();
				break;
			}
    	}
    	return returnval;
	}

    /**
     * Because numbers equal indexes, this returns its argument for 0 to getCount()-1 and throws
     * ArrayIndexOutOfBoundsException outside that range.
     */
    public int getActionNumber(int intActionNumber)
    {
    	return _Actions[intActionNumber].getActionNumber();
    }
    
    public String getActionText(int intAction)
    {
    	switch (intAction)
    	{
    	    case Actions.RunAdhocTSQL		       		            : return "Run Adhoc TSQL";
		    case Actions.RunAdhocCommand	                      : return "Run Adhoc Command";
		    case Actions.Reboottheserver                          : return "Reboot the server";
			case Actions.Shutdowntheserver                        : return "Shut down the server";
			case Actions.StoptheSQLServerservice                  : return "Stop the SQL Server service";
			case Actions.StartResumetheSQLServerservice           : return "Start/Resume the SQL Server service";
			case Actions.PausetheSQLServerservice                 : return "Pause the SQL Server service";
			case Actions.StoptheSQLAgentservice                   : return "Stop the SQL Agent service";
			case Actions.StarttheSQLAgentservice                  : return "Start the SQL Agent service";
			case Actions.StoptheDTCservice                        : return "Stop the DTC service";
			case Actions.StarttheDTCservice                       : return "Start the DTC service";
			case Actions.StoptheSQLSearchservice                  : return "Stop the SQL Search service";
			case Actions.StarttheSQLSearchservice                 : return "Start the SQL Search service";
		    // Unknown numbers such as 13 or -1 fall back to the ad hoc TSQL text.
		    default									              : return "Run Adhoc TSQL";
		 }
		
    }
}
