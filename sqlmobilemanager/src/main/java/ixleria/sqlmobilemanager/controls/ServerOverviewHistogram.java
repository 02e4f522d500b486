package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

/**
 * Draws a custom histogram.
 * @see Field 
 */
public class ServerOverviewHistogram extends Field 
{
   //local variables
   int[] intGraphValues = null;   //this will hold series of values
   /**
    * Every x-coordinate is shifted by this offset; the width below includes it.
    */
   int intXOffset = 2;
   
   private int managerWidth = 11 + intXOffset;
   private int managerHeight = 14;


   public ServerOverviewHistogram(int[] value) 
   {
       intGraphValues = value;            
   }

   
   /**
    * The size is fixed at 13x14 whatever space the parent offers.
    */
   protected void layout(int width, int height)
   {
       this.setExtent(getPreferredWidth(), getPreferredHeight());
   }
   

   public int getPreferredWidth() {
       return managerWidth;
   }
   
   public int getPreferredHeight() {

       return managerHeight;
   }
   
   public boolean isFocusable() 
   {
       return false;
   }
    protected void paint( Graphics g )
    {
            
		g.setBackgroundColor(Color.BLACK);
		
		//draw the histogram
		//rows are counted from top to bottom so 0 would represent top.
		for(int intValuePtr=0 + intXOffset; intValuePtr < (intGraphValues.length + intXOffset); intValuePtr++)
		{
			// Values count up from the baseline at row 11. A value of 3 puts the top point at row
			// 8. Values above 11 or below 0 fall outside the drawn area.
			int intPnt = 11 - intGraphValues[intValuePtr - intXOffset];
                
                  for (int intYPnt = intPnt; intYPnt <= 11 ; intYPnt++)
                  {
                      // The top point of each column is white and the cells below it are silver. A
                      // value of 0 gives a single white point on the baseline.
                      if (intYPnt == intPnt | intPnt == 11)
                      {
                       g.setColor(Color.WHITE);
                       // Column x is the index plus the offset plus 1, one pixel right of the axis
                       // at x=2.
                       g.drawPoint(intValuePtr + 1, intPnt);
                      }
                      else
                      {
                       g.setColor(Color.SILVER);   
                       g.drawPoint(intValuePtr + 1, intYPnt);
                      }
                 
                  }
		}
		
		//draw the lower bound line from left to right
		for(int intWidthPtr=0 + intXOffset; intWidthPtr < 10 + intXOffset; intWidthPtr++)
		{
			g.setColor(Color.CYAN);
			g.drawPoint(intWidthPtr,12);
		}
		
		//draw the left bound line from top to bottom
		for(int intHeightPtr=0; intHeightPtr <= 12; intHeightPtr++)
		{
			g.setColor(Color.CYAN);
			g.drawPoint(0 + intXOffset , intHeightPtr);
		}
    } 
}
