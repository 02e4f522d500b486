/*
 * Names the prepared-SQL resource bundle by BUNDLE_NAME and BUNDLE_ID and gives its int keys: 2 to
 * 8, with DateUpdated at 8, plus Top35LargestTables_cbp at 48.
 */
package ixleria.sqlmobilemanager.resources;

public interface SQLmmPreparedSQLResource {
    public static final long BUNDLE_ID = -11114862052960118L;
    public static final String BUNDLE_NAME = "ixleria.sqlmobilemanager.resources.SQLmmPreparedSQL";
    public static final int Top35LargestTables_cbp = 48;
    public static final int DateUpdated = 8;
    public static final int Top35LargestProcs_cbp = 7;
    public static final int DatabaseBackupsTaken_cbp = 3;
    public static final int SQLServerErrorLog_cbp = 6;
    public static final int SQLAgentErrorLog_cbp = 5;
    public static final int DatabaseSizes_cbp = 4;
    public static final int OpenTransactions_cbp = 2;
}
