/*
 * Tcp is 0 and Http is 1, the same numbers SendBufferType uses.
 */
package ixleria.sqlmobilemanager.net.enums;

public class Protocol {
	public static int Tcp = 0x0;
	public static int Http = 0x1;

}
