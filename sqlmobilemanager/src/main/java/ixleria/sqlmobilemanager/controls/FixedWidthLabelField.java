/*
 * Label whose width stays fixed at the advance of as many "0" characters as its initial text had.
 * It measures in the default font and overrides the width that layout is given. When the graphics
 * color is 0, paint first clears to a fixed background.
 */
package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.LabelField;

class FixedWidthLabelField extends LabelField {
    private Font defaultFont;
    private String text;
    private int _maxNumChars; // width in characters, taken from the initial text
    	
    FixedWidthLabelField(String text, long style) {
        super(text, style);
        // Text set later does not change this count, so the width stays the same.
        _maxNumChars = text.length();
    }
    
    public void paint(Graphics g){
    	if( g.getColor() == 0){
    		g.setBackgroundColor(13882323);
    		g.clear();
    	}
    	super.paint(g);
    }
    
    public int getPreferredWidth() {
        defaultFont = Font.getDefault();
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i<_maxNumChars; i++) {
            buffer.insert(0, "0");
        }
        text = buffer.toString();

        return defaultFont.getAdvance(text);
    }
    
    protected void layout(int width, int height){
        width = getPreferredWidth();
        height = super.getPreferredHeight();
        super.layout(width, height);
        super.setExtent(width, height);
    }
       

}
