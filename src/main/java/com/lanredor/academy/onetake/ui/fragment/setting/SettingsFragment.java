/*
 * Shows the app's settings screen and reacts to its rows. After the layout is inflated, the
 * fragment joins the event bus, binds its views, then sets up row visibility, icon tints, the
 * cache size and two toggles that are stored in shared preferences. Row clicks open other screens
 * through IntentUtil or open confirmation dialogs for clearing the cache, logging out and
 * cancelling the account. Cancelling the account goes to the server through UserController. A
 * LogoutEvent delivered on the main thread closes the IM connection, finishes the host activity
 * and completes the logout.
 */
package com.lanredor.academy.onetake.ui.fragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.IMUtils.IMManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.events.DataClearEvent;
import com.lanredor.academy.onetake.support.events.LogoutEvent;
import com.lanredor.academy.onetake.support.manager.DataCleanManager;
import com.lanredor.academy.onetake.support.manager.VideoFileManager;
import com.lanredor.academy.onetake.support.share.ShareImageManager;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LogoutUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Must be attached to a FragmentActivity. Most handlers pass getActivity() on to other screens or
 * dialogs, and the logout event handler finishes that activity.
 */
public class SettingsFragment extends Fragment {
    /**
     * These fields are filled by ButterKnife.inject in onViewCreated and stay null until then. Any
     * code touching them must run after that point.
     */
    @InjectView(R.id.edit_profile_right_icon_iv)
    ImageView edit_profile_right_icon_iv;
    @InjectView(R.id.change_password_right_icon_iv)
    ImageView change_password_right_icon_iv;
    @InjectView(R.id.push_right_icon_iv)
    ImageView push_right_icon_iv;
    @InjectView(R.id.clear_right_icon_iv)
    ImageView clear_right_icon_iv;
    @InjectView(R.id.change_filters_order_right_icon_iv)
    ImageView change_filters_order_right_icon_iv;
    @InjectView(R.id.feedback_right_icon_iv)
    ImageView feedback_right_icon_iv;
    @InjectView(R.id.terms_right_icon_iv)
    ImageView terms_right_icon_iv;
    @InjectView(R.id.privacy_right_icon_iv)
    ImageView privacy_right_icon_iv;

    /**
     * Shows the total cache size as text read when the view is set up, and the value "0K" after a
     * confirmed clear.
     */
    @InjectView(R.id.cache_size_anrtv)
    AvenirNextRegularTextView cache_size_anrtv;
    /**
     * Both progress bars are hidden when the view is set up.
     */
    @InjectView(R.id.loading_pb)
    ProgressBar loading_pb;
    @InjectView(R.id.cancel_loading_pb)
    ProgressBar cancel_loading_pb;

    /**
     * Its checked state mirrors the "if_save_control" preference, which initializeView reads and
     * the toggle listener writes.
     */
    @InjectView(R.id.save_controll_switch)
    SwitchCompat save_controll_switch;

    @InjectView(R.id.save_water_mark_switch)
    SwitchCompat save_water_mark_switch;

    /**
     * These three rows are both bound as fields and wired to click handlers. They are kept as
     * fields so initializeView can hide them.
     */
    @InjectView(R.id.settings_change_filters_order)
    RelativeLayout settings_change_filters_order;
    @InjectView(R.id.settings_change_password)
    View settings_change_password;
    @InjectView(R.id.settings_invite_code_layout)
    View settings_invite_code_layout;

    @InjectView(R.id.invite_code_above_line_view)
    View invite_code_above_line_view;
    @InjectView(R.id.invite_code_right_icon_iv)
    ImageView invite_code_right_icon_iv;
    @InjectView(R.id.invite_code_below_line_view)
    View invite_code_below_line_view;

    @InjectView(R.id.tv_version_name)
    TextView tv_version_name;

    /**
     * Builds the fragment with no arguments. All of its state comes from shared preferences and
     * App when the view is created.
     */
    public static SettingsFragment getInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with the unregister call in onDestroyView. It is what lets
        // onEventMainThread receive the LogoutEvent while the view exists.
        App.RegisterEventBus(this);
        // Injection has to come before initializeView, which uses the injected fields without null
        // checks.
        ButterKnife.inject(this, getView());

        initializeData();
        initializeView();
    }

    /**
     * Left empty. It runs before initializeView, so a subclass can load data there before the
     * views are configured.
     */
    protected void initializeData() {

    }

    protected void initializeView() {
        // Without an invite code, the row and its upper divider collapse completely.
        if (!App.hasInviteCode()) {
            invite_code_above_line_view.setVisibility(View.GONE);
            settings_invite_code_layout.setVisibility(View.GONE);
            // The lower divider becomes INVISIBLE instead of GONE, so it keeps its height and the
            // spacing under the section does not shift.
            invite_code_below_line_view.setVisibility(View.INVISIBLE);
        }
        loading_pb.setVisibility(View.GONE);
        cancel_loading_pb.setVisibility(View.GONE);
        // All eight right-hand arrow icons get the line colour. The invite-code icon is tinted
        // gold on its own so it stands out.
        setRightIconIv(R.color.colorLine);
        TintColorUtil.tintDrawable(getActivity(), invite_code_right_icon_iv, R.color.colorGold);
        tv_version_name.setText("3.3.8");

        // Any exception while measuring the cache is only logged, and the label then keeps its
        // layout text.
        try {
            cache_size_anrtv.setText(DataCleanManager.getTotalCacheSize(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Accounts signed in through a third-party service have no password to change
        boolean is_login_by_outside = SharedPrefUtil.getAppInfoBoolean("is_weixin_login")
                || SharedPrefUtil.getAppInfoBoolean("is_weibo_login")
                || SharedPrefUtil.getAppInfoBoolean("is_qq_login")
                || SharedPrefUtil.getAppInfoBoolean("is_facebook_login")
                || SharedPrefUtil.getAppInfoBoolean("is_twitter_login")
                || SharedPrefUtil.getAppInfoBoolean("is_tumblr_login");
        if (is_login_by_outside){
            settings_change_password.setVisibility(View.GONE);
        }

        // A preference that was never written reads as true, so saving starts enabled on a fresh
        // install.
        save_controll_switch.setChecked(SharedPrefUtil.getAppInfoBoolean("if_save_control", true));
        // The listener is attached after setChecked. Setting the initial state therefore does not
        // trigger a write back to preferences.
        save_controll_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefUtil.setAppInfoBoolean("if_save_control", isChecked);
            }
        });

        save_water_mark_switch.setChecked(SharedPrefUtil.getAppInfoBoolean("if_save_water_mark", true));
        save_water_mark_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefUtil.setAppInfoBoolean("if_save_water_mark", isChecked);
                // Cached share images are dropped whenever the watermark setting changes.
                ShareImageManager.getInstance().clearCache();
            }
        });
    }

    /**
     * Applies one colour resource to the eight arrow icons through TintColorUtil, using the host
     * activity as the context.
     */
    private void setRightIconIv(int color_id) {
        TintColorUtil.tintDrawable(getActivity(), edit_profile_right_icon_iv, color_id);
        TintColorUtil.tintDrawable(getActivity(), change_password_right_icon_iv, color_id);
        TintColorUtil.tintDrawable(getActivity(), push_right_icon_iv, color_id);
        TintColorUtil.tintDrawable(getActivity(), clear_right_icon_iv, color_id);
        TintColorUtil.tintDrawable(getActivity(), change_filters_order_right_icon_iv, color_id);
        TintColorUtil.tintDrawable(getActivity(), feedback_right_icon_iv, color_id);
        TintColorUtil.tintDrawable(getActivity(), terms_right_icon_iv, color_id);
        TintColorUtil.tintDrawable(getActivity(), privacy_right_icon_iv, color_id);
    }

    /**
     * The tag string passed along tells the filter list screen that it was opened from settings.
     */
    @OnClick(R.id.settings_change_filters_order)
    void settings_change_filters_order_layout_click(View view) {
        IntentUtil.toFilterStoreListActivity(getActivity(), "come_from_setting");
    }

    @OnClick(R.id.settings_invite_code_layout)
    void settings_invite_code_layout_click(View view) {
        IntentUtil.toInviteCodeActivity(getActivity());
    }

    @OnClick(R.id.settings_edit_profile_layout)
    void settings_edit_profile_layout_click(View view) {
        IntentUtil.toSettingsProfileActivity(getActivity(), "from_menu_path");
    }

    @OnClick(R.id.settings_change_password)
    void settings_change_password_click(View view) {
        IntentUtil.toSettingsPasswordActivity(getActivity());
    }

    @OnClick(R.id.settings_push_layout)
    void settings_push_layout_click(View view) {
        IntentUtil.toSettingsPushActivity(getActivity());
    }

    @OnClick(R.id.settings_feedback_layout)
    void settings_submit_feedback(View view) {
        IntentUtil.toFeedBackActivity(getActivity());
    }

    @OnClick(R.id.settings_terms_layout)
    void settings_terms(View view) {
        IntentUtil.toTerms(getActivity());
    }

    @OnClick(R.id.settings_privacy_layout)
    void settings_privacy(View view) {
        IntentUtil.toPrivacy(getActivity());
    }

    /**
     * Nothing is cleared unless the positive button of the confirmation dialog is pressed. The
     * negative button is given no listener.
     */
    @OnClick(R.id.settings_cache_clear_layout)
    void settings_cache_clear_layout_click(View view) {
        new IOSAlertDialog(getActivity()).builder().
                setTitle(App.getResource().getString(R.string
                        .POPUP_TITLE_CLEAN_CACHE))
                .setMsg(App.getResource().getString(R.string.POPUP_LABEL_CLEAN_CACHE))
                .setPositiveButton(view1 -> {
                    ShareImageManager.getInstance().clearCache();
                    // DataClearEvent(true) is posted before the deletions and
                    // DataClearEvent(false) about one second after them, so subscribers see a
                    // start and an end signal around the clear.
                    EventBus.getDefault().post(new DataClearEvent(true));
                    // The video file path map from VideoFileManager is handed to the cache cleaner
                    // along with the context.
                    DataCleanManager.clearAllCache(getContext(), VideoFileManager.getInstance().getVideoFilePathMap());
                    // Glide requires clearMemory to run on the main thread, and this dialog
                    // callback does run there.
                    Glide.get(getActivity()).clearMemory();

                    try {
                        // The label is set to a fixed "0K" instead of measuring the cache again
                        // after clearing.
                        cache_size_anrtv.setText("0K");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A Handler created here uses the main looper, so the closing event is posted
                    // from the main thread one second later.
                    new Handler().postDelayed(() -> EventBus.getDefault().post(new DataClearEvent(false)), 1000);

                })
                .setNegativeButton(null).show();
    }

    @OnClick(R.id.settings_log_out_layout)
    void settings_log_out_layout_click(View view) {
        // The logout dialog uses IOSAlertDialog's own logout buttons, so what confirming does is
        // decided in that dialog class.
        new IOSAlertDialog(getActivity()).builder().
                setTitle(App.getResource().getString(R.string
                        .POPUP_TITLE_SIGN_OUT))
                .setMsg(App.getResource().getString(R.string.POPUP_LABEL_SIGN_OUT))
                .setPositiveButtonForLogout().setNegativeButtonForLogout().show();
    }

    @OnClick(R.id.settings_cancel_layout)
    void settings_cancel_click(View v){
        // The dialog's title and message are fixed literals rather than string resources.
        new IOSAlertDialog(getActivity()).builder()
                .setTitle("销毁账号")
                .setMsg("您的账号信息将被永久清除，无法还原。")
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The server request is sent only from the positive button. The negative
                        // button's listener is empty.
                        cancelUser();
                    }
                })
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Sends the cancel-account request. Each callback first calls the superclass implementation,
     * then shows its result on the UI thread of the activity that was attached when the reply
     * arrived.
     */
    private void cancelUser(){
        UserController.postCancelUser(new IControllerCallback<String>() {
            @Override
            public void success(String result, String response, long cursor, boolean isAllDone) {
                super.success(result, response, cursor, isAllDone);
                // Nothing is shown if the fragment is no longer attached when the reply arrives.
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                // runOnUiThread makes sure the dialog is built on the main thread, whichever
                // thread delivers the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new IOSAlertDialog(activity).builder()
                                .setMsg("我们已接收到您的注销申请，将在15天内注销您的账号，请耐心等待审核")
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .show();
                    }
                });
            }

            @Override
            public void failure(VolleyError error) {
                // A transport failure and a server error reply both lead to the same alert text.
                // The user cannot tell them apart.
                super.failure(error);
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMessage.makeAlertText(activity, "网络错误").show();
                    }
                });
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMessage.makeAlertText(activity, "网络错误").show();
                    }
                });
            }
        });
    }



    /**
     * Named for EventBus's main-thread delivery, so the host activity can be finished from here.
     * It runs only while the fragment is registered, between onViewCreated and onDestroyView.
     */
    public void onEventMainThread(LogoutEvent event) {
        IMManager.getIMManager().closeConnection();
        // The host activity's result code is set to 2002 before it finishes, so the screen that
        // opened it can react to the logout.
        getActivity().setResult(2002);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_away_from_left_in, R.anim.push_right_out);
        // LogoutUtil.Logout runs after the IM connection is closed and the activity has started
        // finishing.
        LogoutUtil.Logout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so the analytics count time only while
        // the fragment is resumed.
        MobclickAgent.onPageStart(SettingsFragment.class.getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingsFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away stops a later LogoutEvent from reaching a
        // fragment whose views are gone.
        App.UnregisterEventBus(this);
        super.onDestroyView();
    }
}
