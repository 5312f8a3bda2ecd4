/*
 * Binds the eight child views of a MusicDownloadButton to its fields and clears them again. inject
 * looks each view up by its resource ID in the source, then casts it to the field's type, using
 * the field name in any error message. reset sets every one of those fields back to null.
 * MusicDownloadButton.init calls ButterKnife.inject(this) right after inflating its layout, so all
 * eight IDs must exist in that inflated layout.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;

public class MusicDownloadButton$$ViewInjector<T extends MusicDownloadButton> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error naming the field when an ID is absent, and castView fails
   * when the view found is not of the field's type. A layout change that drops or retypes any of
   * these views therefore breaks construction of the button.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.music_download_progress_cpb = (CircleProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.music_download_progress_cpb, "field 'music_download_progress_cpb'"), R.id.music_download_progress_cpb, "field 'music_download_progress_cpb'");
    target.music_download_loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.music_download_loading_pb, "field 'music_download_loading_pb'"), R.id.music_download_loading_pb, "field 'music_download_loading_pb'");
    target.music_download_state_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.music_download_state_tv, "field 'music_download_state_tv'"), R.id.music_download_state_tv, "field 'music_download_state_tv'");
    target.music_download_selected_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.music_download_selected_iv, "field 'music_download_selected_iv'"), R.id.music_download_selected_iv, "field 'music_download_selected_iv'");
    target.music_detail_purchased_undownload_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.music_detail_purchased_undownload_iv, "field 'music_detail_purchased_undownload_iv'"), R.id.music_detail_purchased_undownload_iv, "field 'music_detail_purchased_undownload_iv'");
    target.music_price_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.music_price_ll, "field 'music_price_ll'"), R.id.music_price_ll, "field 'music_price_ll'");
    target.music_price_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.music_price_iv, "field 'music_price_iv'"), R.id.music_price_iv, "field 'music_price_iv'");
    target.music_price_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.music_price_tv, "field 'music_price_tv'"), R.id.music_price_tv, "field 'music_price_tv'");
  }

  /**
   * After reset every field is null, and the button's methods dereference them without checks, so
   * none of those methods may be called until inject runs again.
   */
  @Override public void reset(T target) {
    target.music_download_progress_cpb = null;
    target.music_download_loading_pb = null;
    target.music_download_state_tv = null;
    target.music_download_selected_iv = null;
    target.music_detail_purchased_undownload_iv = null;
    target.music_price_ll = null;
    target.music_price_iv = null;
    target.music_price_tv = null;
  }
}
