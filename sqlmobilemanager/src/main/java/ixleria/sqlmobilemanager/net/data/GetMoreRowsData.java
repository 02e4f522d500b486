/*
 * Declares no members, so it holds only RunSqlBaseData's grid, row and server-type state plus
 * BaseData's status.
 */
package ixleria.sqlmobilemanager.net.data;

public class GetMoreRowsData extends RunSqlBaseData {

}
