/*
 * Each value is a single power of two whose size does not follow priority (AboveNormal is 32768,
 * High is 128), so compare by constant, never by numeric size.
 */
package ixleria.sqlmobilemanager.net.enums;

public class ProcessPriorityClass {
	public static final int AboveNormal = 32768;
	public static final int BelowNormal = 16384;
	public static final int High = 128;
	public static final int Low = 64;

	public static final int Normal = 32;

	public static final int RealTime = 256;
}
