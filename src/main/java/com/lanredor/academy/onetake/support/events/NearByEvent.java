/*
 * Each constructor sets only one of the two public fields. The int constructor leaves title null,
 * and the String constructor leaves type at 0.
 */
package com.lanredor.academy.onetake.support.events;

public class NearByEvent {
    public static int TYPE_HOT = 1;
    public static int TYPE_NERER = 2;

    public int type;
    public String title;

    public NearByEvent(int type) {
        this.type = type;
    }

    public NearByEvent(String title) {
        this.title = title;
    }


}
