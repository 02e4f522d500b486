// Stand-in for the BlackBerry device API: the running application's descriptor (stand-in version "1.0.0").
package net.rim.device.api.system;

public final class ApplicationDescriptor {
    private static final ApplicationDescriptor CURRENT = new ApplicationDescriptor("1.0.0");

    private final String version;

    private ApplicationDescriptor(String version) {
        this.version = version;
    }

    public static ApplicationDescriptor currentApplicationDescriptor() {
        return CURRENT;
    }

    public String getVersion() {
        return version;
    }
}
