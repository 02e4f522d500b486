/*
 * Runnable that shows one dialog: the kind string given to the constructor picks inform, ask or
 * alert, and setMessage and setType supply the text and ask's type before run.
 */
package ixleria.sqlmobilemanager.utilities;

import ixleria.sqlmobilemanager.net.Application;

import net.rim.device.api.ui.component.Dialog;

public class ShowDialog implements Runnable {
    
    Application _app;
    String _message="";
    int    _type=0;
    String _informAskAlert = "";
    
    public void setMessage(String value){
        _message = value;
    }
    public void setType(int value){
        _type = value;
    }
    
    public void run(){
        try {
            // All application UI interactions need to be synchronized.
            synchronized(net.rim.device.api.system.Application.getEventLock()) {
                // A kind other than these three strings shows no dialog.
                if ("inform".equals(_informAskAlert)) {
                    Dialog.inform(_message);
                }else if ("ask".equals(_informAskAlert)) {
                    // Only ask reads _type, as the dialog's type argument.
                    Dialog.ask(_type,_message);
                }else if ("alert".equals(_informAskAlert)) {
                    Dialog.alert(_message);
                }
            }
        }catch (Exception e){
            // Exceptions from showing the dialog are only printed, not rethrown.
            System.out.println(e.getMessage());
        }    
    }
    public ShowDialog(Application app,String strInformAskAlert) {
        _app = app;
        _informAskAlert = strInformAskAlert;    
    }
}
