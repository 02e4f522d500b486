/*
 * A popup dialog asking for a script name and a type, either SQL statement or NT command. The
 * constructor only stores the prompt, default name and type; the message, radio buttons, name
 * field and OK button are built in onDisplay. The OK button and the Enter key share one rule: a
 * non-empty name is encoded with a type prefix and sent as a SaveAsEvent to the single listener,
 * then the dialog closes. Escape closes it without sending anything.
 */
package ixleria.sqlmobilemanager.controls;

import ixleria.sqlmobilemanager.events.SaveAsEvent;
import ixleria.sqlmobilemanager.events.SaveAsListener;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.Characters;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.RadioButtonField;
import net.rim.device.api.ui.component.RadioButtonGroup;
import net.rim.device.api.ui.component.RichTextField;
import net.rim.device.api.ui.container.DialogFieldManager;
import net.rim.device.api.ui.container.PopupScreen;

public class SaveScriptAs extends PopupScreen  {
    private DialogFieldManager ThisDialog = null;
    private RichTextField txtMessage = null;
    private EditField ThisEditField = null;
    private ButtonField btnOK = null;
    private RadioButtonGroup ThisRadioButtonGroup=null;
    private RadioButtonField choiceSQL =null;
    private RadioButtonField choiceShell =null;
    
    private FieldChangeListener FieldChanged = null;
    private String _strPrompt = "";
    private SaveAsListener _saveAsListener;
    
    //this is the text returned back
    private String strReturnText = "";
    private String _strDefaultScriptName = "";
    private boolean _blnSQLScript = true;
    
    /**
     * Only stores the values; none of the dialog fields exist until onDisplay runs.
     */
    public SaveScriptAs(Screen CallingForm,String strPrompt, String strDefaultScriptName, boolean blnSQLScript) {

            //Create the new screen as a DialogFieldManager
            super(new DialogFieldManager(), 
                   Screen.DEFAULT_CLOSE);
            this._strPrompt = strPrompt;
            this._strDefaultScriptName = strDefaultScriptName;
            this._blnSQLScript = blnSQLScript;
    }
    
     public SaveScriptAs(Screen CallingForm,String strPrompt) {

            // This form uses an empty default name and starts with the SQL type selected.
            this(CallingForm, strPrompt, "", true);
    }

    /**
     * Builds the dialog content and wires the OK button each time the screen is displayed. keyChar
     * reads ThisEditField and choiceSQL, so those exist only after this has run.
     */
    public void onDisplay() {

            //lets get a hold of our field manager as this is our dialog
            ThisDialog = (DialogFieldManager)this.getDelegate();
            ThisDialog.setIcon(new 
            BitmapField(Bitmap.getPredefinedBitmap(Bitmap.EXCLAMATION), 
                             Field.NON_FOCUSABLE));
            
            //setup our Rich Text Field
            txtMessage = new RichTextField(36028809903865856L);
            txtMessage.setText(_strPrompt);
            ThisDialog.setMessage(txtMessage);

            // The name is limited to 40 characters and starts as the default name.
            ThisEditField=new EditField("Save script as: ",this._strDefaultScriptName,40,Field.EDITABLE);
            btnOK=new ButtonField(18014411394383872L);
            ThisRadioButtonGroup=new RadioButtonGroup();
    		   // The shared group keeps the two choices exclusive, and _blnSQLScript decides which
    		   // one starts selected.
    		   choiceSQL = new RadioButtonField("SQL statement", ThisRadioButtonGroup, this._blnSQLScript, 45035996273704960L);
    		   choiceShell = new RadioButtonField("NT command", ThisRadioButtonGroup, !this._blnSQLScript, 45035996273704960L);

    		   btnOK.setLabel("OK");

            ThisDialog.addCustomField(choiceSQL);
            ThisDialog.addCustomField(choiceShell);
            ThisDialog.addCustomField(ThisEditField);
            ThisDialog.addCustomField(btnOK);
            

           // Acts only on a ButtonField labelled "OK"; changes reported by any other field are
           // ignored.
           FieldChanged  =new FieldChangeListener()
            {
                    public void fieldChanged(Field field, int i)
                    {
                      if(field instanceof ButtonField)
                      {
                          ButtonField selectedButton = (ButtonField)field;
                          if ("OK".equals(selectedButton.getLabel()))
                          {
                            //populate the return string
                            try
                            {  
                               if (ThisEditField.getText().length() > 0)
                               {
                                   // Encodes the type and name: SQL gives "_cbp", NT command gives
                                   // "_cct", followed by "~*~" and the name. For example, SQL with
                                   // the name "backup" gives "_cbp~*~backup". The listener also
                                   // receives the SQL flag separately.
                                   strReturnText = (choiceSQL.isSelected() ? "_cbp" : "_cct") + "~*~" + ThisEditField.getText();
                                   _fireEvent(strReturnText,choiceSQL.isSelected());
                               }
                               
                              //close the dialog, also when no text was entered
                                SaveScriptAs.this.getOriginal().getScreen().close();
                             }
                             catch (Exception ex)                 
                             {
                                     // If the listener throws, the close call is skipped and the
                                     // exception message is only printed.
                                     System.out.println(ex.getMessage().toString());
                             }
                          }

                      }

                    }
             };

             //add the field change listener to button
             btnOK.setChangeListener(FieldChanged);

    }//onDisplay


    /**
     * Escape and Enter are consumed and return true; every other key goes to the popup's normal
     * handling.
     */
    public boolean keyChar(char key, int status, int time) 
    {
            //if user has pressed the enter key, then 
            //accept the input and send it back. if the user has pressed the esc key
            //then dismiss the popscreen. other keys are handled normally
            boolean retval = false;

            switch(key)
            {
                    case Characters.ESCAPE:
                    {
                       // Closing on Escape is posted to the event queue with invokeLater rather
                       // than done inside the key handler.
                       UiApplication.getUiApplication().invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                               //dismiss this dialog
                                getOriginal().getScreen().close();
                                }
                                catch (Exception ex)                 
                                {
                                    System.out.println(ex.getMessage().toString());
                                }

                            }
                        });
                         
                         retval =  true;              
                         break;

                     } //ESCAPE KEY

                     case Characters.ENTER:
                     {
                       //send the entered script name back
                        try
                        {  
                               // Uses the same encoding and empty-name rule as the OK button, so
                               // Enter and OK give the listener identical results.
                               if (ThisEditField.getText().length() > 0)
                               {
                                   strReturnText = (choiceSQL.isSelected() ? "_cbp" : "_cct") + "~*~" + ThisEditField.getText();
                                   _fireEvent(strReturnText,choiceSQL.isSelected());
                               }
                               
                              //close the dialog, also when no text was entered
                         getOriginal().getScreen().close();
                        }
                        catch (Exception ex)                 
                        {
                                System.out.println(ex.getMessage().toString());
                        }
                          
                        retval =  true;
                        break;

                     }//case ENTER

                        default:
                            //handle any other characters in the normal manner.
                            retval = super.keyChar(key, status, time);
                            break;
                }//switch

                return retval;

        }//end of handle keyChar
    
    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void addSaveAsListener(SaveAsListener saveAsListener) {
        this._saveAsListener = saveAsListener;
    }

    public void removeListeners() {
        this._saveAsListener = null;
    }
    
    /**
     * Does nothing when no listener is set; the caller closes the dialog either way.
     */
    private void _fireEvent(String returnText, boolean isSQLScript) {
        if (_saveAsListener != null) {
            SaveAsEvent returnData = new SaveAsEvent(this,returnText, isSQLScript);
            _saveAsListener.textReceived(returnData);
        }
    }
}
