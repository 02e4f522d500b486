/*
 * Holds the reply for one SQL process's detail: a grid of rows plus four flags, each flag a plain
 * field with a getter and setter pair. The flags start false. The grid is created on first read,
 * so callers can fill it without calling the setter first.
 */
package ixleria.sqlmobilemanager.net.data;

public class SqlProcessDetailData extends BaseData {

	private GridData _GridData;
	private boolean _IsNonSqlServer;
	private boolean _IsOpenTransaction;
	private boolean _IsExclusiveTableLock;
	private boolean _IsWaitReason;

	public GridData getGridData() {
		if (_GridData == null)
			_GridData = new GridData();

		return _GridData;
	}

	public void setGridData(GridData value) {
		_GridData = value;
	}

	public boolean getIsNonSqlServer() {
		return _IsNonSqlServer;
	}

	public void setIsNonSqlServer(boolean value) {
		_IsNonSqlServer = value;
	}

	public boolean getIsOpenTransaction() {
		return _IsOpenTransaction;
	}

	public void setIsOpenTransaction(boolean value) {
		_IsOpenTransaction = value;
	}

	/**
	 * The accessor pair is named ExclusiveLock but reads and writes _IsExclusiveTableLock.
	 */
	public boolean getIsExclusiveLock() {
		return _IsExclusiveTableLock;
	}

	public void setIsExclusiveLock(boolean value) {
		_IsExclusiveTableLock = value;
	}

	public boolean getIsWaitReason() {
		return _IsWaitReason;
	}

	public void setIsWaitReason(boolean value) {
		_IsWaitReason = value;
	}
}
