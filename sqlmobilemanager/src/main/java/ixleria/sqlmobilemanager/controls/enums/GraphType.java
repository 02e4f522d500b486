/*
 * Integer constants for the graph kinds; the private constructor stops any instances being made.
 */
package ixleria.sqlmobilemanager.controls.enums;

public class GraphType
{
	public static final int Line = 0;
	public static final int Bar = 1;
	public static final int Pie = 2;
	
	private GraphType() { }//end constructor
}//end class
