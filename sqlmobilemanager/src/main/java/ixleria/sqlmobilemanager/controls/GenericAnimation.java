/*
 * Abstract vertical manager for animations; subclasses supply advanceAnimation, and the
 * constructor ignores its arguments.
 */
package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.container.VerticalFieldManager;

public abstract class GenericAnimation extends VerticalFieldManager {

	public abstract void advanceAnimation();
	
	public GenericAnimation(int ThisAnimation, int State) {
		super();
		
	}

}
