/*
 * Three severity codes, from Critical at 0 to Informational at 2.
 */
package ixleria.sqlmobilemanager.net.enums;

public class SeverityType {
	public static final int Critical = 0;
	public static final int Moderate = 1;
	public static final int Informational = 2;
}
