/*
 * Holds one extra area's Level and its localized and English names; unlike AdministrativeAreaBean
 * it has no ID or type fields. The capitalised names match the keys; unset strings stay null and
 * Level stays 0.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

/**
 * A further administrative area (county, district ...) of an AccuWeather location.
 */
public class SupplementalAdminAreasBean {

    private int Level;
    private String LocalizedName;
    private String EnglishName;

    public SupplementalAdminAreasBean() {
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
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
