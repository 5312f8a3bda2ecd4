/*
 * Binds the eight view fields of a NewTagHeaderViewHolder to views found by resource id in the
 * given source, and clears them again. inject runs a required lookup per field. reset sets every
 * field back to null so the holder no longer holds its views.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class NewTagHeaderViewHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewTagHeaderViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView makes injection fail when the id is absent, using the description
        // string to name the field, instead of leaving the field null; castView then casts the
        // found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.tag_name_anrtv, "field 'tag_name_anrtv'");
        target.tag_name_anrtv = finder.castView(view, R.id.tag_name_anrtv, "field 'tag_name_anrtv'");
        view = finder.findRequiredView(source, R.id.comment_layour_rl, "field 'comment_layour_rl'");
        // Fields declared as plain View take the found view as is, with no castView step.
        target.comment_layour_rl = view;
        view = finder.findRequiredView(source, R.id.header_album_take_part_ll, "field 'header_album_take_part_ll'");
        target.header_album_take_part_ll = view;
        view = finder.findRequiredView(source, R.id.header_album_take_part_iv, "field 'header_album_take_part_iv'");
        target.header_album_take_part_iv = finder.castView(view, R.id.header_album_take_part_iv, "field 'header_album_take_part_iv'");
        view = finder.findRequiredView(source, R.id.header_album_take_part_anrtv, "field 'header_album_take_part_anrtv'");
        target.header_album_take_part_anrtv = finder.castView(view, R.id.header_album_take_part_anrtv, "field 'header_album_take_part_anrtv'");
        view = finder.findRequiredView(source, R.id.join_count_layout_rl, "field 'join_count_layout_rl'");
        target.join_count_layout_rl = view;
        view = finder.findRequiredView(source, R.id.join_count_label_anrtv, "field 'join_count_label_anrtv'");
        target.join_count_label_anrtv = finder.castView(view, R.id.join_count_label_anrtv, "field 'join_count_label_anrtv'");
        view = finder.findRequiredView(source, R.id.comment_slv, "field 'comment_slv'");
        target.comment_slv = finder.castView(view, R.id.comment_slv, "field 'comment_slv'");
    }

    @Override
    public void reset(T target) {
        // Clears in the same set of fields inject filled; any field added to inject needs a
        // matching line here.
        target.tag_name_anrtv = null;
        target.comment_layour_rl = null;
        target.header_album_take_part_ll = null;
        target.header_album_take_part_iv = null;
        target.header_album_take_part_anrtv = null;
        target.join_count_layout_rl = null;
        target.join_count_label_anrtv = null;
        target.comment_slv = null;
    }
}
