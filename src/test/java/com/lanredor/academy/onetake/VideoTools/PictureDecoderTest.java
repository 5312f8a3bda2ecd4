package com.lanredor.academy.onetake.VideoTools;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** A picture is turned upright before it is drawn into a frame of its upright shape. */
@RunWith(RobolectricTestRunner.class)
public class PictureDecoderTest {

    private static Bitmap picture() {
        return Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
    }

    /** The picture as the decoder turns it before drawing. */
    private static Bitmap turned(int from, int rotation) throws Exception {
        PictureDecoder decoder = new PictureDecoder(picture(), from, rotation);
        decoder.awaitNewImage(0);
        Field bitmap = PictureDecoder.class.getDeclaredField("localBitmap");
        bitmap.setAccessible(true);
        return (Bitmap) bitmap.get(decoder);
    }

    @Test
    public void aFrontCameraPictureIsTurnedToTheShapeOfItsFrame() throws Exception {
        for (int rotation = 0; rotation < 360; rotation += 90) {
            OutputSurfaceArray frame = new PictureDecoder(picture(), PictureDecoder.PICTURE_FROM_FRONTCAMERA, rotation).getPictureFrames();
            Bitmap turned = turned(PictureDecoder.PICTURE_FROM_FRONTCAMERA, rotation);
            assertEquals("width at " + rotation, frame.mCaptureWidth, turned.getWidth());
            assertEquals("height at " + rotation, frame.mCaptureHeight, turned.getHeight());
        }
    }
}
