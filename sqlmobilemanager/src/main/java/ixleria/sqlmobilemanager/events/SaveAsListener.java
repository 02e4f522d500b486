/*
 * Callback whose single method takes a SaveAsEvent carrying its text and flag.
 */
package ixleria.sqlmobilemanager.events;

public interface SaveAsListener {

    void textReceived(SaveAsEvent e);
}
