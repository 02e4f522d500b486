/*
 * Screen that shows the device's identifiers in a two-column table of labels and values. The
 * constructor reads every value once from a Security object, registers the screen with the
 * application wrapper, and builds one row per entry; onClose removes the registration.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class frmDeviceInfo  extends BaseScreen 
{
	private ApplicationWrapper _app=null;
	private VerticalFieldManager DeviceInfo = null;
    private HorizontalFieldManager[] Rows =null;
	private String IMEI =  "";
    private String IMSI = "";
	private String serial = "";
	private String phone ="";
	private String network="";
	private Security _Security=null;
	
	public frmDeviceInfo(ApplicationWrapper app)
	{
		_app= app;
		this.setWebAddress(_app.getWebHelpPath(Screens.frmDeviceInfo));
		_app.setDeviceInfoScreen(this);
		this.setTitle("Device Information");
		
		_Security =new Security();
		
		IMEI =_Security.getIMEI();
		
	 	// A failure reading the IMSI is swallowed and leaves that value as the empty string, so
	 	// its row still appears.
	 	try
			 {
				IMSI=_Security.getImsi();
			 }
		 catch (Exception e)
			{
				}
		serial =String.valueOf(_Security.getSerial());
		phone =_Security.getPhoneNumber();
		network=_Security.getServiceProvider();
		
		
		
		int rowHeight=18;
		//Split the screen width between the label and value columns
		int Screenwidth =Graphics.getScreenWidth();
		// On a 480-pixel screen the columns are 144 and 336 pixels wide; the casts drop any
		// fraction.
		int fixedCol1Width =(int)(Screenwidth*0.3);
		int fixedCol2Width =(int)(Screenwidth*0.7);
		
		
		final String[] Entries ={"IMEI/ESN #","IMSI #","Serial #","Telephone #","Network"};
		final String[] Values={IMEI,IMSI,serial,phone,network};
		
		DeviceInfo = new VerticalFieldManager();
		Rows = new HorizontalFieldManager[Entries.length];
		int i;
		// Entries and Values are parallel arrays of the same length, so row i pairs label i with
		// value i, each cell at the fixed row height.
		for (i=0;i<Rows.length;i++)
		{
			Rows[i]=new HorizontalFieldManager();
			Rows[i].add(new HorzScrollFieldwithCmenu(fixedCol1Width,rowHeight,Entries[i],13882323 ,36028797018963968L));
			Rows[i].add(new HorzScrollFieldwithCmenu(fixedCol2Width,rowHeight,Values[i],16777215,27021597764222976L));
			DeviceInfo.add(Rows[i]);
			
		}
		add(DeviceInfo);
				
	}
	
   /**
    * Clearing the wrapper's reference tells it the screen is gone; returning true lets the close
    * go ahead.
    */
   public boolean onClose()
    {
    	_app.setDeviceInfoScreen(null);
    	return true;
    }

}
