/*
 * Holds one lazily created instance, built on the first getInstance call and returned unchanged on
 * every later call; it carries no state.
 */
package com.lanredor.academy.onetake.model;

public class ExifInfosModel {
    private static ExifInfosModel mExifInfosModel;

    private ExifInfosModel(){

    }

    public static ExifInfosModel getInstance(){
        if(mExifInfosModel==null){
            mExifInfosModel=new ExifInfosModel();
        }
        return mExifInfosModel;
    }

}
