/*
 * Codes for server, SQL service and coordinator actions. Values run 0 to 8 and then 11 to 13 (0xB
 * to 0xD); 9 and 10 are not assigned here, so do not assume the numbers are contiguous.
 */
package ixleria.sqlmobilemanager.net.enums;

public class CommandAction {
	// Server Actions
	public static final int RebootServer = 0;
	public static final int StopServer = 1;
	public static final int StopSqlAgent = 2;
	public static final int StartSqlAgent = 3;
	public static final int StopSqlServer = 4;
	public static final int StartSqlServer = 5;
	public static final int PauseSqlServer = 6;
	// Distributed Transaction Coordinator Actions
	public static final int StopDtc = 7;
	public static final int StartDtc = 8;
	public static final int StopSqlSearch = 0xB;
	public static final int StartSqlSearch = 0xC;
	public static final int ExecuteCommand = 0xD;
}
