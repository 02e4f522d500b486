/*
 * Shows three checkboxes that start from the wrapper's alert flags for critical, warning and
 * information alerts. The Save menu item, or a yes to the prompt on close, runs ApplyChanges,
 * which copies the boxes back into the wrapper and persists them. The screen registers itself with
 * the wrapper in the constructor and clears that registration in onClose.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.Menu;

/*----------------------------------------
 * Form = frmSoundsNotifications
 * Nature = Window
 * Description = Chooses which alert severities pop up a message. The tones
 *               are played by AlertChecker for every severity. Saved on the
 *               device only, as the "Notifications" setting.
 *----------------------------------------*/
public class frmSoundsNotifications extends BaseScreen {

	/**
	 * Kept as fields because ApplyChanges reads their checked state long after the constructor has
	 * built them.
	 */
	CheckboxField chkError = null;
	CheckboxField chkWarn = null;
	CheckboxField chkInfo = null;

	private MenuItem _Save = new MenuItem("Save", 200000, 10) {
		public void run() {
			ApplyChanges();
		}
	};

	public frmSoundsNotifications(ApplicationWrapper app) {
		super(app);
		// save reference to screen
		_app.setNotificationScreen(this);

		setTitle("Sounds and Notifications");

		LabelField lblNotify = new LabelField("Show a message for new alerts that are:");
		// Each box starts from the value the wrapper holds now, so reopening the screen shows the
		// last saved choice.
		chkError = new CheckboxField("Critical", _app.getAlertOnError(), 18014398509481984L);
		chkWarn = new CheckboxField("Warnings", _app.getAlertOnWarn(), 18014398509481984L);
		chkInfo = new CheckboxField("Information", _app.getAlertOnInfo(), 18014398509481984L);

		lblNotify.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		chkError.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		chkWarn.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
		chkInfo.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));

		chkError.setMargin(2, 2, 2, 2);
		chkWarn.setMargin(2, 2, 2, 2);
		chkInfo.setMargin(2, 2, 2, 2);

		add(lblNotify);
		add(chkError);
		add(chkWarn);
		add(chkInfo);
	}

	/**
	 * Only the help address is set on display, because there is nothing to fetch for this screen.
	 */
	protected void onDisplay() {
		setWebAddress(_app.getWebHelpPath(Screens.frmSoundsAndNotifications));
	}

	protected void onExposed() {
		setWebAddress(_app.getWebHelpPath(Screens.frmSoundsAndNotifications));
	}

	/**
	 * Stores the three switches in the wrapper and persists them with the other settings.
	 */
	final void ApplyChanges() {
		_app.setAlertOnError(chkError.getChecked());
		_app.setAlertOnWarn(chkWarn.getChecked());
		_app.setAlertOnInfo(chkInfo.getChecked());
		// Persisting comes after all three setters, so the stored settings hold the new values
		// together.
		_app.SavePersistentItemsToPIM();
		// Clearing the dirty flag stops onClose from asking to save again after an explicit Save.
		setDirty(false);
	}

	protected void makeMenu(Menu menu, int Instance) {
		super.makeMenu(menu, Instance);
		menu.add(_Save);
	}

	public boolean onClose() {
		// The question is asked only when the screen is dirty, so closing without changes saves
		// nothing.
		if (isDirty()) {
			if (Dialog.ask(Dialog.D_YES_NO, "Save notification settings?") == Dialog.YES) {
				ApplyChanges();
			}
		}
		// release reference to screen
		_app.setNotificationScreen(null);
		_app.getTooltip().CancelTooltip();
		return true;
	}
}
