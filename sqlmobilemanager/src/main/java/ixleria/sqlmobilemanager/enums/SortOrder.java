/*
 * Integer codes for sort direction, Ascending as 0 and Descending as 1, compared as plain ints
 * rather than through an enum type.
 */
package ixleria.sqlmobilemanager.enums;

public class SortOrder {
//--------------------------------------------------------------------------
//  <Static Properties>
//--------------------------------------------------------------------------
        public static final int Ascending = 0;
        public static final int Descending = 1;
//--------------------------------------------------------------------------
}
