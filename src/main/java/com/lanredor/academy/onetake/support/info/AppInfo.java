/*
 * Plain holder for one app's display name, package name, version name and version code, defaulting
 * to empty strings and zero, plus package-name constants for several other apps.
 */
package com.lanredor.academy.onetake.support.info;

public class AppInfo {

    public final static String WeChatPackage = "com.tencent.mm";
    public final static String FacebookPackage = "com.facebook.katana";
    public final static String InstagramPackage = "com.instagram.android";
    public final static String TwitterPackage = "com.twitter.android";
    public final static String QQPackage = "com.tencent.mobileqq";

    public String appName = "";
    public String packageName = "";
    public String versionName = "";
    public int versionCode = 0;
    public AppInfo() {
    }

}
