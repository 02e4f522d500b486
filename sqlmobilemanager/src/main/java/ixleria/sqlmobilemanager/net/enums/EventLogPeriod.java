/*
 * Five period codes, 0 through 4, from Today to Month, stored as plain int constants.
 */
package ixleria.sqlmobilemanager.net.enums;

public class EventLogPeriod {
	public static final int Today = 0;
	public static final int Yesterday = 1;
	public static final int SundayToDate = 2;
	public static final int Week = 3;
	public static final int Month = 4;
}
