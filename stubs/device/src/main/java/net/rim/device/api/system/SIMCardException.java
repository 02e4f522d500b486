// Stand-in for the BlackBerry device API: the checked exception of SIM card queries.
package net.rim.device.api.system;

public class SIMCardException extends Exception {
}
