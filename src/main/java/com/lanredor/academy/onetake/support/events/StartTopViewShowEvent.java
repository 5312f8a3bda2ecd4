/*
 * Carries a message string and an int color in public fields that the constructor sets together.
 */
package com.lanredor.academy.onetake.support.events;

public class StartTopViewShowEvent {


    public String message;
    public int color;

    public StartTopViewShowEvent(String message, int color) {
        this.message = message;
        this.color = color;
    }
}
