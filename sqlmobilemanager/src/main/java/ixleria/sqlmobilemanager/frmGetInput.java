package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.controls.SaveScriptAs;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;

/**
 * The "Save Script As" / "Save Command As" prompt of the actions screen. SaveScriptAs does the
 * work: it asks for the name and the kind, and hands "_cbp~*~name" or "_cct~*~name" to the
 * actions screen's textReceived. The mode only chooses the starting kind and the default name.
 */
public class frmGetInput extends SaveScriptAs {

	// The same numbers as the stored script types (1 = SQL, 3 = NT command).
	public static final int VALIDATE_CBSCRIPT_NAME = 1;
	public static final int VALIDATE_CTCOMMAND_NAME = 3;

	/**
	 * Any value other than VALIDATE_CBSCRIPT_NAME, not only VALIDATE_CTCOMMAND_NAME, starts in NT
	 * command mode with the command default name.
	 */
	public frmGetInput(ApplicationWrapper app, int intValidate) {
		super(app.getActionsScreen(),
				(intValidate == VALIDATE_CBSCRIPT_NAME) ? "Save the query as a SQL script" : "Save the query as an NT command",
				app.getActionsScreen().getDefaultScriptName(intValidate == VALIDATE_CBSCRIPT_NAME),
				intValidate == VALIDATE_CBSCRIPT_NAME);
		addSaveAsListener(app.getActionsScreen());
	}
}
