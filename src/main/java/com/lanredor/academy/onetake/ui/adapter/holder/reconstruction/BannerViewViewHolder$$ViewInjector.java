/*
 * Connects the seven banner views of a BannerViewViewHolder to its fields and clears them on
 * reset. inject resolves each id under the source through the ButterKnife finder, which throws
 * with the quoted field text if a view is absent. Typed fields are cast, while click_view and
 * ll_banner_title are assigned directly. reset nulls all seven fields so the holder drops its view
 * references.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BannerViewViewHolder$$ViewInjector<T extends BannerViewViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player_video_tvv, "field 'player_video_tvv'");
    target.player_video_tvv = finder.castView(view, R.id.player_video_tvv, "field 'player_video_tvv'");
    view = finder.findRequiredView(source, R.id.timeline_banner_content_sdv, "field 'timeline_banner_content_sdv'");
    target.timeline_banner_content_sdv = finder.castView(view, R.id.timeline_banner_content_sdv, "field 'timeline_banner_content_sdv'");
    view = finder.findRequiredView(source, R.id.timeline_banner_close_iv, "field 'timeline_banner_close_iv'");
    target.timeline_banner_close_iv = finder.castView(view, R.id.timeline_banner_close_iv, "field 'timeline_banner_close_iv'");
    view = finder.findRequiredView(source, R.id.timeline_banner_title, "field 'timeline_banner_title'");
    target.timeline_banner_title = finder.castView(view, R.id.timeline_banner_title, "field 'timeline_banner_title'");
    view = finder.findRequiredView(source, R.id.timeline_banner_logo, "field 'timeline_banner_logo'");
    target.timeline_banner_logo = finder.castView(view, R.id.timeline_banner_logo, "field 'timeline_banner_logo'");
    // No castView is needed here, because the target field is a plain View and the found view fits
    // without a check.
    view = finder.findRequiredView(source, R.id.click_view, "field 'click_view'");
    target.click_view = view;
    view = finder.findRequiredView(source, R.id.ll_banner_title, "field 'll_banner_title'");
    target.ll_banner_title = view;
  }

  /**
   * Any field added to inject has to be cleared here too, or the holder keeps pointing at views of
   * a detached layout.
   */
  @Override public void reset(T target) {
    target.player_video_tvv = null;
    target.timeline_banner_content_sdv = null;
    target.timeline_banner_close_iv = null;
    target.timeline_banner_title = null;
    target.timeline_banner_logo = null;
    target.click_view = null;
    target.ll_banner_title = null;
  }
}
