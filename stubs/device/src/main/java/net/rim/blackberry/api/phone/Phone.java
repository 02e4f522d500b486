// Stand-in for the BlackBerry device API: the phone (a fixed stand-in number).
package net.rim.blackberry.api.phone;

public final class Phone {
    public static String getDevicePhoneNumber(boolean format) {
        return format ? "(555) 010-0100" : "5550100100";
    }
}
