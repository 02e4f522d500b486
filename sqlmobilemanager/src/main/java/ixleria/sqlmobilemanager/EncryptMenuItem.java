/*
 * Menu item that reads six integers from the help viewer's xform fields, stores them as the
 * viewer's font transform and asks for a repaint, so paint draws the sample text with the new
 * values.
 */
package ixleria.sqlmobilemanager;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.Dialog;

class EncryptMenuItem extends MenuItem
{
    private final frmHelpViewer owner;

    EncryptMenuItem( frmHelpViewer owner, final String text, final int ordinal, final int priority )
    {
        super(text, ordinal, priority);

        this.owner = owner;
    }

   
   public void run()
   {
	 
	     
	   int[] xform = new int[6];
	   // Parsing into a fresh array means a bad entry in any field leaves owner.xform untouched;
	   // for example "abc" in the fourth field returns before the assignment.
	   try
	   {
	   xform[0]= Integer.parseInt(owner.txtxform0.getText()); 
	   xform[1]= Integer.parseInt(owner.txtxform1.getText()); 
	   xform[2]= Integer.parseInt(owner.txtxform2.getText()); 
	   xform[3]= Integer.parseInt(owner.txtxform3.getText()); 
	   xform[4]= Integer.parseInt(owner.txtxform4.getText()); 
	   xform[5]= Integer.parseInt(owner.txtxform5.getText()); 
	   }
	   catch (NumberFormatException e)
	   {
		   Dialog.alert("Please enter a number in each xform field.");
		   return;
	   }
	   owner.xform = xform;
	   

	   System.out.println(owner.xform[2]);

	   // Triggers paint, which rebuilds the font from xform.
	   owner.invalidate();
	     
			   
    }

    public String toString()
    {
        return "Encrypt";
    }
}
