/*
 * String names for the built-in templates, each a readable name followed by an underscore and a
 * short suffix. The suffixes split the set into three groups: _cbp, _cbt and _cct. The values are
 * plain public constants, so any code matching a template must compare against these exact
 * strings, spaces and capitals included.
 */
package ixleria.sqlmobilemanager.enums;

public class PredefinedTemplates {
    // Names of the predefined templates
    public static final String DatabaseBackupsTaken = "Database Backups Taken_cbp";
    public static final String DatabaseSizes = "Database Sizes_cbp";
    public static final String OpenTransactions = "Open Transactions_cbp";
    public static final String SQLAgentErrorLog = "SQL Agent Error Log_cbp";
    public static final String SQLServerErrorLog = "SQL Server Error Log_cbp";
    public static final String Top35LargestProcedures = "Top 35 Largest Procedures_cbp";
    public static final String Top35LargestTables = "Top 35 Largest Tables_cbp";
    /**
     * From here the suffix changes from _cbp to _cbt, so the two groups differ only in the text
     * after the last underscore.
     */
    public static final String AlterDatabases = "Alter Databases_cbt";
    public static final String AlterTable = "Alter Table_cbt";
    public static final String Backup = "Backup_cbt";
    public static final String CreateDatabase = "Create Database_cbt";
    public static final String CreateFunction = "Create Function_cbt";
    public static final String CreateIndex = "Create Index_cbt";
    public static final String CreateProcedure = "Create Procedure_cbt";
    public static final String CreateTable = "Create Table_cbt";
    public static final String CreateTrigger = "Create Trigger_cbt";
    public static final String CreateView = "Create View_cbt";
    public static final String DBCCCheckAlloc = "DBCC CheckAlloc_cbt";
    public static final String DBCCCheckCatalog = "DBCC CheckCatalog_cbt";
    public static final String DBCCCheckConstraints = "DBCC CheckConstraints_cbt";
    public static final String DBCCCheckDB = "DBCC CheckDB_cbt";
    /**
     * Unlike the DBCC names above, values from here on drop the space after DBCC, as in
     * "DBCCDBReindex_cbt" against "DBCC CheckDB_cbt"; code that builds or compares these names
     * must follow each value exactly.
     */
    public static final String DBCCDBReindex = "DBCCDBReindex_cbt";
    public static final String DBCCIndexDefrag = "DBCCIndexDefrag_cbt";
    public static final String DBCCMemoryStatus = "DBCCMemoryStatus_cbt";
    public static final String DBCCShowContig = "DBCCShowContig_cbt";
    public static final String DBCCShowStatistics = "DBCCShowStatistics_cbt";
    public static final String DBCCShrinkDatabase = "DBCCShrinkDatabase_cbt";
    public static final String DBCCShrinkFile = "DBCCShrinkFile_cbt";
    public static final String DBCCUpdateUsage = "DBCCUpdateUsage_cbt";
    public static final String Restore = "Restore_cbt";
    /**
     * These values keep underscores inside the name itself, so splitting on the last underscore is
     * what separates name from suffix: "sp_add_job_cbt" gives "sp_add_job" and "cbt", while
     * splitting on the first gives "sp" and "add_job_cbt".
     */
    public static final String sp_add_job = "sp_add_job_cbt";
    public static final String sp_add_jobschedule = "sp_add_jobschedule_cbt";
    public static final String sp_add_jobstep = "sp_add_jobstep_cbt";
    public static final String sp_delete_job = "sp_delete_job_cbt";
    public static final String sp_delete_jobstep = "sp_delete_jobstep_cbt";
    public static final String sp_update_job = "sp_update_job_cbt";
    public static final String UpdateStatistics = "UpdateStatistics_cbt";
    /**
     * The last group switches to the _cct suffix, and its values run the words together without
     * spaces, as in "StopaNTService_cct".
     */
    public static final String AddNTUserAccount = "AddNTUserAccount_cct";
    public static final String AlteranNTUserspassword = "AlteranNTUserspassword_cct";
    public static final String ContinueaPausedNTService = "ContinueaPausedNTService_cct";
    public static final String DeleteNTUserAccount = "DeleteNTUserAccount_cct";
    public static final String DisableanNTUseraccount = "DisableanNTUseraccount_cct";
    public static final String EnableadisabledNTUseraccount = "EnableadisabledNTUseraccount_cct";
    public static final String ListrunningNTServices = "ListrunningNTServices_cct";
    public static final String PauseaNTService = "PauseaNTService_cct";
    public static final String StartaNTService = "StartaNTService_cct";
    public static final String StopaNTService = "StopaNTService_cct";
    /**
     * Although listed after the _cct group, this value carries the _cbt suffix, so grouping must
     * go by the suffix and not by position in the class.
     */
    public static final String DBCCCheckTable = "DBCCCheckTable_cbt";
}
