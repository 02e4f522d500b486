/*
 * Four process states numbered 1 to 4; no state uses 0.
 */
package ixleria.sqlmobilemanager.net.enums;

public class ProcessState {
	public static final int Executing = 0x1;
	public static final int Terminated = 0x2;
	public static final int NotResponding = 0x3;
	public static final int Idle = 0x4;
}
