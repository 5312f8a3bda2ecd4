/*
 * Turns a JSON string into an empty marker object with Gson; the class declares no fields, so only
 * whether the text parses matters.
 */
package com.lanredor.academy.onetake.bean.discover;

import com.google.gson.Gson;

public class CancelPromotionsBean {
    public static CancelPromotionsBean objectFromData(String str) {

        return new Gson().fromJson(str, CancelPromotionsBean.class);
    }

}
