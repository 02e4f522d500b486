/*
 * Builds a single template entry: a description, its command text and a numeric kind, which is 1
 * for prepared SQL, 2 for SQL templates and 3 for command shell templates. The numbered
 * constructor opens three resource bundles and, for each one, checks whether the bundle's
 * DateUpdated value is newer than the time recorded in the Preferences store. It then maps the
 * template number to a fixed description, which is also the store key, and takes the text either
 * from the store or from the bundle, writing bundle text back into the store. Building number 47
 * records the current time under all three update keys and saves the store, so that call closes a
 * loading pass. The second constructor and the accessors handle entries built elsewhere without
 * touching the store or the bundles.
 */
package ixleria.sqlmobilemanager.data;

import ixleria.sqlmobilemanager.resources.SQLmmCommandTemplatesResource;
import ixleria.sqlmobilemanager.resources.SQLmmPreparedSQLResource;
import ixleria.sqlmobilemanager.resources.SQLmmTemplatesResource;
import ixleria.sqlmobilemanager.utilities.Preferences;

import java.util.Calendar;

import javax.microedition.rms.RecordStoreException;

import net.rim.device.api.i18n.ResourceBundle;

/*
 * Templates.java
 * 
 * Business entity used to store both command templates and SQL templates. The command type field tells
 *  whether the entry is a prepared SQL statement (1), a SQL template (2) or a command shell template (3).
 *  
 */


public class Templates implements
		SQLmmTemplatesResource, SQLmmCommandTemplatesResource, SQLmmPreparedSQLResource
{
	/**
	 * Bundle holding the SQL template texts (kind 2); it is set only by the numbered constructor
	 * and stays null for entries made with the three-argument constructor.
	 */
	private ResourceBundle _sqlTemplates = null;
	/**
	 * Bundle holding the prepared SQL texts (kind 1), read for template numbers 0 to 6.
	 */
	private ResourceBundle _sqlPrepared = null;
	/**
	 * Bundle holding the command shell texts (kind 3), read for template numbers 38 to 47.
	 */
	private ResourceBundle _cmdTemplates = null;
	/**
	 * Doubles as the Preferences key under which the command text is stored, so renaming a
	 * description literal below makes the code look for the text under a different key.
	 */
	private String m_strTemplateDescription = null;
	/**
	 * Starts as the empty string, so a number outside 0 to 47 leaves an empty command text rather
	 * than null.
	 */
	private String m_strCommandText = "";
	/**
	 * Kind code; 0 remains only when the template number matches no case.
	 */
	private int m_commandType = 0;
	/**
	 * True when the SQL template bundle's date is newer than the stored date; each case for
	 * numbers 7 to 37 then ignores the stored text and reloads from the bundle.
	 */
	boolean blnOverwriteSQLTemplates = false;
	/**
	 * Same rule as the flag above, applied to the prepared SQL cases 0 to 6.
	 */
	boolean blnOverwritePreparedSQL = false;
	/**
	 * Same rule, applied to the command shell cases 38 to 47.
	 */
	boolean blnOverwriteCmdTemplates = false;
	/**
	 * Shared key/value store that holds the per-template texts and the three update times; it is
	 * null for entries built with the three-argument constructor.
	 */
	private Preferences mTemplateStore = null;

	
	
	/**
	 * Loads the template with the given number from the store, falling back to the resource bundles
	 */
	public Templates(int TemplateNumber,Preferences AppTemplates )
	{
		// The store must be non-null here, because every branch of the switch below reads from it
		// or writes to it.
		mTemplateStore = AppTemplates;
		// The three update keys are fixed strings written back at case 47, so they must match
		// between the reads below and the writes there.
		String strSQLTemplatesUpdatedKey = "SQLTemplatesUpdated";
		String strPreparedSQLUpdatedKey = "PreparedSQLUpdated";
		String strCmdTemplatesUpdatedKey = "CmdTemplatesUpdated";
		// Captured once before any work, so all three update keys receive the same millisecond
		// value when case 47 stores them.
		long lngNow = Calendar.getInstance().getTime().getTime();
		
		_sqlTemplates = ResourceBundle.getBundle(SQLmmTemplatesResource.BUNDLE_ID, SQLmmTemplatesResource.BUNDLE_NAME);
		_sqlPrepared = ResourceBundle.getBundle(SQLmmPreparedSQLResource.BUNDLE_ID, SQLmmPreparedSQLResource.BUNDLE_NAME);
		_cmdTemplates = ResourceBundle.getBundle(SQLmmCommandTemplatesResource.BUNDLE_ID, SQLmmCommandTemplatesResource.BUNDLE_NAME);
		
		// One try block covers all three checks in order, so a parse failure stops every later
		// check. For example, a non-numeric SQL template date leaves all three flags false, while
		// a bad prepared SQL date leaves only the first flag possibly set.
		try
		{
		
		//Check whether the SQL templates resource is newer than the stored copy
		String strResourceUpdated = _sqlTemplates.getString(SQLmmTemplatesResource.DateUpdated);
		// The stored value is the time string written at case 47 of an earlier pass; it is absent
		// before the first full pass.
		String strPIMUpdated = mTemplateStore.get(strSQLTemplatesUpdatedKey);
		
		// The defaults 1 and 0 make a missing or empty value on both sides count as "bundle newer"
		// (1 > 0), so a first run always loads from the bundle.
		long lngResourceUpdated = 1;
		long lngPIMUpdated = 0;
		
		if((strResourceUpdated!=null)&&(!strResourceUpdated.equals("")))
		{
			// Long.parseLong throws NumberFormatException on text that is not a plain integer; the
			// catch below absorbs it.
			lngResourceUpdated = Long.parseLong(strResourceUpdated);
		}
		if((strPIMUpdated!= null)&&(!strPIMUpdated.equals("")))
		{
			lngPIMUpdated = Long.parseLong(strPIMUpdated);
		}
		
		// For example, a bundle value of 500 against a stored 300 sets the flag. A stored value of
		// 500 or more keeps the stored texts.
		if(lngResourceUpdated > lngPIMUpdated)
		{
			blnOverwriteSQLTemplates = true;
		}

		  //Check whether the prepared SQL resource is newer than the stored copy
		  strResourceUpdated = _sqlPrepared.getString(SQLmmPreparedSQLResource.DateUpdated);
		  strPIMUpdated = mTemplateStore.get(strPreparedSQLUpdatedKey);
		  // Both values are reset before each comparison so that numbers from the previous
		  // bundle's check cannot leak into this one.
		  lngPIMUpdated = 0;
		  lngResourceUpdated = 1;
		  
		  if((strResourceUpdated!=null)&&(!strResourceUpdated.equals("")))
		  {
			  lngResourceUpdated = Long.parseLong(strResourceUpdated);
		  }
		  if((strPIMUpdated!= null)&&(!strPIMUpdated.equals("")))
		  {
			  lngPIMUpdated = Long.parseLong(strPIMUpdated);
		  }
			
		  if(lngResourceUpdated > lngPIMUpdated)
		  {
			blnOverwritePreparedSQL = true;
		  }
		    
		//Check whether the command templates resource is newer than the stored copy
		strResourceUpdated = _cmdTemplates.getString(SQLmmCommandTemplatesResource.DateUpdated);
		strPIMUpdated = mTemplateStore.get(strCmdTemplatesUpdatedKey);
		// Reset for the third comparison, which follows the same 1-versus-0 default rule.
		lngPIMUpdated = 0;
		lngResourceUpdated = 1;
	
		if((strResourceUpdated!=null)&&(!strResourceUpdated.equals("")))
		{
			lngResourceUpdated = Long.parseLong(strResourceUpdated);
		}
		if((strPIMUpdated!= null)&&(!strPIMUpdated.equals("")))
		{
			lngPIMUpdated = Long.parseLong(strPIMUpdated);
		}
	
		if(lngResourceUpdated > lngPIMUpdated)
		{
			blnOverwriteCmdTemplates = true;
		}
		
		}
		catch(Exception ex)
		{
			// Only the exception message is printed; construction continues with whatever flags
			// were set before the failure.
			System.out.println(ex.getMessage());
		}		
		// The numbers are grouped by kind: 0 to 6 are prepared SQL, 7 to 37 are SQL templates and
		// 38 to 47 are command shell templates. Each case picks its bundle and its overwrite flag
		// to match.
		switch (TemplateNumber)
		{
		case 0:
			
			/*
			 * If the blnOverwrite flag is set the value is set to "" so that the
			 * resource value is taken and stored, otherwise the stored value is used.
			 */
			
			m_strTemplateDescription =  "Database Backups Taken_cbp";
			// The result is either "" or the stored text. An empty stored text also falls through
			// to the bundle in the next test, so an entry saved empty is refilled from the bundle.
			m_strCommandText = (blnOverwritePreparedSQL)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 1;
			// This branch runs when the overwrite flag is set or nothing non-empty was stored. The
			// bundle text then replaces the stored copy, and any user edit under this key is lost.
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlPrepared.getString(DatabaseBackupsTaken_cbp);
				// The bundle text is written back under the description key, so later loads can
				// read it from the store while the flag stays false.
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 1:
			
			// Same read-or-reload pattern as case 0, with its own key and bundle constant.
			m_strTemplateDescription = "Database Sizes_cbp";
			m_strCommandText = (blnOverwritePreparedSQL)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 1;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlPrepared.getString(DatabaseSizes_cbp);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 2:
			
			m_strTemplateDescription = "Open Transactions_cbp";
			m_strCommandText = (blnOverwritePreparedSQL)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 1;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlPrepared.getString(OpenTransactions_cbp);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 3:
		
			m_strTemplateDescription = "SQL Agent Error Log_cbp";
			m_strCommandText = (blnOverwritePreparedSQL)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 1;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlPrepared.getString(SQLAgentErrorLog_cbp);						
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 4:
		
			m_strTemplateDescription = "SQL Server Error Log_cbp";
			m_strCommandText = (blnOverwritePreparedSQL)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 1;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlPrepared.getString(SQLServerErrorLog_cbp);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 5:
			
			// The description key is spelled differently from the bundle constant name; the store
			// uses only the literal string.
			m_strTemplateDescription = "Top 35 Largest Procedures_cbp";
			m_strCommandText = (blnOverwritePreparedSQL)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 1;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlPrepared.getString(Top35LargestProcs_cbp);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 6:
			
			m_strTemplateDescription = "Top 35 Largest Tables_cbp";
			m_strCommandText = (blnOverwritePreparedSQL)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 1;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlPrepared.getString(Top35LargestTables_cbp);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
//		Command for SQL templates
		case 7:
			
			// From here to case 37 the flag and bundle switch to the SQL templates set and the
			// kind to 2. The key literal does not match the constant name exactly, and only the
			// literal is used for storage.
			m_strTemplateDescription = "Alter Databases_cbt";
			// The SQL template flag alone decides this; a newer prepared SQL or command bundle has
			// no effect on these entries.
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				// The constant comes from the SQL templates resource interface that the class
				// implements, so it needs no qualifier.
				m_strCommandText = _sqlTemplates.getString(AlterDatabase_cbt);						
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 8:
			
			m_strTemplateDescription = "Alter Table_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(AlterTable_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 9:
			
			m_strTemplateDescription = "Backup_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(Backup_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 10:
			
			m_strTemplateDescription = "Create Database_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(CreateDatabase_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 11:
			
			m_strTemplateDescription = "Create Function_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(CreateFunction_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 12:
			
			m_strTemplateDescription = "Create Index_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(CreateIndex_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 13:
			
			m_strTemplateDescription = "Create Procedure_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(CreateProcedure_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 14:
			
			m_strTemplateDescription = "Create Table_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(CreateTable_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 15:
			
			m_strTemplateDescription = "Create Trigger_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(CreateTrigger_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 16:
			
			m_strTemplateDescription = "Create View_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(CreateView_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 17:
			
			m_strTemplateDescription = "DBCC CheckAlloc_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCCheckAlloc_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 18:
			
			m_strTemplateDescription ="DBCC CheckCatalog_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCCheckCatalog_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 19:
			
			m_strTemplateDescription = "DBCC CheckConstraints_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCCheckConstraints_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 20:
			
			m_strTemplateDescription = "DBCC CheckDB_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCCheckDB_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 21:
			
			// The key has no spaces, unlike the DBCC keys before it; the stored text lives under
			// this exact literal.
			m_strTemplateDescription = "DBCCCheckTable_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCCheckTable_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 22:
			
			m_strTemplateDescription = "DBCCDBReindex_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCDBReindex_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 23:
			
			m_strTemplateDescription = "DBCCIndexDefrag_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCIndexDefrag_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 24:
			
			m_strTemplateDescription = "DBCCMemoryStatus_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCMemoryStatus_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 25:
			
			m_strTemplateDescription = "DBCCShowContig_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCShowContig_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 26:
			
			m_strTemplateDescription = "DBCCShowStatistics_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCShowStatistics_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 27:
			
			m_strTemplateDescription = "DBCCShrinkDatabase_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCShrinkDatabase_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 28:
			
			m_strTemplateDescription = "DBCCShrinkFile_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCShrinkFile_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 29:
			
			m_strTemplateDescription ="DBCCUpdateUsage_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(DBCCUpdateUsage_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 30:
			
			m_strTemplateDescription = "Restore_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(Restore_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 31:
			
			// Lowercase key literal; it must match exactly what earlier passes stored.
			m_strTemplateDescription = "sp_add_job_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(sp_add_job_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 32:
			
			m_strTemplateDescription = "sp_add_jobschedule_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(sp_add_jobschedule_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 33:
			
			m_strTemplateDescription = "sp_add_jobstep_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(sp_add_jobstep_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 34:
			
			m_strTemplateDescription = "sp_delete_job_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(sp_delete_job_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 35:
			
			m_strTemplateDescription = "sp_delete_jobstep_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(sp_delete_jobstep_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 36:
			
			m_strTemplateDescription = "sp_update_job_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(sp_update_job_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 37:
			
			// Last SQL template case; numbers past this point use the command shell bundle.
			m_strTemplateDescription = "UpdateStatistics_cbt";
			m_strCommandText = (blnOverwriteSQLTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 2;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _sqlTemplates.getString(UpdateStatistics_cbt);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
//		Command shell templates
		case 38:
			
			// From here to case 47 the command shell flag and bundle apply and the kind is 3.
			m_strTemplateDescription = "AddNTUserAccount_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(AddNTUserAccount_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 39:
			
			m_strTemplateDescription = "AlteranNTUserspassword_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(AlteranNTUserspassword_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 40:
			
			// The key literal's capitalisation differs from the bundle constant's; only the
			// literal is used against the store.
			m_strTemplateDescription ="ContinueaPausedNTService_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(ContinueapausedNTService_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 41:
			
			m_strTemplateDescription = "DeleteNTUserAccount_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(DeleteNTUserAccount_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 42:
			
			m_strTemplateDescription ="DisableanNTUseraccount_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(DisableanNTUseraccount_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 43:
			
			m_strTemplateDescription = "EnableadisabledNTUseraccount_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(EnableadisabledNTUseraccount_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 44:
			
			m_strTemplateDescription = "ListrunningNTServices_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(ListrunningNTServices_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 45:
			
			m_strTemplateDescription = "PauseaNTService_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(PauseaNTService_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 46:
			
			m_strTemplateDescription = "StartaNTService_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(StartaNTService_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			break;
		case 47:
			
			// The final number. Besides loading its own text, it records the update times and
			// saves the store.
			m_strTemplateDescription = "StopaNTService_cct";
			m_strCommandText = (blnOverwriteCmdTemplates)?"" : mTemplateStore.get(m_strTemplateDescription);
			m_commandType = 3;
			if (m_strCommandText.length() == 0)
			{
				m_strCommandText = _cmdTemplates.getString(StopaNTService_cct);
				mTemplateStore.put(m_strTemplateDescription, m_strCommandText);
			}
			
			// last template: record the update time and persist the store
			try
			{
				// Writing lngNow under all three keys makes the next pass compare each bundle date
				// with this moment. The flags for entries built earlier in this pass were already
				// fixed when those entries were constructed.
				mTemplateStore.put(strCmdTemplatesUpdatedKey,String.valueOf(lngNow));
				mTemplateStore.put(strPreparedSQLUpdatedKey,String.valueOf(lngNow));
				mTemplateStore.put(strSQLTemplatesUpdatedKey,String.valueOf(lngNow));
			}
			catch(Exception ex)
			{
				// A failed put is reported but does not stop the save attempt below.
				System.out.println(ex.getMessage());
			}
			
			try
			{
			
				// Persists both the template texts put into the store during this pass and the
				// three times just stored. Any failure is swallowed, so this constructor never
				// throws from this step.
				mTemplateStore.save();
			}
			catch (RecordStoreException ex) 	
			{
				//ignore
			}
			catch(Exception ex)
			{
				//ignore
			}
			break;
		// A number outside 0 to 47 leaves the description null, the text "" and the kind 0, and
		// does not touch the store.
		default:
			break;
		}
		
	}
	
	/*
	 * Constructor
	 */
	public Templates(String TemplateDescription, String CommandText, int CommandType)
	{
		// Builds an entry directly from the caller's values, without the bundles, the store or the
		// date checks, so the bundle and store fields stay null.
		m_strTemplateDescription = TemplateDescription;
		m_strCommandText = CommandText;
		m_commandType = CommandType;
	}
	/**
	 * Returns the description, which is also the store key for templates loaded by number; it is
	 * null for an unmatched template number.
	 */
	public String getTemplateDescription()
	{
		return m_strTemplateDescription;

	}

	/**
	 * Returns either the stored text, the bundle text, or the value set by the caller.
	 */
	public String getCommandText()
	{
		return m_strCommandText;

	}
	/**
	 * Changes only this object's field; the store is not updated here.
	 */
	public void setTemplateDescription(String Description)
	{
		m_strTemplateDescription = Description;
	}
	/**
	 * Changes the in-memory text only; nothing is written to the store by this setter.
	 */
	public void setCommandText(String Command)
	{
		m_strCommandText = Command;
	}
	/**
	 * Accepts any int; the code shown here produces only 0 to 3.
	 */
	public void setCommandType(int Commandtype)
	{
		m_commandType = Commandtype;
	}
	/**
	 * Returns 1, 2 or 3 for the numbered templates, 0 for an unmatched number, or whatever value
	 * the other constructor or the setter supplied.
	 */
	public int getCommandType()
	{
		return m_commandType;
	}	
}
