/*
 * Callback interface: implementers receive each AppEvent passed to dataReceived.
 */
package ixleria.sqlmobilemanager.net.events;

public interface AppListener {
    public void dataReceived(AppEvent e);
}
