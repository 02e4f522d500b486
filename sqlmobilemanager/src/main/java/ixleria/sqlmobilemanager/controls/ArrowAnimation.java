/*
 * Draws an animated arrow into an off-screen bitmap shown through a BitmapField. The arrow image
 * is a vertical strip of frames, and each drawn step copies one frame-sized slice of it, then
 * moves the source offset one frame up or down the strip. The constructor picks the frame size and
 * image suffix from the screen width and sets the start offset from the direction. It then calls
 * advanceAnimation once to load the image and paint the first frame. Callers then call
 * advanceAnimation repeatedly; the animation value decides how many calls pass between frames and
 * which coloured arrow is used.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.enums.Animations;
import ixleria.sqlmobilemanager.enums.ArrowDirection;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.BitmapField;

public class ArrowAnimation extends GenericAnimation
{
	

	
	/**
	 * Frame strip loaded in advanceAnimation; null until its first call, which the constructor
	 * makes.
	 */
	private Bitmap bmpArrow = null;
	private Bitmap bmpBackdrop = null;
	private Bitmap myBitmap = null;
	private Graphics myGraphics = null;
	private BitmapField arrowField = null;
	
	private boolean blnBottomUp = false;
	
	/**
	 * Starts at -1 so the first advanceAnimation call, with any value from 0 to 5, reloads the
	 * arrow image and draws a frame.
	 */
	private int _LastAnimationState = -1;
	private int _intAnimationValue = 0;	
	private int _intArrowDirection= 0;
	private int _lowlimit = 10;
	private int _hilimit = 99;
	
	private int Width = 50;
	private int Height = 28;
	private int intTickCounter = 0;
	
	/**
	 * Source y offset within the strip of the next frame to copy; stepped by GraphicHeight and
	 * kept between 0 and 11 frame heights.
	 */
	private double ydest = 0;
	boolean blnLarge = false;
	
	String strImage = "";
	

	int GraphicWidth = 24;
	int GraphicHeight = 9;
	
	
	int backColor = 0; //black
	
	
	public ArrowAnimation(int intArrowDirection, double Value, int intAnimation)
	{
		//set up the animation class
		super(Animations.Arrow, intAnimation);
		
		// Screens up to 240 pixels wide use 24x9 frames and the "_sm.png" images; wider ones use
		// 32x13 frames and ".png". The drawing bitmap is exactly one frame.
		if(Graphics.getScreenWidth() <= 240)
		{
			GraphicWidth = 24;
			GraphicHeight = 9;
			this.strImage = "_sm.png";
			blnLarge = false;
			Width = GraphicWidth;
			Height = GraphicHeight;
		}
		else
		{
			GraphicWidth = 32;
			GraphicHeight = 13;
			this.strImage = ".png";
			blnLarge = true;
			Width = GraphicWidth;
			Height = GraphicHeight;
		}
		
		

		
		_intArrowDirection = intArrowDirection; 
		
		// Right arrows step down the strip from offset 0; other directions start at offset
		// 11*GraphicHeight and step up.
		if(this._intArrowDirection == ArrowDirection.Right)
		{
			this.blnBottomUp = true;
			ydest = 0; //start at the top, work downwards
		}
		else
		{
			if(blnLarge)
			{
				ydest = 11*GraphicHeight; //start at the bottom, work upwards
			}
			else
			{
				ydest = 11*GraphicHeight; //start at the bottom, work upwards
			}
		}
		
		_intAnimationValue = intAnimation;
		
	
			//get the backdrop image
			bmpBackdrop=Bitmap.getBitmapResource("blackBackground.png");
			//bitmap for the animation
			myBitmap = new Bitmap(Width,Height);
			
			//create the bitmap and paint the background onto it.
	        arrowField = new BitmapField(myBitmap, Field.FOCUSABLE);
				// The Graphics must exist before advanceAnimation, which draws through it; that
				// call paints the first frame before the bitmap is set on the field.
				myGraphics = new Graphics(myBitmap);
				advanceAnimation();
			arrowField.setBitmap(myBitmap);
		
	        this.add(arrowField);
	        
	        
		
	}
	
	public void advanceAnimation()
	{
        boolean blnAdvanceAnimation = false;
        
        
        intTickCounter++;
        // Wraps to 0, which is a multiple of every rate below, so a frame is drawn on the wrap
        // tick.
        if(intTickCounter >= 10000)
        {
        	intTickCounter = 0;
        }
        
        // Values 1 to 5 draw a frame every 10, 9, 8, 4 or 3 ticks; 0 or any other value never
        // advances, except on a value change below.
        switch(_intAnimationValue)
        {
        	case 0:
        	{
        		blnAdvanceAnimation = false;
        		break;
        	}
        	case 1:
        	{
        		if(intTickCounter % 10 == 0)
        		{
        			blnAdvanceAnimation = true;
        		}
        		break;
        	}
        	case 2:
        	{
        		if(intTickCounter % 9 == 0)
        		{
        			blnAdvanceAnimation = true;
        		}
        		break;
        	}
        	case 3:
        	{
        		if(intTickCounter % 8 == 0)
        		{
        			blnAdvanceAnimation = true;
        		}
        		break;
        	}
        	case 4:
        	{
        		if(intTickCounter % 4 == 0)
        		{
        			blnAdvanceAnimation = true;
        		}
        		break;
        	}
        	case 5:
        	{
        		if(intTickCounter % 3 == 0)
        		{
        			blnAdvanceAnimation = true;
        		}
        		break;
        	}
        }
        
        
         
         
         
        // A change of value, including the first call, forces a draw and reloads the image. Values
        // 0-3 load green, 4 orange and 5 red, with r or l chosen by direction plus the size
        // suffix. Other values keep the previous image.
        if(_LastAnimationState != _intAnimationValue)
        {
        	//TODO need to work out how to change the arrow image and deal with the "forever incrementing stage"
        	blnAdvanceAnimation = true;
        	switch(_intAnimationValue)
        	{
	        	case 0:
	        	case 1:
	        	case 2:
	        	case 3:
	        	{
					bmpArrow=Bitmap.getBitmapResource(_intArrowDirection == ArrowDirection.Right? "greenarrowr" + this.strImage : "greenarrowl" + this.strImage);
					break;
	        	}	
	        	case 4:
	        	{
					bmpArrow=Bitmap.getBitmapResource(_intArrowDirection == ArrowDirection.Right? "orangearrowr" + this.strImage : "orangearrowl" + this.strImage);
					break;
	        	}
	        	case 5:
	        	{
					bmpArrow=Bitmap.getBitmapResource(_intArrowDirection == ArrowDirection.Right? "redarrowr" + this.strImage : "redarrowl" + this.strImage);
					break;
	        	}
	        	
        	}
        	_LastAnimationState = _intAnimationValue;
        }
        
        

		//move the source offset by one frame
		
		if(blnAdvanceAnimation)
		{
			// The background colour fills the whole bitmap before each frame, so a colour given to
			// setBackcolor appears only at the next drawn frame.
			myGraphics.setColor(backColor);
			myGraphics.fillRect(0, 0, Width, Height);
			
			//redraw the graphic in the different position
		
			if(! this.blnLarge)
			{
				myGraphics.drawBitmap(0, 0, GraphicWidth, GraphicHeight, bmpArrow, 0, (int) ydest);
				myGraphics.setColor(Color.WHITE);

				// With height 9, offsets 99, 90, ... 9 are drawn; the next step gives 0, which is
				// below 9, so it resets to 99, giving 11 frames.
				if(!blnBottomUp)
				{
					//we need to complete the animation moving downwards
					ydest = ydest - GraphicHeight;

					
					if(ydest < GraphicHeight)
					{
						ydest = 11 * GraphicHeight;
					}
				}
				else
				{
					//we need to complete the animation moving upwards
					ydest = ydest + GraphicHeight;
					
					// With height 9, a right arrow draws 0, 9, ... 90; reaching 99 wraps back to
					// 0, again 11 frames.
					if(ydest >= 11*GraphicHeight)
					{
						ydest = 0;
					}
				}
			}
			else
			{
				//large
				myGraphics.drawBitmap(0, 0, GraphicWidth, GraphicHeight, bmpArrow, 0, (int) ydest);
				// Same stepping as the small branch with height 13: offsets 143 down to 13, or 0
				// up to 130.
				if(!blnBottomUp)
				{
					//we need to complete the animation moving downwards
					ydest = ydest - GraphicHeight;

					if(ydest < GraphicHeight)
					{
						ydest = 11 * GraphicHeight;
					}
				}
				else
				{
					//we need to complete the animation moving upwards
					ydest = ydest + GraphicHeight;

					if(ydest >= 11 *GraphicHeight)
					{
						ydest = 0;
					}
				}
				
			}
		
		}
         
         
	}
	
	public boolean isFocusable()
	{
		return false;
	}

	/**
	 * Preferred size is one frame, matching the drawing bitmap.
	 */
	public int getPreferredHeight() 
	{
		return GraphicHeight;
	}

	public int getPreferredWidth() 
	{
		return GraphicWidth;
	}

	/**
	 * Only stored here; the next frame drawn in advanceAnimation uses it.
	 */
	public void setBackcolor(int newColor)
	{
		backColor = newColor;
	}
	

}
