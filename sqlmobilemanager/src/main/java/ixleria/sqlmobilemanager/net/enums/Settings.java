/*
 * Delimiter characters. SubRecordTerminator and ColumnTerminator are aliases of NewLine and
 * TabChar, so changing either base constant also changes its alias.
 */
package ixleria.sqlmobilemanager.net.enums;

public class Settings {
	public static final char RecordTerminator = 0xB;
	public static final char Terminator = 0;
	public static final char TabChar = 0x9;
	public static final char NewLine = 0xA;
	public static final char CarraigeReturn = 0xD;
	public static final char SubRecordTerminator = NewLine;
	public static final char ColumnTerminator = TabChar;
}
