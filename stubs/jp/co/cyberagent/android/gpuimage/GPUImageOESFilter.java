package jp.co.cyberagent.android.gpuimage;

public class GPUImageOESFilter extends GPUImageFilter {
}
