/*
 * Shows and changes the user's push notification mode, which is one of "all", "msg" or "custom".
 * On start, the list view gets a header with three mode rows and a request loads the current mode
 * and its entries. Clicking a row sends an update or custom request unless that mode is already
 * active. The reply rewrites mPushEntityList, the adapter's isOnlyChat flag and the footer, then
 * switchState repaints the rows. currentType holds the last mode the server confirmed, and the
 * error handlers repaint from it; every network callback does its view work through runOnUiThread.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.PushNotificationParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.PushNotificationType;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.PushEntity;
import com.lanredor.academy.onetake.ui.adapter.viewpager.PushAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingsPushActivity extends AbstractAppCompatActivity {
    /**
     * These strings are compared against the type the server returns and are passed as the mode of
     * an update request.
     */
    public static final String TYPE_ALL = "all";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_MSG = "msg";

    /**
     * Set only by volley_get_push_settings, from the server's isCheckALl flag.
     */
    private boolean isCheckALl = false;
    /**
     * Last mode confirmed by a successful reply. It stays null until the first load succeeds, and
     * error handlers repaint from it so the rows return to the confirmed mode.
     */
    private String currentType;

    ListView push_listview;

    private List<PushEntity> mPushEntityList;
    private PushAdapter mPushAdapter;

    AvenirNextRegularTextView push_all_open;

    /**
     * Spacer footer. It is the only view ever added as a footer, so getFooterViewsCount() != 0
     * means it is attached.
     */
    View ReceiveAllFooterView;

    CircularProgressBar loading_cpb;

    AvenirNextRegularTextView top_back_title;


    /**
     * These are found in the inflated header in initializeViews, not bound by the injector, so
     * they are null until that method has run. Each row shows its spinner while its request is
     * pending and hides its select icon at the same time.
     */
    ProgressBar loading_pb, loading_pb_msg, loading_pb_custom;//全部/只接受消息/自定义 loading
    ImageView select_icon_iv, select_icon_iv_custom, select_icon_iv_msg;//全部/自定义/只接受消息 选中图标

    private AvenirNextRegularButton m_button_all, m_button_msg, m_button_custom;
    /**
     * The IM entry from the latest reply that held one, kept so "msg" mode can show it alone. A
     * reply without an IM entry leaves the old value in place.
     */
    private PushEntity chatEntity;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setContentView() {
        // The layout must be set before ButterKnife.inject, which looks up loading_cpb,
        // top_back_title, push_listview and back_iv in it.
        setContentView(R.layout.activity_settings_push);
        StatusBarUtil.setColorNav(this);
        ButterKnife.inject(this);
        // Registration lets onEventMainThread receive events; onDestroy undoes it.
        App.RegisterEventBus(this);
    }


    /**
     * Bound to back_iv by the injector.
     */
    void cancel_iv_click(View v) {
        onBackPressed();
    }


    @Override
    protected void initializeData() {
        // Creates the list and adapter once. Later code empties and refills mPushEntityList in
        // place, never reassigns it, and then calls notifyDataSetChanged.
        if (TextUtil.isNull(mPushEntityList)) {
            mPushEntityList = new ArrayList<>();
        }
        if (TextUtil.isNull(mPushAdapter)) {
            mPushAdapter = new PushAdapter(SettingsPushActivity.this, mPushEntityList);
        }
    }


    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        // The centre spinner stays visible until the type request answers.
        loading_cpb.setVisibility(View.VISIBLE);
        top_back_title.setText(getResources().getString(R.string.TITLE_PUSH_NOTIFICATIONS));
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Inflated with a null parent because the header is attached later with addHeaderView.
        View ReceiveAllHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.component_push_top, null);

        ReceiveAllFooterView
                = LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_10, null);

        loading_pb = (ProgressBar) ButterKnife.findById(ReceiveAllHeadView, R.id.loading_pb);
        loading_pb_msg = (ProgressBar) ButterKnife.findById(ReceiveAllHeadView, R.id.loading_pb_msg);
        loading_pb_custom = (ProgressBar) ButterKnife.findById(ReceiveAllHeadView, R.id.loading_pb_custom);
        //右侧状态按钮
        select_icon_iv = (ImageView) ButterKnife.findById(ReceiveAllHeadView, R.id.select_icon_iv);
        select_icon_iv_msg = (ImageView) ButterKnife.findById(ReceiveAllHeadView, R.id.select_icon_iv_msg);
        select_icon_iv_custom = (ImageView) ButterKnife.findById(ReceiveAllHeadView, R.id.select_icon_iv_custom);

        //左侧文本按钮
        m_button_all = (AvenirNextRegularButton) ButterKnife.findById(ReceiveAllHeadView, R.id.all_arbtn);
        m_button_msg = (AvenirNextRegularButton) ButterKnife.findById(ReceiveAllHeadView, R.id.all_arbtn_msg);
        m_button_custom = (AvenirNextRegularButton) ButterKnife.findById(ReceiveAllHeadView, R.id.all_arbtn_custom);

        push_all_open = (AvenirNextRegularTextView) ButterKnife.findById(ReceiveAllHeadView, R.id.push_all_open);
        push_all_open.getPaint().setFakeBoldText(true);

        //全部通知按钮
        ButterKnife.findById(ReceiveAllHeadView, R.id.all_layout_rl).setOnClickListener(v -> setAllNotifications(v));
        //只接受消息通知按钮
        ButterKnife.findById(ReceiveAllHeadView, R.id.all_layout_rl_msg).setOnClickListener(v -> setAllNotifications(v));
        //自定义通知按钮
        ButterKnife.findById(ReceiveAllHeadView, R.id.all_layout_rl_custom).setOnClickListener(v -> setAllNotifications(v));

        // The list stays hidden until volley_get_push_type succeeds. The three row listeners above
        // all call setAllNotifications, which tells the rows apart by view id.
        push_listview.setVisibility(View.INVISIBLE);

        //最上面的3个按钮添加
        push_listview.addHeaderView(ReceiveAllHeadView);
        // The header is added before setAdapter, which older ListView versions require.
        push_listview.setAdapter(mPushAdapter);
        // Starts the first load. It runs after every header view is looked up, because the
        // callback uses them.
        volley_get_push_type();
    }

    /**
     * Initial load: fetches the entries and the current mode string, then shapes the list for that
     * mode.
     */
    private void volley_get_push_type() {
        UserController.getUserNotificationType(new IControllerCallback<List<PushEntity>>() {
            @Override
            public void successWithPush(List<PushEntity> mList, boolean result, String type) {
                super.successWithPush(mList, result, type);
                runOnUiThread(() -> {
                    // Only the first Invite entry is removed. The break also stops the index from
                    // skipping the element that shifts into slot i.
                    mPushEntityList.addAll(mList);
                    for (int i = 0; i < mPushEntityList.size(); i++) {
                        if (mPushEntityList.get(i).getPushType() == PushNotificationType.Invite) {
                            mPushEntityList.remove(i);
                            break;
                        }
                    }
                    // Searches mList, the raw reply, so the removal above does not affect which IM
                    // entry is found.
                    for (int i = 0; i < mList.size(); i++) {
                        PushEntity item = mList.get(i);
                        if (item.getPushType() == PushNotificationType.IM) {
                            chatEntity = item;
                            break;
                        }
                    }
                    // For "all", the list is cleared so only the header rows show. For "custom",
                    // every entry except the removed Invite stays. For "msg", only chatEntity is
                    // listed, or nothing if the reply had no IM entry. Any other string keeps the
                    // full list and leaves isOnlyChat as it was.
                    if (TYPE_ALL.equals(type)) {
                        mPushEntityList.clear();
                        mPushAdapter.isOnlyChat = false;
                    } else if (TYPE_CUSTOM.equals(type)) {
                        mPushAdapter.isOnlyChat = false;
                    } else if (TYPE_MSG.equals(type)) {
                        mPushEntityList.clear();
                        if (chatEntity != null) {
                            mPushEntityList.add(chatEntity);
                        }
                        mPushAdapter.isOnlyChat = true;
                    }
                    currentType = type;
                    loading_cpb.setVisibility(View.GONE);
                    push_listview.setVisibility(View.VISIBLE);
                    // Hides the spinners and marks the row for this type. switchState has no case
                    // for other strings, so they leave the rows unchanged.
                    switchState(type);
                    mPushAdapter.notifyDataSetChanged();
                    // The footer is added for every mode except "all", including unrecognised
                    // strings.
                    if (!TYPE_ALL.equals(type)) {
                        push_listview.addFooterView(ReceiveAllFooterView);
                    }
                });
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                // The error tip is shown before switching threads. Both the list and the spinner
                // are then hidden, leaving only the title and the back button.
                ErrorMsgUtil.NetErrorTip(getActivity());
                runOnUiThread(() -> {
                    push_listview.setVisibility(View.GONE);
                    loading_cpb.setVisibility(View.GONE);
                });
            }

            @Override
            public void error(ErrorBean errors) {
                super.error(errors);
                ErrorMsgUtil.NetErrorTip(getActivity(), errors);
                runOnUiThread(() -> {
                    push_listview.setVisibility(View.GONE);
                    loading_cpb.setVisibility(View.GONE);
                });
            }
        });

    }

    /**
     * Row click handler. Clicking the active mode does nothing. Otherwise that row's icon is
     * swapped for its spinner until a reply calls switchState, which hides all spinners.
     */
    private void setAllNotifications(View vw) {
        switch (vw.getId()) {
            case R.id.all_layout_rl:
                if (TYPE_ALL.equals(currentType)) {
                    return;
                }
                select_icon_iv.setVisibility(View.INVISIBLE);
                loading_pb.setVisibility(View.VISIBLE);
                // "all" sends 1 for every flag argument and 2 for mImInt. The "msg" call below
                // sends 0 for every flag and 2 for mImInt.
                volley_update_push_settings(TYPE_ALL, 1, 1, 1, 1, 1, 1, 1, 1, 2);
                break;

            case R.id.all_layout_rl_msg:
                if (TYPE_MSG.equals(currentType)) {
                    return;
                }
                select_icon_iv_msg.setVisibility(View.INVISIBLE);
                loading_pb_msg.setVisibility(View.VISIBLE);
                volley_update_push_settings(TYPE_MSG, 0, 0, 0, 0, 0, 0, 0, 0, 2);

                break;
            case R.id.all_layout_rl_custom:
                if (TYPE_CUSTOM.equals(currentType)) {
                    return;
                }
                select_icon_iv_custom.setVisibility(View.INVISIBLE);
                loading_pb_custom.setVisibility(View.VISIBLE);
                // Custom mode passes no flag values; the server's reply supplies the entries to
                // show.
                volley_set_custom_push_settings();
                break;
        }
    }

    /**
     * Repaints the three rows for one mode. All spinners are hidden and all icons are visible. The
     * chosen row gets colorGray text and a black selected icon; the others get colorLightGray text
     * and a light grey unselected icon. Strings other than the three constants match no case and
     * change nothing.
     */
    public void switchState(String type) {
        switch (type) {
            case TYPE_ALL:
                loading_pb_msg.setVisibility(View.GONE);
                loading_pb.setVisibility(View.GONE);
                loading_pb_custom.setVisibility(View.GONE);

                m_button_all.setTextColor(getResources().getColor(R.color.colorGray));
                m_button_msg.setTextColor(getResources().getColor(R.color.colorLightGray));
                m_button_custom.setTextColor(getResources().getColor(R.color.colorLightGray));

                select_icon_iv.setVisibility(View.VISIBLE);
                select_icon_iv_msg.setVisibility(View.VISIBLE);
                select_icon_iv_custom.setVisibility(View.VISIBLE);

                select_icon_iv.setImageResource(R.drawable.icon_15_select);
                select_icon_iv_msg.setImageResource(R.drawable.icon_15_unselect);
                select_icon_iv_custom.setImageResource(R.drawable.icon_15_unselect);

                TintColorUtil.tintDrawable(getActivity(), select_icon_iv, R.color.colorBlack);
                TintColorUtil.tintDrawable(getActivity(), select_icon_iv_msg, R.color.colorLightGray);
                TintColorUtil.tintDrawable(getActivity(), select_icon_iv_custom, R.color.colorLightGray);
                break;
            case TYPE_MSG:
                loading_pb_msg.setVisibility(View.GONE);
                loading_pb.setVisibility(View.GONE);
                loading_pb_custom.setVisibility(View.GONE);

                m_button_all.setTextColor(getResources().getColor(R.color.colorLightGray));
                m_button_msg.setTextColor(getResources().getColor(R.color.colorGray));
                m_button_custom.setTextColor(getResources().getColor(R.color.colorLightGray));

                TintColorUtil.tintDrawable(getActivity(), select_icon_iv_msg, R.color.colorBlack);
                select_icon_iv.setVisibility(View.VISIBLE);
                select_icon_iv_msg.setVisibility(View.VISIBLE);
                select_icon_iv_custom.setVisibility(View.VISIBLE);

                select_icon_iv.setImageResource(R.drawable.icon_15_unselect);
                select_icon_iv_msg.setImageResource(R.drawable.icon_15_select);
                select_icon_iv_custom.setImageResource(R.drawable.icon_15_unselect);

                TintColorUtil.tintDrawable(getActivity(), select_icon_iv, R.color.colorLightGray);
                TintColorUtil.tintDrawable(getActivity(), select_icon_iv_msg, R.color.colorBlack);
                TintColorUtil.tintDrawable(getActivity(), select_icon_iv_custom, R.color.colorLightGray);

                break;

            case TYPE_CUSTOM:
                loading_pb_msg.setVisibility(View.GONE);
                loading_pb.setVisibility(View.GONE);
                loading_pb_custom.setVisibility(View.GONE);

                m_button_all.setTextColor(getResources().getColor(R.color.colorLightGray));
                m_button_msg.setTextColor(getResources().getColor(R.color.colorLightGray));
                m_button_custom.setTextColor(getResources().getColor(R.color.colorGray));

                select_icon_iv.setVisibility(View.VISIBLE);
                select_icon_iv_msg.setVisibility(View.VISIBLE);
                select_icon_iv_custom.setVisibility(View.VISIBLE);

                select_icon_iv.setImageResource(R.drawable.icon_15_unselect);
                select_icon_iv_msg.setImageResource(R.drawable.icon_15_unselect);
                select_icon_iv_custom.setImageResource(R.drawable.icon_15_select);

                TintColorUtil.tintDrawable(getActivity(), select_icon_iv, R.color.colorLightGray);
                TintColorUtil.tintDrawable(getActivity(), select_icon_iv_msg, R.color.colorLightGray);
                TintColorUtil.tintDrawable(getActivity(), select_icon_iv_custom, R.color.colorBlack);

                break;
        }
    }

    /**
     * 获取当前的配置，切换到全部通知，或者自定义
     */
    private void volley_get_push_settings() {
        // Reads the stored configuration. A false isCheckALl shows custom mode with the reply's
        // entries and the footer; a true value shows all mode. currentType is not changed here.
        UserController.getPushNotificationSetting(new IControllerCallback<List<PushEntity>>() {
            @Override
            public void successWithPush(List<PushEntity> mList, boolean result, boolean isCheckALl) {
                super.successWithPush(mList, result, isCheckALl);
                if (getActivity() == null) return;

                getActivity().runOnUiThread(() -> {
                    // Cleared in both branches, so all mode ends up showing only the header rows.
                    mPushEntityList.clear();
                    SettingsPushActivity.this.isCheckALl = isCheckALl;
                    if (!isCheckALl) {
                        switchState(TYPE_CUSTOM);
                        // After switchState, the all-row icon is replaced with a decoded bitmap
                        // and tinted again, so this row's final look comes from these two lines.
                        select_icon_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_15_unselect));
                        TintColorUtil.tintDrawable(getActivity(), select_icon_iv, R.color.colorLightGray);
                        mPushEntityList.addAll(mList);
                        for (int i = 0; i < mPushEntityList.size(); i++) {
                            if (mPushEntityList.get(i).getPushType() == PushNotificationType.Invite) {
                                mPushEntityList.remove(i);
                                break;
                            }
                        }
                        mPushAdapter.notifyDataSetChanged();
                        // The footer is added for custom mode, as in the initial load.
                        push_listview.addFooterView(ReceiveAllFooterView);
                    } else {
                        switchState(TYPE_ALL);
                        mPushAdapter.notifyDataSetChanged();
                        select_icon_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_15_select));
                        TintColorUtil.tintDrawable(getActivity(), select_icon_iv, R.color.colorBlack);
                    }
                    // Only the all row's spinner and icon are reset here; the other rows keep what
                    // switchState set.
                    loading_pb.setVisibility(View.GONE);
                    select_icon_iv.setVisibility(View.VISIBLE);
                });
            }

            // Left empty; this request's result is handled in successWithPush.
            @Override
            public void success(List<PushEntity> mList, String response, long cursor, boolean isAllDone) {
            }

            @Override
            public void error(ErrorBean errors) {
                super.error(errors);
                ErrorMsgUtil.NetErrorTip(getActivity(), errors);
                //单独设置这两个值
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    loading_pb.setVisibility(View.GONE);
                    select_icon_iv.setVisibility(View.VISIBLE);
                });

            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());

                //单独设置这两个值
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    loading_pb.setVisibility(View.GONE);
                    select_icon_iv.setVisibility(View.VISIBLE);
                });
            }

        });
    }

    /**
     * 按了自定义以后，重新获取配置
     */
    private void volley_set_custom_push_settings() {
        // Switches the server to custom mode; the reply holds the entries to list.
        UserController.setToCustomNotification(new IControllerCallback<List<PushEntity>>() {
            @Override
            public void successWithPush(List<PushEntity> mList, boolean result, boolean isCheckALl) {
                super.successWithPush(mList, result, isCheckALl);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    // currentType changes only on success, so a failed request leaves the previous
                    // mode for the error handlers.
                    currentType = TYPE_CUSTOM;
                    switchState(currentType);
                    mPushEntityList.clear();

                    mPushEntityList.addAll(mList);
                    for (int i = 0; i < mPushEntityList.size(); i++) {
                        if (mPushEntityList.get(i).getPushType() == PushNotificationType.Invite) {
                            mPushEntityList.remove(i);
                            break;
                        }
                    }

                    // Unlike the other searches, this loop has no break, so the last IM entry
                    // wins. It also scans the list after the Invite entry was removed.
                    for (int i = 0; i < mPushEntityList.size(); i++) {
                        PushEntity item = mPushEntityList.get(i);
                        if (item.getPushType() == PushNotificationType.IM) {
                            chatEntity = item;
                        }

                    }
                    mPushAdapter.isOnlyChat = false;
                    mPushAdapter.notifyDataSetChanged();
                    // The footer is added only when none is attached yet, like the update
                    // path, which checks before removing.
                    if (push_listview.getFooterViewsCount() == 0)
                        push_listview.addFooterView(ReceiveAllFooterView);
                });
            }

            @Override
            public void success(List<PushEntity> mList, String response, long cursor, boolean isAllDone) {
            }

            @Override
            public void error(ErrorBean errors) {
                super.error(errors);
                ErrorMsgUtil.NetErrorTip(getActivity(), errors);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    loading_pb.setVisibility(View.GONE);
                    select_icon_iv.setVisibility(View.VISIBLE);
                    // switchState(currentType) hides every spinner, including loading_pb_custom
                    // shown by the click, and marks the previously confirmed row again.
                    switchState(currentType);
                });
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    loading_pb.setVisibility(View.GONE);
                    select_icon_iv.setVisibility(View.VISIBLE);
                    switchState(currentType);
                });
            }
        });
    }

    /**
     * 全局配置更新接口
     */
    private void volley_update_push_settings(String mType, int mLikeInt, int mCommentInt, int mFollowInt,
                                             int mGotNewVideoInt, int mInviteInt, int mOtherInt, int mWxInt, int mSmsInt, int mImInt) {

        // A token stored in shared preferences under "xg_old_token" is sent along with the
        // settings map.
        String appInfoString = SharedPrefUtil.getAppInfoString("xg_old_token");
        LogUtil.d("devuser01", "im =  " + mImInt);

        // PushNotificationParams builds the request from the mode, the flag values and the token.
        UserController.updatePushNotificationSetting(PushNotificationParams.getParams(PushNotificationParams.getSettingsMap(mType,
                mLikeInt, mCommentInt, mFollowInt, mWxInt, mInviteInt, mOtherInt, mImInt), appInfoString, false),
                new IControllerCallback<List<PushEntity>>() {
            @Override
            public void successWithPush(List<PushEntity> mList, boolean result, boolean isCheckALl) {
                super.successWithPush(mList, result, isCheckALl);
                // An empty or invalid reply returns here without any UI change, so the clicked row
                // keeps its spinner showing.
                if (!TextUtil.isValidate(mList)) return;
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    for (int i = 0; i < mList.size(); i++) {
                        PushEntity item = mList.get(i);
                        // Takes the first IM entry. If there is none, chatEntity keeps its earlier
                        // value, and "msg" mode then shows that value.
                        if (item.getPushType() == PushNotificationType.IM) {
                            chatEntity = item;
                            break;
                        }
                    }

                    // Switching to "all" leaves the list empty. Switching to "msg" leaves only
                    // chatEntity and sets isOnlyChat to true.
                    mPushEntityList.clear();
                    if (TYPE_MSG.equals(mType)) {
                        if (chatEntity != null)
                            mPushEntityList.add(chatEntity);
                        mPushAdapter.isOnlyChat = true;
                    } else {
                        mPushAdapter.isOnlyChat = false;
                    }
                    switchState(mType);
                    currentType = mType;
                    // The footer is removed after either update, since neither "all" nor "msg"
                    // shows it. The count check skips removal when no footer is attached.
                    if (push_listview.getFooterViewsCount() != 0)
                        push_listview.removeFooterView(ReceiveAllFooterView);
                    mPushAdapter.notifyDataSetChanged();
                });

            }

            @Override
            public void error(ErrorBean errors) {
                super.error(errors);
                ErrorMsgUtil.NetErrorTip(getActivity(), errors);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    // An update error repaints the confirmed mode, which hides the clicked row's
                    // spinner and brings its icon back.
                    switchState(currentType);
                });

            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    switchState(currentType);
                });
            }

        });

    }

    @Override
    protected void onResume() {
        // App hooks run before super.onResume. Umeng analytics then records the page start under
        // the class simple name; onPause mirrors this order.
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(SettingsPushActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(SettingsPushActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public Activity getActivity() {
        // Returns this activity, for the helpers and callbacks that need an Activity.
        return SettingsPushActivity.this;
    }

    /**
     * Called on the main thread by the event bus registered in setContentView; receiving this
     * event closes the screen.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        SettingsPushActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setContentView.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the IntentUtil helper after super.onBackPressed has started finishing the activity.
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }
}
