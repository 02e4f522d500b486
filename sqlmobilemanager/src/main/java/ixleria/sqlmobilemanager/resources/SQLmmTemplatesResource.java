/*
 * Names the SQL-template resource bundle by BUNDLE_NAME and BUNDLE_ID and gives an int key to each
 * of its 32 entries. The keys are 0, 1, 9 to 37 and 47, each used once; 2 to 8 and 38 to 46 are
 * not used here. The same values, such as 47, recur in the other resource interfaces, each of
 * which names its own bundle.
 */
package ixleria.sqlmobilemanager.resources;

public interface SQLmmTemplatesResource {
    public static final long BUNDLE_ID = 3935294913262391014L;
    public static final String BUNDLE_NAME = "ixleria.sqlmobilemanager.resources.SQLmmTemplates";
    public static final int AlterDatabase_cbt = 9;
    public static final int CreateIndex_cbt = 14;
    public static final int DBCCCheckConstraints_cbt = 19;
    public static final int DBCCShowContig_cbt = 24;
    public static final int CreateProcedure_cbt = 0;
    public static final int AlterTable_cbt = 10;
    public static final int DBCCCheckDB_cbt = 20;
    public static final int DBCCMemoryStatus_cbt = 23;
    public static final int sp_add_jobschedule_cbt = 31;
    public static final int DBCCShrinkDatabase_cbt = 26;
    /**
     * DBCCCheckTable_cbt is 47, apart from the other DBCC keys, which run 17 to 28.
     */
    public static final int DBCCCheckTable_cbt = 47;
    public static final int sp_delete_job_cbt = 33;
    public static final int CreateDatabase_cbt = 12;
    public static final int CreateFunction_cbt = 13;
    public static final int Restore_cbt = 29;
    public static final int sp_add_jobstep_cbt = 32;
    public static final int DBCCShrinkFile_cbt = 27;
    /**
     * DateUpdated is 37, the highest key of the 9 to 37 run.
     */
    public static final int DateUpdated = 37;
    public static final int sp_add_job_cbt = 30;
    public static final int CreateTrigger_cbt = 15;
    public static final int CreateTable_cbt = 1;
    public static final int DBCCDBReindex_cbt = 21;
    public static final int DBCCIndexDefrag_cbt = 22;
    public static final int CreateView_cbt = 16;
    public static final int UpdateStatistics_cbt = 36;
    public static final int sp_delete_jobstep_cbt = 34;
    public static final int DBCCCheckAlloc_cbt = 17;
    public static final int DBCCCheckCatalog_cbt = 18;
    public static final int sp_update_job_cbt = 35;
    public static final int DBCCShowStatistics_cbt = 25;
    public static final int DBCCUpdateUsage_cbt = 28;
    public static final int Backup_cbt = 11;
}
