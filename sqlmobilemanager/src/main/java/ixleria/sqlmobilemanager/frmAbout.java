package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.GetLicenseData;
import ixleria.sqlmobilemanager.net.enums.Command;

import net.rim.device.api.system.ApplicationDescriptor;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/*----------------------------------------
 * Form = frmAbout
 * Nature = Window
 * Description = Product name, version and a summary of the license,
 *               read-only (GetLicense with command 44).
 *----------------------------------------*/
public class frmAbout extends BaseScreen
{
	private VerticalFieldManager AboutInfo = null;
	private HorizontalFieldManager[] Rows = null;
	// Value cells, in the order of Entries
	private HorzScrollFieldwithCmenu[] Values = null;
	private final String[] Entries = {"Product", "Version", "Licensed to", "Expires", "Days left", "Servers licensed", "Servers monitored", "Site license"};

	public frmAbout(ApplicationWrapper app)
	{
		super(app);
		// The logon screen does not register this screen, so it registers itself for the reply.
		_app.setAboutScreen(this);
		setTitle("About");

		int rowHeight = 18;
		//Split the screen width between the label and value columns
		int Screenwidth = Graphics.getScreenWidth();
		// Truncation can drop a pixel from each column. On a 321 px screen the columns get 144 and
		// 176 px, 320 px in all.
		int fixedCol1Width = (int)((double)Screenwidth * 0.45);
		int fixedCol2Width = (int)((double)Screenwidth * 0.55);

		AboutInfo = new VerticalFieldManager();
		Rows = new HorizontalFieldManager[Entries.length];
		Values = new HorzScrollFieldwithCmenu[Entries.length];
		for (int i = 0; i < Rows.length; i++)
		{
			Rows[i] = new HorizontalFieldManager();
			// Value cells start empty. Cells 0 and 1 are filled below from local data, and cells 2
			// to 7 by PopulateScreen when the reply arrives.
			Values[i] = new HorzScrollFieldwithCmenu(fixedCol2Width, rowHeight, "", 16777215, 27021597764222976L);
			Rows[i].add(new HorzScrollFieldwithCmenu(fixedCol1Width, rowHeight, Entries[i], 13882323, 36028797018963968L));
			Rows[i].add(Values[i]);
			AboutInfo.add(Rows[i]);
		}
		Values[0].setText(_app.getProductName());
		Values[1].setText(ApplicationDescriptor.currentApplicationDescriptor().getVersion());
		add(AboutInfo);
	}

	protected void onDisplay()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmAbout));
		// The license is requested each time the screen is displayed, not when it is exposed
		// again.
		GetLicenseData();
	}

	protected void onExposed()
	{
		setWebAddress(_app.getWebHelpPath(Screens.frmAbout));
	}

	/**
	 * Asks for the license under its own command number, so the reply comes here and not to the
	 * license screen.
	 */
	final void GetLicenseData()
	{
		_app.HourglassShow(Command.GetLicenseAbout, "Getting license details");
		try
		{
			_app.setAsyncID(Command.GetLicenseAbout, _app.GetLicense((short)_app.getUserId(), _app.getDeviceID(), Command.GetLicenseAbout));
		}
		catch (Exception e)
		{
			// No request went out, so the hourglass is removed here.
			_app.HourglassRemove();
			_app.ErrorRoutine("frmAbout", "GetLicenseData", e.getMessage(), 1);
		}
	}

	/**
	 * Called only for a successful reply; the handler has already removed the hourglass.
	 */
	public void PopulateScreen(GetLicenseData GLData)
	{
		Values[2].setText(GLData.getCompanyName());
		Values[3].setText(GLData.getExpires());
		Values[4].setText(String.valueOf(GLData.getNumerOfDaysLicenseExpires()));
		Values[5].setText(String.valueOf(GLData.getNumberOfServers()));
		Values[6].setText(String.valueOf(GLData.getNumberOfMonitoredServers()));
		Values[7].setText(GLData.getSiteLicense() ? "Yes" : "No");
	}

	public boolean onClose()
	{
		// Undoes the registration made in the constructor. Returning true lets the screen close.
		_app.setAboutScreen(null);
		_app.getTooltip().CancelTooltip();
		return true;
	}
}
