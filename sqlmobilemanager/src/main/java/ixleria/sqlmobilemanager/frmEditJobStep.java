/*
 * Presents a form for adding a SQL Server Agent job step before or after a chosen step, or as the
 * first one, or for updating an existing step, and turns the entries into a T-SQL batch run
 * against msdb. The constructor finds the chosen step by name, seeds a JobStep with empty values
 * or reuses the existing one, and shows only the name and command fields. onDisplay then asks the
 * server for its databases, and PopulateDatabases, called when that list returns, fills the
 * database, success and failure choices and adds the remaining fields. blnLoading blocks saving
 * until then; AddUpdateJobStep validates, asks the user to confirm, builds the SQL around
 * sp_add_jobstep or sp_update_jobstep and sends it asynchronously, and UpdateStep handles the
 * reply. The screen registers itself with the ApplicationWrapper when built and clears that
 * registration in onClose.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.data.AgentJob;
import ixleria.sqlmobilemanager.data.JobStep;
import ixleria.sqlmobilemanager.enums.JobStepEditAction;
import ixleria.sqlmobilemanager.enums.JobStepOnFailure;
import ixleria.sqlmobilemanager.enums.JobStepOnSuccess;
import ixleria.sqlmobilemanager.enums.Screens;
import ixleria.sqlmobilemanager.net.ApplicationWrapper;
import ixleria.sqlmobilemanager.net.CDBAException;
import ixleria.sqlmobilemanager.net.data.ListDatabasesData;
import ixleria.sqlmobilemanager.net.data.RunSqlData;
import ixleria.sqlmobilemanager.net.enums.Command;
import ixleria.sqlmobilemanager.utilities.FormatString;

import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.ObjectChoiceField;

public class frmEditJobStep extends BaseScreen
{
        /**
         * Shared application object that sends the network requests, stores their async ids,
         * supplies font size and help paths, and holds the reference to this screen set in the
         * constructor and cleared in onClose.
         */
        private ApplicationWrapper _app;
        
        /**
         * Cleared only in the finally block of PopulateDatabases, whether or not filling the
         * choices succeeded; AddUpdateJobStep returns at once while it is true, because the
         * on-success and on-fail choice fields are only created there.
         */
        private boolean blnLoading = true;                //Whether we are fully loaded, or not
        /**
         * True when the first entry of the step array is null, which covers both a job with no
         * steps and the one-slot array built when getJobSteps returned null.
         */
        private boolean _blnAddFirstStep = false;  //Whether this will be job step #1
        /**
         * Stays -1 when no step carries the name passed to the constructor, which is the case for
         * a job with no steps.
         */
        private int _intEditStep = -1;                  //Integer representation of job step being edited
        private int _intEditAction = 0;               //Integer representation of action being performed on job step
        /**
         * Holds three kinds of value in turn: the getOnSuccess code read in the constructor, then
         * the matched choice index in PopulateDatabases, and finally the JobStepOnSuccess code
         * that AddUpdateJobStep puts into the SQL.
         */
        private int _intSuccessAction = 0;         //Integer representation of action to take on success
        /**
         * Same three-stage use as _intSuccessAction, for the failure action: getOnFail code, then
         * choice index, then the JobStepOnFailure code sent to the server.
         */
        private int _intFailAction = 0;                //Integer representation of action to take on failure
        
        private String _strJobEditServerName = ""; //String representing instance name of this job
        /**
         * Starts as the step name passed to the constructor and is overwritten by fieldChanged
         * with edit field text; getOnActions leaves out the step with this name, and the title
         * shows it.
         */
        private String _strCurrentStepName = ""; //String representing name of step that we are editing / "Edit job step __"
        
        private AgentJob _JobToEdit = null;          //Reference to the job we are editing
        private JobStep[] _JobSteps = null;              //Array of job steps
        private JobStep[] tmpJobSteps = null;            //Temporary array of job steps
        
        /**
         * Starts with one empty entry so the database choice field has a choice to show before the
         * server's list replaces it in PopulateDatabases.
         */
        private String[] arrDatabases = new String[] {""};    //Array of databases
        /**
         * These labels, uppercased, are what AddUpdateJobStep compares the selection against;
         * PopulateDatabases looks for them, lowercased, inside the step's stored action text.
         */
        private String[] arrOnSuccessActions = new String[] {"Goto next step", "Quit with success", "Quit with failure"};    //Array of possible on success actions
        private String[] arrOnFailActions = new String[] {"Goto next step", "Quit with success", "Quit with failure"};    //Array of possible on failure actions
        
        /**
         * For an update or delete this is the existing array entry itself, not a copy; for any add
         * it is a fresh step with an empty name and command.
         */
        private JobStep NewStep = null;  //JobStep created / editted    
        
        private BasicEditField txtStepName = null;     //Name of the job step - "Job Step : ______"
        private BasicEditField txtCommand = null;      //Command (T-SQL) to run
        /**
         * Created in the constructor but only added to the screen, with its real choices, in
         * PopulateDatabases; the success and failure fields are created there too.
         */
        ObjectChoiceField cboDatabases = null;                                //Database list object choice
        ObjectChoiceField cboOnSuccess = null;                                //On success list object choice
        ObjectChoiceField cboOnFail = null;                                       //On failure list object choice
        BasicEditField txtRetryAttempts = null;                          //Number of retry attempts textfield
        BasicEditField txtRetryInterval = null;                          //Retry interval textfield
        

    //Update job step (edit or save)    
    private MenuItem _updateJobStep = new MenuItem(null, 0, 110, 10)
    {
            // Supplies the menu label, since the item is built with no resource bundle to take one
            // from.
            public String toString()
            {
                    return "Save";
            }

            // Runs the same save path as ENTER in the choice fields, so it does nothing while the
            // database list is still loading.
            public void run()
            {
                    AddUpdateJobStep();
            }
    };

    /**
     * When called for an edit field, its text becomes _strCurrentStepName, which changes the step
     * left out by getOnActions if the choices are built afterwards; changes from other field types
     * are ignored.
     */
    public void fieldChanged(Field field, int context)
    {
            if (field instanceof BasicEditField) 
            {
                    BasicEditField  editField = (BasicEditField)field;
                    _strCurrentStepName = editField.getText();
            }
            
    }
        

        //The application wrapper, job to be edited, edit step, edit action
    public frmEditJobStep(ApplicationWrapper app, AgentJob JobToEdit, String strEditStepName, int intEditAction)
    {
            super();
            // Index of the first step whose name equals strEditStepName; stays -1 when none does
            // and is copied into _intEditStep after the loop.
            int intEditStep = -1;
            
            _app = app;
            
            // Points the screen's help link at this screen's page, then registers the screen with
            // the application so it can be reached while open and unregistered in onClose.
            setWebAddress(_app.getWebHelpPath(Screens.frmEditJobStep));
            _app.setEditJobStepScreen(this);
            
            _JobSteps = JobToEdit.getJobSteps();
            _strCurrentStepName = strEditStepName;
            
            // A job with no steps gets a one-slot array holding null, so the loop below still runs
            // once and sets the first-step flag.
            if (_JobSteps == null)
            {
                    //If there aren't any steps
                    _JobSteps = new JobStep[1];
            }
        
            // Stops at the first name match; a null entry at index 0 marks the job as having no
            // steps yet, while null entries further on are skipped.
            for (int i=0;i<_JobSteps.length;i++)
            {
                    if (_JobSteps[i] != null)
                    {
                            if (_strCurrentStepName.equals(_JobSteps[i].getStepName()))
                            {
                                    //Editing a step / deleting a step
                                    intEditStep = i;
                                    break;
                            }
                    }
                    else
                    {
                            if (i == 0)
                            {
                                    //First step
                                    _blnAddFirstStep = true;
                            }
                    }
            }
                
            _intEditStep = intEditStep;
            _intEditAction = intEditAction;
            _JobToEdit = JobToEdit;
            _strJobEditServerName = _JobToEdit.getServerName();
            
            //The style for step name.
            long lngStepNameStyle = 4503610364788736L;
            
            //New steps take the database of the selected step; editing uses the existing step
            if (_intEditAction == JobStepEditAction.ADDJOBSTEPABOVE)
            {
                // Relies on strEditStepName having matched a step, so _intEditStep is a valid
                // index; the new step starts in the database of the step it is placed before.
                NewStep = new JobStep("", "", _JobSteps[_intEditStep].getDatabase(), "goto next step", "goto next step", 5, 10);
            }
            else if (_intEditAction == JobStepEditAction.ADDJOBSTEPBELOW)
            {
                // With no existing steps there is no step to copy a database from, so the new step
                // starts with none and PopulateDatabases leaves the choice field at its default
                // selection unless an entry matches.
                if (_blnAddFirstStep == false)
                {
                    NewStep = new JobStep("", "", _JobSteps[_intEditStep].getDatabase(), "goto next step", "goto next step", 5, 10);
                }
                else
                {
                    NewStep = new JobStep("", "", "", "goto next step", "goto next step", 5, 10);
                }
            }
            else
            {
                // Update and delete reuse the matched step's own object, so its name, command,
                // retry values and actions fill the fields, and the name field gets a different
                // style from the add case.
                NewStep = _JobSteps[intEditStep];  
                
                lngStepNameStyle = 9007199254740992L;
            }
            
            // _JobSteps is never null by this point, since it was replaced with a single empty
            // entry above, so the step's actions are always read.
            if (_JobSteps != null)
            {
                    _intSuccessAction = NewStep.getOnSuccess();
                    _intFailAction = NewStep.getOnFail();
            }
            
            //JobStepName textbox
            txtStepName = new BasicEditField("Job Step: ", NewStep.getStepName().toString(), 1000, lngStepNameStyle)
            {
                // ENTER moves focus on to the command field, but the key is still passed to the
                // base handler afterwards.
                protected boolean keyChar(char cKey, int iStatus, int iTime)
                {
                        if (cKey == Characters.ENTER)
                        {
                                txtCommand.setFocus();
                        }
                        return super.keyChar(cKey, iStatus, iTime);
                }
            };
            
            //Command (multi-line text field)
            txtCommand = new BasicEditField("Command: ", NewStep.getCommand().toString(), 124000, 4503599627370496L);
            
            //Retry attempts
            txtRetryAttempts = new BasicEditField("Retry Attempts: ", String.valueOf(NewStep.getRetryAttempts()), 4, 4503608234082304L);
            txtRetryInterval = new BasicEditField("Retry Interval (minutes): ", String.valueOf(NewStep.getRetryInterval()), 4, 4503608234082304L);
            
            //Databases list choices
            cboDatabases = new ObjectChoiceField("Database: ", arrDatabases)
            {
                // ENTER in the database choice tries to save; before PopulateDatabases has run,
                // AddUpdateJobStep ignores it.
                protected boolean keyChar(char cKey, int iStatus, int iTime)
                {
                        if (cKey == Characters.ENTER)
                        {
                                AddUpdateJobStep();
                        }
                        return super.keyChar(cKey, iStatus, iTime);
                }
            };
            
            //Set the font sizes for textbox, retry attemsp, retry interval, databases list choice, command
            txtStepName.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
            txtCommand.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
            txtRetryAttempts.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
            txtRetryInterval.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
            cboDatabases.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
            
            // Stays empty when the edit action matches none of the four cases, and getBestFontSize
            // then sizes an empty title.
            String TitleString = "";
            
            //Determine the screen title based on the edit action passed in.
            switch (intEditAction)          
            {
                    case JobStepEditAction.ADDJOBSTEPABOVE:
                            TitleString = FormatString.TrimString(35, "Add job step before " + _strCurrentStepName, true);
                            break;
                    case JobStepEditAction.ADDJOBSTEPBELOW:
                            // With no steps there is nothing to place the new one after, so the
                            // title names no step.
                            if (_blnAddFirstStep)
                            {
                                    TitleString = "Add job step";
                            }
                            else
                            {
                                    TitleString = FormatString.TrimString(35, "Add job step after " + _strCurrentStepName, true);
                            }
                            break;
                    case JobStepEditAction.DELETEJOBSTEP:
                            TitleString = FormatString.TrimString(35, "Delete job step " + _strCurrentStepName, true);
                            break;
                    case JobStepEditAction.UPDATEJOBSTEP:
                            TitleString = FormatString.TrimString(35, "Update job step " + _strCurrentStepName, true);
                            break;
            }
            
            // Tries sizes from 12 downward with style 5 so the title fits the device's screen
            // width on one line, then sets the title with that size.
            int intBestFontSize = getBestFontSize(TitleString, 12, 5);
            super.setTitle(TitleString, 5, intBestFontSize);
            
            // Only the name and command are added now; the database, action and retry fields are
            // added by PopulateDatabases after the list arrives, which places them below these
            // two.
            add(txtStepName);
            add(txtCommand);
    }
    
    //Function to figure out the best font size to shoehorn a string into a single line, based on device specific screen width.
    //Starts at the desired size, then goes down 1pt at a time until minimum font size.
    public int getBestFontSize(String strTestString, int intDesiredSize, int intFontStyle)
    {
            // The starting value is overwritten by the first measurement on the next line.
            int intWidth = 9999;
            
            intWidth = Font.getDefault().derive(intFontStyle, intDesiredSize).getAdvance(strTestString);
            
            // Each pass measures at the current size and then lowers it, so the test runs one size
            // behind. Example: start at 12 where only 10 and below fit; passes measure 12, 11 and
            // 10, and the method returns 9. If 12 fits, 12 is returned unchanged.
            while (intWidth > Graphics.getScreenWidth())
            {
                    intWidth = Font.getDefault().derive(intFontStyle, intDesiredSize).getAdvance(strTestString);
                    // The floor is 5: at size 6 the size still drops to 5, and the next pass
                    // breaks before lowering it again.
                    if (intDesiredSize < 6) 
                    {
                            //Minimum font size reached
                            break;
                    }
                    intDesiredSize = intDesiredSize - 1;
            }
            return intDesiredSize;
    }
    
    /**
     * Asks the server for its database list each time the screen is shown, unless a positive async
     * id for ListDatabases is already stored; the list comes back through PopulateDatabases.
     */
    public void onDisplay()
    {
        // The hourglass is shown before the request, and removed again when it cannot be sent.
        _app.HourglassShow(Command.ListDatabases, "Please wait...");
        try
        {
            //Save the async id being used
            if (_app.getAsyncID(Command.ListDatabases) <= 0)
            {
                    // Stores the id returned by ListDatabases under the same command, so a later
                    // display sends no second request while that id stays positive.
                    _app.setAsyncID(
                                    Command.ListDatabases,
                                    _app.ListDatabases((short)_app.getUserId(),
                                                                    _app.getDeviceID(),
                                                                    _JobToEdit.getServerName(),
                                                                    Command.ListDatabases)
                                    );
            }							
        }
        catch (InterruptedException e)
        {
                // On failure the hourglass shown above is removed and a critical error is
                // reported; PopulateDatabases is not reached from this request, so blnLoading
                // stays true and saving stays blocked.
                _app.HourglassRemove();
                _app.ErrorRoutine("frmEditJobStep", "Constr", e.getMessage(), _app.MSGBOX_CRITICAL);
        }
        catch (CDBAException ex)
        {
                ex.printStackTrace();
                _app.HourglassRemove();
                _app.ErrorRoutine("frmEditJobStep", "Constr", ex.getMessage(), _app.MSGBOX_CRITICAL);
                return;
        }
    }
    
    //Routine called when the database list is returned, to propogate data.
    public void PopulateDatabases(ListDatabasesData LDData)
    {
            try
            {
                    // Replaces the one-empty-entry placeholder; the choices must be set before an
                    // index can be selected on the next lines.
                    arrDatabases = LDData.getDatabases();
                    
                    //Set the choices of the databases first
                    cboDatabases.setChoices(arrDatabases);
                    
                    String strSelectedDatabase = NewStep.getDatabase();
                    
                    // Selects the entry exactly equal to the step's database name; with no exact
                    // match the field keeps its default selection.
                    for (int i = 0; i < arrDatabases.length; i ++)
                    {
                            if (arrDatabases[i].equals(strSelectedDatabase))
                            {
                                    //Set to that index
                                    cboDatabases.setSelectedIndex(i);
                                    break;
                            }
                    }
                    
                    //Now add choice for On Success action
                    String[] arrSucc = getOnActions(arrOnSuccessActions);
                    String strSetOnSuccess = null;
                    String strSetOnFail = null;
                
                    // The stored text is lowercased and each choice is searched for inside it, so
                    // a step holding "goto next step" selects the "Goto next step" entry; the
                    // first match wins, and the "goto step: " entries come before the fixed
                    // actions.
                    strSetOnSuccess = NewStep.getSuccessStep().toLowerCase();
                    
                    for (int i = 0; i < arrSucc.length; i++)
                    {
                            if (strSetOnSuccess.indexOf(arrSucc[i].toLowerCase()) >= 0)
                            {
                                    _intSuccessAction = i;
                                    break;
                            }
                    }
                    
                    // If no choice matched, _intSuccessAction still holds the getOnSuccess value
                    // from the constructor, and that value is used as the starting index.
                    cboOnSuccess = new ObjectChoiceField("Action on success: ", arrSucc, _intSuccessAction)
                    {
                        protected boolean keyChar(char cKey, int iStatus, int iTime)
                        {
                                if (cKey == Characters.ENTER)
                                {
                                        AddUpdateJobStep();
                                }
                                return super.keyChar(cKey, iStatus, iTime);
                        }
                    };

                    //Now add choice for On Fail action
                    
                    String[] arrFail = getOnActions(arrOnFailActions);
                    // Same substring match as for success, over the failure choices.
                    strSetOnFail = NewStep.getFailStep().toLowerCase();
                    
                    for (int i = 0; i < arrFail.length; i++)
                    {
                            if (strSetOnFail.indexOf(arrFail[i].toLowerCase()) >= 0)
                            {
                                    _intFailAction = i;
                                    break;
                            }
                    }
                    
                    // Builds its choices with a second getOnActions call, which gives the same
                    // list as arrFail.
                    cboOnFail = new ObjectChoiceField("Action on fail: ", getOnActions(arrOnFailActions), _intFailAction)
                    {
                        protected boolean keyChar(char cKey, int iStatus, int iTime)
                        {
                                if (cKey == Characters.ENTER)
                                {
                                        AddUpdateJobStep();
                                }
                                return super.keyChar(cKey, iStatus, iTime);
                        }
                    };

                    // Uses the app's font size so these fields match the ones sized in the
                    // constructor.
                    cboOnSuccess.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
                    cboOnFail.setFont(Font.getDefault().derive(Font.PLAIN, _app.getFontSize()));
                    
                    // Added in this order below the name and command fields, so the whole form
                    // appears only once the database list is back.
                    add(cboDatabases);
                    add(cboOnSuccess);
                    add(cboOnFail);
                    add(txtRetryAttempts);
                    add(txtRetryInterval);
                                    
            }
            catch (Exception e)
            {
                    // Any exception here, such as a null database list, is reported as critical;
                    // the finally block still clears blnLoading, so saving becomes possible either
                    // way.
                    _app.ErrorRoutine("frmEditJobStep", "PopulateDatabases", e.getMessage(), _app.MSGBOX_CRITICAL);
                    return;
            }
            finally
            {
                    blnLoading = false;
            }
    }
    
    //Function returns an array of all possible actions, be it goto next step, goto step x, quit with success, quit with failure
    private String[] getOnActions(String[] ArrayOfActions)
    {
            // One slot fewer than the steps, for the one step named _strCurrentStepName that the
            // loop skips, plus the fixed actions. Example: steps A, B, C with B current gives 2 +
            // 3 = 5 entries: "goto step: A", "goto step: C", then the three actions. A job with no
            // steps gets just the three actions.
            String[] StepsToGoTo = new String[(_JobSteps.length - 1) + ArrayOfActions.length]; //No goto ourselves
            int StepsToGoToIndx = 0;
            
            for (int i = 0; i < _JobSteps.length; i++)
            {
                    // Null entries, as in the one-slot array for a job with no steps, add no
                    // choice.
                    if (_JobSteps[i] != null)
                    {
                            try
                            {
                                    // A step cannot jump to itself, so the step named
                                    // _strCurrentStepName is left out; the "goto step: " prefix is
                                    // what AddUpdateJobStep strips later to get the target name
                                    // back.
                                    if (!_strCurrentStepName.equals(_JobSteps[i].getStepName())) 
                                    {
                                            
                                            StepsToGoTo[StepsToGoToIndx] = "goto step: " + _JobSteps[i].getStepName();
                                            StepsToGoToIndx++;
                                    }
                            }
                            catch (Exception e)
                            {
                                    //Don't increment the index
                            }
                            
                    }
            }
            
            // The fixed actions always follow the step entries, in the order of the array passed
            // in.
            for (int i = 0; i < ArrayOfActions.length; i++)
            {
                    StepsToGoTo[StepsToGoToIndx] = ArrayOfActions[i];
                    StepsToGoToIndx++;
            }			
            return StepsToGoTo;
    }
    
    //Routine called on close of this frm, to set it to null in the global app
    public boolean onClose()
    {
            // Clears the registration made in the constructor.
            _app.setEditJobStepScreen(null);
            return true;
    }
    
    //Adds the menu item to the menu
    protected void makeMenu(Menu menu, int Instance)
    {
        // Keeps the base screen's menu items and appends Save.
        super.makeMenu(menu, Instance);
        menu.add(_updateJobStep);
    }
    
    //Save off what we've been editing
    //1) Ensure data is valid
    //2) Prompt what we are going to do
            //From there is is possible to determine what sort of action we are performing
            //e.g. edit job step, add job step
    final void AddUpdateJobStep()
    {
            // The success and failure choice fields do not exist until PopulateDatabases has run,
            // and the code below reads both.
            if (blnLoading)
            {
                    //Can't do anything while still populating data
                    return;
            }
            
            String strMessage = null;

            int intReturnClick = 0;
            String _strCurrentStep = null;

            try
            {
                    //Get the _strCurrentStep off the TextField name
                    if (txtStepName.getTextLength() > 0)
                    {
                            // This name is used for the confirmation text, for the step-1 insert
                            // and for finding the step in an update.
                            _strCurrentStep = txtStepName.getText();
                    }
                    else
                    {
                            _strCurrentStep = "";
                    }
            }
            catch (Exception e)
            {
                    _app.ErrorRoutine("frmEditJobStep", "AddUpdateJobStep", e.getMessage(), _app.MSGBOX_CRITICAL);
            }
            
            // The trimmed name must be non-empty, while the command is checked untrimmed, so a
            // command of only spaces passes.
            if (txtStepName.getText().trim().length() == 0)
            {
                _app.Dialog("Please enter a job step name to add to the database");
                return;
            }
                    
            if (txtCommand.getText().length() == 0)
            {
                    _app.Dialog("Please enter a command for this job step to run");
                    return;
            }
            
            String _strCurrentJobName = _JobToEdit.getJobName();
            String _strPreviousStepName = "";
            String strSQL = "";
            
            // The update wording is used only when not adding and the named step was found; every
            // add, including the first-step case, gets the add wording.
            if (_intEditAction != JobStepEditAction.ADDJOBSTEPABOVE && _intEditAction != JobStepEditAction.ADDJOBSTEPBELOW && _intEditStep >= 0 && _intEditStep < _JobSteps.length)
            {
                    //Editing job step #x
                    strMessage = "Are you sure you would like to update job step " +  _strCurrentStep + " on server " + _strJobEditServerName + "?";
            }
            else
            {
                    //Inserting job step, either before _strCurrentStep or as step 1
                    strMessage = "Are you sure you would like to add job step " + _strCurrentStep + " to server " + _strJobEditServerName + "?";
            }
            
            // Inserting above step n, with n above 0, puts the new step after step n-1, so that
            // step's name is kept. Example: steps A, B, C and add above C (_intEditStep 2) keeps
            // B. Adding above the first step leaves the name empty and takes the step-1 path
            // below.
            if (((_intEditStep > 0) & (_intEditAction == JobStepEditAction.ADDJOBSTEPABOVE)))
            {
                    //Keep track of the previous step that we are inserting after
                    _strPreviousStepName = _JobSteps[_intEditStep - 1].getStepName().toString();
            }
            else if ((_intEditAction == JobStepEditAction.ADDJOBSTEPBELOW) && _intEditStep >= 0)
            {
                    //Keep track of the current step, because we are inserting after it
                    _strPreviousStepName = _JobSteps[_intEditStep].getStepName().toString();
            }
            
            // Nothing is built or sent unless the user answers yes.
            intReturnClick = Dialog.ask(Dialog.D_YES_NO, strMessage);

            //Continue only if the user confirmed
            if (intReturnClick == Dialog.YES)
            {
                    //Determine the _intSuccessAction based on the combo
                    String strSelectedOnSuccess = cboOnSuccess.getChoice(cboOnSuccess.getSelectedIndex()).toString().toUpperCase();
                    
                    // Accepts both the combo labels and the "STOP, REPORTING" wording; anything
                    // else is taken as a "goto step: name" entry, so "goto step: Load" becomes
                    // gotoStepExplicit.
                    if (strSelectedOnSuccess.equals("QUIT WITH SUCCESS") | strSelectedOnSuccess.equals("STOP, REPORTING SUCCESS"))
                    {
                            _intSuccessAction = JobStepOnSuccess.stopReportingSuccess;
                    }
                    else if (strSelectedOnSuccess.equals("QUIT WITH FAILURE") | strSelectedOnSuccess.equals("STOP, REPORTING FAILURE"))
                    {
                            _intSuccessAction = JobStepOnSuccess.stopReportingFailure;
                    }
                    else if (strSelectedOnSuccess.equals("GOTO NEXT STEP"))
                    {
                            _intSuccessAction = JobStepOnSuccess.gotoNextStep;
                    }
                    else
                    {
                            //Assume goto step.  Caused by the the on success also being added to the job step choices
                            _intSuccessAction = JobStepOnSuccess.gotoStepExplicit;
                    }
                            
                    //Determine the _intFailAction based on the combo
                    String strSelectedOnFail = cboOnFail.getChoice(cboOnFail.getSelectedIndex()).toString().toUpperCase();
                    
                    // Same mapping for failure, onto the JobStepOnFailure codes.
                    if (strSelectedOnFail.equals("QUIT WITH SUCCESS") | strSelectedOnFail.equals("STOP, REPORTING SUCCESS"))
                    {
                            _intFailAction = JobStepOnFailure.quitReportingSuccess;
                    }
                    else if (strSelectedOnFail.equals("QUIT WITH FAILURE") | strSelectedOnFail.equals("STOP, REPORTING FAILURE"))
                    {
                            _intFailAction = JobStepOnFailure.quitReportingFailure;
                    }
                    else if (strSelectedOnFail.equals("GOTO NEXT STEP"))
                    {
                            _intFailAction = JobStepOnFailure.gotoNextStep;
                    }
                    else
                    {
                            //Assume goto step.  Caused by the the on fail also being added to the job step choices
                            _intFailAction = JobStepOnFailure.gotoStepExplicit;
                    }

                    // Both add actions build a batch that inserts with sp_add_jobstep; only the
                    // step position and the goto handling differ between the two paths.
                    if (_intEditAction == JobStepEditAction.ADDJOBSTEPABOVE  || _intEditAction == JobStepEditAction.ADDJOBSTEPBELOW)
                    {
                            // Takes the step-1 path when inserting above the first step, or when
                            // no step matched (_intEditStep -1, as for a job with no steps);
                            // adding below step 0 goes to the insert-after path instead.
                            if (_intEditStep <= 0 && !(_intEditStep == 0 & _intEditAction == JobStepEditAction.ADDJOBSTEPBELOW))
                            {
                                //Add the job step as step #1; a goto step target moves down one with every step already there
                                strSQL = "Declare @jobid uniqueidentifier, @OnSuccStepid int, @OnFailStepid int "
                                            + " Select @jobid = job_id from msdb..sysjobs Where name = N'" + FormatString.replace(_strCurrentJobName, "'", "''") + "' ";
                                // The new step takes step_id 1 and every existing step moves down
                                // one, so a goto target's current step_id is raised by 1; the text
                                // after the 11-character "goto step: " prefix is the target's
                                // name.
                                if (_intSuccessAction == JobStepOnSuccess.gotoStepExplicit)
                                {
                                        strSQL = strSQL + "Select @OnSuccStepid = step_id + 1 From msdb..sysjobsteps Where job_id = @jobid And step_name = N'"
                                            + FormatString.replace(cboOnSuccess.getChoice(cboOnSuccess.getSelectedIndex()).toString().substring(new String("goto step: ").length()), "'", "''") + "' ";
                                }
                                if (_intFailAction == JobStepOnFailure.gotoStepExplicit)
                                {
                                        strSQL = strSQL + "Select @OnFailStepid = step_id + 1 From msdb..sysjobsteps Where job_id = @jobid And step_name = N'"
                                            + FormatString.replace(cboOnFail.getChoice(cboOnFail.getSelectedIndex()).toString().substring(new String("goto step: ").length()), "'", "''") + "' ";
                                }
                                // Single quotes in the names, command and database are doubled so
                                // they stay inside the T-SQL literals, e.g. Bob's becomes Bob''s;
                                // the retry values go in as typed, only trimmed.
                                strSQL = strSQL + "EXEC sp_add_jobstep @step_id = 1"
                                            + ", @job_name = N'" + FormatString.replace(_strCurrentJobName, "'", "''") + "'"
                                            + ", @step_name = N'" + FormatString.replace(_strCurrentStep, "'", "''") + "'"
                                            + ", @subsystem = 'TSQL'"
                                            + ", @command = '" + FormatString.replace(txtCommand.getText(), "'", "''") + "'"
                                            + ", @on_success_action = " + String.valueOf(_intSuccessAction) + ", "
                                            + " @database_name = N'" + FormatString.replace(cboDatabases.getChoice(cboDatabases.getSelectedIndex()).toString(), "'", "''") + "', "
                                            + " @on_fail_action = " + String.valueOf(_intFailAction)
                                            + ", @retry_attempts = " + txtRetryAttempts.getText().toString().trim()
                                            + ", @retry_interval = " + txtRetryInterval.getText().toString().trim()
                                            + (_intSuccessAction == JobStepOnSuccess.gotoStepExplicit ? ", @on_success_step_id = @OnSuccStepid" : "")
                                            + (_intFailAction == JobStepOnFailure.gotoStepExplicit ? ", @on_fail_step_id = @OnFailStepid" : "");
                            }
                            else
                            {
                                    //We are adding a step after the previous one, which must go to the next step on success
                                    
                                    _strCurrentStep = FormatString.replace(txtStepName.getText(), "'", "''");
                                                          
                                    // The name from the field has just been quote-doubled into
                                    // _strCurrentStep, which is why it is used below without
                                    // another replace. In msdb, actions 1 and 2 quit the job and 3
                                    // goes to the next step, so a previous step that quits is
                                    // switched to 3 to reach the new one.
                                    strSQL = "Declare @jobid uniqueidentifier, @stepid int, @step_name sysname, @OnSuccStepid int, @OnFailStepid int, @onsuccessaction tinyint "
                                        + " Select @jobid = job_id  from msdb..sysjobs Where name = N'" + FormatString.replace(_strCurrentJobName, "'", "''") + "'"
                                        + " Select @stepid = step_id, @onsuccessaction = on_success_action "
                                        + " From msdb..sysjobsteps where job_id = @jobid and step_name = N'" + FormatString.replace(_strPreviousStepName, "'", "''") + "'"
                                        + " if  @onsuccessaction = 1 or @onsuccessaction = 2 "
                                        + " begin "
                                        + " EXEC sp_update_jobstep @job_id = @jobid, @step_id = @stepid, @on_success_action = 3 "
                                        + "End ";
                                    
                                    //The on success step id needs to be added to string; a step after the new one moves down one
                                    if (_intSuccessAction == JobStepOnSuccess.gotoStepExplicit)
                                    {
                                            // The new step takes @stepid + 1, so only targets
                                            // after the previous step move down one. Example:
                                            // previous step 2 and target step 4, so the new step
                                            // becomes 3 and the target 5; a target at step 1 stays
                                            // 1.
                                            strSQL = strSQL
                                                + "Select @OnSuccStepid = step_id + case when step_id > @stepid then 1 else 0 end " 
                                                + " From msdb..sysjobsteps" 
                                                + " Where job_id = @Jobid" 
                                                + " And step_name = N'" 
                                                + FormatString.replace(cboOnSuccess.getChoice(cboOnSuccess.getSelectedIndex()).toString().substring(new String("goto step: ").length()), "'", "''") + "'";
                                    }
                                    
                                    //The on fail step id needs to be added to string; a step after the new one moves down one
                                    if (_intFailAction == JobStepOnFailure.gotoStepExplicit)
                                    {
                                            strSQL = strSQL 
                                                + "Select @OnFailStepid = step_id + case when step_id > @stepid then 1 else 0 end "
                                                + "From msdb..sysjobsteps "
                                                + "Where job_id = @Jobid "
                                                + "And step_name = N'" + FormatString.replace(cboOnFail.getChoice(cboOnFail.getSelectedIndex()).toString().substring(new String("goto step: ").length()), "'", "''") + "'";
                                    }
                                    
                                    //Next, add the job step
                                    strSQL = strSQL 
                                        + "Select @stepid = @stepid + 1 EXEC sp_add_jobstep @step_id = @stepid, @job_name = N'" + FormatString.replace(_strCurrentJobName, "'", "''") + "', "
                                        + "@step_name = N'" + _strCurrentStep + "', @subsystem = 'TSQL',"
                                        + "@command = '" + FormatString.replace(txtCommand.getText().toString(), "'", "''") + "', @on_success_action = " + String.valueOf(_intSuccessAction) + ", "
                                        + "@database_name = N'" + FormatString.replace(cboDatabases.getChoice(cboDatabases.getSelectedIndex()).toString(), "'", "''") + "', ";
                                    // The step id parameters are added only for explicit goto
                                    // actions, each followed by a comma because more parameters
                                    // come after it.
                                    if (_intSuccessAction == JobStepOnSuccess.gotoStepExplicit)
                                    {
                                        strSQL = strSQL + "@on_success_step_id = @OnSuccStepid, ";
                                    }
                                    strSQL = strSQL + "@on_fail_action = " + String.valueOf(_intFailAction) + ", ";
                                    if (_intFailAction == JobStepOnFailure.gotoStepExplicit)
                                    {
                                        strSQL = strSQL + "@on_fail_step_id = @OnFailStepid, ";
                                    }
                                    // The retry parameters close the batch, so they carry no
                                    // trailing comma.
                                    strSQL = strSQL + "@retry_attempts = " + txtRetryAttempts.getText().toString().trim() + ", @retry_interval = " + txtRetryInterval.getText().toString().trim();
                                    
                            }
                    }
                    else if (_intEditAction == JobStepEditAction.UPDATEJOBSTEP)
                    {
                            //Updating job step by using the sp_update_jobstep
                            strSQL =  "Declare @Jobid uniqueidentifier, @Stepid int, @OnSuccStepid int, @OnFailStepid int "
                                + " Select @Jobid = job_id"
                                + " From msdb..sysjobs "
                                + " Where name = N'" + FormatString.replace(_strCurrentJobName, "'", "''") + "'"
                                + " Select @Stepid = step_id " 
                                + " From msdb..sysjobsteps " 
                                + " Where job_id = @Jobid " 
                                + " And step_name = N'" + FormatString.replace(_strCurrentStep, "'", "''") + "'";
                                
                            // In an update no step ids move, so goto targets use their current
                            // step_id unchanged; the step being updated is found by the name now
                            // in the name field.
                            if (_intSuccessAction == JobStepOnSuccess.gotoStepExplicit)
                            {
                                strSQL =  strSQL                     
                                                + " Select @OnSuccStepid = step_id " 
                                                + " From msdb..sysjobsteps " 
                                                + " Where job_id = @Jobid " 
                                                + " And step_name = N'" 
                                                + FormatString.replace(cboOnSuccess.getChoice(cboOnSuccess.getSelectedIndex()).toString().substring(new String("goto step: ").length()), "'", "''") + "'";
                            }

                            if (_intFailAction == JobStepOnFailure.gotoStepExplicit)
                            {
                                strSQL =  strSQL                    
                                        + " Select @OnFailStepid = step_id " 
                                        + " From msdb..sysjobsteps " 
                                        + " Where job_id = @Jobid " 
                                        + " And step_name = N'" 
                                        + FormatString.replace(cboOnFail.getChoice(cboOnFail.getSelectedIndex()).toString().substring(new String("goto step: ").length()), "'", "''") + "'";
                            }

                            // The step is addressed by job name and the step id found above; no
                            // step name is sent.
                            strSQL = strSQL 
                                        + " EXEC sp_update_jobstep @job_name = N'" + FormatString.replace(_strCurrentJobName, "'", "''") + "', "
                                        + "@step_id = @Stepid, " 
                                        + " @command = '" + FormatString.replace(txtCommand.getText(), "'", "''") + "', "
                                        + "@database_name = N'" + FormatString.replace(cboDatabases.getChoice(cboDatabases.getSelectedIndex()).toString(), "'", "''") + "', "
                                        + " @on_success_action = " + String.valueOf(_intSuccessAction) + ", ";
                            
                            if (_intSuccessAction == JobStepOnSuccess.gotoStepExplicit)
                            {
                                    strSQL = strSQL + " @on_success_step_id = @OnSuccStepid, ";
                            }

                            // The optional step id parameters go between the action and retry
                            // parameters, each ending with a comma.
                            strSQL = strSQL + "@on_fail_action = " + String.valueOf(_intFailAction) + ", ";
                            
                            if (_intFailAction == JobStepOnFailure.gotoStepExplicit)
                            {
                                    strSQL = strSQL + "@on_fail_step_id = @OnFailStepid, ";
                            }
                            
                            strSQL = strSQL + "@retry_attempts = " + txtRetryAttempts.getText().toString().trim() + ", @retry_interval = " + txtRetryInterval.getText().toString().trim();
                    }
                    
                    try
                    {		
                            
                        //Issue force refresh to the job step history screen (if it exists)
                        if (_app.getJobStepsHistoryScreen() != null)
                        {
                                // The flag is set before the request goes out, whether or not the
                                // update later succeeds.
                                _app.getJobStepsHistoryScreen().setForceRefresh(true);
                        }
                        
                        //Save the async id being used
                        _app.HourglassShow(Command.RunSQLUpdateJob, "Updating job step");
                        // The batch runs in msdb; the returned async id is stored under
                        // RunSQLUpdateJob, and the hourglass shown just before stays up until
                        // UpdateStep or one of the handlers below removes it.
                        _app.setAsyncID(
                                        Command.RunSQLUpdateJob, 				
                                        _app.RunSql((short)_app.getUserId(),
                                                                _app.getDeviceID(),
                                                                _JobToEdit.getServerName(),
                                                                "msdb",
                                                                strSQL,
                                                                _app.getTSQLMaxColWidth(),
                                                                Command.RunSQLUpdateJob)
                                                );	
                    }
                    catch (InterruptedException ex)
                    {
                            // An interrupted send removes the hourglass without showing a message.
                            ex.printStackTrace();
                            _app.HourglassRemove();
                    }
                    catch (CDBAException ex)
                    {
                            // A request that cannot be sent removes the hourglass and reports a
                            // critical error; the force-refresh flag set above stays set.
                            ex.printStackTrace();
                            _app.HourglassRemove();
                            _app.ErrorRoutine("frmEditJobStep", "AddUpdateJobStep", ex.getMessage(), _app.MSGBOX_CRITICAL);
                    }		
            }
    }
    
    //Handles the data being returned
    public void UpdateStep(RunSqlData SQData)
    {
            //If data was successful, then are finished, else determine the error message and show it.
            if (SQData.getIsNonSqlServer())
            {
                    //Show error dialog regardless, and make sure that the error message is pertinent to the request made
                    _app.ErrorRoutine("frmEditJobStep", "UpdateStep", "SQL Server is not running or server does not have SQL 2000 or SQL 2005.", _app.MSGBOX_INFORMATION);
            }
            else if (SQData.getSuccessful() && ((SQData.getGridData().getData() != null) && SQData.getGridData().getData().indexOf("The command(s) completed successfully.") < 0))
            {
                //Show what SQL Server returned for more information
                String strReturnedData = SQData.getGridData().getData();
                
                // Reached for a successful reply whose text lacks "The command(s) completed
                // successfully.", i.e. one carrying a message from the server, which is trimmed to
                // its first line below.
                int intFirstReturn = strReturnedData.toString().indexOf('\r');
                // The cut point is whichever comes first of the first carriage return and the
                // phrase "we have instead".
                int intWehaveInstead = strReturnedData.toString().toLowerCase().indexOf("we have instead");
                
                // The cut point is moved to the phrase when it is found and there is no carriage
                // return, or the phrase comes first.
                if (intWehaveInstead >= 0 && (intFirstReturn < 0 || intWehaveInstead < intFirstReturn))
                {
                    intFirstReturn = intWehaveInstead;
                }
                
                // A cut at index 0 or none found leaves the text whole; otherwise the kept part
                // stops one character short of the cut point.
                if (intFirstReturn > 0)
                {
                        //Show first line only
                        strReturnedData = strReturnedData.substring(0, intFirstReturn - 1);
                }
                
                // Shown as information rather than as a critical error.
                _app.ErrorRoutine("frmEditJobStep", "UpdateStep", strReturnedData, _app.MSGBOX_INFORMATION);
            }
            
            // Runs on every path, including replies that show no message, so the hourglass from
            // AddUpdateJobStep is always removed here.
            _app.HourglassRemove();
    }
}
