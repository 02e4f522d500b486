/*
 * Three event log filter codes, 0 through 2, in order from All to Error.
 */
package ixleria.sqlmobilemanager.net.enums;

public class EventLogFilter {
	public static final int All = 0;
	public static final int WarningError = 1;
	public static final int Error = 2;
}
