package ixleria.sqlmobilemanager.events;

/**
 * This class is an extension of EventObject, and provides a means of passing additional information
 */

public class ProgressEvent extends EventObject
{
    /**
     * Defaults to true when the one-argument constructor is used.
     */
    boolean _addAlert = true;
	public ProgressEvent(Object source)
	{
		super(source);
	}
	
	/**
	 * add sets the alert flag directly; false makes getAddAlert return false.
	 */
	public ProgressEvent(Object source, boolean add)
	{
		super(source);
        _addAlert = add;
	}
	
    public void setAddAlert(boolean value){_addAlert = value;}
    public boolean getAddAlert(){return _addAlert;}
}
