// Stand-in for the BlackBerry device API: a hashtable keyed by long values.
package net.rim.device.api.util;

import java.util.Hashtable;

public class LongHashtable {
    private final Hashtable<Long, Object> table = new Hashtable<Long, Object>();

    public Object put(long key, Object value) {
        return table.put(key, value);
    }

    public Object get(long key) {
        return table.get(key);
    }
}
