/*
 * Stand-in for the forked ultra-ptr's PtrDefaultHandler, matching the fork's ViewGroup-based
 * PtrHandler: a refresh may start when the content cannot scroll further up.
 */
package in.srain.cube.views.ptr;

import android.view.View;
import android.view.ViewGroup;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when the view can still scroll towards its top. */
    public static boolean canChildScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

    public static boolean checkContentCanBePulledDown(ViewGroup frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(ViewGroup frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
