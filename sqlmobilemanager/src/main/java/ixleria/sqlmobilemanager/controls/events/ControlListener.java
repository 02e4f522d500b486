package ixleria.sqlmobilemanager.controls.events;

/**
 * Implemented by anything that reacts to control events.
 */
public interface ControlListener
{
	/**
	 * Called with the event whose code and data describe what happened.
	 */
	public void ControlEvent(ControlEvent e);
}//end ControlListener interface
