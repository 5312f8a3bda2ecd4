/*
 * Binds the album detail screen's views into the activity's package-private fields and wires four
 * of them to click handlers. `reset` clears those same fields again. `inject` looks up each id in
 * `source` through the `Finder` and casts the result to the field's declared type. For ids that
 * also have a handler, it attaches a `DebouncingOnClickListener` that forwards the click to the
 * matching activity method. Fields declared as plain `View` (the add and save containers and their
 * progress views) are assigned without `castView`. `reset` nulls exactly the fields `inject`
 * filled, so both lists must change together when a view is added to or removed from the screen.
 */
package com.lanredor.academy.onetake.ui.activity.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.RecyclerLoadingView;

/**
 * The type bound `T extends AlbumDetailActivity` lets this injector write the activity's
 * package-private view fields and call its package-private click methods directly.
 */
public class AlbumDetailActivity$$ViewInjector<T extends AlbumDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of statements first finds the raw view
        // and then stores it, cast, in the target field.
        View view;
        // `findRequiredView` treats a missing id as an error, and the quoted description names the
        // field in that error, so every id here must exist in the layout inflated before `inject`
        // runs.
        view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        view = (View) finder.findRequiredView(source, R.id.album_title_menu_iv, "field 'album_title_menu_iv'");
        target.album_title_menu_iv = finder.castView(view, R.id.album_title_menu_iv, "field 'album_title_menu_iv'");
        view = (View) finder.findRequiredView(source, R.id.album_title_title_anrtv, "field 'album_title_title_anrtv'");
        target.album_title_title_anrtv = finder.castView(view, R.id.album_title_title_anrtv, "field 'album_title_title_anrtv'");
        view = (View) finder.findRequiredView(source, R.id.album_detail_rcview, "field 'album_detail_rcview'");
        target.album_detail_rcview = finder.castView(view, R.id.album_detail_rcview, "field 'album_detail_rcview'");
        view = (View) finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_artv'");
        target.empty_state_artv = finder.castView(view, R.id.empty_state_artv, "field 'empty_state_artv'");
        view = (View) finder.findRequiredView(source, R.id.photo_no_data_anrtv, "field 'photo_no_data_anrtv'");
        target.photo_no_data_anrtv = finder.castView(view, R.id.photo_no_data_anrtv, "field 'photo_no_data_anrtv'");
        // The description names both the field and the method because this one view fills the
        // field and also receives the click handler.
        view = (View) finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv' and method 'retry_btn_iv_click'");
        target.retry_btn_iv = finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
        // The listener is set on the uncast `view` local, which still holds the retry button, so
        // `retry_btn_iv_click` receives that same view as its argument.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    // `doClick` runs in place of `onClick`; the debouncing base class drops a
                    // click that arrives before the previous one has been handled.
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.retry_btn_iv_click(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
        view = (View) finder.findRequiredView(source, R.id.invite_dialog_root, "field 'invite_dialog_root'");
        target.invite_dialog_root = finder.castView(view, R.id.invite_dialog_root, "field 'invite_dialog_root'");
        view = (View) finder.findRequiredView(source, R.id.invite_decline_iv, "field 'invite_decline_iv'");
        target.invite_decline_iv = finder.castView(view, R.id.invite_decline_iv, "field 'invite_decline_iv'");
        view = (View) finder.findRequiredView(source, R.id.invite_accept_iv, "field 'invite_accept_iv'");
        target.invite_accept_iv = finder.castView(view, R.id.invite_accept_iv, "field 'invite_accept_iv'");
        view = (View) finder.findRequiredView(source, R.id.invite_name_slv, "field 'invite_name_slv'");
        target.invite_name_slv = finder.castView(view, R.id.invite_name_slv, "field 'invite_name_slv'");
        view = (View) finder.findRequiredView(source, R.id.album_select_bar_root_rl, "field 'album_select_bar_root_rl'");
        target.album_select_bar_root_rl = finder.castView(view, R.id.album_select_bar_root_rl, "field 'album_select_bar_root_rl'");
        // The close button gets both a typed field and a click handler that opens the unselect
        // flow in the activity.
        view = (View) finder.findRequiredView(source, R.id.album_select_bar_close_iv, "field 'album_select_bar_close_iv' and method 'album_select_bar_close_iv_onclick'");
        target.album_select_bar_close_iv = finder.castView(view, R.id.album_select_bar_close_iv, "field 'album_select_bar_close_iv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.album_select_bar_close_iv_onclick(v);
                    }
                });
        // The add container is declared as a plain `View` in the activity, so the found view is
        // stored without a cast.
        view = (View) finder.findRequiredView(source, R.id.album_select_bar_add_rl, "field 'album_select_bar_add_rl' and method 'album_select_bar_add_rl_onclick'");
        target.album_select_bar_add_rl = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.album_select_bar_add_rl_onclick(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.album_select_bar_add_icon_iv, "field 'album_select_bar_add_icon_iv'");
        target.album_select_bar_add_icon_iv = finder.castView(view, R.id.album_select_bar_add_icon_iv, "field 'album_select_bar_add_icon_iv'");
        view = (View) finder.findRequiredView(source, R.id.album_select_bar_add_progress, "field 'album_select_bar_add_progress'");
        // Progress views declared as plain `View` need no cast; only their visibility is changed
        // by the activity.
        target.album_select_bar_add_progress = view;
        // The save container's click goes to `album_select_bar_save_rl_click`, which starts
        // downloading the selected items.
        view = (View) finder.findRequiredView(source, R.id.album_select_bar_save_rl, "field 'album_select_bar_save_rl' and method 'album_select_bar_save_rl_click'");
        target.album_select_bar_save_rl = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.album_select_bar_save_rl_click(v);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.album_select_bar_save_icon_iv, "field 'album_select_bar_save_icon_iv'");
        target.album_select_bar_save_icon_iv = finder.castView(view, R.id.album_select_bar_save_icon_iv, "field 'album_select_bar_save_icon_iv'");
        view = (View) finder.findRequiredView(source, R.id.album_select_bar_save_anrtv, "field 'album_select_bar_save_anrtv'");
        target.album_select_bar_save_anrtv = finder.castView(view, R.id.album_select_bar_save_anrtv, "field 'album_select_bar_save_anrtv'");
        view = (View) finder.findRequiredView(source, R.id.album_select_bar_save_progress, "field 'album_select_bar_save_progress'");
        target.album_select_bar_save_progress = view;
        // The horizontal bar is the last binding and shows overall save progress above the
        // selection bar.
        view = (View) finder.findRequiredView(source, R.id.download_progress_hpb, "field 'download_progress_hpb'");
        target.download_progress_hpb = finder.castView(view, R.id.download_progress_hpb, "field 'download_progress_hpb'");
    }

    /**
     * Sets each bound field back to null so the activity no longer holds these views; any field
     * added to `inject` needs a matching line here.
     */
    @Override
    public void reset(T target) {
        target.back_iv = null;
        target.album_title_menu_iv = null;
        target.album_title_title_anrtv = null;
        target.album_detail_rcview = null;
        target.empty_state_artv = null;
        target.photo_no_data_anrtv = null;
        target.retry_btn_iv = null;
        target.loading_cpb = null;
        target.invite_dialog_root = null;
        target.invite_decline_iv = null;
        target.invite_accept_iv = null;
        target.invite_name_slv = null;
        target.album_select_bar_root_rl = null;
        target.album_select_bar_close_iv = null;
        target.album_select_bar_add_rl = null;
        target.album_select_bar_add_icon_iv = null;
        target.album_select_bar_add_progress = null;
        target.album_select_bar_save_rl = null;
        target.album_select_bar_save_icon_iv = null;
        target.album_select_bar_save_anrtv = null;
        target.album_select_bar_save_progress = null;
        target.download_progress_hpb = null;
    }
}
