/*
 * Holds a task list reply: a grid of process rows, three integer totals and a server online flag.
 * The grid is created on first read and the online flag starts true, so an object that was never
 * filled in reads as an online server with zero processes.
 */
package ixleria.sqlmobilemanager.net.data;

public class TaskManagerData extends BaseData {

	private GridData _GridData;
	private int _NumberOfProcesses;
	private int _CommittedBytes;
	private int _CpuPercentage;
	private boolean _ServerOnline = true;

	public GridData getGridData() {
		if (_GridData == null)
			_GridData = new GridData();

		return _GridData;
	}

	public void setGridData(GridData value) {
		_GridData = value;
	}

	public int getNumberOfProcesses() {
		return _NumberOfProcesses;
	}

	public void setNumberOfProcesses(int value) {
		_NumberOfProcesses = value;
	}

	public int getCommittedBytes() {
		return _CommittedBytes;
	}

	public void setCommittedBytes(int value) {
		_CommittedBytes = value;
	}

	public int getCpuPercentage() {
		return _CpuPercentage;
	}

	public void setCpuPercentage(int value) {
		_CpuPercentage = value;
	}

	public boolean getIsServerOnline() {
		return _ServerOnline;
	}

	public void setIsServerOnline(boolean value) {
		_ServerOnline = value;
	}
}
