// Stand-in for the BlackBerry device API (net.rim.device.api.system.Characters): key characters used as case labels.
package net.rim.device.api.system;

public interface Characters {
    char BACKSPACE = '\b';
    char ENTER = '\n';
    char ESCAPE = '\u001b';
}
