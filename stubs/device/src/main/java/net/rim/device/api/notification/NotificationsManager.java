// Stand-in for the BlackBerry device API: user notifications. Sources are registered by id; an
// immediate event is announced on System.out as "notify: <source id>" and stays pending until cancelled.
package net.rim.device.api.notification;

import java.util.Hashtable;

public final class NotificationsManager {
    private static final Hashtable<Long, Object> sources = new Hashtable<Long, Object>();
    private static final Hashtable<Long, Object> pending = new Hashtable<Long, Object>();

    public static void registerSource(long sourceId, Object source, int level) {
        sources.put(sourceId, source);
    }

    public static void triggerImmediateEvent(long sourceId, long eventId, Object eventReference, Object context) {
        pending.put(sourceId, eventReference);
        System.out.println("notify: " + sourceId);
    }

    public static void cancelImmediateEvent(long sourceId, long eventId, Object eventReference, Object context) {
        pending.remove(sourceId);
    }
}
