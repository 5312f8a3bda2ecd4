package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilterGroup extends GPUImageFilter {
}
