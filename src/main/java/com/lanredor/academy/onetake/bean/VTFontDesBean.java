/*
 * Gson fills the public fields straight from the JSON array by field name; the key default is a
 * reserved word in Java, so it lands in defaultX. status, progress and selected keep their Java
 * defaults (0, 0, false) unless the app sets them later. parseList yields the list, and compareTo
 * lets callers sort it.
 */
package com.lanredor.academy.onetake.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.IExceptionCallback;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A font of the video text editor as listed in assets/fonts/fonts.json, plus its state in the
 * app: status 1 when the font file is on disk, download progress and whether it is selected.
 */
public class VTFontDesBean implements Comparable<VTFontDesBean> {

    public String name;
    public String language; // "en" / "cn"
    public String filename;
    public String fonttype;
    public String url;
    @SerializedName("default")
    public int defaultX;
    public int invisible;
    public String cnonly; // "simplified" / "traditional"
    public int capitalized;
    public int order;
    public int status;
    public int progress;
    public boolean selected;

    public VTFontDesBean() {
    }

    /**
     * Reads the font list from a reader (the assets file); null when it is not valid JSON.
     */
    public static List<VTFontDesBean> parseList(Reader reader, IExceptionCallback iExceptionCallback) {
        try {
            Type type = new TypeToken<List<VTFontDesBean>>() {
            }.getType();
            // Gson returns null when the reader holds no JSON at all, so an empty file also gives
            // null, but without calling the callback.
            return new Gson().fromJson(reader, type);
        } catch (JsonParseException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }

    /**
     * By the order given in the font list.
     */
    @Override
    public int compareTo(VTFontDesBean other) {
        // Integer.compare cannot overflow the way subtraction can; e.g. order 2 against 5 gives a
        // negative result, so the font with order 2 sorts first. A null other throws
        // NullPointerException.
        return Integer.compare(order, other.order);
    }
}
