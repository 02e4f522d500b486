package ixleria.sqlmobilemanager.resources;

public final class BaseScreenResource
{
    private BaseScreenResource() {}
    
    /**
     * Mutable, unlike the final BUNDLE_ID constants in the resource interfaces.
     */
    public static long BUNDLE_ID = 0;

    // Keys of the texts; each is its index in _strings.
    public static final int GeneralLostConnection = 0;
    public static final int GeneralStartJob = 1;
    public static final int GeneralStopJob = 2;
    public static final int GeneralStartJobFrom = 3;
    public static final int GeneralViewHistory = 4;
    public static final int GeneralEnableJob = 5;
    public static final int GeneralDisableJob = 6;
    public static final int FrmAgentJobsStartAgent = 7;

    private static final String[] _strings = {
        "The connection to the service was lost. Please try again.",
        "Start job",
        "Stop job",
        "Start job from...",
        "View history",
        "Enable job",
        "Disable job",
        "Starting Agent"
    };

    /**
     * Returns the string for the given key.
     * @param key one of the keys above.
     * @return the text for that key.
     */
    public static String getString(int key)
    {
        return _strings[key];
    }


}
