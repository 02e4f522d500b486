/*
 * Carries one process, by its ID and name, together with the server name, the user and device
 * numbers, and the frmTaskManager screen it belongs to. Every value is stored and returned exactly
 * as given, and nothing is validated or derived.
 */
package ixleria.sqlmobilemanager.data;

import ixleria.sqlmobilemanager.frmTaskManager;

public class WindowsTask
{
	private frmTaskManager _TaskManScreen;
	private int _intProcessID;
	private String _strProcessName;
    private String _strServerName;
    
    private short _shtDevice;
    private short _shtUser;
    
    /**
     * Parameter order is user, device, server, process ID, process name. Swapping the two shorts
     * or the two strings still compiles but puts values in the wrong fields.
     */
    public WindowsTask(frmTaskManager TaskManScreen, short user, short device, String ServerName, int ProcessID, String ProcessName)
    {
    	_TaskManScreen = TaskManScreen;
    	_shtUser = user;
    	_shtDevice = device;
    	_strServerName = ServerName;
    	_intProcessID = ProcessID;
    	_strProcessName = ProcessName;
    }
    
	public void setTaskManScreen(frmTaskManager TaskMan) { _TaskManScreen = TaskMan; }
	public void setUserID(short UserID) { _shtUser = UserID; }
	public void setDevice(short Device) { _shtDevice = Device; }
	public void setServerName(String Server) { _strServerName = Server;	}
	public void setProcessID(int Process) { _intProcessID = Process; }
	public void setProcessName(String Processname) { _strProcessName = Processname;	}

	public frmTaskManager getTaskManScreen() { return _TaskManScreen; }
	public short getUserID() { return _shtUser;	}
	public short getDevice() { return _shtDevice; }
	public String getServerName() { return _strServerName;	}
	public int getProcessID() { return _intProcessID; }
	public String getProcessName() { return _strProcessName;	}
}
