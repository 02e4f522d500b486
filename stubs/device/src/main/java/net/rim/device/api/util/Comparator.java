// Stand-in for the BlackBerry device API: the comparator used by net.rim.device.api.util.Arrays.
package net.rim.device.api.util;

public interface Comparator {
    int compare(Object o1, Object o2);
}
