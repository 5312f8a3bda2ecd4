package com.lanredor.academy.onetake.widgets.View;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.SessionBean;
import com.lanredor.academy.onetake.bean.im.IMChatBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.database.task.UserDataDbTask;
import com.lanredor.academy.onetake.support.events.ChangeProfileEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.NumberUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StringUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.LinearLayout.ContentTypeLayout;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UserInfoHeadView extends RelativeLayout {
    /**
     * Injected fields are filled by ButterKnife.inject during construction. They are
     * package-private so the generated injector in this package can assign them. Most methods read
     * them without null checks; only the likes-related fields are guarded.
     */
    @InjectView(R.id.user_info_head_parent_rl)
    RelativeLayout user_info_head_parent_rl;

    @InjectView(R.id.header_avatar_sdv)
    AvatarFrameView header_avatar_sdv;
    @InjectView(R.id.header_avatar_image_back2)
    View header_avatar_image_back2;
    @InjectView(R.id.header_avatar_image_back1)
    View header_avatar_image_back1;
    @InjectView(R.id.header_avatar_image_sdv)
    SimpleDraweeView header_avatar_image_sdv;
    @InjectView(R.id.header_avatar_loading_pb)
    OneTakeProgressBar header_avatar_loading_pb;
    @InjectView(R.id.header_screen_name_amtv)
    AvenirNextRegularTextView header_screen_name_amtv;
    @InjectView(R.id.user_signature_artv)
    AvenirNextRegularTextView user_signature_artv;
    @InjectView(R.id.user_coypright_artv)
    AvenirNextRegularTextView user_coypright_artv;
    @InjectView(R.id.user_sync_logo)
    ImageView user_sync_logo;

    @InjectView(R.id.user_center_parent_ll)
    LinearLayout user_center_parent_ll;
    @InjectView(R.id.user_follow_parent_rl)
    LinearLayout user_follow_parent_rl;

    @InjectView(R.id.user_following_layout_ll)
    RelativeLayout user_following_layout_ll;
    /**
     * Spinner shown in place of the follow button while a follow action runs. Its layout id
     * differs from the field name.
     */
    @InjectView(R.id.user_follow_progress)
    View layout_loading;

    @InjectView(R.id.user_following_num_amtv)
    AvenirNextRegularTextView user_following_num_amtv;
    @InjectView(R.id.user_follower_layout_ll)
    RelativeLayout user_follower_layout_ll;
    @InjectView(R.id.user_follower_num_amtv)
    AvenirNextRegularTextView user_follower_num_amtv;

    @InjectView(R.id.user_following_anrtv)
    TextView user_following_anrtv;
    @InjectView(R.id.user_follower_anrtv)
    TextView user_follower_anrtv;

    @InjectView(R.id.user_photos_layout_ll)
    RelativeLayout user_photos_layout_ll;

    @InjectView(R.id.user_picture_anrtv)
    TextView user_picture_anrtv;
    @InjectView(R.id.user_picture_num_amtv)
    AvenirNextRegularTextView user_picture_num_amtv;

    @InjectView(R.id.user_likes_layout_rl)
    RelativeLayout user_likes_layout_rl;
    /**
     * Always shown and hidden together with user_likes_layout_rl in this class.
     */
    @InjectView(R.id.view_liking)
    View view_liking;
    @InjectView(R.id.user_commend_num_amtv)
    AvenirNextRegularTextView user_commend_num_amtv;

    @InjectView(R.id.user_info_map_parent_rl)
    RelativeLayout user_info_map_parent_rl;
    /**
     * Provides the AMap used for the travel map. The lifecycle forwarding methods at the end of
     * the class call into it.
     */
    @InjectView(R.id.user_info_mapview)
    MapView user_info_mapview;
    /**
     * Sits over the map and receives its clicks, because init disables every map gesture.
     */
    @InjectView(R.id.user_info_cover_view)
    CircleCoverView user_info_cover_view;
    @InjectView(R.id.user_info_travel_antv)
    AvenirNextRegularTextView user_info_travel_antv;

    @InjectView(R.id.header_user_chat_ll)
    LinearLayout header_user_chat_ll;
    @InjectView(R.id.user_chat_btn_anrtv)
    AvenirNextRegularTextView user_chat_btn_anrtv;
    @InjectView(R.id.user_follow_rl)
    RelativeLayout user_follow_rl;
    @InjectView(R.id.user_follow_btn_rl)
    RelativeLayout user_follow_btn_rl;
    @InjectView(R.id.user_follow_btn_iv)
    ImageView user_follow_btn_iv;
    @InjectView(R.id.user_follow_btn_anrtv)
    AvenirNextRegularTextView user_follow_btn_anrtv;

    @InjectView(R.id.user_info_loading_pb)
    ProgressBar user_info_loading_pb;

    @InjectView(R.id.user_info_retry_btn_iv)
    ImageView user_info_retry_btn_iv;

    @InjectView(R.id.photo_no_data_anrtv)
    AvenirNextRegularTextView photo_no_data_anrtv;

    @InjectView(R.id.user_info_content_type_layout)
    ContentTypeLayout user_info_content_type_layout;

    public ContentTypeLayout getUser_info_content_type_layout() {
        return user_info_content_type_layout;
    }

    @InjectView(R.id.v_user_following_layout)
    View v_user_following_layout;

    public AvenirNextRegularTextView getPhoto_no_data_anrtv() {
        return photo_no_data_anrtv;
    }

    /**
     * Set by the last bindUserBeanView from bot_src. showChatView and setHeaderTitleIsHome keep
     * the chat button hidden while it is true.
     */
    private boolean isBot = false;

    /**
     * Inflated root. Because inflate attaches to this view, it is this view itself; init uses it
     * to find the title views that are not injected.
     */
    private View headView;
    private OnClickMeSetting onClickMeSetting;
    /**
     * Map controller taken from user_info_mapview in init. Each bind reuses it to move the camera
     * and replace the markers.
     */
    private AMap mMap;
    /**
     * Point last given to the map camera by bindUserBeanView, and passed on to the map click
     * listener. It is null until a bind reaches the map step.
     */
    private LatLng mapCenter;
    /**
     * Title-bar views found by id in init rather than injected. Only the home-tab title code and
     * initCollectionHead use them.
     */
    private ImageView me_title;
    private RelativeLayout me_ra, me_title_ra;

    /**
     * Sets the spinner, the no-data text and the retry button all to GONE. Nothing is made visible
     * here, so after this call none of the three status views shows.
     */
    public void showLoading() {
        user_info_loading_pb.setVisibility(GONE);
        photo_no_data_anrtv.setVisibility(GONE);
        user_info_retry_btn_iv.setVisibility(GONE);
    }

    /**
     * Lets callers tell whether the last load ended in the state set by showRetry.
     */
    public boolean retryIsShowing() {
        return user_info_retry_btn_iv.getVisibility() == VISIBLE;
    }


    /**
     * This shows the retry button and hides the spinner and the no-data text, so retryIsShowing
     * is true after it.
     */
    public void showRetry() {
        user_info_retry_btn_iv.setVisibility(VISIBLE);
        user_info_loading_pb.setVisibility(GONE);
        photo_no_data_anrtv.setVisibility(GONE);
    }

    /**
     * Private; only showNoDataView uses it, to clear a retry state when the empty state replaces
     * it.
     */
    private void hideRetry() {
        user_info_retry_btn_iv.setVisibility(GONE);
    }

    public void hideLoading() {
        user_info_loading_pb.setVisibility(GONE);
    }

    /**
     * Switches to the empty state: the no-data text becomes visible, and the spinner and retry
     * button are hidden, so retryIsShowing returns false afterwards.
     */
    public void showNoDataView() {
        photo_no_data_anrtv.setVisibility(VISIBLE);
        hideLoading();
        hideRetry();
    }

    public void hideNoDataView() {
        photo_no_data_anrtv.setVisibility(GONE);
    }

    public void setRetryClickListener(View.OnClickListener onClickListener) {
        user_info_retry_btn_iv.setOnClickListener(onClickListener);
    }

    /**
     * Each constructor delegates to the three-argument one, so init runs exactly once whichever
     * constructor is used.
     */
    public UserInfoHeadView(Context context) {
        this(context, null);
    }

    public UserInfoHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * Inflates the layout, binds the views, applies bold paints and press feedback, sizes the map
     * and sets it up as a fixed preview. The order matters: inject must follow inflate because it
     * searches the inflated children, and the map can only be configured once the MapView field is
     * bound.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing true attaches the inflated layout to this view, so the returned root is this
        // view and every child is reachable from it.
        headView = layoutInflater.inflate(R.layout.layout_user_info_header_new, this, true);
        ButterKnife.inject(this);

        {
            header_screen_name_amtv.getPaint().setFakeBoldText(true);
        }

        {
            // These three views have no injected fields, so they are found by hand. The casts fail
            // during construction if the layout gives them other types.
            me_title = (ImageView) headView.findViewById(R.id.me_title);
            me_ra = (RelativeLayout) headView.findViewById(R.id.me_ra);
            me_title_ra = (RelativeLayout) headView.findViewById(R.id.me_title_ra);
        }

        {
            header_user_chat_ll.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        }


        {
            // Dims the follow icon and label to 30 percent on press and restores them on release
            // or cancel. Returning false leaves the event unconsumed, so the click listener set
            // through setFollowBtnClickListener or setCollectionSubscribeBtnClickListener still
            // fires.
            user_follow_btn_rl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // do when up
                            user_follow_btn_iv.setAlpha(1.0f);
                            user_follow_btn_anrtv.setAlpha(1.0f);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // do when down
                            user_follow_btn_iv.setAlpha(0.3f);
                            user_follow_btn_anrtv.setAlpha(0.3f);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // do when cancel
                            user_follow_btn_iv.setAlpha(1.0f);
                            user_follow_btn_anrtv.setAlpha(1.0f);
                            break;
                    }
                    return false;
                }
            });
        }


        {
            // Counter and button labels are made bold through fake bold on their paint.
            user_chat_btn_anrtv.getPaint().setFakeBoldText(true);
            user_follow_btn_anrtv.getPaint().setFakeBoldText(true);
            user_following_num_amtv.getPaint().setFakeBoldText(true);
            user_follower_num_amtv.getPaint().setFakeBoldText(true);
            user_picture_num_amtv.getPaint().setFakeBoldText(true);
            user_commend_num_amtv.getPaint().setFakeBoldText(true);
        }

        {
            user_info_retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        }


        // Map width is the screen width minus 30dp and 35dp of surrounding space, and the height
        // keeps a 16:9 ratio. Example at density 3 on a 1080px-wide screen, where the dp values
        // come to 90 and 105 px: width is 1080 - 90 - 105 = 885, and height is 9 * 885 / 16 =
        // 497.8, truncated to 497.
        int mapWidth = DensityUtil.getMetricsWidth(context) - DensityUtil.dip2px(30) - DensityUtil.dip2px(35);
        ViewGroup.LayoutParams localLayoutParams = user_info_map_parent_rl.getLayoutParams();
        localLayoutParams.width = mapWidth;
        localLayoutParams.height = (int) ((9 * mapWidth) * 1.0F / 16);
        user_info_map_parent_rl.setLayoutParams(localLayoutParams);
        mMap = user_info_mapview.getMap();
        //必须要写
        user_info_mapview.onCreate(null);
        //地图模式设置为白天模式
        mMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Turning off the zoom controls, every gesture and the location button makes the map a
        // fixed picture; taps reach user_info_cover_view instead.
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(2);

        // Starts the content type selector with all content selected.
        user_info_content_type_layout.setContentAllSelected();
    }

    /**
     * The listener gets the cover view and mapCenter as they are at click time. A click before
     * bindUserBeanView has reached the map step passes null, and a null listener makes clicks do
     * nothing.
     */
    public void setMapViewClickListener(final MapClickListener listener) {
        user_info_cover_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onMapClickListener(v, mapCenter);
                }

            }
        });
    }


    /**
     * Set only by setHeaderTitleIsHome. It decides whether bindUserBeanView may show the likes
     * counter and whether it appends the distance sentence.
     */
    private boolean mIsHomeBottomTab = false;

    /**
     * With true, the header takes the home-tab setup: title bar shown, chat hidden, likes shown.
     * With false, the title and likes are hidden and chat is shown unless isBot is set. isBot
     * comes from bindUserBeanView, so calling this before the first bind treats the user as not a
     * bot.
     */
    public void setHeaderTitleIsHome(boolean bottomTab) {
        mIsHomeBottomTab = bottomTab;
        if (mIsHomeBottomTab) {
            setHeadViewTitle();
            header_user_chat_ll.setVisibility(View.GONE);
            user_likes_layout_rl.setVisibility(View.VISIBLE);
            view_liking.setVisibility(View.VISIBLE);
        } else {
            me_title_ra.setVisibility(View.GONE);
            if (isBot) {

            } else {
                header_user_chat_ll.setVisibility(View.VISIBLE);
            }

            user_likes_layout_rl.setVisibility(View.GONE);
            view_liking.setVisibility(View.GONE);
        }
    }

    private void setHeadViewTitle() {
        me_title_ra.setVisibility(View.VISIBLE);

        // Picks the Chinese or English title image by locale.
        if (LocaleUtil.isChinese()) {
            me_title.setImageResource(R.drawable.title_42_me_cn);
        } else {
            me_title.setImageResource(R.drawable.title_42_me_en);
        }

        // Returns true for every event, so it consumes them all and no separate click listener on
        // me_ra would run. Both ACTION_UP and ACTION_CANCEL restore the alpha and invoke
        // onClickMeSetting, so a cancelled press also triggers the callback. Each call replaces
        // the previous touch listener.
        me_ra.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        if (onClickMeSetting != null) {
                            onClickMeSetting.OnClickMeSetting();
                        }
                        break;
                }
                return true;
            }
        });


    }

    /**
     * Recomputes the name's top margin from its measured height. Posting the work runs it after
     * the pending layout pass, when getMeasuredHeight reflects the current text.
     */
    private void refreshScreenNameView() {
        header_screen_name_amtv.post(new Runnable() {
            @Override
            public void run() {
                int nameView_Height = header_screen_name_amtv.getMeasuredHeight();

                CharSequence user_signatureText = user_signature_artv.getText();

                // The base margin is 12dp. Without a signature, half the difference between 35dp
                // and the name's height is added, moving the name down by half the spare space.
                // Example at density 2 with a 40px name: 24 + (70 - 40) / 2 = 39px. A name taller
                // than 35dp makes the addition negative.
                int nameViewMarginTop = DensityUtil.dip2px(12);
                final boolean hasSignature = TextUtil.isValidate(user_signatureText);
                if (!hasSignature) {
                    float minusHeight = DensityUtil.dip2px(35) - nameView_Height;
                    float marginTopScale = minusHeight * 1.0f / 2;
                    int marginTopScaleRound = (int) marginTopScale;
                    nameViewMarginTop += marginTopScaleRound;
                }

                RelativeLayout.LayoutParams _LayoutParams = (RelativeLayout.LayoutParams) header_screen_name_amtv.getLayoutParams();
                _LayoutParams.topMargin = nameViewMarginTop;
                header_screen_name_amtv.setLayoutParams(_LayoutParams);
            }
        });
    }


    /**
     * The home-tab touch listener reads this field at touch time, so it may be set before or after
     * setHeaderTitleIsHome.
     */
    public void setOnClickMeSetting(OnClickMeSetting _OnClickMeSetting) {
        onClickMeSetting = _OnClickMeSetting;
    }

    /**
     * Called from the home-tab title area on release or cancel of a touch.
     */
    public interface OnClickMeSetting {
        public void OnClickMeSetting();
    }

    /**
     * Receives map clicks together with the current mapCenter, which may be null.
     */
    public interface MapClickListener {
        public void onMapClickListener(View v, LatLng latLng);
    }

    public void bindUserBeanView(final UserBean userBeanData, final int localSessionId, final int type, final long groupChatId, final Activity activity, final SessionBean sessionBean) {
        setVisibility(VISIBLE);
        // This check comes before the bot test below, so the IM record and chat click depend on
        // the chat button's visibility as left by earlier calls. For a bot whose chat button is
        // still visible, both steps still run.
        if (header_user_chat_ll != null && header_user_chat_ll.getVisibility() == VISIBLE) {
            final IMUserBean imUserBean_toUpdate = new IMUserBean(
                    userBeanData.id, //个人 id
                    userBeanData.screen_name,   //昵称
                    !userBeanData.is_following ? 1 : 0,
                    userBeanData.avatar,  //个人头像 url
                    userBeanData.gender,   //性别
                    userBeanData.is_following ? 1 : 0,
                    userBeanData.be_followed ? 1 : 0,   // is_followed   0=>没有关注  1=>关注
                    0,
                    0,
                    "",
                    0L,
                    userBeanData.is_blocked);
            // Saves or updates the user in IM storage before the listener is set, so the chat
            // screen it opens can find the record.
            IMController.addOrUpdateIMUserTableAndCheck(imUserBean_toUpdate);

            header_user_chat_ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the arguments given to this bind. A later bind replaces the
                    // listener with the new values.
                    IntentUtil.toIMSessionActivity(activity, new IMChatBean(
                            null,
                            userBeanData.screen_name,
                            userBeanData.avatar,
                            userBeanData.gender,
                            localSessionId,
                            userBeanData.is_blocked,
                            type,
                            groupChatId,
                            userBeanData.id), sessionBean);
                }
            });
        }

        // Any bot_src that TextUtil.isNull does not treat as null marks a bot. The chat button is
        // hidden, and isBot stays true until a later bind passes a null bot_src.
        if (!TextUtil.isNull(userBeanData.bot_src)) {
            header_user_chat_ll.setVisibility(View.GONE);
            isBot = true;
        } else {
            isBot = false;
        }

        // The avatar loads only when activity is non-null; otherwise the previous avatar remains.
        if (activity != null) {
            header_avatar_sdv.setImageUrl(ImageUtil.getAvatarThumbnailsUrl(userBeanData.avatar)
                    , userBeanData.gender,
                    App.getResource().getDimension(R.dimen.user_head_avater_small));

        }

        header_screen_name_amtv.setText(userBeanData.screen_name);

        // An invalid signature clears and hides the view, so the margin block below sees empty
        // text.
        if (!TextUtil.isValidate(userBeanData.signature)) {
            user_signature_artv.setText("");
            user_signature_artv.setVisibility(View.GONE);
        } else {
            if ("instagram".equals(userBeanData.bot_src)) {
                if (TextUtil.isValidate(userBeanData.bot_full_name)) {

                    // Puts the full name and a period before the signature. The span range, 0 to
                    // the name length + 1, covers the name plus the period. Example: name Ann and
                    // signature hi give "Ann. hi", with the span over the first 4 characters,
                    // "Ann.".
                    Spannable targetSpanned = SpannedUtil.dealContentForBlack(userBeanData.bot_full_name + ". " + userBeanData.signature, 0, userBeanData.bot_full_name.length() + 1);
                    user_signature_artv.setText(targetSpanned);
                } else {
                    user_signature_artv.setText(userBeanData.signature);
                }

            } else {
                user_signature_artv.setText(userBeanData.signature);
            }

            user_signature_artv.setVisibility(View.VISIBLE);
        }

        if (TextUtil.isValidate(userBeanData.bot_coypright)) {
            if ("instagram".equals(userBeanData.bot_src)) {
                Spannable targetSpanned = SpannedUtil.getLeadingMarginSpan(userBeanData.bot_coypright, DensityUtil.dip2px(17));
                user_coypright_artv.setText(targetSpanned);
                user_sync_logo.setVisibility(View.VISIBLE);
            } else {
                user_coypright_artv.setText(userBeanData.bot_coypright);
                user_sync_logo.setVisibility(View.GONE);
            }

            user_coypright_artv.setVisibility(View.VISIBLE);
        } else {
            user_coypright_artv.setVisibility(View.GONE);
            user_sync_logo.setVisibility(View.GONE);
        }

        {
            // Sets a provisional name margin from a fixed 20dp name height, so layout has a value
            // at once. refreshScreenNameView, called later in this method, replaces it with one
            // based on the measured height. Example at density 2: 24 + (70 - 40) / 2 = 39px
            // without a signature, and 24px with one.
            CharSequence user_signatureText = user_signature_artv.getText();

            int nameViewMarginTop = DensityUtil.dip2px(12);
            final boolean hasSignature = TextUtil.isValidate(user_signatureText);
            if (!hasSignature) {
                float minusHeight = DensityUtil.dip2px(35) - DensityUtil.dip2px(20);
                float marginTopScale = minusHeight * 1.0f / 2;
                int marginTopScaleRound = (int) marginTopScale;
                nameViewMarginTop += marginTopScaleRound;
            }

            RelativeLayout.LayoutParams _LayoutParams = (RelativeLayout.LayoutParams) header_screen_name_amtv.getLayoutParams();
            _LayoutParams.topMargin = nameViewMarginTop;
            header_screen_name_amtv.setLayoutParams(_LayoutParams);
        }

        user_following_num_amtv.setText(NumberUtil.formatNumber(userBeanData.following_count));
        user_following_layout_ll.setVisibility(VISIBLE);

        // A zero count hides the likes views. A non-zero count shows them only on the home tab and
        // otherwise leaves their visibility unchanged. The number is written in both cases.
        if (null != user_commend_num_amtv) {
            int likes_count = userBeanData.likes_count;
            if (likes_count == 0) {
                if (null != user_likes_layout_rl) {
                    user_likes_layout_rl.setVisibility(View.GONE);
                }
                if (null != view_liking) {
                    view_liking.setVisibility(View.GONE);
                }
            } else {
                if (mIsHomeBottomTab) {
                    if (null != user_likes_layout_rl) {
                        user_likes_layout_rl.setVisibility(View.VISIBLE);
                    }
                    if (null != view_liking) {
                        view_liking.setVisibility(View.VISIBLE);
                    }
                }
            }
            user_commend_num_amtv.setText(NumberUtil.formatNumber(likes_count));
        }

        user_follower_num_amtv.setText(NumberUtil.formatNumber(userBeanData.followers_count));
        user_follower_layout_ll.setVisibility(VISIBLE);

        user_picture_num_amtv.setText(NumberUtil.formatNumber(userBeanData.photos_count));
        user_photos_layout_ll.setVisibility(VISIBLE);

        refreshScreenNameView();

        // When the map container is hidden, for example after initCollectionHead, the travel text,
        // mapCenter and markers keep their previous state.
        if (user_info_map_parent_rl.getVisibility() != VISIBLE) {
            return;
        }

        SpannableStringBuilder rst = new SpannableStringBuilder();
        String maps_TEXT_BEEN_TO_CITIES1 = getResources().getString(R.string.TEXT_BEEN_TO_CITIES1);
        String maps_TEXT_BEEN_TO_CITIES2 = getResources().getString(R.string.TEXT_BEEN_TO_CITIES2);
        String maps_TEXT_BEEN_TO_CITIES3 = getResources().getString(R.string.TEXT_BEEN_TO_CITIES3);
        String maps_TEXT_RECENT_CITY_1 = getResources().getString(R.string.TEXT_RECENT_CITY1);
        String maps_TEXT_RECENT_CITY_2 = getResources().getString(R.string.TEXT_RECENT_CITY2);
        String maps_TEXT_RECENT_CITY_3 = getResources().getString(R.string.TEXT_RECENT_CITY3);
        String maps_TEXT_RECENT_CITY_DISTANCE1 = getResources().getString(R.string.TEXT_RECENT_CITY_DISTANCE1);
        String maps_TEXT_RECENT_CITY_DISTANCE_2 = getResources().getString(R.string.TEXT_RECENT_CITY_DISTANCE2);

        final UserBean.LastAddrAndGpsBean last_addr_and_gps = userBeanData.getLast_addr_and_gps();
        int country_count = userBeanData.getCountry_count();
        int city_count = userBeanData.getCity_count();

        // The Chinese strings take the country count first and the city count second; other
        // locales take cities first, so the two numbers swap places.
        int rightCount = country_count;
        int leftCount = city_count;
        if (LocaleUtil.isChinese()) {
            leftCount = country_count;
            rightCount = city_count;
        }

        // The sentence needs both counts non-zero and at least one above 1. Example: 1 country and
        // 1 city add nothing, while 1 country and 4 cities add the sentence.
        if (country_count != 0 && city_count != 0 && (country_count > 1 || city_count > 1)) {
            rst.append(maps_TEXT_BEEN_TO_CITIES1).append(SpannedUtil.getBoldBlackSpan(String.valueOf(leftCount))).append(maps_TEXT_BEEN_TO_CITIES2).append(SpannedUtil.getBoldBlackSpan(String.valueOf(rightCount))).append(maps_TEXT_BEEN_TO_CITIES3);
        }

        if (null != last_addr_and_gps) {
            if (TextUtil.isValidate(last_addr_and_gps.getAddr())) {
                rst.append(maps_TEXT_RECENT_CITY_1).append(SpannedUtil.getBoldBlackSpan(last_addr_and_gps.getAddr())).append(maps_TEXT_RECENT_CITY_3);
            }
        }


        LatLng latLng = null;

        if (null != last_addr_and_gps) {
            // gps holds latitude at index 0 and longitude at index 1, matching the LatLng
            // constructor. A list with fewer than two values leaves latLng null.
            final List<Double> gps = last_addr_and_gps.getGps();
            if (null != gps && gps.size() > 1) {
                latLng = new LatLng(gps.get(0), gps.get(1));
            }
        }

        // The distance is computed even when it will not be shown. getMeterDistanceToPoint returns
        // 1 when either point is null.
        final LatLonPoint mLatestPoint = GlobalTimelineLocationManager.getInstance().getLatestPoint();
        int distance = getMeterDistanceToPoint(latLng != null ? new LatLonPoint(latLng.latitude, latLng.longitude) : null, mLatestPoint);

        //不等于首页 是个人界面时才能去算距离
        if (!mIsHomeBottomTab && mLatestPoint != null && latLng != null) {
            // Appended only outside the home tab, and only when both the viewer's latest point and
            // the user's last position exist.
            rst.append(maps_TEXT_RECENT_CITY_DISTANCE1).append(" ").append(SpannedUtil.getBoldBlackSpan(String.valueOf(StringUtil.dealMoneyDisplay(distance)))).append(" ").append(maps_TEXT_RECENT_CITY_DISTANCE_2);
        }

        // An empty builder means none of the count sentence, address or distance applied, so the
        // travel line is hidden.
        if (rst.length() > 0) {
            user_info_travel_antv.setVisibility(View.VISIBLE);
            user_info_travel_antv.setText(rst);
        } else {
            user_info_travel_antv.setVisibility(View.GONE);
        }

        // The centre falls back from the user's last position to the viewer's latest point, and
        // finally to latitude 0, longitude 0. The camera move below uses the same chain.
        if (latLng != null) {
            mapCenter = latLng;
        } else {
            mapCenter = null != mLatestPoint ? new LatLng(mLatestPoint.getLatitude(), mLatestPoint.getLongitude()) : new LatLng(0, 0);
        }

        // Moves the camera at once, without animation, to that centre at zoom level 0.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(null != latLng ? latLng : (null != mLatestPoint ? new LatLng(mLatestPoint.getLatitude(), mLatestPoint.getLongitude()) : new LatLng(0, 0)), 0));
        // Removes and destroys the markers returned by getMapScreenMarkers before new ones are
        // added, so repeated binds do not pile up markers.
        List<Marker> markers = mMap.getMapScreenMarkers();
        if (TextUtil.isValidate(markers)) {
            for (Marker iMarker : markers) {
                iMarker.remove();
                iMarker.destroy();
            }
        }
        // Adds one marker per country entry that has at least two values; null or shorter entries
        // are skipped.
        List<List<Double>> country_gps = userBeanData.getCountry_gps();
        if (null != country_gps) {
            final int size = country_gps.size();
            for (int i = 0; i < size; i++) {
                List<Double> doubles = country_gps.get(i);
                if (null != doubles) {
                    if (doubles.size() > 1) {
                        setMaker(new LatLng(doubles.get(0), doubles.get(1)), mMap);
                    }
                }
            }
        }

    }

    /**
     * 千米单位
     *
     * @param mStartPoint
     * @param mEndPoint
     * @return
     */
    private int getMeterDistanceToPoint(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        // Either point being null gives 1.
        if (mStartPoint == null || mEndPoint == null) {
            return 1;
        }
        float[] results = new float[3];
        Location.distanceBetween(mStartPoint.getLatitude(), mStartPoint.getLongitude(),
                mEndPoint.getLatitude(), mEndPoint.getLongitude(), results);
        // Location.distanceBetween puts metres in results[0]. These are rounded, divided by 1000
        // with integer division, and raised to at least 1. Example: 2499.6 m rounds to 2500 and
        // gives 2, while 400 m gives 0 and so returns 1.
        return Math.round(results[0]) / 1000 == 0 ? 1 : Math.round(results[0]) / 1000;
    }


    /**
     * Adds a default marker at latLng without keeping a reference. Clearing relies on
     * getMapScreenMarkers in bindUserBeanView.
     */
    private void setMaker(LatLng latLng, AMap aMap) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        aMap.addMarker(markerOptions);
    }

    public void hideChatView() {
        header_user_chat_ll.setVisibility(GONE);
    }

    /**
     * Keeps the chat button hidden for a bot, as set by the last bindUserBeanView.
     */
    public void showChatView() {
        if (isBot) {

        } else {
            header_user_chat_ll.setVisibility(VISIBLE);
        }

    }

    /**
     * Loads the avatar from the given path as is, without the thumbnail URL conversion that
     * bindUserBeanView applies.
     */
    public void setAvatorImageUrl(String path, int gender, float size) {
        header_avatar_sdv.setImageUrl(path, gender, size);
    }

    public void setAvatorClickListener(OnClickListener l) {
        header_avatar_sdv.setOnClickListener(l);
    }

    public void setFollowBtnClickListener(View.OnClickListener l) {
        user_follow_btn_rl.setOnClickListener(l);
    }

    /**
     * One listener serves all counters, so it has to tell them apart by the clicked view.
     */
    public void setManyClickListener(View.OnClickListener l) {
        user_following_layout_ll.setOnClickListener(l);
        user_follower_layout_ll.setOnClickListener(l);
        if (null != user_likes_layout_rl) {
            user_likes_layout_rl.setOnClickListener(l);
        }
        user_photos_layout_ll.setOnClickListener(l);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the spinner takes its place without
     * shifting the layout. hideFollowLoading and setUserFollowStatus swap them back.
     */
    public void showFollowLoading() {
        user_follow_btn_rl.setVisibility(INVISIBLE);
        layout_loading.setVisibility(VISIBLE);
    }

    public void hideFollowLoading() {
        user_follow_btn_rl.setVisibility(VISIBLE);
        layout_loading.setVisibility(INVISIBLE);
    }

    /**
     * Chooses the label, background and icon. The user's own profile gets the edit-profile label.
     * Mutual follow and plain following get the gray background and no icon. Otherwise the
     * coloured background and icon are shown with a him, her or neutral label for gender 1, 0 or
     * any other value. passUserName must be non-null because equals is called on it. The method
     * ends any follow spinner.
     */
    public void setUserFollowStatus(boolean is_following, boolean be_followed, String passUserName, int gender) {
        //判断是否自己
        if (passUserName.equals(GlobalHelper.getUserScreenName())) {
            user_follow_btn_anrtv.setText(App.getResource().getString(R.string.BUTTON_USER_MODIFY_PROFILE));
            user_follow_btn_rl.setBackgroundResource(R.drawable.round_color_button);
            user_follow_btn_iv.setVisibility(GONE);
        } else {
            if (is_following && be_followed) {
                user_follow_btn_rl.setBackgroundResource(R.drawable.round_color_light_gray_button);
                user_follow_btn_anrtv.setText(App.getResource().getString(R.string.BUTTON_FOLLOW_EACH));
                user_follow_btn_iv.setVisibility(GONE);
            } else if (is_following) {
                user_follow_btn_anrtv.setText(App.getResource().getString(R.string.BUTTON_UNFOLLOW));
                user_follow_btn_rl.setBackgroundResource(R.drawable.round_color_light_gray_button);
                user_follow_btn_iv.setVisibility(GONE);
            } else {
                user_follow_btn_rl.setBackgroundResource(R.drawable.round_color_button);
                if (gender == 1) {
                    user_follow_btn_anrtv.setText(App.getResource().getString(R.string.BUTTON_FOLLOW_HIM));
                    user_follow_btn_iv.setVisibility(VISIBLE);
                } else if (gender == 0) {
                    user_follow_btn_anrtv.setText(App.getResource().getString(R.string.BUTTON_FOLLOW_HER));
                    user_follow_btn_iv.setVisibility(VISIBLE);
                } else {
                    user_follow_btn_anrtv.setText(App.getResource().getString(R.string.BUTTON_FOLLOW));
                    user_follow_btn_iv.setVisibility(VISIBLE);
                }
            }
        }
        user_follow_btn_rl.setVisibility(VISIBLE);
        layout_loading.setVisibility(INVISIBLE);
    }

    public AvenirNextRegularTextView getHeader_screen_name_amtv() {
        return header_screen_name_amtv;
    }

    /**
     * Raises the displayed like count by one when isSubscribed is true. Empty text or "0" becomes
     * 1 and shows the likes views, even off the home tab. Any other text must parse as a plain
     * integer, or Integer.parseInt throws NumberFormatException.
     */
    public void dealLikeMessageEvent(boolean isSubscribed) {
        if (isSubscribed) {
            if (null != user_commend_num_amtv) {
                final String trim = user_commend_num_amtv.getText().toString().trim();
                if (TextUtils.isEmpty(trim) || "0".equals(trim)) {
                    user_commend_num_amtv.setText(String.valueOf(1));
                    if (null != user_likes_layout_rl) {
                        user_likes_layout_rl.setVisibility(View.VISIBLE);
                    }
                    if (null != view_liking) {
                        view_liking.setVisibility(View.VISIBLE);
                    }
                } else {
                    user_commend_num_amtv.setText(String.valueOf(Integer.parseInt(trim) + 1));
                }
            }
        }
    }

    /**
     * Lowers the displayed count by one. From 1 it goes to 0 and hides the likes views; any other
     * value is decremented and the views are shown. The text must parse as an integer, so empty
     * text throws NumberFormatException.
     */
    public void dealUnLikeMessageEvent(boolean isUnSubscribed) {
        if (isUnSubscribed) {
            if (null != user_commend_num_amtv) {
                int subNum = Integer.parseInt(user_commend_num_amtv.getText().toString().trim());
                if (subNum == 1) {
                    user_commend_num_amtv.setText(String.valueOf(0));
                    if (null != user_likes_layout_rl) {
                        user_likes_layout_rl.setVisibility(View.GONE);
                    }
                    if (null != view_liking) {
                        view_liking.setVisibility(View.GONE);
                    }
                } else {
                    user_commend_num_amtv.setText(String.valueOf(subNum - 1));
                    if (null != user_likes_layout_rl) {
                        user_likes_layout_rl.setVisibility(View.VISIBLE);
                    }
                    if (null != view_liking) {
                        view_liking.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Resets the header after logout. The avatar is set with a null URL for the current gender,
     * the whole header is hidden, the name and signature text are cleared, the counters go back to
     * 0 and the likes views are hidden. The signature view's visibility and the map are left as
     * they were.
     */
    public void dealLogoutMessageEvent() {
        header_avatar_sdv.setImageUrl(null, GlobalHelper.getUserGender(), App.getResource().getDimension(R.dimen.user_head_avater_small));

        setVisibility(GONE);
        header_screen_name_amtv.setText("");
        user_signature_artv.setText("");

        photo_no_data_anrtv.setVisibility(GONE);

        user_following_num_amtv.setText(String.valueOf(0));

        if (null != user_commend_num_amtv) {
            user_commend_num_amtv.setText(String.valueOf(0));
        }
        if (null != user_likes_layout_rl) {
            user_likes_layout_rl.setVisibility(View.GONE);
        }
        if (null != view_liking) {
            view_liking.setVisibility(View.GONE);
        }

        user_follower_num_amtv.setText(String.valueOf(0));
        user_picture_num_amtv.setText(String.valueOf(0));
    }


    /**
     * Applies an edited profile: the signature is shown or hidden by its validity, then the name
     * is replaced.
     */
    public void dealChangeProfileEvent(ChangeProfileEvent myProfileBack) {
        // 获取个人资料返回
        final String signature = myProfileBack.getSignature();

        if (!TextUtil.isValidate(signature)) {
            user_signature_artv.setVisibility(View.GONE);
        } else {
            user_signature_artv.setVisibility(View.VISIBLE);
            user_signature_artv.setText(signature);
        }

        String header_screen_name_amtv_name = header_screen_name_amtv.getText().toString();
        // Only when a name is already shown and differs from the new username is the stored local
        // user marked hide_change_name and saved, before the name changes.
        if (TextUtil.isValidate(header_screen_name_amtv_name))
            if (!header_screen_name_amtv_name.equals(myProfileBack.getUsername())) {
                UserBean userDataBeanLocal = UserDataDbTask.getUserBean();
                if (null != userDataBeanLocal) {
                    userDataBeanLocal.hide_change_name = true;
                    UserDataDbTask.addOrUpdateUserDataTable(userDataBeanLocal);
                }
            }

        // 设置屏幕名称
        setUserScreenName(myProfileBack.getUsername());
    }

    public AvenirNextRegularTextView getUser_following_num_amtv() {

        return user_following_num_amtv;
    }

    public AvenirNextRegularTextView getUser_follower_num_amtv() {

        return user_follower_num_amtv;
    }

    public void showAvatorLoading() {
        header_avatar_sdv.setVisibility(View.INVISIBLE);
        header_avatar_loading_pb.setVisibility(View.VISIBLE);
    }

    public void hideAvatorLoading() {
        header_avatar_sdv.setVisibility(View.VISIBLE);
        header_avatar_loading_pb.setVisibility(View.INVISIBLE);
    }

    public AvatarFrameView getHeader_avatar_sdv() {
        return header_avatar_sdv;
    }

    /**
     * Lifecycle forwards for the MapView. The host calls each from its matching callback, and
     * onSaveInstance with the Bundle it is saving.
     */
    public void onSaveInstance(Bundle savedInstanceState) {
        user_info_mapview.onSaveInstanceState(savedInstanceState);
    }

    public void onLowMemory() {
        user_info_mapview.onLowMemory();
    }

    public void onDestroy() {
        user_info_mapview.onDestroy();
    }

    public void onPause() {
        user_info_mapview.onPause();
    }

    public void onResume() {
        user_info_mapview.onResume();
    }

    /**
     * Switches the header to collection mode. It adds 10dp side padding and hides the map, travel
     * text, likes, chat and follow icon. It shows the plain image view in place of the avatar
     * frame and relabels the counters and content tabs. Because the map container is hidden, later
     * bindUserBeanView calls stop before the map step.
     */
    public void initCollectionHead() {

        setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);

        me_title_ra.setVisibility(View.GONE);
        user_likes_layout_rl.setVisibility(View.GONE);
        user_info_map_parent_rl.setVisibility(View.GONE);
        user_info_travel_antv.setVisibility(View.GONE);
        header_user_chat_ll.setVisibility(View.GONE);
        user_follow_btn_iv.setVisibility(GONE);

        header_avatar_sdv.setVisibility(View.INVISIBLE);
        header_avatar_image_sdv.setVisibility(VISIBLE);

        user_follow_btn_anrtv.setText(R.string.BUTTON_SUBSCRIBE);

        header_screen_name_amtv.setIncludeFontPadding(false);
        user_signature_artv.setIncludeFontPadding(false);

        user_following_anrtv.setText(R.string.TEXT_SUBSCRIBERS);
        user_follower_anrtv.setText(R.string.LABEL_USER_GIF_COUNT);
        user_picture_anrtv.setText(R.string.TEXT_AUTHORS);

        user_info_content_type_layout.hideThirdContent();
        user_info_content_type_layout.setFirstText(R.string.LABEL_USER_GIF_COUNT);
        user_info_content_type_layout.setSecondText(R.string.TEXT_AUTHORS);
    }


    /**
     * Sets the name and queues refreshScreenNameView, so the margin follows the new measured
     * height.
     */
    public void setUserScreenName(String userName) {
        header_screen_name_amtv.setText(userName);

        refreshScreenNameView();
    }

    /**
     * Uses the same margin rule as bindUserBeanView, with a fixed 20dp name height and no later
     * refresh. The signature view's visibility is not changed here.
     */
    public void setSignature(String signature) {
        user_signature_artv.setText(signature);

        int nameViewMarginTop = DensityUtil.dip2px(12);
        final boolean hasSignature = TextUtil.isValidate(signature);
        if (!hasSignature) {
            float minusHeight = DensityUtil.dip2px(35) - DensityUtil.dip2px(20);
            float marginTopScale = minusHeight * 1.0f / 2;
            int marginTopScaleRound = (int) marginTopScale;
            nameViewMarginTop += marginTopScaleRound;
        }

        RelativeLayout.LayoutParams _LayoutParams = (RelativeLayout.LayoutParams) header_screen_name_amtv.getLayoutParams();
        _LayoutParams.topMargin = nameViewMarginTop;
        header_screen_name_amtv.setLayoutParams(_LayoutParams);
    }

    /**
     * These counter setters format through NumberUtil.formatNumber, as bindUserBeanView does.
     */
    public void setFollowingText(int followingText) {
        user_following_num_amtv.setText(NumberUtil.formatNumber(followingText));
    }

    public void setFollowerText(int followerText) {
        user_follower_num_amtv.setText(NumberUtil.formatNumber(followerText));
    }

    public void setPictureText(int pictureText) {
        user_picture_num_amtv.setText(NumberUtil.formatNumber(pictureText));
    }

    public SimpleDraweeView getHeader_avatar_image_sdv() {
        return header_avatar_image_sdv;
    }

    public View getHeader_avatar_image_back2() {
        return header_avatar_image_back2;
    }

    public View getHeader_avatar_image_back1() {
        return header_avatar_image_back1;
    }

    /**
     * Sets the same click slot as setFollowBtnClickListener, so whichever is called last wins.
     */
    public void setCollectionSubscribeBtnClickListener(View.OnClickListener onClickListener) {
        user_follow_btn_rl.setOnClickListener(onClickListener);
    }

    public void hideFollowBtn() {
        user_follow_btn_rl.setVisibility(GONE);
    }

    /**
     * Also hides v_user_following_layout along with the following entry.
     */
    public void hideUserFollowing() {
        user_following_layout_ll.setVisibility(GONE);
        v_user_following_layout.setVisibility(GONE);
    }

    /**
     * Changes only the label and background; the icon and visibility stay as they were.
     */
    public void setFollowBtnFollowedStatus(String text) {
        user_follow_btn_anrtv.setText(text);
        user_follow_btn_rl.setBackgroundResource(R.drawable.round_color_light_gray_button);
    }

    public void setFollowBtnUnFollowStatus(String text) {
        user_follow_btn_anrtv.setText(text);
        user_follow_btn_rl.setBackgroundResource(R.drawable.round_color_button);
    }
}
