package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.SqlmmWaitingScreen;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.enums.EncryptionLevel;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.PasswordEditField;
import net.rim.device.api.ui.component.RadioButtonField;
import net.rim.device.api.ui.component.RadioButtonGroup;
import net.rim.device.api.ui.component.SeparatorField;

/*----------------------------------------
 * Form = frmSecurity
 * Nature = Window
 * Description =  
 *----------------------------------------*/
public class frmSecurity extends BaseScreen implements FieldChangeListener {


	/**
	 * Screen for choosing the connection's encryption level and cipher key. Applied values go to
	 * the application wrapper. When the screen was opened from connection settings, they are also
	 * copied there and the connection is marked untested.
	 */
	SqlmmWaitingScreen _Hourglass = null;
	RadioButtonGroup fmeEncryptionLevel = null;
	RadioButtonField rbNone = null;
	RadioButtonField rbRC2Bit128 = null;
	RadioButtonField rb3DESBit168 = null;
	RadioButtonField rbAESBit256 = null;
	
	PasswordEditField txtCipher = null;
	
	frmConnectionSettings _ConnectionSettings = null;
	
	/**
	 * Holds the level read from the application until ApplyChanges replaces it.
	 */
	int _intEncryptionLevel = 0;
	String _strCipher = ""; 
	private MenuItem _Apply = new MenuItem("Apply Changes", 200000, 10) {
		public void run() {
			ApplyChanges();
		}
	};
	

	public frmSecurity(ApplicationWrapper app, frmConnectionSettings ConnectionSettings) {
		super._app = app;
		// save reference to screen
		super._app.setSecurityScreen(this);
		// save reference to frmConnectionSettings
		_ConnectionSettings = ConnectionSettings;

		// set the local variables
		_intEncryptionLevel = super._app.getEncryptionLevel();
		_strCipher = super._app.getCipher();

		// set help page link for F1 activation
		setWebAddress(super._app.getWebHelpPath(Screens.frmSecurity));

		// set the following properties of the screen
		setTitle("Security");

		fmeEncryptionLevel = new RadioButtonGroup();
		// none
		rbNone = new RadioButtonField("None (for VPN use)");
		rbNone.setChangeListener(this);
		// rc2 type bit 128
		rbRC2Bit128 = new RadioButtonField("RC2-128 bit");
		rbRC2Bit128.setChangeListener(this);
		// 3des 168 bit
		rb3DESBit168 = new RadioButtonField("3DES-168 bit");
		rb3DESBit168.setChangeListener(this);
		// aes 256bit
		rbAESBit256 = new RadioButtonField("AES-256 bit");
		rbAESBit256.setChangeListener(this);

		// The field caps input at 20 characters, the upper bound named in its label.
		txtCipher = new PasswordEditField("Strong cipher key (between 9 and 20 characters): ", "", 20, 4503599627370496L){
		};
		
		// set the font
		rbNone.setFont(Font.getDefault().derive(Font.PLAIN, super._app.getFontSize()));
		rbRC2Bit128.setFont(Font.getDefault().derive(Font.PLAIN,  super._app.getFontSize()));
		rb3DESBit168.setFont(Font.getDefault().derive(Font.PLAIN,  super._app.getFontSize()));
		rbAESBit256.setFont(Font.getDefault().derive(Font.PLAIN,  super._app.getFontSize()));
		txtCipher.setFont(Font.getDefault().derive(Font.PLAIN, super._app.getFontSize()));

		// set the margins
		rbNone.setMargin(2,2,2,2);
		rbRC2Bit128.setMargin(2,2,2,2);
		rb3DESBit168.setMargin(2,2,2,2);
		rbAESBit256.setMargin(2,2,2,2);
		txtCipher.setMargin(2,2,2,2);

		// add to the button group		
		fmeEncryptionLevel.add(rbNone);
		// add a string to the None option because it's value is null and needs identifier.
		rbNone.setCookie(new String("none"));
		
		fmeEncryptionLevel.add(rbRC2Bit128);
		fmeEncryptionLevel.add(rb3DESBit168);
		fmeEncryptionLevel.add(rbAESBit256);

		// add components to the screen
		add(rbNone);		
		add(rbRC2Bit128);
		add(rb3DESBit168);
		add(rbAESBit256);
		// add a separator field in preparation for the pass phrase
		add(new SeparatorField());
		add(txtCipher);

		// now automatically select the selected encryption option
		switch(_intEncryptionLevel) {
			case EncryptionLevel.None: // none
				rbNone.setSelected(true);
				break;
			case EncryptionLevel.RC2Bit40:
			{ 
				// level 1 is shown and stored as RC2
				_intEncryptionLevel = EncryptionLevel.RC2Bit128;
				
				rbRC2Bit128.setSelected(true);
				break;
			}
			case EncryptionLevel.RC2Bit128: // RC2
				rbRC2Bit128.setSelected(true);
				break;
			case EncryptionLevel.TripleDesBit168: // 3DES
				rb3DESBit168.setSelected(true);
				break;
			case EncryptionLevel.AESBit256: // AES
				rbAESBit256.setSelected(true);
				break;
		}		
		// The level is written back at once, so a stored RC2-40 level becomes RC2-128 even if the
		// screen is closed without applying.
		super._app.setEncryptionLevel(_intEncryptionLevel);
		txtCipher.setText(_strCipher);

	}
	
	/**
	 * Every change first makes the cipher editable again. It is locked only when the changed
	 * button is the None button, the only one with a cookie, and that button ended up selected.
	 */
	public void fieldChanged(Field field, int context) {
		Object strName = field.getOriginal().getCookie();
		// the cipher is not used when no encryption is selected
		txtCipher.setEditable(true);
		if (strName instanceof String) {
			if (strName.toString().equals("none") && rbNone.isSelected()) {
				txtCipher.setEditable(false);
			} 
		}
	}
	
	/**
	 * If no button is selected, the previous level is kept. The connection settings screen is
	 * marked dirty and its earlier test result is cleared, because the security parameters may
	 * have changed. Everything is then persisted.
	 */
	final void ApplyChanges() {
		if (rbNone.isSelected() ) {
				_intEncryptionLevel = EncryptionLevel.None;					
		} else if (rbRC2Bit128.isSelected()) { // RC2
				_intEncryptionLevel = EncryptionLevel.RC2Bit128;
		
		} else if (rb3DESBit168.isSelected()) { // 3DES
				_intEncryptionLevel = EncryptionLevel.TripleDesBit168;
		
		} else if (rbAESBit256.isSelected()) { // AES256
				_intEncryptionLevel = EncryptionLevel.AESBit256;			
		}
		
		_strCipher = txtCipher.getText();
		super._app.setEncryptionLevel(_intEncryptionLevel);
		if (super._app.getEncryptionLevel() == EncryptionLevel.None) {
			// set cipher to "" as it isn't applicable when the encryption level is none.
			super._app.setCipher("");
		} else {
			super._app.setCipher(_strCipher);
		}

		if (_ConnectionSettings != null) {
			_ConnectionSettings.setEncryptionLevel(_intEncryptionLevel);
			_ConnectionSettings.setCipher(super._app.getCipher());
			_ConnectionSettings.setConnectionTestedOK(false);
			_ConnectionSettings.setDirty(true);
		}
		
		super._app.SavePersistentItemsToPIM();
	}
	

	protected void makeMenu(Menu menu, int Instance) {
		super.makeMenu(menu, Instance);
		menu.add(_Apply);
	}

	/**
	 * The prompt appears only when a field was edited. Declining still closes the screen and
	 * discards the edits.
	 */
	public boolean onClose() {
		// apply changes if there have been any
		if (isDirty()) {
			if (Dialog.ask(Dialog.D_YES_NO, "Save security settings?" ) ==  Dialog.YES) {
				ApplyChanges();
			}
		}
		
		// release reference to screen
		super._app.setSecurityScreen(null);

		return true;
	}
}
