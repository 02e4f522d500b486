/*
 * Names the general-info resource bundle and gives its int keys, 0 to 2, with AppTitle at 0.
 */
package ixleria.sqlmobilemanager.resources;

public interface SQLmmGeneralInfoResource {
    public static final long BUNDLE_ID = 8734840204742478470L;
    public static final String BUNDLE_NAME = "ixleria.sqlmobilemanager.resources.SQLmmGeneralInfo";
    public static final int testkey = 1;
    public static final int testarray = 2;
    public static final int AppTitle = 0;
}
