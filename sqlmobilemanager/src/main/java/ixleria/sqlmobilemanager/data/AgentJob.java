/*
 * Holds one agent job's name, server name, enabled flag, user and device numbers and the
 * frmAgentJobs screen it belongs to, plus a step array and a check box attached after
 * construction. Accessors store and return references as given, with no checks or copies, so the
 * constructor's use of setters works the same as direct assignment.
 */
package ixleria.sqlmobilemanager.data;

import ixleria.sqlmobilemanager.controls.HorzScrollCheckboxField;
import ixleria.sqlmobilemanager.frmAgentJobs;

public class AgentJob
{
	private frmAgentJobs _AgentJobsScreen;
	private String _jobName;
	private String _ServerName;
    private short _shtDevice;
    private short _shtUser;
    /**
     * Starts empty and changes only through setStrStepNameToEdit.
     */
    private String strStepNameToEdit = "";
    private boolean _isEnabled;
    /**
     * Null until setJobSteps is called. The array reference is kept as given, so later changes the
     * caller makes to it show up here.
     */
    private JobStep[] _arrJobSteps = null;
    /**
     * Null until setCheckBox links the control for this job.
     */
    private HorzScrollCheckboxField _Checkbox = null;

    public AgentJob(frmAgentJobs AgentJobsScreen, short user, short device, String jobName, boolean isEnabled, String ServerName)
    {
         setAgentJobsScreen(AgentJobsScreen);
         setShtUser(user);
         setShtDevice(device);
         setJobName(jobName);
         setIsEnabled(isEnabled);
         setServerName(ServerName);
    }
    
    public void setCheckBox(HorzScrollCheckboxField value) { _Checkbox = value; }
    public HorzScrollCheckboxField getCheckBox() { return _Checkbox; }
    public void setJobSteps(JobStep[] arrJobSteps) { _arrJobSteps = arrJobSteps; }
    public JobStep[] getJobSteps() { return _arrJobSteps; }
	public frmAgentJobs getAgentJobsScreen() { return _AgentJobsScreen; }
	public void setAgentJobsScreen(frmAgentJobs AgentJobsScreen) { _AgentJobsScreen = AgentJobsScreen; }
	public String getJobName() { return _jobName; }
	public void setJobName(String jobName) { _jobName = jobName; }
	public String getServerName() { return _ServerName;	}
	public void setServerName(String ServerName) { _ServerName = ServerName; }
	public short getShtDevice() { return _shtDevice; }
	public void setShtDevice(short shtDevice) { _shtDevice = shtDevice; }
	public short getShtUser() { return _shtUser; }
	public void setShtUser(short shtUser) { _shtUser = shtUser; }
	public boolean isEnabled() { return _isEnabled; }
	public void setIsEnabled(boolean isEnabled) { _isEnabled = isEnabled; }
	public String getStrStepNameToEdit() { return strStepNameToEdit;	}
	public void setStrStepNameToEdit(String strStepNameToEdit) { this.strStepNameToEdit = strStepNameToEdit; }
}
