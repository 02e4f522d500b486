package ixleria.sqlmobilemanager.net.enums;

/// Direction defines history direction to navigate.
public class Direction {
	/**
	 * Backward is 0 and Forward is 1.
	 */
	public static final int Backward = 0;
	public static final int Forward = 1;
	public static final int Current = 2;
}
