// Stand-in for the BlackBerry device API: the device browser.
package net.rim.blackberry.api.browser;

public final class Browser {
    private static final BrowserSession DEFAULT_SESSION = new BrowserSession();

    public static BrowserSession getDefaultSession() {
        return DEFAULT_SESSION;
    }
}
