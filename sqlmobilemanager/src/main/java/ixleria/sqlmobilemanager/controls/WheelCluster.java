/*
 * Builds a small stacked control: a text label on top, then a row holding a wheel animation and an
 * optional histogram side by side, then an optional thin spacer. The order of the add calls in the
 * constructor sets the order from top to bottom. Each paint first clears the background to 0. It
 * then fills with 255 when the focused leaf is an edit field or the histogram has focus. The same
 * color is passed to the wheel so both stay matched. advanceAnimation only forwards to the wheel
 * field.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.enums.Animations;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.container.HorizontalFieldManager;

public class WheelCluster extends GenericAnimation
{
	int _LastAnimationState = -1;
	private String _label = "";
	private int _intAnimationValue = 0;
	private int _lowlimit = 10;
	private int _hilimit = 99;
	double _wheelValue = 0;
	private int Width = 50;
	private int Height = 28;
	private int intTickCounter = 0;
	private String strImage = "";
	private boolean blnLarge = false;
	private int _backcolor;
	private ServerOverviewHistogram _Hist;
	BasicEditField lblWheelAnimation = null;
	/**
	 * Row that places the wheel and, when one is given, the histogram next to each other.
	 */
	HorizontalFieldManager hfm = new HorizontalFieldManager(34359738368L);
	WheelAnimation wheelField = null;
	EditField BlankField = null;
	private double xdest = 0;
	int _intTopPadding = 0;

	/**
	 * Delegates with blnAddBlank set to false, so no spacer field is added.
	 */
	public WheelCluster(String label, double Value,
			int intAnimation, int intTopPadding, ServerOverviewHistogram Hist)
	{
		this(label,Value,intAnimation,intTopPadding,Hist,false); 
	}//end constructor
	
	public WheelCluster(String label, double Value,
			int intAnimation, int intTopPadding, ServerOverviewHistogram Hist,boolean blnAddBlank)
	{
		super(Animations.Wheel, intAnimation);
		_wheelValue = Value;
		_intAnimationValue = intAnimation;
		_LastAnimationState = -1;
		_intTopPadding = intTopPadding;
		_label = label;
		_backcolor=0;
		_Hist = Hist;
		// The top padding grows the stored height, for example 28 plus a padding of 4 gives 32.
		Height += _intTopPadding;
		wheelField = new WheelAnimation(_wheelValue, _intAnimationValue, Hist);
		
		this.lblWheelAnimation = new EditField(27021597764222976L)
		{
		};

		lblWheelAnimation.setFont(Font.getDefault().derive(Font.PLAIN, 9));
		lblWheelAnimation.setText(_label);
		lblWheelAnimation.setPadding(3, 0, 0, 0);
		// The label is added first so it sits above the wheel row added below.
		this.add(lblWheelAnimation);
		hfm.add(wheelField); //Display wheel value
		if (Hist != null)
		{
			hfm.add(Hist);
		}//end if
		this.add(hfm);
		// The spacer is non-focusable and uses a 2-point font, so it adds only a thin gap under
		// the row.
		if (blnAddBlank)
		{
			BlankField = new EditField(Field.NON_FOCUSABLE);
			BlankField.setFont(Font.getDefault().derive(Font.PLAIN, 2));
			this.add(BlankField);
		}//end if
	}//end constructor

	public void setLabel(String value)
	{
		_label = value;
	}//end setLabel Sub

	public void setWheelValue(double value)
	{
		_wheelValue = value;
	}//end setWheelValue Sub

	/*Advances the wheel to its next animation state*/
	public void advanceAnimation()
	{
		wheelField.advanceAnimation();
	}//end advanceAnimation

	/**
	 * Sums the preferred heights of every child field and adds 3 pixels. For example, a 14-pixel
	 * label and a 30-pixel row give 47.
	 */
	public int getPreferredHeight()
	{
		int height = 0;
		int numberOfFields = getFieldCount();
		for (int i = 0 ; i < numberOfFields ; i++) 
		{
			height += getField(i).getPreferredHeight();
		}//end loop
		height+=3;
		return height;
	}//end getPreferredHeight

	public void paint(net.rim.device.api.ui.Graphics g)
	{
		// The color is reset to 0 on every paint, so the highlight shows only the current focus
		// and not an earlier one.
		wheelField.setBackcolor(0);
		_backcolor = 0;
		g.setBackgroundColor(_backcolor);
		this.invalidate();
		g.clear();
		Field fieldWithFocus = getLeafFieldWithFocus();
		// Matches any EditField holding focus inside this control.
		if (fieldWithFocus instanceof EditField) //if field is a textbox
		{
			wheelField.setBackcolor(255);
			_backcolor = 255;
			g.setColor(_backcolor);
			this.invalidate();
			// The fill starts at the top padding, so that band keeps the cleared color.
			g.fillRect(0, _intTopPadding, getPreferredWidth(), getPreferredHeight());
		}//end if
		
		// Focus on the histogram triggers the same highlight. If both checks pass, the same fill
		// is drawn twice.
		if (_Hist != null)
		{
			if (_Hist.isFocus())
			{
				wheelField.setBackcolor(255);
				_backcolor = 255;
				g.setColor(_backcolor);
				this.invalidate();
				g.fillRect(0, _intTopPadding, getPreferredWidth(), getPreferredHeight());
			}//end if
		}//end if
		// Children are painted in white over the background chosen above.
		g.setColor(0xFFFFFF);
		super.paint(g);
	}//end paint
}//end class
