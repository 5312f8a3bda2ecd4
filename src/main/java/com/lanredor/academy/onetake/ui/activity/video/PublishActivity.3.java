package com.lanredor.academy.onetake.ui.activity.video;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.support.enums.SearchUserType;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;
import com.mob.MobSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {

    private List<Integer> mDraftList;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;

    private long mSelectedAlbum;

    public String NoLocation;
    private String mCurrentLocName;

    private UserCardAdapter mMentionAdapter;

    private List<UserCardEntity> mUserFollowingEntities;

    // For Tag
    private List<PublishTagBean> mTagBeanList;
    private PublishTagAdapter mTagAdapter;

    private boolean isWeChatShare = false;
    private boolean isShareToInstagram = false;

    private boolean mIsFacebookInstalled;
    private Platform mTwitter;

    private int mDataType;

    private int IconUnSelectedColor;
    int TextUnSelectedColor;
    private int IconSelectedColor;
    int TextSelectedColor;

    View alphe_black_view;
    RelativeLayout facebook_layout_rl;
    View publish_loading_pb_fl;
    View location_layout_rl;
    NestedScrollViewSelf nestedscrollview_nsv;
    AvenirNextRegularEditText lat_label_anret;
    AvenirNextRegularEditText lng_label_anret;
    AvenirNextRegularEditText video_label_title;
    AvenirNextRegularEditText poi_label_anret;
    AvenirNextRegularEditText video_label_anret;
    Button hide_btn;
    Button confirm_btn;
    TextView location_tv;
    Button select_btns[];

    RecyclerView choose_album_list;
    ChooseAlbumAdapter mChooseAlbumAdapter;
    List<HistoryAlbumBean> chooseAlbum;

    private boolean isClickNewAlbum = false;

    private ArrayList<OfficialTagBean> specialPromotionTags = new ArrayList<>();

    public boolean isClickEt(MotionEvent ev) {
        boolean isClickOutsideEt = false;
        if (video_label_title != null && video_label_title.getVisibility() == View.VISIBLE) {
            int[] location = {0, 0};
            video_label_title.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + video_label_title.getHeight();
            int right = left + video_label_title.getWidth();
            // Bounds are strict, so a touch exactly on the title's edge counts as outside it;
            // returning false here keeps the tap for the title EditText.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            }

            // The location array is reused, so the second getLocationInWindow overwrites the
            // title's coordinates; the title values are no longer needed past this point.
            if (video_label_anret != null && video_label_anret.getVisibility() == View.VISIBLE) {
                video_label_anret.getLocationInWindow(location);
                int anretLeft = location[0];
                int anretTop = location[1];
                int anretBottom = anretTop + video_label_anret.getHeight();
                int anretRight = anretLeft + video_label_anret.getWidth();

                // Only a touch outside both fields returns true; if video_label_anret is hidden or
                // null, the result stays false even for a touch outside the title.
                if (!(ev.getX() > anretLeft) || !(ev.getX() < anretRight) || !(ev.getY() > anretTop) || !(ev.getY() < anretBottom)) {
                    isClickOutsideEt = true;
                }
            }
        }

        return isClickOutsideEt;
    }


    /**
     * lats and lngs are read by the same index, so both arrays must stay the same length and
     * aligned, and must hold at least as many entries as select_btns or a button click throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] lats = {"25.670980632","44.4279668","40.7589389","35.03937","48.8582641","48.5389022","27.3125968","39.8911715","39.8930460747","26.0753556881","34.393774"};
    String[] lngs = {"100.162922363","-110.590649","-73.9815591","135.7270491","2.2923131","0.0470571","78.5124285","116.4631919","116.4699076381","119.3080488551","135.2911735"};

    @Override
    protected void initializeData() {
        // 读取上次保存的分享开关状态
        isWeChatShare = SharedPrefUtil.getAppInfoBoolean("isWeChatShare");
        isShareToInstagram = SharedPrefUtil.getAppInfoBoolean("is_share_to_instagram");
        confirm_btn.setOnClickListener(view -> {
            GlobalLocationManager.getInstance().setPoisDistance(50);
            // Integer.valueOf and the Double.valueOf calls below throw NumberFormatException if a
            // field is empty or not numeric, so the panel is only hidden after all three parse.
            GlobalLocationManager.getInstance().setPoiTime(Integer.valueOf(poi_label_anret.getText().toString()));
            GlobalLocationManager.getInstance().setCurStatus(1);
            GlobalLocationManager.getInstance().startLocation(new LatLonPoint(Double.valueOf(lat_label_anret.getText().toString()), Double.valueOf(lng_label_anret.getText().toString())));
            ButterKnife.findById(getActivity(),R.id.test_layout_rl).setVisibility(View.GONE);
        });
        hide_btn.setOnClickListener(view -> {
            ButterKnife.findById(getActivity(),R.id.test_layout_rl).setVisibility(View.GONE);
        });
        location_tv.setOnClickListener(view -> {
            ButterKnife.findById(getActivity(),R.id.test_layout_rl).setVisibility(View.VISIBLE);
        });
        for (int i = 0; i < select_btns.length; i++) {
            // The copy into index gives each lambda its own effectively final value; the loop
            // variable i cannot be captured.
            int index = i;
            select_btns[i].setOnClickListener(view -> {
                lat_label_anret.setText(lats[index]);
                lng_label_anret.setText(lngs[index]);
            });
        }
        // Facebook counts as installed when a program name resolves for its package name.
        mIsFacebookInstalled = (App.getProgramNameByPackageName("com.facebook.katana") != null);

        IconUnSelectedColor = getResources().getColor(R.color.color92);
        IconSelectedColor = getResources().getColor(R.color.colorTheme);
        TextUnSelectedColor = getResources().getColor(R.color.color92);
        TextSelectedColor = getResources().getColor(R.color.colorGray);

        //第三方分享
        // 1 初始化twitter
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        mTwitter = ShareSDK.getPlatform(Twitter.NAME);
        if (mTwitter != null) {
            // SSOSetting(false) is called only when ShareSDK returned a Twitter platform, so a
            // missing platform skips the setup instead of throwing.
            mTwitter.SSOSetting(false);
        }

        //2. 初始化微博
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this);

        // 默认无位置信息
        mCurrentLocName = NoLocation = getString(R.string.TEXT_NO_NEARBY_INFO);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The album adapter is built only once and keeps the list it was given; selection and
        // listener are reapplied on every call.
        if (mChooseAlbumAdapter == null) {
            mChooseAlbumAdapter = new ChooseAlbumAdapter(this, chooseAlbum);
            mChooseAlbumAdapter.setDrafId(mDraftList);
        }
        mChooseAlbumAdapter.setSelected(mSelectedAlbum);
        // The listener ignores position and always shows the three-album alert.
        mChooseAlbumAdapter.setSelectAlbumListener(position -> AppMessage.makeAlertTextHigherNoStatusBarChange(getActivity(), App.getResource().getString(R.string.ALERT_3_ALBUMS)).show());
        choose_album_list.setAdapter(mChooseAlbumAdapter);
        choose_album_list.setLayoutManager(layoutManager);
        isClickNewAlbum = false;

        if (mUserFollowingEntities == null) {
            mUserFollowingEntities = new ArrayList<>();
        }
        if (mMentionAdapter == null) {
            mMentionAdapter = new UserCardAdapter(getActivity(), mUserFollowingEntities, SearchUserType.MentionUser);
            mMentionAdapter.setItemIntercepted(true);
        }

        if (mTagBeanList == null) {

            mTagBeanList = new ArrayList<>();

        }

        if (mTagAdapter == null) {

            mTagAdapter = new PublishTagAdapter(getActivity(), mTagBeanList);
        }
    }

    private int bottom_empty_view_height = 0;

    private int bottom_empty_view_height_for_click_official_tag = 0;

    private int mEditTextHeight = 0;

    /**
     * 计算底部空白视图的高度，并在需要时滚动到底部
     */
    protected void initializeEmptyView() {
        int headTitle = DensityUtil.dip2px(63.f);

        // Before layout the measured height is 0, so the last stored mEditTextHeight is used
        // instead.
        int categoryTitle = (int)video_label_anret.getMeasuredHeight() == 0 ? mEditTextHeight : (int)video_label_anret.getMeasuredHeight();
        int officialTagTitle = DensityUtil.dip2px(70.f);
        // Each promotion tag takes 70dp plus 1px, presumably a divider; with 3 tags at density 2
        // that is 3 × 140 + 3 = 423px.
        int officialTags = DensityUtil.dip2px(70.f) * specialPromotionTags.size() + specialPromotionTags.size();
        int poiTopic = DensityUtil.dip2px(70.f) + 1;
        int tagTopic = DensityUtil.dip2px(35.f) + 2;
        int recyclerAlbum = DensityUtil.dip2px(70.f);
        int promotionTemplate = DensityUtil.dip2px(60.f);
        int shareToInstagram = DensityUtil.dip2px(50.f);
        int button = DensityUtil.dip2px(60.f);
        int buttonTop = DensityUtil.dip2px(70.f);

        // Screen height minus the fixed rows, counting the POI and Instagram rows only while
        // visible. The result can go negative once the content is taller than the screen.
        bottom_empty_view_height = DensityUtil.getMetricsHeight(getActivity()) -
                headTitle -
                categoryTitle -
                officialTagTitle -
                officialTags -
                (location_layout_rl.getVisibility() == View.VISIBLE ? poiTopic : 0) -
                tagTopic -
                recyclerAlbum -
                (facebook_layout_rl.getVisibility() == View.VISIBLE ? shareToInstagram : 0) -
                buttonTop -
                button;

        // Same space, but with the category field at its stored height and the official tag title
        // also left out.
        bottom_empty_view_height_for_click_official_tag = bottom_empty_view_height + categoryTitle - mEditTextHeight + officialTagTitle;

        // Data type 2 is left at its current scroll; any other type jumps to the bottom once.
        if (mDataType != 2) {
            isScrollToEmpty = true;
            // The listener is never removed, so every call adds another one. The flag makes only
            // the first layout pass after each call scroll.
            nestedscrollview_nsv.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if(isScrollToEmpty) {
                    isScrollToEmpty = false;
                    // 10000 is past any real content height, and scrollTo clamps it to the bottom.
                    nestedscrollview_nsv.scrollTo(0, 10000);
                }
            });
        }
    }

    boolean isScrollToEmpty = false;

    protected void initializeGiphy() {
        publish_loading_pb_fl.setVisibility(View.GONE);
        alphe_black_view.setVisibility(View.VISIBLE);
    }
}
