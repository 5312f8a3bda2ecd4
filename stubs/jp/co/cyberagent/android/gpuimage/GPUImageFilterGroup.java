/*
 * Stand-in for the forked GPUImage library's GPUImageFilterGroup: runs its filters one after the
 * other. The first reads the input with the caller's coordinates; each but the last draws into a
 * framebuffer from FramebufferCache.shared (output size, orientation kept); the last draws into the
 * framebuffer and viewport that were bound when the group was drawn.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final List<GPUImageFilter> filters = new ArrayList<>();
    private final FloatBuffer glCubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer glTextureBuffer = floatBuffer(TEXTURE);

    public GPUImageFilterGroup() {
        super();
    }

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        super();
        if (filters != null) {
            for (GPUImageFilter filter : filters) {
                addFilter(filter);
            }
        }
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            synchronized (filters) {
                filters.add(filter);
            }
        }
    }

    public List<GPUImageFilter> getFilters() {
        synchronized (filters) {
            return new ArrayList<>(filters);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : getFilters()) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : getFilters()) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        List<GPUImageFilter> list = getFilters();
        if (!isInitialized() || list.isEmpty()) {
            return;
        }
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        int width = getOutputWidth() > 0 ? getOutputWidth() : viewport[2];
        int height = getOutputHeight() > 0 ? getOutputHeight() : viewport[3];

        List<Framebuffer> used = new ArrayList<>();
        int input = textureId;
        for (int i = 0; i < list.size(); i++) {
            GPUImageFilter filter = list.get(i);
            filter.init();
            if (filter.getOutputWidth() != width || filter.getOutputHeight() != height) {
                filter.onOutputSizeChanged(width, height);
            }
            boolean last = i == list.size() - 1;
            Framebuffer out = null;
            if (last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
                GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            } else {
                out = FramebufferCache.shared.obtain(width, height);
                used.add(out);
                out.bind();
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            if (i == 0) {
                filter.onDraw(input, cubeBuffer, textureBuffer);
            } else {
                filter.onDraw(input, glCubeBuffer, glTextureBuffer);
            }
            if (out != null) {
                input = out.texid();
            }
        }
        for (Framebuffer framebuffer : used) {
            FramebufferCache.shared.release(framebuffer);
        }
    }

    @Override
    public void onDestroy() {
        for (GPUImageFilter filter : getFilters()) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void destroySecondary() {
        for (GPUImageFilter filter : getFilters()) {
            filter.destroySecondary();
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
