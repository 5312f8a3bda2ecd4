/*
 * Holds a name and a confidence score; toString renders both, giving MscvCelebritiesBean{name='x',
 * confidence=0.9} for name x and confidence 0.9.
 */
package com.lanredor.academy.onetake.bean.mscv;

/**
 * A celebrity the recognition service found in the picture.
 */
public class MscvCelebritiesBean {

    public String name;
    public double confidence;

    public MscvCelebritiesBean() {
    }

    @Override
    public String toString() {
        return "MscvCelebritiesBean{" +
                "name='" + name + '\'' +
                ", confidence=" + confidence +
                '}';
    }
}
