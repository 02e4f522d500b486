/*
 * Timer task that calls getSPData on its frmProcessList each time it fires.
 */
package ixleria.sqlmobilemanager;

import java.util.TimerTask;

class RefreshProcesses extends TimerTask {
	frmProcessList _SP;
	protected RefreshProcesses(frmProcessList SP)
	{
		_SP = SP;
	}
	public void run() {
		_SP.getSPData();
		}
}
