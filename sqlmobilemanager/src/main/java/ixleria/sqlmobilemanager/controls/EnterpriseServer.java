/*
 * Builds one focusable tile for a server: a status icon picked from the server's indicator code
 * sits in a row beside a spacer label, with the server name underneath. The constructor either
 * wraps a given ServerOverview or creates one that holds only the name. The icon, its description
 * and the name label are all fixed at construction. When the tile gains focus, it works out a
 * screen position from its own left and top edges and the icon width. It then queues a task that
 * shows the description in the application's shared tooltip, but only while the active screen is
 * frmEnterprise.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.frmEnterprise;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.ServerOverview;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class EnterpriseServer extends VerticalFieldManager {

	LabelField lblServerName = null;
	LabelField lblStatusDescription = null;
	/**
	 * Row that holds the status icon followed by the spacer label; it is added to the tile above
	 * the name label.
	 */
	HorizontalFieldManager IconAndDesc = null;

    EnterpriseBitmapField ServerImage = null;
    ApplicationWrapper _app;
    /**
     * Status text for the indicator, or empty for unknown codes; onFocus shows a tooltip only when
     * this is non-empty.
     */
    String _Description;
    /**
     * Tooltip anchor set in onFocus and read later by the queued Runnable, so it is kept in fields
     * instead of locals.
     */
    int _CurrentX;
    int _CurrentY;
    
    ServerOverview _Server = null;
    
    /**
     * Resource name built as a status prefix plus "Big.png", e.g. indicator 3 gives
     * "3SQLServerPausedBig.png".
     */
    private String ImageName;
    
    /**
     * Read only by the constructor when it decides where to cut the name label.
     */
    private int _ServerNameLength = 14;
    public void setServerNameLength(int value)
	{
    	_ServerNameLength = value;
	}
    public int getServerNameLength()
    {
    	return _ServerNameLength;
    }
    
    public EnterpriseServer(ApplicationWrapper app, String strServerName)
    {
    	this(app, null, strServerName);
    }
    
    public EnterpriseServer(ApplicationWrapper app, ServerOverview Server)
    {
    	this(app, Server, null);
    }
    
    /**
     * When Server is null, a new ServerOverview is created that carries only Servername, so the
     * switch below falls to the default case unless the new overview reports a known indicator.
     */
    public EnterpriseServer(ApplicationWrapper app, ServerOverview Server, String Servername)
    {
    	// FOCUSABLE lets the tile receive focus, which is what triggers the tooltip in onFocus.
    	super(Field.FOCUSABLE);	
    	
    	_Server = Server;
    	    	
    	_app = app;
        
        if(_Server == null)
        {
        	_Server = new ServerOverview();
        	_Server.setServerName(Servername);
        }
        
        IconAndDesc = new HorizontalFieldManager();
        String ImageDesc = "";
        
        ImageName = "Big.png";
        
        // pick the status image and tooltip text for the server's indicator
        switch(_Server.getIndicator())
        {	
	        case 1:				
					ImageName = "1ServerNotAvailable"+ImageName;
					ImageDesc = "Server unavailable";
					break;
					
			case 2:					
					ImageName = "2SQLNotStarted"+ImageName;
					ImageDesc = "SQL not started";					
					break;
				
			case 3:					
					ImageName = "3SQLServerPaused"+ImageName;
					ImageDesc = "SQL Server paused";
					break;
				
			case 4:					
					ImageName = "4SQLAgentNotStarted"+ImageName;
					ImageDesc = "SQL Agent not started";
					break;
											
			case 5:					
					ImageName = "5SQLDTCNotStarted"+ImageName;
					ImageDesc = "DTC not started";
					break;
			
			case 6:					
					ImageName = "6ReportingServiceNotStarted"+ImageName;
					ImageDesc = "Reporting not started";					
					break;
				
			case 7:					
					ImageName = "7OLAPAnalysisNotStarted"+ImageName;
					ImageDesc = "OLAP not started";						
					break;
			    		
			
			case 8:					
					ImageName = "8SearchNotStarted"+ImageName;
					ImageDesc = "Search not started";					
					break;
			case 9:					
					ImageName = "9DatalogSpaceLow"+ImageName;
					ImageDesc = "Data log space low";
					break;
				
			case 10:					
					ImageName = "10BlockedProcesses"+ImageName;
					ImageDesc = "Blocked process";						
					break;
				
			case 11:					
					ImageName = "11BombedJobs"+ImageName;
					ImageDesc = "Bombed job";						
					break;
					
			case 12:	
					ImageName = "12OtherPerformanceCounters"+ImageName;
					ImageDesc = "Counter exceeded limit";					
					break;											
				
			case 13:					
					ImageName = "13SQLServerNoProblem"+ImageName;
					ImageDesc = "SQL Server has no problems";
					break;
			
			case 14:
    				ImageName = "14NTServerNoProblem"+ImageName;
    				ImageDesc = "NT Server has no problems";
    				break;
			
			// Unknown codes reuse indicator 14's image but keep an empty description, so focusing
			// the tile shows no tooltip.
			default:
					ImageName = "14NTServerNoProblem"+ImageName;
					
					ImageDesc = "";
					break;	
        }
        
        
        // The bitmap is loaded from the application's resources by the composed name; the icon
        // field also receives the server name and status text.
        ServerImage= new EnterpriseBitmapField(_app, Bitmap.getBitmapResource(ImageName), Field.FOCUSABLE, _Server.getServerName(), ImageDesc);        
        _Description = ImageDesc;
         
        
        
        // truncate long server names with an ellipsis
		// With the default limit of 14, a 20-character name shows its first 14 characters followed
		// by "... "; names of exactly 14 characters are kept whole.
		if(_Server.getServerName().toString().length() > _ServerNameLength)
		{
			lblServerName = new LabelField(_Server.getServerName().toString().substring(0,_ServerNameLength) + "... ");
		
		}
		else
		{
			lblServerName = new LabelField(_Server.getServerName().toString() + " ");
		}
		// Two-space label that only pads the row beside the icon.
		lblStatusDescription = new LabelField("  ");
        lblServerName.setFont(Font.getDefault().derive(Font.PLAIN, _app.getBigFontSize()));
        lblStatusDescription.setFont(Font.getDefault().derive(Font.PLAIN, _app.getBigFontSize()));
           
        IconAndDesc.add(ServerImage);
        // Spacing is set on the icon after it is added to the row; setSpace below can change it
        // later.
        ServerImage.setSpace(2, 2);
        IconAndDesc.add(lblStatusDescription);
        add(IconAndDesc);
        add(lblServerName);                            
	}
	
	
	
	public void setSpace(int hspace, int vspace){
        ServerImage.setSpace(hspace, vspace);
    }
    
    /**
     * Clears the whole tile to a fixed background before the children paint, so the icon and
     * labels draw over it.
     */
    protected void paint(Graphics g)
    {
        g.setBackgroundColor(13882323);
        	        
        g.clear();
        super.paint(g);
    }
    
    
    public ServerOverview getServerOverview(){
    	return _Server;
    }
       
    
    /**
     * The anchor sits just right of the icon: with left 10 and icon width 40, X is 50 and the
     * tooltip appears at 55; with top 100, Y is 102 and the tooltip appears at 107.
     */
    protected void onFocus(int direction) 
    {
        super.onFocus(direction);        
                
        _CurrentX = 0;
        _CurrentX += this.getLeft();
        _CurrentX += this.ServerImage.getWidth();
        
    	_CurrentY = 2;
    	_CurrentY += this.getTop();
    	
    		// The tooltip is shown after focus handling returns, using whatever values _CurrentX
    		// and _CurrentY hold when the task runs.
    		UiApplication.getUiApplication().invokeLater(new Runnable() {
	  	    	public void run()
	  	        {
	  	    		try {
	  					synchronized(Application.getEventLock())
	  					{	
		  					    SqlmmTooltip sqltt = _app.getTooltip();
		  					    
		  					    // show the status tooltip only while the enterprise screen is active
		  					    if(_Description != null  && UiApplication.getUiApplication().getActiveScreen() instanceof frmEnterprise && _Description.length() > 0)
		  					    {
		  						    sqltt.Show(_Description, _CurrentX + 5, _CurrentY+5);
		  					    }
	  				}
	  				}catch (Exception e) {		
	  					// Any failure while showing the tooltip is printed to the console and not
	  					// passed on.
	  					System.out.println(e.getMessage().toString());
	  				}
	  	    		
	  	    	}
	        });		        
        }
    
    
}
