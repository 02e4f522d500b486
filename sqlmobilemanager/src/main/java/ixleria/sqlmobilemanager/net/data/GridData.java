package ixleria.sqlmobilemanager.net.data;

public class GridData {
	private String _Data;
	private short _Rows;
	private short _Columns;

	/**
	 * Leaves the data null and both counts at 0.
	 */
	public GridData() {
	}

	/**
	 * Stores the three values as given. Nothing checks that the text really holds the stated
	 * number of rows and columns.
	 */
	public GridData(final String data, final short rows, final short columns) {
		this.setData(data);
		this.setRows(rows);
		this.setColumns(columns);
	}

	/**
	 * Gets the data object in string form.
	 * 
	 * @return string containing the data object.
	 */
	public String getData() {
		return _Data;
	}

	/**
	 * Sets the data object in string form.
	 * 
	 * @param value
	 *            data.
	 */
	public void setData(final String value) {
		_Data = value;
	}

	/**
	 * Gets the row count including header rows for this this grid.
	 * 
	 * @return int row count.
	 */
	public short getRows() {
		return _Rows;
	}

	/**
	 * Sets the row count including header rows for this this grid.
	 * 
	 * @param value
	 *            int row count.
	 */
	public void setRows(final short value) {
		// Stored as a short, so counts above 32767 do not fit.
		_Rows = value;
	}

	/**
	 * Gets the column count for this grid.
	 * 
	 * @return int column count for this grid.
	 */
	public short getColumns() {
		return _Columns;
	}

	/**
	 * Sets the column count for this grid.
	 * 
	 * @param value
	 *            int column count for this grid.
	 */
	public void setColumns(final short value) {
		_Columns = value;
	}
}
