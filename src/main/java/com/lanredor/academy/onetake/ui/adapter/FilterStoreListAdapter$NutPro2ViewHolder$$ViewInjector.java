/*
 * Binds the views of the promotion row to the fields of NutPro2ViewHolder for ButterKnife. inject
 * is reached through ButterKnife.inject in the holder's constructor; it finds each of the ten ids
 * under the row view and casts each view to its field's type, and reset clears the same ten
 * fields. The holder's click handlers, button reset and text setup use all of these fields, so
 * each id must exist in the adapter_filter_nut_pro_2 layout.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;

public class FilterStoreListAdapter$NutPro2ViewHolder$$ViewInjector<T extends FilterStoreListAdapter.NutPro2ViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.nut_card = finder.castView((View) finder.findRequiredView(source, R.id.nut_card, "field 'nut_card'"), R.id.nut_card, "field 'nut_card'");
        // The field keeps its own spelling nut_pro2_introuce while the layout id is
        // nut_pro2_introduce; renaming either side means editing both this lookup and its
        // description string.
        target.nut_pro2_introuce = finder.castView((View) finder.findRequiredView(source, R.id.nut_pro2_introduce, "field 'nut_pro2_introuce'"), R.id.nut_pro2_introduce, "field 'nut_pro2_introuce'");
        target.no_insterest_icon = finder.castView((View) finder.findRequiredView(source, R.id.no_insterest_icon, "field 'no_insterest_icon'"), R.id.no_insterest_icon, "field 'no_insterest_icon'");
        target.no_insterest_text = finder.castView((View) finder.findRequiredView(source, R.id.no_insterest_text, "field 'no_insterest_text'"), R.id.no_insterest_text, "field 'no_insterest_text'");
        target.receive_icon = finder.castView((View) finder.findRequiredView(source, R.id.receive_icon, "field 'receive_icon'"), R.id.receive_icon, "field 'receive_icon'");
        target.receive_text = finder.castView((View) finder.findRequiredView(source, R.id.receive_text, "field 'receive_text'"), R.id.receive_text, "field 'receive_text'");
        target.receive_layout = finder.castView((View) finder.findRequiredView(source, R.id.receive_layout, "field 'receive_layout'"), R.id.receive_layout, "field 'receive_layout'");
        target.no_insterest_layout = finder.castView((View) finder.findRequiredView(source, R.id.no_insterest_layout, "field 'no_insterest_layout'"), R.id.no_insterest_layout, "field 'no_insterest_layout'");
        target.receive_progress = finder.castView((View) finder.findRequiredView(source, R.id.receive_progress, "field 'receive_progress'"), R.id.receive_progress, "field 'receive_progress'");
        target.no_insterest_progress = finder.castView((View) finder.findRequiredView(source, R.id.no_insterest_progress, "field 'no_insterest_progress'"), R.id.no_insterest_progress, "field 'no_insterest_progress'");
    }

    @Override
    public void reset(T target) {
        target.nut_card = null;
        target.nut_pro2_introuce = null;
        target.no_insterest_icon = null;
        target.no_insterest_text = null;
        target.receive_icon = null;
        target.receive_text = null;
        target.receive_layout = null;
        target.no_insterest_layout = null;
        target.receive_progress = null;
        target.no_insterest_progress = null;
    }
}
