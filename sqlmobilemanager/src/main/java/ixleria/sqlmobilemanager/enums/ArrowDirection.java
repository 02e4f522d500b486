/*
 * Integer codes for arrow direction, Left as 0 and Right as 1; callers compare plain ints, so
 * nothing rejects other values.
 */
package ixleria.sqlmobilemanager.enums;

public class ArrowDirection {
//--------------------------------------------------------------------------
//  <Static Properties>
//--------------------------------------------------------------------------
        public static final int Left = 0;
        public static final int Right = 1;
//--------------------------------------------------------------------------
}
