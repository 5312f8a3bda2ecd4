/*
 * Carries one color string in a public mutable field, stored exactly as passed.
 */
package com.lanredor.academy.onetake.support.events;

public class PreviewColorEvent {

    public String previewColor;

    public PreviewColorEvent(String color) {
        this.previewColor = color;
    }
}
