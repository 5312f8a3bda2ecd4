/*
 * Binds every view field of ChangeDescribeActivity to the view with the matching id and wires
 * three handlers. inject finds each id under source through the finder and casts it to the field's
 * type, so the activity's fields are usable only after it runs. A touch listener on the
 * description field and debounced click listeners on the finish text and the background view
 * forward to package-private methods on the target. reset clears the same eighteen fields that
 * inject assigned.
 */
package com.lanredor.academy.onetake.ui.activity.inputsoft;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

/**
 * Implements ButterKnife.Injector for the activity. The type parameter lets a subclass of
 * ChangeDescribeActivity use the same bindings.
 */
public class ChangeDescribeActivity$$ViewInjector<T extends ChangeDescribeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each binding looks up the id under source, then castView checks the view against the
        // field's type. The quoted description names the field, so a missing or wrongly typed view
        // is reported by name.
        target.change_describe_parent_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.change_describe_parent_rl, "field 'change_describe_parent_rl'"), R.id.change_describe_parent_rl, "field 'change_describe_parent_rl'");
        target.input_text_parent_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.input_text_parent_rl, "field 'input_text_parent_rl'"), R.id.input_text_parent_rl, "field 'input_text_parent_rl'");
        // The view is held in a local because it both fills the field and receives a listener. Its
        // description therefore names the handler method as well.
        View view = (View) finder.findRequiredView(source, R.id.video_label_anret, "field 'video_label_anret' and method 'video_label_anret_touch'");
        target.video_label_anret = (AvenirNextRegularEditText) finder.castView(view, R.id.video_label_anret, "field 'video_label_anret'");
        // The framework gets whatever video_label_anret_touch returns. That method returns false,
        // so the edit text still handles the touch itself, including cursor placement.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.video_label_anret_touch(v, event);
            }
        });
        target.change_describe_finish_parent_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.change_describe_finish_parent_rl, "field 'change_describe_finish_parent_rl'"), R.id.change_describe_finish_parent_rl, "field 'change_describe_finish_parent_rl'");
        // Fields declared as plain View need no castView step.
        target.publish_function_bar = (View) finder.findRequiredView(source, R.id.publish_function_bar, "field 'publish_function_bar'");
        target.publish_function_text_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_text_num, "field 'publish_function_text_num'"), R.id.publish_function_text_num, "field 'publish_function_text_num'");
        view = (View) finder.findRequiredView(source, R.id.publish_function_finish, "field 'publish_function_finish' and method 'publish_function_finish_click'");
        target.publish_function_finish = (TextView) finder.castView(view, R.id.publish_function_finish, "field 'publish_function_finish'");
        // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on a later
        // main-thread pass. A fast double tap therefore starts only one submit through
        // publish_function_finish_click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publish_function_finish_click(v);
            }
        });
        target.change_describe_circle_otpb = (OneTakeProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.change_describe_circle_otpb, "field 'change_describe_circle_otpb'"), R.id.change_describe_circle_otpb, "field 'change_describe_circle_otpb'");
        target.publish_function_one = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one, "field 'publish_function_one'"), R.id.publish_function_one, "field 'publish_function_one'");
        target.publish_function_two = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_two, "field 'publish_function_two'"), R.id.publish_function_two, "field 'publish_function_two'");
        target.publish_function_ll = (View) finder.findRequiredView(source, R.id.publish_function_ll, "field 'publish_function_ll'");
        view = (View) finder.findRequiredView(source, R.id.publish_function_bg, "field 'publish_function_bg' and method 'publish_function_bg_click'");
        target.publish_function_bg = view;
        // Tapping the dimmed background goes to publish_function_bg_click, which closes the screen
        // without saving.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publish_function_bg_click(v);
            }
        });
        target.publish_function_one_ll = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one_ll, "field 'publish_function_one_ll'"), R.id.publish_function_one_ll, "field 'publish_function_one_ll'");
        target.publish_function_two_ll = (View) finder.findRequiredView(source, R.id.publish_function_two_ll, "field 'publish_function_two_ll'");
        // The field name differs from its id here: the list is looked up as
        // publish_function_one_lv.
        target.publish_function_one_listview = (PageFooterListView) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one_lv, "field 'publish_function_one_listview'"), R.id.publish_function_one_lv, "field 'publish_function_one_listview'");
        target.publish_function_one_loading_cpb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one_loading_cpb, "field 'publish_function_one_loading_cpb'"), R.id.publish_function_one_loading_cpb, "field 'publish_function_one_loading_cpb'");
        target.user_following_plistview = (PageFooterListView) finder.castView((View) finder.findRequiredView(source, R.id.user_following_plistview, "field 'user_following_plistview'"), R.id.user_following_plistview, "field 'user_following_plistview'");
        target.loading_cpb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"), R.id.loading_cpb, "field 'loading_cpb'");
    }

    /**
     * Only the activity's view references are dropped. The listeners attached in inject stay on
     * the views themselves.
     */
    @Override
    public void reset(T target) {
        target.change_describe_parent_rl = null;
        target.input_text_parent_rl = null;
        target.video_label_anret = null;
        target.change_describe_finish_parent_rl = null;
        target.publish_function_bar = null;
        target.publish_function_text_num = null;
        target.publish_function_finish = null;
        target.change_describe_circle_otpb = null;
        target.publish_function_one = null;
        target.publish_function_two = null;
        target.publish_function_ll = null;
        target.publish_function_bg = null;
        target.publish_function_one_ll = null;
        target.publish_function_two_ll = null;
        target.publish_function_one_listview = null;
        target.publish_function_one_loading_cpb = null;
        target.user_following_plistview = null;
        target.loading_cpb = null;
    }

}
