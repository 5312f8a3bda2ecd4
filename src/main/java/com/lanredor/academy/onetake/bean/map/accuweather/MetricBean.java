/*
 * Holds a numeric value with its unit label and the integer UnitType code; the getters and setters
 * pass them through unchanged. Value is a double, so fractional readings keep their precision.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

/**
 * One measurement in one unit system, as AccuWeather sends it.
 */
public class MetricBean {

    private double Value;
    private String Unit;
    private int UnitType;

    public MetricBean() {
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double Value) {
        this.Value = Value;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public int getUnitType() {
        return UnitType;
    }

    public void setUnitType(int UnitType) {
        this.UnitType = UnitType;
    }
}
