package ixleria.sqlmobilemanager.utilities;

import net.rim.device.api.util.Comparator;

public class Comparators {


    public static class Ascending implements Comparator {
        //  Constant for using this class's functionality
        public static final Ascending ONLY = new Ascending();

        //  Don't instantiate this class.
        private Ascending() {
        }

        // Compares a pair of strings, ignoring case.
        public int compare(Object o1,Object o2) {
            // Non-string pairs always return -1, so the ordering is not symmetric for mixed input.
            if (o1 instanceof String && o2 instanceof String)
            {
                return ((String)o1).toLowerCase().compareTo(((String)o2).toLowerCase());
            }
            else
            {
                return -1;
            }
        }
    }


    public static class Descending implements Comparator {
        //  Constant for using this class's functionality
        public static final Descending ONLY = new Descending();

        //  Don't instantiate this class.
        private Descending() {
        }

        //  Compares a pair of strings in reverse order, ignoring case.
        public int compare(Object o1,Object o2) {
            if (o1 instanceof String && o2 instanceof String)
            {
                // Reversed arguments give a case-insensitive descending order.
                return ((String)o2).toLowerCase().compareTo(((String)o1).toLowerCase());
            }
            else
            {
                return -1;
            }
        }
    }
    
    public static class AscendingNumeric implements Comparator {
        //  Constant for using this class's functionality
        public static final AscendingNumeric ONLY = new AscendingNumeric();

        //  Don't instantiate this class.
        private AscendingNumeric() {
        }

    //  Compares a pair of numeric strings.
        public int compare(Object o1,Object o2) {
            int returnVal = -1;
            if (o1 instanceof String && o2 instanceof String){
                // Check if we can cast to numbers
                if ((((String)o1).length() > 0) && (((String)o2).length() > 0)){
                    // Only the sign of the difference is returned, so values less than 1 apart do
                    // not compare equal; a non-number throws NumberFormatException.
                    double dblDiff = Double.parseDouble((String)o1) - Double.parseDouble((String)o2);
                    returnVal = (dblDiff < 0) ? -1 : ((dblDiff > 0) ? 1 : 0);
                } else {
                    // An empty string on either side returns -1 regardless of argument order.
                    returnVal = -1;
                }
            } else {
                returnVal=-1;
            }
            return returnVal;
        }
    }
    
    public static class DescendingNumeric implements Comparator {
        //  Constant for using this class's functionality
        public static final DescendingNumeric ONLY = new DescendingNumeric();

        //  Don't instantiate this class.
        private DescendingNumeric() {
        }

    //  Compares a pair of numeric strings in reverse order.
        public int compare(Object o1,Object o2) {
            if (o1 instanceof String && o2 instanceof String){
                // Unlike AscendingNumeric, there is no empty check, so "" throws
                // NumberFormatException.
                double dblDiff = Double.parseDouble((String)o2) - Double.parseDouble((String)o1);
                return (dblDiff < 0) ? -1 : ((dblDiff > 0) ? 1 : 0);
            } else {
                return -1;
            }
        }
    }
    
}
