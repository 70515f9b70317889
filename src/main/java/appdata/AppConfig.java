/*
 * Static, mutable settings shared across screens: the catalogue id this app registers and lists
 * under, and the links and token the catalogue's responses fill in. Because they live in static
 * fields they outlast any one screen, which is why the tests reset them before each catalogue run.
 */
package appdata;

/**
 * This app's name at the promoted-apps catalogue, and the links that the catalogue's list sets.
 */
public class AppConfig {

    /**
     * This app at the catalogue: the registration, the start list and the exit list use it.
     */
    public static int appId = 21;

    /**
     * The catalogue's "ac_link": the maker's other apps.
     */
    public static String appLink = "";

    /**
     * The catalogue's "privacy_link", shown by the web page screen.
     */
    public static String privacyLink = "";

    /**
     * Sent with the registration; no push service sets it here.
     */
    public static String deviceToken = "";

    public static final String shareText = "Tap the black tiles in time: market://details?id=com.ixlevex.pianotiles";
}
