/*
 * Adds nothing to BaseData, so all of its state is inherited.
 */
package ixleria.sqlmobilemanager.net.data;

public final class TestConnectionData extends BaseData {
	public TestConnectionData() {
	}
}
