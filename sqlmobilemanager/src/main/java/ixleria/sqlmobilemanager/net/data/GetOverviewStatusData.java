package ixleria.sqlmobilemanager.net.data;

/**
 * Class that wraps the response data for a Get Overview Status request to the
 * web service.
 */
public class GetOverviewStatusData extends BaseData {

	private ServerOverview[] _Servers = null;

	/**
	 * Default class constructor to create an instance of GetOverviewStatusData.
	 */
	public GetOverviewStatusData() {

	}

	/**
	 * Method to return the servers collection
	 * 
	 * @return Array of ServerOverview objects, or null if none were set
	 */
	public ServerOverview[] getServers() {
		// Null until a server is set or added.
		return _Servers;
	}

	/**
	 * Method to set the server collection data
	 * 
	 * @param value
	 *            Array of ServerOverview objects.
	 */
	public void setServerOverview(final ServerOverview[] value) {
		_Servers = value;
	}

	/**
	 * Copies the whole array on every call.
	 */
	public void addServer(final ServerOverview value) {
		int i = 0;
		ServerOverview[] tmpServers = null;
		if (_Servers != null) {
			tmpServers = new ServerOverview[_Servers.length + 1];
			for (i = 0; i < _Servers.length; i++) {
				tmpServers[i] = _Servers[i];
			}
		} else {
			tmpServers = new ServerOverview[1];
		}
		// After the loop, i equals the old length, so with 3 servers the new one lands at index 3.
		// With no prior array, i stays 0.
		tmpServers[i] = value;
		_Servers = tmpServers;
	}

	public int getServerCount() {
		if (_Servers == null) {
			return 0;
		}
		return _Servers.length;
	}

}
