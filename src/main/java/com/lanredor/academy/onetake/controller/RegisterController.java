/*
 * Wraps each phone, third-party sign-in, sign-up, verification, SMS and account request in a
 * static method. Each method passes the caller's parameter string unchanged to the matching
 * RegisterRequestManager call, reads the JSON reply into a typed bean and reports the outcome
 * through an IControllerCallback. In every handler, server-reported errors go to callback.error
 * and Volley failures go to callback.failure, and the null checks let a caller pass no callback at
 * all. Sign-up handlers also hand the new user to saveGlobalInfo before reporting success. That
 * method posts a ShowDiscoverPopEvent, copies the profile into GlobalHelper, sets the App login
 * state and calls SharedPrefUtil.setFirstIntoAppDiscover. The sign-in, check and update handlers
 * return their bean without writing any global state.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.error.ResultBean;
import com.lanredor.academy.onetake.bean.phone.PasswordResetBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.http.request.RegisterRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.ShowDiscoverPopEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Declares no fields, so the only state its methods share is what saveGlobalInfo writes through
 * GlobalHelper, App and SharedPrefUtil. No method returns a value; results reach the caller only
 * through the RequestCallback given to RegisterRequestManager.
 */
public class RegisterController {

    /**
     * 手机用户登陆与注册
     *
     * @param sendParams
     */
    public static void registerPhoneSignIn(String sendParams, final IControllerCallback<SignResponseUserBean> callback) {
        // The params string goes through untouched, so the caller is responsible for its contents.
        // The anonymous RequestCallback below decides whether the caller hears success, error or
        // failure for this response.
        RegisterRequestManager.registerPhoneSignIn(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {
                // The hook passed to parse is empty, so nothing reaches the caller from inside
                // parse. A missing bean is reported only through the null branch below.
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(authResponse.toString(), () -> {
                });

                if (signResponseUserBean != null) {
                    if (callback != null) {
                        // The caller receives both the bean and the raw JSON text, so it can read
                        // fields the bean does not map. The trailing -1 and true are the fixed
                        // arguments every handler in this class passes to success.
                        callback.success(signResponseUserBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // A new, empty VolleyError marks a reply that parsed to null. By type it
                        // looks the same as a network failure from onFailure, so callers cannot
                        // tell the two apart that way.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // super.error runs first, so whatever the base RequestCallback does with the error
                // happens before the caller's handler.
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // The base onFailure runs before the caller is told, the same order error() uses.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 微信认证
     *
     * @param sendParams
     */
    public static void weixinVerification(String sendParams, final IControllerCallback<ResultBean> callback) {
        // The weixin check reads its reply as a ResultBean rather than a user. Unlike the sign-in
        // handlers, an unusable reply is reported from inside the parse hook, not from an else
        // branch.
        RegisterRequestManager.weixinVerification(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The parse error hook reports a failure to the caller. Success below is called
                // only when parse returned a bean, so a callback receives one outcome per response.
                ResultBean resultBean = ResultBean.parse(authResponse.toString(), () -> {
                    // This is the only failure path for a bad reply in this handler, because the
                    // null check below has no else.
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });

                // This runs only when parsing returned a bean.
                if (callback != null && resultBean != null) {
                    // The raw JSON text goes along with the bean, with the same fixed -1 and true
                    // used elsewhere.
                    callback.success(resultBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Server-side errors arrive already parsed as an ErrorBean and are forwarded
                // unchanged once the base handler returns.
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // The original VolleyError object is passed on, not a new one, so its network
                // response stays available to the caller.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 微博认证
     *
     * @param sendParams
     */
    public static void weiboVerification(String sendParams, final IControllerCallback<ResultBean> callback) {
        // Apart from the RequestManager call it makes, the body matches weixinVerification line
        // for line, so a change to one of the verification handlers likely belongs in the others
        // as well.
        RegisterRequestManager.weiboVerification(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // Same parse pattern as the WeChat check: the hook may report failure, and success
                // follows only when parse returned a bean.
                ResultBean resultBean = ResultBean.parse(authResponse.toString(), () -> {
                    if (callback != null) {
                        // When callback is null, a parse problem reported through this hook goes
                        // nowhere.
                        callback.failure(new VolleyError());
                    }
                });

                // Both conditions must hold. A null callback or a null bean skips success.
                if (callback != null && resultBean != null) {
                    callback.success(resultBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Base handler first, then the caller, as in every other error override here
                // except sendVerifySMSCall.
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // The Volley error is forwarded as received.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * QQ认证
     *
     * @param sendParams
     */
    public static void qqVerification(String sendParams, final IControllerCallback<ResultBean> callback) {
        // The QQ verification body matches the weibo one apart from the request call, and the
        // reply is again a ResultBean.
        RegisterRequestManager.qqVerification(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {
                // Same parse pattern as the other verification calls. The QQ check delivers
                // either failure or success for one response.
                ResultBean resultBean = ResultBean.parse(authResponse.toString(), () -> {
                    if (callback != null) {
                        // Reports an unusable reply through the hook. The null check below then
                        // keeps success from also being called for a null bean.
                        callback.failure(new VolleyError());
                    }
                });

                // The success path needs both a callback and a parsed bean.
                if (callback != null && resultBean != null) {
                    callback.success(resultBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Server-side errors are forwarded after the base class has handled them.
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Network-level failures skip parsing and go straight to the caller.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * QQ登陆与注册
     *
     * @param sendParams
     */
    public static void qqSignIn(String sendParams, final IControllerCallback<SignResponseUserBean> callback) {
        // QQ sign-in returns a full SignResponseUserBean. Unlike the sign-up handlers, nothing is
        // saved to global state here, so the caller decides what to do with the user.
        RegisterRequestManager.qqSignIn(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The empty hook means a parse problem surfaces only as a null result.
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(authResponse.toString(), () -> {
                });

                // A non-null bean is the only test on this path. TextUtil.isValidate, which the
                // sign-up handlers use, is not applied.
                if (signResponseUserBean != null) {
                    if (callback != null) {
                        callback.success(signResponseUserBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // An empty VolleyError signals the null parse result to the caller.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // The ErrorBean is passed through unchanged.
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // The original Volley error reaches the caller.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Tumblr sign-in follows the same flow as the other sign-in methods, with debug log lines
     * added to each of the three handlers.
     */
    public static void tumblrSingIn(String sendParams, final IControllerCallback<SignResponseUserBean> callback) {
        RegisterRequestManager.tumblrSignIn(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {
                // The log line uses fixed strings and does not include the response body.
                LogUtil.d("tumblr singIn", "super success");
                // An empty hook again, so a reply that will not parse shows up only as null.
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(authResponse.toString(), () -> {
                });

                // Only a non-null bean counts as success here; no further validation is applied.
                if (signResponseUserBean != null) {
                    if (callback != null) {
                        callback.success(signResponseUserBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // A null parse result reaches the caller as a new, empty VolleyError.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Logged after super.error returns, so the line marks that the base handler has
                // finished.
                LogUtil.d("tumblr singIn", "super error");
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Logged between the base handler and the caller's failure handler.
                LogUtil.d("tumblr singIn", "super onfailure");
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 微信登陆与注册
     *
     * @param sendParams
     */
    public static void weixinSignIn(String sendParams, final IControllerCallback<SignResponseUserBean> callback) {
        // weixin sign-in, built like the QQ one. The bean is returned to the caller and not stored
        // globally.
        RegisterRequestManager.weixinSignIn(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The hook does nothing, so all failure reporting happens in the branch below.
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(authResponse.toString(), () -> {
                });

                // A null check alone decides between success and failure.
                if (signResponseUserBean != null) {
                    if (callback != null) {
                        callback.success(signResponseUserBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // An empty VolleyError tells the caller the reply could not be read as a
                        // user.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Errors reported by the server pass through after the base handler.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Volley failures are forwarded as received.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 微博登陆与注册
     *
     * @param sendParams
     */
    public static void weiboSignIn(String sendParams, final IControllerCallback<SignResponseUserBean> callback) {
        // weibo sign-in, same structure as the other sign-in handlers and with no global writes.
        RegisterRequestManager.weiboSignIn(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // An unusable reply shows up here only as a null result.
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(authResponse.toString(), () -> {
                });

                if (signResponseUserBean != null) {
                    if (callback != null) {
                        // The raw reply text goes along so the caller can read fields the bean
                        // lacks.
                        callback.success(signResponseUserBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // A null parse result is turned into a failure with an empty VolleyError.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The parsed server error goes to the caller unchanged.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Network failures bypass parsing entirely.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Facebook登陆与注册
     *
     * @param sendParams
     */
    public static void facebookSignIn(String sendParams, final IControllerCallback<SignResponseUserBean> callback) {
        // Facebook sign-in; the user bean is handed back without touching GlobalHelper.
        RegisterRequestManager.facebookSignIn(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The empty hook leaves failure reporting to the null branch.
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(authResponse.toString(), () -> {
                });

                if (signResponseUserBean != null) {
                    if (callback != null) {
                        // Success carries the bean, the raw JSON and the fixed -1 and true.
                        callback.success(signResponseUserBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // A new, empty VolleyError marks a reply that did not parse into a user.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Base error handling runs before this forward.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Base failure handling runs before this forward.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Twitter登陆与注册
     *
     * @param sendParams
     */
    public static void twitterSignIn(String sendParams, final IControllerCallback<SignResponseUserBean> callback) {
        // Twitter sign-in, the last of the sign-in handlers. Like the others, it returns the user
        // without saving it.
        RegisterRequestManager.twitterSignIn(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The empty hook means only a null return signals a bad reply.
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(authResponse.toString(), () -> {
                });

                if (signResponseUserBean != null) {
                    if (callback != null) {
                        // Reached only with a non-null bean and a non-null callback.
                        callback.success(signResponseUserBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // The caller cannot tell this from a network failure by type alone.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The server's ErrorBean is forwarded after super.error.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // The original Volley error is forwarded after super.onFailure.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 微信注册
     *
     * @param sendParams
     */
    public static void registerWeixinSignUp(String sendParams, final IControllerCallback<SignUpResponseBean> callback) {
        // Sign-up differs from sign-in in two ways: the reply is a SignUpResponseBean that wraps
        // the user, and a valid result is written into global state before the caller hears of it.
        RegisterRequestManager.registerWeixinSignUp(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The empty hook leaves the validation check below to catch an unusable reply.
                SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(authResponse.toString(), () -> {
                });

                // TextUtil.isValidate gates both the global save and success. Anything it rejects,
                // including a null bean, becomes an empty VolleyError failure.
                if (TextUtil.isValidate(signUpResponseBean)) {
                    // Saving comes before success, so the global setters have already run when the
                    // caller's success handler starts. If user is null, saveGlobalInfo returns
                    // early but success is still called.
                    saveGlobalInfo(signUpResponseBean.user);

                    SignResponseUserBean user = signUpResponseBean.user;
                    if (callback != null) {
                        // The caller receives the whole SignUpResponseBean, not only its user.
                        callback.success(signUpResponseBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // A rejected bean reaches the caller as a failure with an empty
                        // VolleyError.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Server errors bypass the global save entirely.
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Network failures leave global state unchanged.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Facebook注册
     *
     * @param sendParams
     */
    public static void registerFacebookSignUp(String sendParams, final IControllerCallback<SignUpResponseBean> callback) {
        // Facebook sign-up, identical in flow to the weixin sign-up: validate, save the user
        // globally, then report success.
        RegisterRequestManager.registerFacebookSignUp(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // Empty hook; the validation below is the only check on the parsed result.
                SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(authResponse.toString(), () -> {
                });

                // Only a bean accepted by isValidate reaches the save and success.
                if (TextUtil.isValidate(signUpResponseBean)) {
                    // The global state is written before the caller is told, so a failing success
                    // handler cannot stop the save.
                    saveGlobalInfo(signUpResponseBean.user);
                    SignResponseUserBean user = signUpResponseBean.user;
                    if (callback != null) {
                        callback.success(signUpResponseBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // A rejected reply leaves global state untouched and reports failure.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // No global write happens on a server error.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // No global write happens on a network failure.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 微博注册
     *
     * @param sendParams
     */
    public static void registerWeiboSignUp(String sendParams, final IControllerCallback<SignUpResponseBean> callback) {
        // weibo sign-up, same validate-then-save order as the other sign-up handlers.
        RegisterRequestManager.registerWeiboSignUp(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The empty hook means parse problems surface only through validation.
                SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(authResponse.toString(), () -> {
                });

                // isValidate decides whether the user is stored and success is called.
                if (TextUtil.isValidate(signUpResponseBean)) {
                    // Runs before success, so global user fields are already set when the caller
                    // reacts.
                    saveGlobalInfo(signUpResponseBean.user);
                    SignResponseUserBean user = signUpResponseBean.user;
                    if (callback != null) {
                        callback.success(signUpResponseBean, authResponse.toString(), -1, true);
                    }
                } else {
                    // A rejected bean is reported as a failure with an empty VolleyError.
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Error path: base handler, then caller, with no save.
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Failure path: base handler, then caller, with no save.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Tumblr sign-up, built the same way as the other sign-up handlers: validate, save globally,
     * report success.
     */
    public static void registerTumblrSignUp(String sendParams, final IControllerCallback<SignUpResponseBean> callback) {
        RegisterRequestManager.registerTumblrSignUp(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // No reporting from the hook; validation below handles bad replies.
                SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(authResponse.toString(), () -> {
                });

                // A bean that isValidate rejects goes to the failure branch.
                if (TextUtil.isValidate(signUpResponseBean)) {
                    // saveGlobalInfo runs before success.
                    saveGlobalInfo(signUpResponseBean.user);

                    SignResponseUserBean user = signUpResponseBean.user;
                    if (callback != null) {
                        callback.success(signUpResponseBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // An empty VolleyError signals the rejected reply.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The ErrorBean is forwarded after the base handler.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // The Volley error is forwarded after the base handler.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Twitter注册
     *
     * @param sendParams
     */
    public static void registerTwitterSignUp(String sendParams, final IControllerCallback<SignUpResponseBean> callback) {
        // Twitter sign-up, following the same save-then-succeed sequence.
        RegisterRequestManager.registerTwitterSignUp(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The empty hook leaves validation as the sole check.
                SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(authResponse.toString(), () -> {
                });

                // Only an accepted bean is saved and reported.
                if (TextUtil.isValidate(signUpResponseBean)) {
                    // Global user state is set before the caller's success handler runs.
                    saveGlobalInfo(signUpResponseBean.user);

                    SignResponseUserBean user = signUpResponseBean.user;
                    if (callback != null) {
                        callback.success(signUpResponseBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // A rejected reply becomes a failure with no global write.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Server errors reach the caller with global state unchanged.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Network failures reach the caller with global state unchanged.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * QQ注册
     *
     * @param sendParams
     */
    public static void registerQQSignUp(String sendParams, final IControllerCallback<SignUpResponseBean> callback) {
        // QQ sign-up, the last of the third-party sign-up handlers, with the same validate, save
        // and report order.
        RegisterRequestManager.registerQQSignUp(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // Parse problems surface only as a value that isValidate rejects.
                SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(authResponse.toString(), () -> {
                });

                // This check gates both saveGlobalInfo and success.
                if (TextUtil.isValidate(signUpResponseBean)) {
                    // The save must stay ahead of success if callers rely on the global user
                    // fields being set.
                    saveGlobalInfo(signUpResponseBean.user);

                    SignResponseUserBean user = signUpResponseBean.user;
                    if (callback != null) {
                        callback.success(signUpResponseBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // A new, empty VolleyError reports the rejected reply.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The ErrorBean is forwarded unchanged.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // The Volley error is forwarded unchanged.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 验证name唯一性
     *
     * @param sendParams
     */
    public static void registerCheckName(String sendParams, final IControllerCallback<AffirmBean> callback) {
        // The name uniqueness check reads an AffirmBean and writes no global state. How the answer
        // is encoded is left to the caller.
        RegisterRequestManager.registerCheckName(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The parse error hook reports failure, and success is called only with a parsed
                // bean.
                AffirmBean affirmBean = AffirmBean.parse(authResponse.toString(), () -> {
                    // Reports an unusable reply from inside parse, so there is no else branch
                    // after the null check.
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });

                // Success needs a parsed bean as well as a callback.
                if (callback != null && affirmBean != null) {
                    callback.success(affirmBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Server errors go to the caller after the base handler.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Network failures go to the caller after the base handler.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 发送短信验证码
     *
     * @param sendParams
     */
    public static void sendVerifySMS(String sendParams, final IControllerCallback<AffirmBean> callback) {
        // Asks the server to send an SMS code. The reply is read as an AffirmBean and nothing is
        // stored.
        RegisterRequestManager.sendVerifySMS(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // Same parse pattern as registerCheckName. The callback sees either failure or
                // success.
                AffirmBean affirmBean = AffirmBean.parse(authResponse.toString(), () -> {
                    if (callback != null) {
                        // A parse problem is reported here; a null bean then skips success below.
                        callback.failure(new VolleyError());
                    }
                });

                if (callback != null && affirmBean != null) {
                    // The caller gets the parsed bean plus the raw text.
                    callback.success(affirmBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The base handler runs before the caller's error handler.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // The base handler runs before the caller's failure handler.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    public static void sendVerifySMSCall(String sendParams, final IControllerCallback<JSONObject> callback) {
        // Unlike every other method here, this one hands back the raw JSONObject without parsing
        // it. That is why the callback type is JSONObject and the caller reads the fields itself.
        RegisterRequestManager.sendVerifySMSCall(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {
                // Logs the full response body at debug level under a fixed tag before forwarding
                // it.
                LogUtil.d("infoinfo", "sendVerifySMSCall success : " + authResponse.toString());
                if (callback != null) {
                    // The same object is passed as the result and, through toString, as the raw
                    // text. No null or validation check is applied.
                    callback.success(authResponse, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // This override and onFailure below do not call super. In this class they are the
                // only handlers that skip the base RequestCallback handling.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // The Volley error goes straight to the caller with no base handling first.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 验证短信验证码
     *
     * @param sendParams
     */
    public static void phoneVerification(String sendParams, final IControllerCallback<ResultBean> callback) {
        // Checks an SMS code. The reply is a ResultBean and no global state changes.
        RegisterRequestManager.phoneVerification(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The parse error hook may report failure, and success runs only with a parsed
                // bean.
                ResultBean resultBean = ResultBean.parse(authResponse.toString(), () -> {
                    if (callback != null) {
                        // The only failure report for a bad reply in this handler.
                        callback.failure(new VolleyError());
                    }
                });

                if (callback != null && resultBean != null) {
                    // Runs only when a bean was parsed and a callback was given.
                    callback.success(resultBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The parsed server error goes to the caller after the base handler.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // The Volley error goes to the caller after the base handler.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 验证手机号唯一性
     *
     * @param sendParams
     */
    public static void registerCheckPhone(String sendParams, final IControllerCallback<AffirmBean> callback) {
        // The phone uniqueness check, shaped like the name check and returning an AffirmBean.
        RegisterRequestManager.registerCheckPhone(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // Same parse pattern as the name check. A parse failure is reported instead of
                // success.
                AffirmBean affirmBean = AffirmBean.parse(authResponse.toString(), () -> {
                    if (callback != null) {
                        // Reports a parse problem. Without a callback it is dropped.
                        callback.failure(new VolleyError());
                    }
                });

                if (callback != null && affirmBean != null) {
                    // Both a bean and a callback are needed for success.
                    callback.success(affirmBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Server errors pass through after super.error.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Network failures pass through after super.onFailure.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 重置用户密码
     *
     * @param sendParams
     */
    public static void resetPassword(String sendParams, final IControllerCallback<PasswordResetBean> callback) {
        // Password reset reads a PasswordResetBean. Like the check methods, it stores nothing
        // globally.
        RegisterRequestManager.resetPassword(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The parse error hook may report failure, and success runs only with a parsed
                // bean.
                PasswordResetBean passwordResetBean = PasswordResetBean.parse(authResponse.toString(), () -> {
                    if (callback != null) {
                        // The parse hook is the only failure path for a bad reply here.
                        callback.failure(new VolleyError());
                    }
                });

                if (callback != null && passwordResetBean != null) {
                    // The caller receives the parsed reset result and the raw JSON.
                    callback.success(passwordResetBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The server's ErrorBean is forwarded after the base handler.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // The Volley error is forwarded after the base handler.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 手机用户注册
     *
     * @param sendParams
     */
    public static void registerPhoneSignUp(String sendParams, final IControllerCallback<SignUpResponseBean> callback) {
        // Phone sign-up, handled like the third-party sign-ups: validate, save the user globally,
        // then report success.
        RegisterRequestManager.registerPhoneSignUp(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The empty hook means only validation catches a bad reply.
                SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(authResponse.toString(), () -> {
                });

                // isValidate decides whether the user is saved and success is called.
                if (TextUtil.isValidate(signUpResponseBean)) {
                    // Runs before success, so the global setters and the login flag are set by the
                    // time the caller is told.
                    saveGlobalInfo(signUpResponseBean.user);

                    SignResponseUserBean user = signUpResponseBean.user;
                    if (callback != null) {
                        callback.success(signUpResponseBean, authResponse.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        // A rejected bean becomes a failure with no global write.
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Server errors leave global state as it was.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Network failures leave global state as it was.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 手机绑定
     *
     * @param sendParams
     */
    public static void registerBind(String sendParams, final IControllerCallback<ResultBean> callback) {
        // Phone binding reads a ResultBean and does not update the stored phone number in
        // GlobalHelper.
        RegisterRequestManager.registerBind(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The parse error hook may report failure, and success runs only with a parsed
                // bean.
                ResultBean resultBean = ResultBean.parse(authResponse.toString(), () -> {
                    if (callback != null) {
                        // Reports a parse problem. The null check below then blocks success for a
                        // null bean.
                        callback.failure(new VolleyError());
                    }
                });

                if (callback != null && resultBean != null) {
                    // Success needs both a parsed bean and a callback.
                    callback.success(resultBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Server errors go to the caller after the base handler.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Network failures go to the caller after the base handler.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 手机更新个人资料
     *
     * @param sendParams
     */
    public static void registerPhoneMeUpdate(String sendParams, final IControllerCallback<SignResponseUserBean> callback) {
        // The profile update reads its reply as a SignResponseUserBean but does not call
        // saveGlobalInfo, so the global copy of the user stays as it was.
        RegisterRequestManager.registerPhoneMeUpdate(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The parse error hook may report failure, and success follows only for a valid
                // bean.
                SignResponseUserBean signStateResultBean = SignResponseUserBean.parse(authResponse.toString(), () -> {
                    if (callback != null) {
                        // Failure is reported from the hook, when parse invokes it.
                        callback.failure(new VolleyError());
                    }
                });

                // Success is called only when the validation accepts the bean.
                if (TextUtil.isValidate(signStateResultBean)) {
                    // There is no else branch. If isValidate rejects the bean and the hook was not
                    // called, the callback gets no result for this response.
                    if (callback != null) {
                        callback.success(signStateResultBean, authResponse.toString(), -1, true);
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The ErrorBean is forwarded after the base handler.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // The Volley error is forwarded after the base handler.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 确认用户密码
     *
     * @param sendParams
     */
    public static void confirmPassword(String sendParams, final IControllerCallback<SignResponseUserBean> callback) {
        // The password confirmation reply is read as a SignResponseUserBean and returned without
        // being saved.
        RegisterRequestManager.confirmPassword(sendParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject authResponse) {

                // The parse error hook may report failure, and success is called only with a
                // parsed bean. Global state is not changed here.
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(authResponse.toString(), () -> {
                    if (callback != null) {
                        // A parse problem reaches the caller as a new, empty VolleyError.
                        callback.failure(new VolleyError());
                    }
                });

                if (callback != null && signResponseUserBean != null) {
                    // Only a non-null bean and a non-null callback lead to success.
                    callback.success(signResponseUserBean, authResponse.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Server errors are forwarded after the base handler.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Network failures are forwarded after the base handler.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Copies a signed-up user into process-wide state. Within this class, only the sign-up
     * handlers call it, each one before reporting success.
     */
    public static void saveGlobalInfo(SignResponseUserBean bean) {
        // A null user makes the whole method do nothing: no event, no field writes, no login
        // state, no preference write.
        if (bean == null)
            return;

        // Posted to the default EventBus before any field is written. Subscribers that EventBus
        // delivers on the posting thread run at this point and see the previous global values.
        EventBus.getDefault().post(new ShowDiscoverPopEvent(true));

        // 全局настройки
        GlobalHelper.setUserId(bean.id);
        GlobalHelper.setUserScreenName(bean.screen_name);
        GlobalHelper.setUserPhoneNumber(bean.phone_number);
        // The access token is stored along with the profile fields. Each value is copied as the
        // bean holds it, with no per-field null check.
        GlobalHelper.setUserAccessToken(bean.access_token);
        GlobalHelper.setUserAvatar(bean.avatar);
        GlobalHelper.setUserEmail(bean.email);
        GlobalHelper.setUserUserGender(bean.gender);
        GlobalHelper.setUserSignature(bean.signature);
        GlobalHelper.setUserBirthDay(bean.birthday);
        GlobalHelper.setUserWeiboNameWhenShare(bean.weibo_name_used_when_share);
        GlobalHelper.setUserTwitterNameWhenShare(bean.twitter_name_used_when_share);
        // The login state is set only after every profile setter has run.
        App.setLoginStateInfo(true);

        // The last step, running after the login state is set.
        SharedPrefUtil.setFirstIntoAppDiscover();
    }
}
