// Stand-in for the BlackBerry device API: a browser session; displaying a page prints "browser: <url>".
package net.rim.blackberry.api.browser;

public class BrowserSession {
    public void displayPage(String url) {
        System.out.println("browser: " + url);
    }
}
