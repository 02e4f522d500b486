// Stand-in for the BlackBerry device API: the device's default mail session.
package net.rim.blackberry.api.mail;

public class Session {
    private static final Session DEFAULT_INSTANCE = new Session();

    private final ServiceConfiguration serviceConfiguration = new ServiceConfiguration();

    public static Session getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public ServiceConfiguration getServiceConfiguration() {
        return serviceConfiguration;
    }
}
