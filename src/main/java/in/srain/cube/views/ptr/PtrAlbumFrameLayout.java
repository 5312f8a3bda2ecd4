/*
 * A pull-to-refresh frame that installs its own PtrIndicator at construction and keeps it in
 * mPtrIndicator; resetAlbumView2 only delegates to refreshComplete.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-down frame for the album header: a PtrFrameLayout whose position indicator is kept in a
 * field subclasses can reach (to change the header height), and whose album header can be closed
 * again from code.
 */
public class PtrAlbumFrameLayout extends PtrFrameLayout {

    protected PtrIndicator mPtrIndicator;

    public PtrAlbumFrameLayout(Context context) {
        super(context);
        initIndicator();
    }

    public PtrAlbumFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndicator();
    }

    public PtrAlbumFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initIndicator();
    }

    /**
     * Runs after super in every constructor, so the frame's indicator and this field are always
     * the same object; replacing the indicator later through setPtrIndicator alone would leave the
     * field pointing at the old one.
     */
    private void initIndicator() {
        mPtrIndicator = new PtrIndicator();
        setPtrIndicator(mPtrIndicator);
    }

    /**
     * Closes the album header: ends the current pull and scrolls the header back to the top.
     */
    public void resetAlbumView2() {
        refreshComplete();
    }
}
