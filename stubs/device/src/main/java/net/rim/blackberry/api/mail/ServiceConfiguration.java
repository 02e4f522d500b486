// Stand-in for the BlackBerry device API: the mail service configuration (a fixed stand-in owner address).
package net.rim.blackberry.api.mail;

public class ServiceConfiguration {
    public String getEmailAddress() {
        return "device.owner@example.com";
    }
}
