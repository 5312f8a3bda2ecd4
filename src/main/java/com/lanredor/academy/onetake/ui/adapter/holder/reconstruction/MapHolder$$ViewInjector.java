/*
 * Binds MapHolder's view fields to the children of its item layout and clears them again. inject
 * looks up each resource id in source through the finder, casts the view to the field's declared
 * type and stores it on the target, so those fields must stay non-private and in this package.
 * reset sets the same eleven fields back to null. MapHolder's constructor calls
 * ButterKnife.inject, and ButterKnife dispatches that call to this injector.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class MapHolder$$ViewInjector<T extends MapHolder> implements ButterKnife.Injector<T>{

  /**
   * findRequiredView throws an exception naming the field when an id is missing from the layout,
   * so every id here must exist in the inflated item view. One local, view, is reused for each
   * lookup in turn.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.location_photo_gd_mapview, "field 'mGDMapView'");
    target.mGDMapView = finder.castView(view, R.id.location_photo_gd_mapview, "field 'mGDMapView'");
    // The top overlay field is declared as a plain View, so the found view is stored directly with
    // no cast.
    view = (View) finder.findRequiredView(source, R.id.location_photo_top_view, "field 'view'");
    target.view = view;
    view = (View) finder.findRequiredView(source, R.id.location_names_anrt, "field 'location_names_anrt'");
    target.location_names_anrt = finder.castView(view, R.id.location_names_anrt, "field 'location_names_anrt'");
    view = (View) finder.findRequiredView(source, R.id.location_names_circle_otpb, "field 'location_names_circle_otpb'");
    target.location_names_circle_otpb = finder.castView(view, R.id.location_names_circle_otpb, "field 'location_names_circle_otpb'");
    view = (View) finder.findRequiredView(source, R.id.location_names_more_anrtv, "field 'location_names_more_anrtv'");
    target.location_names_more_anrtv = finder.castView(view, R.id.location_names_more_anrtv, "field 'location_names_more_anrtv'");
    view = (View) finder.findRequiredView(source, R.id.location_distance_rl, "field 'location_distance_rl'");
    target.location_distance_rl = finder.castView(view, R.id.location_distance_rl, "field 'location_distance_rl'");
    view = (View) finder.findRequiredView(source, R.id.location_distance_anrt, "field 'location_distance_anrt'");
    target.location_distance_anrt = finder.castView(view, R.id.location_distance_anrt, "field 'location_distance_anrt'");
    view = (View) finder.findRequiredView(source, R.id.location_fly_time_anrt, "field 'location_fly_time_anrt'");
    target.location_fly_time_anrt = finder.castView(view, R.id.location_fly_time_anrt, "field 'location_fly_time_anrt'");
    view = (View) finder.findRequiredView(source, R.id.location_time_anrt, "field 'location_time_anrt'");
    target.location_time_anrt = finder.castView(view, R.id.location_time_anrt, "field 'location_time_anrt'");
    view = (View) finder.findRequiredView(source, R.id.location_weather_anrt, "field 'location_weather_anrt'");
    target.location_weather_anrt = finder.castView(view, R.id.location_weather_anrt, "field 'location_weather_anrt'");
    view = (View) finder.findRequiredView(source, R.id.location_weather_circle_otpb, "field 'location_weather_circle_otpb'");
    target.location_weather_circle_otpb = finder.castView(view, R.id.location_weather_circle_otpb, "field 'location_weather_circle_otpb'");
  }

  /**
   * After reset runs, MapHolder code that still touches these fields has to null-check them, as
   * its place-name callbacks do.
   */
  @Override public void reset(T target) {
    target.mGDMapView = null;
    target.view = null;
    target.location_names_anrt = null;
    target.location_names_circle_otpb = null;
    target.location_names_more_anrtv = null;
    target.location_distance_rl = null;
    target.location_distance_anrt = null;
    target.location_fly_time_anrt = null;
    target.location_time_anrt = null;
    target.location_weather_anrt = null;
    target.location_weather_circle_otpb = null;
  }
}
