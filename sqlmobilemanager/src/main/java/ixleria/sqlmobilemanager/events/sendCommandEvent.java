package ixleria.sqlmobilemanager.events;

/**
 * This class is an extension of EventObject, and provides a means of passing additional information
 */

public class sendCommandEvent extends EventObject {

    int _Command;

    /**
     * Command is a plain int stored as given, with no range check.
     */
    public sendCommandEvent(Object source, int Command) {
        super(source);
        _Command = Command;
    }

    public int getCommand() {
        return _Command;
    }
}
