/*
 * Wires the four image layers of VideoCameraIOSButton (outer, inner and two ovals) to their views
 * by id, and clears them on reset.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the view fields of VideoCameraIOSButton to the ids of the same name. findRequiredView
 * throws if an id is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class VideoCameraIOSButton$$ViewInjector<T extends VideoCameraIOSButton> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each field is looked up on its own. If one lookup throws, the fields bound before it
        // stay set.
        target.iv_outer = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_outer, "field 'iv_outer'"), R.id.iv_outer, "field 'iv_outer'");
        target.iv_inner = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_inner, "field 'iv_inner'"), R.id.iv_inner, "field 'iv_inner'");
        target.iv_oval1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_oval1, "field 'iv_oval1'"), R.id.iv_oval1, "field 'iv_oval1'");
        target.iv_oval2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_oval2, "field 'iv_oval2'"), R.id.iv_oval2, "field 'iv_oval2'");
    }

    /**
     * Clears all four fields, undoing inject, so the button holds no views after unbinding.
     */
    @Override
    public void reset(T target) {
        target.iv_outer = null;
        target.iv_inner = null;
        target.iv_oval1 = null;
        target.iv_oval2 = null;
    }
}
