package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.HorzScrollFieldwithCmenu;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.ApplyKeyData;
import ixleria.sqlmobilemanager.net.data.GetLicenseData;
import ixleria.sqlmobilemanager.net.data.LicenseBaseData;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.SeparatorField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.VerticalFieldManager;

/*----------------------------------------
 * Form = frmLicense
 * Nature = Window
 * Description = Shows the license held by the service and applies a new
 *               company name and license key. The service decides whether
 *               the key is valid; a refused key comes back as an exception
 *               that ProcessAppEvent shows.
 *----------------------------------------*/
public class frmLicense extends BaseScreen {

	EditField txtCompany = null;
	EditField txtLicenseKey = null;
	private VerticalFieldManager LicenseInfo = null;
	private HorizontalFieldManager[] Rows = null;
	// Value cells of the read-only rows, in the order of Entries
	private HorzScrollFieldwithCmenu[] Values = null;
	private final String[] Entries = {"Expires", "Days left", "Servers licensed", "Servers monitored", "Site license"};

	private MenuItem _Apply = new MenuItem("Apply", 200000, 10) {
		public void run() {
			ApplyKey();
		}
	};

	/**
	 * Registers this screen with the wrapper so replies to commands 4 and 5 can reach it. onClose
	 * clears the reference again.
	 */
	public frmLicense(ApplicationWrapper app) {
		super(app);
		// save reference to screen
		_app.setLicensingScreen(this);

		setTitle("License");

		txtCompany = new EditField("Company: ", "", 100, 4503599627370496L);
		txtLicenseKey = new EditField("License key: ", "", 100, 4503599627370496L);
		txtCompany.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		txtLicenseKey.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		txtCompany.setMargin(2, 2, 2, 2);
		txtLicenseKey.setMargin(2, 2, 2, 2);

		add(txtCompany);
		add(txtLicenseKey);
		add(new SeparatorField());

		int rowHeight = 18;
		//Split the screen width between the label and value columns
		int Screenwidth = Graphics.getScreenWidth();
		// The label column gets 45% and the value column 55% of the screen width. On a 320-pixel
		// screen that is 144 and 176.
		int fixedCol1Width = (int)((double)Screenwidth * 0.45);
		int fixedCol2Width = (int)((double)Screenwidth * 0.55);

		LicenseInfo = new VerticalFieldManager();
		Rows = new HorizontalFieldManager[Entries.length];
		Values = new HorzScrollFieldwithCmenu[Entries.length];
		// Each value cell is kept in Values at the index of its label in Entries. ShowLicense
		// fills the cells by index, so a new entry needs a matching line there.
		for (int i = 0; i < Rows.length; i++) {
			Rows[i] = new HorizontalFieldManager();
			Values[i] = new HorzScrollFieldwithCmenu(fixedCol2Width, rowHeight, "", 16777215, 27021597764222976L);
			Rows[i].add(new HorzScrollFieldwithCmenu(fixedCol1Width, rowHeight, Entries[i], 13882323, 36028797018963968L));
			Rows[i].add(Values[i]);
			LicenseInfo.add(Rows[i]);
		}
		add(LicenseInfo);
	}

	/**
	 * The license is fetched each time the screen is displayed. onExposed only resets the help
	 * address, so coming back from a pushed screen does not fetch it again.
	 */
	protected void onDisplay() {
		setWebAddress(_app.getWebHelpPath(Screens.frmLicense));
		GetLicenseData();
	}

	protected void onExposed() {
		setWebAddress(_app.getWebHelpPath(Screens.frmLicense));
	}

	/**
	 * Asks the service for the current license (command 4). The reply arrives in PopulateScreen.
	 */
	final void GetLicenseData() {
		_app.HourglassShow(4, "Getting license details");
		try {
			_app.setAsyncID(4, _app.GetLicense((short)_app.getUserId(), _app.getDeviceID()));
		} catch (Exception e) {
			_app.HourglassRemove();
			_app.ErrorRoutine("frmLicense", "GetLicenseData", e.getMessage(), 1);
		}
	}

	/**
	 * Sends the typed company name and key (command 5). A valid key comes back in UpdateLicense;
	 * an invalid one is reported by ProcessAppEvent and the screen stays as it is.
	 */
	final void ApplyKey() {
		_app.HourglassShow(5, "Applying license key");
		try {
			// Only the leading and trailing blanks are removed. Empty fields are still sent, and
			// the service decides whether to accept them.
			_app.setAsyncID(5, _app.ApplyKey((short)_app.getUserId(), _app.getDeviceID(), txtCompany.getText().trim(), txtLicenseKey.getText().trim()));
		} catch (Exception e) {
			_app.HourglassRemove();
			_app.ErrorRoutine("frmLicense", "ApplyKey", e.getMessage(), 1);
		}
	}

	/**
	 * Called for every reply to command 4, also after an exception (the handler has shown it and
	 * removed the hourglass). Failed data holds no license, so the fields are left as they are and
	 * the user can still type a key.
	 */
	public void PopulateScreen(GetLicenseData GLData) {
		if (GLData.getException() == null) {
			ShowLicense(GLData);
		}
	}

	/**
	 * Called when the service accepted the key. The handler leaves the hourglass up on this path.
	 */
	public void UpdateLicense(ApplyKeyData AKData) {
		// The finally block takes the hourglass down even if ShowLicense throws. In that case the
		// exception propagates and the confirmation dialog is not shown.
		try {
			ShowLicense(AKData);
		} finally {
			_app.HourglassRemove();
		}
		_app.Dialog("The license key has been applied.");
	}

	/**
	 * This overwrites whatever the user typed with the company name and key held by the service.
	 * The Values indexes follow the order of Entries.
	 */
	private void ShowLicense(LicenseBaseData License) {
		txtCompany.setText(License.getCompanyName());
		txtLicenseKey.setText(License.getLicenseKey());
		Values[0].setText(License.getExpires());
		Values[1].setText(String.valueOf(License.getNumerOfDaysLicenseExpires()));
		Values[2].setText(String.valueOf(License.getNumberOfServers()));
		Values[3].setText(String.valueOf(License.getNumberOfMonitoredServers()));
		Values[4].setText(License.getSiteLicense() ? "Yes" : "No");
	}

	protected void makeMenu(Menu menu, int Instance) {
		super.makeMenu(menu, Instance);
		menu.add(_Apply);
	}

	/**
	 * Returning true lets the screen close once the wrapper reference and any tooltip are
	 * released.
	 */
	public boolean onClose() {
		// release reference to screen
		_app.setLicensingScreen(null);
		_app.getTooltip().CancelTooltip();
		return true;
	}
}
