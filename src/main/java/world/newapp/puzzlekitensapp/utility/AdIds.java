/*
 * Holds only constant strings: three ad placement ids and four links. The links are the publisher
 * search as a market: URI and as a web URL, the privacy policy page and the app's store page.
 * StartActivityTest checks the home drawer items against all four links.
 */
package world.newapp.puzzlekitensapp.utility;

/**
 * Ad placement ids and the links that the home screen's drawer opens or shares.
 */
public class AdIds {
    public static final String rectangleAdId = "home_rectangle_250";
    public static final String bannerPlacementId = "level_banner_50";
    public static final String bannerAdId = "success_banner_50";

    public static final String moreAppsUrl = "market://search?q=pub:world.newapp";
    public static final String moreAppsWebUrl = "https://play.google.com/store/search?q=pub:world.newapp";
    public static final String privacyPolicyUrl = "https://world.newapp/privacy-policy.html";
    public static final String shareAppUrl =
            "https://play.google.com/store/apps/details?id=world.newapp.puzzlekitensapp";
}
