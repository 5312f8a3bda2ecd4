/*
 * GPUImage filter that splits the frame with a circle: each pixel blends its own texture colour
 * with a colour sampled at a mirrored coordinate, one kind inside the circle and the other
 * outside, with a thin blended rim. On the Java side each parameter is cached in a field and
 * pushed to its shader uniform. onInit pushes all cached values again once the program is ready,
 * so settings made earlier still take effect.
 */
package jp.co.cyberagent.android.gpuimage;

public class AFGPUImageCenterCircleFilter extends GPUImageFilter {
    /**
     * Beyond circleRadius, mixPercent is 1 and the mirrored sample is used. Inside a rim 0.001
     * wide it ramps linearly: radius 0.4 and distance 0.3995 give 1 - 0.0005/0.001 = 0.5. Further
     * in, it is 0 and the pixel keeps its own colour. reversal 0 swaps the two sides. Mode 1
     * mirrors x, while modes 0, 2 and 3 mirror y, and output alpha is always 1.
     */
    private static final String CENTERCIRCLE_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            " \n" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " \n" +
            " uniform float circleRadius;\n" +
            " uniform float circleRatio;\n" +
            " uniform int reversal;\n" +
            " uniform int landScape;\n" +
            " uniform float centerX;\n" +
            " uniform float centerY;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     highp float aliasing = 0.001;\n" +
            "     highp vec2 ratioedPoint;\n" +
            "     lowp vec4 textureColor2;\n" +
            "     if (landScape == 0){\n" +
            "         ratioedPoint = vec2(textureCoordinate.y, (textureCoordinate.x-centerX)* circleRatio + centerX);\n" +
            "     }else if (landScape == 1){\n" +
            "         ratioedPoint = vec2((textureCoordinate.x-centerY) * circleRatio + centerY, textureCoordinate.y);\n" +
            "     }if (landScape == 2){       ratioedPoint = vec2((textureCoordinate.x-centerY) * circleRatio + centerY, textureCoordinate.y);}       else if(landScape == 3){         ratioedPoint = vec2((textureCoordinate.y-centerY) * circleRatio + centerY, textureCoordinate.x);}\n" +
            "     \n" +
            "     highp float dis = distance(ratioedPoint,vec2(centerY,centerX));\n" +
            "     highp float mixPercent;\n" +
            "     if (dis > circleRadius){\n" +
            "         mixPercent = 1.0;\n" +
            "     }else if (dis > circleRadius - aliasing && dis < circleRadius){\n" +
            "         mixPercent = 1.0 - (circleRadius - dis)/aliasing;\n" +
            "     }else{\n" +
            "         mixPercent = 0.0;\n" +
            "     }\n" +
            "     \n" +
            "     if (reversal == 0){\n" +
            "         mixPercent = 1.0 - mixPercent;\n" +
            "     }\n" +
            "     \n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "      if(landScape == 1){     textureColor2 = texture2D(inputImageTexture, vec2(1.0-textureCoordinate.x, textureCoordinate.y));\n" +
            "      }else if(landScape == 0){     textureColor2 = texture2D(inputImageTexture, vec2(textureCoordinate.x, 1.0-textureCoordinate.y));\n" +
            "      }else if(landScape == 2){textureColor2 = texture2D(inputImageTexture, vec2(textureCoordinate.x, 1.0-textureCoordinate.y));}else if(landScape == 3){textureColor2 = texture2D(inputImageTexture, vec2(textureCoordinate.x, 1.0-textureCoordinate.y));}" +
            "     gl_FragColor = vec4(mix(textureColor.rgb, textureColor2.rgb,mixPercent), 1.0);\n" +
            " }";

    /**
     * Defaults: radius 0.4 and ratio 1.0 in texture units, reversal 1 keeping the mirrored sample
     * outside the circle, mode 1, and the centre at the middle of the texture.
     */
    private float mCircleRadius = 0.4f;
    private float mCircleRatio = 1.0f;
    private int mReversal = 1;
    private int mLandScape = 1;
    private float mCenterY = 0.5f;
    private float mCenterX = 0.5f;

    /**
     * Uniform handles are resolved by name once, when the instance is created, and reused by every
     * setter.
     */
    private int mImageWidthFactorLocation = getUniformLocation("imageWidthFactor");
    private int mImageHeightFactorLocation = getUniformLocation("imageHeightFactor");
    private int mCircleRadiusUniform = getUniformLocation("circleRadius");
    private int mCircleRatioUniform = getUniformLocation("circleRatio");
    private int mReversalUniform = getUniformLocation("reversal");
    private int mLandScapeUniform = getUniformLocation("landScape");
    private int mCenterYUniform = getUniformLocation("centerY");
    private int mCenterXUniform = getUniformLocation("centerX");

    /**
     * The vertex stage passes positions through and hands the texture coordinate to the fragment
     * shader unchanged.
     */
    public AFGPUImageCenterCircleFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", CENTERCIRCLE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        setCircleRadius(mCircleRadius);
        setCircleRatio(mCircleRatio);
        setReversal(mReversal);
        setLandScape(mLandScape);
        setCenterPoint(mCenterX, mCenterY);
    }

    /**
     * Stores reciprocal dimensions: a width of 720 gives about 0.00139. A zero width or height
     * yields float infinity rather than an exception.
     */
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(mImageWidthFactorLocation, 1.0f / width);
        setFloat(mImageHeightFactorLocation, 1.0f / height);
    }

    public void setCircleRadius(final float radius) {
        mCircleRadius = radius;
        setFloat(mCircleRadiusUniform, radius);
    }


    public void setCircleRatio(final float ratio) {
        mCircleRatio = ratio;
        setFloat(mCircleRatioUniform, ratio);
    }

    public void setReversal(final int reversal) {
        mReversal = reversal;
        setInteger(mReversalUniform, reversal);
    }

    public void setLandScape(final int landScape) {
        mLandScape = landScape;
        setInteger(mLandScapeUniform, landScape);
    }

    /**
     * Both coordinates are cached and pushed together, so the centre is always updated as a pair.
     */
    public void setCenterPoint(final float centerX, final float centerY) {
        mCenterY = centerY;
        mCenterX = centerX;
        setFloat(mCenterXUniform, centerX);
        setFloat(mCenterYUniform, centerY);
    }

}
