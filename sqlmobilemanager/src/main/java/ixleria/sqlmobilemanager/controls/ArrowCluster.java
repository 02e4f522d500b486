/*
 * Stacks a label, a row holding an ArrowAnimation and an optional histogram, and a value text. It
 * repaints them with a blue highlight when the label, the value or the histogram has focus.
 * advanceAnimation only forwards to the arrow, so the owner drives the animation through this
 * class.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.enums.Animations;

import net.rim.device.api.ui.Color;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.container.HorizontalFieldManager;

public class ArrowCluster extends GenericAnimation 
{

	ArrowAnimation Arrow = null;
	HorizontalFieldManager hfm = new HorizontalFieldManager();
	
	private int intAnimation = 0;
    
    private final String _timeUnit = "/s";
    
    int _backcolor = Color.BLACK;
    private ServerOverviewHistogram _Hist = null;
    private int _topPadding;
    /**
     * Whenever they are painted with black as the current colour, these fields switch to white
     * text on the cluster's background colour.
     */
    EditField _Label = new EditField(45035996273704960L) {public void paint (Graphics g) {if(g.getColor() == Color.BLACK){g.setBackgroundColor(_backcolor);g.setColor(Color.WHITE);g.clear();} super.paint(g);}};
    EditField _Value = new EditField(27021597764222976L) {public void paint (Graphics g) {if(g.getColor() == Color.BLACK){g.setBackgroundColor(_backcolor);g.setColor(Color.WHITE);g.clear();} super.paint(g);}};
    
    public ArrowCluster(int intArrowDirection, String label, String unit, double Value, int intAnimation, int intTopPadding, ServerOverviewHistogram Hist)
    {
		super(Animations.Arrow, intAnimation);
		
		 Arrow = new ArrowAnimation(intArrowDirection, Value, intAnimation);
		 
		_Label.setFont(Font.getDefault().derive(Font.PLAIN, 9));
		_Label.setPadding(intTopPadding, 0, 0, 0);
		_topPadding = intTopPadding;
		_Label.setText(label);
		
		
		
		_Value.setFont(Font.getDefault().derive(Font.PLAIN, 9));
		// The value is truncated and suffixed, so 12.7 with unit "KB" gives "12KB/s"; the label is
		// kept as the field's cookie.
		_Value.setText(String.valueOf((int)Value) + unit + _timeUnit);
		_Value.setCookie(new String(label));
		
		this._Hist = Hist;
		
		
		this.add(_Label);
		
		hfm.add(Arrow);
		if(Hist != null)
		{
			hfm.add(_Hist);
		}
		this.add(hfm);
		
		this.add(_Value);

    }
    
    
    public void advanceAnimation()
    {
    	Arrow.advanceAnimation();

    	
    }
    
	/**
	 * Resets the arrow to black, then turns it and the area below the top padding blue when an
	 * edit field or the histogram holds focus. invalidate makes the arrow repaint, but its new
	 * colour shows only once it draws its next frame.
	 */
	public void paint(Graphics g)
	{
		//make the background black
		Arrow.setBackcolor(Color.BLACK);
		g.setBackgroundColor(this._backcolor);
		//these guys need telling to redraw their backgrounds when the focus changes
		Arrow.invalidate();
		g.clear();
		
		//look for change in focus to recolour
		Field fieldWithFocus = this.getLeafFieldWithFocus();
		if(fieldWithFocus instanceof EditField)
		{
			Arrow.setBackcolor(Color.BLUE);
			g.setColor(Color.BLUE);
			Arrow.invalidate();

			g.fillRect(0,_topPadding , this.getPreferredWidth(), this.getPreferredHeight());
		}
		
		
		//need to do the same with the histogram if it is there
		
		if(this._Hist != null)
		{
			if(this._Hist.isFocus())
			{
				Arrow.setBackcolor(Color.BLUE);
				g.setColor(Color.BLUE);
				Arrow.invalidate();

				g.fillRect(0,_topPadding , this.getPreferredWidth(), this.getPreferredHeight()); 
				
			}
		
		}
		
		
		
		
		g.setColor(Color.WHITE);
		super.paint(g);
		
	}
}
