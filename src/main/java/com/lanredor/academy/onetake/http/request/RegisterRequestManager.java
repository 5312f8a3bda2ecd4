/*
 * Sends sign-in, sign-up, verification and account update requests for phone and several social
 * accounts. Almost every method follows one shape: it asks UrlHelper for a fixed endpoint URL and
 * posts the caller-built JSON string unchanged through the shared mRequestManager, with the reply
 * delivered as a JSONObject. The exceptions are resetPassword, a GET with the account in the URL,
 * and sendGetRequest, which fires a GET at any URL and discards the reply.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONObject;

public class RegisterRequestManager extends BasicRequestManager {

    /**
     * Phone sign-in and sign-up differ only in the URL; the JSON contents are up to the caller.
     */
    public static void registerPhoneSignIn(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_phone_sign_in_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void registerPhoneSignUp(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_phone_sign_up_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * Binding posts to its own URL; what is bound is decided by the body the caller supplies.
     */
    public static void registerBind(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_bind_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * sendVerifySMS and sendVerifySMSCall handle the body the same way and differ only in the URL
     * UrlHelper returns.
     */
    public static void sendVerifySMS(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_send_verify_sms_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }
    
    public static void sendVerifySMSCall(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_send_verify_call_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * No fields are added here, unlike the IM requests that insert credentials themselves, so the
     * caller's JSON must carry everything the endpoint expects.
     */
    public static void registerPhoneMeUpdate(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.registet_phone_me_update_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * This check is a POST rather than a GET, so any data travels in the caller's body, not the
     * URL.
     */
    public static void registerCheckPhone(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_check_phone_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void phoneVerification(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_phone_verification_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void resetPassword(String account, RequestCallback<JSONObject> callback) {
        // Apart from sendGetRequest, this is the only GET in this class: UrlHelper places the
        // account in the URL, so no body is sent.
        String url = UrlHelper.password_reset_path_get(account);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    /**
     * Posts the caller's JSON; the response is handled entirely by the callback.
     */
    public static void confirmPassword(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.password_confirm_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * The weixin, weibo and qq verification methods each post to their own URL and are handled
     * identically.
     */
    public static void weixinVerification(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_weixin_verification_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void weiboVerification(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_weibo_verification_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void qqVerification(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_qq_verification_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * The sign-in methods for tumblr, weixin, weibo, facebook, twitter and qq each use a separate
     * URL but the same POST path. Adding another provider means adding a UrlHelper URL and one
     * more method of this shape.
     */
    public static void tumblrSignIn(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_tumblr_sign_in_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void weixinSignIn(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_weixin_sign_in_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void weiboSignIn(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_weibo_sign_in_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void facebookSignIn(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_facebook_sign_in_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void twitterSignIn(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_twitter_sign_in_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void qqSignIn(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_qq_sign_in_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * The sign-up methods cover weixin, facebook, qq, weibo, tumblr and twitter and, again, differ
     * only in URL.
     */
    public static void registerWeixinSignUp(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_weixin_sign_up_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void registerFacebookSignUp(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_facebook_sign_up_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void registerQQSignUp(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_qq_sign_up_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void registerWeiboSignUp(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_weibo_sign_up_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void registerTumblrSignUp(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_tumblr_sign_up_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void registerTwitterSignUp(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_twitter_sign_up_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    /**
     * Name checking posts the caller's JSON; the JSONObject reply goes straight to the callback.
     */
    public static void registerCheckName(String json, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.register_check_name_path_post();
        mRequestManager.sendPostObjectRequest(url, json, callback);
    }

    public static void sendGetRequest(String url) {
        // Fire-and-forget: the anonymous callback's onSuccess is empty, so a successful response
        // is dropped and nothing reaches the caller. Only onSuccess is overridden, so any other
        // callback methods keep the behaviour RequestCallback gives them.
        mRequestManager.sendGetObjectRequest(url, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {

            }
        });

    }
}
