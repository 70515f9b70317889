/*
 * Holds the three or four strings that the catalogue gives for one promoted app, fixed once built.
 * The grid reads the name and icon, and the link and banner are read elsewhere.
 */
package appdata;

/**
 * One promoted app of the catalogue's lists.
 */
public class AppEntry {

    private final String appName;
    private final String appLink;
    private final String iconUrl;
    private final String imageUrl;

    public AppEntry(String appName, String appLink, String iconUrl) {
        // Delegates with a null banner, which is what getImageUrl then returns for entries of the
        // exit list.
        this(appName, appLink, iconUrl, null);
    }

    public AppEntry(String appName, String appLink, String iconUrl, String imageUrl) {
        this.appName = appName;
        this.appLink = appLink;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The banner; the exit list has none.
     */
    public String getImageUrl() {
        return imageUrl;
    }
}
