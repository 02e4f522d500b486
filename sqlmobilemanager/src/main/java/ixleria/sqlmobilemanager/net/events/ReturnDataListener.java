/*
 * Callback interface: implementers receive each ReturnDataEvent passed to dataReceived.
 */
package ixleria.sqlmobilemanager.net.events;

public interface ReturnDataListener {
    public void dataReceived(ReturnDataEvent e);
}
