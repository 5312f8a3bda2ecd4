/*
 * Smooths an image while keeping its edges. The vertex shader turns the texelSize uniform into
 * one-pixel steps along x and y. The fragment shader adds four rings of four samples, at 1 to 4
 * pixels out, to the centre sample; each weight is scaled down by the sample's colour distance
 * from the centre, and the sum is divided by the total weight. The Java side keeps the distance
 * factor and the output size in step with the uniforms.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Single-pass edge-preserving (bilateral) blur over a cross of 17 samples: 8 along x and 8 along y
 * around each pixel, weighted by distance and by how close their colour is to the centre colour.
 * Colours further apart than 1 / distanceNormalizationFactor do not mix, so edges stay sharp.
 * Values set before the GL program exists are sent when it is built.
 */
public class GPUImageBilateralFilter0 extends GPUImageFilter {

    public static final String BILATERAL_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform vec2 texelSize;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 stepX;\n" +
            "varying vec2 stepY;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    stepX = vec2(texelSize.x, 0.0);\n" +
            "    stepY = vec2(0.0, texelSize.y);\n" +
            "}";

    public static final String BILATERAL_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float distanceNormalizationFactor;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 stepX;\n" +
            "varying vec2 stepY;\n" +
            "vec4 centralColor;\n" +
            "float weightTotal;\n" +
            "vec4 sum;\n" +
            "void addSample(vec2 coordinate, float weight)\n" +
            "{\n" +
            "    vec4 sampleColor = texture2D(inputImageTexture, coordinate);\n" +
            "    float distanceFromCentralColor = min(distance(centralColor, sampleColor) * distanceNormalizationFactor, 1.0);\n" +
            "    float sampleWeight = weight * (1.0 - distanceFromCentralColor);\n" +
            "    weightTotal += sampleWeight;\n" +
            "    sum += sampleColor * sampleWeight;\n" +
            "}\n" +
            "void addRing(float offset, float weight)\n" +
            "{\n" +
            "    addSample(textureCoordinate - stepX * offset, weight);\n" +
            "    addSample(textureCoordinate + stepX * offset, weight);\n" +
            "    addSample(textureCoordinate - stepY * offset, weight);\n" +
            "    addSample(textureCoordinate + stepY * offset, weight);\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    centralColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    weightTotal = 0.18;\n" +
            "    sum = centralColor * 0.18;\n" +
            "    addRing(1.0, 0.15);\n" +
            "    addRing(2.0, 0.12);\n" +
            "    addRing(3.0, 0.09);\n" +
            "    addRing(4.0, 0.05);\n" +
            "    gl_FragColor = sum / weightTotal;\n" +
            "}";

    /**
     * Kept in Java so the value lasts until the program exists and can be read back.
     */
    private float mDistanceNormalizationFactor = 8.0f;
    private final int mDistanceFactorLocation;
    private final int mTexelSizeLocation;

    public GPUImageBilateralFilter0() {
        super(BILATERAL_VERTEX_SHADER, BILATERAL_FRAGMENT_SHADER);
        mDistanceFactorLocation = getUniformLocation("distanceNormalizationFactor");
        mTexelSizeLocation = getUniformLocation("texelSize");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setDistanceNormalizationFactor(mDistanceNormalizationFactor);
        // Skips the texel size while the output size is unknown, so no 1/0 reaches the shader;
        // onOutputSizeChanged sets it once a size arrives.
        if (getOutputWidth() > 0 && getOutputHeight() > 0) {
            setTexelSize(getOutputWidth(), getOutputHeight());
        }
    }

    /** Larger values keep more edges (8 is a soft skin blur). */
    public void setDistanceNormalizationFactor(float factor) {
        mDistanceNormalizationFactor = factor;
        setFloat(mDistanceFactorLocation, factor);
    }

    public float getDistanceNormalizationFactor() {
        return mDistanceNormalizationFactor;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    private void setTexelSize(int width, int height) {
        // Example: a 720 x 1280 output gives steps of about 0.00139 and 0.00078.
        setFloatVec2(mTexelSizeLocation, new float[]{1.0f / width, 1.0f / height});
    }
}
