package ixleria.sqlmobilemanager.net.enums;

public class SqlJobType {
	private int intCurrentState;

	// --Define the sqljob state
	public static int All = 0;
	public static int Failed = 1;
	public static int Running = 2;

	/**
	 * CurrentState
	 * 
	 * <p>
	 * Sets the selected sql job type.
	 * </p>
	 */
	public void setCurrentState(int State) {
		intCurrentState = State;
	}

	public int getCurrentState() {
		return intCurrentState;
	}

	/**
	 * Returns the state number as text, for example "2" for Running.
	 */
	public String toString() {
		return String.valueOf(intCurrentState);
	}
}
