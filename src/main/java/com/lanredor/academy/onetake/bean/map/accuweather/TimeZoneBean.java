/*
 * Holds the time zone fields with plain getters and setters and no checks. GmtOffset is a double,
 * so fractional offsets such as 5.5 hours fit. The getter for IsDaylightSaving is named
 * isIsDaylightSaving because it puts the prefix "is" before the field name.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

/**
 * The time zone of an AccuWeather location: its code, IANA name and GMT offset in hours.
 */
public class TimeZoneBean {

    private String Code;
    private String Name;
    private double GmtOffset;
    private boolean IsDaylightSaving;

    public TimeZoneBean() {
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public double getGmtOffset() {
        return GmtOffset;
    }

    public void setGmtOffset(double GmtOffset) {
        this.GmtOffset = GmtOffset;
    }

    public boolean isIsDaylightSaving() {
        return IsDaylightSaving;
    }

    public void setIsDaylightSaving(boolean IsDaylightSaving) {
        this.IsDaylightSaving = IsDaylightSaving;
    }
}
