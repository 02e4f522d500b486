/*
 * Reports the outcome of a kill request in two flags; by default the server is online and the
 * process is not killed.
 */
package ixleria.sqlmobilemanager.net.data;

public class TaskManagerKillData extends BaseData {

	private boolean _ServerOnline = true;
	private boolean _ProcessKilled = false;

	public boolean getIsServerOnline() {
		return _ServerOnline;
	}

	public void setIsServerOnline(boolean value) {
		_ServerOnline = value;
	}

	public boolean getIsProcessKilled() {
		return _ProcessKilled;
	}

	public void setIsProcessKilled(boolean value) {
		_ProcessKilled = value;
	}
}
