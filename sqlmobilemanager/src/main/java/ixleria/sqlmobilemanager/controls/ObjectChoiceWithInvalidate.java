/*
 * A choice field that clears to light gray before painting whenever the incoming color is black;
 * PaintThis simply requests a repaint through invalidate.
 */
package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.ObjectChoiceField;

public class ObjectChoiceWithInvalidate extends ObjectChoiceField {

	public ObjectChoiceWithInvalidate(String label, String[] choices, int intDefault, long style) {
		super(label,choices,intDefault,style);
	}

	public void paint(Graphics g) {
			if (g.getColor() == Color.BLACK) {
				g.setBackgroundColor(0x00d3d3d3);
				g.clear();
			}
			super.paint(g);
	}
	
	public void PaintThis()
	{
	    this.invalidate();
	}

}
