/*
 * Enlarges a texture in three parallel bands, each about its own anchor point, by running a
 * fragment shader on top of the GPUImage filter pipeline. Each shader parameter is kept in a field
 * and sent to its uniform through the base class setters. onInit sends every cached value again,
 * so values set before it runs are applied once it does. The landScape mode picks the axis that is
 * split and the band anchors, and in two modes orientation changes the anchors too. Band borders
 * and anchor components are given by callers as normalized texture coordinates.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Adds only uniforms to GPUImageFilter; drawing and texture handling come from the base class,
 * since no draw method is overridden here.
 */
public class AFGPUImageThreeLayerScaledFilter extends GPUImageFilter {
    /**
     * Each fragment finds its band by comparing textureCoordinate.x (mode 0) or .y (modes 1, 3, 4,
     * 5) with oneThirdPoint and twoThirdPoint. Below the first is band one, from the first to the
     * second inclusive is the middle band, and above is band three. It then samples at (p - c) / s
     * + c, which pulls the lookup toward anchor c so the band appears enlarged by s: 1.05 for the
     * outer bands, 1.1 for the middle one. Mode 0 example with oneSixthPoint 0.1667: p (0.1, 0.5)
     * and c (0.1667, 1.0) give (-0.0667, -0.5) / 1.05 + c ≈ (0.1032, 0.5238).
     */
    private static final String THREELAYER_FRAGMENT_SHADER = "" +
            "precision highp float;" +
            "      varying highp vec2 textureCoordinate;" +
            "   uniform sampler2D inputImageTexture;" +
            "   uniform float oneThirdPoint;" +
            "   uniform float twoThirdPoint;" +
            "   uniform float oneSixthPoint;" +
            "   uniform float halfPoint;" +
            "   uniform float fiveSixthPoint;" +
            "   uniform float landScape;" +
            "   uniform int orientation;" +
            "      void main()" +
            "   {" +
            "         if(landScape == 0.0){" +
            "     highp float layerHeight = oneThirdPoint;" +
            "              if (textureCoordinate.x < layerHeight){" +
            "           highp float scale = 1.05;" +
            "           highp vec2 center = vec2(oneSixthPoint,1.0);" +
            "           highp vec2 newp = textureCoordinate - center;" +
            "           newp = newp/scale;" +
            "           newp = newp + center;" +
            "           gl_FragColor = texture2D(inputImageTexture, newp);" +
            "                  }else if (textureCoordinate.x >= layerHeight && textureCoordinate.x <= twoThirdPoint){" +
            "           highp float scale = 1.1;" +
            "           highp vec2 center = vec2( halfPoint,0.0);" +
            "           highp vec2 newp = textureCoordinate - center;" +
            "           newp = newp/scale;" +
            "           newp = newp + center;" +
            "           gl_FragColor = texture2D(inputImageTexture, newp);" +
            "                  }else{" +
            "           highp float scale = 1.05;" +
            "           highp vec2 center = vec2(fiveSixthPoint,1.0);" +
            "           highp vec2 newp = textureCoordinate - center;" +
            "           newp = newp/scale;" +
            "           newp = newp + center;" +
            "           gl_FragColor = texture2D(inputImageTexture, newp);" +
            "       }}" +
            "else if(landScape == 1.0){" +
            "          highp float layerHeight = oneThirdPoint;\n" +
            "                  if (textureCoordinate.y < layerHeight){" +
            "      \n                      highp float scale = 1.05;" +
            "      \n                      highp vec2 center = vec2(1.0,oneSixthPoint); if(orientation == 90){center= vec2(1.0,oneSixthPoint);}else if(orientation == 270){center= vec2(oneSixthPoint,1.0);}" +
            "     \n                      highp vec2 newp = textureCoordinate - center;" +
            "      \n                      newp = newp/scale;" +
            "      \n                      newp = newp +center;" +
            "      \n                      gl_FragColor = texture2D(inputImageTexture, newp);" +
            "      \n                            \n" +
            "                  }else if (textureCoordinate.y >= layerHeight && textureCoordinate.y <= twoThirdPoint){" +
            "      \n                      highp float scale = 1.1;" +
            "      \n                      highp vec2 center = vec2(0.0,halfPoint);" +
            "      \nif(orientation == 90){center= vec2(0.0,halfPoint);}else if(orientation == 270){center= vec2(halfPoint,0.0);}" +
            "                      highp vec2 newp = textureCoordinate - center;" +
            "      \n                      newp = newp/scale;" +
            "      \n                      newp = newp +center;" +
            "      \n                      gl_FragColor = texture2D(inputImageTexture, newp);" +
            "      \n                            \n" +
            "                  }else{" +
            "      \n                      highp float scale = 1.05;" +
            "      \n                      highp vec2 center = vec2(1.0,fiveSixthPoint);" +
            "      \nif(orientation == 90){center= vec2(1.0,fiveSixthPoint);}else if(orientation == 270){center= vec2(fiveSixthPoint,1.0);}" +
            "                      highp vec2 newp = textureCoordinate - center;" +
            "      \n                      newp = newp/scale;" +
            "      \n                      newp = newp + center;" +
            "      \n                      gl_FragColor = texture2D(inputImageTexture, newp); }" +
            "  }" +
            "  else if(landScape == 3.0){" +
            "  highp float layerHeight = oneThirdPoint;" +
            "         \n" +
            "                                            if (textureCoordinate.y < layerHeight){" +
            "               \n" +
            "                                                highp float scale = 1.05;" +
            "               \n" +
            "                                                highp vec2 center = vec2(oneSixthPoint,1.0);" +
            "               \n" +
            "                                                highp vec2 newp = textureCoordinate - center;" +
            "               \n" +
            "                                                newp = newp/scale;" +
            "               \n" +
            "                                                newp = newp +center;" +
            "               \n" +
            "                                                gl_FragColor = texture2D(inputImageTexture, newp);" +
            "               \n" +
            "                                                               \n" +
            "                                            }else if (textureCoordinate.y >= layerHeight && textureCoordinate.y <= twoThirdPoint){" +
            "               \n" +
            "                                                highp float scale = 1.1;" +
            "               \n" +
            "                                                highp vec2 center = vec2(halfPoint,0.0);" +
            "               \n" +
            "                                                highp vec2 newp = textureCoordinate - center;" +
            "               \n" +
            "                                                newp = newp/scale;" +
            "               \n" +
            "                                                newp = newp +center;" +
            "               \n" +
            "                                                gl_FragColor = texture2D(inputImageTexture, newp);" +
            "               \n" +
            "                                                               \n" +
            "                                            }else{" +
            "               \n" +
            "                                                highp float scale = 1.05;" +
            "               \n" +
            "                                                highp vec2 center = vec2(fiveSixthPoint,1.0);" +
            "               \n" +
            "                                                highp vec2 newp = textureCoordinate - center;" +
            "               \n" +
            "                                                newp = newp/scale;" +
            "               \n" +
            "                                                newp = newp + center;" +
            "               \n" +
            "                                                gl_FragColor = texture2D(inputImageTexture, newp); } }" +
            "else if(landScape == 4.0){ highp float layerHeight = oneThirdPoint;\n" +
            "    if(textureCoordinate.y<layerHeight)\n" +
            "    {\n" +
            "        highp float scale = 1.05;\n" +
            "        highp vec2 center = vec2(1.0, oneSixthPoint);\n" +
            "        if (orientation == 90) {\n" +
            "            center = vec2(oneSixthPoint,1.0);\n" +
            "        } else if (orientation == 270) {\n" +
            "            center = vec2(1.0,oneSixthPoint);\n" +
            "        }\n" +
            "        highp vec2 newp = textureCoordinate - center;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp+ center;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "    }\n" +
            "    else if(textureCoordinate.y>=layerHeight&&textureCoordinate.y<=twoThirdPoint){\n" +
            "        highp float scale = 1.1;\n" +
            "        highp vec2 center = vec2( halfPoint,0.0);\n" +
            "        if (orientation == 90) {\n" +
            "            center = vec2( halfPoint,0.0);\n" +
            "        } else if (orientation == 270) {\n" +
            "            center = vec2(0.0,halfPoint);\n" +
            "        }\n" +
            "        highp vec2 newp = textureCoordinate - center;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp +center;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "    }else{\n" +
            "        highp float scale = 1.05;\n" +
            "        highp vec2 center = vec2(fiveSixthPoint,1.0);\n" +
            "        if (orientation == 90) {\n" +
            "            center = vec2(fiveSixthPoint,1.0);\n" +
            "        } else if (orientation == 270) {\n" +
            "            center = vec2( 1.0,fiveSixthPoint);\n" +
            "        }\n" +
            "        highp vec2 newp = textureCoordinate - center;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp +center;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "    }}" +
            "else if(landScape == 5.0){ highp float layerHeight = oneThirdPoint;\n" +
            "       \n" +
            "                                                         if (textureCoordinate.y < layerHeight){" +
            "                   \n" +
            "                                                             highp float scale = 1.05;" +
            "                   \n" +
            "                                                             highp vec2 center = vec2(0.0,oneSixthPoint);" +
            "                   \n" +
            "                                                             highp vec2 newp = textureCoordinate - center;" +
            "                   \n" +
            "                                                             newp = newp/scale;" +
            "                   \n" +
            "                                                             newp = newp + center;" +
            "                   \n" +
            "                                                             gl_FragColor = texture2D(inputImageTexture, newp);" +
            "                   \n" +
            "                                                                                \n" +
            "                                                         }else if (textureCoordinate.y >= layerHeight && textureCoordinate.y <= twoThirdPoint){" +
            "                   \n" +
            "                                                             highp float scale = 1.1;" +
            "                   \n" +
            "                                                             highp vec2 center = vec2(1.0,halfPoint);" +
            "                   \n" +
            "                                                             highp vec2 newp = textureCoordinate - center;" +
            "                   \n" +
            "                                                             newp = newp/scale;" +
            "                   \n" +
            "                                                             newp = newp + center;" +
            "                   \n" +
            "                                                             gl_FragColor = texture2D(inputImageTexture, newp);" +
            "                   \n" +
            "                                                                                \n" +
            "                                                         }else{" +
            "                   \n" +
            "                                                             highp float scale = 1.05;" +
            "                   \n" +
            "                                                             highp vec2 center = vec2(0.0,fiveSixthPoint);" +
            "                   \n" +
            "                                                             highp vec2 newp = textureCoordinate - center;" +
            "                   \n" +
            "                                                             newp = newp/scale;" +
            "                   \n" +
            "                                                             newp = newp  + center;" +
            "                   \n" +
            "                                                             gl_FragColor = texture2D(inputImageTexture, newp); }}  }";

    /**
     * Cached band borders and anchors, kept so onInit can send them again; each is 0 until its
     * setter runs. The shader assumes mOneThirdPoint is not above mTwoThirdPoint: if it is, the
     * middle-band test can never hold, and every coordinate from mOneThirdPoint up falls into band
     * three.
     */
    private float mOneThirdPoint;
    private float mTwoThirdPoint;
    /**
     * Anchor component for band one; mHalfPoint and mFiveSixthSixPoint play the same part for the
     * middle and third bands, and the texture axis each one lands on depends on the mode.
     */
    private float mOneSixPoint;
    private float mHalfPoint;
    private float mFiveSixthSixPoint;
    /**
     * Mode selector that the shader tests for exact equality; 0, 1, 3, 4 and 5 each have a branch.
     * Mode 0 splits along x, the others along y. Modes 0 and 3 place the anchors along x, at y =
     * 1.0 for the outer bands and y = 0.0 for the middle. Mode 5 places them along y, at x = 0.0
     * for the outer bands and x = 1.0 for the middle.
     */
    private float mLandScape;
    /**
     * Read only in modes 1 and 4, where 90 and 270 choose between the two component orders of each
     * anchor; any other value keeps the default anchor. In mode 1 the defaults equal the 90
     * anchors and 270 swaps their components. In mode 4, band one swaps under 90 and the other two
     * bands swap under 270.
     */
    private int mOrientation;

    /**
     * Uniform handles looked up by name in the constructor; each one is used only as the target of
     * a setFloat or setInteger call.
     */
    private int mImageWidthFactorLocation = 0;
    private int mImageHeightFactorLocation = 0;
    private int mOneThirdPointLocation = 0;
    private int mTowThirdPointLocation = 0;
    private int mOneSixPointPointLocation = 0;
    private int mHalfPointLocation = 0;
    private int mFiveSixthPointPointLocation = 0;
    private int mLandScapeLocation = 0;
    /**
     * Handle for the shader's int uniform, which is why its setter calls setInteger rather than
     * setFloat.
     */
    private int mOritationLocation = 0;

    /**
     * Builds the filter from the base class's vertex shader, which supplies textureCoordinate, and
     * the three-band fragment shader, then looks up each uniform handle.
     */
    public AFGPUImageThreeLayerScaledFilter() {

        super(NO_FILTER_VERTEX_SHADER, THREELAYER_FRAGMENT_SHADER);

        mImageWidthFactorLocation = getUniformLocation("imageWidthFactor");
        mImageHeightFactorLocation = getUniformLocation("imageHeightFactor");
        // Each name here must match a uniform declared in the fragment shader string; renaming it
        // on one side only cuts the link between the setter and the shader.
        mOneThirdPointLocation = getUniformLocation("oneThirdPoint");
        mTowThirdPointLocation = getUniformLocation("twoThirdPoint");
        mOneSixPointPointLocation = getUniformLocation("oneSixthPoint");
        mHalfPointLocation = getUniformLocation("halfPoint");
        mFiveSixthPointPointLocation = getUniformLocation("fiveSixthPoint");
        mLandScapeLocation = getUniformLocation("landScape");
        mOritationLocation = getUniformLocation("orientation");
    }

    @Override
    public void onInit() {
        super.onInit();

        // Sends every cached value again through its setter, so earlier settings, or the zero
        // defaults, are applied. The setters only rewrite the same fields with the same values.
        setOneThirdPoint(mOneThirdPoint);
        setTwoThirdPoint(mTwoThirdPoint);
        setOneSixthPoint(mOneSixPoint);
        setHalfPoint(mHalfPoint);
        setFiveSixthPoint(mFiveSixthSixPoint);
        setLandScape(mLandScape);
        setOritation(mOrientation);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Keeps the base filter's own handling of output size changes.
        super.onOutputSizeChanged(width, height);

        setFloat(mImageWidthFactorLocation, 1.0f / width);
        setFloat(mImageHeightFactorLocation, 1.0f / height);
    }

    /**
     * Stores the lower border for resending in onInit and sends it to the shader. With texture
     * coordinates from 0 to 1, a value of 0 or less leaves band one empty.
     */
    public void setOneThirdPoint(float oneThirdPoint) {
        this.mOneThirdPoint = oneThirdPoint;
        setFloat(mOneThirdPointLocation, oneThirdPoint);
    }

    /**
     * Upper border of the middle band, tested inclusively: a coordinate exactly equal to it is
     * still enlarged by 1.1, not 1.05.
     */
    public void setTwoThirdPoint(float twoThirdPoint) {
        this.mTwoThirdPoint = twoThirdPoint;
        setFloat(mTowThirdPointLocation, twoThirdPoint);
    }

    /**
     * Anchor component for band one. The pixel at the anchor stays fixed, since (c - c) / s + c =
     * c, and other pixels spread away from it.
     */
    public void setOneSixthPoint(float oneSixthPoint) {
        this.mOneSixPoint = oneSixthPoint;
        setFloat(mOneSixPointPointLocation, oneSixthPoint);
    }

    /**
     * Anchor component for the middle band. Example in mode 0 with halfPoint 0.5: p (0.4, 0.5) and
     * c (0.5, 0.0) sample at (-0.1, 0.5) / 1.1 + c ≈ (0.4091, 0.4545).
     */
    public void setHalfPoint(float halfPoint) {
        this.mHalfPoint = halfPoint;
        setFloat(mHalfPointLocation, halfPoint);
    }

    /**
     * Anchor component for band three; the value goes to the fiveSixthPoint uniform through
     * mFiveSixthPointPointLocation.
     */
    public void setFiveSixthPoint(float fiveSixthSixPoint) {
        this.mFiveSixthSixPoint = fiveSixthSixPoint;
        setFloat(mFiveSixthPointPointLocation, fiveSixthSixPoint);
    }

    /**
     * Pass exact whole values such as 0f or 3f, since the shader tests landScape with ==; 2 or a
     * fractional value matches none of its branches.
     */
    public void setLandScape(float landScape) {
        this.mLandScape = landScape;
        setFloat(mLandScapeLocation, landScape);
    }

    /**
     * Uses setInteger because the shader compares an int uniform with 90 and 270; only those two
     * values change an anchor, and only in modes 1 and 4.
     */
    public void setOritation(int orientation) {
        this.mOrientation = orientation;
        setInteger(mOritationLocation, orientation);
    }
}
