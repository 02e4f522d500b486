/*
 * Shows a popup with an exclamation icon beside a message and an OK button below it. Pressing OK
 * or the Escape key closes the popup by popping whatever dialog the ApplicationWrapper currently
 * holds and then clearing that reference. Because closing goes through the wrapper, callers must
 * register this screen with the wrapper's setDialog before pushing it. UpdateScreen builds the
 * layout once, from the constructor.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class SqlmmDialog extends PopupScreen 
{
	ApplicationWrapper _app;
	
	BitmapField myBitmapField = new BitmapField();
	Bitmap backdrop = Bitmap.getBitmapResource("waitingbackground.png");
	private int _FontSize;
	Bitmap myBitmap = new Bitmap(165, 95);
	Graphics myGraphics = new Graphics(myBitmap);
	String _Message = "";
	private int _MessageHeight = 180;
	
	ButtonField btnOK = null;

	/**
	 * One listener shared by the dialog's buttons. It matches buttons by label, so only a button
	 * labelled "OK" closes the dialog.
	 */
	FieldChangeListener FieldChanged = new FieldChangeListener() {
		public void fieldChanged(net.rim.device.api.ui.Field field, int i) {

			if (field instanceof ButtonField) {
				ButtonField selectedButton = (ButtonField) field;

				if (selectedButton.getLabel() == "OK") {

					try {

						// The isDisplayed check keeps popScreen from being called on a dialog that
						// is not on the screen stack. Clearing the wrapper's reference afterwards
						// makes a second OK press or Escape do nothing.
						if (_app.getDialog()!=null && _app.getDialog().isDisplayed())
						{
							UiApplication.getUiApplication().popScreen(_app.getDialog());
							_app.setDialog(null);
						}
					} 
					catch (Exception ex) 
					{
						System.out.println(ex.getMessage().toString());
					}
				}
			}
		}
	};
	
	/**
	 * btnOK is created before UpdateScreen runs because UpdateScreen adds it to the layout. Its
	 * big-font setting is replaced there with the wrapper's regular font size.
	 */
	public SqlmmDialog(String Message, ApplicationWrapper app, int intHeight) 
	{
		super(new VerticalFieldManager(), Screen.DEFAULT_CLOSE);
		_app = app;
		this._Message = Message;
		this._MessageHeight = intHeight;
		btnOK = new ButtonField("OK");
		btnOK.setFont(Font.getDefault().derive(Font.PLAIN, _app.getBigFontSize()));
		btnOK.setChangeListener(FieldChanged);
		UpdateScreen();
	}
	public SqlmmDialog(String Message, ApplicationWrapper app) 
	{
		this(Message, app, 180);
	}

	public void UpdateScreen()
	{
		// Stacks its children top to bottom at x = 0, each at its preferred size. The manager is
		// 180 wide and as tall as the children combined, capped at 120. For example, children
		// totalling 150 pixels give a height of 120.
		VerticalFieldManager vfm = new VerticalFieldManager(1407374883553280L) {
			int managerWidth = 180;

			protected void sublayout(int width, int height) {
		        int numberOfFields = getFieldCount();
		        int x = 0;
		        int y = 0;
		        for (int i = 0; i < numberOfFields; i++) 
		        {
		            Field field = getField(i);
		            setPositionChild(field, x, y);
		            layoutChild(field, field.getPreferredWidth(), field.getPreferredHeight());
		            y += field.getPreferredHeight();
		        }
		        setExtent(getPreferredWidth(), getPreferredHeight());
		    }

		    public int getPreferredHeight() {
		        int height = 0;
		        int numberOfFields = getFieldCount();
		        for(int i=0; i < numberOfFields; i++)
		        {
		            height += getField(i).getPreferredHeight();
		        }
		        if (height > 120)
		        {
		        	height = 120;
		        }
		        
		        return height;
		    }

		    public int getPreferredWidth() 
		    {
		    	return managerWidth;

		    }
		};
		
		// Sets its height to that of its tallest child, but never less than 120. For example, an
		// icon 32 high beside a text 40 high still gives 120.
		HorizontalFieldManager IconAndMessageFM = new HorizontalFieldManager(2814749767106560L){
			int managerWidth = 180;
			public int getPreferredHeight() {
				int height = 0;
				int numberOfFields = this.getFieldCount();
				for(int i=0; i < numberOfFields; i++)
				{
					if (getField(i).getPreferredHeight() > height)
					{
						height = getField(i).getPreferredHeight();
		            }
				}
				if (height < 120)
				{
					height = 120;
				}
				return height;
			}

			public int getPreferredWidth()
			{
				return managerWidth;
			}
		};
		
		BitmapField AlertBmp = new BitmapField(Bitmap.getPredefinedBitmap(Bitmap.EXCLAMATION));
		
		// The text is 180 wide minus the icon's width, so the icon and the text together fill the
		// 180-pixel row.
		VertScrollTextBoxField txtMessage = new VertScrollTextBoxField(180 - AlertBmp.getPreferredWidth(), 0, Field.NON_FOCUSABLE);
 
		txtMessage.setText(_Message);
		
		txtMessage.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
				
		btnOK.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		
		
		IconAndMessageFM.add(AlertBmp);
		
		IconAndMessageFM.add(txtMessage);
		HorizontalFieldManager btnFM = new HorizontalFieldManager(12884901888L);
		vfm.add(IconAndMessageFM);
		btnFM.add(btnOK);
		this.add(vfm);
		this.add(btnFM);
	}
	public boolean keyChar(char key, int status, int time) 
	{
		 boolean retval = false;
	        switch (key)
	        {
	            // Escape defers the close to the event thread with invokeLater and returns true.
	            // This consumes the key so the default PopupScreen handling in super.keyChar is
	            // not reached.
	            case Characters.ESCAPE:
	                UiApplication.getUiApplication().invokeLater(new Runnable(){
	                	public void run() {
	                		try 
	                		{
	                			if (_app.getDialog()!=null && _app.getDialog().isDisplayed())
	        					{
	        						UiApplication.getUiApplication().popScreen(_app.getDialog());
	        						_app.setDialog(null);
	        					}
	        				} 
	        				catch (Exception ex) 
	        				{
	        					System.out.println(ex.getMessage().toString());
	        				}
	                	}
	                });
	                
	                retval = true;
	                break;

	            default:
	                retval = super.keyChar(key, status, time);
	                break;
	        }
	        return retval;
	}
	public void setFontSize(int value)
	{
		this._FontSize = value;
	}
}
