/*
 * Fills its bounds with a triangle whose top edge spans the full width and whose apex sits at the
 * bottom centre. onDraw builds a new Path each frame from the current size.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.onetake.R;

/**
 * 尖端朝下的三角形
 */

public class TriangleImage extends View {
    /**
     * Uses Paint's default fill style, so the triangle is filled solid.
     */
    Paint rectPaint = null;
    float triangle_height;


    public TriangleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public TriangleImage(Context context) {
        this(context, null);
    }

    public TriangleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setup() {
        int border_color = getResources().getColor(R.color.colorButton);
        rectPaint = new Paint();
        rectPaint.setColor(border_color);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        triangle_height = getHeight();
        Path form = new Path();
        // The apex is 2 px below the view's height, so its tip extends past the bottom edge.
        form.moveTo(width / 2, triangle_height + 2);
        form.lineTo(0, 0);
        form.lineTo(width, 0);
        form.close();
        canvas.drawPath(form, rectPaint);


    }

}
