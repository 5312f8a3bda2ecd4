/*
 * Runs a user search screen: a text field whose edits are forwarded to one SearchUsersFragment
 * shown in a ViewPager, plus a cancel button that slides in from the right when the screen opens.
 * initializeViews needs the views bound in setContentView and the fragment created in
 * initializeData, so both must run first. Event-bus handlers react to finish, auto-close and
 * add-phone events; mCurrentAddPhoneType carries the add-phone type from one event to the later
 * finish event. The cancel button, the back key and onBackPressed all end in closeSearchAnimation,
 * which posts two events and finishes.
 */
package com.lanredor.academy.onetake.ui.activity.search;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.AddPhoneButtonClickEvent;
import com.lanredor.academy.onetake.support.events.DiscoverSearchEvent;
import com.lanredor.academy.onetake.support.events.DiscoverSearchRecover;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.manager.AddressBookManager;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.viewpager.ViewPagerAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.search.SearchUsersFragment;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class DiscoverSearchActivity extends AbstractAppCompatActivity implements View.OnClickListener, TextWatcher {

    AvenirNextRegularTextView cancel_btn_amtv;
    ImageView discover_search_icon;
    AvenirNextRegularEditText search_field_text_et;
    RelativeLayout search_edit_rl;
    ImageView clear_text_iv;
    ViewPager content_viewpager;

    /**
     * Starts true; the upload-address-book paths set it false, and the next
     * onRequestPermissionsResult sets it back to true.
     */
    private boolean requestedPermission = true;

    /**
     * Type of the last AddPhoneButtonClickEvent; stays 0 until one arrives.
     */
    private int mCurrentAddPhoneType;

    /**
     * Guard that lets the body of uploadAddressBook run at most once per activity instance.
     */
    private boolean uploadAddressBook = false;

    private SearchUsersFragment mSearchUsersFragment;

    private int marginWidth;

    private RelativeLayout.LayoutParams cancleButtonParams;
    private int mCancelButtonWidth;

    @Override
    protected void getIntentData() {
        // -1 when the launching intent carries no "marginWidth" extra.
        marginWidth = getIntent().getIntExtra("marginWidth", -1);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_discover_search);
        StatusBarUtil.setColorNav(this);
        App.RegisterEventBus(this);
        ButterKnife.inject(this);
    }

    @Override
    protected void initializeData() {
        // Button width is the label's measured width in the button's paint plus
        // DensityUtil.dip2px(20); for example, a 50px label plus a 40px result gives 90px.
        mCancelButtonWidth = (int)(cancel_btn_amtv.getPaint().measureText(getString(R.string.BUTTON_CANCEL)) + DensityUtil.dip2px(20));

        // Slide the cancel button in from beyond the right edge
        cancleButtonParams = (RelativeLayout.LayoutParams)cancel_btn_amtv.getLayoutParams();
        // Set before the animator starts so the first layout already matches animated value 0,
        // with the button fully past the right edge.
        cancleButtonParams.rightMargin = -mCancelButtonWidth;
        ValueAnimator cancelButtonValueAnimator = ValueAnimator.ofFloat(0, 1);
        cancelButtonValueAnimator.setDuration(200);
        cancelButtonValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Maps value 0..1 linearly to margin -width..0; with width 90 and value 0.5, -90 +
                // 90 * 0.5 = -45. setLayoutParams is needed because editing the margin field alone
                // does not trigger a new layout.
                cancleButtonParams.rightMargin = (int)(-mCancelButtonWidth + (0 + mCancelButtonWidth) * value);
                cancel_btn_amtv.setLayoutParams(cancleButtonParams);
            }
        });
        cancelButtonValueAnimator.start();

        LogUtil.d("discoverSearch","onclick");
        // Created at most once per instance; initializeViews adds it to the pager, so it must
        // exist before that runs.
        if (TextUtil.isNull(mSearchUsersFragment)) {
            mSearchUsersFragment = SearchUsersFragment.newInstance();
        }
    }

    @Override
    protected void removeSupportFragment(Bundle savedInstanceState) {
        super.removeSupportFragment(savedInstanceState);
        // Removes the support library's saved-fragments key from this bundle, so old fragment
        // state is not restored from it.
        if (null != savedInstanceState) {
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    protected void initializeViews() {
        search_field_text_et.setCursorVisible(true);
        cancel_btn_amtv.setOnClickListener(this);

        ColorFilterUtil.setDrawableColorFilterLightgray(clear_text_iv);
        TintColorUtil.tintDrawable(this, discover_search_icon, R.color.color66);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The pager holds a single page with an empty title.
        adapter.addFrag(mSearchUsersFragment, "");
        content_viewpager.setAdapter(adapter);
        content_viewpager.setOffscreenPageLimit(2);

        search_field_text_et.addTextChangedListener(this);
        // Only the keyboard's search action runs a search and is consumed; returning false for
        // other actions leaves them to default handling.
        search_field_text_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        SpannableString ss = new SpannableString(getString(R.string.TEXT_SEARCH_USERS));
        // true means the size is in dip, so the hint renders at 14dp across its full length,
        // whatever the field's own text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        search_field_text_et.setHint(new SpannedString(ss));
    }

    public void checkRequiredPermission() {
    }


    /**
     * EventBus delivers this on the main thread because the activity registered in setContentView;
     * the activity path string picks the reaction.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("PublishVideoPath")) {
            onBackPressed();
        } else if (event.getActivityPath().equals("search_find_friend_path")) {
            // The type recorded in the AddPhoneButtonClickEvent handler decides the cleanup here;
            // AddPhoneType and UploadAddressBookAndAddPhoneType drop the header, and the latter also
            // clears the permission flag.
            switch (mCurrentAddPhoneType) {
                case AddPhoneButtonClickEvent.AddPhoneType:
                    if (null != mSearchUsersFragment)
                        mSearchUsersFragment.removeHeaderView();
                    break;
                case AddPhoneButtonClickEvent.UploadAddressBookAndAddPhoneType:
                    if (null != mSearchUsersFragment)
                        mSearchUsersFragment.removeHeaderView();
                    requestedPermission = false;
                    break;
            }
        }
    }

    public void onEventMainThread(DiscoverSearchEvent event) {

    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    public void clearSearchEditText() {

    }

    /**
     * The type is stored first so the later finish event for search_find_friend_path knows which
     * cleanup to do. Both add-phone types open the phone sign tab tagged
     * "from_search_find_friend", while UploadAddressBook only clears the permission flag.
     */
    public void onEventMainThread(AddPhoneButtonClickEvent event) {
        mCurrentAddPhoneType = event.getType();
        switch (event.getType()) {
            case AddPhoneButtonClickEvent.AddPhoneType:
                IntentUtil.toPhoneSignTabActivity(getActivity(), "from_search_find_friend");
                break;
            case AddPhoneButtonClickEvent.UploadAddressBookAndAddPhoneType:
                IntentUtil.toPhoneSignTabActivity(getActivity(), "from_search_find_friend");
                break;
            case AddPhoneButtonClickEvent.UploadAddressBook:
                requestedPermission = false;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBackPressed, so closeSearchAnimation runs
        // instead of the default back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void search() {
        // Sends the field's text as-is, which may be empty; mSearchUsersFragment must already be
        // set.
        mSearchUsersFragment.searchUser(search_field_text_et.getText().toString());
    }

    public void searchLayoutAnimationEnd() {
        InputMethodManagerUtil.hideSoftInput(this);
    }


    boolean search_field_text_et_touch(View v, MotionEvent event) {
        // Only ACTION_DOWN re-shows the cursor; returning false leaves the event to the EditText,
        // so focus and the keyboard still work.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            search_field_text_et.setCursorVisible(true);
        }
        return false;
    }

    void clear_text_iv_click(View v) {
        // Clearing the Editable fires this class's TextWatcher, so afterTextChanged hides the icon
        // and the fragment sees the empty text.
        search_field_text_et.getText().clear();
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        // Both calls use the class's simple name, so this start pairs with the page end in
        // onPause.
        MobclickAgent.onPageStart(DiscoverSearchActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(DiscoverSearchActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // Clears the color filter that initializeViews applied to the clear icon.
        ColorFilterUtil.drawableClearColorFilter(clear_text_iv);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // While the flag is true, results are ignored; the first result after it was cleared only
        // sets it back to true.
        if (requestedPermission)
            return;

        requestedPermission = true;
    }

    private void uploadAddressBook() {
        // Later calls return immediately because nothing resets the flag.
        if (uploadAddressBook)
            return;
        uploadAddressBook = true;

        if (null != mSearchUsersFragment)
            mSearchUsersFragment.removeHeaderView();
        AddressBookManager tempAddressBookManager = new AddressBookManager();
    }

    private void checkAddressBookRequiredPermission() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.UnregisterEventBus(this);
    }

    @Override
    public void onBackPressed() {
        closeSearchAnimation();
    }

    private void closeSearchAnimation() {
        // Posts both events to other registered subscribers (this class's DiscoverSearchEvent
        // handler does nothing), then finishes with activity_static_no_time as both the enter and
        // the exit animation.
        EventBus.getDefault().post(new DiscoverSearchEvent());
        EventBus.getDefault().post(new DiscoverSearchRecover());
        finish();
        overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
        ValueAnimator cancelButtonValueAnimator = ValueAnimator.ofFloat(1, 0);
        cancelButtonValueAnimator.setDuration(200);
        cancelButtonValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                cancel_btn_amtv.setAlpha(value);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The cancel button is the only view that registers this listener, and it behaves like
        // back.
        switch (view.getId()) {
            case R.id.cancel_btn_amtv:
                onBackPressed();
                break;
        }
    }



    /**
     * Each TextWatcher callback is forwarded unchanged to the fragment, and each call is skipped
     * while the fragment is null.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (null != mSearchUsersFragment)
            mSearchUsersFragment.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != mSearchUsersFragment)
            mSearchUsersFragment.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is visible only while the field has text; GONE rather than INVISIBLE also
        // frees its space in the layout.
        if (s.length() > 0) {
            clear_text_iv.setVisibility(View.VISIBLE);
        } else {
            clear_text_iv.setVisibility(View.GONE);
        }
        if (null != mSearchUsersFragment)
            mSearchUsersFragment.afterTextChanged(s);
    }
}
