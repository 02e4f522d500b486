package ixleria.sqlmobilemanager.utilities;

public class Split {
    private Split() {
    }

    /**
     * Example: "a\tb\t" gives {"a","b",""}, so a trailing delimiter yields an empty last element.
     * Text without the delimiter gives a single element.
     */
    public static String[] split(String splitThis, char delimeter) {
        String[] result = new String[0];
        
        // If char does not exist, return string in an array with one element
        if(splitThis.indexOf(delimeter) >= 0) {
            // Create a split based on delimeter. loop precondition ensures that
            // the delimeter exists.
            String nextElement;
            int delimiterPos;
            do {
                // Find char (one char at a time) in string
                delimiterPos = splitThis.indexOf(delimeter);
                
                // If delimeter is found, then return char up to the index of the 
                // char's position. Otherwise, return string, because there's nothing
                // left to parse. 
                nextElement = splitThis;
                if(delimiterPos >= 0) {
                    nextElement = splitThis.substring(0, delimiterPos);
                }

                // Increase the size of the array by allocating a new, 
                // larger array and copying the old one into the new.
                String e[] = new String[result.length+1];
                for(int k = 0; k < result.length; k++) {
                    e[k] = result[k];
                }
                e[e.length-1] = nextElement;
                result = e;

                // Create new string from one char past the delimeter,
                // to the last character in the string
                splitThis = splitThis.substring(delimiterPos+1,splitThis.length());
            }
            while(delimiterPos >= 0);
        }
        else {
            // Return nothing or return the string in 
            // an array of one element.
            if(splitThis == "") {
                result = null;
            }
            else {
                String[] ret = new String[1];
                ret[0] = splitThis;
                result = ret;
            }
        }
        
        return result;
    }
    
    /**
     * Unlike the char version, this loop stops when the remaining text is empty. So "a,b," gives
     * {"a","b"} with no trailing empty element.
     */
    public static String[] split(String splitThis, String delimeter) {
        String[] result = new String[0];
        String remaining = splitThis;
        if(splitThis.indexOf(delimeter) >= 0) {
            int delimiterPos;
            do {
                delimiterPos = remaining.indexOf(delimeter);
                String nextElement = remaining;
                if(delimiterPos >= 0) {
                    nextElement = remaining.substring(0,delimiterPos);
                }
                String e[] = new String[result.length+1];
                for(int k = 0; k < result.length; k++) {
                    e[k] = result[k];
                }
                e[e.length-1] = nextElement;
                result = e;

                // When the delimiter is not found, delimiterPos is -1, and the length added to it
                // makes this substring skip part of the text. The loop then ends anyway because
                // delimiterPos is negative.
                remaining = remaining.substring(delimiterPos+delimeter.length(),remaining.length());
            }
            while(remaining.length() != 0 && delimiterPos >= 0);
        }
        else {
            if(splitThis == "") {
                result = null;
            }
            else {
                String[] ret = new String[1];
                ret[0] = splitThis;
                result = ret;
            }
        }
        
        return result;
    }
}
