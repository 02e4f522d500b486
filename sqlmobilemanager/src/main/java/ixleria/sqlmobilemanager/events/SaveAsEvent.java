/*
 * Carries text together with a flag that marks it as an SQL script. Both are set once in the
 * constructor and read back through getters, with no setters.
 */
package ixleria.sqlmobilemanager.events;

public class SaveAsEvent extends EventObject {

    String _inputText;
    boolean _isSQLScript;

    public SaveAsEvent(Object source, String inputText, boolean isSQLScript) {
        super(source);
        _inputText = inputText;
        _isSQLScript = isSQLScript;
    }

    public String getinputText() {
        return _inputText;
    }

    public boolean getIsSQLScript() {
        return _isSQLScript;
    }
}
