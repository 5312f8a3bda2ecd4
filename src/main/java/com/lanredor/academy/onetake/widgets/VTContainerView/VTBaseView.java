/*
 * Abstract base for custom views that hold a selected index in currentPosition and a listener that
 * subclasses can call with a new position. Subclasses supply both init methods. PointBean is a
 * small mutable x/y holder for their drawing code.
 */
package com.lanredor.academy.onetake.widgets.VTContainerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class VTBaseView extends View {
    /**
     * Only this Context-only constructor calls init(). The constructors that take attributes call
     * neither init method, so they leave setup to the subclass.
     */
    public VTBaseView(Context context) {
        super(context);
        init();
    }

    public VTBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VTBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VTBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected abstract void init(AttributeSet attrs);

    protected abstract void init();

    protected int currentPosition = 0;
    protected OnChooseChangeListener mListener;

    public void setOnChooseChangeListener(OnChooseChangeListener mListener) {
        this.mListener = mListener;
    }

    public interface OnChooseChangeListener {
        public void change(int position);
    }

    /**
     * As a non-static inner class, each PointBean instance keeps a reference to its enclosing
     * view.
     */
    class PointBean {
        public float x;
        public float y;

        public PointBean(){

        }

        public PointBean(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

    }
}
