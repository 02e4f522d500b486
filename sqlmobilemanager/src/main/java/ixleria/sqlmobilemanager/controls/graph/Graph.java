package ixleria.sqlmobilemanager.controls.graph;

import ixleria.sqlmobilemanager.controls.enums.GraphType;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Base for graphs; the size constants are fractions of the screen, read once when the class loads.
 */
public abstract class Graph 
{
	public abstract HorizontalFieldManager getGraph();
	public abstract VerticalFieldManager getLegend();
	public abstract boolean hasValidData();
	public GraphData getGraphData()
	{
		return this._graphData;
	}
	public void setGraphData(GraphData graphData)
	{
		this._graphData = graphData;
	}//end setgraphData Property
	/**
	 * Throws if no graph data has been set.
	 */
	public int getDataLength()
	{
		return this._graphData.getLength();
	}//end length property
	public void setGraphType(int value)
	{
		this._graphType = value;
	}//end setGraphType Sub
	public int getGraphType()
	{
		return this._graphType;
	}//end getGraphType
	
	public void setLabels(String[] Labels)
	{
		this._graphData.setLabels(Labels);
	}//end setLabels property
	
	public String[] getLabels()
	{
		return this._graphData.getLabels();
	}//end getLabels sub
	
	
	
	protected ApplicationWrapper app;
	protected VerticalFieldManager legendManager;
	protected HorizontalFieldManager legendRows[]; //contains entire row: note color of graph in sample and label
	protected HorizontalFieldManager legendColorRows[];//contains color of graph in sample
	protected HorizontalFieldManager legendLabelRows[];//contains label for each row
	protected VerticalFieldManager scrollableLegend;
	protected GraphData _graphData; //holds the data to be graphed
	protected static int legendTopPadding = 0;
	/**
	 * One color per series index; more than seven series would run past the end of this array.
	 */
	protected final static int[] LegendColors = {0xFF0000,0xFFA500,0xFFD700,0x008000,0x40E0D0,0x0000FF,0xFF00FF};
	protected final static int[] darkColors = {0x8B0000,0xFF8C00,0xDAA520,0x006400,0x00CED1,0x00008B,0x8B008B};
	/**
	 * On a 480x360 screen this gives 306 by 336 for the whole graph and 225 by 264 for the plot.
	 */
	public final static int GraphHeight=(int)((float)Graphics.getScreenHeight()*.85);
	public final static int GraphWidth=(int)((float)Graphics.getScreenWidth()*.70);
	public final static int GraphPicHeight=(int)((float)Graphics.getScreenHeight()*.625);
	public final static int GraphPicWidth=(int)((float)Graphics.getScreenWidth()*.55);
	public final static int LegendHeight=Graph.GraphHeight;
	/**
	 * The legend takes whatever width the graph leaves.
	 */
	public final static int LegendWidth=Graphics.getScreenWidth()-GraphWidth;
	
	private String[] _labels;
	private int _graphType = GraphType.Bar;
}//end class
