/*
 * Part of the forked-GPUImage stand-ins: a fork-typed GPUImageFilter that hands all its work (program,
 * size, drawing, release) on to one gpuimage 2.1.0 filter, so 2.1.0 filters can be used where the
 * fork's type is expected (GPUImageToneCurveFilter, GPUImageBilateralFilter).
 */
package jp.co.cyberagent.android.gpuimage;

import java.nio.FloatBuffer;

abstract class LibraryFilterWrapper<F extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter> extends GPUImageFilter {

    protected final F library;

    LibraryFilterWrapper(F library) {
        this.library = library;
    }

    @Override
    public void onInit() {
        library.ifNeedInit();
    }

    @Override
    public boolean isInitialized() {
        return library.isInitialized();
    }

    @Override
    public int getProgram() {
        return library.getProgram();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        library.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        library.ifNeedInit();
        library.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        library.destroy();
    }
}
