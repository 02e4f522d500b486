/*
 * Carries the identity of one server process: the process number read through getspid, the server
 * name, and the user and device numbers, along with the frmProcessList screen it is tied to.
 * Values are stored and returned as given, with no checks.
 */
package ixleria.sqlmobilemanager.data;

import ixleria.sqlmobilemanager.frmProcessList;

public class ProcessDetails
{
	  private frmProcessList _ProcessListScreen;
	  private int _spid;
	  private String _ServerName;
	    
	  private short _shtDevice;
	  private short _shtUser;
	    
	  /**
	   * Arguments are stored as passed. Note that user comes before device in the parameter list.
	   */
	  public ProcessDetails(frmProcessList ProcessListScreen, short user, short device, int Spid, String ServerName)
	  {
		  _spid = Spid;
	    _ServerName = ServerName;
	    _ProcessListScreen = ProcessListScreen;
	    _shtUser = user;
	    _shtDevice = device;
	  }
	    
	  public frmProcessList getProcessScreen() { return _ProcessListScreen;	}
	  public void setProcessScreen(frmProcessList value) { _ProcessListScreen = value; }
	  public void setspid(int value) { _spid = value; }
	  public int getspid() { return _spid; }
	  public void setServername(String value) { _ServerName = value; }
	  public String getServerName() { return _ServerName; }
	  public void setUserID(short UserID) { _shtUser = UserID; }
	  public void setDevice(short Device) { _shtDevice = Device; }
	  public short getUserID() { return _shtUser; }
	  public short getDevice() { return _shtDevice; }
}
