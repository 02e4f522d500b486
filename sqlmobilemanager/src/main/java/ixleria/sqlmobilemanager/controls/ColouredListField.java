package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.XYRect;
import net.rim.device.api.ui.component.ListField;
import net.rim.device.api.ui.component.ListFieldCallback;

/**
 * The <code>ColouredListField</code> class is an extended ListField that enables 
 * colours to be set for the focussed items
 * 
 */
public class ColouredListField extends ListField {

    //  Colors
    private static final int LIGHT_TEXT = Color.WHITE;
    /**
     * Unfocused rows are drawn dark on white; the focused row is drawn white on the highlight
     * colour.
     */
    private static final int DARK_TEXT = Color.BLACK;
    private static final int BACKGROUND = Color.WHITE;
    private static final int HIGHLIGHT = 255; //TODO change this

    private final int[] cols = { LIGHT_TEXT, HIGHLIGHT, LIGHT_TEXT, LIGHT_TEXT };
    private boolean hasFocus;
    
    public ColouredListField(int numRows, long style) {
        super(numRows,style);
    }
    public ColouredListField(int size) {
        super(size);
    }
    public ColouredListField() {
        super();
    }
    
    /**
     * Height fits every row with no scrolling: 5 rows of 20 pixels give 100.
     */
    public int getPreferredHeight() {
        return this.getSize() * this.getRowHeight();
    }
    
    /**
     * The row losing focus is invalidated so its highlight is erased when focus moves.
     */
    public int moveFocus(int amount, int status, int time){
        int intSelected = this.getSelectedIndex();
        this.invalidate(intSelected);

        return super.moveFocus(amount, status, time);
     }
    
    public void onFocus(int direction){
    	hasFocus = true;
    	super.onFocus(direction);
    }
    
    /**
     * Repaints after losing focus so the highlighted row goes back to normal colours.
     */
    public void onUnfocus(){
    	hasFocus = false;
    	super.onUnfocus();
    	this.invalidate();
    }

    public void paint(Graphics graphics) {
        int y = 0;

        XYRect redrawRect = graphics.getClippingRect();
        if (redrawRect.y < 0)
            throw new IllegalStateException("Clipping rectangle is wrong.");

         // Calculate the height of an item.
        int rowHeight = this.getRowHeight();
        
        // Determine which item needs to be represented as selected.

        int curSelected = -1;

        // A row is drawn highlighted only while the list has focus; otherwise curSelected stays -1
        // and matches no row.
        if (hasFocus) {
            curSelected = this.getSelectedIndex();
        }

        // Calculate which indexes to start and end drawing.

        int startLine = (redrawRect.y)/ rowHeight;
        // Only the rows crossing the clip area are drawn: clip y 25, height 30, row height 20
        // gives rows 1 to 2.
        int endLine = (redrawRect.y + redrawRect.height - 1) / rowHeight;
        // Capped at the last row, so a clip area below the list draws nothing past the data.
        endLine = Math.min(endLine, this.getSize()-1);

        // Calculate where to draw the first item.

        y += (startLine* rowHeight);
        // Calculate the color(s).

        int[] yInds = { y, y, y + rowHeight, y + rowHeight };
        // The four points form the selected row's rectangle, moved down one row height each pass.
        int[] xInds = { 0, this.getPreferredWidth(), this.getPreferredWidth(), 0 };

        ListFieldCallback callBack = this.getCallback();

        // Iterate through each of the items to render.
        for (; startLine <= endLine; startLine++) {

            if (startLine != curSelected) {
                // Set colors for non-selected item.
                graphics.setColor(DARK_TEXT);
                graphics.setBackgroundColor(BACKGROUND);
                graphics.setFont(Font.getDefault().derive(Font.PLAIN, 9));
                // Render the item.
                graphics.drawText((String)callBack.get(this, startLine), 0, yInds[0]);
            }
            else {
                // Select the item and render.
                graphics.setColor(HIGHLIGHT);
 
                // Render a rectangle around the selected item.

                graphics.drawFilledPath(xInds, yInds, null, null);

                // Set colors for selected item.
                graphics.setFont(Font.getDefault().derive(Font.PLAIN, 9));
                graphics.setColor(Color.WHITE);
                //Render the item.
                graphics.drawText((String)callBack.get(this, startLine), 0, yInds[0]);
            }

            // Increment the coordinates and indicies.
            y += rowHeight;
            yInds[0] = y;
            yInds[1] = yInds[0];
            yInds[2] = y + rowHeight;
            yInds[3] = yInds[2];
        }
        // The custom drawing comes first, and the base class paint then runs over it.
        super.paint(graphics);
    }
}
