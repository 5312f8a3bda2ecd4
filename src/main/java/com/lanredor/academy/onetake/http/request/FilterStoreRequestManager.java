/*
 * Issues filter store requests: one filter's detail by id, a cursor-paged store list, and a
 * purchase. URLs come from UrlHelper, and every call goes through the shared mRequestManager with
 * a JSONObject reply.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONObject;

public class FilterStoreRequestManager extends BasicRequestManager{

    /**
     * 获取单个滤镜数据
     * @param filter_id
     * @param callback
     */
    public static void getFilterDetail(int filter_id, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getSingleFilterDetailUrl(filter_id);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    /**
     * 获取滤镜列表
     * @param cursor
     * @param callback
     */
    public static void getFilterStoreListData(long cursor, RequestCallback<JSONObject> callback) {
        // Paging state lives with the caller: each call passes the cursor explicitly, and nothing
        // is remembered between pages.
        String url = UrlHelper.get_filter_store_list_url(cursor);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    /**
     * 发送购买单个滤镜的请求
     * @param params
     * @param callback
     */
    public static void buySingleFilter(String params, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getBuySingleFilterUrl();
        mRequestManager.sendPostObjectRequest(url, params, callback);
    }

}
