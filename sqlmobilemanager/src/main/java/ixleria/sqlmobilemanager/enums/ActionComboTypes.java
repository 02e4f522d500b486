package ixleria.sqlmobilemanager.enums;

/**
 * This class provides Enumerations for the Types of Executable actions as a combination of Action type and source.
 */

public class ActionComboTypes {
		
		  /**
		   * Codes run 0 to 4 with no gaps, so callers may use them as list or array positions.
		   */
		  public static final int DirectActions = 0;
		  public static final int sqlCommands = 1;
	      public static final int sqlTemplates = 2;
	      public static final int ntCommands = 3;
	      public static final int ntTemplates = 4;
			
	      /**
	       * Private so the class is only a holder of int codes and can never be instantiated.
	       */
	      private ActionComboTypes(){}


}
