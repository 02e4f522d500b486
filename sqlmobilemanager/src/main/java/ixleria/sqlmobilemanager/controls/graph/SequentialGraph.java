package ixleria.sqlmobilemanager.controls.graph;

import ixleria.sqlmobilemanager.net.data.Sample;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Base for the time series graphs. They show a window of xPerGraph samples that starts at the
 * graph start offset; slots before the first sample (a negative offset) or after the last one
 * show 0.
 */
public abstract class SequentialGraph extends Graph
{
	/**
	 * One entry per series. retrieveData makes a row of graphEntries for each entry, and getLegend
	 * reads seriesData[i] for every label while the high level is shown.
	 */
	protected SeriesData[] seriesData;
	/**
	 * Labels of the y axis ticks at 100, 75, 50 and 25% of the top value.
	 */
	protected String[] yAxisLabels;
	/**
	 * The values of those ticks as numbers in text; [0] is the top value.
	 */
	protected String[] yAxisLabelValues;
	/**
	 * The time of each slot shown, null where the slot has no sample.
	 */
	protected String[] timeLabels;
	/**
	 * The number of slots in the window. retrieveData sizes graphEntries and timeLabels by it, and
	 * a negative value throws when those arrays are created.
	 */
	protected int xPerGraph;
	/**
	 * A tenth of the top value: the graphs scale an entry against maxY*10.
	 */
	protected float maxY;
	/**
	 * The values shown, [series][slot].
	 */
	protected float[][] graphEntries;
	protected boolean showHighLevel = false;
	protected HorizontalFieldManager graphManager;
	protected HorizontalFieldManager graphWithLabel;
	/**
	 * May be negative or past the last sample. Slots outside the samples keep the 0 from array
	 * creation, and their time label stays null.
	 */
	private int graphStartOffset = 0;
	
	public int getXPerGraph()
	{
		return this.xPerGraph;
	}//end getXPerGraph property
	
	public void setXPerGraph(int value)
	{
		this.xPerGraph = value;
	}//end setXPerGraph property
	
	public int getGraphStartOffset()
	{
		return this.graphStartOffset;
	}//end getGraphStartOffset property
	
	public void setGraphStartOffset(int value)
	{
		this.graphStartOffset = value;
	}//end setGraphStartOffset property
	
	public boolean getShowHighLevel()
	{
		return this.showHighLevel;
	}//end getShowHighLevel property
	
	public void setShowHighLevel(boolean value)
	{
		this.showHighLevel = value;
	}//end setShowHighLevel property
	
	/**
	 * Fills graphEntries and timeLabels for the window, then the top of the y axis (maxY) and the
	 * four tick labels.
	 */
	protected void retrieveData()
	{
		graphEntries = new float[seriesData.length][xPerGraph];
		timeLabels = new String[xPerGraph];
		// Starting at 0 means negative values never raise the maximum. A window with no samples,
		// or only values of 0 or less, gives top 0, maxY 0 and four "0" labels.
		float maxValue = 0;
		
		for (int i = 0; i<seriesData.length; i++)
		{
			Sample[] samples = seriesData[i].getSamples();
			for (int j = 0; j<xPerGraph; j++)
			{
				int k = graphStartOffset + j;
				if (k >= 0 && k < samples.length)
				{
					graphEntries[i][j] = samples[k].getValue();
					// The series are sampled together; a slot takes its time from the first
					// series that has a sample there.
					if (timeLabels[j] == null)
					{
						timeLabels[j] = samples[k].getTime();
					}//end if
					if (graphEntries[i][j] > maxValue)
					{
						maxValue = graphEntries[i][j];
					}//end if
				}//end if
			}//end loop
		}//end loop
		
		// The top of the y axis is the largest value shown rounded up to 1, 2, 4 or 10 times a
		// power of ten, so the ticks get round labels. For example 37 gives 40 (ticks 10, 20, 30).
		float top = 0;
		if (maxValue > 0)
		{
			// Grows unit to the largest power of ten not above maxValue. For example 37 stops at
			// 10, because 100 > 37.
			float unit = 1;
			while (unit*10 <= maxValue)
			{
				unit *= 10;
			}//end loop
			// Only runs for values below 1. For example 0.3 divides 1 down to about 0.1, and the
			// top becomes about 0.4.
			while (unit > maxValue)
			{
				unit /= 10;
			}//end loop
			// 37 with unit 10 passes 10 and 20 and stops at 4*10, so top is 40. 50 gives 10*10 =
			// 100.
			if (maxValue <= unit)
				top = unit;
			else if (maxValue <= 2*unit)
				top = 2*unit;
			else if (maxValue <= 4*unit)
				top = 4*unit;
			else
				top = 10*unit;
		}//end if
		// Top 40 gives maxY 4.
		maxY = top/10;
		
		// yAxisLabelValues and yAxisLabels are not created here, so both must already hold at
		// least 4 entries. Top 40 gives 40, 30, 20 and 10 in [0] to [3].
		for (int i = 0; i<4; i++)
		{
			float tick = top*(4 - i)/4;
			yAxisLabelValues[i] = String.valueOf(tick);
			// A whole tick such as 30.0 shows as "30". A fractional one such as 0.25 keeps its
			// decimals.
			yAxisLabels[i] = (tick == (long)tick) ? String.valueOf((long)tick) : String.valueOf(tick);
		}//end loop
	}//end retrieveData Function
	
	/**
	 * One row per series: a square in the series colour and its label. While the high level is
	 * shown, the label also gives the high value and its date.
	 */
	public VerticalFieldManager getLegend()
	{
		int intLabelCount = getLabels().length;
		// A new set of rows is built on every call, and the previous legendManager is replaced,
		// not reused.
		legendRows = new HorizontalFieldManager[intLabelCount];
		int occupiedSpace = 0;
		
		legendManager = new VerticalFieldManager()
		{
			public void paint(Graphics g)
			{
				g.setBackgroundColor(0xd3d3d3);
				g.clear();
				super.paint(g);
			}
			
			public void sublayout(int width, int height)
			{
				// The size offered by the parent is ignored, so the legend is always laid out at
				// LegendWidth and the height below.
				super.sublayout(getPreferredWidth(), getPreferredHeight());
				setExtent(getPreferredWidth(), getPreferredHeight());
			}
			
			public int getPreferredHeight()
			{
				// The height is the first row's height times the label count, so it matches the
				// rows only while they all have that same height. With no labels there is no row
				// 0.
				return (getLabels().length) * legendRows[0].getPreferredHeight();
			}
			
			public int getPreferredWidth()
			{
				return LegendWidth;
			}
		};
		legendManager.setFont(Font.getDefault().derive(Font.PLAIN, 9));
		
		for (int i = 0; i<intLabelCount; i++)
		{
			// LegendColors needs at least as many entries as getLabels.
			final int legendColor = LegendColors[i];
			
			// No bitmap is given, and paint is overridden to draw only an 8 by 8 square at (1, 1).
			BitmapField colorSquare = new BitmapField(null, 0)
			{
				protected void paint(Graphics g)
				{
					g.setColor(legendColor);
					g.fillRect(1, 1, 8, 8);
				}
			};
			colorSquare.setSpace(5, 5);
			
			String strLabel = " " + getLabels()[i] + " ";
			if (showHighLevel)
			{
				strLabel += "(high " + seriesData[i].getHighValue() + " " + seriesData[i].getHighDate() + ") ";
			}//end if
			
			legendRows[i] = new HorizontalFieldManager();
			legendRows[i].add(colorSquare);
			legendRows[i].add(new LabelField(strLabel));
			legendManager.add(legendRows[i]);
			
			// Sums the preferred heights of the rows, for the free space worked out below.
			occupiedSpace += legendRows[i].getPreferredHeight();
		}//end loop
		
		// As in PieGraph, 45% of the free height goes above the rows.
		if (LegendHeight - occupiedSpace > 0)
		{
			legendTopPadding = (int)((LegendHeight - occupiedSpace)*0.45);
		}//end if
		// When the rows fill LegendHeight or more, legendTopPadding keeps whatever value it
		// already held.
		legendManager.setPadding(legendTopPadding, 0, 0, 0);
		
		return legendManager;
	}//end getLegend Function
	
	public boolean hasValidData()
	{
		return getGraphData().getHasValidData();
	}//end hasValidData property
}//end class
