package ixleria.sqlmobilemanager.controls.graph;

import ixleria.sqlmobilemanager.controls.enums.GraphType;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.XYPoint;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class LineGraph extends SequentialGraph
{




    /**
     * Stores the XY Points data for plotting. 
     * <p>
     * The way to access this is to go lines[series][point].x
     */
    XYPoint[][] lines = null;
    
    /**
     * Sets up LineGraph to work with a given GraphData object
     * 
     * 
     * 
     * @param GD An instance of GraphData
     */
    public LineGraph(GraphData GD, ApplicationWrapper App)
    {
        app = App;
        
        // Initialize data members based on data in the input parameter
        setGraphData(GD);        
        setGraphType(GraphType.Line);
        // Cached here because the retrieveData loop and both paint loops use its length as the
        // series count.
        seriesData = getGraphData().getSeries();
        
        yAxisLabels = new String[4];
        yAxisLabelValues = new String[4];
        // A fixed 16 points are shown. The x spacing divides by xPerGraph - 1, so this must stay
        // above 1.
        xPerGraph = 16;
        
        // If graph does not have enough data to fill the time units
        // being shown on the graph, then start with first entry.
        // Otherwise, start xPerGraph values from the end of the
        // interval.
        if(getGraphData().getLength() < getXPerGraph())
            setGraphStartOffset(0);
        else
            setGraphStartOffset(getGraphData().getLength() - getXPerGraph());
        // One row per series and exactly xPerGraph (16) points per row. retrieveData fills every
        // slot, and paint reads lines[i][j+1] up to index 15, so the two sizes must stay in step.
        lines = new XYPoint[seriesData.length][xPerGraph];
    }

    /**
     * An override of the superclass function {@link SequentialGraph#retrieveData() retrieveData}.
     * In this case, the data needs to be stored as points in pairs (x,y), so we create a
     * list of pairs instead of just grabbing the data. 
     */
    protected void retrieveData()
    {
        // This must run first, because the loop below reads the graphEntries and maxY that the
        // superclass fills.
        super.retrieveData();

        // Convert display data on coordinate plane for graphing
        for (int i = 0; i < seriesData.length; i++)
            for (int j = 0; j < getXPerGraph(); j++)
            {
                // GraphPicWidth/(xPerGraph - 1) is integer division, so the spacing is truncated
                // before the 0.98 factor. For example, with width 150: 150/15 = 10, so point j
                // sits at 9.8*j + 2, which puts j=15 at 149.
                int x = (int)(float)(0.98 * (GraphPicWidth/(xPerGraph - 1))*j) + 2;
                // The y value is flipped so that larger values sit higher, and it is scaled
                // against maxY*10. For example, with GraphPicHeight 100, maxY 5 and an entry of
                // 25: 25/50 = 0.5, times 0.96 gives 48, so y = 100 - 48 - 2 = 50.
                int y = (int)((float)GraphPicHeight - (float)(0.96 * ((graphEntries[i][j]/(maxY*10.0F))*GraphPicHeight))) - 2;
                // Scale the general entry for y value
                
                if (y < 2)
                    y = 2;
                
                // The points are rebuilt on every call, so any change to graphEntries or maxY
                // shows up the next time getGraph runs.
                lines[i][j] = new XYPoint(x,y);
            }
    }

    /*
     * (non-Javadoc)
     * @see ixleria.sqlmobilemanager.controls.graph.SequentialGraph#getGraph()
     */
    public HorizontalFieldManager getGraph()
    {
        
        // Retrieve values from GraphData object
        retrieveData();

        graphManager = new HorizontalFieldManager()
        {
            public void paint(Graphics g)
            {
                // background
                g.setBackgroundColor(0xd3d3d3);
                g.setDrawingStyle(1, true);
                g.clear();

                if(hasValidData()) {
                    // Each segment joins point j to point j+1, so the inner loop stops one short
                    // of xPerGraph. Shared points are dotted twice.
                    for(int i = 0; i < seriesData.length; i++)
                        for(int j = 0; j < (getXPerGraph() - 1); j++)
                        {
                            // draw data
                            g.setColor(Graph.LegendColors[i]);


                            int x1 = lines[i][j].x;
                            int y1 = lines[i][j].y;
                            int x2 = lines[i][j+1].x; 
                            int y2 = lines[i][j+1].y;
                            g.drawLine(x1,y1,x2,y2);  

                            g.setColor(Color.BLACK);
                            // mark both ends of the segment with a small dot
                            g.fillArc(x1-2, y1-2, 4 ,4, 0, 360);
                            g.fillArc(x2-2, y2-2, 4 ,4, 0, 360);

                        }

                    /*
                     *  draw high value levels
                     */
                    if (showHighLevel == true)
                        for(int i = 0; i < seriesData.length; i++) {
                            // The high level scales against maxY*10 as the points do, without
                            // their 0.96 factor. The + 2 shifts the line down by two pixels.
                            int hlevel = GraphPicHeight-((int)(GraphPicHeight/(maxY*10)*(seriesData[i].getHighValue())))+2;
    
    
                            // draw a dashed line at the high value level
                            g.setColor(Graph.LegendColors[i]);
                            // A 7-pixel dash every 10 pixels gives a dashed line with 3-pixel
                            // gaps.
                            for (int j = 0; j < GraphPicWidth-5; j++) {
                                if ((j%10)==0) {
                                    g.drawLine(j, hlevel, j+7, hlevel);
                                }
                            }
                        }
                }

                // left side line between Y axis labels and graph
                g.setColor(Color.BLACK);
                g.drawLine(0,		// x1
                        0,			// y1
                        0,			// x2
                        GraphPicHeight - 1);	// y2

                // bottom line at the X axis
                g.drawLine(0,		// x1
                        GraphPicHeight - 1,	// y1
                        GraphPicWidth,			// x2
                        GraphPicHeight - 1);	// y2

                // The superclass paint runs last, so its content is drawn over the background, the
                // lines and the axes.
                super.paint(g);
            }

            public void sublayout(int width,int height)
            {
                // Layout always takes the preferred plot size, whatever size the parent offers.
                super.sublayout(getPreferredWidth(),getPreferredHeight());
                this.setExtent(getPreferredWidth(),getPreferredHeight());
            }

            public int getPreferredHeight()
            {
                return GraphPicHeight;
            }

            public int getPreferredWidth()
            {
                return GraphPicWidth;
            }

        };


        // The label strip takes the width left over once the plot is placed, and the plot is
        // shifted right by this same amount further down.
        final int leftPadding = GraphWidth - GraphPicWidth;
        graphWithLabel = new HorizontalFieldManager()
        {
            public void paint(Graphics g)
            {
                // background
                g.setBackgroundColor(0xd3d3d3);
                g.setDrawingStyle(2, true);
                g.clear();

                // draw y axis labels
                g.setFont(Font.getDefault().derive(Font.PLAIN, 10));

                if( hasValidData() ) {
                    // Each check parses yAxisLabelValues[0], which is the top value. A non-numeric
                    // entry would throw here during paint.
                    if (Double.parseDouble(yAxisLabelValues[0]) > 0.000d)
                        g.drawText(String.valueOf(yAxisLabels[0]), // text
                                2,				// x
                                0);				// y

                    // draw tick marks
                    g.drawLine(leftPadding - 3,				// x1
                            0,				// y1
                            leftPadding,				// x2
                            0);				// y2

                    // increase by 25%

                    if (Double.parseDouble(yAxisLabelValues[0]) > 0.400d)
                        g.drawText(String.valueOf(yAxisLabels[1]), // text
                                2,				// x
                                GraphPicHeight*1/4);				// y

                    // draw tick marks
                    g.drawLine(leftPadding - 3,				// x1
                            GraphPicHeight*1/4,				// y1
                            leftPadding,				// x2
                            GraphPicHeight*1/4);				// y2

                    // increase by 50%

                    if (Double.parseDouble(yAxisLabelValues[0]) > 0.400d)
                        g.drawText(String.valueOf(yAxisLabels[2]), // text
                                2,				// x
                                GraphPicHeight*2/4);				// y

                    // draw tick marks
                    g.drawLine(leftPadding - 3,				// x1
                            GraphPicHeight*2/4,				// y1
                            leftPadding,				// x2
                            GraphPicHeight*2/4);				// y2

                    // increase by 75%

                    if (Double.parseDouble(yAxisLabelValues[0]) > 0.400d)
                        g.drawText(String.valueOf(yAxisLabels[3]), // text
                                2,				// x
                                GraphPicHeight*3/4);				// y

                    // draw tick marks
                    g.drawLine(leftPadding - 3,				// x1
                            GraphPicHeight*3/4,				// y1
                            leftPadding,				// x2
                            GraphPicHeight*3/4);				// y2

                    // Transform matrix passed to Font.derive for the time labels, which are drawn
                    // under every other point as the comment below says.
                    int[] transMtx = {1000, 70*1000, 0, 0, 0, 0};

                    for(int i = 0; i < getXPerGraph(); i++)
                    {
                        // draw rotated time labels under every other point
                        
                        int xPixel = (int)(float)(0.98 * (GraphPicWidth/(xPerGraph - 1))*i) + leftPadding - 2;
                        
                        // Only odd indices get a label, so neighbouring rotated labels do not
                        // overlap.
                        if (i % 2 == 1) {
                        
                            g.setFont(Font.getDefault().derive(Font.PLAIN, 10, 0, 2, 0, transMtx));
                            if( timeLabels[i] != null )
                                g.drawText(timeLabels[i], xPixel, GraphPicHeight);
                            else
                                g.drawText("", xPixel, GraphPicHeight);
                        }
                    }
                }
                super.paint(g);
            }

            public void sublayout(int width,int height)
            {
                super.sublayout(getPreferredWidth(),getPreferredHeight());
                this.setExtent(getPreferredWidth(),getPreferredHeight());
            }

            public int getPreferredHeight()
            {
                return GraphHeight;
            }

            public int getPreferredWidth()
            {
                return GraphWidth;
            }
        };


        graphManager.setPadding(0,	// top
                0,				// right
                0,				//bottom
                leftPadding);	// left

        // The plot sits inside the labelled container, and that container is what callers receive.
        graphWithLabel.add(graphManager);
        return graphWithLabel;

    }

    /*
     * (non-Javadoc)
     * @see ixleria.sqlmobilemanager.controls.graph.SequentialGraph#getLegend()
     */
    public VerticalFieldManager getLegend()
    {
        return super.getLegend();
    }

    /*
     * (non-Javadoc)
     * @see ixleria.sqlmobilemanager.controls.graph.SequentialGraph#hasValidData()
     */
    public boolean hasValidData()
    {
        return super.hasValidData();
    }
}
