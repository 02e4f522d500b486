package ixleria.sqlmobilemanager.net.data;

/**
 * Class that wraps information for the current server performance graph data
 */
public class CounterInformation {
	/**
	 * A new instance has value 0, ID 0 and animation index 0.
	 */
	private float _Value;
	private int _CounterID;
	/**
	 * Nine slots by default. setGraphPositions may replace this with an array of any length, or
	 * with null.
	 */
	private int[] _GraphPositions = new int[9];
	private int _Animation;

	/**
	 * Method to return the counter information's ID
	 * 
	 * @return Integer containing the counter object's ID
	 */
	public int getCounterID() {
		return _CounterID;
	}

	/**
	 * Method to allow the setting of current counter information's ID
	 * 
	 * @param value Integer containing the counter information's ID. 
	 */
	public void setCounterID(final int value) {
		_CounterID = value;
	}

	/**
	 * Method of return the counter information's value
	 * 
	 * @return Float value for the current counter information
	 */
	public float getValue() {
		return _Value;
	}

	/**
	 * Method to allow the setting of the counter information's value
	 * 
	 * @param value Float that indicates the counter information's value
	 */
	public void setValue(final float value) {
		_Value = value;
	}

	/**
	 * Method to return the counter's animation index
	 * 
	 * @return Integer that indicates the graph animation index
	 */
	public int getAnimation() {
		return _Animation;
	}

	/**
	 * Method to set the graph's animation index for the current counter
	 * 
	 * @param value Integer that indicates the graph animation index
	 */
	public void setAnimation(final int value) {
		_Animation = value;
	}

	/**
	 * Method to return an array with the graph positions for the server
	 * performance data
	 * 
	 * @return Integer Array containing the graph positions for the server
	 *         performance data
	 */
	public int[] getGraphPositions() {
		// Returns the stored array itself, so writes by the caller change this object's positions.
		return _GraphPositions;
	}

	/**
	 * Method to set the graph positions for the current server performance data
	 * 
	 * @param value Integer Array containing the graph positions for the server
	 *        performance data
	 */
	public void setGraphPositions(final int[] value) {
		// Keeps the caller's array rather than a copy, so later changes to it show through here.
		_GraphPositions = value;
	}

}
