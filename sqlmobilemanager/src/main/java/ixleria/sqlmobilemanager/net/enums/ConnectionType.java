/*
 * Three connection modes numbered 0 to 2, with lower-case constant names.
 */
package ixleria.sqlmobilemanager.net.enums;

public class ConnectionType {
	public static final int direct = 0;
	public static final int indirect = 1;
	public static final int demo = 2;
	private int ConnectionType;
}
