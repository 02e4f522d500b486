package ixleria.sqlmobilemanager.net.events;

// Basic class to hold the host of the event 
public class EventObject {

    // Basically just hold the object that generated the event
    public EventObject(Object source) {
        // Stores the source as given; null is accepted and not checked.
        src = source;
    }

    /**
     * Transient, so the source is dropped if the event is ever serialized.
     */
    transient Object src;
}
