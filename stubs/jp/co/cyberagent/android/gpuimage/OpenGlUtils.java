/*
 * Stand-in for the forked GPUImage library's OpenGlUtils: gpuimage 2.1.0's
 * jp.co.cyberagent.android.gpuimage.util.OpenGlUtils under the fork's package (all its static
 * members, such as NO_TEXTURE and loadTexture, are inherited).
 */
package jp.co.cyberagent.android.gpuimage;

public class OpenGlUtils extends jp.co.cyberagent.android.gpuimage.util.OpenGlUtils {
}
