/*
 * Mirrors one half of each frame onto the other half on the GPU. A fragment shader keeps pixels on
 * one side of a movable line, and pixels on the other side sample the point reflected across that
 * line. Four float parameters steer it: the line position and three selector codes that choose the
 * axis and which side is kept. setCenterPoint caches the four values in fields and writes them to
 * shader uniforms, onInit resends the cached values after base setup, and onOutputSizeChanged
 * writes the reciprocal frame sizes. The shader tests each selector code with ==, so callers must
 * pass the exact whole numbers it checks.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Filter subclass that pairs its own fragment shader with the base class's
 * NO_FILTER_VERTEX_SHADER. All mirroring happens per pixel in the fragment shader, which reads the
 * interpolated textureCoordinate and decides there where to sample.
 */
public class AFGPUImageMirrorFilter extends GPUImageFilter{
    /**
     * Cached mirror-line position in texture coordinates, where 0 and 1 are the texture edges; the
     * selectors decide whether it is read along x or y. Example: 0.5 splits the frame into equal
     * halves, while 0.4 with the high side kept leaves 0.6 of the frame original and reflects it
     * onto the remaining 0.4. Like the other three cached fields it starts at 0.0f until
     * setCenterPoint runs.
     */
    private float mCenterPoint;
    /**
     * Cached orientation code; the shader tests only 4.0 and 3.0. Together with the mode code it
     * picks the axis: for modes 2.0 and 8.0, 4.0 compares x with the line and 3.0 compares y,
     * while for modes 1.0 and 7.0 the two axes are swapped.
     */
    private float mIsPortrait;
    /**
     * Cached camera code; the shader tests only 6.0 and 5.0. Switching between them flips the kept
     * side only in branches that compare x. Branches that compare y keep the same side under both
     * codes, so for those the camera code has no visible effect.
     */
    private float mIsSelfie;
    /**
     * Cached mirror mode code; the shader tests 2.0, 1.0, 7.0 and 8.0. Within the same camera and
     * orientation, modes 1.0 and 7.0 keep opposite sides of one axis, and 2.0 and 8.0 do the same
     * on the other axis. Each pair therefore swaps which half is copied across the line.
     */
    private float mIsUpDown;
    /**
     * GLSL source nested three levels deep: isSelfie, then isUpDown, then isPortrait select one of
     * sixteen leaves, and each leaf compares one coordinate with center. Fragments on the kept
     * side sample their own position, and the rest sample 2.0 * center - coord on that axis.
     * Example with isSelfie 6.0, isUpDown 2.0, isPortrait 4.0 and center 0.5: a fragment at x 0.3
     * reads x 0.7, and one at x 0.8 reads itself, so the right half appears mirrored on the left.
     * A fragment exactly at center reads itself in either branch.
     */
    public static final String MIRROR_FRAGMENT_SHADER = "precision highp float;\n" +
            "        varying highp vec2 textureCoordinate;//目标点的坐标\n" +
            "        varying highp vec2 textureCoordinate2;//目标点的坐标\n" +
            "        uniform sampler2D inputImageTexture;//理解为一张图片\n" +
            "        uniform float imageWidthFactor;//宽:一个像素点的长度\n" +
            "        uniform float imageHeightFactor;//长:一个像素点的长度\n" +
            "        uniform float center;\n" +
            "        uniform float offset;\n" +
            "        uniform float isUpDown;\n" +
            "        uniform float isPortrait;\n" +
            "        uniform float isSelfie;\n" +
            "        highp vec2 mirrorPoint;\n" +
            "        highp vec4 texture;\n" +
            "        highp float redColor;\n" +
            "        highp float greenColor;\n" +
            "        highp float blueColor;\n" +
            "        highp float alpha;\n" +
            "\n" +
            "        void main ()\n" +
            "        {\n" +
            "            if (isSelfie == 6.0) {//后置摄像头\n" +
            "                if (isUpDown == 2.0) {//左右镜面\n" +
            "                    if (isPortrait == 4.0) {//横屏\n" +
            "                        if (textureCoordinate.x > center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(2.0 * center - textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    } else if (isPortrait == 3.0) {\n" +
            "                        if (textureCoordinate.y > center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, 2.0 * center - textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    }\n" +
            "                } else if (isUpDown == 1.0) {//上下镜面\n" +
            "                    if (isPortrait == 4.0) {//横屏\n" +
            "                        if (textureCoordinate.y > center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, 2.0 * center - textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    } else if (isPortrait == 3.0) {//竖屏\n" +
            "                        if (textureCoordinate.x < center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(2.0 * center - textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    }\n" +
            "                }else if(isUpDown == 7.0){//下上\n" +
            "                    if (isPortrait == 4.0) {//横屏\n" +
            "                        if (textureCoordinate.y < center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, 2.0 * center - textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    } else if (isPortrait == 3.0) {//竖屏\n" +
            "                        if (textureCoordinate.x > center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(2.0 * center - textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    }\n" +
            "                }else if(isUpDown == 8.0){//右左\n" +
            "                    if (isPortrait == 4.0) {//横屏\n" +
            "                        if (textureCoordinate.x < center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(2.0 * center - textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    } else if (isPortrait == 3.0) {\n" +
            "                        if (textureCoordinate.y < center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, 2.0 * center - textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            }\n" +
            "            //==========================================================================\n" +
            "            else if (isSelfie == 5.0) {//前置摄像头\n" +
            "                if (isUpDown == 2.0) {//左右镜面\n" +
            "                    //------------------------横竖屏开始------------------------------\n" +
            "                    if (isPortrait == 4.0) {//横屏\n" +
            "                        if (textureCoordinate.x < center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(2.0 * center - textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    } else if (isPortrait == 3.0) {\n" +
            "                        if (textureCoordinate.y > center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, 2.0 * center - textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    }\n" +
            "                    //------------------------横竖屏结束------------------------------\n" +
            "                } else if (isUpDown == 1.0) {//上下镜面\n" +
            "                    if (isPortrait == 4.0) {//横屏\n" +
            "                        if (textureCoordinate.y > center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, 2.0 * center - textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    } else if (isPortrait == 3.0) {//竖屏\n" +
            "                        if (textureCoordinate.x > center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(2.0 * center - textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "\n" +
            "                        }\n" +
            "                    }\n" +
            "                }else if(isUpDown == 7.0){//下上\n" +
            "                    if (isPortrait == 4.0) {//横屏\n" +
            "                        if (textureCoordinate.y < center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, 2.0 * center - textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    } else if (isPortrait == 3.0) {//竖屏\n" +
            "                        if (textureCoordinate.x < center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(2.0 * center - textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "\n" +
            "                        }\n" +
            "                    }\n" +
            "                }else if(isUpDown == 8.0){//右左\n" +
            "                    if (isPortrait == 4.0) {//横屏\n" +
            "                        if (textureCoordinate.x > center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(2.0 * center - textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    } else if (isPortrait == 3.0) {\n" +
            "                        if (textureCoordinate.y < center) {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        } else {\n" +
            "                            mirrorPoint = vec2(textureCoordinate.x, 2.0 * center - textureCoordinate.y);\n" +
            "                            texture = texture2D(inputImageTexture, mirrorPoint);\n" +
            "                            redColor = texture.r;\n" +
            "                            greenColor = texture.g;\n" +
            "                            blueColor = texture.b;\n" +
            "                            alpha = texture.a;\n" +
            "                            gl_FragColor = vec4(redColor, greenColor, blueColor, alpha);\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            }\n" +
            "        }";
    /**
     * Handle for the imageWidthFactor uniform, written by onOutputSizeChanged. Field initializers
     * run before the constructor body, so this -1 is replaced by the lookup in the constructor.
     */
    private int mImageWidthFactorLocation = -1;
    /**
     * Handle for imageHeightFactor; it is paired with the width handle above and updated from the
     * same size callback.
     */
    private int mImageHeightFactorLocation = -1;
    /**
     * Handle for the shader's center uniform. setCenterPoint writes the mirror-line position
     * through it.
     */
    private int centerPointUniform = -1;
    /**
     * Handle for isUpDown, the selector tested first inside each camera branch.
     */
    private int upDownUniform = -1;
    /**
     * Handle for isPortrait, the innermost selector, which picks x or y within a mode.
     */
    private int sPortraitUniform = -1;
    /**
     * Handle for isSelfie, the outermost selector in the shader.
     */
    private int isSelfieUniform = -1;

    /**
     * Hands both shader sources to the base class and then looks up each uniform by the exact name
     * declared in MIRROR_FRAGMENT_SHADER. If a uniform is renamed in the shader text, the matching
     * string here must change too, or the handle will no longer refer to that uniform.
     */
    public AFGPUImageMirrorFilter() {
        super(NO_FILTER_VERTEX_SHADER,MIRROR_FRAGMENT_SHADER);
        // The six lookups are independent, so their order does not matter: each one fills only its
        // own handle field.
        mImageWidthFactorLocation = getUniformLocation("imageWidthFactor");
        mImageHeightFactorLocation = getUniformLocation("imageHeightFactor");
        // The string must match the uniform float center in the shader exactly, because GLSL names
        // are case-sensitive.
        centerPointUniform = getUniformLocation("center");
        upDownUniform = getUniformLocation("isUpDown");
        sPortraitUniform = getUniformLocation("isPortrait");
        isSelfieUniform = getUniformLocation("isSelfie");
    }

    /**
     * Lifecycle hook that makes the shader start from the last parameters given to setCenterPoint.
     */
    @Override
    public void onInit() {
        // Base setup runs first, so the uniform writes below happen only after it has finished.
        super.onInit();
        // Resends whatever setCenterPoint last cached, so values chosen before initialization
        // still reach the shader. If setCenterPoint was never called, all four fields are 0.0f,
        // which matches none of the shader's selector codes. The argument order is center, mode,
        // orientation, camera, which follows setCenterPoint's parameters rather than the field
        // declaration order.
        setCenterPoint(this.mCenterPoint, this.mIsUpDown, this.mIsPortrait, this.mIsSelfie);
    }

    /**
     * Called when the output size changes. After the base class handles the size, it sends the
     * size of one pixel, in texture units, for each axis.
     */
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // The base call comes first, so its own size handling is complete before the two factors
        // are written.
        super.onOutputSizeChanged(width, height);
        // Float division: a width of 1080 gives 1.0f / 1080, about 0.000926, which is one pixel's
        // width when the texture spans 0 to 1. A width of 0 gives Infinity rather than throwing,
        // because Java float division by zero does not raise an exception.
        setFloat(mImageWidthFactorLocation, 1.0f / width);
        // Same reciprocal for height; 1920 gives about 0.000521. These factors are separate from
        // the cached mirror fields and are not resent by onInit.
        setFloat(mImageHeightFactorLocation, 1.0f / height);
    }

    /**
     * Records the mirror line and the three selector codes, then writes each to its uniform. The
     * center value is a 0-to-1 position along the chosen axis. With center above 0.5 and the low
     * side reflected, pixels far from the line read past 1: center 0.7 and x 0 read x 1.4, so what
     * appears there depends on the texture's wrap mode. The selector codes must be the exact
     * floats the shader tests, since it compares them with ==.
     */
    public void setCenterPoint(float paramCenterPoint, float paramUpDown, float paramPortrait,
                               float paramSelfie){
        // The fields are stored before the uniforms are written. onInit reads these fields, so
        // they hold the only record of the last call.
        mIsUpDown = paramUpDown;
        mCenterPoint = paramCenterPoint;
        mIsPortrait = paramPortrait;
        mIsSelfie = paramSelfie;
        // Each value goes to the uniform named for its role. paramUpDown goes to isUpDown and
        // paramPortrait to isPortrait, so swapping those two arguments would silently change the
        // axis instead of failing.
        setFloat(centerPointUniform,paramCenterPoint);
        setFloat(upDownUniform,paramUpDown);
        // The orientation code sent here decides the axis: with mode 2.0 and camera 6.0, 4.0
        // compares x with center while 3.0 compares y.
        setFloat(sPortraitUniform,paramPortrait);
        // Sending camera code 5.0 instead of 6.0 keeps the other side for x-axis reflections. With
        // mode 2.0 and orientation 4.0, 6.0 keeps x > center while 5.0 keeps x < center.
        setFloat(isSelfieUniform,paramSelfie);
    }
}
