/*
 * Runs a user search screen. Typing in an EditText is forwarded to a single ImSearchFragment shown
 * in a ViewPager, and the search icon's left margin and the cancel button's right margin are
 * animated. initializeData measures text to compute marginWidth and creates the fragment;
 * initializeViews then puts that fragment in the pager, so the fragment has to exist before the
 * views are set up. The keyboard's search action sends the query to the fragment. The back key,
 * onBackPressed and the cancel button all run the closing animations, and the activity finishes
 * when the cancel-button slide ends.
 */
package com.lanredor.academy.onetake.ui.activity.im;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.viewpager.ViewPagerAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.search.ImSearchFragment;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

public class ImSearchActivity extends AbstractAppCompatActivity implements View.OnClickListener, TextWatcher {

    /**
     * Filled by ImSearchActivity$$ViewInjector during ButterKnife.inject in setContentView and set
     * back to null by its reset; they stay null until inject runs.
     */
    AvenirNextRegularEditText discover_search_et;
    AvenirNextRegularTextView cancel_btn_amtv;
    ImageView discover_search_icon;
    AvenirNextRegularEditText search_field_text_et;
    RelativeLayout search_edit_rl;
    ImageView clear_text_iv;
    ViewPager content_viewpager;

    /**
     * marginWidth is the icon's left margin that centres the icon and hint text in half the search
     * layout's width; both animations move the icon between this value and a small margin.
     */
    private int mSearchLayoutWidth, marginWidth;
    private RelativeLayout.LayoutParams searchIconParmas;
    /**
     * mCancelButtonWidth is the measured cancel label plus 20 dp of padding; the closing slide
     * subtracts that padding again.
     */
    private int mCurrentAddPhoneType, mCancelButtonWidth;
    private RelativeLayout.LayoutParams cancleButtonParams;

    private boolean uploadAddressBook = false;

    private ImSearchFragment mImSearchFragment;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_im_search);
        StatusBarUtil.setColorNav(this);
        // setContentView has to come before ButterKnife.inject so the ids can be found; this
        // registration pairs with the unregister in onDestroy.
        App.RegisterEventBus(this);
        ButterKnife.inject(this);
    }

    @Override
    protected void initializeData() {

        // Half of the screen width minus 40 dp: with a 1080 px screen and dip2px(40) returning
        // 120, this gives (1080 - 120) / 2 = 480.
        mSearchLayoutWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(40);
        mSearchLayoutWidth = mSearchLayoutWidth / 2;
        float v = discover_search_et.getPaint().measureText(getActivity().getString(R.string.TEXT_SEARCH_USERS));
        LogUtil.d("dev_user", "v = " + v);
        // Half of the hint text width plus 5 dp and 20 dp of gaps. With v = 200 and those gaps as
        // 15 and 60 px, this is 275 / 2 = 137 after truncation, so marginWidth below is 480 - 137
        // = 343.
        int textWidth = (int) ((v + DensityUtil.dip2px(5.0F) + DensityUtil.dip2px(20.0F)) / 2);

        marginWidth = mSearchLayoutWidth - textWidth;
        LogUtil.d("dev_user", "marginWidth = " + marginWidth);

        mCancelButtonWidth = (int) (cancel_btn_amtv.getPaint().measureText(getString(R.string.BUTTON_CANCEL))
                + DensityUtil.dip2px(20.0F));
        // These LayoutParams objects are kept and changed by the animators, which reapply them
        // with setLayoutParams on every frame.
        cancleButtonParams = (RelativeLayout.LayoutParams) cancel_btn_amtv.getLayoutParams();
        searchIconParmas = (RelativeLayout.LayoutParams) discover_search_icon.getLayoutParams();
        discover_search_icon.clearAnimation();
        ValueAnimator centerAnimator = ValueAnimator.ofFloat(0, 1);
        centerAnimator.setDuration(200);
        centerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                // Moves the icon from marginWidth at ratio 0 to 5 dp at ratio 1. With marginWidth
                // 343 and 5 dp as 15 px, ratio 0.5 gives 343 - 328 * 0.5 = 179.
                int searchIconMargin = (int) (marginWidth - (marginWidth - DensityUtil.dip2px(5.0F)) * ratio);
                searchIconParmas.leftMargin = searchIconMargin;
                discover_search_icon.setLayoutParams(searchIconParmas);
            }
        });
        centerAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

        });
        centerAnimator.start();
        LogUtil.d("discoverSearch", "onclick");
        // The fragment is created only once per activity instance; initializeViews, search and the
        // text callbacks all use this field.
        if (TextUtil.isNull(mImSearchFragment)) mImSearchFragment = ImSearchFragment.newInstance();
    }

    @Override
    protected void removeSupportFragment(Bundle savedInstanceState) {
        super.removeSupportFragment(savedInstanceState);

        if (savedInstanceState != null) {
            // Removing the key under which the support library saves fragment state means this
            // bundle no longer carries the old fragments, so the pager works with the instance
            // made in initializeData.
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    protected void initializeViews() {
        search_field_text_et.setCursorVisible(true);
        cancel_btn_amtv.setOnClickListener(this);
        // The color filter applied here is cleared again in onPause.
        ColorFilterUtil.setDrawableColorFilterLightgray(clear_text_iv);
        TintColorUtil.tintDrawable(this, discover_search_icon, R.color.color66);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // mImSearchFragment must already be set by initializeData; it is the pager's only page.
        viewPagerAdapter.addFrag(mImSearchFragment, "asdas");
        content_viewpager.setAdapter(viewPagerAdapter);
        content_viewpager.setOffscreenPageLimit(2);
        search_field_text_et.addTextChangedListener(this);
        // Only the search action is consumed; any other action returns false and is left to the
        // editor's default handling.
        search_field_text_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        SpannableString ss = new SpannableString(getString(R.string.TEXT_SEARCH_USERS));//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是sp
        // The span covers the whole string, so the hint shows at 14 sp whatever text size is set
        // for typed input.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        search_field_text_et.setHint(new SpannedString(ss));
    }

    /**
     * Closes at once, without the closing animations that back and cancel run.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through onBackPressed so it animates instead of finishing at once; other
            // keys keep the default handling.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void onEventMainThread(FinishActivityMessageEvent finishActivityMessageEvent) {

    }

    private void search() {
        // Sends the raw field text, which may be empty, to the fragment; any filtering is left to
        // searchUser.
        mImSearchFragment.searchUser(search_field_text_et.getText().toString());
    }

    public void searchLayoutAnimationEnd() {
        InputMethodManagerUtil.hideSoftInput(this);
    }

    /**
     * Makes the cursor visible on ACTION_DOWN, and returning false leaves the event unconsumed, so
     * the EditText still takes focus and places the cursor.
     */
    boolean search_field_text_et_touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                search_field_text_et.setCursorVisible(true);
                break;
        }
        return false;
    }

    void clear_text_iv_click(View v) {
        // Clearing the Editable fires the TextWatcher callbacks, so afterTextChanged hides the
        // clear icon and the fragment sees the empty text.
        search_field_text_et.getText().clear();
    }

    public void clearSearchEditText() {

    }

    @Override
    protected void onResume() {
        // The analytics page start and resume here pair with the page end and pause in onPause,
        // under the same simple class name.
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(ImSearchActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(ImSearchActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        ColorFilterUtil.drawableClearColorFilter(clear_text_iv);
    }

    @Override
    public void onBackPressed() {
        closeSearchAnimation();
    }

    private void closeSearchAnimation() {
        ValueAnimator centerAnimator = ValueAnimator.ofFloat(0, 1);
        centerAnimator.setDuration(200);
        centerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                // Slides the icon from 0 to marginWidth; with marginWidth 343, ratio 0.5 gives
                // 171.
                int searchIconMargin = (int) (marginWidth * ratio);
                searchIconParmas.leftMargin = searchIconMargin;
                discover_search_icon.setLayoutParams(searchIconParmas);
            }
        });
        centerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        centerAnimator.start();

        ValueAnimator cancleAnimator = ValueAnimator.ofFloat(0, 1);
        cancleAnimator.setDuration(200);
        cancleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                // This equals the measured cancel label width, because mCancelButtonWidth added
                // the same 20 dp. For example, a 90 px label moves rightMargin from 0 to -90,
                // pushing the button past the right edge.
                int canleMaring = (mCancelButtonWidth - DensityUtil.dip2px(20.0F));
                cancleButtonParams.rightMargin = (int) (-canleMaring * ratio);
                cancel_btn_amtv.setLayoutParams(cancleButtonParams);
            }
        });
        // Only this animator's end finishes the activity. Both slides last 200 ms, so the icon
        // slide ends at about the same time.
        cancleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
                // Using activity_static_no_time for both enter and exit replaces the default
                // window transition, so the close shows only these slides.
                overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
            }
        });
        cancleAnimator.start();

        ValueAnimator titleAnimator = ValueAnimator.ofFloat(1, 0);
        titleAnimator.setDuration(200);
        titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                cancel_btn_amtv.setAlpha(ratio);
            }
        });
    }

    @Override
    public void onClick(final View view) {
        // Only the cancel button is registered with this listener; it takes the same animated
        // close as back.
        switch (view.getId()) {
            case R.id.cancel_btn_amtv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Each TextWatcher callback is passed on unchanged to the fragment, guarded in case the
        // fragment has not been created yet.
        if (mImSearchFragment != null) mImSearchFragment.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mImSearchFragment != null) mImSearchFragment.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon shows only while the field holds at least one character; an empty field
        // removes it from the layout with GONE.
        if (s.length() > 0) clear_text_iv.setVisibility(View.VISIBLE);
        else clear_text_iv.setVisibility(View.GONE);
        if (mImSearchFragment != null) mImSearchFragment.afterTextChanged(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, ending the event subscription started in
        // setContentView.
        App.UnregisterEventBus(this);
    }
}
