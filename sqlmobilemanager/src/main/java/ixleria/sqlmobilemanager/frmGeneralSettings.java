package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.data.ChangeRefreshRateData;
import ixleria.sqlmobilemanager.net.enums.Command;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.Menu;

/*----------------------------------------
 * Form = frmGeneralSettings
 * Nature = Window
 * Description = Refresh rate, "can't connect" warning time and T-SQL column
 *               width. The refresh rate is also sent to the service
 *               (ChangeRefreshRate); all three are taken over and saved when
 *               the service has accepted it.
 *----------------------------------------*/
public class frmGeneralSettings extends BaseScreen {

	EditField txtRefreshRate = null;
	EditField txtCantConnectWarn = null;
	EditField txtTSQLMaxColWidth = null;

	// values sent with the last Apply, taken over in ApplyChangesComplete
	private int _intRefreshRate = 0;
	private int _intCantConnectWarn = 0;
	private int _intTSQLMaxColWidth = 0;

	private MenuItem _Apply = new MenuItem("Apply", 200000, 10) {
		public void run() {
			ApplyChanges();
		}
	};

	public frmGeneralSettings(ApplicationWrapper app) {
		// Confirm-close, so that onClose can keep the screen open when the input is not valid.
		super(app, 13882323, 0x00010000L, true);
		// save reference to screen
		_app.setGeneralSettingsScreen(this);

		setTitle("General Settings");

		// EDITABLE | FIELD_RIGHT | FILTER_NUMERIC
		txtRefreshRate = new EditField("Refresh rate (seconds): ", String.valueOf(_app.getRefreshRate()), 5, 4503608234082304L);
		// Every field takes at most five characters, so each value stays below 100000 and parseInt
		// in ApplyChanges cannot overflow.
		txtCantConnectWarn = new EditField("Warn when the service cannot be reached for (seconds): ", String.valueOf(_app.getCantConnectWarn()), 5, 4503608234082304L);
		txtTSQLMaxColWidth = new EditField("T-SQL column width (characters): ", String.valueOf(_app.getTSQLMaxColWidth()), 5, 4503608234082304L);

		txtRefreshRate.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		txtCantConnectWarn.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		txtTSQLMaxColWidth.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));

		txtRefreshRate.setMargin(2, 2, 2, 2);
		txtCantConnectWarn.setMargin(2, 2, 2, 2);
		txtTSQLMaxColWidth.setMargin(2, 2, 2, 2);

		add(txtRefreshRate);
		add(txtCantConnectWarn);
		add(txtTSQLMaxColWidth);
	}

	protected void onDisplay() {
		setWebAddress(_app.getWebHelpPath(Screens.frmGeneralSettings));
	}

	protected void onExposed() {
		setWebAddress(_app.getWebHelpPath(Screens.frmGeneralSettings));
	}

	/**
	 * Reads the three values and sends the refresh rate to the service (command 31). Returns false,
	 * without sending, when a value is not a whole number above zero.
	 */
	final boolean ApplyChanges() {
		boolean blnNumbers = true;
		try {
			_intRefreshRate = Integer.parseInt(txtRefreshRate.getText().trim());
			_intCantConnectWarn = Integer.parseInt(txtCantConnectWarn.getText().trim());
			_intTSQLMaxColWidth = Integer.parseInt(txtTSQLMaxColWidth.getText().trim());
		} catch (NumberFormatException e) {
			blnNumbers = false;
		}
		// Zero and negative values are rejected. An empty field fails in parseInt and gets the
		// same message.
		if (!blnNumbers || _intRefreshRate <= 0 || _intCantConnectWarn <= 0 || _intTSQLMaxColWidth <= 0) {
			_app.Dialog("Please enter whole numbers greater than zero.");
			return false;
		}

		// The hourglass stays up until the reply handler or the catch below removes it.
		_app.HourglassShow(Command.ChangeRefreshRate, "Applying settings");
		try {
			_app.setAsyncID(Command.ChangeRefreshRate, _app.ChangeRefreshRate((short)_app.getUserId(), _app.getDeviceID(), _intRefreshRate));
		} catch (Exception e) {
			_app.HourglassRemove();
			_app.ErrorRoutine("frmGeneralSettings", "ApplyChanges", e.getMessage(), _app.MSGBOX_CRITICAL);
		}
		// This is true even when sending threw, because the error has already been reported.
		// onClose then lets the screen close.
		return true;
	}

	/**
	 * Called when the service has accepted the new refresh rate; the handler removes the hourglass
	 * afterwards. A screen that was closed with "save" kept its registration for this reply and
	 * releases it here.
	 */
	public void ApplyChangesComplete(ChangeRefreshRateData crdata) {
		// These are the values parsed at Apply time, not the current field text, which may have
		// been edited since.
		_app.setRefreshRate(_intRefreshRate);
		_app.setCantConnectWarn(_intCantConnectWarn);
		_app.setTSQLMaxColWidth(_intTSQLMaxColWidth);
		_app.SavePersistentItemsToPIM();
		// With the dirty flag cleared, a later close does not ask to save again.
		setDirty(false);
		if (!isDisplayed()) {
			_app.setGeneralSettingsScreen(null);
		}
		// The alert checker and the main form get the new rate only after it has been stored and
		// saved.
		_app.getAlertChecker().ChangeRefreshRate(_intRefreshRate);
		_app.getMainFormScreen().ChangeRefreshRate(_intRefreshRate);
	}

	protected void makeMenu(Menu menu, int Instance) {
		super.makeMenu(menu, Instance);
		menu.add(_Apply);
	}

	public boolean onClose() {
		// On "Yes" with invalid input, returning false keeps the screen open so the value can be
		// corrected.
		if (isDirty() && Dialog.ask(Dialog.D_YES_NO, "Save general settings?") == Dialog.YES) {
			// The registration stays until the reply has been handled (ApplyChangesComplete).
			if (!ApplyChanges()) {
				return false;
			}
		} else {
			// release reference to screen
			_app.setGeneralSettingsScreen(null);
		}
		_app.getTooltip().CancelTooltip();
		return true;
	}
}
