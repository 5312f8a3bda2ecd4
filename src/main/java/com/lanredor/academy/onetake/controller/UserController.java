/*
 * Wraps the server calls for accounts, follows, notifications, push settings, photos, albums,
 * badges, articles, invite codes and fonts. Each call turns JSON replies into beans or UI entity
 * lists for an IControllerCallback listener. Most public static methods hand an anonymous
 * RequestCallback to UserRequestManager. Its onSuccess parses the reply, may prefetch images into
 * the bitmap cache or rewrite local tables, then calls success with the data, the raw text, a
 * paging cursor and a flag; error and onFailure pass on the ErrorBean or VolleyError. In the paged
 * methods the cursor comes from the last item of the page, and the flag is true exactly when that
 * cursor is -1. Follow state is shared through the BatchUserDbTask table: followUser and
 * unfollowUser write it, and the list methods read it back to mark users as followed.
 */
package com.lanredor.academy.onetake.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.VTFontDesBean;
import com.lanredor.academy.onetake.bean.album.AlbumDetailBean;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.discover.ArticleBean;
import com.lanredor.academy.onetake.bean.discover.ArticleContentBean;
import com.lanredor.academy.onetake.bean.discover.ArticleMeta;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.error.ResultBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyElementModel;
import com.lanredor.academy.onetake.bean.giphy.GiphyLibraryResponse;
import com.lanredor.academy.onetake.bean.giphy.GiphyResultBean;
import com.lanredor.academy.onetake.bean.invite.InviteInfoBean;
import com.lanredor.academy.onetake.bean.invite.InviteListBean;
import com.lanredor.academy.onetake.bean.notification.CommentBean;
import com.lanredor.academy.onetake.bean.notification.InviteBean;
import com.lanredor.academy.onetake.bean.notification.JoinBean;
import com.lanredor.academy.onetake.bean.notification.NotificationBean;
import com.lanredor.academy.onetake.bean.notification.NotificationCountBean;
import com.lanredor.academy.onetake.bean.notification.PushNotificationBean;
import com.lanredor.academy.onetake.bean.notification.UpdatePushNotificationBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.bean.test.TestVerifyBean;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.ActiveListBean;
import com.lanredor.academy.onetake.bean.user.AndroidBean;
import com.lanredor.academy.onetake.bean.user.DeviceInfoBean;
import com.lanredor.academy.onetake.bean.user.UpgradeBean;
import com.lanredor.academy.onetake.bean.user.UserAvatarBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.bean.user.VerifyTwitterBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.http.okhttp.callback.ResultCallback;
import com.lanredor.academy.onetake.http.okhttp.request.OkHttpRequest;
import com.lanredor.academy.onetake.http.params.ProfileUpdateParams;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.http.request.UserRequestManager;
import com.lanredor.academy.onetake.support.callbacks.DBControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.IDownloadCallback;
import com.lanredor.academy.onetake.support.database.table.BatchUserTable;
import com.lanredor.academy.onetake.support.database.task.BatchUserDbTask;
import com.lanredor.academy.onetake.support.database.task.NotificationDbTask;
import com.lanredor.academy.onetake.support.database.task.UserDataDbTask;
import com.lanredor.academy.onetake.support.database.task.UserPictureDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.PushNotificationType;
import com.lanredor.academy.onetake.support.global.Constants;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumDetailEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.ArticleEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.BadgeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.InviteCodeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.NotificationEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.PushEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.utils.MD5;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserController {

    /**
     * Log tag. In the code shown it is used only when googleTranslate cannot read its result
     * field; the other log calls here pass literal tags.
     */
    private static final String TAG = UserController.class.getSimpleName();

    /**
     * Static JSON text. It holds a results array of entries with name, cover_url, keyword and
     * type, and a hot_search array of name and keyword pairs. It is built once when the class
     * loads. The local variable of the same name in getGiphyLibrary hides it inside that method.
     */
    static String json = "  {\n" +
            "\n" +
            "    \"results\": \n" +
            "    [\n" +
            "      {\n" +
            "        \"name\": \"\u4e54\u4e39wewe\u4ebawer we\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"hot\" \n" +
            "      },{\n" +
            "        \"name\": \"\u4e54\u4e391\u4e09\u6265\u7532A\u9f99\u5c9b\u8303\u62c9\u65af\u6265\u7532A\u9f99\u6265\u5a55\u62c9\u6492\u65e6\u4e86\u6cd5\u6492\u65e6\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"keyword\" \n" +
            "      },{\n" +
            "        \"name\": \"\u4e54\u4e392asd,nas,mdnasmdnasdas\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"fav\" \n" +
            "      },{\n" +
            "        \"name\": \"\u4e54\u4e39\u62c9\u56e7\u86cb\u62c9\u4e1d3\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"fav\" \n" +
            "      },{\n" +
            "        \"name\": \"\u4e54\u4e39as\u7684\u5ae9\u800311\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"hot\" \n" +
            "      },{\n" +
            "        \"name\": \"\u4e54\u4e3922\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"keyword\" \n" +
            "      },{\n" +
            "        \"name\": \"\u4e54\u4e39333\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"hot\" \n" +
            "      },{\n" +
            "        \"name\": \"\u4e54\u4e39111\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"fav\" \n" +
            "      },{\n" +
            "        \"name\": \"\u4e54\u4e39222\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"keyword\" \n" +
            "      },{\n" +
            "        \"name\": \"\u4e54\u4e39444\",  \n" +
            "        \"cover_url\": \"https://media.giphy.com/media/3oAt291GCzUy8kLQg8/200.webp\", \n" +
            "        \"keyword\": \"Jordan\",  \n" +
            "        \"type\": \"keyword\" \n" +
            "      }\n" +
            "    ],\n" +
            "\n" +
            "    \"hot_search\": [\n" +
            "      {\n" +
            "        \"name\": \"\u663e\u793a\u7684\u641c\u7d22\u8bcd1\",\n" +
            "        \"keyword\": \"dog\"\n" +
            "      }\n" +
            "      ,\n" +
            "      {\n" +
            "        \"name\": \"\u663e\u793a\u7684\u641c\u7d22\u8bcd2\",\n" +
            "        \"keyword\": \"cat\"\n" +
            "      },{\n" +
            "        \"name\": \"\u663e\u793a\u7684\u641c\u7d22\u8bcd1\",\n" +
            "        \"keyword\": \"dog\"\n" +
            "      }\n" +
            "      ,\n" +
            "      {\n" +
            "        \"name\": \"\u663e\u793a\u7684\u641c\u7d22\u8bcd2\",\n" +
            "        \"keyword\": \"cat\"\n" +
            "      },{\n" +
            "        \"name\": \"\u663e\u793a\u7684\u641c\u7d22\u8bcd1\",\n" +
            "        \"keyword\": \"dog\"\n" +
            "      }\n" +
            "      ,\n" +
            "      {\n" +
            "        \"name\": \"\u663e\u793a\u7684\u641c\u7d22\u8bcd2\",\n" +
            "        \"keyword\": \"cat\"\n" +
            "      },{\n" +
            "        \"name\": \"\u663e\u793a\u7684\u641c\u7d22\u8bcd1\",\n" +
            "        \"keyword\": \"dog\"\n" +
            "      }\n" +
            "      ,\n" +
            "      {\n" +
            "        \"name\": \"\u663e\u793a\u7684\u641c\u7d22\u8bcd2\",\n" +
            "        \"keyword\": \"cat\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }";

    /**
     * Fetches one unpaged payload and maps the whole JSON object onto GiphyResultBean through
     * JsonParserUtil. If parsing throws, the exception hook reports failure with an empty
     * VolleyError. Success passes cursor -1 with the flag true, so a caller that pages would stop
     * after this single reply.
     */
    public static void getGiphyTest(IControllerCallback<GiphyResultBean> callback) {
        UserRequestManager.getGiphyTest(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                GiphyResultBean bean = JsonParserUtil.parse(jsonObject.toString(), GiphyResultBean.class, new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (callback != null) {
                    callback.success(bean, jsonObject.toString(), -1l, true);
                }

            }

            @Override
            public void error(ErrorBean error) {
                // The base RequestCallback handler runs before the listener is told. Each override
                // in this class that calls super keeps that order, so any shared error handling in
                // the base class has happened by the time the listener reacts.
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Loads the badges of one user by screen name and wraps each as a BadgeEntity. Results arrive
     * on whatever thread the request layer uses for callbacks; unlike getUserNearbyBadge, nothing
     * is posted to the main looper here.
     */
    public static void getUserBadge(String screen_name, IControllerCallback<List<BadgeEntity>> callback) {
        UserRequestManager.getUserBadge(screen_name, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The anonymous TypeToken subclass keeps the generic List<TimeLineBadgeBean> type
                // at run time, which erasure would otherwise lose. The parser needs it to build
                // typed elements rather than plain maps.
                List<TimeLineBadgeBean> list = JsonParserUtil.parseList(jsonArray.toString(), new TypeToken<List<TimeLineBadgeBean>>() {
                }.getType(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<BadgeEntity> badgeEntityList = new ArrayList<>();
                if (TextUtil.isValidate(list)) {
                    for (TimeLineBadgeBean badge : list) {
                        // Every badge gets the entity type 102 as its first constructor argument.
                        // Its thumbnail URL is prefetched at once, so the badge row can draw from
                        // the bitmap cache when it binds.
                        badgeEntityList.add(new BadgeEntity(102, badge));
                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getUserBadgeThumbnailsUrl(badge.image_url));
                    }
                }
                // Success fires only for a non-empty entity list. A reply that parses to null or
                // to an empty array produces no success call, and unless parsing threw, no other
                // call either. Cursor 0 and flag true mark the reply as one complete page.
                if (callback != null && TextUtil.isValidate(badgeEntityList)) {
                    callback.success(badgeEntityList, jsonArray.toString(), 0, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }


    /**
     * Loads badges for a target user. For the logged-in user it adds the latest reverse-geocoded
     * region and coordinates to the query; for anyone else it sends only the target name. A null
     * or empty name fails at once with failure(null) before any request is made.
     */
    public static void getUserNearbyBadge(final String userObjectName, final IControllerCallback<List<BadgeEntity>> callback) {
        if (TextUtil.isNull(userObjectName)) {
            if (callback != null) {
                callback.failure(null);
            }
            return;
        }

        // A plain string comparison with the stored screen name decides which of the two query
        // shapes is built. The names must match exactly, case included, for the location fields to
        // be added.
        boolean isLoginUser = userObjectName.equals(GlobalHelper.getUserScreenName());
        BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResultForBadgeRequest = GlobalTimelineLocationManager.getInstance().getLBSReGeocodeResultForBadgeRequest();
        StringBuilder extraParams = new StringBuilder();
        // The logged-in user needs a geocode result, so without one the call fails with a null
        // error and sends nothing. For other users the geocode result is never read, so a null
        // value there is harmless and the request still goes out.
        if (lbsReGeocodeResultForBadgeRequest == null && isLoginUser) {
            if (callback != null) {
                callback.failure(null);
            }
            return;
        } else {
            if (isLoginUser) {
                // Each location field is appended only when it is valid, each with a leading
                // ampersand. For example, country short name FR, city id 75 and no province give
                // "&country_shortname=FR&city_id=75" before the coordinates are added.
                if (TextUtil.isValidate(lbsReGeocodeResultForBadgeRequest.getCountryShortName())) {
                    extraParams.append("&").append("country_shortname=").append(lbsReGeocodeResultForBadgeRequest.getCountryShortName());
                }
                if (TextUtil.isValidate(lbsReGeocodeResultForBadgeRequest.getCityID())) {
                    extraParams.append("&").append("city_id=").append(lbsReGeocodeResultForBadgeRequest.getCityID());
                }
                if (TextUtil.isValidate(lbsReGeocodeResultForBadgeRequest.getProvinceID())) {
                    extraParams.append("&").append("province_id=").append(lbsReGeocodeResultForBadgeRequest.getProvinceID());
                }

                // Coordinates come from the manager's latest point and are appended only when a
                // point exists. Longitude always precedes latitude, giving
                // "&longitude=...&latitude=..." in that order.
                LatLonPoint point = GlobalTimelineLocationManager.getInstance().getLatestPoint();
                if (point != null) {
                    extraParams.append("&").append("longitude=").append(point.getLongitude());
                    extraParams.append("&").append("latitude=").append(point.getLatitude());
                }
            }
            // The target name is always appended last, so the string begins with an ampersand in
            // both branches. With no location data it is just "&target_user_screen_name=" followed
            // by the name, which is passed unencoded.
            UserRequestManager.getUserNearbyBadge(extraParams.append("&").append("target_user_screen_name=").append(userObjectName).toString(), new RequestCallback<JSONArray>() {
                @Override
                public void onSuccess(final JSONArray jsonArray) {
                    // Parsing, entity building and the listener call are posted to the main
                    // looper. Listeners therefore run on the UI thread and may touch views
                    // directly, and the JSON is parsed there too.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            List<TimeLineBadgeBean> list = JsonParserUtil.parseList(jsonArray.toString(), new TypeToken<List<TimeLineBadgeBean>>() {
                            }.getType(), new IExceptionCallback() {
                                @Override
                                public void doException() {
                                    if (callback != null) {
                                        callback.failure(new VolleyError());
                                    }
                                }
                            });

                            List<BadgeEntity> badgeEntityList = new ArrayList<>();
                            if (TextUtil.isValidate(list)) {
                                for (TimeLineBadgeBean badge : list) {
                                    // Same badge mapping as getUserBadge except for the entity
                                    // type: 104 here against 102 there. A shared adapter can
                                    // therefore tell nearby badges from ordinary ones.
                                    badgeEntityList.add(new BadgeEntity(104, badge));
                                    PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getUserBadgeThumbnailsUrl(badge.image_url));
                                }
                            }
                            if (callback != null && TextUtil.isValidate(badgeEntityList)) {
                                callback.success(badgeEntityList, jsonArray.toString(), 0, true);
                            }
                        }
                    });
                }

                @Override
                public void error(final ErrorBean error) {
                    super.error(error);
                    // The error and failure paths are posted to the main looper too, so all three
                    // outcomes of this method reach the listener on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.error(error);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final VolleyError error) {
                    super.onFailure(error);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.failure(error);
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Sends the video id to the no-interest endpoint and passes the parsed ResultBean back with
     * cursor -1. A parse exception reports failure first; success is still called with whatever
     * ResultBean.parse returned.
     */
    public static void noInterested(final int video_id, final IControllerCallback<ResultBean> callback) {
        UserRequestManager.noInterested(video_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(resultBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Submits a new phone number. Parse exceptions are ignored in the hook, and a null
     * SignResponseUserBean is turned into failure with an empty VolleyError. The listener sees
     * exactly one outcome here: success with a bean, or failure.
     */
    public static void changePhone(String phone_number, IControllerCallback<SignResponseUserBean> callback) {
        UserRequestManager.changePhone(phone_number, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                if (signResponseUserBean != null) {
                    if (callback != null) {
                        callback.success(signResponseUserBean, jsonObject.toString(), -1, true);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Pages through followed users and mirrors each page into the batch-user table. That table is
     * what the other list methods consult to mark users as followed. Cursor is the last user id of
     * the page; limit is the page size the server was asked for.
     */
    public static void getBatchUserFollowing(String topic_id, final long cursor, boolean grow, int limit, final IControllerCallback<List<UserCardEntity>> callback) {
        UserRequestManager.getBatchUserFollowing(topic_id, cursor, grow, limit, new RequestCallback<JSONArray>() {
            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<UserCardEntity> userCardEntityList = new ArrayList<>();
                long id = -1;
                if (TextUtil.isValidate(userBeanList)) {
                    // A zero cursor means the first page, so the whole table is cleared before the
                    // refill. Without this, users no longer followed would stay marked as followed
                    // in every list that reads the table.
                    if (cursor == 0) {
                        BatchUserDbTask.deleteAllBatchUserTable();
                        LogUtil.d("infoinfo", "onEvent BatchUserFollowingEvent deleteAllBatchUserTable");

                    }
                    for (UserBean userBean : userBeanList) {
                        if (userBean == null) {
                            continue;
                        }
                        // The logged-in user's own entry is forced to is_following, so the user's
                        // own card never shows a follow action. The flag is also saved with the
                        // bean below.
                        if (userBean.screen_name.equals(GlobalHelper.getUserScreenName())) {
                            userBean.is_following = true;
                        }
                        UserCardEntity userCardEntity = new UserCardEntity(userBean.avatar, userBean.screen_name, userBean.is_following, userBean.gender);
                        userCardEntity.id = userBean.id;
                        userCardEntityList.add(userCardEntity);
                        // The last non-null bean's id becomes the next cursor. Null entries are
                        // skipped and do not move it.
                        id = userBean.id;
                    }
                    // A page shorter than the limit is taken as the end. For example, limit 50 and
                    // 12 users set the cursor to -1, and success then reports the flag true.
                    if (userBeanList.size() < limit) {
                        id = -1;
                    }
                    // If the computed cursor equals the one just sent, for example both 345, the
                    // listener gets failure instead of the same page again. This also happens when
                    // a short page follows a request sent with cursor -1. Nothing is written to
                    // the table in this case.
                    if (id == cursor) {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                        return;
                    }
                    LogUtil.d("infoinfo", "onEvent BatchUserFollowingEvent beforecallback + " + cursor);

                    // The table is written only after the cursor checks, so a rejected page is
                    // never stored. Writing happens before the listener is called, so the listener
                    // already sees this page in the table.
                    BatchUserDbTask.addOrUpdateAllBatchUserTable(userBeanList);
                    LogUtil.d("infoinfo", "onEvent BatchUserFollowingEvent addOrUpdateAllBatchUserTable + " + cursor);

                    if (callback != null) {
                        // An OutOfMemoryError thrown inside the listener's success handler is
                        // caught and dropped here, so it does not travel back into the request
                        // layer.
                        try {
                            callback.success(userCardEntityList, jsonArray.toString(), id, id != -1 ? false : true);
                        } catch (OutOfMemoryError outOfMemoryError) {
                        }
                    }
                    return;
                }
                // Reached only when the parsed list is null or empty; both report failure with an
                // empty VolleyError. An empty page is therefore not a normal end of paging for
                // this method.
                if (callback != null) {
                    callback.failure(new VolleyError());
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }


    /**
     * Loads a user's posts of the given type as timeline cards, using the same request as
     * getUserPhotos. Each bean is turned into a card by TimelineController with the activity as
     * context.
     */
    public static void getUserPhotosForTimeline(final Activity activity, String screen_name, long max_cursor, boolean grow
            , final int type, final IControllerCallback<List<TimeLineCardEntity>> callback) {

        UserRequestManager.getUserPhotos(screen_name, max_cursor, grow, type, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<TimeLineCardEntity> resultList = new ArrayList<>();
                long min_cursor = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean bean : timelineBeanList) {
                        // Beans whose card comes back invalid are left out of the result list.
                        TimeLineCardEntity entity = TimelineController.getTimelineCardEntity(activity, bean, false);
                        if (TextUtil.isValidate(entity)) {
                            resultList.add(entity);
                        }
                        // The cursor still advances for every bean, including dropped ones. The
                        // next page therefore starts after the last item the server sent, not the
                        // last card shown.
                        min_cursor = bean.published_at;
                    }
                }

                if (callback != null) {
                    // The extra string carries the type instead of the JSON text. A listener
                    // shared by several tabs can then tell which type this page belongs to.
                    callback.success(resultList, String.valueOf(type), min_cursor, min_cursor != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Loads one album's photos as timeline cards. Only the photos list of AlbumDetailBean is used;
     * the album's users and metadata are ignored here, unlike getAlbumPhotos.
     */
    public static void getAlbumPhotosForAlbum(final Activity activity, long topic_id, long min_cursor, boolean grow
            , final IControllerCallback<List<TimeLineCardEntity>> callback) {

        UserRequestManager.getAlbumPhotos(topic_id, min_cursor, grow, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AlbumDetailBean albumDetailBean = AlbumDetailBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<TimeLineCardEntity> resultList = new ArrayList<>();
                long max_cursor = -1;
                if (TextUtil.isValidate(albumDetailBean)) {
                    List<TimelineBean> timelineBeanList = albumDetailBean.photos;
                    if (TextUtil.isValidate(timelineBeanList)) {
                        for (TimelineBean bean : timelineBeanList) {
                            TimeLineCardEntity entity = TimelineController.getTimelineCardEntity(activity, bean, false);
                            if (TextUtil.isValidate(entity)) {
                                resultList.add(entity);
                            }
                            // The cursor is named max_cursor here but is set from published_at
                            // exactly as in the other pagers. It stays -1 when the album bean or
                            // its photo list is missing.
                            max_cursor = bean.published_at;
                        }
                    }
                }

                if (callback != null) {
                    callback.success(resultList, jsonObject.toString(), max_cursor, max_cursor != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Pages the logged-in user's following list. It passes 0 as the page limit and never touches
     * the batch-user table; it only reads it.
     */
    public static void getMyFollowing(long cursor, boolean grow, final IControllerCallback<List<UserCardEntity>> callback) {
        UserRequestManager.getMyFollowing(cursor, grow, 0, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<UserCardEntity> resultList = new ArrayList<>();
                long id = -1;
                if (TextUtil.isValidate(userBeanList)) {
                    for (UserBean bean : userBeanList) {
                        if (TextUtil.isValidate(bean)) {
                            // The local batch-user table can only raise is_following to true,
                            // never clear it. A user followed on this device shows as followed
                            // even before the server reply reflects it.
                            if (BatchUserDbTask.isHadBatchUser(bean.screen_name)) {
                                bean.is_following = true;
                            }
                            UserCardEntity userCardEntity = new UserCardEntity(bean.avatar, bean.screen_name, bean.is_following, bean.gender);
                            resultList.add(userCardEntity);
                            // The cursor is the id of the last valid bean; invalid beans are
                            // skipped and do not move it.
                            id = bean.id;
                        }
                    }
                    // Avatars are prefetched after the list is built, from each entity's own
                    // avatar URL getter, so the cache holds the exact URLs the cards will request.
                    for (UserCardEntity entity : resultList) {
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getAvatarUrl());
                    }
                }
                if (callback != null) {
                    callback.success(resultList, jsonArray.toString(), id, id != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Same as getMyFollowing but for any screen name. It carries the same local override of
     * is_following and the same cursor rule.
     */
    public static void getUserFollowing(String screen_name, long cursor, boolean grow, final IControllerCallback<List<UserCardEntity>> callback) {
        UserRequestManager.getUserFollowing(screen_name, cursor, grow, 0, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<UserCardEntity> resultList = new ArrayList<>();
                long id = -1;
                if (TextUtil.isValidate(userBeanList)) {
                    for (UserBean bean : userBeanList) {
                        if (TextUtil.isValidate(bean)) {
                            if (BatchUserDbTask.isHadBatchUser(bean.screen_name)) {
                                bean.is_following = true;
                            }
                            UserCardEntity userCardEntity = new UserCardEntity(bean.avatar, bean.screen_name, bean.is_following, bean.gender);
                            resultList.add(userCardEntity);
                            id = bean.id;
                        }
                    }
                    for (UserCardEntity entity : resultList) {
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getAvatarUrl());
                    }
                }
                if (callback != null) {
                    callback.success(resultList, jsonArray.toString(), id, id != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Unfollows a user. The reply, local table change and listener call are all moved onto the
     * main looper. An unfollow that succeeds on the server also clears the user from the local
     * follow tables.
     */
    public static void unfollowUser(final String screen_name, final IControllerCallback<AffirmBean> callback) {
        UserRequestManager.unfollowUser(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UserBean userBean = UserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                            @Override
                            public void doException() {
                                if (callback != null) {
                                    callback.failure(new VolleyError());
                                }
                            }
                        });
                        AffirmBean affirmBean;
                        // Any valid UserBean in the reply counts as success. An empty or
                        // unparsable body yields an AffirmBean with status false, passed through
                        // success rather than error.
                        if (TextUtil.isValidate(userBean)) {
                            affirmBean = new AffirmBean(true);
                        } else {
                            affirmBean = new AffirmBean(false);
                        }
                        // The listener hears first and the local tables are updated afterwards. A
                        // listener that reads the batch-user table during success will still find
                        // the user there.
                        if (callback != null) {
                            callback.success(affirmBean, jsonObject.toString(), -1, true);
                        }
                        if (affirmBean.status) {
                            unfollowUserSaveSql(screen_name);
                        }
                    }
                });

            }

            @Override
            public void error(final ErrorBean error) {
                super.error(error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 204 still removes the user locally before the error reaches
                        // the listener, so the local state matches the server even though the call
                        // reported an error.
                        if (error.error_code == 204) {
                            unfollowUserSaveSql(screen_name);
                        }
                        if (callback != null) {
                            callback.error(error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final VolleyError error) {
                super.onFailure(error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.failure(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Records a follow in local storage. The thumbnail size suffix is stripped from the avatar URL
     * first, so the stored value is the base URL.
     */
    public static void followUserSaveSql(String screen_name, String avatar_thumbnail_url, int gender, String deeplink_url) {
        if (TextUtil.isValidate(avatar_thumbnail_url)) {
            // The check uses contains, but the cut always removes that many characters from the
            // end. For example, a suffix of length 6 turns "p/a.jpgSUFFIX" into "p/a.jpg". The
            // result is correct only when the suffix sits at the end. The avatar suffix is tried
            // first, then the user suffix; at most one is removed.
            if (avatar_thumbnail_url.contains(ImageUtil.getAvatarThumbnailsSize())) {
                avatar_thumbnail_url = avatar_thumbnail_url.substring(0, avatar_thumbnail_url.length() - ImageUtil.getAvatarThumbnailsSize().length());
            } else if (avatar_thumbnail_url.contains(ImageUtil.getUserThumbnailsSize())) {
                avatar_thumbnail_url = avatar_thumbnail_url.substring(0, avatar_thumbnail_url.length() - ImageUtil.getUserThumbnailsSize().length());
            }
        }

        // Adds a batch-user row, then flags the user as followed in the notification table, so
        // follow notifications show the new state.
        BatchUserDbTask.addNewBatchUserTable(new BatchUserTable(screen_name, avatar_thumbnail_url, gender, deeplink_url));
        NotificationDbTask.modifyFollowNotificationTable(screen_name, true);
    }

    /**
     * Mirror of followUserSaveSql: removes the batch-user row and clears the follow flag in the
     * notification table for the same screen name.
     */
    public static void unfollowUserSaveSql(String screen_name) {
        BatchUserDbTask.deleteBatchUserTable(screen_name);
        NotificationDbTask.modifyFollowNotificationTable(screen_name, false);
    }

    /**
     * Follows a user and, on success, stores the avatar, gender and deep link locally so lists can
     * mark the user as followed without a new request. All outcomes are posted to the main looper.
     */
    public static void followUser(final String screen_name, final String avatarUrl, final int gender, final String deepLinkUrl, final IControllerCallback<AffirmBean> callback) {
        UserRequestManager.followUser(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UserBean userBean = UserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                            @Override
                            public void doException() {
                                if (callback != null) {
                                    callback.failure(new VolleyError());
                                }
                            }
                        });
                        AffirmBean affirmBean;
                        if (TextUtil.isValidate(userBean)) {
                            affirmBean = new AffirmBean(true);
                        } else {
                            affirmBean = new AffirmBean(false);
                        }
                        // A badge from the reply is copied whenever a bean was parsed, even when
                        // status ended up false.
                        if (userBean != null) {
                            affirmBean.badge = userBean.badge;
                        }
                        // Unlike unfollowUser, the local save happens before the listener is
                        // called, so a listener reading the batch-user table already finds the new
                        // row.
                        if (affirmBean.status) {
                            followUserSaveSql(screen_name, avatarUrl, gender, deepLinkUrl);
                        }
                        if (callback != null) {
                            callback.success(affirmBean, jsonObject.toString(), -1, true);
                        }
                    }
                });

            }

            @Override
            public void error(final ErrorBean error) {
                super.error(error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 203 is also saved locally before the error is passed on, so
                        // the local follow state is still written when the server reports that
                        // code.
                        if (error.error_code == 203) {
                            followUserSaveSql(screen_name, avatarUrl, gender, deepLinkUrl);
                        }
                        if (callback != null) {
                            callback.error(error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final VolleyError error) {
                super.onFailure(error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.failure(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a change to one push setting and returns the full setting list, the server's result
     * flag and an all-enabled flag. Every outcome runs on the main looper.
     */
    public static void updatePushNotificationSetting(String type, final IControllerCallback<List<PushEntity>> callback) {
        UserRequestManager.updatePushNotificationSetting(type, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("devtag54", "jsonObject = " + jsonObject.toString());
                        UpdatePushNotificationBean updatePushNotificationBean = UpdatePushNotificationBean.parse(jsonObject.toString(), new IExceptionCallback() {
                            @Override
                            public void doException() {
                                if (callback != null) {
                                    callback.failure(new VolleyError());
                                }
                            }
                        });
                        if (TextUtil.isValidate(updatePushNotificationBean)) {
                            if (callback != null) {
                                // successWithPush gets the seven-entry list, the reply's result
                                // field, and whether every setting in the returned settings equals
                                // 1.
                                callback.successWithPush(dealPushNotificationBean(updatePushNotificationBean.settings), updatePushNotificationBean.result, dealPushNotificationBeanResult(updatePushNotificationBean.settings));
                            }
                        } else {
                            // An invalid reply is still reported through successWithPush, with a
                            // null list and both flags false, rather than through error.
                            if (callback != null) {
                                callback.successWithPush(null, false, false);
                            }
                        }
                    }
                });

            }

            @Override
            public void error(final ErrorBean error) {
                super.error(error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.error(error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final VolleyError error) {
                super.onFailure(error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.failure(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps a settings bean to seven PushEntity rows in a fixed order: IM, Like, Comment, Mention,
     * Invite, Follow, Join. Each row carries the matching raw setting value. A null bean gives an
     * empty list, not null.
     */
    public static List<PushEntity> dealPushNotificationBean(PushNotificationBean pushNotificationBean) {
        List<PushEntity> nowList = new ArrayList<>();
        if (pushNotificationBean != null) {
            LogUtil.d("devtag54", "pushNotificationBean.notification_msg_setting = " + pushNotificationBean.notification_msg_setting);
            nowList.add(new PushEntity(PushNotificationType.IM, pushNotificationBean.notification_msg_setting));
            nowList.add(new PushEntity(PushNotificationType.Like, pushNotificationBean.notification_like_setting));
            nowList.add(new PushEntity(PushNotificationType.Comment, pushNotificationBean.notification_comment_setting));
            nowList.add(new PushEntity(PushNotificationType.Mention, pushNotificationBean.notification_mention_setting));
            nowList.add(new PushEntity(PushNotificationType.Invite, pushNotificationBean.notification_invite_album_setting));
            nowList.add(new PushEntity(PushNotificationType.Follow, pushNotificationBean.notification_follow_setting));
            nowList.add(new PushEntity(PushNotificationType.Join, pushNotificationBean.notification_join_setting));
        }
        return nowList;
    }

    /**
     * True only when all seven settings equal 1. For example, six at 1 with the message setting at
     * 0 gives false. The bean must not be null, since its fields are read directly.
     */
    public static boolean dealPushNotificationBeanResult(PushNotificationBean pushNotificationBean) {
        return pushNotificationBean.notification_like_setting == 1
                && pushNotificationBean.notification_comment_setting == 1
                && pushNotificationBean.notification_mention_setting == 1
                && pushNotificationBean.notification_invite_album_setting == 1
                && pushNotificationBean.notification_follow_setting == 1
                && pushNotificationBean.notification_join_setting == 1
                && pushNotificationBean.notification_msg_setting == 1;
    }

    /**
     * Fetches the notification type setting through a raw IControllerCallback. In its error and
     * failure handlers the callback is called without a null check.
     */
    public static void getUserNotificationType(final IControllerCallback callback) {
        UserRequestManager.getPushNotificationType(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                PushNotificationBean pushNotificationBean = PushNotificationBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (pushNotificationBean != null) {
                    if (callback != null) {
                        // The third argument here is the bean's notification_type value, not the
                        // all-enabled flag computed by dealPushNotificationBeanResult as in the
                        // other push methods. The result flag is always false.
                        callback.successWithPush(dealPushNotificationBean(pushNotificationBean), false, pushNotificationBean.notification_type);
                    }
                } else {
                    // A null bean is reported through error with a new, empty ErrorBean rather
                    // than through failure.
                    if (callback != null) {
                        callback.error(new ErrorBean());
                    }
                }
                LogUtil.d("devtag5", "pushNotificationBean = " + pushNotificationBean);
            }


            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                callback.failure(error);
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                callback.error(error);
            }
        });

    }


    /**
     * Fetches all push settings and reports them together with the all-enabled flag. A null bean
     * produces no success call; a parse exception has already reported failure.
     */
    public static void getPushNotificationSetting(final IControllerCallback<List<PushEntity>> callback) {
        UserRequestManager.getPushNotificationSetting(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                PushNotificationBean pushNotificationBean = PushNotificationBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null && pushNotificationBean != null) {
                    callback.successWithPush(dealPushNotificationBean(pushNotificationBean), false, dealPushNotificationBeanResult(pushNotificationBean));
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }


    /**
     * Switches the account to custom notification settings. The reply is always mapped to a list,
     * which is empty when parsing gave null, and both flags are reported false.
     */
    public static void setToCustomNotification(final IControllerCallback<List<PushEntity>> callback) {
        UserRequestManager.setToCustomNotification(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                PushNotificationBean pushNotificationBean = PushNotificationBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                List<PushEntity> list = dealPushNotificationBean(pushNotificationBean);
                if (callback != null) {
                    callback.successWithPush(list, false, false);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Rebuilds notification entities from the local table for one type on a pooled worker thread.
     * This keeps the database read and layout measuring off the calling thread.
     */
    public static void getNotificationsFromDB(final Activity activity, final String type, final DBControllerCallback<List<NotificationEntity>> callback) {

        // The pool's priority value of 5 is used here as given. The work runs later on a pool
        // thread, so this method returns before the listener is called.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {

            @Override
            public void run() {
                List<NotificationBean> notificationBeanList = NotificationDbTask.getAllNotificationBean(type);

                List<NotificationEntity> notificationEntityList = new ArrayList<>();
                long min_cursor = -1;
                if (TextUtil.isValidate(notificationBeanList)) {
                    // Screen width minus dip2px of 135 (54 + 76 + 5). Each notification then gets
                    // getNotificationEntity, which works out its own width from the notification
                    // type.
                    int textWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(54 + 76 + 5);
                    for (NotificationBean bean : notificationBeanList) {
                        if (TextUtil.isValidate(bean)) {
                            NotificationEntity entity = getNotificationEntity(activity, bean, textWidth);
                            if (TextUtil.isValidate(entity)) {
                                notificationEntityList.add(entity);
                            }
                            // The cursor is the published_at of the last valid bean, so it matches
                            // where paging from the server would resume. It stays -1 for an empty
                            // table.
                            min_cursor = bean.published_at;
                        }
                    }
                }
                final long finalMinCursor = min_cursor;

                // The listener is called on the pool thread. A listener that updates views must
                // switch to the UI thread itself. The callback is not null-checked here.
                callback.success(notificationEntityList, finalMinCursor, finalMinCursor != -1 ? false : true);
            }
        });
    }

    /**
     * Builds one notification row. It sizes the text column from the notification type, wires
     * click listeners for user, album and photo, and measures the text into a StaticLayout. It
     * returns null only for a null bean.
     */
    public static NotificationEntity getNotificationEntity(final Activity activity, final NotificationBean bean, int textWidth) {
        if (bean == null) {
            return null;
        }
        int iconWidth;
        // Reserved width in dp depends on the type: 181 for follow, like and join, 101 for invited
        // and accept-invited, and 149 for every other type.
        if (bean.notification_type == Constants.NotificationFollow || bean.notification_type == Constants.NotificationLike || bean.notification_type == Constants.NotificationJoin) {
            iconWidth = DensityUtil.dip2px(54 + 127);
        } else if (bean.notification_type == Constants.NotificationInvited || bean.notification_type == Constants.NotificationAcceptInvited) {
            iconWidth = DensityUtil.dip2px(54 + 47);
        } else {
            iconWidth = DensityUtil.dip2px(54 + 95);
        }

        // The width passed in is replaced here. For example, a 1080 px screen at density 3
        // reserves about 543 px for 181 dp, leaving about 537 px for text.
        textWidth = DensityUtil.getMetricsWidth(activity) - iconWidth;

        final boolean hasPhoto = TextUtil.isValidate(bean.photo_long_thumbnail);
        // Invited and accept-invited rows never count as having a photo, even with a thumbnail. So
        // no photo is shown for them and the photo listener does nothing.
        boolean realHasPhoto = hasPhoto && bean.notification_type != Constants.NotificationInvited && bean.notification_type != Constants.NotificationAcceptInvited;
        // Only photo_vtype 2 marks the row as a video. Values 0 and 1 are treated alike here.
        boolean isVideo = bean.photo_vtype == 2;
        boolean isFollow = bean.is_following;
        // Any non-zero album id means the row links to an album.
        final boolean hasAlbum = bean.album_id != 0;


        // The listeners capture the activity and the bean. They open the friend's profile or the
        // album with the ids held at build time, not at click time.
        final View.OnClickListener clickUserListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toUserActivity(activity, bean.friend_screen_name);
            }
        };

        View.OnClickListener clickAlbumListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toAlbumDetailActivity(activity, bean.album_id, true);
            }
        };

        final View.OnClickListener clickPhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (realHasPhoto) {
                    boolean isMe = false;
                    // Comment, comment-mention and like notifications open the picture with isMe
                    // set to true. Every other type that has a photo opens it with false.
                    if (bean.notification_type == Constants.NotificationComment || bean.notification_type == Constants.NotificationCommentMention || bean.notification_type == Constants.NotificationLike) {
                        isMe = true;
                    }

                    IntentUtil.toPictureActivity(activity, TimelineBean.toTimelineBean(bean), bean.photo_id, isMe);
                }
            }
        };
        // Gender defaults to 2. It is replaced only for follow and join notifications, and only
        // when their description parses as a JoinBean.
        int friendGender = 2;
        if (bean.notification_type == Constants.NotificationFollow || bean.notification_type == Constants.NotificationJoin) {
            JoinBean joinBean = JoinBean.parse(bean.description, new IExceptionCallback() {
                @Override
                public void doException() {
                }
            });
            if (joinBean != null) {
                friendGender = joinBean.friend_gender;
            }
        }

        // the first layout only measures the line count used by the timed text
        StaticLayout staticLayout = StaticLayoutUtil.getSpace2StaticLayout(dealNotificationTypeContent(activity, bean, clickUserListener, clickAlbumListener), textWidth);
        // Rebuilds the text with the first pass's line count, or 0 when that layout is null, and
        // lays it out at the same width. Only this second layout is stored in the entity.
        StaticLayout contentLayout = StaticLayoutUtil.getSpace2StaticLayout(dealNotificationTypeContent(activity, bean, clickUserListener, clickAlbumListener, staticLayout != null ? staticLayout.getLineCount() : 0), textWidth);

        // The creation time is parsed by DateUtil and styled light gray by SpannedUtil before it
        // goes into the entity together with the layout and listeners.
        return new NotificationEntity(bean.friend_screen_name, bean.friend_avatar, contentLayout
                , SpannedUtil.getLightGrayTime(DateUtil.parseDates(bean.created_at)), bean.photo_long_thumbnail
                , realHasPhoto, isVideo, isFollow, clickUserListener, clickPhotoListener, bean.notification_type, friendGender, hasAlbum, clickAlbumListener);
    }

    /**
     * Builds the timed text for one notification, passing lineCount through to SpannedUtil. A type
     * with no case below, or a null bean, returns null.
     */
    public static Spannable dealNotificationTypeContent(Context context, NotificationBean bean, View.OnClickListener clickUserListener, View.OnClickListener clickAlbumListener, int lineCount) {
        Spannable spannedText = null;


        if (bean == null) {
            return null;
        }


        switch (bean.notification_type) {
            case Constants.NotificationFollow:
                spannedText = SpannedUtil.getStartFollowingYouWithTime(bean, clickUserListener, lineCount);
                break;

            case Constants.NotificationComment:
                // The description field holds a JSON CommentBean for comment notifications. If it
                // does not parse, the text is built with empty recipient and comment strings
                // instead of failing.
                CommentBean commentBean = CommentBean.parse(bean.description, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });

                LogUtil.d("commentBean", "lineCount : " + lineCount);

                if (TextUtil.isValidate(commentBean)) {
                    spannedText = SpannedUtil.getCommentYourPictureWithCount(context, bean, commentBean.comment_to_screen_name, commentBean.comment, lineCount);
                } else {
                    spannedText = SpannedUtil.getCommentYourPictureWithCount(context, bean, "", "", lineCount);
                }
                break;

            case Constants.NotificationLike:
                spannedText = SpannedUtil.getLikesYourPictureWithTime(bean, clickUserListener, lineCount, bean.photo_vtype);
                break;

            case Constants.NotificationJoin:
                JoinBean joinBean = JoinBean.parse(bean.description, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                if (TextUtil.isValidate(joinBean)) {
                    String platform = "";
                    // Known platforms map to localized names: PLATFORM_PHONE, PLATFORM_WEIBO and
                    // PLATFORM_TWITTER. Any other value leaves the platform empty, and the screen
                    // name and friend name are still shown.
                    if (TextUtils.equals(joinBean.platform, JoinBean.PLATFORM_PHONE)) {
                        platform = context.getString(R.string.SOCIAL_PHONE);
                    } else if (TextUtils.equals(joinBean.platform, JoinBean.PLATFORM_WEIBO)) {
                        platform = context.getString(R.string.SOCIAL_WEIBO);
                    } else if (TextUtils.equals(joinBean.platform, JoinBean.PLATFORM_TWITTER)) {
                        platform = context.getString(R.string.SOCIAL_TWITTER);
                    }
                    spannedText = SpannedUtil.getYourFriendRegisterWithTime(platform, joinBean.platform_screen_name, joinBean.friend_name, "", clickUserListener, lineCount, bean);
                } else {
                    spannedText = SpannedUtil.getYourFriendRegisterWithTime("", "", "", "", clickUserListener, lineCount, bean);
                }
                break;

            case Constants.NotificationPhotoMention:
                spannedText = SpannedUtil.getPictureMentionYouWithTime(bean, clickUserListener, lineCount, bean.photo_vtype);
                break;

            case Constants.NotificationCommentMention:
                CommentBean commentBean1 = CommentBean.parse(bean.description, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                if (TextUtil.isValidate(commentBean1)) {
                    spannedText = SpannedUtil.getCommentMentionYouWithTime(context, bean, clickUserListener, commentBean1.comment, lineCount);
                } else {
                    spannedText = SpannedUtil.getCommentMentionYouWithTime(context, bean, clickUserListener, "", lineCount);
                }
                break;

            case Constants.NotificationInvited:
                InviteBean inviteBean = InviteBean.parse(bean.description, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                // Invited and accept-invited rows differ only in their string resource. Both call
                // getInvitedYouWithTime, and both fall back to an empty album name when the
                // description does not parse.
                String string1 = context.getString(R.string.TEXT_NOTIFICATION_INVITE_TO_ALBUM);
                spannedText = SpannedUtil.getInvitedYouWithTime(bean, string1, inviteBean != null ? inviteBean.album_name : "", clickUserListener, clickAlbumListener, lineCount);
                break;

            case Constants.NotificationAcceptInvited:
                InviteBean inviteBean11 = InviteBean.parse(bean.description, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                String string11 = context.getString(R.string.TEXT_INVITATION_ACCEPTED);
                spannedText = SpannedUtil.getInvitedYouWithTime(bean, string11, inviteBean11 != null ? inviteBean11.album_name : "", clickUserListener, clickAlbumListener, lineCount);
                break;

            case Constants.NotificationNewPhoto:
                InviteBean inviteBean12 = InviteBean.parse(bean.description, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                String string12 = "";
                // photo_vtype selects the media word put into the new-photo template: 0 for GIF, 1
                // for photo and 2 for video. Any other value leaves the text empty but still
                // passes the album name.
                if (bean.photo_vtype == 0) {
                    string12 = String.format(context.getString(R.string.TEXT_NOTIFICATION_ALBUM_NEW_PHOTO), context.getString(R.string.MEDIA_TYPE_GIF));
                } else if (bean.photo_vtype == 1) {
                    string12 = String.format(context.getString(R.string.TEXT_NOTIFICATION_ALBUM_NEW_PHOTO), context.getString(R.string.MEDIA_TYPE_PHOTO));

                } else if (bean.photo_vtype == 2) {
                    string12 = String.format(context.getString(R.string.TEXT_NOTIFICATION_ALBUM_NEW_PHOTO), context.getString(R.string.MEDIA_TYPE_VIDEO));
                }
                spannedText = SpannedUtil.getInvitedYouWithTime(bean, string12, inviteBean12 != null ? inviteBean12.album_name : "", clickUserListener, clickAlbumListener, lineCount);
                break;
        }


        return spannedText;
    }

    /**
     * Untimed variant with no lineCount, used by getNotificationEntity only to measure how many
     * lines the text takes. Most cases call the SpannedUtil method without the WithTime suffix.
     */
    public static Spannable dealNotificationTypeContent(Context context, NotificationBean bean, View.OnClickListener clickUserListener, View.OnClickListener clickAlbumListener) {
        Spannable spannedText = null;


        if (bean == null) {
            return null;
        }


        switch (bean.notification_type) {
            case Constants.NotificationFollow:
                spannedText = SpannedUtil.getStartFollowingYou(bean.friend_screen_name, clickUserListener);
                break;

            case Constants.NotificationComment:
                CommentBean commentBean = CommentBean.parse(bean.description, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                if (TextUtil.isValidate(commentBean)) {
                    spannedText = SpannedUtil.getCommentYourPicture(context, bean.friend_screen_name, commentBean.comment_to_screen_name, commentBean.comment);
                } else {
                    spannedText = SpannedUtil.getCommentYourPicture(context, bean.friend_screen_name, "", "");
                }
                break;

            case Constants.NotificationLike:
                spannedText = SpannedUtil.getLikesYourPicture(bean.friend_screen_name, clickUserListener, bean.photo_vtype);
                break;

            case Constants.NotificationJoin:
                JoinBean joinBean = JoinBean.parse(bean.description, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                if (TextUtil.isValidate(joinBean)) {
                    // This variant maps only PLATFORM_PHONE and PLATFORM_WEIBO. Every other
                    // platform value gets an empty platform string. Its measured line count can
                    // therefore differ from the timed text.
                    spannedText = SpannedUtil.getYourFriendRegister(TextUtils.equals(joinBean.platform, JoinBean.PLATFORM_PHONE)
                            ? context.getString(R.string.SOCIAL_PHONE)
                            : TextUtils.equals(joinBean.platform, JoinBean.PLATFORM_WEIBO)
                            ? context.getString(R.string.SOCIAL_WEIBO) : "", joinBean.platform_screen_name, joinBean.friend_name, "", clickUserListener);
                } else {
                    spannedText = SpannedUtil.getYourFriendRegister("", "", "", "", clickUserListener);
                }
                break;

            case Constants.NotificationPhotoMention:
                spannedText = SpannedUtil.getPictureMentionYou(bean.friend_screen_name, clickUserListener, bean.photo_vtype);
                break;

            case Constants.NotificationCommentMention:
                CommentBean commentBean1 = CommentBean.parse(bean.description, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                if (TextUtil.isValidate(commentBean1)) {
                    spannedText = SpannedUtil.getCommentMentionYou(context, bean.friend_screen_name, clickUserListener, commentBean1.comment);
                } else {
                    spannedText = SpannedUtil.getCommentMentionYou(context, bean.friend_screen_name, clickUserListener, "");
                }
                break;

            case Constants.NotificationInvited:
                InviteBean inviteBean = InviteBean.parse(bean.description, new IExceptionCallback() {

                    @Override
                    public void doException() {
                    }
                });
                String string1 = context.getString(R.string.TEXT_NOTIFICATION_INVITE_TO_ALBUM);
                spannedText = SpannedUtil.getInvitedYou(bean.friend_screen_name, string1, inviteBean != null ? inviteBean.album_name : "", clickUserListener, clickAlbumListener);
                break;

            case Constants.NotificationAcceptInvited:
                InviteBean inviteBean11 = InviteBean.parse(bean.description, new IExceptionCallback() {

                    @Override
                    public void doException() {
                    }
                });
                String string11 = context.getString(R.string.TEXT_INVITATION_ACCEPTED);
                spannedText = SpannedUtil.getInvitedYou(bean.friend_screen_name, string11, inviteBean11 != null ? inviteBean11.album_name : "", clickUserListener, clickAlbumListener);
                break;

            case Constants.NotificationNewPhoto:
                InviteBean inviteBean12 = InviteBean.parse(bean.description, new IExceptionCallback() {

                    @Override
                    public void doException() {
                    }
                });
                String string12 = "";
                if (bean.photo_vtype == 0) {
                    string12 = String.format(context.getString(R.string.TEXT_NOTIFICATION_ALBUM_NEW_PHOTO), context.getString(R.string.MEDIA_TYPE_GIF));
                } else if (bean.photo_vtype == 1) {
                    string12 = String.format(context.getString(R.string.TEXT_NOTIFICATION_ALBUM_NEW_PHOTO), context.getString(R.string.MEDIA_TYPE_PHOTO));

                } else if (bean.photo_vtype == 2) {
                    string12 = String.format(context.getString(R.string.TEXT_NOTIFICATION_ALBUM_NEW_PHOTO), context.getString(R.string.MEDIA_TYPE_VIDEO));
                }
                spannedText = SpannedUtil.getInvitedYou(bean.friend_screen_name, string12, inviteBean12 != null ? inviteBean12.album_name : "", clickUserListener, clickAlbumListener);
                break;
        }


        return spannedText;
    }


    /**
     * Fetches unread counts. It overrides only onSuccess and calls success with the parsed bean,
     * which may be null, and cursor -1.
     */
    public static void getNotificationsCount(final IControllerCallback<NotificationCountBean> callback) {
        UserRequestManager.getNotificationsCount(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                NotificationCountBean notificationCountBean = NotificationCountBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (callback != null) {
                    callback.success(notificationCountBean, jsonObject.toString(), -1, true);
                }
            }
        });
    }


    /**
     * Pages notifications of one type from the server and turns them into measured entities. On
     * the first page of the "all" type it also replaces the local copy that getNotificationsFromDB
     * reads.
     */
    public static void getNotifications(final String notification_type, final int limit, final long max_cursor, boolean grow, final Activity activity
            , final IControllerCallback<List<NotificationEntity>> callback) {
        UserRequestManager.getNotifications(notification_type, limit, max_cursor, grow, new RequestCallback<JSONArray>() {
            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<NotificationBean> notificationBeanList = NotificationBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                long min_cursor = -1;
                List<NotificationEntity> notificationEntityList = new ArrayList<>();
                if (TextUtil.isValidate(notificationBeanList)) {
                    int textWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(54 + 76 + 5);
                    for (NotificationBean bean : notificationBeanList) {
                        if (TextUtil.isValidate(bean)) {
                            NotificationEntity entity = getNotificationEntity(activity, bean, textWidth);
                            if (TextUtil.isValidate(entity)) {
                                notificationEntityList.add(entity);
                            }
                            // The cursor is the published_at of the last valid bean, matching
                            // getNotificationsFromDB, so paging can continue from either source.
                            min_cursor = bean.published_at;
                        }
                    }
                    // Both the avatar and the photo of every entity are prefetched, even rows
                    // without a photo; each URL comes from the entity's own getter.
                    for (NotificationEntity entity : notificationEntityList) {
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getAvatarUrl());
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getPhotoUrl());
                    }
                }
                if (callback != null) {
                    callback.success(notificationEntityList, jsonArray.toString(), min_cursor, min_cursor != -1 ? false : true);
                }

                //得到了数据后也相应处理下数据库
                if (max_cursor == 0 && notification_type.equals("all") && TextUtil.isValidate(notificationEntityList)) {
                    // The local table is replaced only for cursor 0, type "all" and a non-empty
                    // page. Later pages and other types never change it. It is cleared before the
                    // raw beans are added, after the listener has been called.
                    NotificationDbTask.deleteNotificationTable(notification_type);
                    NotificationDbTask.addOrUpdateAllNotificationTable(notificationBeanList, notification_type);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Pages the followers of the given id. It applies the same local follow override and last-id
     * cursor as the following lists, skips null beans, and prefetches avatars.
     */
    public static void getUserFollowers(String topic_id, final long cursor
            , boolean grow, final IControllerCallback<List<UserCardEntity>> callback) {
        UserRequestManager.getUserFollowers(topic_id, cursor, grow, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<UserCardEntity> resultList = new ArrayList<>();
                long id = -1;

                if (TextUtil.isValidate(userBeanList)) {
                    for (UserBean bean : userBeanList) {
                        if (bean != null) {
                            if (BatchUserDbTask.isHadBatchUser(bean.screen_name)) {
                                bean.is_following = true;
                            }
                            UserCardEntity userCardEntity = new UserCardEntity(bean.avatar, bean.screen_name, bean.is_following, bean.gender);
                            resultList.add(userCardEntity);
                            id = bean.id;
                        }
                    }
                    for (UserCardEntity entity : resultList) {
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getAvatarUrl());
                    }
                }
                if (callback != null) {
                    callback.success(resultList, jsonArray.toString(), id, id != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }


    /**
     * Shortcut that uses 0 as the location type.
     */
    public static void getUser(String screen_name, boolean isOwn, IControllerCallback<UserBean> callback) {
        UserController.getUser(screen_name, 0, isOwn, callback);
    }


    /**
     * Loads a profile, prefetches its avatar and top badge images, and, when the profile is the
     * user's own, refreshes global state and the cached user row. The listener gets success only
     * for a non-null bean.
     */
    public static void getUser(final String screen_name, int lbsType, final boolean isOwn, final IControllerCallback<UserBean> callback) {
        UserRequestManager.getUser(screen_name, lbsType, isOwn, new RequestCallback<JSONObject>() {
            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserBean userBean = UserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (TextUtil.isValidate(userBean)) {
                    if (TextUtil.isValidate(userBean.avatar)) {
                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getAvatarThumbnailsUrl(userBean.avatar));

                    }

                    if (userBean.top_badges != null && userBean.top_badges.size() > 0) {
                        for (TimeLineBadgeBean badge : userBean.top_badges) {
                            if (TextUtil.isValidate(badge.image_url)) {
                                // Badge images go through the avatar thumbnail URL form here,
                                // unlike the badge lists, which use the badge thumbnail form.
                                PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getAvatarThumbnailsUrl(badge.image_url));
                            }
                        }
                    }

                    // Treated as the own profile when the requested name equals the stored one or
                    // the caller passed isOwn. The stored name is then replaced with the server's
                    // value, and the video length limit is saved.
                    if (screen_name.equals(GlobalHelper.getUserScreenName()) || isOwn) {
                        GlobalHelper.setUserScreenName(userBean.screen_name);
                        GlobalHelper.setUserLongVideoDuration(userBean.max_video_len);

                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getLargeAvatarThumbnailsUrl(userBean.avatar));

                        // Clearing the table before adding keeps a single cached user row. A user
                        // change therefore never leaves the previous profile behind.
                        UserDataDbTask.deleteAllUserDataTable();
                        UserDataDbTask.addOrUpdateUserDataTable(userBean);
                    }
                }
                // A null bean skips success; the parse hook has already reported failure. A
                // non-null but invalid bean is still passed to success without updating global
                // state.
                if (userBean != null) {
                    if (callback != null) {
                        callback.success(userBean, jsonObject.toString(), -1, true);
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Fetches the avatar change data for the current user and passes the parsed UserAvatarBean
     * back with cursor -1.
     */
    public static void getUserMeAvatarChange(final IControllerCallback<UserAvatarBean> callback) {
        UserRequestManager.getUserMeAvatarChange(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserAvatarBean userAvatarBean = UserAvatarBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(userAvatarBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Sends the profile fields built by ProfileUpdateParams and, on a valid reply, copies the
     * returned profile into global state.
     */
    public static void getUserMeProfileUpdate(String user_name, String signature, String birthday, String email, final IControllerCallback<AffirmBean> callback) {
        UserRequestManager.getUserMeProfileUpdate(new ProfileUpdateParams(user_name, signature, birthday, email).getUpdateParams(), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserBean userBean = UserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                // status is true only for a valid UserBean. An invalid reply is reported as
                // success with status false, not as error.
                AffirmBean affirmBean = new AffirmBean();
                if (TextUtil.isValidate(userBean)) {
                    affirmBean.status = true;
                    // The server's values replace the stored name, signature, birthday, email,
                    // gender, avatar and id, so global state follows what was saved, not what was
                    // sent.
                    GlobalHelper.setUserScreenName(userBean.screen_name);
                    GlobalHelper.setUserSignature(userBean.signature);
                    GlobalHelper.setUserBirthDay(userBean.birthday);
                    GlobalHelper.setUserEmail(userBean.email);
                    GlobalHelper.setUserUserGender(userBean.gender);
                    GlobalHelper.setUserAvatar(userBean.avatar);
                    GlobalHelper.setUserId(userBean.id);
                } else {
                    affirmBean.status = false;
                }
                if (callback != null) {
                    callback.success(affirmBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Reports a user by screen name and passes the ResultBean back with cursor -1.
     */
    public static void reportUserAbuse(String screen_name, final IControllerCallback<ResultBean> callback) {
        UserRequestManager.reportUserAbuse(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(resultBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Sends an account cancellation for the stored user id with a derived auth token. On success
     * it passes the body text as the extra string and null as the data.
     */
    public static void postCancelUser(final IControllerCallback<String> callback) {
        // The token is the MD5 hex digest of "onetake", then the user id as decimal text, then the
        // access token. For example, id 42 and token "t" hash the string "onetake42t".
        String auth_token = MD5.hexdigest("onetake" + String.valueOf(GlobalHelper.getUserId()) + GlobalHelper.getUserAccessToken());

        UserRequestManager.postCancelUser(GlobalHelper.getUserId(), auth_token, new RequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (callback != null) {
                    callback.success(null, body, -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Sends the old and new password and passes the parsed SignResponseUserBean back. Unlike
     * changePhone, a null bean still reaches success.
     */
    public static void getUserMeChangePassword(String old_password, String new_password, final IControllerCallback<SignResponseUserBean> callback) {
        UserRequestManager.getUserMeChangePassword(old_password, new_password, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(signResponseUserBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }


    /**
     * Blocks a user and passes the ResultBean from the block endpoint back with cursor -1.
     */
    public static void reportBlockUser(String screen_name, final IControllerCallback<ResultBean> callback) {
        UserRequestManager.blockUser(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(resultBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }


    /**
     * Unblocks a user and passes the ResultBean from the unblock endpoint back with cursor -1.
     */
    public static void reportUnBlockUser(String screen_name, final IControllerCallback<ResultBean> callback) {
        UserRequestManager.unblockUser(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(resultBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Pages the logged-in user's posts of a type as PictureEntity items. On the first page of type
     * 0 it also replaces the local picture table.
     */
    public static void getMyPhotos(long max_cursor, boolean grow, final int type, final IControllerCallback<List<PictureEntity>> callback) {
        UserRequestManager.getMyPhotos(max_cursor, grow, type, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                // A null list returns without any further call; the parse hook has already
                // reported failure if parsing threw. An empty list continues and reports cursor
                // -1.
                if (timelineBeanList == null) {
                    return;
                }

                List<PictureEntity> resultList = new ArrayList<>();
                long min_cursor = -1;
                for (TimelineBean bean : timelineBeanList) {
                    // The last argument marks the entity as the user's own when its poster's name
                    // equals the stored screen name.
                    PictureEntity entity = new PictureEntity(bean.id, bean.preview_url, bean.long_thumbnail_url, bean.video_url, bean, TextUtils.equals(bean.user_screen_name, GlobalHelper.getUserScreenName()));
                    resultList.add(entity);
                    min_cursor = bean.published_at;
                }
                for (PictureEntity entity : resultList) {
                    if (TextUtil.isValidate(entity.getLongThumbnailUrl())) {
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getLongThumbnailUrl());
                    }
                }
                if (callback != null) {
                    callback.success(resultList, String.valueOf(type), min_cursor, min_cursor != -1 ? false : true);
                }

                // The table is refreshed only for cursor 0 and type 0. It is written after the
                // listener is called, by clearing and then adding the raw beans.
                if (max_cursor == 0 && type == 0) {
                    UserPictureDbTask.deleteAllExploreTable();
                    UserPictureDbTask.addOrUpdateAllUserPictureTable(timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Same as getMyPhotos for any screen name. The local table is refreshed only when the name is
     * the user's own.
     */
    public static void getUserPhotos(final String screen_name, long max_cursor, boolean grow, final int type, final IControllerCallback<List<PictureEntity>> callback) {

        UserRequestManager.getUserPhotos(screen_name, max_cursor, grow, type, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (timelineBeanList == null) {
                    return;
                }

                List<PictureEntity> resultList = new ArrayList<>();
                long min_cursor = -1;
                for (TimelineBean bean : timelineBeanList) {
                    PictureEntity entity = new PictureEntity(bean.id, bean.preview_url, bean.long_thumbnail_url, bean.video_url, bean, TextUtils.equals(bean.user_screen_name, GlobalHelper.getUserScreenName()));
                    resultList.add(entity);
                    min_cursor = bean.published_at;
                }
                for (PictureEntity entity : resultList) {
                    if (TextUtil.isValidate(entity.getLongThumbnailUrl())) {
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getLongThumbnailUrl());
                    }
                }
                if (callback != null) {
                    callback.success(resultList, String.valueOf(type), min_cursor, min_cursor != -1 ? false : true);
                }

                // All three conditions must hold: first page, own name, type 0. Another user's
                // posts never overwrite the locally cached pictures.
                if (max_cursor == 0 && screen_name.equals(GlobalHelper.getUserScreenName()) && type == 0) {
                    UserPictureDbTask.deleteAllExploreTable();
                    UserPictureDbTask.addOrUpdateAllUserPictureTable(timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }


    /**
     * Loads posts for a location key and value. The request sends only key and value; max_cursor
     * and screen_name decide only whether the local table is refreshed.
     */
    public static void getLocationPhotos(final String screen_name, long max_cursor, boolean grow, String key, String value,
                                         final IControllerCallback<List<PictureEntity>> callback) {

        UserRequestManager.getLocationPhotos(key, value, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (timelineBeanList == null) {
                    return;
                }

                List<PictureEntity> resultList = new ArrayList<>();
                long min_cursor = -1;
                for (TimelineBean bean : timelineBeanList) {
                    // The five-argument constructor is used, so these entities carry no ownership
                    // flag.
                    PictureEntity entity = new PictureEntity(bean.id, bean.preview_url, bean.long_thumbnail_url, bean.video_url, bean);
                    resultList.add(entity);
                    min_cursor = bean.published_at;
                }
                if (callback != null) {
                    callback.success(resultList, jsonArray.toString(), min_cursor, min_cursor != -1 ? false : true);
                }

                // Unlike getUserPhotos, there is no type check here. A first-page result for the
                // user's own name replaces the local picture table with location results.
                if (max_cursor == 0 && screen_name.equals(GlobalHelper.getUserScreenName())) {
                    UserPictureDbTask.deleteAllExploreTable();
                    UserPictureDbTask.addOrUpdateAllUserPictureTable(timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Loads an album's members, photos and metadata into one AlbumDetailEntity. The cursor is the
     * published_at of the last photo.
     */
    public static void getAlbumPhotos(long topic_id, long min_cursor, boolean grow, final IControllerCallback<AlbumDetailEntity> callback) {
        UserRequestManager.getAlbumPhotos(topic_id, min_cursor, grow, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AlbumDetailEntity albumDetailEntity = new AlbumDetailEntity();
                AlbumDetailBean albumDetailBean = AlbumDetailBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                // A null bean returns with no further call. The listener hears only from the parse
                // hook, if it fired.
                if (albumDetailBean == null) {
                    return;
                }
                List<UserBean> resultList = albumDetailBean.users;
                List<TimelineBean> photos = albumDetailBean.photos;
                List<PictureEntity> resultList2 = new ArrayList<>();
                long min_cursor = -1;

                // Members are stored only when the list is valid, and each member's avatar
                // thumbnail is prefetched.
                if (TextUtil.isValidate(resultList)) {
                    albumDetailEntity.setUserBeanList(albumDetailBean.users);

                    for (UserBean userBean : resultList) {
                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getAvatarThumbnailsUrl(userBean.avatar));
                    }

                }

                if (TextUtil.isValidate(photos)) {
                    for (TimelineBean bean : photos) {
                        PictureEntity entity = new PictureEntity(bean.id, bean.preview_url, bean.long_thumbnail_url, bean.video_url, bean, TextUtils.equals(bean.user_screen_name, GlobalHelper.getUserScreenName()));
                        resultList2.add(entity);
                        min_cursor = bean.published_at;
                    }
                }

                for (PictureEntity entity : resultList2) {
                    if (TextUtil.isValidate(entity.getLongThumbnailUrl())) {
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getLongThumbnailUrl());
                    }
                }

                albumDetailEntity.setPictureEntities(resultList2);

                List<String> lbs_provinces = albumDetailBean.lbs_provinces;
                albumDetailEntity.setLbsProvinces(lbs_provinces);

                // Non-blank provinces are joined with ", ". A comma is added before every entry
                // after the first index. For example, ["X", " ", "Y"] gives "X, Y". Each entry is
                // trimmed only for the blank test and added as it is.
                StringBuffer stringBuffer = new StringBuffer();
                if (lbs_provinces != null) {
                    int size = lbs_provinces.size();
                    for (int i = 0; i < size; i++) {
                        String province = lbs_provinces.get(i);
                        if (!TextUtils.isEmpty(province.trim())) {
                            if (i > 0) {
                                stringBuffer.append(", ");
                            }
                            stringBuffer.append(province);
                        }
                    }
                }

                albumDetailEntity.setLbsProvincesStr(stringBuffer.toString());
                // Update time, name, host, host flag and accepted state are copied from the bean.
                // The update time goes through DateUtil.parseDates first.
                albumDetailEntity.setUpdateTime(DateUtil.parseDates(albumDetailBean.update_time));
                albumDetailEntity.setAlbumName(albumDetailBean.name);
                albumDetailEntity.setHostScreenName(albumDetailBean.host_screen_name);
                albumDetailEntity.setIsHost(albumDetailBean.is_host);
                albumDetailEntity.setAccepted(albumDetailBean.accepted);
                if (callback != null) {
                    callback.success(albumDetailEntity, jsonObject.toString(), min_cursor, min_cursor != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });

    }

    /**
     * Fetches an album's invited users, prefetches their avatars, and reports cursor 0 with the
     * flag false, whatever the reply holds.
     */
    public static void getAlbumInvitedUsers(long topic_id, final IControllerCallback<AlbumInfoBean> callback) {
        UserRequestManager.getAlbumInvitedUsers(topic_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AlbumInfoBean albumInfoBean = AlbumInfoBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (TextUtil.isValidate(albumInfoBean)) {
                    if (TextUtil.isValidate(albumInfoBean.invite_users)) {
                        for (UserBean userBean : albumInfoBean.invite_users) {
                            PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getAvatarThumbnailsUrl(userBean.avatar));
                        }
                    }
                }
                if (callback != null) {
                    callback.success(albumInfoBean, jsonObject.toString(), 0, false);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });

    }

    /**
     * Creates an album from the given info. When the listener is null the reply is not even
     * parsed; otherwise success follows the parse with cursor -1.
     */
    public static void uploadNewAlbumInfo(String albumInfo, final IControllerCallback<AlbumInfoBean> callback) {
        UserRequestManager.uploadNewAlbumInfo(albumInfo, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    AlbumInfoBean albumInfoBean = AlbumInfoBean.parse(jsonObject.toString(), new IExceptionCallback() {
                        @Override
                        public void doException() {
                            callback.failure(new VolleyError());
                        }
                    });
                    callback.success(albumInfoBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Accepts an album invite. Success carries null data and the raw JSON text.
     */
    public static void acceptInvite(String topic_id, IControllerCallback<JSONObject> callback) {
        UserRequestManager.acceptInvite(topic_id, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    callback.success(null, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Leaves an album. Success carries null data and the raw JSON text.
     */
    public static void quitAlbum(String topic_id, IControllerCallback<JSONObject> callback) {
        UserRequestManager.quitAlbum(topic_id, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    callback.success(null, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Edits an existing album by id. It parses the reply only when there is a listener, like
     * uploadNewAlbumInfo.
     */
    public static void uploadEditAlbumInfo(long topic_id, String albumInfo, final IControllerCallback<AlbumInfoBean> callback) {
        UserRequestManager.uploadEditAlbumInfo(topic_id, albumInfo, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    AlbumInfoBean albumInfoBean = AlbumInfoBean.parse(jsonObject.toString(), new IExceptionCallback() {
                        @Override
                        public void doException() {
                            callback.failure(new VolleyError());
                        }
                    });
                    callback.success(albumInfoBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Fetches the album history list and passes it back unpaged with cursor -1.
     */
    public static void hstoryAlbumInfo(final IControllerCallback<List<HistoryAlbumBean>> callback) {
        UserRequestManager.hstoryAlbumInfo(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<HistoryAlbumBean> historyAlbumBeanList = HistoryAlbumBean.parseList(jsonArray.toString(), new IExceptionCallback() {

                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (callback != null) {
                    callback.success(historyAlbumBeanList, jsonArray.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Reads the font list from app assets on the calling thread with no network. It drops hidden
     * fonts, marks which are downloaded and selected, sorts them, and reports them together with
     * their JSON form.
     */
    public static void getVTFontInfos(final IControllerCallback<List<VTFontDesBean>> callback) {
        InputStream in = null;
        try {
            in = App.getAppInstance().getAssets().open(Config.APP_FONTS_JSON_ASSETS_PATH);

            List<VTFontDesBean> results = VTFontDesBean.parseList(new InputStreamReader(in), new IExceptionCallback() {
                @Override
                public void doException() {

                    if (callback != null) {
                        callback.error(new ErrorBean());
                    }
                }
            });

            // Hidden entries, where invisible is 1, are removed and the index is stepped back so
            // the element that slides into that slot is checked next. For example, removing index
            // 2 of 5 moves the old index 3 to 2, which is visited again.
            for (int i = 0; i < results.size(); i++) {
                VTFontDesBean vtFontDesBean = results.get(i);
                if (vtFontDesBean.invisible == 1) {
                    results.remove(vtFontDesBean);
                    i--;
                } else {
                    // status is 1 when the font file exists at the path Config builds from
                    // language, file name and font type, and 0 otherwise.
                    vtFontDesBean.status = new File(Config.getFontFile(vtFontDesBean.language, vtFontDesBean.filename, vtFontDesBean.fonttype)).exists() ? 1 : 0;
                    // A font is selected only if it is the default and already downloaded, so a
                    // default font that is not on disk is never selected.
                    vtFontDesBean.selected = vtFontDesBean.defaultX == 1 && vtFontDesBean.status == 1;
                }
            }

             // Sorting uses VTFontDesBean's own compareTo, so the bean decides the display order.
             Collections.sort(results);

            if (callback != null) {
                // The extra string is the filtered, sorted list serialized with Gson, not the
                // asset text.
                callback.success(results, new Gson().toJson(results), -1, true);
            }
        } catch (IOException e) {
            e.printStackTrace();

            if (callback != null) {
                callback.error(new ErrorBean());
            }
        } finally {
            // The asset stream is closed on every path, including after an IOException. A failure
            // to close is only printed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Downloads a URL to a file path and relays OkHttp request events to an IDownloadCallback. A
     * null or empty URL fails at once with onFailure(null, null).
     */
    public static void download(String url, String destFilePath, final IDownloadCallback callback) {
        if (TextUtil.isNull(url)) {
            if (callback != null) {
                callback.onFailure(null, null);
            }
            return;
        }

        // The relay order is onBefore to onStart, then inProgress to onProgress, then onResponse
        // to onSuccess, with onAfter to onAfter. The response string, the extra response and the
        // bytes are passed through unchanged.
        new OkHttpRequest.Builder().url(url).destFilePath(destFilePath).download(new ResultCallback<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void inProgress(long progress, long total) {
                super.inProgress(progress, total);

                if (callback != null) {
                    callback.onProgress(progress, total);
                }
            }

            @Override
            public void onResponse(String response, Response extraResponse, byte[] bytes) {
                if (callback != null) {
                    callback.onSuccess(response, extraResponse, bytes);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (callback != null) {
                    callback.onAfter();
                }
            }

            // Unlike the other overrides, onError does not call super; it only passes on the
            // request and exception.
            @Override
            public void onError(Request request, Exception e) {
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            }
        });
    }

    /**
     * Checks an access token with the server and reports the result field as text in the extra
     * string.
     */
    public static void verifyTwitterToken(String token, final IControllerCallback<VerifyTwitterBean> callback) {
        UserRequestManager.verifyTwitterToken(token, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Parses directly with Gson instead of a bean parser with an exception hook.
                // Success is skipped when the result is null.
                VerifyTwitterBean verifyTwitterBean = new Gson().fromJson(jsonObject.toString(), VerifyTwitterBean.class);
                if (callback != null && verifyTwitterBean != null) {
                    callback.success(verifyTwitterBean, "" + verifyTwitterBean.result, -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Sends feedback text. Success passes null data with the body as the extra string.
     */
    public static void submitFeedBack(String content, final IControllerCallback<String> callback) {
        UserRequestManager.submitFeedBack(content, new RequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (callback != null) {
                    callback.success(null, body.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });

    }

    /**
     * Adds a GIF by id to the album, reporting the body text as the extra string.
     */
    public static void putToAlbumArray(String gif_id, final IControllerCallback<String> callback) {
        UserRequestManager.putGifToAlbum(gif_id, new RequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (callback != null) {
                    callback.success(null, body.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }


    /**
     * Removes a GIF by id from the album, reporting the body text as the extra string.
     */
    public static void removeFromAlbum(String gif_id, final IControllerCallback<String> callback) {
        UserRequestManager.deleteGifFromAlbum(gif_id, new RequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (callback != null) {
                    callback.success(null, body.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Checks for an upgrade and passes the android part of AndroidBean to the listener. It logs
     * the reply first. No success call is made when the bean is null.
     */
    public static void mTestNeedUpgrade(final IControllerCallback<UpgradeBean> callback) {
        UserRequestManager.mTestNeedUpgrade(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.d("JSONCALLBACK", String.format("json : %s", jsonObject.toString()));
                AndroidBean androidBean = AndroidBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {

                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (callback != null && androidBean != null) {
                    callback.success(androidBean.android, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Same unwrapping as mTestNeedUpgrade against the meNeedUpgrade endpoint, without the log
     * line.
     */
    public static void meNeedUpgrade(final IControllerCallback<UpgradeBean> callback) {
        UserRequestManager.meNeedUpgrade(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AndroidBean androidBean = AndroidBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {

                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (callback != null && androidBean != null) {
                    callback.success(androidBean.android, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Builds a sectioned invite code list: an unused header and its codes, then a used header and
     * its codes. Sections with no codes are left out.
     */
    public static void getInviteCodes(final IControllerCallback<List<InviteCodeEntity>> callback) {
        UserRequestManager.getInviteCodes(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                InviteListBean inviteListBean = JsonParserUtil.parse(jsonObject.toString(), InviteListBean.class, new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }

                });

                List<InviteCodeEntity> inviteCodeEntityList = new ArrayList<>();

                if (inviteListBean != null) {
                    if (TextUtil.isValidate(inviteListBean.unused)) {
                        // Headers use type 12 with the used flag. Codes use type 13 with the code,
                        // the used flag, and whether it is the first or last in its section.
                        inviteCodeEntityList.add(new InviteCodeEntity(12, false));
                        int size = inviteListBean.unused.size();
                        for (int i = 0; i < size; i++) {
                            InviteInfoBean inviteInfoBean = inviteListBean.unused.get(i);
                            // For three unused codes the first and last flags run (true, false),
                            // (false, false), (false, true). A single code is both first and last.
                            InviteCodeEntity inviteCodeEntity = new InviteCodeEntity(13, inviteInfoBean, false, i == 0, i == size - 1);
                            inviteCodeEntityList.add(inviteCodeEntity);
                        }
                    }
                }
                if (inviteListBean != null) {
                    if (TextUtil.isValidate(inviteListBean.used)) {
                        inviteCodeEntityList.add(new InviteCodeEntity(12, true));
                        int size = inviteListBean.used.size();
                        for (int i = 0; i < size; i++) {
                            InviteInfoBean inviteInfoBean = inviteListBean.used.get(i);
                            InviteCodeEntity inviteCodeEntity = new InviteCodeEntity(13, inviteInfoBean, true, i == 0, i == size - 1);
                            inviteCodeEntityList.add(inviteCodeEntity);
                        }
                    }
                }

                if (callback != null) {
                    // The extra string is the server's invite_code_message, or empty when parsing
                    // failed. An empty list still reaches success.
                    callback.success(inviteCodeEntityList, inviteListBean != null ? inviteListBean.invite_code_message : "", -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Sends an increment request of the given type. Success carries null data and the raw JSON.
     */
    public static void meIncr(String type, final IControllerCallback<Object> callback) {
        UserRequestManager.meIncr(type, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    callback.success(null, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

        });
    }

    /**
     * Uploads an account identity. Only onSuccess is overridden, and it passes the body as both
     * the data and the extra string.
     */
    public static void uploadWeiboTwitterName(String uidentity, final IControllerCallback<String> callback) {
        UserRequestManager.uploadWeiboTwitterName(uidentity, new RequestCallback<String>() {
            @Override
            public void onSuccess(String body) {

                if (callback != null) {
                    callback.success(body, body, -1, true);
                }
            }
        });
    }


    /**
     * Turns an article into an ordered list of entities: a title header, one entity per text or
     * video block, and a closing author block. It also prefetches each block's preview image.
     */
    public static void getArtticleById(String article_id, final IControllerCallback<ArrayList<ArticleEntity>> callback) {
        UserRequestManager.getArticleById(article_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Parsed without an exception hook. An unparsable body gives null, and the
                // listener then receives an empty list.
                ArticleBean result = ArticleBean.parse(jsonObject.toString());

                ArrayList<ArticleEntity> list = new ArrayList<>();
                if (result != null) {
                    ArticleMeta meta = result.meta;
                    if (meta != null) {
                        // Avatar, name and gender in the header come from the cover post. Without
                        // a cover they fall back to empty strings and gender 0.
                        TimelineBean cover = meta.cover;
                        // -------------------------- 副标题 标题等
                        ArticleEntity entity1 = new ArticleEntity(10, meta.subtitle, meta.title,
                                cover != null ? cover.user_avatar : "", cover != null ? cover.user_screen_name : "",
                                cover != null ? cover.user_gender : 0);
                        list.add(entity1);

                        // -------------------------- 文章内容
                        List<ArticleContentBean> contents = result.contents;
                        if (contents != null) {
                            for (ArticleContentBean item : contents) {
                                TimelineBean content = item.content;
                                if ("text".equals(item.type)) {
                                    // -------------------------- 文字内容
                                    ArticleEntity entity2 = new ArticleEntity(14, content != null ? content.text : "");
                                    list.add(entity2);

                                } else if ("video".equals(item.type) && content != null) {
                                    // -------------------------- 视频内容
                                    ArticleEntity entity3 = new ArticleEntity(13, content, item.video_desc, content.video_url, content.id);
                                    list.add(entity3);
                                }

                                // The preview is prefetched for every item that has content, text
                                // items included. A vtype of 1 uses the image URL form; any other value
                                // uses the preview form.
                                if (content != null && content.vtype == 1) {
                                    PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getImageTypeUrl(content.preview_url));
                                } else if (content != null) {
                                    PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(content.preview_url));
                                }
                            }
                        }

                        // The author abstract is always the last entity whenever meta exists,
                        // after every content block.
                        ArticleEntity entity4 = new ArticleEntity(11, meta.author_abstract, true);
                        list.add(entity4);
                    }
                }

                // Success fires even when the list is empty, for example when the article has no
                // meta.
                if (callback != null) {
                    callback.success(list, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }


    /**
     * Searches the library by keyword, prefetches each result's cover, and returns the parsed
     * response with the JSON text.
     */
    public static void getGiphyLibrary(String keyword, final IControllerCallback<GiphyLibraryResponse> callback) {
        UserRequestManager.getGiphyLibrary(keyword, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // This local json hides the static field of the same name, so the static text is
                // not used here.
                String json = jsonObject.toString();
                GiphyLibraryResponse giphyLibraryResponse = GiphyLibraryResponse.objectFromData(json);
                if (giphyLibraryResponse != null) {
                    List<GiphyElementModel> results = giphyLibraryResponse.results;
                    if (results != null) {
                        for (GiphyElementModel giphyLibraryResult : results) {
                            PreDownloadUtil.prefetchMainToBitmapCache(giphyLibraryResult.cover_url);
                        }
                    }
                }

                if (callback != null) {
                    callback.success(giphyLibraryResponse, json, -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Removes a favourite by id and reports the body as both data and extra string.
     */
    public static void unFav(String id, final IControllerCallback<String> callback) {
        UserRequestManager.unFav(id, new RequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (callback != null) {
                    callback.success(body, body, -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);

                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Sends text for translation and passes the reply's result field as a string.
     */
    public static void googleTranslate(String content, final IControllerCallback<String> callback) {
        UserRequestManager.googleTranslate(content, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    try {
                        // If result is missing, the JSONException is logged and the listener gets
                        // no call at all.
                        callback.success(jsonObject.get("result").toString(), jsonObject.toString(), -1, true);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);

                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Fire-and-forget unbinding with no listener. Every outcome is only logged.
     */
    public static void unbindPhoneAndInfo() {
        UserRequestManager.unbindPhoneAndInfo(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.d("infoinfo", "unbindPhoneAndInfo onSuccess");
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                LogUtil.d("infoinfo", "unbindPhoneAndInfo onFailure");
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                LogUtil.d("infoinfo", "unbindPhoneAndInfo error");
            }
        });
    }

    /**
     * Pages the user's liked posts as PictureEntity items, using like_cursor instead of
     * published_at as the cursor.
     */
    public static void getUserLikes(long late_cursor, final IControllerCallback<List<PictureEntity>> callback) {
        UserRequestManager.getUserLikes(late_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), new IExceptionCallback() {

                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    // Posts with zero width or height are removed. The loop walks backwards, so
                    // each removal shifts only indexes that have already been checked.
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean tb = timelineBeanList.get(i);
                        if (tb.width == 0 || tb.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }

                // A null list returns with no further call. A list emptied by the filter continues
                // and reports cursor -1.
                if (timelineBeanList == null) {
                    return;
                }
                List<PictureEntity> resultList = new ArrayList<>();
                long last_cursor = -1;
                for (TimelineBean bean : timelineBeanList) {
                    // This constructor also receives the poster's screen name, and the last
                    // argument marks the user's own posts.
                    PictureEntity entity = new PictureEntity(bean.id, bean.preview_url, bean.long_thumbnail_url, bean.video_url, bean, bean.user_screen_name, TextUtils.equals(bean.user_screen_name, GlobalHelper.getUserScreenName()));
                    resultList.add(entity);
                    last_cursor = bean.like_cursor;
                    LogUtil.d("devtag54321", "like_cursor = " + last_cursor);
                }

                for (PictureEntity entity : resultList) {
                    if (TextUtil.isValidate(entity.getLongThumbnailUrl())) {
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getLongThumbnailUrl());
                    }
                }
                if (callback != null) {

                    LogUtil.d("devtag54321", "cursor = " + last_cursor);
                    callback.success(resultList, jsonArray.toString(), last_cursor, last_cursor != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Checks a validation code, wrapped by UserParams, and delivers every outcome on the UI thread
     * through App.runOnUiThread.
     */
    public static void verifyUserValidateCode(String code, final IControllerCallback<TestVerifyBean> callback) {
        UserRequestManager.verifyValidateCode(UserParams.getUserCode(code), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                // Parse exceptions are ignored, so the listener may get success with a null
                // TestVerifyBean.
                final TestVerifyBean testVerifyBean = TestVerifyBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                if (callback != null) {
                    App.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(testVerifyBean, jsonObject.toString(), -1, true);

                        }
                    });
                }
            }

            @Override
            public void error(final ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    App.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.error(error);

                        }
                    });
                }
            }

            @Override
            public void onFailure(final VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    App.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads liked posts as timeline cards for a viewer. It uses the same request as getUserLikes
     * but builds cards through TimelineController.
     */
    public static void getUserLikesForScanPicture(long max_cursor, final Activity activity, final IControllerCallback<List<TimeLineCardEntity>> callback) {
        UserRequestManager.getUserLikes(max_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), new IExceptionCallback() {

                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<TimeLineCardEntity> resultList = new ArrayList<>();
                long min_cursor = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean bean : timelineBeanList) {
                        TimeLineCardEntity entity = TimelineController.getTimelineCardEntity(activity, bean, false);
                        if (TextUtil.isValidate(entity)) {
                            resultList.add(entity);
                        }
                        // This variant pages by like_cursor, as it calls the same endpoint
                        // as getUserLikes, which uses like_cursor.
                        min_cursor = bean.like_cursor;
                    }
                }
                if (callback != null) {
                    callback.success(resultList, jsonArray.toString(), min_cursor, min_cursor != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Pages the subscribers of a collection by page number. It reuses the local follow override
     * and the last-id cursor.
     */
    public static void getCollectionsSubscribes(int id, int page, final IControllerCallback<List<UserCardEntity>> callback) {
        UserRequestManager.getCollectionsSubscribers(id, page, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(),
                        new IExceptionCallback() {
                            @Override
                            public void doException() {
                            }
                        });
                // Parse errors are ignored in the hook and handled here. A null list gives one
                // failure and no success.
                if (userBeanList == null) {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                    return;
                }
                List<UserCardEntity> resultList = new ArrayList<>();
                long id = -1;

                if (TextUtil.isValidate(userBeanList)) {
                    for (UserBean bean : userBeanList) {
                        if (TextUtil.isValidate(bean)) {
                            if (BatchUserDbTask.isHadBatchUser(bean.screen_name)) {
                                bean.is_following = true;
                            }
                            UserCardEntity userCardEntity = new UserCardEntity(bean.avatar, bean.screen_name, bean.is_following, bean.gender);
                            resultList.add(userCardEntity);
                            id = bean.id;
                        }
                    }

                    for (UserCardEntity entity : resultList) {
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getAvatarUrl());
                    }
                }
                if (callback != null) {
                    callback.success(resultList, jsonArray.toString(), id, id != -1 ? false : true);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }
        });
    }

    /**
     * Fetches device signature info. A parsed bean gives success with cursor 0; a null bean gives
     * failure with an empty VolleyError.
     */
    public static void getSignature(final IControllerCallback<DeviceInfoBean> callback) {
        UserRequestManager.getSignature(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                DeviceInfoBean deviceInfoBean = DeviceInfoBean.objectFromData(jsonObject.toString());
                if (deviceInfoBean != null) {
                    if (callback != null) {
                        callback.success(deviceInfoBean, jsonObject.toString(), 0, true);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }
        });
    }

    /**
     * Fetches the active list. Only onSuccess is overridden, and it passes the parsed bean with
     * cursor 0 without null checks.
     */
    public static void getPhoneNameAndActiveList(final IControllerCallback<ActiveListBean> callback) {
        UserRequestManager.getActiveList(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ActiveListBean bean = ActiveListBean.objectFromData(jsonObject.toString());

                callback.success(bean, jsonObject.toString(), 0, true);
            }
        });
    }
}
