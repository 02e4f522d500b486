package ixleria.sqlmobilemanager.utilities;

public class ArrayUtilities {
    
    /**
     * Exact, case-sensitive match; returns the first matching index, or -1 if absent or the array
     * is empty.
     */
    public static int IsInArray(String strCheckString,String[] ArrayToCheck){
        for (int i=0;i<ArrayToCheck.length;i++){
            if (strCheckString.equals(ArrayToCheck[i])) return i;    
        }
        return -1;
    }

    // Returns the index in the array that is
    // equal to the SearchString.
    // If the SearchString isnt found, then return 0.
    public static int getArrayIndex(String[] ArrayToSearch, String SearchString) throws Exception{
        int i;
        // A null SearchString always throws, so the null-to-empty line below never takes effect.
        if (SearchString==null) throw new Exception("Searching for null SearchString"); 
        
        if (SearchString==null) SearchString="";
        // An empty search always yields 0, the same as "not found" and as a match at index 0.
        if (!SearchString.equals("")) {
            for (i=0;(i<ArrayToSearch.length);i++){
                // Only the search string is trimmed, not the array entries; a null entry throws.
                if (ArrayToSearch[i].equals(SearchString.trim())) break;
            }
            // Not found falls back to index 0, so callers cannot tell it from a real match at 0.
            if (i>=ArrayToSearch.length) i=0;
        }else{
            i=0;
        }
        return i;
    }

}
