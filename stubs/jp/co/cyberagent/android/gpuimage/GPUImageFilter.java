package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {
    public GPUImageFilter() { super(); }
    public GPUImageFilter(String v, String f) { super(v, f); }
}
