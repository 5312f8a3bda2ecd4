/*
 * Gson model of the face-detection response: an outer result holds a list of faces, and each face
 * has a rect, an id and an attributes block made of kind/probability lists. fromJson turns the
 * response text into this tree and returns null instead of throwing on bad input. The two helpers
 * on AttributesEntity flatten result.faces into one attributes entry per face, either as a list or
 * as JSON again, and both return null when the result or its faces list is null.
 */
package com.lanredor.academy.onetake.support.facedetect;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaceDetectResult implements Serializable {

    public int final_time;
    public String image_id;
    public List<FaceEntity> faces;

    public static FaceDetectResult fromJson(String json) {
        FaceDetectResult bean;
        try {
            // Gson fills the public fields by matching them to JSON keys by name, so renaming a
            // field stops that key from mapping.
            bean = new Gson().fromJson(json, new TypeToken<FaceDetectResult>() {}.getType());
        } catch (RuntimeException e) {
            LogUtil.e("uploadForFaceDetect", "parse json exception: " + e.getMessage());
            bean = null;
        }

        return bean;
    }

    /**
     * One detected face; rect holds the x, y, w and h doubles exactly as they appear in the JSON.
     */
    public static class FaceEntity implements Serializable{

        public RectEntity rect;
        public String id;

        public AttributesEntity attributes;

        public static class RectEntity implements Serializable{

            public double y;
            public double x;
            public double h;
            public double w;
        }

        public static class AttributesEntity implements Serializable{

            /**
             * age is kept as a string, unlike the numeric probability and liveness fields.
             */
            public String age;
            public EyesEntity eyes;
            public double liveness;
            public List<MouthEntity> mouth;
            public List<ExpressionEntity> expression;
            public List<GenderEntity> gender;
            public List<RaceEntity> race;

            /**
             * Each eye maps to a list of candidate kinds with probabilities, in the same shape as
             * the other attribute lists.
             */
            public static class EyesEntity implements Serializable{
                public List<LeftEntity> left;
                public List<RightEntity> right;

                public static class LeftEntity implements Serializable{

                    public String kind;
                    public double probability;
                }

                public static class RightEntity implements Serializable{

                    public String kind;
                    public double probability;
                }
            }

            public static class MouthEntity implements Serializable{

                public String kind;
                public double probability;
            }

            public static class ExpressionEntity implements Serializable {

                public String kind;
                public double probability;
            }

            public static class GenderEntity implements Serializable{

                public String kind;
                public double probability;
            }

            public static class RaceEntity implements Serializable{

                public String kind;
                public double probability;
            }

            /**
             * An empty faces list gives the string [] rather than null.
             */
            public static String toJson(FaceDetectResult result) {
                if (result == null || result.faces == null) {
                    return null;
                }

                ArrayList<AttributesEntity> entities = new ArrayList<>();
                // Entries keep the order of result.faces. A face without attributes adds a null
                // entry instead of being skipped.
                for (FaceEntity entity : result.faces) {
                    entities.add(entity.attributes);
                }

                String json;
                try {
                    // A null entry becomes JSON null in the array; for example, two faces where
                    // the second lacks attributes give [{...},null].
                    json = new Gson().toJson(entities);
                } catch (RuntimeException e) {
                    LogUtil.e("uploadForFaceDetect", "parse json exception: " + e.getMessage());
                    json = null;
                }

                return json;
            }

            /**
             * An empty faces list yields an empty list, not null, so callers can tell "no faces"
             * apart from "no usable result".
             */
            public static ArrayList<AttributesEntity> toArrayList(FaceDetectResult result) {
                if (result == null || result.faces == null) {
                    return null;
                }

                ArrayList<AttributesEntity> entities = new ArrayList<>();
                for (FaceEntity entity : result.faces) {
                    entities.add(entity.attributes);
                }

                return entities;
            }
        }
    }

}
