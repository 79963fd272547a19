/*
 * Holds process-wide mutable static strings that MainActivity reads: the ad unit id for its
 * banner, plus the image URIs, texts and links for two popups, one shown at launch (the Open
 * fields) and one on back press.
 */
package com.ralririo.openinwhats;

public class Constants {
    public static String appId = "";
    public static String image1;
    public static String image2;
    public static String image3;
    public static String icon;
    public static String title;
    public static String des;
    public static String link;
    public static String packageName;
    public static String banner = "";
    public static String interstitial = "";
    public static String image1Open;
    public static String image2Open;
    public static String image3Open;
    public static String iconOpen;
    public static String titleOpen;
    public static String desOpen;
    public static String linkOpen;
}
