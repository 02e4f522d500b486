/*
 * Draws a small rotating wheel with a whole-number value printed over it into an off-screen bitmap
 * shown by a non-focusable bitmap field. Each call to advanceAnimation counts one tick and redraws
 * the next frame only on ticks chosen by the animation level, or whenever the level differs from
 * the last one drawn. The level also selects the wheel color, and the screen width picks either a
 * small 19-pixel set of images or a large 26-pixel set.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.enums.Animations;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.BitmapField;

public class WheelAnimation extends GenericAnimation {

	Bitmap bmpWheel = null;
	Bitmap bmpBackdrop = null;
	Bitmap myBitmap = null;
	Graphics myGraphics = null;
	BitmapField wheelField = null;
	int _LastAnimationState = -1;
	private String _label = "";
	private String _textValue = "";
	private int _intAnimationValue = 0;
	private int _lowlimit = 10;
	private int _hilimit = 99;
	/**
	 * Value printed in the wheel's center; its fraction is dropped when drawn.
	 */
	double _wheelValue = 0;
	private int Width = 50;
	private int Height = 28;
	private int intTickCounter = 0;
	private String strImage = "";
	private boolean blnLarge = false;

	public WheelAnimation(double Value, int intAnimation, ServerOverviewHistogram Hist) {

		super(Animations.Wheel, intAnimation);
		// Screens 240 pixels wide or narrower load the "_sm.png" images and use a 19-by-19 bitmap;
		// wider screens use 26-by-26.
		if (Graphics.getScreenWidth() <= 240) {
			strImage = "_sm.png";
			blnLarge = false;
			Width = 19;
			Height = 19;
		} else {
			strImage = ".png";
			blnLarge = true;
			Width = 26;
			Height = 26;
		}
		_wheelValue = Value;
		_intAnimationValue = intAnimation; //0 = no rotation, 1 = rotate every 9 ticks, 2 = every 7, 3 = every 5, 4 = every 3, 5 = every 2
		_LastAnimationState = -1;
		bmpBackdrop = Bitmap.getBitmapResource("blackBackground.png");
		myBitmap = new Bitmap(Width, Height);
		wheelField = new BitmapField(myBitmap, Field.FOCUSABLE);
		myGraphics = new Graphics(myBitmap);
		// On this first call the tick count becomes 1 and the last state is -1, so the wheel image
		// is loaded and the first frame is drawn at once.
		advanceAnimation(); //init

		wheelField.setBitmap(myBitmap);
		add(wheelField);

	}

	private String getLabel(String lbltext) {
		if (_wheelValue < _lowlimit || _wheelValue <= _hilimit) {

		}
		return lbltext;
	}

	public void setLabel(String value) {
		_label = value;
	}

	public void setWheelValue(double value) {
		_wheelValue = value;
	}
	private int backColor = 0;
	/**
	 * Left edge of the current frame inside the horizontal strip of wheel frames.
	 */
	private double xdest = 0;


	public void advanceAnimation() {

		boolean blnAdvanceAnimation = false;

		intTickCounter++;
		// The tick counter wraps at 10000 to stay bounded; at level 5, for example, frames advance
		// on even ticks.
		if (intTickCounter >= 10000) intTickCounter = 0;

		switch (_intAnimationValue) {

		case 0:
			blnAdvanceAnimation = false;
			break;
		case 1:
			if (intTickCounter % 9 == 0) blnAdvanceAnimation = true;
			break;
		case 2:
			if (intTickCounter % 7 == 0) blnAdvanceAnimation = true;
			break;
		case 3: 
			if (intTickCounter % 5 == 0) blnAdvanceAnimation = true;
			break;
		case 4: 
			if (intTickCounter % 3 == 0) blnAdvanceAnimation = true;
			break;
		case 5: 
			if (intTickCounter % 2 == 0) blnAdvanceAnimation = true;
			break;

		} //switch

		// A new level forces a redraw and reloads the image: levels 0 to 3 use the green wheel, 4
		// orange, 5 red.
		if (_LastAnimationState != _intAnimationValue) {
			//need to load new images too
			blnAdvanceAnimation = true;
			switch (_intAnimationValue) {
			case 0:
			case 1:
			case 2:
			case 3:
				bmpWheel = Bitmap.getBitmapResource("greenwheel" + strImage);
				break;
			case 4:
				bmpWheel = Bitmap.getBitmapResource("orangewheel" + strImage);
				break;
			case 5:
				bmpWheel = Bitmap.getBitmapResource("redwheel" + strImage);
				break;
			} //switch

			_LastAnimationState = _intAnimationValue;
		}




		if (blnAdvanceAnimation) {
			int intFrameWidth = 19;
			myGraphics.setColor(backColor);
			myGraphics.fillRect(0, 0, Width,Height);

			if (blnLarge) {
				intFrameWidth = 26;
				int intLeft = 0;
				myGraphics.drawBitmap(0,0, intFrameWidth, intFrameWidth, bmpWheel,(int)xdest,0);
				myGraphics.setFont(Font.getDefault().derive(Font.PLAIN, 9));
				myGraphics.setColor(0x00FFFFFF);
				String strWheelValue = String.valueOf((int)_wheelValue);
				int intValueWidth = Font.getDefault().derive(Font.PLAIN, 9).getAdvance(strWheelValue);
				// Centers the value in a 14-pixel span; for example, text 10 pixels wide gives
				// offset 2 and is drawn at x = 7.
				int intOffset = (14 - intValueWidth)/2;
				myGraphics.drawText(strWheelValue, intLeft + 5 + intOffset, Height - 17);

				xdest += intFrameWidth;
				// Large strip: 26-pixel frames at 0, 26, ..., 260, wrapping at 286, so there are
				// 11 frames.
				if (xdest >= 286) xdest = 0;
			} else {
				int intLeft = 2;
				myGraphics.drawBitmap(0,0, intFrameWidth, intFrameWidth, bmpWheel,(int)xdest,0);
				myGraphics.setFont(Font.getDefault().derive(Font.PLAIN, 9));
				myGraphics.setColor(0x00FFFFFF);
				String strWheelValue = String.valueOf((int)_wheelValue);
				int intValueWidth = Font.getDefault().derive(Font.PLAIN, 9).getAdvance(strWheelValue);
				int intOffset = (10 - intValueWidth)/2;
				myGraphics.drawText(strWheelValue, 4 + intOffset, Height - 13);


				xdest += intFrameWidth;
				// Small strip: 19-pixel frames at 0, 19, ..., 190, wrapping at 209, also 11
				// frames.
				if (xdest >= 209) xdest = 0;
			}
		} //blnAdvanceAnimation




	}


	public void sublayout(int width, int height)  {
		// Ignores the offered size and always takes the bitmap's fixed width and height.
		super.sublayout(Width, Height); setExtent(Width, Height);
	}

	public int getPreferredHeight() {
		return Height; // return the height 
	}
	public int getPreferredWidth() {
		return Width; // return the width 
	}
	/**
	 * override so we don't get a selection cursor on this image
	 */
	public boolean isFocusable() {
		return false;
	}

	public void setBackcolor(int newColor) {
		backColor = newColor;


	}


}
