/*
 * Mutable pair of a selected button index and a float progress, accessed through getters and
 * setters. The setters store values exactly as given, with no range checks.
 */
package com.lanredor.academy.onetake.bean;

//filter effect info
public class FilterEffectInfo {
    private int filterEffectSelButton;
    private float filterEffectProgress;

    public int getFilterEffectSelButton() {
        return filterEffectSelButton;
    }

    public void setFilterEffectSelButton(int filterEffectSelButton) {
        this.filterEffectSelButton = filterEffectSelButton;
    }

    public float getFilterEffectProgress() {
        return filterEffectProgress;
    }

    public void setFilterEffectProgress(float filterEffectProgress) {
        this.filterEffectProgress = filterEffectProgress;
    }
}
