/*
 * Maps a travel-mode number from 1 to 6, named by the constants below, to its small drawable
 * resource id.
 */
package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.R;

public class VehicleIcons{


    /**
     * 就地
     */
    public static final int NEARBY    = 1;

    /**
     * 徒步
     */
    public static final int WALK   = 2;

    /**
     * 自行车
     */
    public static final int BICYCLE   = 3;

    /**
     * 汽车
     */
    public static final int CAR = 4;

    /**
     * 火车
     */
    public static final int TRAIN = 5;

    /**
     * 飞机
     */
    public static final int FLIGHT = 6;

    /**
     * Each known mode returns its own icon. NEARBY and any other value, such as 0 or 7, fall
     * through to the nearby icon, so callers always get one of the six drawables.
     */
    public static int getIcon(int mode){
        switch (mode){
            case BICYCLE:
                return R.drawable.distant_12_bicycle;
            case WALK:
                return R.drawable.distant_12_walk;
            case CAR:
                return R.drawable.distant_12_car;
            case TRAIN:
                return R.drawable.distant_12_train;
            case FLIGHT:
                return R.drawable.distant_12_flight;
            case NEARBY:
            default:
                return R.drawable.distant_12_nearby;
        }
    }

}
