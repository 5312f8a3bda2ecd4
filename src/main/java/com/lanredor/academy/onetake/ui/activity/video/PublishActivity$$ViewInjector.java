/*
 * Binds the views and event handlers of the publish screen onto a PublishActivity instance through
 * ButterKnife's Injector contract. inject looks up each view by resource id in the given source
 * and casts it to the target field's type where castView is used. It stores each view on the
 * target and, for some views, installs a click or touch listener that calls a named method on the
 * target. reset later sets each field that inject assigned back to null. inject must run after the
 * source holds a layout containing all these ids, because each lookup is required and throws when
 * its id is absent.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Bound to T extends PublishActivity, so a subclass instance can be passed as target. Every field
 * is written directly as target.name, so those fields must be visible from this package and cannot
 * be private.
 */
public class PublishActivity$$ViewInjector<T extends PublishActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each binding follows this pattern. findRequiredView throws an IllegalStateException that
        // quotes the description string when the id has no view. castView casts the found view to
        // the field's declared type and, on a mismatch, throws with the id and the field
        // description instead of a bare ClassCastException. The description strings only feed
        // those error messages.
        target.mParentRelativeLayout = finder.castView((View) finder.findRequiredView(source, R.id.publish_parent_rl, "field 'mParentRelativeLayout'"),
                R.id.publish_parent_rl, "field 'mParentRelativeLayout'");

        target.nav_bar_rl = finder.castView((View) finder.findRequiredView(source, R.id.nav_bar_rl, "field 'nav_bar_rl'"),
                R.id.nav_bar_rl, "field 'nav_bar_rl'");

        // A single local is reused for every view that needs both a field and a listener, so the
        // found view is looked up once and then used twice. The listeners never read this local;
        // each one gets the clicked view as its own parameter, so reassigning it further down does
        // not change what any handler receives.
        View view;
        // This description names both the field and the handler method, so an error for a missing
        // id also points at back_btn_iv_click.
        view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_btn_iv_click'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // DebouncingOnClickListener keeps one enabled flag shared by every instance. A click
        // clears the flag and posts a runnable that sets it again, then calls doClick. A second
        // click on any debounced view before that post runs is dropped, so two quick taps on
        // different rows deliver only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The view passed here is the clicked view, the same object just stored in
                // back_iv.
                target.back_btn_iv_click(view);
            }
        });

        target.title_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.title_anrtv, "field 'title_anrtv'"),
                R.id.title_anrtv, "field 'title_anrtv'");

        target.nestedscrollview_nsv = finder.castView((View) finder.findRequiredView(source, R.id.nestedscrollview_nsv, "field 'nestedscrollview_nsv'"),
                R.id.nestedscrollview_nsv, "field 'nestedscrollview_nsv'");

        // This view is assigned as found, with no castView step, so no field-named cast error can
        // come from this line.
        target.input_text_layout_rl = (View) finder.findRequiredView(source, R.id.input_text_layout_rl, "field 'input_text_layout_rl'");

        target.player_video_tvv = finder.castView((View) finder.findRequiredView(source, R.id.player_video_tvv, "field 'player_video_tvv'"),
                R.id.player_video_tvv, "field 'player_video_tvv'");

        target.preview_sdv = finder.castView((View) finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'"),
                R.id.preview_sdv, "field 'preview_sdv'");

        target.publish_loading_pb_fl = (View) finder.findRequiredView(source, R.id.publish_loading_pb_fl, "field 'publish_loading_pb_fl'");

        // This view gets a touch listener rather than a click listener, so no debouncing applies
        // to it.
        view = (View) finder.findRequiredView(source, R.id.video_label_anret, "field 'video_label_anret' and method 'video_label_anret_touch'");
        target.video_label_anret = finder.castView(view, R.id.video_label_anret, "field 'video_label_anret'");
        // Every MotionEvent reaches the target, including down, move and up.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The handler's return value is returned to the framework unchanged. true consumes
                // the event, so the view's own onTouchEvent is not called for it. false lets the
                // view handle the event as usual.
                return target.video_label_anret_touch(view, motionEvent);
            }
        });

        target.giphy_retry_iv = finder.castView((View) finder.findRequiredView(source, R.id.giphy_retry_iv, "field 'giphy_retry_iv'"),
                R.id.giphy_retry_iv, "field 'giphy_retry_iv'");

        target.player_video_right_bottom_iv = finder.castView((View) finder.findRequiredView(source, R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'"),
                R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'");

        target.official_tag_hsv = finder.castView((View) finder.findRequiredView(source, R.id.official_tag_hsv, "field 'official_tag_hsv'"),
                R.id.official_tag_hsv, "field 'official_tag_hsv'");

        target.official_tag_ll = finder.castView((View) finder.findRequiredView(source, R.id.official_tag_ll, "field 'official_tag_ll'"),
                R.id.official_tag_ll, "field 'official_tag_ll'");

        target.official_tag_flow_layout = finder.castView((View) finder.findRequiredView(source, R.id.official_tag_flow_layout, "field 'official_tag_flow_layout'"),
                R.id.official_tag_flow_layout, "field 'official_tag_flow_layout'");

        target.special_promotion_parent_ll = finder.castView((View) finder.findRequiredView(source, R.id.special_promotion_parent_ll, "field 'special_promotion_parent_ll'"),
                R.id.special_promotion_parent_ll, "field 'special_promotion_parent_ll'");

        // Stored as a plain View with no listener. Code on the target can only use View methods on
        // it unless it casts.
        target.location_line_view = (View) finder.findRequiredView(source, R.id.location_line_view, "field 'location_line_view'");

        // Stored uncast, and the same object gets a debounced click listener that forwards to
        // location_layout_rl_click.
        view = finder.findRequiredView(source, R.id.location_layout_rl, "field 'location_layout_rl' and method 'location_layout_rl_click'");
        target.location_layout_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.location_layout_rl_click(view);
            }
        });

        target.location_label_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.location_label_anrtv, "field 'location_label_anrtv'"),
                R.id.location_label_anrtv, "field 'location_label_anrtv'");

        target.location_icon_iv = finder.castView((View) finder.findRequiredView(source, R.id.location_icon_iv, "field 'location_icon_iv'"),
                R.id.location_icon_iv, "field 'location_icon_iv'");

        target.location_label_iv = finder.castView((View) finder.findRequiredView(source, R.id.location_label_iv, "field 'location_label_iv'"),
                R.id.location_label_iv, "field 'location_label_iv'");

        target.weibo_icon_iv = finder.castView((View) finder.findRequiredView(source, R.id.weibo_icon_iv, "field 'weibo_icon_iv'"),
                R.id.weibo_icon_iv, "field 'weibo_icon_iv'");

        target.twitter_icon_iv = finder.castView((View) finder.findRequiredView(source, R.id.twitter_icon_iv, "field 'twitter_icon_iv'"),
                R.id.twitter_icon_iv, "field 'twitter_icon_iv'");

        target.facebook_icon_iv = finder.castView((View) finder.findRequiredView(source, R.id.facebook_icon_iv, "field 'facebook_icon_iv'"),
                R.id.facebook_icon_iv, "field 'facebook_icon_iv'");

        target.visiable_icon_iv = finder.castView((View) finder.findRequiredView(source, R.id.visiable_icon_iv, "field 'visiable_icon_iv'"),
                R.id.visiable_icon_iv, "field 'visiable_icon_iv'");

        // Clicks on this row go to new_album_layout_rl_click. Because the debounce flag is shared,
        // a click here is dropped if it arrives just after a click on another debounced view.
        view = finder.findRequiredView(source, R.id.new_album_layout_rl, "field 'new_album_layout_rl' and method 'new_album_layout_rl_click'");
        target.new_album_layout_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.new_album_layout_rl_click(view);
            }
        });

        target.new_album_icon_iv = finder.castView((View) finder.findRequiredView(source, R.id.new_album_icon_iv, "field 'new_album_icon_iv'"),
                R.id.new_album_icon_iv, "field 'new_album_icon_iv'");

        target.new_album_label_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.new_album_label_anrtv, "field 'new_album_label_anrtv'"),
                R.id.new_album_label_anrtv, "field 'new_album_label_anrtv'");

        target.new_album_right_iv = finder.castView((View) finder.findRequiredView(source, R.id.new_album_right_iv, "field 'new_album_right_iv'"),
                R.id.new_album_right_iv, "field 'new_album_right_iv'");

        // The explicit ViewGroup cast runs before castView. A view of another type therefore fails
        // on that cast, and the error does not pass through castView's field-named message.
        target.choose_album_layout_rl = finder.castView((ViewGroup) finder.findRequiredView(source, R.id.choose_album_layout_rl, "field 'choose_album_layout_rl'"),
                R.id.choose_album_layout_rl, "field 'choose_album_layout_rl'");

        // The layout element for this id must be the support-library RecyclerView or a subclass of
        // it, or this cast fails during injection.
        target.choose_album_list = finder.castView((RecyclerView) finder.findRequiredView(source, R.id.choose_album_list, "field 'choose_album_list'"),
                R.id.choose_album_list, "field 'choose_album_list'");

        // Like the other uncast bindings, this is stored as a plain View. Any type check happens
        // only where the target later uses it.
        target.choose_album_layout_empty = (View) finder.findRequiredView(source, R.id.choose_album_layout_empty, "field 'choose_album_layout_empty'");

        target.rl_sync = (View) finder.findRequiredView(source, R.id.rl_sync, "field 'rl_sync'");

        target.hsv_sync = (View) finder.findRequiredView(source, R.id.hsv_sync, "field 'hsv_sync'");

        target.hsv_sync_line = (View) finder.findRequiredView(source, R.id.hsv_sync_line, "field 'hsv_sync_line'");

        // These three rows each bind a field and a debounced click handler of matching name. The
        // shared flag means tapping two of them in the same frame reaches only the first handler.
        view = finder.findRequiredView(source, R.id.facebook_layout_rl, "field 'facebook_layout_rl' and method 'facebook_layout_rl_click'");
        target.facebook_layout_rl = finder.castView(view, R.id.facebook_layout_rl, "field 'facebook_layout_rl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.facebook_layout_rl_click(view);
            }
        });

        view = finder.findRequiredView(source, R.id.twitter_layout_rl, "field 'twitter_layout_rl' and method 'twitter_layout_rl_click'");
        target.twitter_layout_rl = finder.castView(view, R.id.twitter_layout_rl, "field 'twitter_layout_rl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.twitter_layout_rl_click(view);
            }
        });

        view = finder.findRequiredView(source, R.id.weibo_layout_rl, "field 'weibo_layout_rl' and method 'weibo_layout_rl_click'");
        target.weibo_layout_rl = finder.castView(view, R.id.weibo_layout_rl, "field 'weibo_layout_rl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.weibo_layout_rl_click(view);
            }
        });

        // These label views are bound without listeners. Taps on them reach a handler only if an
        // enclosing row that has a listener receives them.
        target.weibo_label_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.weibo_label_anrtv, "field 'weibo_label_anrtv'"),
                R.id.weibo_label_anrtv, "field 'weibo_label_anrtv'");

        target.twitter_label_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.twitter_label_anrtv, "field 'twitter_label_anrtv'"),
                R.id.twitter_label_anrtv, "field 'twitter_label_anrtv'");

        target.facebook_label_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.facebook_label_anrtv, "field 'facebook_label_anrtv'"),
                R.id.facebook_label_anrtv, "field 'facebook_label_anrtv'");

        target.visiable_label_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.visiable_label_anrtv, "field 'visiable_label_anrtv'"),
                R.id.visiable_label_anrtv, "field 'visiable_label_anrtv'");

        target.location_tv = finder.castView((View) finder.findRequiredView(source, R.id.location_tv, "field 'location_tv'"),
                R.id.location_tv, "field 'location_tv'");

        target.lat_label_anret = finder.castView((View) finder.findRequiredView(source, R.id.lat_label_anret, "field 'lat_label_anret'"),
                R.id.lat_label_anret, "field 'lat_label_anret'");

        target.lng_label_anret = finder.castView((View) finder.findRequiredView(source, R.id.lng_label_anret, "field 'lng_label_anret'"),
                R.id.lng_label_anret, "field 'lng_label_anret'");

        target.poi_label_anret = finder.castView((View) finder.findRequiredView(source, R.id.poi_label_anret, "field 'poi_label_anret'"),
                R.id.poi_label_anret, "field 'poi_label_anret'");

        // The two buttons are only stored here, with no listeners. Any click handling for them has
        // to be set up by the target after injection.
        target.confirm_btn = finder.castView((View) finder.findRequiredView(source, R.id.confirm_btn, "field 'confirm_btn'"),
                R.id.confirm_btn, "field 'confirm_btn'");

        target.hide_btn = finder.castView((View) finder.findRequiredView(source, R.id.hide_btn, "field 'hide_btn'"),
                R.id.hide_btn, "field 'hide_btn'");

        // Clicks go to visiable_layout_rl_click. The id, the field and the method keep this
        // spelling, and the description string repeats it in any error message.
        view = finder.findRequiredView(source, R.id.visiable_layout_rl, "field 'visiable_layout_rl' and method 'visiable_layout_rl_click'");
        target.visiable_layout_rl = finder.castView(view, R.id.visiable_layout_rl, "field 'visiable_layout_rl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.visiable_layout_rl_click(view);
            }
        });

        // The two PublishTextLineView-named fields are bound with castView, so the layout elements
        // must match the field types declared on the target.
        target.ptlv_desc = finder.castView((View) finder.findRequiredView(source, R.id.ptlv_desc, "field 'ptlv_desc'"),
                R.id.ptlv_desc, "field 'ptlv_desc'");

        target.ptlv_title = finder.castView((View) finder.findRequiredView(source, R.id.ptlv_title, "field 'ptlv_title'"),
                R.id.ptlv_title, "field 'ptlv_title'");

        target.publish_function_bar = (View) finder.findRequiredView(source, R.id.publish_function_bar, "field 'publish_function_bar'");

        target.publish_function_text_num = finder.castView((View) finder.findRequiredView(source, R.id.publish_function_text_num, "field 'publish_function_text_num'"),
                R.id.publish_function_text_num, "field 'publish_function_text_num'");

        // Debounced click forwarded to publish_function_finish_click with the clicked view.
        view = finder.findRequiredView(source, R.id.publish_function_finish, "field 'publish_function_finish' and method 'publish_function_finish_click'");
        target.publish_function_finish = finder.castView(view, R.id.publish_function_finish, "field 'publish_function_finish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.publish_function_finish_click(view);
            }
        });

        target.publish_function_one = finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one, "field 'publish_function_one'"),
                R.id.publish_function_one, "field 'publish_function_one'");

        target.publish_function_two = finder.castView((View) finder.findRequiredView(source, R.id.publish_function_two, "field 'publish_function_two'"),
                R.id.publish_function_two, "field 'publish_function_two'");

        target.publish_function_ll = finder.castView((View) finder.findRequiredView(source, R.id.publish_function_ll, "field 'publish_function_ll'"),
                R.id.publish_function_ll, "field 'publish_function_ll'");

        // The view is stored uncast before its listener is attached, so the field holds the same
        // object that later delivers clicks to publish_function_bg_click.
        view = (View) finder.findRequiredView(source, R.id.publish_function_bg, "field 'publish_function_bg' and method 'publish_function_bg_click'");
        target.publish_function_bg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.publish_function_bg_click(view);
            }
        });

        target.publish_function_one_ll = finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one_ll, "field 'publish_function_one_ll'"),
                R.id.publish_function_one_ll, "field 'publish_function_one_ll'");

        target.publish_function_two_ll = (View) finder.findRequiredView(source, R.id.publish_function_two_ll, "field 'publish_function_two_ll'");

        // The field name and the id name differ here: the field is publish_function_one_listview,
        // the id is publish_function_one_lv. Error messages quote the field name, so searching the
        // layout for the field name will not find the id.
        target.publish_function_one_listview = finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one_lv, "field 'publish_function_one_listview'"),
                R.id.publish_function_one_lv, "field 'publish_function_one_listview'");

        target.publish_function_one_loading_cpb = finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one_loading_cpb, "field 'publish_function_one_loading_cpb'"),
                R.id.publish_function_one_loading_cpb, "field 'publish_function_one_loading_cpb'");

        // The second touch binding. As with video_label_anret, every event reaches
        // video_label_title_touch without debouncing, and its boolean decides whether the view's
        // own touch handling runs.
        view = finder.findRequiredView(source, R.id.video_label_title, "field 'video_label_title' and method 'video_label_title_touch'");
        target.video_label_title = finder.castView(view, R.id.video_label_title, "field 'video_label_title'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return target.video_label_title_touch(view, motionEvent);
            }
        });

        target.user_following_plistview = finder.castView((View) finder.findRequiredView(source, R.id.user_following_plistview, "field 'user_following_plistview'"),
                R.id.user_following_plistview, "field 'user_following_plistview'");

        target.loading_cpb = finder.castView((View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"),
                R.id.loading_cpb, "field 'loading_cpb'");

        target.publish_progress_hpb = finder.castView((View) finder.findRequiredView(source, R.id.publish_progress_hpb, "field 'publish_progress_hpb'"),
                R.id.publish_progress_hpb, "field 'publish_progress_hpb'");

        // Debounced click to publish_btn_anbtv_click. A fast repeat tap on this view is dropped
        // until the flag is set again on the next pass of the view's message queue.
        view = finder.findRequiredView(source, R.id.publish_btn_anbtv, "field 'publish_btn_anbtv' and method 'publish_btn_anbtv_click'");
        target.publish_btn_anbtv = finder.castView(view, R.id.publish_btn_anbtv, "field 'publish_btn_anbtv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.publish_btn_anbtv_click(view);
            }
        });

        // Assigned straight from findRequiredView with no cast at all, so the field's declared
        // type must accept what the finder returns.
        target.draft_btn_rl = finder.findRequiredView(source, R.id.draft_btn_rl, "field 'draft_btn_rl'");

        target.draft_line_view = finder.findRequiredView(source, R.id.draft_line_view, "field 'draft_line_view'");

        // The click handler is attached to draft_btn_iv, not to draft_btn_rl. Taps on other parts
        // of that row only reach draft_btn_iv_click if they land on this view.
        view = finder.findRequiredView(source, R.id.draft_btn_iv, "field 'draft_btn_iv' and method 'draft_btn_iv_click'");
        target.draft_btn_iv = finder.castView(view, R.id.draft_btn_iv, "field 'draft_btn_iv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.draft_btn_iv_click(view);
            }
        });

        // Bound uncast like draft_btn_rl, and no listener is attached.
        target.draft_save_loading_otpb = finder.findRequiredView(source, R.id.draft_save_loading_otpb, "field 'draft_save_loading_otpb'");

        target.line_below_album_chooser = (View) finder.findRequiredView(source, R.id.line_below_album_chooser, "field 'line_below_album_chooser'");

        // The description names publish_giphy_root_rl_click as the method. The listener below
        // calls it with no arguments.
        view = finder.findRequiredView(source, R.id.publish_giphy_root_rl, "field 'publish_giphy_root_rl' and method 'publish_giphy_root_rl_click'");
        target.publish_giphy_root_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is received by doClick but not passed on, because this handler
                // takes no parameter.
                target.publish_giphy_root_rl_click();
            }
        });

        target.alphe_black_view = (View) finder.findRequiredView(source, R.id.alphe_black_view, "field 'alphe_black_view'");

        target.publish_giphy_progress_cpb = finder.castView((View) finder.findRequiredView(source, R.id.publish_giphy_progress_cpb, "field 'publish_giphy_progress_cpb'"),
                R.id.publish_giphy_progress_cpb, "field 'publish_giphy_progress_cpb'");

        target.publish_giphy_downloading_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.publish_giphy_downloading_anrtv, "field 'publish_giphy_downloading_anrtv'"),
                R.id.publish_giphy_downloading_anrtv, "field 'publish_giphy_downloading_anrtv'");

        target.bottom_empty_view = (View) finder.findRequiredView(source, R.id.bottom_empty_view, "field 'bottom_empty_view'");

        // Only the progress views are bound for these two rows. Their clicks go through the
        // facebook_layout_rl, twitter_layout_rl and weibo_layout_rl handlers bound earlier.
        target.twitter_progress_cpb = finder.castView((View) finder.findRequiredView(source, R.id.twitter_progress_cpb, "field 'twitter_progress_cpb'"),
                R.id.twitter_progress_cpb, "field 'twitter_progress_cpb'");

        target.weibo_progress_cpb = finder.castView((View) finder.findRequiredView(source, R.id.weibo_progress_cpb, "field 'weibo_progress_cpb'"),
                R.id.weibo_progress_cpb, "field 'weibo_progress_cpb'");

        // The method name we_chat_rl_click does not follow the field name, and the description
        // records both. A rename on the target must change the call below as well as this string.
        view = finder.findRequiredView(source, R.id.we_chat_comment_layout_rl, "field 'we_chat_comment_layout_rl' and method 'we_chat_rl_click'");
        target.we_chat_comment_layout_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.we_chat_rl_click(view);
            }
        });

        target.we_chat_comment_iv = finder.castView((View) finder.findRequiredView(source, R.id.we_chat_comment_iv, "field 'we_chat_comment_iv'"),
                R.id.we_chat_comment_iv, "field 'we_chat_comment_iv'");

        target.we_chat_comment_label_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.we_chat_comment_label_anrtv, "field 'we_chat_comment_label_anrtv'"),
                R.id.we_chat_comment_label_anrtv, "field 'we_chat_comment_label_anrtv'");

        target.we_chat_comment_progress_cpb = finder.castView((View) finder.findRequiredView(source, R.id.we_chat_comment_progress_cpb, "field 'we_chat_comment_progress_cpb'"),
                R.id.we_chat_comment_progress_cpb, "field 'we_chat_comment_progress_cpb'");

        // Debounced click to instagram_layout_rl_click, bound the same way as the other share
        // rows.
        view = finder.findRequiredView(source, R.id.instagram_layout_rl, "field 'instagram_layout_rl' and method 'instagram_layout_rl_click'");
        target.instagram_layout_rl = finder.castView(view, R.id.instagram_layout_rl, "field 'instagram_layout_rl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.instagram_layout_rl_click(view);
            }
        });

        target.instagram_icon_iv = finder.castView((View) finder.findRequiredView(source, R.id.instagram_icon_iv, "field 'instagram_icon_iv'"),
                R.id.instagram_icon_iv, "field 'instagram_icon_iv'");

        target.instagram_label_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.instagram_label_anrtv, "field 'instagram_label_anrtv'"),
                R.id.instagram_label_anrtv, "field 'instagram_label_anrtv'");

        // The three views are only stored here. None of them gets a listener from this injector.
        target.pause_resume_button = finder.castView((View) finder.findRequiredView(source, R.id.pause_resume_button, "field 'pause_resume_button'"),
                R.id.pause_resume_button, "field 'pause_resume_button'");

        target.play_iv = finder.castView((View) finder.findRequiredView(source, R.id.play_iv, "field 'play_iv'"),
                R.id.play_iv, "field 'play_iv'");

        target.pause_iv = finder.castView((View) finder.findRequiredView(source, R.id.pause_iv, "field 'pause_iv'"),
                R.id.pause_iv, "field 'pause_iv'");

        target.longvideo_progress_anbtr = finder.castView((View) finder.findRequiredView(source, R.id.longvideo_progress_anbtr, "field 'longvideo_progress_anbtr'"),
                R.id.longvideo_progress_anbtr, "field 'longvideo_progress_anbtr'");

        target.fl_video_area = finder.castView((View) finder.findRequiredView(source, R.id.fl_video_area, "field 'fl_video_area'"),
                R.id.fl_video_area, "field 'fl_video_area'");

        // The container gets the debounced click, so taps anywhere inside it go to
        // fl_long_video_container_click unless a child with its own click listener takes them
        // first.
        view = finder.findRequiredView(source, R.id.fl_long_video_container, "field 'fl_long_video_container' and method 'fl_long_video_container_click'");
        target.fl_long_video_container = finder.castView(view, R.id.fl_long_video_container, "field 'fl_long_video_container'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fl_long_video_container_click(view);
            }
        });

        target.video_preview_sdv = finder.castView((View) finder.findRequiredView(source, R.id.video_preview_sdv, "field 'video_preview_sdv'"),
                R.id.video_preview_sdv, "field 'video_preview_sdv'");

        // Two target methods are bound to this one view. Both run inside the same debounced click,
        // so one tap reaches both handlers, or neither if it is dropped.
        view = finder.findRequiredView(source, R.id.ll_cover, "field 'll_cover', method 'll_cover_click', and method 'viewClick'");
        target.ll_cover = finder.castView(view, R.id.ll_cover, "field 'll_cover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // ll_cover_click runs first. If it throws, viewClick below does not run for that
                // click.
                target.ll_cover_click(view);
                // viewClick receives the same view object as ll_cover_click, after ll_cover_click
                // has returned.
                target.viewClick(view);
            }
        });

        target.video_label_anret_parent_rl = finder.castView((View) finder.findRequiredView(source, R.id.video_label_anret_parent_rl, "field 'video_label_anret_parent_rl'"),
                R.id.video_label_anret_parent_rl, "field 'video_label_anret_parent_rl'");

        target.desc_option = (View) finder.findRequiredView(source, R.id.desc_option, "field 'desc_option'");

        target.title_option = (View) finder.findRequiredView(source, R.id.title_option, "field 'title_option'");

        target.iv_play_button = (View) finder.findRequiredView(source, R.id.iv_play_button, "field 'iv_play_button'");

        target.video_progress_pb = (View) finder.findRequiredView(source, R.id.video_progress_pb, "field 'video_progress_pb'");

        target.video_top_bar = (View) finder.findRequiredView(source, R.id.video_top_bar, "field 'video_top_bar'");

        // This back view has its own handler, back_btn_video_click, separate from back_iv's
        // back_btn_iv_click. The two can act differently.
        view = finder.findRequiredView(source, R.id.video_back, "field 'video_back' and method 'back_btn_video_click'");
        target.video_back = finder.castView(view, R.id.video_back, "field 'video_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back_btn_video_click(view);
            }
        });

        // Stored as a plain View. Only save_video_success_tv below gets a typed binding.
        target.save_video_success_ll = (View) finder.findRequiredView(source, R.id.save_video_success_ll, "field 'save_video_success_ll'");

        target.save_video_success_tv = finder.castView((View) finder.findRequiredView(source, R.id.save_video_success_tv, "field 'save_video_success_tv'"),
                R.id.save_video_success_tv, "field 'save_video_success_tv'");

        target.flow_label_rl = (View) finder.findRequiredView(source, R.id.flow_label_rl, "field 'flow_label_rl'");

        // Builds the array in id order, so select_btns[i] is the view for R.id.select_btn_i. For
        // example, index 10 holds select_btn_10, and the array has eleven entries. Each lookup is
        // required, so one missing id aborts the whole array before it is assigned. The
        // description 'select_btns' is shared by all eleven lookups, so the error message names
        // the array and not the index.
        target.select_btns = ButterKnife.Finder.arrayOf(
                (Button) finder.findRequiredView(source, R.id.select_btn_0, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_1, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_2, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_3, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_4, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_5, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_6, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_7, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_8, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_9, "field 'select_btns'"),
                (Button) finder.findRequiredView(source, R.id.select_btn_10, "field 'select_btns'")
        );
    }

    /**
     * Clears each field that inject assigned, including select_btns. It does not remove the
     * listeners inject attached, which stay on their views and keep their captured target
     * reference.
     */
    @Override
    public void reset(T target) {
        // After reset, any target code that reads these fields gets null, so code that runs after
        // reset must check them or must not touch them.
        target.mParentRelativeLayout = null;

        target.nav_bar_rl = null;

        target.back_iv = null;

        target.title_anrtv = null;

        target.nestedscrollview_nsv = null;

        target.input_text_layout_rl = null;

        target.player_video_tvv = null;

        target.preview_sdv = null;

        target.publish_loading_pb_fl = null;

        target.video_label_anret = null;

        target.giphy_retry_iv = null;

        target.player_video_right_bottom_iv = null;

        target.official_tag_hsv = null;

        target.official_tag_ll = null;

        target.official_tag_flow_layout = null;

        target.special_promotion_parent_ll = null;

        target.location_line_view = null;

        target.location_layout_rl = null;

        target.location_label_anrtv = null;

        target.location_icon_iv = null;

        target.location_label_iv = null;

        target.weibo_icon_iv = null;

        target.twitter_icon_iv = null;

        target.facebook_icon_iv = null;

        target.visiable_icon_iv = null;

        target.new_album_layout_rl = null;

        target.new_album_icon_iv = null;

        target.new_album_label_anrtv = null;

        target.new_album_right_iv = null;

        target.choose_album_layout_rl = null;

        target.choose_album_list = null;

        target.choose_album_layout_empty = null;

        target.rl_sync = null;

        target.hsv_sync = null;

        target.hsv_sync_line = null;

        target.facebook_layout_rl = null;

        target.twitter_layout_rl = null;

        target.weibo_layout_rl = null;

        target.weibo_label_anrtv = null;

        target.twitter_label_anrtv = null;

        target.facebook_label_anrtv = null;

        target.visiable_label_anrtv = null;

        target.location_tv = null;

        target.lat_label_anret = null;

        target.lng_label_anret = null;

        target.poi_label_anret = null;

        target.confirm_btn = null;

        target.hide_btn = null;

        target.visiable_layout_rl = null;

        target.ptlv_desc = null;

        target.ptlv_title = null;

        target.publish_function_bar = null;

        target.publish_function_text_num = null;

        target.publish_function_finish = null;

        target.publish_function_one = null;

        target.publish_function_two = null;

        target.publish_function_ll = null;

        target.publish_function_bg = null;

        target.publish_function_one_ll = null;

        target.publish_function_two_ll = null;

        target.publish_function_one_listview = null;

        target.publish_function_one_loading_cpb = null;

        target.video_label_title = null;

        target.user_following_plistview = null;

        target.loading_cpb = null;

        target.publish_progress_hpb = null;

        target.publish_btn_anbtv = null;

        target.draft_btn_rl = null;

        target.draft_line_view = null;

        target.draft_btn_iv = null;

        target.draft_save_loading_otpb = null;

        target.line_below_album_chooser = null;

        target.publish_giphy_root_rl = null;

        target.alphe_black_view = null;

        target.publish_giphy_progress_cpb = null;

        target.publish_giphy_downloading_anrtv = null;

        target.bottom_empty_view = null;

        target.twitter_progress_cpb = null;

        target.weibo_progress_cpb = null;

        target.we_chat_comment_layout_rl = null;

        target.we_chat_comment_iv = null;

        target.we_chat_comment_label_anrtv = null;

        target.we_chat_comment_progress_cpb = null;

        target.instagram_layout_rl = null;

        target.instagram_icon_iv = null;

        target.instagram_label_anrtv = null;

        target.pause_resume_button = null;

        target.play_iv = null;

        target.pause_iv = null;

        target.longvideo_progress_anbtr = null;

        target.fl_video_area = null;

        target.fl_long_video_container = null;

        target.video_preview_sdv = null;

        target.ll_cover = null;

        target.video_label_anret_parent_rl = null;

        target.desc_option = null;

        target.title_option = null;

        target.iv_play_button = null;

        target.video_progress_pb = null;

        target.video_top_bar = null;

        target.video_back = null;

        target.save_video_success_ll = null;

        target.save_video_success_tv = null;

        target.flow_label_rl = null;

        // Nulls the whole array reference. The Button objects themselves are not changed.
        target.select_btns = null;
    }
}
