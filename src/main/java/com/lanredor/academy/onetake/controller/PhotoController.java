/*
 * Wraps each photo-related server request from PhotoRequestManager in a static method that turns
 * the JSON reply into beans or display entities and passes them to an IControllerCallback. Every
 * method follows the same path: it issues the request with an anonymous RequestCallback, parses
 * the reply on success, may mirror the change into the local timeline database through
 * TimelineDbTask, and then reports success. Server errors go to callback.error and transport
 * failures go to callback.failure. The two list methods also build display-ready cards: they mark
 * authors already present in BatchUserDbTask as followed, lay out text ahead of time with
 * StaticLayout, prefetch avatars, and return a paging cursor with an end flag. No state is kept
 * between calls, and a null callback only skips notification while database updates still happen.
 */
package com.lanredor.academy.onetake.controller;

import android.app.Activity;
import android.text.Spannable;
import android.text.StaticLayout;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;
import com.lanredor.academy.onetake.bean.timeline.LikeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.http.params.CommentParams;
import com.lanredor.academy.onetake.http.params.PhotoParams;
import com.lanredor.academy.onetake.http.request.PhotoRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.http.upload.UploadRequestManager;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.BatchUserDbTask;
import com.lanredor.academy.onetake.support.database.task.TimelineDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoController {
    /**
     * Log tag; getSimpleName yields the unqualified class name, so log lines are tagged
     * "PhotoController".
     */
    public static final String TAG = PhotoController.class.getSimpleName();

    /**
     * Public no-argument constructor with nothing to set up; every operation here is static, so an
     * instance carries no state.
     */
    public PhotoController() {
    }

    // 获取一张照片
    public static void getPhoto(final int photo_id, final IControllerCallback<TimelineBean> callback) {
        // The anonymous RequestCallback splits the outcome three ways: parsed JSON arrives in
        // onSuccess, a server-side ErrorBean in error, and a Volley transport problem in
        // onFailure; each is forwarded to the caller's callback when it is non-null.
        PhotoRequestManager.getPhoto(photo_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The response is re-serialised with toString and parsed into a TimelineBean; a
                // parse exception is reported through doException as a failure carrying an empty
                // VolleyError, since there is no network error to forward.
                final TimelineBean bean = TimelineBean.parse(response.toString(),
                        new IExceptionCallback() {
                            @Override
                            public void doException() {
                                if (callback != null) {
                                    callback.failure(new VolleyError());
                                }
                            }
                        });
                if (callback != null) {
                    // Single-object results are reported with cursor -1 and the final flag true,
                    // the same pair the likes list reports for an empty page, so a caller can
                    // share one success handler for both kinds of reply.
                    callback.success(bean, response.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                // The base RequestCallback handling runs first, and the caller is notified only
                // after it returns.
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // As with error, super.onFailure runs before the caller sees the VolleyError.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * 获取勋章照片
     */
    public static void getMedalPhoto(final int badgeId, final IControllerCallback<BadgeBean> callback) {
        // Same flow as getPhoto, except the badge id selects the request and the reply is parsed
        // into a BadgeBean.
        PhotoRequestManager.getMedalPhoto(badgeId, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                BadgeBean bean = BadgeBean.parse(response.toString(),
                        new IExceptionCallback() {
                            @Override
                            public void doException() {
                                if (callback != null) {
                                    callback.failure(new VolleyError());
                                }
                            }
                        });
                if (callback != null) {
                    callback.success(bean, response.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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

    // 上传生成图片
    public static void createPhoto(StoryModel storyModel, final IControllerCallback<List<ResponsePhotoBean>> callback) {
        // The request body comes from StoryModel.getParams(), and the reply is read as a JSON
        // array, parsed below into one ResponsePhotoBean per entry.
        PhotoRequestManager.createPhotoNoCache(storyModel.getParams(), new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // the parser can build ResponsePhotoBean items instead of untyped maps.
                List<ResponsePhotoBean> list = JsonParserUtil.parseList(response.toString(), new TypeToken<List<ResponsePhotoBean>>() {
                }.getType(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(list, response.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    // The failure is logged under UploadRequestManager's tag, so it appears
                    // alongside the upload log output; the log line is written only when a
                    // callback is present.
                    LogUtil.d(UploadRequestManager.TAG, "net failure");
                    callback.failure(error);
                }
            }
        });
    }

    // 删除图片
    public static void deletePhoto(final int photo_id, int current_user_id, final IControllerCallback<AffirmBean> callback) {
        PhotoRequestManager.deletePhoto(photo_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The delete reply is a plain acknowledgement, parsed into an AffirmBean whose
                // status field decides whether the local copy is removed.
                final AffirmBean bean = AffirmBean.parse(response.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                // The caller hears the result before the local timeline row is touched, so a
                // success handler that reloads from the database may still see the photo.
                if (callback != null) {
                    callback.success(bean, response.toString(), -1, true);
                }
                // The cached photo is removed only when the reply parsed to a non-null bean whose
                // status is true; a refused delete leaves the local row in place.
                if (bean != null && bean.status) {
                    TimelineDbTask.deleteTimelineTable(photo_id);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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

    // 举报
    public static void reportAbuse(int photo_id, final IControllerCallback<AffirmBean> callback) {
        PhotoRequestManager.reportAbuse(photo_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The report reply is parsed as a TimelineBean and then reduced to a yes/no
                // AffirmBean; the parsed content itself is not passed on to the caller.
                TimelineBean bean = TimelineBean.parse(response.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                AffirmBean affirmBean = new AffirmBean();
                // status becomes true only when the parsed bean passes TextUtil.isValidate;
                // otherwise the AffirmBean keeps its default value.
                if (TextUtil.isValidate(bean)) {
                    affirmBean.status = true;
                }
                if (callback != null) {
                    callback.success(affirmBean, response.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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
     * Asks the server to redo the canvas pack for an existing story, identified only by its UUID,
     * which PhotoParams wraps into a JSON object; the reply is handed back as the same
     * ResponsePhotoBean list that createPhoto returns.
     */
    public static void retryCanvasPack(StoryModel storyModel, final IControllerCallback<List<ResponsePhotoBean>> callback) {
        final JSONObject uuidJsonObject = PhotoParams.getUUIDJSONObject(storyModel.getUuid());
        // The UUID object is sent as a string body, and the result is read as a JSONObject before
        // being passed to the list parser.
        PhotoRequestManager.retryCanvasPack(uuidJsonObject.toString(), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                List<ResponsePhotoBean> list = JsonParserUtil.parseList(response.toString(), new TypeToken<List<ResponsePhotoBean>>() {
                }.getType(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(list, response.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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

    // 点赞
    public static void likePhoto(final int photo_id, final IControllerCallback<LikePhotoBean> callback) {
        PhotoRequestManager.likePhoto(photo_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The like reply carries a status flag and the like record itself, which is needed
                // for the local database update below.
                final LikePhotoBean bean = LikePhotoBean.parse(response.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                // The new like is written to the local timeline before the caller is notified, so
                // a screen refreshed from the database inside the success handler already shows
                // it; nothing is written when the bean fails validation or status is false.
                if (TextUtil.isValidate(bean) && bean.status) {
                    TimelineDbTask.addLikeTimelineTable(photo_id, bean.like);
                }
                if (callback != null) {
                    callback.success(bean, response.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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

    // 取消点赞
    public static void unlikePhoto(final int photo_id, final IControllerCallback<LikePhotoBean> callback) {
        PhotoRequestManager.unlikePhoto(photo_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                final LikePhotoBean bean = LikePhotoBean.parse(response.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                // Removing the like from the cache needs a valid bean, a true status and a
                // non-null like object, because the local row is found by photo id plus the like's
                // id; if any of these is missing, the cache stays as it was while success is still
                // reported.
                if (TextUtil.isValidate(bean)) {
                    if (bean.status) {
                        if (bean.like != null) {
                            TimelineDbTask.deleteLikeTimelineTable(photo_id, bean.like.id);
                        }
                    }
                }
                if (callback != null) {
                    callback.success(bean, response.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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

    // 获取点赞信息
    public static void getPhotoLikes(int photoId, long maxId, boolean reverse, final IControllerCallback<List<UserCardEntity>> callback) {
        // maxId and reverse are passed straight to the request and choose which page of likes
        // comes back; the reply is a JSON array.
        PhotoRequestManager.getPhotoLikes(photoId, maxId, reverse, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                List<LikeBean> list = LikeBean.parseList(response.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                List<UserCardEntity> userList = new ArrayList<>();
                long nextMaxId = -1;
                // When the parsed list fails TextUtil.isValidate, userList stays empty and the
                // cursor stays at -1.
                if (TextUtil.isValidate(list)) {
                    for (LikeBean likeBean : list) {
                        // Null avatar URLs and screen names are replaced with empty strings, so
                        // the follow lookup and the UserCardEntity below never receive null for
                        // them.
                        if (likeBean.user_avatar == null) {
                            likeBean.user_avatar = "";
                        }
                        if (likeBean.user_screen_name == null) {
                            likeBean.user_screen_name = "";
                        }
                        // 本地数据库中已关注的用户，更新关注状态
                        if (BatchUserDbTask.isHadBatchUser(likeBean.user_screen_name)) {
                            // The local lookup can only switch following on; a like the server
                            // already marks as followed is never cleared here.
                            likeBean.is_following = true;
                        }
                        userList.add(new UserCardEntity(likeBean.user_avatar, likeBean.user_screen_name, likeBean.is_following, likeBean
                                .user_gender));
                        // Each pass overwrites the cursor, so it ends as the id of the last like
                        // in the list: for ids 50, 42 and 37 the caller gets 37 for the next
                        // request.
                        nextMaxId = likeBean.id;
                    }
                    // Avatars are prefetched into the bitmap cache only after the whole list is
                    // built, so the rows can draw from the cache when they appear.
                    for (UserCardEntity userCardEntity : userList) {
                        PreDownloadUtil.prefetchMainToBitmapCache(userCardEntity.getAvatarUrl());
                    }
                }
                if (callback != null) {
                    // The end flag comes only from the cursor: any like in the page gives a real
                    // id and false, while an empty or invalid page keeps -1 and reports true, so
                    // paging stops there.
                    callback.success(userList, response.toString(), nextMaxId, nextMaxId == -1 ? true : false);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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

    // 删除评论
    public static void deleteComment(final int photo_id, final int comment_id, final IControllerCallback<CommentResponseBean> callback) {
        PhotoRequestManager.deleteComment(photo_id, comment_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The delete reply is parsed into a CommentResponseBean, whose status field
                // controls the local cleanup.
                final CommentResponseBean bean = CommentResponseBean.parse(response.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                // Success is reported first; the cached comment is removed afterwards, and only
                // when the bean is valid and its status is true.
                if (callback != null) {
                    callback.success(bean, response.toString(), -1, true);
                }
                if (TextUtil.isValidate(bean)) {
                    if (bean.status) {
                        TimelineDbTask.deleteCommentTimelineTable(photo_id, comment_id);
                    }
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                // An error whose error_code is 304 also removes the comment from the local
                // timeline, so the cache is cleared even though this request ended in error.
                if (bean.error_code == 304) {
                    TimelineDbTask.deleteCommentTimelineTable(photo_id, comment_id);
                }
                if (callback != null) {
                    callback.error(bean);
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

    // 评论图片
    public static void commentPhoto(final Activity activity, final int photo_id, String comment, int comment_replied_id, final IControllerCallback<CommentCardEntity>
            callback) {
        // CommentParams combines the comment text with the id of the comment being replied to, and
        // getRequestParam turns them into the JSON body string sent with the photo id.
        CommentParams commentParams = new CommentParams(comment, comment_replied_id);
        String jsonObject = commentParams.getRequestParam();
        PhotoRequestManager.commentPhoto(photo_id, jsonObject, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                final CommentResponseBean bean = CommentResponseBean.parse(response.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                // Only a valid bean that contains a valid comment leads to a card; if the bean
                // fails validation, the else branch reports a failure.
                if (TextUtil.isValidate(bean)) {
                    CommentBean commentBean = bean.comment;
                    if (TextUtil.isValidate(commentBean)) {
                        // Text wraps at the screen width minus a fixed 130 dp margin; if
                        // dip2px(130) gives 390 on a 1080-pixel-wide screen, both layouts wrap at
                        // 690 pixels.
                        final int staticLayoutWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(130);
                        // The header line, built from the author, the reply target and the parsed
                        // creation date, is laid out once here so the row does not need to measure
                        // it again when drawn.
                        StaticLayout userNameStaticLayout = StaticLayoutUtil.getSpace2StaticLayout(SpannedUtil.getBoldPopupCommentNameDateStatusUseSpannableString
                                (activity, commentBean.user_screen_name, commentBean.comment_to_screen_name, DateUtil.parseDates(commentBean.created_at)),
                                staticLayoutWidth);
                        String text = commentBean.text;
                        if (text == null) {
                            text = "";
                        }
                        text = text.replace("\n", " ");
                        text = text.replace("\u3000", " ");
                        text = text.trim();
                        Spannable commentContentSpannabled = SpannedUtil.getGoldColorPopupCommentNew(activity, text);
                        StaticLayout commentStaticLayout = StaticLayoutUtil.getSpace2StaticLayout(commentContentSpannabled, staticLayoutWidth);
                        // The ninth argument is true when the comment's author screen name equals
                        // the one GlobalHelper holds, and the click listener opens that author's
                        // user screen in the given activity.
                        final CommentCardEntity entity = new CommentCardEntity(commentBean.user_id, commentBean.photo_id, commentBean.id, commentBean.user_avatar, commentBean
                                .user_screen_name, commentBean.created_at, commentContentSpannabled, commentBean.is_following, commentBean.user_screen_name.equals(GlobalHelper
                                .getUserScreenName
                                        ()), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtil.toUserActivity(activity, commentBean.user_screen_name);
                            }
                        }, userNameStaticLayout, commentStaticLayout, commentBean.user_gender);
                        if (callback != null) {
                            callback.success(entity, response.toString(), -1, true);
                        }
                        // The new comment is added to the local timeline only after the caller has
                        // received the card.
                        TimelineDbTask.addCommentTimelineTable(photo_id, commentBean);
                    }
                } else {
                    // A reply that fails validation is reported as a failure carrying an empty
                    // VolleyError, not as a server error.
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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

    // 获取评论
    public static void getPhotoComments(final Activity activity, int photoId, long maxId, boolean reverse, final IControllerCallback<List<CommentCardEntity>> callback) {
        PhotoRequestManager.getPhotoComments(photoId, maxId, reverse, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                // The reply array is parsed into CommentBeans; a parse exception is reported
                // through doException as a failure.
                final List<CommentBean> list = CommentBean.parseList(response.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                // If the list fails validation, these defaults are reported unchanged: an empty
                // list, cursor -1 and noMore false.
                List<CommentCardEntity> commentList = new ArrayList<>();
                long nextMaxId = -1;
                boolean noMore = false;
                // The current user's screen name is read once per page, not once per comment, for
                // the ownership test in each card.
                String userScreenName = GlobalHelper.getUserScreenName();
                if (TextUtil.isValidate(list)) {
                    // Only the first comment's has_more value is read, and it sets the end flag
                    // for the whole page.
                    noMore = !list.get(0).has_more;
                    // Comment rows reserve 135 dp beside the text, 5 dp more than the card built
                    // in commentPhoto, and 145 dp when LocaleUtil reports a non-Chinese locale.
                    int staticLayoutWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(135);
                    if (!LocaleUtil.isChinese()) {
                        // 非中文时预留更多宽度
                        staticLayoutWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(145);
                    }
                    boolean firstData = false;
                    for (final CommentBean bean : list) {
                        // 本地数据库中已关注的用户，更新关注状态
                        if (BatchUserDbTask.isHadBatchUser(bean.user_screen_name)) {
                            bean.is_following = true;
                        }
                        StaticLayout userNameStaticLayout = StaticLayoutUtil.getSpace2StaticLayout(SpannedUtil.getBoldPopupCommentNameDateStatusUseSpannableString(activity, bean
                                .user_screen_name, bean.comment_to_screen_name, DateUtil.parseDates(bean.created_at)), staticLayoutWidth);
                        // Same text normalisation as in commentPhoto, written inline: null text
                        // becomes empty, newlines and U+3000 spaces become plain spaces, and the
                        // result is trimmed.
                        Spannable commentContentSpannabled = SpannedUtil.getGoldColorPopupCommentNew(activity, (bean.text == null ? "" : bean.text).replace("\n", " ").replace("\u3000", " ").trim());
                        StaticLayout commentStaticLayout = StaticLayoutUtil.getSpace2StaticLayout(commentContentSpannabled, staticLayoutWidth);
                        commentList.add(new CommentCardEntity(bean.user_id, bean.photo_id, bean.id, bean.user_avatar, bean.user_screen_name, bean.created_at,
                                commentContentSpannabled, bean.is_following, bean.user_screen_name.equals(userScreenName), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtil.toUserActivity(activity, bean.user_screen_name);
                            }
                        }, userNameStaticLayout, commentStaticLayout, bean.user_gender));
                        // Unlike the likes list, the cursor is the published_at value of the first
                        // comment, not an id from the last item; firstData stops later comments
                        // from overwriting it.
                        if (!firstData) {
                            nextMaxId = bean.published_at;
                            firstData = true;
                        }
                    }
                    // Avatars for the whole page are prefetched into the bitmap cache once every
                    // card has been built.
                    for (CommentCardEntity commentCardEntity : commentList) {
                        PreDownloadUtil.prefetchMainToBitmapCache(commentCardEntity.getAvatarUrl());
                    }
                }
                if (callback != null) {
                    // The cursor and noMore come from the first comment, as set above, and the raw
                    // reply string is passed along with the cards.
                    callback.success(commentList, response.toString(), nextMaxId, noMore);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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
     * Reports that a story upload has finished; the JSON body is built from the uuid, type and key
     * together with the user's credentials.
     */
    public static void postStoryDone(String uuid, String type, String key, final IControllerCallback<JSONObject> callback) {
        String videoUploadParams = getVideoUploadDownParams(uuid, type, key);
        PhotoRequestManager.postStoryDone(videoUploadParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (callback != null) {
                    // The raw reply is passed back as the result without parsing, with cursor 0
                    // and the final flag true.
                    callback.success(response, response.toString(), 0, true);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (callback != null) {
                    callback.error(bean);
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
     * Builds the body for postStoryDone from the screen name and access token held by GlobalHelper
     * plus the given uuid, type and key, and serialises it through JSONObject. Because the source
     * is a HashMap, the order of keys in the output string is not fixed.
     */
    private static String getVideoUploadDownParams(String uuid, String type, String key) {
        Map<String, String> map = new HashMap<>();
        map.put("screen_name", GlobalHelper.getUserScreenName());
        map.put("access_token", GlobalHelper.getUserAccessToken());
        map.put("uuid", uuid);
        map.put("type", type);
        map.put("key", key);
        JSONObject object = new JSONObject(map);
        return object.toString();
    }

}
