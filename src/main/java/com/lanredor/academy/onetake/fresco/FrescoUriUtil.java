/*
 * URI prefix constants for the sources Fresco loads from: local files, content providers, web, app
 * assets and Android resources.
 */
package com.lanredor.academy.onetake.fresco;

public class FrescoUriUtil {
    public static final String SchemeFile = "file://";
    public static final String SchemeContent = "content://";
    public static final String SchemeHttps = "https://";
    public static final String SchemeHttp = "http://";
    public static final String SchemeAsset = "asset://";
    public static final String SchemeRes = "android.resource://";
}
