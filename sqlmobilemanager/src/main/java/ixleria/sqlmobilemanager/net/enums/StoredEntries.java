/*
 * Holds fixed string values, each exposed as a constant. Some strings differ from their constant
 * names: HistoryScreenGraphType is "History Graph Type" and LastActiveEnpointIndx is
 * "LastActiveEndpoint". When searching, look for the text as well as the identifier, since any
 * code that matches on these values sees only the string.
 */
package ixleria.sqlmobilemanager.net.enums;

public class StoredEntries {
	private String StoredMembers;

	public static final String ConnectionType = "Connection Type";
	public static final String ServiceIdentifiers = "Service Identifiers";
	public static final String DirectEndpoints = "Direct Endpoints";
	public static final String Redirectors = "Redirectors";
	public static final String UserName = "User Name";
	public static final String DemoUser = "Demo User";
	public static final String DeviceSide = "DeviceSide";
	public static final String Protocol = "Protocol";
	public static final String TSQLMaxColWidth = "TSQLMaxColWidth";
	public static final String RefreshRate = "RefreshRate";
	public static final String CantConnectWarn = "CantConnectWarn";
	public static final String Cipher = "Cipher";
	public static final String EncryptionLevel = "Encryption Level";
	public static final String HistoryScreenGraphType = "History Graph Type";
	public static final String Notifications = "Notifications";
	public static final String LastActiveEnpointIndx = "LastActiveEndpoint";

}
