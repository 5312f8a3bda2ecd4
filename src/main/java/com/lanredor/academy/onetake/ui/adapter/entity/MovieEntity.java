/*
 * Holds a single timestamp string, set when the object is built and read back through its getter.
 */
package com.lanredor.academy.onetake.ui.adapter.entity;

import com.lanredor.academy.onetake.bean.movie.MovieBean;

public class MovieEntity {
    private String timeStamp;

    public MovieEntity(String timeStamp , MovieBean movieBean) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
