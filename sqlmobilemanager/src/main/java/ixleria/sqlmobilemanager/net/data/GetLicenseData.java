/*
 * Adds nothing to LicenseBaseData, so it carries only the inherited license fields and BaseData's
 * status fields.
 */
package ixleria.sqlmobilemanager.net.data;

public final class GetLicenseData extends LicenseBaseData {

	public GetLicenseData() {
	}

}
