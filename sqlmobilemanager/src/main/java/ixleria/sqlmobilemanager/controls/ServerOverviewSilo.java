package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * Fixed-size bordered container: fields added go into vfmControls, which sits inside the scrolling
 * vfmScroll; a title, if set, is inserted above vfmScroll.
 */
public class ServerOverviewSilo extends VerticalFieldManager
{
	int managerWidth;
	int managerHeight;
	/**
	 * Stays 0 until setTitle runs, so the scroll area fills the whole managerHeight until then.
	 */
	int intTitleHeight = 0;
	private boolean _HasBorder = false;
	private int _backcolor = 0;
	private int _borderColor = 0x5a617b;
	private boolean _HasTitle = false;
	VerticalFieldManager vfmControls = null;
	VerticalFieldManager vfmScroll = null;

	//constructors
	public ServerOverviewSilo(int width, int height, int Backcolor, boolean HasBorder) {
		super(2814749767106560L);
		managerWidth = width;
		managerHeight = height;
		_backcolor = Backcolor;
		_HasBorder = HasBorder;

		//Create a vfm to holder all the controls
		vfmControls = new VerticalFieldManager(562949953421312L)
		{
			//Stacks the fields vertically at their preferred sizes
			protected void sublayout( int width, int height )
			{
				int numberOfFields = getFieldCount();
				Field field;
				int x = 0;
				int y = 0;

				for( int i = 0; i < numberOfFields; i++ )
				{
					field = getField( i );
					setPositionChild(field, x, y);
					layoutChild( field, field.getPreferredWidth(), field.getPreferredHeight() );

					//track y position for next field
					y += field.getPreferredHeight();
				}

				// Extent comes from the preferred sizes, not the width and height passed in, so
				// the content can be taller than the scroll area and scroll.
				this.setExtent( getPreferredWidth(), getPreferredHeight() );
			}

			//this is the preferred height of the vfm not the screen
			public int getPreferredHeight()
			{
				int height = 0;
				int numberOfFields = getFieldCount();
				int i = 0;
				//always add 2 extra pixels
				int modHeight = 2;

				for( i = 0; i < numberOfFields; i++ ){
					height += getField( i ).getPreferredHeight();
				}

				// Example: three fields of 20 give 62.
				return height + modHeight;
			}

			//Always want to use the scrollbar so just fill it all.
			public int getPreferredWidth()
			{
				return managerWidth;
			}
		};

		//create a vfm to hold the controls so we can scroll them
		vfmScroll = new VerticalFieldManager(2533274790395904L)
		{
			protected void paint(Graphics g)
			{
				
				g.clear();
			    super.paint(g);
			}

			protected void sublayout( int width, int height )
			{
				int numberOfFields = getFieldCount();
				Field field;
				int x = 0;
				int y = 0;

				for( int i = 0; i < numberOfFields; i++ )
				{
					field = getField( i );
					setPositionChild(field, x, y);
					layoutChild( field, field.getPreferredWidth(), field.getPreferredHeight() );

					//track y position for next field
					y += field.getPreferredHeight();
				}

				this.setExtent( getPreferredWidth(), getPreferredHeight() );
			}

			//this is the preferred height of the vfm not the screen...then sub intTitleHeight
			public int getPreferredHeight()
			{
				int height = 0;
				int numberOfFields = getFieldCount();
				int i = 0;

				for( i = 0; i < numberOfFields; i++ )
					height += getField( i ).getPreferredHeight();

				// The loop total is not used; the scroll area is always managerHeight less the
				// title height, e.g. 200 - 20 = 180 once a title is set.
				return managerHeight - intTitleHeight;

			}

			//Always want to use the scrollbar so just fill it all.
			public int getPreferredWidth()
			{
				return managerWidth;
			}
		};


		//now add that to the outer
		vfmScroll.add(vfmControls);
		//now add that all to the outer silo
		super.add(vfmScroll);
	}



	// Set the title
	public void setTitle(String Title) {
		
		// Sets intTitleHeight before the title is inserted so the scroll area shrinks by the same
		// 20 pixels.
		_HasTitle = true;
		intTitleHeight = 20;
		int intMaxAnimation = 0;
		int intTitleColor = 0XFFFFFF;
		// Takes the highest animation level among edit fields at the top level and one level down
		// inside HorizontalFieldManagers; deeper nesting is not searched.
		for (int i = 0; i < vfmControls.getFieldCount(); i++) {
			//get the animations that are edit fields
			if (vfmControls.getField(i) instanceof ServerOverviewEditField)
			{
				ServerOverviewEditField ThisField = (ServerOverviewEditField)vfmControls.getField(i);
				if (ThisField.getAnimation() > intMaxAnimation)
					intMaxAnimation = ThisField.getAnimation();
			}

			//Now go through and get the animations from embedded fields
			if (vfmControls.getField(i) instanceof HorizontalFieldManager) {
				HorizontalFieldManager EmbeddedHFM = (HorizontalFieldManager)vfmControls.getField(i);
				for (int j = 0; j < EmbeddedHFM.getFieldCount(); j++) {
					if (EmbeddedHFM.getField(j) instanceof ServerOverviewEditField) {
						ServerOverviewEditField ThisField = (ServerOverviewEditField)EmbeddedHFM.getField(j);
						if (ThisField.getAnimation() > intMaxAnimation)
							intMaxAnimation = ThisField.getAnimation();
					}
				}
			}
		}

		//only set it if we're still red or yellow otherwise keep it all white
		if (intMaxAnimation > 4)
			intTitleColor = 0xff0000;
		else if (intMaxAnimation > 1)
			intTitleColor = 0xffff00;


		// Goes to index 0 of this manager, above vfmScroll, not into vfmControls; each call
		// inserts another title.
		super.insert(new ServerOverviewSiloTitle(Title, managerWidth, intTitleHeight, intTitleColor), 0);

	}


	//Do not put the text fields on this control that go into the active field perhaps a label would be ok.
	protected void paint(Graphics g) {
		//Set the default color to the parameter passed in
		g.setBackgroundColor(_backcolor);
		g.clear();
		super.paint(g);
		if (_HasBorder) {
			g.setColor(_borderColor);
			//Left
			g.drawLine(0, 3, 0, getPreferredHeight() - 1);
			//Right
			g.drawLine(getPreferredWidth()-1, 3, getPreferredWidth()-1 , getPreferredHeight() - 1);
			//Bottom Line
			g.drawLine(0, getPreferredHeight()-1, getPreferredWidth()-1 , getPreferredHeight() - 1);
		}
		this.setExtent(managerWidth, getPreferredHeight());
	}



	//pass through
	public void add(Field field) {
		
		vfmControls.add(field);
	}

	public int getPreferredWidth() {
		return managerWidth;
	}


	public int getPreferredHeight() {
		return managerHeight;
	}


	public int getControlWithFocusIndex() {
		return vfmControls.getFieldWithFocusIndex();
	}

	/**
	 * Only edit fields take focus here; any other field at Index is left alone, and an Index
	 * outside the range is not checked.
	 */
	public void setControlWithFocusIndex(int Index) {
 		ServerOverviewEditField FieldWithFocus = null;
		if (vfmControls.getField(Index) instanceof ServerOverviewEditField) {
			FieldWithFocus = (ServerOverviewEditField)vfmControls.getField(Index);
			FieldWithFocus.setFocus();
		}
	}
}
