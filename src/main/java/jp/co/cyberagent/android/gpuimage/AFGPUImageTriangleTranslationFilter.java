/*
 * Splits each frame along a straight line in texture space and enlarges the two sides by 2% about
 * opposite corners, so the two halves look shifted against each other along the cut. The Java side
 * only holds parameters. Each setter caches its value in a field and forwards it to a shader
 * uniform, and onInit replays the cached values through the same setters. landScape picks the
 * family of cut lines, and isSelfie and orientation narrow it further. param1 and param2 shape the
 * line, and offset, offset2 or a constant 1.05 set where it falls.
 */
package jp.co.cyberagent.android.gpuimage;

import android.util.Log;

public class AFGPUImageTriangleTranslationFilter extends GPUImageFilter {
    /**
     * Every branch computes newp = (textureCoordinate - trans) / 1.02 + trans, which pulls the
     * sample point toward trans and so enlarges the image about that corner. At (0.5, 0.5), trans
     * (1,1) gives about 0.5098 on both axes and trans (0,0) gives about 0.4902, so fragments on
     * either side of the cut sample about 0.0196 apart. The comparison picks the corner: its left
     * side is linear in x and y, for example x / param1 - param2 - y tested against offset when
     * landScape is 0 and isSelfie is 6.
     */
    private static final String TRIANGLE_TRANSLATION_FRAGMENT_SHADER = "precision highp float;\n" +
            " \n" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float offset;\n" +
            " uniform float offset2;\n" +
            " uniform float param1;\n" +
            " uniform float param2;\n" +
            " uniform float landScape;\n" +
            " uniform float isSelfie;\n" +
            " uniform int orientation;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "        if(landScape == 0.0){" +
            "            if(isSelfie == 6.0){" +
            "     highp float scale = 1.02;\n" +
            "     if (1.0/param1*textureCoordinate.x-param2 - textureCoordinate.y < offset){\n" +
            "         highp vec2 trans = vec2(1.0, 1.0);\n" +
            "         highp vec2 newp = textureCoordinate - trans;\n" +
            "         newp = newp/scale;\n" +
            "         newp = newp + trans;\n" +
            "         gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "         \n" +
            "     }else{\n" +
            "         highp vec2 trans = vec2(0.0, 0.0);\n" +
            "         highp vec2 newp = textureCoordinate - trans;\n" +
            "         newp = newp/scale;\n" +
            "         newp = newp + trans;\n" +
            "         gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "     }" +
            "}else if(isSelfie == 5.0){" +
            "      highp float scale = 1.02;\n" +
            "       \n" +
            "             if (1.0/param1*textureCoordinate.x-param2 +textureCoordinate.y  < offset2){    \n" +
            "                      highp vec2 trans = vec2(1.0, 1.0);    \n" +
            "                      highp vec2 newp = textureCoordinate - trans;    \n" +
            "                      newp = newp/scale;    \n" +
            "                      newp = newp  + trans;    \n" +
            "                      gl_FragColor = texture2D(inputImageTexture, newp);    \n" +
            "                          \n" +
            "                  }else{    \n" +
            "                      highp vec2 trans = vec2(0.0, 0.0);    \n" +
            "                      highp vec2 newp = textureCoordinate - trans;    \n" +
            "                      newp = newp/scale;    \n" +
            "                      newp = newp  + trans;    \n" +
            "                      gl_FragColor = texture2D(inputImageTexture, newp);    \n" +
            "                  }" +
            " }" +
            " }" +
            "else if(landScape == 1.0){" +
            "        if(isSelfie == 6.0){" +
            "  highp float scale = 1.02;" +
            "        if(orientation == 90){" +
            "                  if ( 1.0/param1*textureCoordinate.x+param2 +textureCoordinate.y  < offset2){    \n" +
            "                      highp vec2 trans = vec2(1.0, 1.0);    \n" +
            "                      highp vec2 newp = textureCoordinate - trans;    \n" +
            "                      newp = newp/scale;    \n" +
            "                      newp = newp  + trans;    \n" +
            "                      gl_FragColor = texture2D(inputImageTexture, newp);    \n" +
            "                          \n" +
            "                  }else{    \n" +
            "                      highp vec2 trans = vec2(0.0, 0.0);    \n" +
            "                      highp vec2 newp = textureCoordinate - trans;    \n" +
            "                      newp = newp/scale;    \n" +
            "                      newp = newp  + trans;    \n" +
            "                      gl_FragColor = texture2D(inputImageTexture, newp);    \n" +
            "                  }" +
            "}" +
            "else if(orientation == 270){" +
            "             if(1.0/param1*textureCoordinate.x+param2+textureCoordinate.y<1.05)\n" +
            "    {\n" +
            "        highp vec2 trans = vec2(0.0, 0.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp + trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "\n" +
            "    }else\n" +
            "    {\n" +
            "        highp vec2 trans = vec2(1.0, 1.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp + trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "    }" +
            "       }" +
            " } " +
            "else if(isSelfie==5.0)\n" +
            "\n" +
            "    {\n" +
            "        highp float scale = 1.02;\n" +
            "\n" +
            "if(orientation == 90){" +
            "        if (1.0 / param1 * textureCoordinate.x - param2 - textureCoordinate.y < offset) {\n" +
            "            highp vec2 trans = vec2(0.0, 0.0);\n" +
            "            highp vec2 newp = textureCoordinate - trans;\n" +
            "            newp = newp / scale;\n" +
            "            newp = newp + trans;\n" +
            "            gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "\n" +
            "        } else {\n" +
            "            highp vec2 trans = vec2(1.0, 1.0);\n" +
            "            highp vec2 newp = textureCoordinate - trans;\n" +
            "            newp = newp / scale;\n" +
            "            newp = newp + trans;\n" +
            "            gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "        }\n" +
            "    }else if(orientation == 270){" +
            "if(1.0/param1*textureCoordinate.y-param2-textureCoordinate.x<offset){\n" +
            "        highp vec2 trans = vec2(1.0, 1.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp + trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "    }\n" +
            "    else{\n" +
            "        highp vec2 trans = vec2(0.0, 0.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp + trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "    } }" +
            "}" +
            "}else if(landScape == 3.0){" +
            " " +
            "  highp float scale = 1.02;\n" +
            "    \n" +
            "    if(1.0/param1*textureCoordinate.x-param2 +textureCoordinate.y  < offset){\n" +
            "        highp vec2 trans = vec2(1.0, 1.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp +trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "\n" +
            "    }else{\n" +
            "        highp vec2 trans = vec2(0.0, 0.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp +trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "    }" +
            "}" +
            "else if(landScape == 4.0){" +
            " " +
            "  highp float scale = 1.02;\n" +
            "\n" +
            "    if(1.0/param1*textureCoordinate.x-param2-textureCoordinate.y<offset){\n" +
            "        highp vec2 trans = vec2(1.0, 1.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp +trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "\n" +
            "    }else{\n" +
            "        highp vec2 trans = vec2(0.0, 0.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp +trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "    }" +
            "}" +
            "else if(landScape == 5.0){" +
            " " +
            " highp float scale = 1.02;\n" +
            "\n" +
            "    if(param1*textureCoordinate.y+param2+textureCoordinate.x<1.05){\n" +
            "        highp vec2 trans = vec2(1.0, 1.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp +trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "\n" +
            "    }else{\n" +
            "        highp vec2 trans = vec2(0.0, 0.0);\n" +
            "        highp vec2 newp = textureCoordinate - trans;\n" +
            "        newp = newp / scale;\n" +
            "        newp = newp +trans;\n" +
            "        gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "    } }else if(landScape == 6.0){" +
            "highp float scale = 1.02;\n" +
            "         \n" +
            "                     \n" +
            "                  if(param1*textureCoordinate.x+param2 +textureCoordinate.y < 1.05){     " +
            "  \n" +
            "                      highp vec2 trans = vec2(1.0, 1.0);       \n" +
            "                      highp vec2 newp = textureCoordinate - trans;       \n" +
            "                      newp = newp / scale;       \n" +
            "                      newp = newp  + trans;       \n" +
            "                      gl_FragColor = texture2D(inputImageTexture, newp);       \n" +
            "                     \n" +
            "                  }else{       \n" +
            "                      highp vec2 trans = vec2(0.0, 0.0);       \n" +
            "                      highp vec2 newp = textureCoordinate - trans;     " +
            "  \n" +
            "                      newp = newp / scale;       \n" +
            "                      newp = newp  + trans;       \n" +
            "                      gl_FragColor = texture2D(inputImageTexture, newp);     " +
            "  \n" +
            "             " +
            "     }" +
            "}else if(landScape == 7.0){ " +
            "   highp float scale = 1.02;\n" +
            "            if (param1 * textureCoordinate.x +param2+ textureCoordinate.y< 1.05){\n" +
            "                highp vec2 trans = vec2(0.0, 1.0);\n" +
            "                highp vec2 newp = textureCoordinate - trans;\n" +
            "                newp = newp / scale;\n" +
            "                newp = newp + trans;\n" +
            "                gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "\n" +
            "            }else{\n" +
            "                highp vec2 trans = vec2(1.0, 0.0);\n" +
            "                highp vec2 newp = textureCoordinate - trans;\n" +
            "                newp = newp / scale;\n" +
            "                newp = newp + trans;\n" +
            "                gl_FragColor = texture2D(inputImageTexture, newp);\n" +
            "            }" +
            "   }" +
            "}";
    /**
     * Locations for imageWidthFactor and imageHeightFactor, which are written only in
     * onOutputSizeChanged.
     */
    private int mImageWidthFactorLocation;
    private int mImageHeightFactorLocation;
    /**
     * These are the last values passed to the setters, and they stay at zero until a setter runs.
     * onInit sends them again, so values set before initialisation still reach the shader.
     */
    private float mOffset;
    private float mOffset2;
    private float mParam1;
    private float mParam2;
    private float mIsSelfie;

    /**
     * Uniform locations are looked up once in the constructor by shader name.
     * mOneSixPointPointLocation holds the location of the offset uniform.
     */
    private int mOneSixPointPointLocation;
    private int mOffset2Location;
    private int mParam1Location;
    private int mParam2Location;
    private int mLandScapeLocation;
    private int mIsSelfieLocation;
    private int mOritationLocation;
    private float mLandScape;
    private int mOrientation;

    /**
     * Builds the filter from the pass-through vertex shader and the split fragment shader. It then
     * resolves each uniform location by the name the setters write to.
     */
    public AFGPUImageTriangleTranslationFilter() {
        super(NO_FILTER_VERTEX_SHADER, TRIANGLE_TRANSLATION_FRAGMENT_SHADER);
        mImageWidthFactorLocation =  getUniformLocation("imageWidthFactor");
        mImageHeightFactorLocation =  getUniformLocation("imageHeightFactor");
        mOneSixPointPointLocation = getUniformLocation("offset");
        mOffset2Location = getUniformLocation("offset2");
        mParam1Location = getUniformLocation("param1");
        mParam2Location = getUniformLocation("param2");
        mLandScapeLocation = getUniformLocation("landScape");
        mIsSelfieLocation = getUniformLocation("isSelfie");
        mOritationLocation = getUniformLocation("orientation");
    }

    @Override
    public void onInit() {
        // Base initialisation runs first, and the cached fields are replayed afterwards. Each
        // setter writes to its own uniforms, so the order of the four replays among themselves
        // does not matter.
        super.onInit();
        setOffset(mOffset, mOffset2);
        setParam(mParam1, mParam2, mIsSelfie);
        setLandScape(mLandScape);
        this.setOritation(mOrientation);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // The reciprocal is the size of one pixel in texture coordinates, for example about
        // 0.000926 for a width of 1080. A zero size gives Infinity from float division rather than
        // an exception.
        super.onOutputSizeChanged(width, height);
        setFloat(mImageWidthFactorLocation, 1.0f / width);
        setFloat(mImageHeightFactorLocation, 1.0f / height);
    }

    /**
     * offset is the threshold in most branches that do not use the fixed 1.05. offset2 is used
     * only when landScape is 0 with isSelfie 5, or when landScape is 1 with isSelfie 6 at
     * orientation 90. The parameters shadow the fields: this. assigns the fields, and the plain
     * names send the same argument values.
     */
    public void setOffset(float mOffset, float mOffset2) {
        this.mOffset = mOffset;
        this.mOffset2 = mOffset2;
        setFloat(mOneSixPointPointLocation, mOffset);
        setFloat(mOffset2Location, mOffset2);
    }

    /**
     * Chooses the branch family by exact float comparison, so pass whole values such as 3f. Only
     * 0, 1 and 3 to 7 are handled. 0 and 1 also require isSelfie 5 or 6, and 1 additionally
     * requires orientation 90 or 270, while 3 to 7 ignore both. landScape 5 and 6 compare against
     * the fixed 1.05, so offset has no effect there. landScape 7 pivots about (0,1) and (1,0)
     * instead of the main diagonal corners.
     */
    public void setLandScape(float landScape){
        this.mLandScape = landScape;
        setFloat(mLandScapeLocation, mLandScape);
    }

    /**
     * Sent as an int uniform and read only in the landScape 1 branches, where the shader tests
     * exactly 90 and 270. At 270, the isSelfie 6 case uses the fixed 1.05 and the isSelfie 5 case
     * swaps the roles of x and y.
     */
    public void setOritation(int o){
        this.mOrientation = o;
        setInteger(mOritationLocation, mOrientation);
    }

    /**
     * isSelfie is passed together with the line coefficients as a float that the shader compares
     * exactly with 5.0 and 6.0. param1 is a divisor when landScape is 0, 1, 3 or 4, so a zero
     * there divides by zero in the shader. When landScape is 5, 6 or 7 it multiplies instead.
     */
    public void setParam(float param1, float param2, float isSelfie){
        // Logs param1 and param2 at info level under the tag "neo" on every call; isSelfie is not
        // included.
        Log.i("neo", "param1 = " + param1 + "...param2 = " + param2);
        this.mParam1 = param1;
        this.mParam2 = param2;
        this.mIsSelfie = isSelfie;
        setFloat(mParam1Location, param1);
        setFloat(mParam2Location, param2);
        setFloat(mIsSelfieLocation, isSelfie);
    }
}
