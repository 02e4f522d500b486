/*
 * Holds the detail reply for one process as separate fields, each with a getter and setter pair
 * and no logic linking them. Every field starts with a usable default: processor times are empty
 * strings, state is ProcessState.Idle, priority is ProcessPriorityClass.Low, the start time is the
 * moment of construction, the server counts as online and the process as not existing.
 */
package ixleria.sqlmobilemanager.net.data;

import ixleria.sqlmobilemanager.net.enums.ProcessPriorityClass;
import ixleria.sqlmobilemanager.net.enums.ProcessState;

import java.util.Calendar;

public class TaskManagerDetailData extends BaseData {

	/**
	 * State and priority are plain ints meant to hold ProcessState and ProcessPriorityClass
	 * constants; nothing here checks that a value passed to a setter is one of them.
	 */
	private int _State = ProcessState.Idle;
	private int _CpuPercentage;
	private String _TotalProcessorTime = "";
	private String _UserProcessorTime = "";
	private String _PrivilegedProcessorTime = "";
	private int _CommittedBytes;
	private int _PeakCommittedBytes;
	private int _PrivateBytes;
	private long _Io;
	private long _IoReads;
	private long _IoWrites;
	private int _Priority = ProcessPriorityClass.Low;
	/**
	 * Calendar.getInstance() records the current time in the default time zone when this object is
	 * built, not when the start time is later set.
	 */
	private Calendar _StartTime = Calendar.getInstance();
	private boolean _ServerOnline = true;
	private boolean _Exists;

	public int getState() {
		return _State;
	}

	public void setState(int value) {
		_State = value;
	}

	public int getCpuPercentage() {
		return _CpuPercentage;
	}

	public void setCpuPercentage(int value) {
		_CpuPercentage = value;
	}

	public String getTotalProcessorTime() {
		return _TotalProcessorTime;
	}

	public void setTotalProcessorTime(String value) {
		_TotalProcessorTime = value;
	}

	public String getUserProcessorTime() {
		return _UserProcessorTime;
	}

	public void setUserProcessorTime(String value) {
		_UserProcessorTime = value;
	}

	public String getPrivilegedProcessorTime() {
		return _PrivilegedProcessorTime;
	}

	public void setPrivilegedProcessorTime(String value) {
		_PrivilegedProcessorTime = value;
	}

	public int getCommittedBytes() {
		return _CommittedBytes;
	}

	public void setCommittedBytes(int value) {
		_CommittedBytes = value;
	}

	public int getPeakCommittedBytes() {
		return _PeakCommittedBytes;
	}

	public void setPeakCommittedBytes(int value) {
		_PeakCommittedBytes = value;
	}

	public int getPrivateBytes() {
		return _PrivateBytes;
	}

	public void setPrivateBytes(int value) {
		_PrivateBytes = value;
	}

	public long getIo() {
		return _Io;
	}

	public void setIo(long value) {
		_Io = value;
	}

	public long getIoReads() {
		return _IoReads;
	}

	public void setIoReads(long value) {
		_IoReads = value;
	}

	public long getIoWrites() {
		return _IoWrites;
	}

	public void setIoWrites(long value) {
		_IoWrites = value;
	}

	public int getPriority() {
		return _Priority;
	}

	public void setPriority(int value) {
		_Priority = value;
	}

	public Calendar getStartTime() {
		return _StartTime;
	}

	/**
	 * Stores the given Calendar reference itself, and getStartTime hands out that same object, so
	 * a caller that changes the returned Calendar changes this object's value.
	 */
	public void setStartTime(Calendar value) {
		_StartTime = value;
	}

	public boolean getIsServerOnline() {
		return _ServerOnline;
	}

	public void setIsServerOnline(boolean value) {
		_ServerOnline = value;
	}

	public boolean getExists() {
		return _Exists;
	}

	public void setExists(boolean value) {
		_Exists = value;
	}

}
