/*
 * Draws a title bar whose width and height are fixed by the caller and which holds a single
 * read-only-styled EditField with the text. The owner of the silo inserts it at index 0 with
 * height 20 and a white, yellow or red text colour. sublayout stacks the children, and paint draws
 * a border with rounded top corners over them.
 */
package ixleria.sqlmobilemanager.controls;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class ServerOverviewSiloTitle extends VerticalFieldManager {

	String _Text = "";
	int _width = 0;
	int _height = 0;
	final int _BackColor = 0x5a618c;
	EditField TitleField = null;
	int _TextColor = 0xFFFFFF;

	//constructors
	public ServerOverviewSiloTitle(String Text, int width, int height) {
		// Defaults the text colour to white.
		this(Text, width, height, 0xFFFFFF);
	}

	public ServerOverviewSiloTitle(String Text, int width, int height, int Textcolor) {
		super(2814749767106560L);
		_TextColor = Textcolor;
		_width = width;
		_height = height;
		_Text = Text;
		// The inner field paints its own fill and text colour, then forces its extent to _width by
		// 18. This leaves the last rows of a 20-pixel title for the manager's bottom border.
		TitleField = new EditField("", _Text, 124000, 45035996273704960L )
		{
			public void paint(Graphics g)
			{
				//paint background;
				g.setBackgroundColor(0x5a618c);
				//paint font color
				g.setColor(_TextColor );
				g.clear();
				super.paint(g);
				//Set this control to a fixed height of 18.
				this.setExtent(_width,18);
			}
		};
		TitleField.setFont(Font.getDefault().derive(Font.PLAIN, 9));
		TitleField.setPadding(1,2,1,1);
		super.add(TitleField);

	}


	protected void sublayout( int width, int height ){
		Field Thisfield = null;
		Field Prevfield = null;
		int numberOfFields = getFieldCount();
		int x = 0;
		int y = 0;

		for(int i = 0; i < numberOfFields; i++)
		{
			Thisfield = getField( i );
			y = 0;

			// y ends as the sum of the preferred heights of fields 0 to i-1, so each child sits
			// directly below the ones before it.
			for( int j=0 ; j < i ; j++ ) {
				//get previous control and place below it.
				Prevfield = getField( j );
				if (j == 0) {
					y += Prevfield.getPreferredHeight();
				}
				else {

					y += Prevfield.getPreferredHeight();
				}
			}

			//Set position of this field and place
			setPositionChild( Thisfield, x, y );
			// Each child is offered the whole title area, not just the space left below earlier
			// children.
			layoutChild( Thisfield, getPreferredWidth(), getPreferredHeight());
		}

		this.setExtent( getPreferredWidth(), getPreferredHeight() );
	}


	/**
	 * The border is drawn after super.paint so that it sits on top of the children.
	 */
	protected void paint(Graphics g) {
		super.paint(g);

		//paint background;
		g.setBackgroundColor(0x5a618c);
		//paint font color
		g.setColor(0);

		//top left line
		g.drawLine(0, 0,0, 2);
		g.drawLine(0, 0, 2, 0);

		//top right line
		g.drawLine(_width - 1, 0, _width - 1, 2);
		// With _width 100, this runs from x 97 to 99, mirroring the three-pixel top-left stub.
		g.drawLine(_width - 3, 0, _width - 1, 0);


		//corner points
		g.drawPoint(1, 1);
		g.drawPoint(_width - 2, 1);



		//borders
		g.setColor(0x5a617b);
		//Left
		g.drawLine(0, 3, 0, _height - 1);
		g.drawArc(0, 0, 3,3, 180, 270);
		//Top
		g.drawLine(3, 0, _width-1 - 3, 0);
		g.drawArc(_width-3, 0, 3,3, 270, 360);
		//Right Line
		g.drawLine(_width - 1, 3, _width - 1 , _height - 1);
		//Bottom Line
		g.drawLine(0, _height - 1, _width - 1 , _height - 1);

		this.invalidate();

	}

	public int getPreferredWidth() {

		return _width;
	}


	public int getPreferredHeight() {

		return _height;
	}
}
