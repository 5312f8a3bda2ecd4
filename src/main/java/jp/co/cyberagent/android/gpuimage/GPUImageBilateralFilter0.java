package jp.co.cyberagent.android.gpuimage;

public class GPUImageBilateralFilter0 extends GPUImageFilter {
}
