/*
 * Holds a server name and a wizard-driven flag as plain mutable state, with no checks on either
 * value.
 */
package ixleria.sqlmobilemanager.net.data;

public class AlertWizard {
	private String _ServerName;
	private boolean _WizardDriven;

	/**
	 * Leaves the server name null and the flag false until the setters are called.
	 */
	public AlertWizard() {
	}

	public AlertWizard(String serverName, boolean wizardDriven) {
		this.setServerName(serverName);
		this.setWizardDriven(wizardDriven);
	}

	public String getServerName() {
		return _ServerName;
	}

	public void setServerName(final String value) {
		_ServerName = value;
	}

	public boolean getWizardDriven() {
		return _WizardDriven;
	}

	public void setWizardDriven(final boolean value) {
		_WizardDriven = value;
	}

}
