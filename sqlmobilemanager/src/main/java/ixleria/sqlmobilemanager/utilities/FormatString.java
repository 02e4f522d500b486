/*
 * Static helpers that convert between Java Dates and .NET tick counts and format numeric strings.
 * getTicksFromDate adds today's zone offset from getTZOffset and getDateTime subtracts it, so a
 * round trip done on the same day returns the same millisecond. The number formatters build on
 * zero suppression, comma insertion and the pattern form of getString, which getInt, the flag form
 * of getString and getTime combine. No method keeps state between calls.
 */
package ixleria.sqlmobilemanager.utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.rim.device.api.util.DateTimeUtilities;

public class FormatString {
	
	FormatString(){}
	
	// -------------------------------------------------------------------------------------
	//			.NET / Java DateTime interoperability functions
	// .NET base DateTime is Jan 1,0001
	// ------------------------------------------------------------------------------------- 
	
    public static Date getJavaDateTime(long MilliSecondsSince1970){        
    	Date ConvertedDateTime = new Date();
    	
    	ConvertedDateTime.setTime(MilliSecondsSince1970);

    	return ConvertedDateTime;
    	
    }

    /**
     * UTC milliseconds plus today's offset, times 10,000 ticks per millisecond, plus the ticks
     * before 1970; the epoch Date with a zero offset gives 621355968000000000.
     */
    public static Long getTicksFromDate(Date dteTimetoConvert){

        long lngmsSinceEpoch = dteTimetoConvert.getTime() + getTZOffset();
        long lngTicksTillJavaEpoch = 621355968000000000L;

        // base 1970 date convert to ticks
        long TicksSince1970=lngmsSinceEpoch * 10000;
        // Add the ticks from Jan 1, 0001 to Jan 1, 1970
        return new Long(TicksSince1970+lngTicksTillJavaEpoch);
    }

    public static long getMaxJavaDateTime(){
        return  1893369600000L; // in Java / Unix milliseconds
    }
    
    /**
     * Strings of length intLength or more keep their first intLength - 1 characters, so
     * TrimString(5, "abcdef", true) gives "abcd..."; shorter strings come back unchanged, and a
     * cut with intLength 0 makes substring throw.
     */
    public static String TrimString(int intLength, String value, boolean addEllipsis){
        // trim string and add elipses if its long
        if (value.length() >= intLength) {
            // Put the .. for long strings
            value = value.substring(0,intLength-1) + ((addEllipsis) ? "...":"");
        }
        return value;
    }
    public static long getMaxNETDateTime(){
        return  2552956919990000000L; // as .NET ticks

    }
    /**
     * "36000000000" ticks is 3,600,000 ms, so 3600 seconds reach formatElapsedTime; the divisions
     * drop any part of a second, and text that is not a long throws NumberFormatException.
     */
    public static String getTimeSpan(String NetTicks){
        StringBuffer sbTimeSpan = new StringBuffer();

        long lngNetTicks = Long.parseLong(NetTicks);
        long lngNetMilliSeconds = lngNetTicks / 10000;

        DateTimeUtilities.formatElapsedTime(lngNetMilliSeconds / 1000, sbTimeSpan, true);
        return sbTimeSpan.toString();
    }
    
    // Returns a DateTime object adjusted from Universal Time
    // based on the current timezone of the Client's
    public static Date getDateTime(long TicksSince0001){

        // A tick count of 0 skips the conversion, so this Date, which holds the current time, is
        // returned.
        Date UTCTime = new Date();

        if (TicksSince0001 != 0){
            
            long lngTicksTillJavaEpoch = 621355968000000000L;
        
            // Remove the ticks from Jan 1, 0001 to Jan 1, 1970
            long TicksSince1970=TicksSince0001 - lngTicksTillJavaEpoch;
            // Divide by 10,000 as .NET dates are in ticks (100 nanoseconds) since 0001, java is
            // just ms since 1/1/1970
            long MilliSecondsSince1970 = TicksSince1970 / 10000;
            // The same offset, including daylight time, that getTicksFromDate adds.
            int TZOffset = (int)getTZOffset();

            // 621355968000000000 ticks with a zero offset gives the epoch; the division above
            // truncates sub-millisecond ticks.
            UTCTime.setTime(MilliSecondsSince1970-TZOffset);
        
        }
         return UTCTime;
    }
	
	// -------------------------------------------------------------------------------------
	//			String number formatting functions
	// ------------------------------------------------------------------------------------- 

    private static int FirstNonZeroChar(String _strSuppress){
        
        // Get position of the first non-zero char in a string
        
        int i = 0;
        // Returns the index of the first character other than '0', -1 if every character is '0',
        // and 0 for an empty string, where the loop never runs; "00450" gives 2.
        for (i=0;i<_strSuppress.length();i++){
            if (!_strSuppress.substring(i, i+1).equals("0")) return i;
            if (i == _strSuppress.length()-1) return -1;
        }
        
        return 0;
    }
    
    private static String GetZeroSuppressedString(String _strSuppress){
        int intFirstNonZeroChar = 0;
        
        intFirstNonZeroChar = FirstNonZeroChar(_strSuppress);
        // All-zero input becomes "0" rather than empty, and an empty string stays empty.
        if (intFirstNonZeroChar >= 0) {
            _strSuppress = _strSuppress.substring(intFirstNonZeroChar, _strSuppress.length());
        }else{
            _strSuppress="0";
        }
        
        return _strSuppress;
    }
    
    private static String AddThousandSep(String strInputString, String strFormatString){
        
        String s="";
        // Pairs input and format characters from the right, one format character per input
        // character; when the paired format character is a comma, a comma goes just right of that
        // input character. "4567" with "###,###,##0" gives "4,567", and input beyond the format's
        // length is copied unchanged.
        int FormatStringPtr = strFormatString.length()-1;
        
        StringBuffer OPString = new StringBuffer("");
        int i;
        
        for (i=strInputString.length()-1;i>=0;i--) {
            if (FormatStringPtr >= 0 ) {
                s = strFormatString.substring(FormatStringPtr,FormatStringPtr+1);
                if (s.equals(",") ) {
                    OPString.insert(0,",");
                    OPString.insert(0,strInputString.charAt(i));
                } else {
                    OPString.insert(0,strInputString.charAt(i));
                }
                FormatStringPtr --;
            } else {
                OPString.insert(0,strInputString.charAt(i));
            }
        }
        
        return OPString.toString();    
    
    }
    
    /**
     * Keeps only the characters that parse as a single digit, so "1,234 rows" gives 1234 and "-42"
     * gives 42; input with no digits, or beyond the int range, makes the last parseInt throw
     * NumberFormatException.
     */
    public static int StringToInt(String strNumber){
        // Loop through string and strip out non-numeric
        StringBuffer strOutput = new StringBuffer();
        int intNextNum;
        String strNextNum;
        
        // Loop through the input string and strip out
        // non-numeric characters.
        for (int i=0;i<strNumber.length();i++){
            try {
                String strNextChar = strNumber.substring(i, i+1);
                intNextNum = Integer.parseInt(strNextChar);
                strNextNum = String.valueOf(intNextNum);
                strOutput.append(strNextNum);
            } catch (java.lang.NumberFormatException nex) {
                // not a number, ignore for now
            } catch (Exception ex){
            } finally {
            }
        }
        return Integer.parseInt(strOutput.toString());
    }
    public static String floatToString(float number, int decimalPlace)
    {
        // Keeps at most decimalPlace digits after the point; floatToString(3.14159f, 3) gives
        // "3.141" and floatToString(50f, 2) "50.0". Exponent forms such as "1.0E10" are cut as text.
        return Float.toString(number).substring(0, Math.min(Float.toString(number).length(), Float.toString(number).indexOf(".") + 1 + decimalPlace));
    }        
    
    /**
     * Replaces every plain-text occurrence, left to right without overlap: replace("aaa", "aa",
     * "b") gives "ba". An empty pattern is refused because idxOld would never advance.
     */
    public static String replace(String inputString, String regex, String replacement)
    {
        if (regex.equals(""))
        {
            throw new IllegalArgumentException("regex cannot be an empty string.");
        }
        StringBuffer result = new StringBuffer();
        int idxOld = 0;
        int idxNew = 0;
        while ((idxNew = inputString.indexOf(regex, idxOld)) >= 0)
        {
            result.append(inputString.substring(idxOld, idxNew));
            result.append(replacement);
            idxOld = idxNew + regex.length();
        }
        result.append(inputString.substring(idxOld));
        // for debugging purposes
        System.out.println("old: " + inputString + "; new: " + result.toString());
        return result.toString();
    }

    
	/**
	 * Fills the pattern from its right end: each '0' or '#' takes the next input character from
	 * the right, padding with '0' or a space once input runs out. ':' is kept unless the output
	 * already starts with a space, ',' also only while input remains, and other characters and
	 * surplus input are dropped. ("1234", "###,##0") gives "  1,234".
	 */
	public static String getString(String strInputString, String strFormatString) {
        int IPStringPtr = strInputString.length()-1;
        int intCharsAdded = 0;

        StringBuffer OPString = new StringBuffer("");
        
        for (int i=strFormatString.length()-1; i>=0 ;i--) { 
            if (strFormatString.substring(i, i+1).equals("0")) {
                // Check if there are more digits in the input string
                if (intCharsAdded < strInputString.length() ) {
                    OPString.insert(0,strInputString.charAt(IPStringPtr));
                    IPStringPtr --;
                    intCharsAdded++;
                } else {
                    OPString.insert(0,"0");
                }
            } else if (strFormatString.substring(i, i+1).equals(":")) {
                // A ':' or ',' at the pattern's right end throws, as substring(0, 1) needs output
                // already written.
                if (!OPString.toString().substring(0, 1).equals(" ") ) OPString.insert(0,":");
            } else if (strFormatString.substring(i, i+1).equals(",")) {
                if (!OPString.toString().substring(0, 1).equals(" ") & intCharsAdded < strInputString.length() ) OPString.insert(0,",");
            } else if (strFormatString.substring(i, i+1).equals("#")) {
                if (intCharsAdded < strInputString.length() ) {
                    OPString.insert(0,strInputString.charAt(IPStringPtr));
                    IPStringPtr --;
                    intCharsAdded++;
                } else {
                    OPString.insert(0," ");
                }
            }
        }
        return OPString.toString();
    }
	
    /**
     * Runs the same steps as the flag form of getString and parses the result, so getInt("0042",
     * true, false) is 42; a leftover non-digit throws NumberFormatException.
     */
    public static int getInt(String _strSuppress, boolean ZeroSuppress,boolean ThousandSep){
        if (ZeroSuppress) _strSuppress = GetZeroSuppressedString(_strSuppress); 
        if (ThousandSep)  _strSuppress = AddThousandSep(_strSuppress,"###,###,##0");
        // The thousand separators are taken out again before parsing.
        return Integer.parseInt((ThousandSep) ? replace(_strSuppress, ",", "") : _strSuppress);
    }
    
	/**
	 * Leading zeros go first, so commas fall on the remaining digits: ("0001234", true, true)
	 * gives "1,234".
	 */
	public static String getString(String _strSuppress, boolean ZeroSuppress,boolean ThousandSep){

        if (ZeroSuppress) _strSuppress = GetZeroSuppressedString(_strSuppress); 
        if (ThousandSep) _strSuppress = AddThousandSep(_strSuppress,"###,###,##0");
        return _strSuppress;
	}

    /**
     * "000930" becomes "930" and then "00:09:30"; all zeros give "00:00:00".
     */
    public static String getTime(String _strSuppress){
        _strSuppress = GetZeroSuppressedString(_strSuppress);
        _strSuppress = getString(_strSuppress,"00:00:00");
        return _strSuppress;    
}
    
    // -------------------------------------------------------------------------------------
    //			Timezone adjustment functions
    // ------------------------------------------------------------------------------------- 
    
    private static long getTZOffset(){
        // are we in daylight savings time???
        TimeZone tz = TimeZone.getDefault();
        Calendar Today = Calendar.getInstance();
        
        // Passes era 1 and today's calendar fields, so every conversion uses the offset for the
        // current day, not for the date converted; UTC+1 gives 3600000.
        return tz.getOffset(1,Today.get(Calendar.YEAR),Today.get(Calendar.MONTH),Today.get(Calendar.DATE),Today.get(Calendar.DAY_OF_WEEK),Today.get(Calendar.MILLISECOND));
            
    }



}
