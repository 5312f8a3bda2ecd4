/*
 * Runs a user search screen with two header bars, a normal nav bar and a search bar holding the
 * query field, which slide horizontally across each other. On launch the search bar is already
 * shown with the keyboard up. Every keystroke is forwarded to the single SearchUsersFragment, and
 * the IME search action runs its searchUser query. Event-bus handlers, registered in
 * setContentView and unregistered in onDestroy, close the screen or react to add-phone clicks,
 * whose type is kept for a later finish event. Which bar is visible decides what Back and the two
 * slide animations do.
 */
package com.lanredor.academy.onetake.ui.activity.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.events.AddPhoneButtonClickEvent;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.viewpager.ViewPagerAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.search.SearchUsersFragment;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends AbstractAppCompatActivity implements TextWatcher {

    /**
     * Length in milliseconds of both slide animations, also reused as the delay before mRunnable
     * runs while the back icon is held down.
     */
    private static final int AnimationDuration = 300;
    View nav_layout_rl;
    View search_nav_layout_rl;
    ImageView back_iv;
    EditText search_field_text_et;
    ImageView clear_text_iv;
    ViewPager content_viewpager;
    /**
     * Created once in initializeData and used as the only pager page; text changes and searches
     * are forwarded to it.
     */
    private SearchUsersFragment mSearchUsersFragment;
    /**
     * Type from the last AddPhoneButtonClickEvent, read when a search_find_friend_path finish
     * event arrives.
     */
    private int mCurrentAddPhoneType;

    private Handler mHandler = new Handler() {
    };

    /**
     * Starts true, is cleared by UploadAddressBook and UploadAddressBookAndAddPhoneType events,
     * and is set back to true by the next permission result.
     */
    private boolean requestedPermission = true;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search);
        StatusBarUtil.setColorNav(this);
        App.RegisterEventBus(this);
        // The view fields stay null until this call, so every later method that touches views
        // depends on it having run.
        ButterKnife.inject(this);
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initializeData() {
        // Creates the fragment only when TextUtil.isNull reports none yet, so a repeated call
        // keeps the same instance.
        if (TextUtil.isNull(mSearchUsersFragment)) {
            mSearchUsersFragment = SearchUsersFragment.newInstance();
        }
    }

    @Override
    protected void initializeViews() {
        ColorFilterUtil.setDrawableColorFilterLightgray(clear_text_iv);

        // Press dims the icon to 30% and schedules mRunnable after AnimationDuration ms. Release
        // or cancel removes that runnable, restores full alpha and finishes unless isTimeOut is
        // set. Returning true consumes the whole gesture, so no click events reach the view.
        back_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        back_iv.setAlpha(0.3f);
                        mHandler.postDelayed(mRunnable, AnimationDuration);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        mHandler.removeCallbacks(mRunnable);
                        back_iv.setAlpha(1.0f);
                        if (!isTimeOut) {
                            finishActivity();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Relies on initializeData having already created mSearchUsersFragment; the empty title
        // leaves the single page without a label.
        adapter.addFrag(mSearchUsersFragment, "");

        content_viewpager.setAdapter(adapter);
        content_viewpager.setOffscreenPageLimit(2);

        search_field_text_et.addTextChangedListener(this);
        // Only the IME search action is consumed and runs search(); returning false for other
        // actions leaves them to the EditText's default handling.
        search_field_text_et.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        SpannableString ss = new SpannableString(getString(R.string.TEXT_SEARCH_USERS));
        // Size 14 in dip, because the second argument is true. It spans the whole hint, so only
        // the hint uses this size and typed text does not.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        search_field_text_et.setHint(new SpannedString(ss));

        // Runs after layout and puts the screen straight into search mode without animation. The
        // nav bar is moved one screen width left (for example -1080 px on a 1080 px wide screen)
        // and hidden, the search bar sits at 0, and the field gets focus and the keyboard. This is
        // the same state searchLayoutAnimationStart leaves behind.
        nav_layout_rl.post(() -> {
            search_nav_layout_rl.setVisibility(View.VISIBLE);
            int width = DensityUtil.getMetricsWidth(getActivity());
            nav_layout_rl.setTranslationX(-width);
            nav_layout_rl.setVisibility(View.GONE);
            search_nav_layout_rl.setTranslationX(0);
            search_field_text_et.requestFocus();
            search_field_text_et.setCursorVisible(true);
            InputMethodManagerUtil.showSoftInput(getActivity(), search_field_text_et);
        });
    }

    private void search() {
        // Sends the field text as it is, including an empty string.
        mSearchUsersFragment.searchUser(search_field_text_et.getText().toString());
    }

    public void onEventMainThread(BackHomeEvent event) {
        finishActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the light gray filter when the screen returns; onDestroy clears it.
        ColorFilterUtil.setDrawableColorFilterLightgray(clear_text_iv);
    }

    void search_icon_iv_click(View view) {
        searchLayoutAnimationStart();
    }

    void cancel_btn_amtv_click(View view) {
        searchLayoutAnimationEnd();
    }

    /**
     * Returning false lets the EditText handle the touch normally. This only shows the cursor
     * again on press after clearSearchEditText hid it.
     */
    boolean search_field_text_et_touch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            search_field_text_et.setCursorVisible(true);
        }
        return false;
    }

    void clear_text_iv_click(View view) {
        // Clearing the Editable triggers afterTextChanged, which hides this icon and passes the
        // empty text to the fragment.
        search_field_text_et.getText().clear();
    }

    public void clearSearchEditText() {
        search_field_text_et.setCursorVisible(false);
    }


    /**
     * PublishVideoPath closes the screen with the slide transition; any path other than the two
     * compared here is ignored.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        // "search_find_friend_path" only removes the fragment header when the last add-phone click
        // was AddPhoneType or UploadAddressBookAndAddPhoneType; any other stored type leaves it alone.
        if (event.getActivityPath().equals("PublishVideoPath")) {
            finishActivity();
        } else if (event.getActivityPath().equals("search_find_friend_path")) {
            switch (mCurrentAddPhoneType) {
                case AddPhoneButtonClickEvent.AddPhoneType:
                    if (null != mSearchUsersFragment)
                        mSearchUsersFragment.removeHeaderView();
                    break;
                case AddPhoneButtonClickEvent.UploadAddressBookAndAddPhoneType:
                    if (null != mSearchUsersFragment) {
                        mSearchUsersFragment.removeHeaderView();
                    }
                    // Of the two types, only the combined one also clears requestedPermission.
                    requestedPermission = false;
                    break;
            }

        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        // Plain finish, so the screen closes without the push transition that finishActivity adds.
        finish();
    }

    public void onEventMainThread(AddPhoneButtonClickEvent event) {
        // Stored before the switch, so a later search_find_friend_path finish event can decide
        // about the header, even for types that open nothing here.
        mCurrentAddPhoneType = event.getType();
        switch (event.getType()) {
            case AddPhoneButtonClickEvent.AddPhoneType:
            case AddPhoneButtonClickEvent.UploadAddressBookAndAddPhoneType:
                IntentUtil.toPhoneSignTabActivity(getActivity(), "from_search_find_friend");
                break;
            // UploadAddressBook only clears requestedPermission and opens no screen.
            case AddPhoneButtonClickEvent.UploadAddressBook:
                requestedPermission = false;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(SearchActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(SearchActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
        ColorFilterUtil.drawableClearColorFilter(clear_text_iv);
    }

    @Override
    public void onBackPressed() {
        // A GONE nav bar means the search bar is showing, so Back slides back to the nav bar; only
        // from the nav bar does Back close the screen.
        if (nav_layout_rl.getVisibility() == View.GONE) {
            searchLayoutAnimationEnd();
        } else {
            finishActivity();
        }
    }

    public void finishActivity() {
        finish();
        // Called right after finish() so the push-left/right animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (null != mSearchUsersFragment) mSearchUsersFragment.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != mSearchUsersFragment) mSearchUsersFragment.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is shown only for non-empty text, but the fragment gets every change,
        // including clearing to empty.
        if (s.length() > 0) {
            clear_text_iv.setVisibility(View.VISIBLE);
        } else {
            clear_text_iv.setVisibility(View.GONE);
        }
        if (null != mSearchUsersFragment) mSearchUsersFragment.afterTextChanged(s);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A true flag leaves the result unhandled here; a false flag is only reset to true, so a
        // cleared flag lasts until the next permission result.
        if (requestedPermission) return;
        requestedPermission = true;
    }

    void searchLayoutAnimationStart() {
        // Already in search mode: nothing animates, and repeated taps on the search icon do
        // nothing.
        if (search_nav_layout_rl.getVisibility() == View.VISIBLE) {
            return;
        }
        // With width 1080 the search bar slides from 1080 to 0 while the nav bar slides from 0 to
        // -1080, both over 300 ms.
        int width = DensityUtil.getMetricsWidth(getActivity());
        PropertyValuesHolder EnterAnimationPVH = PropertyValuesHolder.ofFloat("translationX", width, 0);
        PropertyValuesHolder ExitAnimationPVH = PropertyValuesHolder.ofFloat("translationX", 0, -width);
        final ObjectAnimator showNavLayoutAnimator = ObjectAnimator.ofPropertyValuesHolder(search_nav_layout_rl, EnterAnimationPVH).setDuration(AnimationDuration);
        final ObjectAnimator dismissNavLayoutAnimator = ObjectAnimator.ofPropertyValuesHolder(nav_layout_rl, ExitAnimationPVH).setDuration(AnimationDuration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(showNavLayoutAnimator, dismissNavLayoutAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The search bar is made visible at the start so it can be seen sliding in, while
                // the nav bar is hidden only at the end so it stays visible while sliding out.
                search_nav_layout_rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                nav_layout_rl.setVisibility(View.GONE);
                search_field_text_et.requestFocus();
                search_field_text_et.setCursorVisible(true);
                InputMethodManagerUtil.toggleSoftInput(getActivity());
            }
        });
        animatorSet.start();
    }


    public void searchLayoutAnimationEnd() {
        // Mirror of searchLayoutAnimationStart: returns if the nav bar is already showing.
        if (nav_layout_rl.getVisibility() == View.VISIBLE) {
            return;
        }
        int width = DensityUtil.getMetricsWidth(getActivity());
        // With width 1080 the search bar slides from 0 to 1080 and the nav bar from -1080 to 0.
        // The hidden search bar keeps translationX at width, the same start value
        // searchLayoutAnimationStart uses.
        PropertyValuesHolder EnterAnimationPVH = PropertyValuesHolder.ofFloat("translationX", 0, width);
        PropertyValuesHolder ExitAnimationPVH = PropertyValuesHolder.ofFloat("translationX", -width, 0);
        final ObjectAnimator dismissNavLayoutAnimator = ObjectAnimator.ofPropertyValuesHolder(search_nav_layout_rl, EnterAnimationPVH).setDuration(AnimationDuration);
        final ObjectAnimator showNavLayoutAnimator = ObjectAnimator.ofPropertyValuesHolder(nav_layout_rl, ExitAnimationPVH).setDuration(AnimationDuration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(dismissNavLayoutAnimator, showNavLayoutAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                nav_layout_rl.setVisibility(View.VISIBLE);
                InputMethodManagerUtil.hideSoftInput(getActivity());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                search_nav_layout_rl.setVisibility(View.GONE);
                // The text is cleared after the bar is gone; through afterTextChanged this also
                // hides the clear icon and updates the fragment.
                search_field_text_et.getText().clear();
            }
        });
        animatorSet.start();
    }
}
