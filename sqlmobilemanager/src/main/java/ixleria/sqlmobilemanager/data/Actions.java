/*
 * Defines the fixed action numbers 0 to 12 and a small holder that pairs one description with one
 * number. ActionsCollection builds its entries from these constants, and uses each number both as
 * the array index and as the key for its display text.
 */
package ixleria.sqlmobilemanager.data;

public class Actions
{
	String _strActionDescription = "";
	/**
	 * Stays -1 only until the constructor assigns the caller's number.
	 */
	int _intActionNumber = -1;
	public static final int RunAdhocTSQL = 0;
	public static final int RunAdhocCommand = 1;
	public static final int Reboottheserver = 2;
	public static final int Shutdowntheserver = 3;
	public static final int StoptheSQLServerservice = 4;
	public static final int StartResumetheSQLServerservice = 5;
	public static final int PausetheSQLServerservice = 6;
	public static final int StoptheSQLAgentservice = 7;
	public static final int StarttheSQLAgentservice = 8;
	public static final int StoptheDTCservice = 9;
	public static final int StarttheDTCservice = 10;
	public static final int StoptheSQLSearchservice = 11;
	public static final int StarttheSQLSearchservice = 12;

    public Actions(String strDescription, int Action)
    {
    	_strActionDescription = strDescription;
    	_intActionNumber = Action;
    }
    
    public String getDescription() { return _strActionDescription; }
    public int getActionNumber() { return _intActionNumber; }
}
