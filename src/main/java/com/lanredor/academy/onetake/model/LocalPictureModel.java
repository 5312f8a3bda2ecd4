/*
 * Keeps one lazily created shared map from string keys to Bitmaps. savePicBitmap creates the map
 * on first use, setPicHashMap replaces it outright, and clearHashMap empties it but keeps the same
 * map.
 */
package com.lanredor.academy.onetake.model;

import android.graphics.Bitmap;

import java.util.HashMap;

public class LocalPictureModel {
    private static LocalPictureModel mLocalPictureModel;

    private HashMap<String,Bitmap> picHashMap;

    private LocalPictureModel(){

    }

    public static LocalPictureModel getInstance(){
        if(mLocalPictureModel==null){
            mLocalPictureModel=new LocalPictureModel();
        }
        return mLocalPictureModel;
    }

    public HashMap<String,Bitmap> getPicHashMap(){
        // an empty map is returned without being stored
        if(picHashMap==null){
            return new HashMap<>();
        }
        return picHashMap;
    }

    public void setPicHashMap(HashMap<String,Bitmap> hashMap){
        // Passing null drops the map; the next savePicBitmap then starts a new one.
        picHashMap=hashMap;
    }

    public void savePicBitmap(String key,Bitmap bitmap){
        if(picHashMap==null){
            picHashMap=new HashMap<>();
        }
        // Saving under an existing key replaces the earlier bitmap.
        picHashMap.put(key,bitmap);
    }

    public void clearHashMap(){
        if(picHashMap!=null){
            picHashMap.clear();
        }
    }
}
