/*
 * Keeps the source object of an event in the package-visible field src.
 */
package ixleria.sqlmobilemanager.events;

public class EventObject
{

transient Object src;
public EventObject(Object source)
{
src = source;
}
}
