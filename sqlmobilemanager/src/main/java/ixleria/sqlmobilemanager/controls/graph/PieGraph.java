package ixleria.sqlmobilemanager.controls.graph;

import ixleria.sqlmobilemanager.controls.enums.GraphType;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.utilities.FormatString;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.RichTextField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Draws the last value of each series as a pie slice, using a stacked offset to look 3-D, with a
 * legend that shows the value and percent on focus.
 */
public class PieGraph extends Graph 
{
	/**
	 * Holds the size in degrees of each slice of the pie.
	 */
	int[] data;

	/**
	 * The high-precision float data used to compute pie percentage tooltip
	 * on focus events.
	 * <p>
	 * Does not update
	 */
	private float[] floatData;
	
	/**
	 * Keeps track of the floatData converted to percentages so that they
	 * don't have to be recomputed on every call to the legend.
	 * <p>
	 * Does not update 
	 */
	private float[] percentData;
	
	/**
	 * Used to compute and store the total of all the input values in
	 * float format for pie percentage tooltip.
	 */
	private float dataTotal;
	
	/**
	 * Stores a copy of the SeriesData input passed in to this class
	 * for purposes of referencing elsewhere.
	 */
	SeriesData[] sdata;
	
	
	/**
	 * Object constructor for PieGraph
	 * 
	 * 
	 */
	public PieGraph(GraphData GD, ApplicationWrapper App)
	{
		app = App;
			
		// Initialize data members based on data in the input parameter
		setGraphData(GD);		
		setGraphType(GraphType.Pie);
		
		sdata = GD.getSeries();
		data = new int[sdata.length];
		floatData = new float[sdata.length];
		percentData = new float[sdata.length];
		
		// Take the last value of each series from the input parameter
		for(int i=0;i<sdata.length;i++)
		{
			float[] pieData = sdata[i].getDataArray();
			// Only the final sample of each series is used. An empty data array would throw here.
			floatData[i] = pieData[pieData.length - 1];
			dataTotal += floatData[i];
		}
		
		// Convert the values to degrees and percentages for display
		for(int i=0;i<data.length;i++)
		{
			// When every value is 0, dataTotal is 0 and the result is NaN. NaN casts to 0, so
			// every slice becomes 0 and hasValidData returns false.
			float floatEntry = (floatData[i]/dataTotal*360);
			// Rounds half down: a fraction of exactly .5 rounds to floor. For example, 90.5
			// becomes 90 and 90.6 becomes 91. The rounded slices may not add up to exactly 360.
			if( (floatEntry - (int)floatEntry) > 0.5  )
				data[i] = (int)Math.ceil(floatEntry);
			else
				data[i] = (int)Math.floor(floatEntry);
			
			// The percentages keep full float precision for the tooltip. They are not taken from
			// the rounded degrees.
			percentData[i] = (floatData[i]/dataTotal)*100;
		}
	}
	
	
	/**
	 * Checks whether any slice of the pie has a size greater than zero.
	 */
	public boolean hasValidData()
	{
		// The pie is drawn only if at least one slice rounds to 1 degree or more.
		boolean hasValidData = false;
		
		for(int i=0;i<data.length;i++)
		{
			if( data[i] > 0 )
			{
				hasValidData = true;
			}
		}
		
		return hasValidData;
	}

	
	/* (non-Javadoc)
	 * @see ixleria.sqlmobilemanager.controls.graph.Graph#getGraph()
	 */
	public HorizontalFieldManager getGraph()
	{
    		// make the chart manager
    	    return new HorizontalFieldManager()
    	    {	        
    	        public void paint(Graphics g)
    	        {            
                      // var to keep track of the beginning angle to start
                      // the next arc from
                      int startAngle = 0;
                      
                      // background
                      g.setBackgroundColor(0xd3d3d3);
                      g.setDrawingStyle(2, true);
                      g.setDrawingStyle(1, true);
                      g.clear();

                      if(hasValidData())
                      {
                    	  // Draw a pie chart at 20 different y offsets
                    	  for( int j = 20; j > 0; j-- )
                    	  {
                              // The angle is reset on every layer so that each layer's slices line
                              // up with the top pie.
                              startAngle = 0;
                              // Loop through all SeriesData items in data
                              // and draw them on the pie chart
                              for(int i=0;i<sdata.length;i++)
                              {
                            	// Only draw an arc if its size in degrees is > 0
                            	if( data[i] <= 0 )
                            		continue;
                            		
                            	g.setColor(darkColors[i]);
                          	  	// The darker layers are drawn from y+20 down to y+11, bottom
                          	  	// first. The top pie at y=10 is drawn last, so it covers all of
                          	  	// them except the lower rim.
                          	  	g.fillArc(10,j+10,                // x,y
                          			  getPreferredWidth()-20,     // x width
                          			  getPreferredHeight()-40,     // y height
                          			  startAngle,                 // startAngle
                          			  (int)data[i]);              // arcAngle 
      
                          	  	// Each slice starts where the previous one ended. Skipped zero
                          	  	// slices do not advance the angle.
                          	  	startAngle += data[i];
                              }
                    	  }

                          // draw the actual pie itself, 1 pixel above the
                    	  // 3-D shading
                          startAngle = 0;
                          // Loop through all SeriesData items in data
                          // and draw them on the pie chart
                          for(int i=0;i<sdata.length;i++)
                          {
                        	// Only draw an arc if its size in degrees is > 0
                        	if( data[i] <= 0 )
                        		continue;
                        	
                            g.setColor(LegendColors[i]);

                          g.fillArc(10,10,      	  		    // x,y
                        		  getPreferredWidth()-20,     // x width
                        		  getPreferredHeight()-40,    // y height
                        		  startAngle,      			    // startAngle
                        		  (int)data[i]);      	  		// arcAngle

                          startAngle += data[i];
                            
                        }
                      }
                      
    	        super.paint(g);	
    	        
    	        }//end of paint
    	        
    	        public void sublayout(int width,int height)
    	        {
    	            super.sublayout(getPreferredWidth(),getPreferredHeight());
    	            this.setExtent(getPreferredWidth(),getPreferredHeight());
    	        }
    	        public int getPreferredHeight()
    	        {
    	            return Graph.GraphHeight;
    	        }
    	        public int getPreferredWidth()
    	        {
    	            // The pie takes 60% of the screen width and the legend takes the other 40%.
    	            return (int)(Graphics.getScreenWidth()*0.6);
    	        }
    	    };// end of pie chart manager
	}
	
	/* (non-Javadoc)
	 * @see ixleria.sqlmobilemanager.controls.graph.Graph#getLegend()
	 */
	public VerticalFieldManager getLegend()
	{
        int intLabelCount = getLabels().length;
    	legendRows = new HorizontalFieldManager[intLabelCount];
    	legendColorRows = new HorizontalFieldManager[intLabelCount];
    	legendLabelRows = new HorizontalFieldManager[intLabelCount];

        int occupiedSpace = 0;

    	// Make the legend container
        legendManager = new VerticalFieldManager(Manager.VERTICAL_SCROLL)
        {
            public void paint(Graphics g)
            {
                // background
                g.setBackgroundColor(0xd3d3d3);

                super.paint(g);
            }

            public void sublayout(int width,int height)
            {
                super.sublayout(getPreferredWidth(),getPreferredHeight());
                this.setExtent(getPreferredWidth(),getPreferredHeight());
            }

            public int getPreferredHeight()
            {
            	// The height assumes every row matches row 0. With no labels, legendRows[0] would
            	// be out of bounds here.
            	return (getLabels().length) * legendRows[0].getPreferredHeight();
            }

            public int getPreferredWidth()
            {
                return (int)(Graphics.getScreenWidth()*0.4);
            }
        };
        

        // Make containers for all the legend entries
        for(int i = 0;i < getLabels().length;i++)
        {
            // Put a single row in the legend
            legendRows[i] = new HorizontalFieldManager(2251799813685248L)
                            {
                                public void paint(Graphics g)
                                {
                                    // background color
                                    g.setBackgroundColor(0xd3d3d3);
                                    super.paint(g);
                                }
                            };


            // Add the color square to the row
            legendColorRows[i] = new HorizontalFieldManager(2251799813685248L)
                                 {
                                     public void paint(Graphics g)
                                     {
                                         // background color
                                         g.setBackgroundColor(0xd3d3d3);
                                         super.paint(g);
                                     }
                                 };

            // Copied into a final local so the anonymous classes below can read it. The legend
            // index i also picks the pie colour and value, so labels must be in the same order as
            // the series.
            final int legendColor = LegendColors[i];
            
	   	     // provide this tooltip to the pie to display %
	   		 String tempTT = Float.toString(floatData[i]);
	   		 tempTT += " (" + FormatString.floatToString(percentData[i], 2) + "%)";
	   		 final String strTooltip = tempTT;

			BitmapField colorSquare = new BitmapField(null, Field.FOCUSABLE)
            {

                   public void onFocus(int Direction) {
                       super.onFocus(Direction);

        			   if( strTooltip != null && strTooltip.length() > 0 ) {
        			        // Walks up two managers from the square to reach the legend row, and
        			        // takes that row's index in the legend.
        			        final int legendIdx = getManager().getManager().getIndex();

        					final int _CurrentX = legendManager.getLeft() + 2;
        					// The tooltip's y position is the legend's top plus the padding plus
        					// the row index times the row height.
        					final int _CurrentY = legendManager.getManager().getTop() + legendTopPadding+ 
        												legendIdx * ( this.getManager().getPreferredHeight() );

        					// The tooltip is shown later, under the event lock, rather than inside
        					// the focus callback.
        					UiApplication.getUiApplication().invokeLater(new Runnable() {
        			            public void run() {
        			                synchronized (Application.getEventLock()) {
	    			                		app.getTooltip().Show(strTooltip, _CurrentX + 5, _CurrentY + 5);
        			                }
        			            }
        			        });
        			    }
        			}

		   		public void onUnfocus() {
		   			super.onUnfocus();
		   			
		   			// Only cancels when a tooltip object exists. A null tooltip is skipped here,
		   			// although the show path above does not check for it.
		   			if( app.getTooltip() != null ) {
		   				app.getTooltip().CancelTooltip();
		   			}
		   		}
		   		protected void drawFocus(Graphics g, boolean on) {
		   			  
		   		   	   if(on) {
		   		   		   // make the background color of the cell highlighted
		   		   		   g.setBackgroundColor(Color.BLUE);
		   		   		   g.clear();

		   		   		   // draw the highlighted box around all of the fields
		   		   		   int cw = this.getContentWidth();
		   		   		   int ch = this.getContentHeight();
		   		   		   
		   		   		   this.drawHighlightRegion(	g,			// g
		   		   				   					1, 			// type
		   		   				   					on,			// on
		   		   				   					0,			// x
		   		   				   					0,			// y
		   		   				   					cw,			// w
		   		   				   					ch);		// h
		   		   		   
		   		   		   
		   		   	   }
		   		   	   else {
		   		   		   // restore the gray background color of the cell
		   		   		   g.setBackgroundColor(0xd3d3d3);
		   		   		   g.clear();
		   		   	   }
		   		       
		   		   	   this.invalidate();
		   		   	   
		   		   	   super.paint(g);
		   		     } // /drawFocus
                   
                /**
                 * Paints onto the Bitmap the color that's supposed to be there
                 */
                protected void paint(Graphics g) 
                {
                   // set the color and clear the bitmap
                   g.setColor(legendColor);
                   g.clear();

                   // fill a rect 8 x 8
                   g.fillRect(this.getLeft() + 1,	// x
                           this.getTop() + 1,	// y
                           8,	// width
                           8);	// height

                   // draw it onto the screen
                   super.paint(g);

                }
            };
            colorSquare.setSpace(5, 5);
            legendColorRows[i].add(colorSquare);

            // Add the label field to the row
            legendLabelRows[i] = new HorizontalFieldManager(Manager.HORIZONTAL_SCROLL)
                                 {
                                     public void paint(Graphics g)
                                     {
                                         // background color
                                         g.setBackgroundColor(0xd3d3d3);
                                         super.paint(g);
                                     }
                                 };

            // create and add the label field to the sub-row
            RichTextField ILR_Elements = new RichTextField(" " + getLabels()[i] + " ", Field.FOCUSABLE)
            {
                public void paint(Graphics g)
                {
                	// The gray background is cleared only when the current colour is 0. Otherwise
                	// the inherited background stays.
                	if( g.getColor() == 0 )
                	{
	                   // background color
	                   g.setBackgroundColor(0xd3d3d3);
	                   g.clear();
                	}
                	
                   super.paint(g);
                }
            };

            legendLabelRows[i].add(ILR_Elements);

            legendManager.setFont(Font.getDefault().derive(Font.PLAIN,9));

            // put color square and label in same row
            legendRows[i].add(legendColorRows[i]);
            legendRows[i].add(legendLabelRows[i]);

            // put row in the legend
            legendManager.add(legendRows[i]);
            
            // The running total of the row heights is used below to centre the legend vertically.
            occupiedSpace += legendRows[i].getPreferredHeight();
          }
      	
      	// Set offset for the legend so that its rows are positioned
      	// nearer the vertical middle of the available space
      	if( LegendHeight-(occupiedSpace) > 0 ) {
      		// 45% of the free space goes above the rows, which puts them a little above the
      		// middle. If the rows fill or overflow LegendHeight, legendTopPadding keeps its
      		// previous value.
      		legendTopPadding = (int)((LegendHeight-(occupiedSpace)) * 0.45);
      	}
      	
        legendManager.setPadding(legendTopPadding,0,0,0);
        
    return legendManager;
		
	}//end of getLegend
}
