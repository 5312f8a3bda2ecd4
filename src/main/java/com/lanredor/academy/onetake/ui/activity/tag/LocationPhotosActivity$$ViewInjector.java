/*
 * Binds the activity's view fields to the views with matching ids in its layout, and clears those
 * fields again. inject looks up each view through the Finder, casts it to the field's declared
 * type and stores it on the target. The retry image also gets a debounced click listener that
 * calls back into the activity. reset nulls every field that inject set.
 */
package com.lanredor.academy.onetake.ui.activity.tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.RecyclerLoadingView;

public class LocationPhotosActivity$$ViewInjector<T extends LocationPhotosActivity> implements ButterKnife.Injector<T>
{
    @Override
    public void inject( ButterKnife.Finder finder, final T target, Object source )
    {
        View view;
        // Each binding takes the same two steps. findRequiredView locates the view by id in
        // source, and castView converts it to the field's type. The quoted text names the binding,
        // so a failed lookup or cast reports which field broke.
        view = (View) finder.findRequiredView( source, R.id.location_photos_list_rlv, "field 'location_photos_list_rlv'" );
        target.location_photos_list_rlv = (RecyclerLoadingView) finder.castView( view, R.id.location_photos_list_rlv, "field 'location_photos_list_rlv'" );
        view = (View) finder.findRequiredView( source, R.id.photo_no_data_anrtv, "field 'photo_no_data_anrtv'" );
        target.photo_no_data_anrtv = (AvenirNextRegularTextView) finder.castView( view, R.id.photo_no_data_anrtv, "field 'photo_no_data_anrtv'" );
        // The retry image is both a bound field and a click target, so this lookup's description
        // names the field and the handler method.
        view = (View) finder.findRequiredView( source, R.id.retry_btn_iv, "field 'retry_btn_iv' and method 'retry_btn_iv_click'" );
        target.retry_btn_iv = (ImageView) finder.castView( view, R.id.retry_btn_iv, "field 'retry_btn_iv'" );
        // DebouncingOnClickListener drops rapid repeat taps before doClick passes the tapped view
        // to the activity's retry_btn_iv_click.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.retry_btn_iv_click( v );
            }
        } );
        view = (View) finder.findRequiredView( source, R.id.top_back_title, "field 'top_back_title'" );
        target.top_back_title = (AvenirNextRegularTextView) finder.castView( view, R.id.top_back_title, "field 'top_back_title'" );
        view = (View) finder.findRequiredView( source, R.id.loading_cpb, "field 'loading_cpb'" );
        target.loading_cpb = (CircularProgressBar) finder.castView( view, R.id.loading_cpb, "field 'loading_cpb'" );
        view = (View) finder.findRequiredView( source, R.id.app_message_ll, "field 'app_message_ll'" );
        target.app_message_ll = (LinearLayout) finder.castView( view, R.id.app_message_ll, "field 'app_message_ll'" );
        view = (View) finder.findRequiredView( source, R.id.app_message_anrtv, "field 'app_message_anrtv'" );
        target.app_message_anrtv = (AvenirNextRegularTextView) finder.castView( view, R.id.app_message_anrtv, "field 'app_message_anrtv'" );
        view = (View) finder.findRequiredView( source, R.id.back_iv, "field 'back_iv'" );
        target.back_iv = (ImageView) finder.castView( view, R.id.back_iv, "field 'back_iv'" );
    }

    /**
     * Clears every field that inject assigned, so the activity no longer holds its views. The
     * click listener stays attached to the retry view itself.
     */
    @Override
    public void reset( T target )
    {
        target.location_photos_list_rlv = null;
        target.photo_no_data_anrtv = null;
        target.retry_btn_iv = null;
        target.top_back_title = null;
        target.loading_cpb = null;
        target.app_message_ll = null;
        target.app_message_anrtv = null;
        target.back_iv = null;
    }
}
