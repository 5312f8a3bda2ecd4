/*
 * Checks how PictureDecoder turns a 64×32 bitmap. For a front-camera picture at each rotation in
 * 90° steps, the turned bitmap must have the width and height that getPictureFrames reports. For a
 * gallery picture at 180°, the top-left pixel must end up at the bottom-right. The turned bitmap
 * is read by reflection from the private field localBitmap after awaitNewImage.
 */
package com.lanredor.academy.onetake.VideoTools;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** A picture is turned upright before it is drawn into a frame of its upright shape. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDecoderTest {

    private static Bitmap picture() {
        // Landscape, so a 90° or 270° turn must give 32×64 while 0° and 180° keep 64×32.
        return Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
    }

    /** The picture as the decoder turns it before drawing. */
    private static Bitmap turned(Bitmap picture, int from, int rotation) throws Exception {
        PictureDecoder decoder = new PictureDecoder(picture, from, rotation);
        // The field is read only after this call, which is when the test expects it to hold the
        // turned picture.
        decoder.awaitNewImage(0);
        Field bitmap = PictureDecoder.class.getDeclaredField("localBitmap");
        bitmap.setAccessible(true);
        return (Bitmap) bitmap.get(decoder);
    }

    @Test
    public void aFrontCameraPictureIsTurnedToTheShapeOfItsFrame() throws Exception {
        // Checks 0, 90, 180 and 270 degrees, each with a fresh decoder for the frame and one for
        // the bitmap.
        for (int rotation = 0; rotation < 360; rotation += 90) {
            OutputSurfaceArray frame = new PictureDecoder(picture(), PictureDecoder.PICTURE_FROM_FRONTCAMERA, rotation).getPictureFrames();
            Bitmap turned = turned(picture(), PictureDecoder.PICTURE_FROM_FRONTCAMERA, rotation);
            assertEquals("width at " + rotation, frame.mCaptureWidth, turned.getWidth());
            assertEquals("height at " + rotation, frame.mCaptureHeight, turned.getHeight());
        }
    }

    @Test
    public void aGalleryPictureTakenUpsideDownIsTurnedUpright() throws Exception {
        Bitmap upsideDown = picture();
        upsideDown.setPixel(0, 0, Color.RED);
        Bitmap turned = turned(upsideDown, PictureDecoder.PICTURE_FROM_LOCALFILE, 180);
        // A 180° turn maps (x, y) to (63 - x, 31 - y), so (0, 0) goes to (63, 31).
        assertEquals(Color.RED, turned.getPixel(63, 31));
    }
}
