/*
 * Has no fields, only a no-argument constructor, so its instances carry no data.
 */
package com.lanredor.academy.onetake.bean.movie;

/**
 * A saved movie of the movie list; the list keeps only its time stamp so far.
 */
public class MovieBean {


    public MovieBean() {
    }
}
