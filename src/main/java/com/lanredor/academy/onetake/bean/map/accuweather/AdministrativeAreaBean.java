/*
 * Holds the area fields as plain private fields with a no-argument constructor, getters and
 * setters. Nothing validates or converts the values: strings stay null and Level stays 0 until
 * something assigns them. Because the capitalised field names are the keys, renaming a field
 * breaks the match with the incoming data.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

/**
 * The state or province of an AccuWeather location; field names are AccuWeather's keys.
 */
public class AdministrativeAreaBean {

    private String ID;
    private String LocalizedName;
    private String EnglishName;
    /**
     * Level is a plain integer rank of the area; nothing here limits its range.
     */
    private int Level;
    private String LocalizedType;
    private String EnglishType;
    private String CountryID;

    public AdministrativeAreaBean() {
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

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public String getLocalizedType() {
        return LocalizedType;
    }

    public void setLocalizedType(String LocalizedType) {
        this.LocalizedType = LocalizedType;
    }

    public String getEnglishType() {
        return EnglishType;
    }

    public void setEnglishType(String EnglishType) {
        this.EnglishType = EnglishType;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }
}
