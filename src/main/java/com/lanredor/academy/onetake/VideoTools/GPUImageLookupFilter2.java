package com.lanredor.academy.onetake.VideoTools;

import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour lookup through a 1024x32 table (32 tiles of 32x32, the LUTCreator layout), blending
 * between the two nearest blue tiles. The table is a texture set with setTexture, or made on init
 * from the filter's table file by TexDecrypt. Without a table the image passes through unchanged.
 */
public class GPUImageLookupFilter2 extends GPUImageFilter {
    private static final String TAG = "GPUImageLookupFilter2";

    public static final String LOOKUP_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform lowp float intensity;\n" +
            "void main() {\n" +
            "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float blue = color.b * 31.0;\n" +
            "    highp float blue0 = floor(blue);\n" +
            "    highp float blue1 = min(blue0 + 1.0, 31.0);\n" +
            "    highp float x = color.r * 31.0 + 0.5;\n" +
            "    highp float y = (color.g * 31.0 + 0.5) / 32.0;\n" +
            "    highp vec4 c0 = texture2D(inputImageTexture2, vec2((blue0 * 32.0 + x) / 1024.0, y));\n" +
            "    highp vec4 c1 = texture2D(inputImageTexture2, vec2((blue1 * 32.0 + x) / 1024.0, y));\n" +
            "    highp vec4 mapped = mix(c0, c1, blue - blue0);\n" +
            "    gl_FragColor = mix(color, vec4(mapped.rgb, color.a), intensity);\n" +
            "}\n";

    private static final int TABLE_TEXTURE_UNIT = 3;

    private byte[] mTableData;
    private int mLookupTexture = 0;
    private boolean mOwnsTexture;
    private float mIntensity = 1.0f;
    private int mTableUniform = -1;
    private int mIntensityUniform = -1;

    public GPUImageLookupFilter2() {
        super(NO_FILTER_VERTEX_SHADER, LOOKUP_FRAGMENT_SHADER);
    }

    /**
     * Reads the filter's table file (it stays encoded until init); a read error leaves the filter
     * without a table.
     */
    public GPUImageLookupFilter2(InputStream tableFile) {
        this();
        if (tableFile == null) return;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = tableFile.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            mTableData = out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "cannot read lookup table", e);
        }
    }

    public boolean hasTable() {
        return mLookupTexture != 0 || mTableData != null;
    }

    /** Uses texture (owned by the caller) as the table. */
    public void setTexture(int texture) {
        if (mOwnsTexture && mLookupTexture != 0 && mLookupTexture != texture) {
            GLES20.glDeleteTextures(1, new int[]{mLookupTexture}, 0);
        }
        mLookupTexture = texture;
        mOwnsTexture = false;
    }

    public int getTexture() {
        return mLookupTexture;
    }

    /** 0 shows the input, 1 the full lookup. */
    public void setIntensity(float intensity) {
        mIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    @Override
    public void onInit() {
        super.onInit();
        mTableUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        mIntensityUniform = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (mLookupTexture == 0 && mTableData != null) {
            ByteBuffer data = ByteBuffer.allocateDirect(mTableData.length).order(ByteOrder.nativeOrder());
            data.put(mTableData).position(0);
            try {
                int texture = TexDecrypt.createTexture(data);
                if (texture > 0) {
                    mLookupTexture = texture;
                    mOwnsTexture = true;
                }
            } catch (UnsatisfiedLinkError e) {
                Log.w(TAG, "table decoder not available; the filter passes the image through");
            }
        }
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        if (mLookupTexture != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + TABLE_TEXTURE_UNIT);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mLookupTexture);
            GLES20.glUniform1i(mTableUniform, TABLE_TEXTURE_UNIT);
            GLES20.glUniform1f(mIntensityUniform, mIntensity);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        } else {
            GLES20.glUniform1f(mIntensityUniform, 0f);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOwnsTexture && mLookupTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mLookupTexture}, 0);
            mLookupTexture = 0;
            mOwnsTexture = false;
        }
    }
}
