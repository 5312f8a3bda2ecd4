/*
 * Stand-in for the forked GPUImage library's GPUImageToneCurveFilter: hands on to gpuimage 2.1.0's
 * jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter (spline curves through the
 * control points, applied through a curve texture).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.InputStream;

public class GPUImageToneCurveFilter extends LibraryFilterWrapper<jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter> {

    public GPUImageToneCurveFilter() {
        super(new jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter());
    }

    public void setRgbCompositeControlPoints(PointF[] points) {
        library.setRgbCompositeControlPoints(points);
    }

    public void setRedControlPoints(PointF[] points) {
        library.setRedControlPoints(points);
    }

    public void setGreenControlPoints(PointF[] points) {
        library.setGreenControlPoints(points);
    }

    public void setBlueControlPoints(PointF[] points) {
        library.setBlueControlPoints(points);
    }

    /** Reads a Photoshop .acv curve file. */
    public void setFromCurveFileInputStream(InputStream input) {
        library.setFromCurveFileInputStream(input);
    }
}
