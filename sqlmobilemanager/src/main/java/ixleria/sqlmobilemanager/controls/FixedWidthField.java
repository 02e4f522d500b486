/*
 * Edit field whose width is set by its character limit rather than by the space its manager
 * offers. The width is the default font's advance for that many "0" characters. When the graphics
 * color is 0, paint first clears to a fixed background.
 */
package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.EditField;

public class FixedWidthField extends EditField {
    private int _maxNumChars = 0;
    private Font defaultFont;
    private String text;
    
    public FixedWidthField(String label, String initialValue, int maxNumChars, long style) {
        super(label, initialValue, maxNumChars, style);
        _maxNumChars = maxNumChars;
    }
    
    public void paint(Graphics g) {
    	if( g.getColor() == 0){
    		g.setBackgroundColor(13882323);
    		g.clear();
    	}
    	super.paint(g);
    }
    
    /**
     * With a limit of 5 this measures "00000" in the default font, not in the field's own font.
     */
    public int getPreferredWidth() {
        defaultFont = Font.getDefault();
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i<_maxNumChars; i++) {
            buffer.insert(0, "0");
        }
        text = buffer.toString();
        return defaultFont.getAdvance(text);
    }
    
    protected void layout(int width, int height)
    {
        // The width and height passed in are replaced, so the field keeps its measured size
        // whatever the manager offers.
        width = getPreferredWidth();
        height = super.getPreferredHeight();
        super.layout(width, height);
        super.setExtent(width, height);
    }   

}
