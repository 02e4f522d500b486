package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.container.HorizontalFieldManager;

/**
 * Class for generating a tooltip-like popup
 *
 */
public class TooltipScreen extends Screen {

	private int _xPos = 30;
	private int _yPos = 30;
	private int managerWidth;
	private int managerHeight;
	private Font defaultFont;
	private int _maxNumChars = 30;
	public String strTooltiptext;
	private boolean _HasBorder = true;
	private int _screenHeight;
	private int _screenWidth;

	/**
	 * Construct new tooltip popup
	 */
	public TooltipScreen(int xPos, int yPos, String strTooltip) {

		super(new HorizontalFieldManager(Manager.HORIZONTAL_SCROLL) , 
				Screen.DEFAULT_CLOSE);


		_xPos = xPos;
		_yPos = yPos;
		strTooltiptext = strTooltip;
	}


	/**
	 * Invoked automatically by field manager to layout this field.
	 */
	protected void sublayout(int width, int height)  {

		// The incoming width is ignored; 150 is only the fallback width when the text measures as
		// empty or implausibly wide.
		width = 150;
		managerWidth = getPreferredWidth();
		// Height is fixed at 13 pixels to fit one line of the 10-point font.
		managerHeight = 13;
		
		//fall back to a fixed width when the measured width is empty or too large
		if (managerWidth == 0 | managerWidth > 2000) managerWidth = width;
		
		//prevent fading off screen
		if (_screenWidth > 0 && _xPos + managerWidth > _screenWidth) _xPos = _screenWidth - managerWidth - 1; 
		// Screen size is known only after the first paint, so clamping is skipped on the first
		// layout.
		if (_screenHeight > 0 && _yPos + managerHeight > _screenHeight) _yPos = _screenHeight - managerHeight - 1;
		setExtent(managerWidth, managerHeight);
		
		setPosition(_xPos, _yPos);
		
		
		
	}

	/**
	 * Render manager to screen 
	 * 
	 * @param Graphics
	 *            g Graphics object used for drawing.
	 */
	public void paint(Graphics g) {

		// Screen size is read once, on first paint, and reused by later layouts for clamping.
		if (_screenWidth == 0) {
			_screenHeight = Graphics.getScreenHeight(); 
			_screenWidth = Graphics.getScreenWidth();
		}
		g.clear();
		super.paint(g);


		//now paint tooltip
		if (g.getColor() == 0) {
			g.setColor(0x00000000);
			g.setBackgroundColor(0x00FFFFFF);
			g.setFont(Font.getDefault().derive(Font.PLAIN, 10));
			g.drawText(strTooltiptext, 2, 2);

		}
		// Top and left edges use a lighter gray than the bottom and right edges.
		if (_HasBorder) {
			int w = this.getWidth();
			g.setColor(0x00778899);
			g.drawLine(0, 0, w, 0);
			g.drawLine(0, 0, 0,getHeight()); 
			g.setColor(0x00808080);
			g.drawLine(0, getHeight() - 1, w-1, getHeight() - 1); //horizontal bottom 
			g.drawLine(w-1, 0, w-1,getHeight() - 1); //vertical at far right
		}
	}


	/**
	 * Return optimal width of tooltip based on text
	 */
	public int getPreferredWidth(){

		String strSomeText = "";
		defaultFont = Font.getDefault().derive(Font.PLAIN, 10);
		strSomeText = strTooltiptext.toString();
		// An empty text reports width 0, which sublayout replaces with the fixed fallback width.
		if (strSomeText.length() < 1) return 0;
		

		// Adds 7 pixels to the text advance for the 2-pixel text inset and the border.
		return defaultFont.getAdvance(strSomeText) + 7;

	}
	
	/**
	 * set new text value
	 * @param value
	 */
	public void setText(String value) {
		strTooltiptext = value;
		
	}
	
	/**
	 * Dynamically reposition the tooltip
	 * @param value	the new x position
	 */
	public void setxPos(int value) {
		_xPos = value;
	}
	/**
	 * Dynamically reposition the tooltip
	 * @param value	the new y position
	 */
	public void setyPos(int value) {
		_yPos = value;
	}
}
