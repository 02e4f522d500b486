package ixleria.sqlmobilemanager;

import net.rim.device.api.ui.MenuItem;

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
	 
	     
	   owner.xform[0]= Integer.parseInt(owner.txtxform0.getText()); 
	   owner.xform[1]= Integer.parseInt(owner.txtxform1.getText()); 
	   owner.xform[2]= Integer.parseInt(owner.txtxform2.getText()); 
	   owner.xform[3]= Integer.parseInt(owner.txtxform3.getText()); 
	   owner.xform[4]= Integer.parseInt(owner.txtxform4.getText()); 
	   owner.xform[5]= Integer.parseInt(owner.txtxform5.getText()); 
	   

	   System.out.println(owner.xform[2]);

	   owner.invalidate();
	     
			   
    }

    public String toString()
    {
        return "Encrypt";
    }
}
