package com.interstititlanadrest.ids;

/**
 * Identifikatori aplikacije i reklamnih jedinica
 */
public class AppIdentifires {

    /**
     * Naziv paketa aplikacije, dodaje se na kraj filtera i kljuceva i na folder za skinute pesme
     */
    public static String packagenameId = "com.milara.instrumentalmusic";

    public static String admobInterstitialID = "YOUR_ADMOB_INTERSTITIAL_ID";

    public static String facebookInterstitialID = "YOUR_FACEBOOK_INTERSTITIAL_ID";
}
