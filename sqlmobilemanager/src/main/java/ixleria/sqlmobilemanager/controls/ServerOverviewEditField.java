/*
 * One line of a server overview: an optional small histogram of the counter's graph positions,
 * stacked above a narrow read-only-style EditField showing the label and text together. The
 * counter's animation level picks the text color, and focus switches the background between blue
 * and black. The edit field's height grows in 9-pixel rows when its text is wider than the field.
 * Both the manager's paint and the field's paint read the same color fields, so a focus change
 * shows on the next repaint.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.net.data.CounterInformation;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class ServerOverviewEditField extends VerticalFieldManager{
    int fieldwidth = 43;
    int fieldheight = 9;
    String _Label;
    String _Text;
     int _intTopPadding=0;
     int _intLeftPadding=0;
    ServerOverviewHistogram _Hist = null;
    EditField ef = null;
    int intBackColor = Color.BLACK;
    int intForeColor = Color.WHITE;
    int intFocusColor = Color.BLUE;
    int intUnFocusColor = Color.BLACK;
    int _intAnimation =0;
    
    /**
     * Same as the full constructor, with the histogram shown.
     */
    public ServerOverviewEditField(String Label, String Text,int intTopPadding, int intLeftPadding,int intBottomPadding, CounterInformation CounterInfo, int intFieldWidth,     Integer BackColor){
    this(Label, Text, intTopPadding, intLeftPadding, intBottomPadding, CounterInfo, intFieldWidth, BackColor, false);
    }
    
    public ServerOverviewEditField(String Label, String Text,int intTopPadding, int intLeftPadding,int intBottomPadding, CounterInformation CounterInfo, int intFieldWidth, Integer BackColor, boolean blnSuppressHist) 
      {
        //call the vfm constructor
        super(2251799813685248L);
            
        //set the width
        fieldwidth = intFieldWidth;
        // A null BackColor keeps the default black until the first focus change.
        if (BackColor != null)
        {
         intBackColor = BackColor.intValue();   
        }
        
        // The animation level picks the text color: 3 gives yellow, 5 gives red, and 1 or 6 keeps
        // white. CounterInfo must not be null.
        _intAnimation = CounterInfo.getAnimation();
        if(_intAnimation > 1 & _intAnimation < 5){
        	 intForeColor = Color.YELLOW;  
        }
        if(_intAnimation == 5){
        	intForeColor = Color.RED;  
       }
        
        //create our custom editfield
        ef = new EditField(27021597764222976L) 
        {

                    //override the preferred height and width and make it what u wish
                    public int getPreferredWidth() 
                  {
                    return fieldwidth - 2;
                  }

                    public int getPreferredHeight() 
                    {
                      
                      //from here we want to calc the number of lines required if our label cant fit on one
                      int intWidth = Font.getDefault().derive(Font.PLAIN, 9).getAdvance(ef.getText()) + 2;
                      if (intWidth > fieldwidth)
                      {
                       double dblRowsNeeded = (double)intWidth / getPreferredWidth();
                       int intRowsNeeded = (int)Math.ceil(dblRowsNeeded);
                       fieldheight = intRowsNeeded * 9;
                      }
                      return fieldheight;
                    }

                       // Sets both colors from the state fields before clearing, so the focus
                       // background and the animation text color apply.
                       public void paint( Graphics g )
                      {
                      //paint the background colors
                      g.setBackgroundColor(intBackColor);
                      g.setColor(intForeColor);
                      g.clear();
                      super.paint(g);
                      }
            };

       //set the font
       ef.setFont(Font.getDefault().derive(Font.PLAIN, 9));
       
       //set the text
       ef.setText(new StringBuffer().append(Label).append(Text).toString().trim());

       //lets pad this so it looks kinda like a list
       ef.setPadding(intTopPadding, 0 ,intBottomPadding ,intLeftPadding);
       _intLeftPadding = intLeftPadding;
       _intTopPadding = intTopPadding;
       
       // The histogram is added before the edit field, so it sits above the text in this vertical
       // manager.
       if (!blnSuppressHist)
       {
       
	        //Add the histogram as well
	        _Hist = new ServerOverviewHistogram(CounterInfo.getGraphPositions());
	        if (_Hist != null)
	       {
	         this.add(_Hist);
	       }
       }
       //add our edit field to the manager and show it
       this.add(ef);
      }
    
    public int getAnimation() {
		return _intAnimation;
	}
    
    /**
     * Stores the value on both the edit field and this manager; getaCookie reads it back from the
     * edit field.
     */
    public void setaCookie(Object value)
    {
        	if (ef != null)
        	{
        		ef.setCookie(value);
        	}
            super.setCookie(value);    
    }
    
    public Object getaCookie()
    {
    	if (ef != null) {
    		return ef.getCookie();
        } else {
            return null;
        }
    	
    }
    
    /**
     * Switches to the focus color and invalidates the preferred-size area so the new background is
     * repainted.
     */
    public void onFocus(int direction)
    {
        intBackColor = intFocusColor;
        this.invalidate(0,0,this.getPreferredWidth(),this.getPreferredHeight());
        super.onFocus(direction);    
    }

    public void onUnfocus()
    {
        intBackColor = intUnFocusColor;
        this.invalidate(0,0,this.getPreferredWidth(),this.getPreferredHeight());
        super.onUnfocus();    
    }
    

    
    /**
     * Fills the preferred-size area with the background color, then sets the colors the children
     * paint with.
     */
    public void paint( Graphics g )
      {
              //fill the background
              g.setColor(intBackColor);
              g.fillRect(0,0,this.getPreferredWidth(),this.getPreferredHeight());
              g.setBackgroundColor(intBackColor);
              g.setColor(intForeColor);
              super.paint(g);
      }

    /**
     * Matches the edit field's preferred width of fieldwidth minus 2.
     */
    public int getPreferredWidth() {
      return fieldwidth - 2;
    }



}
