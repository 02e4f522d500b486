package ixleria.sqlmobilemanager.controls.enums;

/**
 *
 * Enum-like class that represents the type of event raised.
 *
 */
public class ControlEvents 
{
	private int _ControlEvents;
	private String _Data = "";
	public static final int DirectEndpointSelected = 0;
	public static final int IndirectIdentifierSelected = 1;
	
	public void setControlEvent(int controlEvent)
	{
		// Codes 0 and 1 (DirectEndpointSelected, IndirectIdentifierSelected) pass this range check.
		if ((controlEvent >= 0) 
				&  (controlEvent <= 1))
		{
			_ControlEvents = controlEvent;
		}//end if
	}//end setControlEvent Function

	public void setData(String value)
	{
		this._Data = value;
	}//end setData
	
	public String getData()
	{
		return this._Data;
	}//end getData
	
	private ControlEvents()
	{
	}
	private ControlEvents(int cntrlEvent,String Data)
	{
		this._Data = Data;
		this._ControlEvents = cntrlEvent;
	}//end constructor 	
		
}//end class
