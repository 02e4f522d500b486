/*
 * Five log source codes numbered 0 to 4; Application is 0 and SqlAgent is 4.
 */
package ixleria.sqlmobilemanager.net.enums;

public class EventLogType {
	public static final int Application = 0;
	public static final int System = 1;
	public static final int Security = 2;
	public static final int SqlServer = 3;
	public static final int SqlAgent = 4;
}
