/*
 * ButterKnife injector for an album-choice row: inject finds the icon, the name, two container
 * groups and the empty-icon view by id in source, and reset nulls all five. Every lookup is
 * required, so the row layout must define each id.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the @InjectView fields of ChooseViewHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class ChooseAlbumAdapter$ChooseViewHolder$$ViewInjector<T extends ChooseAlbumAdapter.ChooseViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.choose_album_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.choose_album_icon_iv, "field 'choose_album_icon_iv'"), R.id.choose_album_icon_iv, "field 'choose_album_icon_iv'");
        target.choose_album_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.choose_album_name, "field 'choose_album_name'"), R.id.choose_album_name, "field 'choose_album_name'");
        // Cast only to ViewGroup, so any layout class at these two ids passes, while a leaf view
        // such as a TextView throws.
        target.choose_album_ll = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.choose_album_ll, "field 'choose_album_ll'"), R.id.choose_album_ll, "field 'choose_album_ll'");
        target.choose_album_bg = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.choose_album_bg, "field 'choose_album_bg'"), R.id.choose_album_bg, "field 'choose_album_bg'");
        // Stored without a cast, so any view type at choose_album_icon_empty is accepted.
        target.choose_album_icon_empty = (View) finder.findRequiredView(source, R.id.choose_album_icon_empty, "field 'choose_album_icon_empty'");
    }

    /**
     * Nulls the same five fields inject sets, so a recycled holder keeps no old view references.
     */
    @Override
    public void reset(T target) {
        target.choose_album_icon_iv = null;
        target.choose_album_name = null;
        target.choose_album_ll = null;
        target.choose_album_bg = null;
        target.choose_album_icon_empty = null;
    }
}
