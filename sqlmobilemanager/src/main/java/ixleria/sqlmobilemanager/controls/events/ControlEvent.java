/*
 * Event object that holds its source, an integer event code and a string payload. Both values are
 * set in the constructor and have getters but no setters.
 */
package ixleria.sqlmobilemanager.controls.events;

import ixleria.sqlmobilemanager.net.events.EventObject;

public class ControlEvent extends EventObject
{
	int _ControlEvent;
	String _Data = "";
	
	public ControlEvent(Object source, int controlEvent, String Data)
	{
		super(source);
		this._Data = Data;
		this._ControlEvent = controlEvent;
	}//end constructor
	
	public int getControlEvent()
	{
		return this._ControlEvent;
	}//getControlEvent property
	
	public String getData()
	{
		return this._Data;
	}//end getData Function

}//end class
