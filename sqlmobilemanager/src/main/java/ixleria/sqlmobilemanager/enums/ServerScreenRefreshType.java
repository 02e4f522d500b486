/*
 * Integer codes for what started a refresh of the server screen: 1 for Timer, 2 for TabChange and
 * 3 for Explicit, with 0 left unused.
 */
package ixleria.sqlmobilemanager.enums;

public class ServerScreenRefreshType {
    //--------------------------------------------------------------------------
// <Static Properties>
//--------------------------------------------------------------------------
    public static final int Timer = 1;
    public static final int TabChange = 2;
    public static final int Explicit = 3;

    //--------------------------------------------------------------------------
// </Static Properties>
//--------------------------------------------------------------------------
}
