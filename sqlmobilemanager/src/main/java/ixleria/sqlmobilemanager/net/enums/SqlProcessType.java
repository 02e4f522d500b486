/*
 * Five process filter codes numbered 0 to 4, from All to HeadOfBlockingChain.
 */
package ixleria.sqlmobilemanager.net.enums;

public class SqlProcessType {
	public static final int All = 0;
	public static final int Active = 1;
	public static final int HighlyActive = 2;
	public static final int BlockingOrBlocked = 3;
	public static final int HeadOfBlockingChain = 4;
}
