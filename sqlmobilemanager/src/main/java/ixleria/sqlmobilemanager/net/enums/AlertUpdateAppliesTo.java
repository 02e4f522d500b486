/*
 * Three int codes, 0 through 2, used as plain values rather than a Java enum.
 */
package ixleria.sqlmobilemanager.net.enums;

public class AlertUpdateAppliesTo {

	public static final int All = 0;
	public static final int SpecificServer = 1;
	public static final int NonWizardDriven = 2;
}
