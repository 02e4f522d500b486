/*
 * Two send buffer codes, Tcp at 0 and Http at 1; the private constructor blocks instantiation.
 */
package ixleria.sqlmobilemanager.net.enums;

public class SendBufferType {
	private SendBufferType() {
	}

	public final static int Tcp = 0x0;
	public final static int Http = 0x1;

}
