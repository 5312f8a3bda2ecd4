/*
 * Sends the diamond purchase requests: fetching the product list, creating an Alipay order from
 * caller-built JSON, and querying that order's status. Each method gets its URL from UrlHelper and
 * passes it to the shared mRequestManager, which delivers a JSONObject to the callback.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONObject;

/**
 * 一抽钻石购买相关请求处理类
 */
public class DiamondPurchaseRequestManager extends BasicRequestManager{

    /**
     * 获取钻石购买列表
     * @param callback
     */
    public static void getDiamondPurchaseProductIndex (RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getDiamondPurchaseProductListUrl();
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    /**
     * post 获取支付宝支付订单信息
     * @param json
     * @param callback
     */
    public static void postGetAlipayOrderInfo (String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getAliPayOrderInfoUrl();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * 获取支付订单状态
     * @param trade_no
     * @param callback
     */
    public static void postGetAlipayOrderStatus (String trade_no, RequestCallback<JSONObject> callback) {
        // Despite the post prefix in the method name, this goes out as a GET, with trade_no placed
        // in the URL by UrlHelper.
        String url = UrlHelper.getAliPayOrderStatusUrl(trade_no);
        mRequestManager.sendGetObjectRequest(url, callback);
    }



}
