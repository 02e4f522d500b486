package ixleria.sqlmobilemanager.controls.graph;

import ixleria.sqlmobilemanager.controls.enums.GraphType;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Draws each series as side by side bars per x slot, with y labels on the left and every second x
 * label rotated.
 */
public class BarGraph extends SequentialGraph
{
	public BarGraph(GraphData GD, ApplicationWrapper App)
	{
		app = App;
		this.setGraphData(GD);
		this.setGraphType(GraphType.Bar);
	
		seriesData = this.getGraphData().getSeries();
		yAxisLabels = new String[4];
		yAxisLabelValues = new String[4];
		// More than four series halves the slots shown so each bar stays wide enough to see.
		if (seriesData.length>4)
		{
			setXPerGraph(8);
		}//end if
		else
		{
			setXPerGraph(16);
		}//end else
		
		// Shows the newest slots: with 40 entries and 16 slots the view starts at 24.
		if(getDataLength()<getXPerGraph())
		{
			setGraphStartOffset(0);
		}//end if
		else
		{
			setGraphStartOffset(getDataLength()-getXPerGraph());
		}//end else 
	}//end contructor
	
	
	protected void retrieveData()
	{
		super.retrieveData();
	}//end retrieveData Function
	
	public HorizontalFieldManager getGraph()
	{
		
		retrieveData();
		graphManager = new HorizontalFieldManager()
		{
			public void paint(Graphics g)
			{
				g.setBackgroundColor(0xD3D3D3);
				g.setDrawingStyle(2,true);
				g.clear();
				if (hasValidData())
				{
					for(int j=0; j<getXPerGraph(); j++)
					{
						for(int i=0; i<seriesData.length; i++)
						{
							// Each slot is split evenly among the series; with 200 pixels, 16
							// slots and 2 series, each bar is (200-16)/32 = 5 pixels.
							int width= (GraphPicWidth-getXPerGraph())/(xPerGraph*seriesData.length);
							// Heights are scaled against maxY*10; the added 1 keeps a zero value
							// visible as a one-pixel bar.
							int height=(int)(GraphPicHeight/(maxY*10)*graphEntries[i][j])+1;
							int x=(j*(GraphPicWidth/xPerGraph)+width*i);
							int y=GraphPicHeight-height;
					
							g.setColor(LegendColors[i]);
							g.fillRect(x,y,width,height);
				
							//tick mark at the start of each group of bars
							g.setColor(0);
							if(i==0)
							{
								g.drawLine(x-1,Graph.GraphPicHeight-5,x-1,Graph.GraphPicHeight-1);
							}//end if
						}//end loop
					}//end loop

					//----Draw high levels----
					if(showHighLevel)
					{
						for(int i=0; i<seriesData.length; i++)
						{
							// High values scale against maxY*10 as the bars do; the line sits 2
							// pixels lower.
							int hlevel=Graph.GraphPicHeight-(int)(GraphPicHeight/(maxY*10)*seriesData[i].getHighValue())+2;
							g.setColor(LegendColors[i]);
							// Dashes 6 pixels long every 10 pixels form a dotted line.
							for(int j=0; j<GraphPicWidth-5; j++)
							{
								if(j%10==0)
								{
									g.drawLine(j,hlevel,j+6,hlevel);
								}
							}
						}//end loop
					}//end if
				}//end if
				g.setColor(0);
				g.drawLine(0,0,0,GraphPicHeight-1);
				g.drawLine(0,GraphPicHeight-1,GraphPicWidth,GraphPicHeight-1);
				super.paint(g);
			}//end paint sub

			public void sublayout(int width, int height)
			//width and height are the available layout area
			{
				// Layout ignores the space offered and always takes the fixed graph size.
				super.sublayout(getPreferredWidth(), getPreferredHeight());
				setExtent(getPreferredWidth(), getPreferredHeight());
			}//end sublayout

			public int getPreferredHeight()
			{
				return Graph.GraphPicHeight;
			}//end getPreferredHeight
			
			public int getPreferredWidth()
			{
				return Graph.GraphPicWidth;
			}//end getPreferredWidth
		};//end anonymous class

		// The gap between the whole graph width and the plot width holds the y axis labels.
		final int leftPadding=(GraphWidth-GraphPicWidth);
		graphWithLabel=new HorizontalFieldManager()
		{
			public void paint(Graphics g)
			{
				g.setBackgroundColor(0xD3D3D3);
				g.setDrawingStyle(2,true);
				g.clear();
				g.setFont(Font.getDefault().derive(Font.PLAIN,10));

				if (hasValidData())
				{
					//paint y axis labels
					if (Double.parseDouble(yAxisLabelValues[0])>0)
					{
						g.drawText(String.valueOf(yAxisLabels[0]),2,0);
					}//end if
					g.drawLine(leftPadding-3,0,leftPadding,0);
					if((Double.parseDouble(yAxisLabelValues[0]))>.4)
					{
						g.drawText(String.valueOf(yAxisLabels[1]),2,(int)(GraphPicHeight*.25f));
					}//end if
					g.drawLine(leftPadding-3,(int)(GraphPicHeight*.25f),leftPadding,(int)(GraphPicHeight*.25f));
					if((Double.parseDouble(yAxisLabelValues[0]))>.4)
					{
						g.drawText(String.valueOf(yAxisLabels[2]),2,(int)(GraphPicHeight*.5f));
					}//end if
					g.drawLine(leftPadding-3,(int)(GraphPicHeight*.5f),leftPadding,(int)(GraphPicHeight*.5f));
					if((Double.parseDouble(yAxisLabelValues[0]))>.4)
					{
						g.drawText(String.valueOf(yAxisLabels[3]),2,(int)(GraphPicHeight*.75f));
					}//end if
					g.drawLine(leftPadding-3,(int)(GraphPicHeight*.75f),leftPadding,(int)(GraphPicHeight*.75f));
					
					//draw x axis labels
					int xPixel=leftPadding;
					// This matrix rotates the x label font so the labels are drawn slanted.
					int[] transMtx = {1000, 70000, 0, 0, 0, 0};
				
					for(int i=0; i<getXPerGraph(); i++)
					{
						// Only odd slots get a label, so neighbouring labels do not overlap.
						if (i%2==1)
						{
							g.setFont(Font.getDefault().derive(Font.PLAIN,10,0, 2, 0, transMtx));
							// Slots past the end of timeLabels get no label.
							if (i<timeLabels.length)
							{
								if (timeLabels[i] != null)
								{
									g.drawText(timeLabels[i], xPixel, GraphPicHeight);				
								}//end if
								else
								{
									g.drawText("", xPixel, GraphPicHeight);
								}//end else
							}//end if
						}//end if
						xPixel+=GraphPicWidth/xPerGraph;
					}//end loop
				}//end if
				
				super.paint(g);
			}//end paint sub

			public void sublayout(int width, int height)
			//width and height are the available layout area
			{
				super.sublayout(getPreferredWidth(), getPreferredHeight());
				setExtent(getPreferredWidth(), getPreferredHeight());
			}//end sublayout

			public int getPreferredHeight()
			{
				return Graph.GraphHeight;
			}//end getPreferredHeight
			
			public int getPreferredWidth()
			{
				return Graph.GraphWidth;
			}//end getPreferredWidth
		};//end anonymous class
		
		// Shifts the plot right by the label gap so it lines up with the ticks drawn at
		// leftPadding.
		graphManager.setPadding(0,0,0,leftPadding); //leave space for axis labels
		graphWithLabel.add(graphManager);
		return graphWithLabel;
	}//end getGraph Function
	
	public VerticalFieldManager getLegend()
	{
		return super.getLegend();
	}//end getLegend Function
	
	public boolean hasValidData()
	{
		return super.hasValidData();
	}//hasValidData Property
	
}//end class
