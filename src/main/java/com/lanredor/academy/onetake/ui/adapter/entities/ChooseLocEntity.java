/*
 * Models one row of a location picker list, tagged with a section code and a loading status code.
 * A row is built either from an adapter position, optionally with a section, or from a POI model
 * with a main and a secondary label. Locality names in two languages can be attached later through
 * setLocality, which returns the entity for chaining.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.support.response.BasePOIResponse;

public class ChooseLocEntity extends BaseEntity {

    /**
     * Section codes 0 to 2 are stored in sectionType; a row built without a section defaults to
     * the locality section.
     */
    public static final int SectionStealthType  = 0;
    public static final int SectionLocalityType = 1;
    public static final int SectionPlaceType    = 2;

    /**
     * Status codes 1 to 4 are stored in chooseLocStatus. New rows start at
     * ChooseLocSuccesMoreStatus, so no constructor leaves the status at 0.
     */
    public static final int ChooseLocLoadingStatus    = 1;
    public static final int ChooseLocSuccesZoneStatus = 2;
    public static final int ChooseLocSuccesMoreStatus = 3;
    public static final int ChooseLocFailedStatus     = 4;

    private BasePOIResponse.LBSPOIModel lbspoiModel;
    private String                      locLabel;
    private String                      locSubLabel;
    private String                      lbs_locality_name_en;
    private String                      lbs_locality_name_chs;
    /**
     * The field is public and the two-argument constructor also sets it, so code can change the
     * section without a setter.
     */
    public  int                         sectionType      = SectionLocalityType;
    public  int                         chooseLocStatus  = ChooseLocSuccesMoreStatus;
    public ChooseLocEntity(int adapterPosition) {
        super(adapterPosition);
    }

    public ChooseLocEntity(int adapterPosition, int SectionType) {
        super(adapterPosition);
        this.sectionType = SectionType;
    }

    public String getLbs_locality_name_en() {
        return lbs_locality_name_en;
    }

    public String getLbs_locality_name_chs() {
        return lbs_locality_name_chs;
    }

    /**
     * Returns this so it can follow a constructor, for example new
     * ChooseLocEntity(pos).setLocality(en, chs).
     */
    public ChooseLocEntity setLocality(String lbs_locality_name_en, String lbs_locality_name_chs) {
        this.lbs_locality_name_en = lbs_locality_name_en;
        this.lbs_locality_name_chs = lbs_locality_name_chs;
        return this;
    }

    public ChooseLocEntity(BasePOIResponse.LBSPOIModel lbspoiModel, String locLabel, String locSubLabel
            , int SectionType, boolean flag) {
        // Passes the flag and the constant 208 to BaseEntity, rather than an adapter position as
        // the other constructors do.
        super(flag, 208);
        this.lbspoiModel = lbspoiModel;
        this.locLabel = locLabel;
        this.locSubLabel = locSubLabel;
        this.sectionType = SectionType;
    }


    public ChooseLocEntity(String locLabel, String locSubLabel, int SectionType
            , boolean flag) {
        // Delegates with a null POI model, so getLbspoiModel returns null for rows built this way.
        this(null, locLabel, locSubLabel, SectionType, flag);
    }

    public int getSectionType() {
        return sectionType;
    }

    public BasePOIResponse.LBSPOIModel getLbspoiModel() {
        return lbspoiModel;
    }

    public void setLocLabel(String locLabel) {
        this.locLabel = locLabel;
    }


    public void setLocSubLabel(String locSubLabel) {
        this.locSubLabel = locSubLabel;
    }

    public String getLocLabel() {
        return locLabel;
    }

    public String getLocSubLabel() {
        return locSubLabel;
    }

    public int getChooseLocStatus() {
        return chooseLocStatus;
    }

    public void setChooseLocStatus(int chooseLocStatus) {
        this.chooseLocStatus = chooseLocStatus;
    }

    /** Whether this row is the chosen location (shows the pin). */
    private boolean pin;

    /**
     * No constructor sets pin, so every new row starts unpinned until setPin(true) is called.
     */
    public boolean isPin() {
        return pin;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }
}
