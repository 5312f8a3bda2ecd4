/*
 * Event sent when a location entry is picked, carrying its label, section type, POI model and
 * whether it came from a search. The constructor sets those four values, and the English and
 * Chinese locality names are added afterwards through the chained setLocality call. The event has
 * no other setters, so those four values stay fixed once it is built.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.support.response.BasePOIResponse;

public class ChooseLocClickEvent {
    private String locLabel;
    private int sectionType;
    private BasePOIResponse.LBSPOIModel lbspoiModel;
    /**
     * Its default of false is always overwritten by the constructor.
     */
    private boolean isSearchResult = false;
    /**
     * Stays null unless setLocality is called after construction.
     */
    private String lbs_locality_name_chs;
    private String lbs_locality_name_en;

    public ChooseLocClickEvent(String locLabel, int sectionType, BasePOIResponse.LBSPOIModel lbspoiModel, boolean isSearchResult) {
        this.locLabel = locLabel;
        this.sectionType = sectionType;
        this.lbspoiModel = lbspoiModel;
        this.isSearchResult = isSearchResult;
    }

    public String getLbs_locality_name_en() {
        return lbs_locality_name_en;
    }

    public String getLbs_locality_name_chs() {
        return lbs_locality_name_chs;
    }

    /**
     * Returns this so it can be chained onto the constructor, for example new
     * ChooseLocClickEvent(label, type, model, false).setLocality(en, chs); the English name comes
     * first.
     */
    public ChooseLocClickEvent setLocality(String lbs_locality_name_en, String lbs_locality_name_chs) {
        this.lbs_locality_name_en = lbs_locality_name_en;
        this.lbs_locality_name_chs = lbs_locality_name_chs;
        return this;
    }

    public String getLocLabel() {
        return locLabel;
    }

    public int getSectionType() {
        return sectionType;
    }

    public BasePOIResponse.LBSPOIModel getLbspoiModel() {
        return lbspoiModel;
    }

    public boolean isSearchResult() {
        return isSearchResult;
    }
}
