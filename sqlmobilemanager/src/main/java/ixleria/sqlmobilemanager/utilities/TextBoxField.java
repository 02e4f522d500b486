/*
 * A bordered box of set size around one editable text field, read and written through getText and
 * setText. The field sits in an inner vertical manager, and sublayout fixes the outer size,
 * falling back to the space offered when a given dimension is 0.
 */
package ixleria.sqlmobilemanager.utilities;

import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class TextBoxField extends VerticalFieldManager {
    private int managerWidth;
    private int managerHeight;
    private EditField editField;
    
    public TextBoxField(int width, int height) {
        super(562949953421312L);
        managerWidth = width;
        managerHeight = height;
        
        // Place a vertical manager inside the Field Manager to contain
        // an EditField instance.
        VerticalFieldManager vfm = new VerticalFieldManager(281474976710656L);
        editField = new EditField() {
            public void paint(Graphics g) {
                // Each repaint of the text also invalidates the inner manager holding it, so that
                // manager is redrawn as well.
                getManager().invalidate();
                super.paint(g);
            }
        };
   
        vfm.add(editField);
        add(vfm);
    }
    
    public void paint(Graphics g) {
        super.paint(g);
        // The border is drawn after the children, so it lies over the edge of the content.
        g.drawRect(0, 0, getWidth(), getHeight());
    }
    
    public void sublayout(int width, int height) {
        // A size of 0 takes the space the parent offers; it is stored, so later layouts keep that
        // first value.
        if(managerWidth == 0) {
            managerWidth = width;
        }
        if(managerHeight == 0) {
            managerHeight = height;
        }
        // Children are laid out within the fixed size, and the box then claims exactly that size
        // whatever they need.
        super.sublayout(managerWidth, managerHeight);
        setExtent(managerWidth, managerHeight);
    }
    
    public String getText() {
        return editField.getText();
    }
    
    public void setText(String text) {
        editField.setText(text);
    }
}
