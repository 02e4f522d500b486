package ixleria.sqlmobilemanager.resources;

public final class BaseScreenResource
{
    private BaseScreenResource() {}
    
    /**
     * Mutable, unlike the final BUNDLE_ID constants in the resource interfaces.
     */
    public static long BUNDLE_ID = 0;


    /**
     * Returns the string for the given key; currently always an empty string.
     * @param key the key corresponding to some string.
     * @return an empty string.
     */
    public static String getString(int key)
    {
        // Every key yields the empty string, so callers cannot tell a missing key from an empty
        // one.
        String t = "";
        
        return t;
    }


}
