/*
 * Stand-in for the forked GPUImage library's GPUImageBilateralFilter: hands on to gpuimage 2.1.0's
 * jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter (edge-preserving blur).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBilateralFilter extends LibraryFilterWrapper<jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter> {

    public GPUImageBilateralFilter() {
        super(new jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter());
    }

    public GPUImageBilateralFilter(float distanceNormalizationFactor) {
        super(new jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter(distanceNormalizationFactor));
    }

    public void setDistanceNormalizationFactor(float factor) {
        library.setDistanceNormalizationFactor(factor);
    }
}
