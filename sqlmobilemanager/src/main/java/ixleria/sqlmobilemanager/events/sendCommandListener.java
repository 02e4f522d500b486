/*
 * Callback whose single method, requestReceived, takes a sendCommandEvent carrying an int command.
 */
package ixleria.sqlmobilemanager.events;

public interface sendCommandListener {

    void requestReceived(sendCommandEvent e);
}
