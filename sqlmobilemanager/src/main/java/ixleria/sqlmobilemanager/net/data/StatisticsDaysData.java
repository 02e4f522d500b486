/*
 * Carries one count, the days monitored, which stays 0 until set.
 */
package ixleria.sqlmobilemanager.net.data;

public class StatisticsDaysData extends BaseData {

	private int _DaysMonitored;

	public int getDaysMonitored() {
		return _DaysMonitored;
	}

	public void setDaysMonitored(int value) {
		_DaysMonitored = value;
	}
}
