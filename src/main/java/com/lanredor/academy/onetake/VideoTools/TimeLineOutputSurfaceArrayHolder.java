/*
 * Process-wide, lazily created cache mapping a timeline file path to its OutputSurfaceArray.
 * Lookup, put and removal are synchronized on the single instance, so they share one consistent
 * map; each logs the path, plus the frame count when an array is present.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.util.Log;

import java.util.HashMap;

public class TimeLineOutputSurfaceArrayHolder {
    static final String TAG = "TimeLineOutputSurfaceArrayHolder";

    /**
     * SingleTon
     */
    private static TimeLineOutputSurfaceArrayHolder sTimeLineOutputSurfaceArrayHolder = null;

    public static TimeLineOutputSurfaceArrayHolder getInstance(){

        // The outer test skips locking once the instance exists; the inner test keeps two racing
        // threads from both constructing one.
        if(sTimeLineOutputSurfaceArrayHolder == null){
            synchronized (TimeLineOutputSurfaceArrayHolder.class){
                if(sTimeLineOutputSurfaceArrayHolder == null){
                    sTimeLineOutputSurfaceArrayHolder = new TimeLineOutputSurfaceArrayHolder();
                }
            }
        }

        return sTimeLineOutputSurfaceArrayHolder;
    }

    private TimeLineOutputSurfaceArrayHolder(){

    }

    private HashMap<String, OutputSurfaceArray> mTimeLineCache = new HashMap<>();

    /**
     * Returns null when the path has no entry, so callers must check the result.
     */
    public synchronized OutputSurfaceArray getCacheOutputSurfaceArray(String timelineFilePath){

        OutputSurfaceArray frames = mTimeLineCache.get(timelineFilePath);

        if(frames != null){
            Log.d(TAG, String.format("getFrames: filePath:%s frames:%s(%d frames)", timelineFilePath, frames, frames.size()));
        } else {
            Log.d(TAG, String.format("getFrames: filePath:%s does not exist", timelineFilePath, frames));
        }

        return frames;
    }

    public synchronized void removeCacheFromMap(String timelineFilePath){
        Log.d(TAG, String.format("removeFromCache: filePath:%s", timelineFilePath));
        mTimeLineCache.remove(timelineFilePath);
    }

    /**
     * Replaces any entry already stored for the same path; frames must be non-null because its
     * size is read for the log line.
     */
    public synchronized void putOutputSurfaceArrayToCache(String timelineFilePath, OutputSurfaceArray frames){
        Log.d(TAG, String.format("putFrames: filePath:%s frames:%s(%d frames)", timelineFilePath, frames, frames.size()));

        mTimeLineCache.put(timelineFilePath, frames);
    }
}
