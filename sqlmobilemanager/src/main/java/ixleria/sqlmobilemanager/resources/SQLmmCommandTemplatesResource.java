/*
 * Names the command-template resource bundle by BUNDLE_NAME and BUNDLE_ID and gives an int key for
 * each entry. The eleven keys run 37 to 47 with no gaps and are declared out of order.
 */
package ixleria.sqlmobilemanager.resources;

public interface SQLmmCommandTemplatesResource {
    public static final long BUNDLE_ID = 7744362387926043465L;
    public static final String BUNDLE_NAME = "ixleria.sqlmobilemanager.resources.SQLmmCommandTemplates";
    public static final int StartaNTService_cct = 45;
    public static final int StopaNTService_cct = 46;
    /**
     * DateUpdated takes key 47, inside the same range as the templates.
     */
    public static final int DateUpdated = 47;
    public static final int DisableanNTUseraccount_cct = 41;
    public static final int EnableadisabledNTUseraccount_cct = 42;
    public static final int PauseaNTService_cct = 44;
    public static final int AddNTUserAccount_cct = 37;
    public static final int ListrunningNTServices_cct = 43;
    public static final int DeleteNTUserAccount_cct = 40;
    public static final int AlteranNTUserspassword_cct = 38;
    public static final int ContinueapausedNTService_cct = 39;
}
