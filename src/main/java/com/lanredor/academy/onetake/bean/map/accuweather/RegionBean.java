/*
 * Holds the region's ID and its localized and English names with plain getters and setters. The
 * capitalised names match the keys, so renaming a field breaks the match, and unset values stay
 * null.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

/**
 * The world region of an AccuWeather location; field names are AccuWeather's keys.
 */
public class RegionBean {

    private String ID;
    private String LocalizedName;
    private String EnglishName;

    public RegionBean() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public void setLocalizedName(String LocalizedName) {
        this.LocalizedName = LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setEnglishName(String EnglishName) {
        this.EnglishName = EnglishName;
    }
}
