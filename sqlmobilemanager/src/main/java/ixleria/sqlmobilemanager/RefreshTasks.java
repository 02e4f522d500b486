/*
 * Timer task calling GetTMData on its frmTaskManager at each timer run.
 */
package ixleria.sqlmobilemanager;

import java.util.TimerTask;

class RefreshTasks extends TimerTask {
	frmTaskManager _TM;
	protected RefreshTasks(frmTaskManager TM)
	{
		_TM = TM;
	}
	public void run() {
		_TM.GetTMData();
		}
}
