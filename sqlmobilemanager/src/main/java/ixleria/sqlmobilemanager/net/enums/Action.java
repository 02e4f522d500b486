/*
 * Two int codes written in hex: Start is 0 and Stop is 1.
 */
package ixleria.sqlmobilemanager.net.enums;

public class Action {
	
	public static final int Start = 0x0;
	public static final int Stop = 0x1;
	
}
