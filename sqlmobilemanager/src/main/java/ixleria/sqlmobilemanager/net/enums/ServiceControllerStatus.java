/*
 * Service state codes, with one current state per instance that can be set from an int or from a
 * string.
 */
package ixleria.sqlmobilemanager.net.enums;

public class ServiceControllerStatus {
	/// <summary>
	/// Specifies the state of a service.
	/// </summary>
	public static final int ContinuePending = 0x00000005;
	public static final int Paused = 0x00000007;
	public static final int PausePending = 0x00000006;
	public static final int Running = 0x00000004;
	public static final int StartPending = 0x00000002;
	public static final int Stopped = 0x00000001;
	public static final int StopPending = 0x00000003;
	public static final int Unknown = 0x00000064;

	private int _intCurrentState = 0;

	/**
	 * CurrentState
	 * 
	 * <p>
	 * Sets the service's current execution state.
	 * </p>
	 */
	public void setCurrentState(int State) {
		_intCurrentState = State;
	}

	/**
	 * An empty string becomes "100", which is 0x64 or Unknown. Any other text goes to
	 * Integer.parseInt, which throws NumberFormatException on non-numbers, and a null argument
	 * throws NullPointerException at equals.
	 */
	public void setCurrentState(String State) {
		if (State.equals(""))
			State = "100";

		_intCurrentState = Integer.parseInt(State);
	}

	public int getCurrentState() {
		return _intCurrentState;
	}
}
