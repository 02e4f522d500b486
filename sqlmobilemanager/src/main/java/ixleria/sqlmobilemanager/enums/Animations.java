/*
 * Integer codes for the two animation kinds, Arrow as 0 and Wheel as 1, kept as plain int
 * constants.
 */
package ixleria.sqlmobilemanager.enums;

public class Animations {
//--------------------------------------------------------------------------
//  <Static Properties>
//--------------------------------------------------------------------------
        public static final int Arrow = 0;
        public static final int Wheel = 1;
//--------------------------------------------------------------------------
}
