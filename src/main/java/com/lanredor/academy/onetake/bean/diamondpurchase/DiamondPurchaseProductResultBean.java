/*
 * objectFromData reads an object whose result key holds the pack array; it returns null for null
 * or empty input and throws JsonSyntaxException on malformed text, and result stays null if the
 * key is missing.
 */
package com.lanredor.academy.onetake.bean.diamondpurchase;

import com.google.gson.Gson;

import java.util.List;

/**
 * The list of diamond packs on sale.
 */
public class DiamondPurchaseProductResultBean {

    private List<DiamondPurchaseProductBean> result;

    public DiamondPurchaseProductResultBean() {
    }

    public List<DiamondPurchaseProductBean> getResult() {
        return result;
    }

    public void setResult(List<DiamondPurchaseProductBean> result) {
        this.result = result;
    }

    public static DiamondPurchaseProductResultBean objectFromData(String str) {
        return new Gson().fromJson(str, DiamondPurchaseProductResultBean.class);
    }
}
