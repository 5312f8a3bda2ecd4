/*
 * Stand-in for the forked GPUImage library's GPUImageFilter: the gpuimage 2.1.0 filter
 * (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter) plus what the fork adds: a public init(),
 * uniform handles that can be taken before the GL program exists (getUniformLocation, resolved by
 * name when setInteger/setFloat/setFloatVec2 send the value), and destroySecondary().
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {

    /** Handles from getUniformLocation are -2, -3, ...; real locations are >= -1. */
    private static final int FIRST_HANDLE = -2;

    private final List<String> uniformNames = new ArrayList<>();
    private int resolvedProgram;
    private int[] resolvedLocations = new int[0];

    public GPUImageFilter() {
        super();
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /** Builds the program and runs onInit/onInitialized unless already done; needs the GL context. */
    public void init() {
        ifNeedInit();
    }

    /**
     * A handle for the named uniform, valid before and across (re)initialisation; setInteger,
     * setFloat and setFloatVec2 resolve it in the current program when they run.
     */
    public int getUniformLocation(String name) {
        synchronized (uniformNames) {
            int index = uniformNames.indexOf(name);
            if (index < 0) {
                uniformNames.add(name);
                index = uniformNames.size() - 1;
            }
            return FIRST_HANDLE - index;
        }
    }

    /** Releases what a filter keeps beyond destroy(); the base filter keeps nothing. */
    public void destroySecondary() {
    }

    /** The real location for a location or a handle from getUniformLocation (GL thread). */
    protected int resolveLocation(int location) {
        if (location > FIRST_HANDLE) {
            return location;
        }
        int index = FIRST_HANDLE - location;
        int program = getProgram();
        synchronized (uniformNames) {
            if (program != resolvedProgram || resolvedLocations.length != uniformNames.size()) {
                resolvedProgram = program;
                resolvedLocations = new int[uniformNames.size()];
                Arrays.fill(resolvedLocations, Integer.MIN_VALUE);
            }
            if (resolvedLocations[index] == Integer.MIN_VALUE) {
                resolvedLocations[index] = GLES20.glGetUniformLocation(program, uniformNames.get(index));
            }
            return resolvedLocations[index];
        }
    }

    @Override
    protected void setInteger(final int location, final int intValue) {
        if (location > FIRST_HANDLE) {
            super.setInteger(location, intValue);
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                ifNeedInit();
                GLES20.glUniform1i(resolveLocation(location), intValue);
            }
        });
    }

    @Override
    protected void setFloat(final int location, final float floatValue) {
        if (location > FIRST_HANDLE) {
            super.setFloat(location, floatValue);
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                ifNeedInit();
                GLES20.glUniform1f(resolveLocation(location), floatValue);
            }
        });
    }

    @Override
    protected void setFloatVec2(final int location, final float[] arrayValue) {
        if (location > FIRST_HANDLE) {
            super.setFloatVec2(location, arrayValue);
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                ifNeedInit();
                GLES20.glUniform2fv(resolveLocation(location), 1, arrayValue, 0);
            }
        });
    }
}
