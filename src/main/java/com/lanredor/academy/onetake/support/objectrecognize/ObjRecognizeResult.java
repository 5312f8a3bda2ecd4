/*
 * Models the object-recognition JSON reply and converts it. fromJson parses raw text with Gson.
 * The ResultEntity helpers pull the entity list out again, either as JSON text for logging or as a
 * list for ObjRecognizeHolder.
 */
package com.lanredor.academy.onetake.support.objectrecognize;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ObjRecognizeResult implements Serializable
{
    public List<ResultEntity> result;
    public int final_time;

    /**
     * Returns null instead of throwing when Gson rejects the text, after logging the
     * RuntimeException under the upload tag, so callers must null-check.
     */
    public static ObjRecognizeResult fromJson(String srcJson)
    {
        ObjRecognizeResult result = null;

        Gson       gson     = new Gson();
        Type       type     = new TypeToken<ObjRecognizeResult>() {}.getType();
        try
        {
            result = gson.fromJson(srcJson, type);
        }
        catch (RuntimeException e)
        {
            LogUtil.e("uploadFileForObjRecognizeResult", "parse json exception: " + e.getMessage());
        }

        return result;
    }

    public static class ResultEntity implements Serializable
    {
        public String description;
        public String description_en;
        public String id;
        public double probability;

        /**
         * Serializes only the entity list, not final_time, so the output is a JSON array; returns
         * null when the object or its list is null or Gson throws.
         */
        public static String toJson(ObjRecognizeResult object)
        {
            String result = null;
            if (object != null && object.result != null)
            {
                ArrayList<ResultEntity> entities = new ArrayList<>();
                for (ResultEntity entity : object.result)
                {
                    entities.add(entity);
                }

                try
                {
                    result = new Gson().toJson(entities);
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                }
            }

            return result;
        }

        /**
         * Copies references into a new ArrayList, which gives the holder a concrete ArrayList
         * type; entities are shared, not cloned, and an empty list stays empty rather than
         * becoming null.
         */
        public static ArrayList<ResultEntity> toArrayList(ObjRecognizeResult object)
        {
            if (object != null && object.result != null)
            {
                ArrayList<ResultEntity> entities = new ArrayList<>();
                for (ResultEntity entity : object.result)
                {
                    entities.add(entity);
                }

                return entities;
            }

            return null;
        }

    }
}
