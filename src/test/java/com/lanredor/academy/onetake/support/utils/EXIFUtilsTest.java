/*
 * Writes a real JPEG into a temporary folder and loads the ImagePropertyBean singleton with its
 * bytes and, optionally, a location. Then EXIFUtils writes that state into the file, and
 * ExifInterface reads the file back. The bean is shared and static, so each picture clears it
 * first, and anything set for one picture is gone before the next.
 */
package com.lanredor.academy.onetake.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;
import android.support.media.ExifInterface;

import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

/** A photo taken in the app is saved with the camera's EXIF: upright orientation and the place it was taken. */
@RunWith(RobolectricTestRunner.class)
public class EXIFUtilsTest {

    /**
     * Gives each test a fresh folder that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File savedPicture(String name) throws Exception {
        return savedPicture(name, true);
    }

    /**
     * The pixels come from a Random seeded with 1, so every run produces the same bytes, and the
     * noise keeps the compressed JPEG from shrinking.
     */
    private File savedPicture(String name, boolean located) throws Exception {
        // a camera-sized file: the EXIF reader needs more than its 5000-byte signature window
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        Random noise = new Random(1);
        for (int x = 0; x < 128; x++) {
            for (int y = 0; y < 128; y++) {
                image.setRGB(x, y, noise.nextInt());
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        File file = folder.newFile(name);
        Files.write(file.toPath(), jpeg.toByteArray());

        ImagePropertyBean exif = ImagePropertyBean.getInstance();
        // Clearing the bean keeps one picture's location from leaking into the next.
        exif.clearAllMap();
        // The bean gets the same bytes that were written to the file, with 90 as the second
        // argument; the tests expect the saved orientation to read as normal.
        exif.setImageDataBytes(jpeg.toByteArray(), 90);
        // An unlocated picture returns before any location is set, so the bean has none.
        if (!located) return file;
        Location location = new Location("gps");
        location.setLatitude(-33.8688);
        location.setLongitude(151.2093);
        exif.setGPSInfo(location);
        return file;
    }

    @Test
    public void savedPhotoIsUprightAndCarriesWhereItWasTaken() throws Exception {
        File file = savedPicture("a.jpg");
        // The save reads the bean's current state, so it must come right after savedPicture for
        // the same file.
        EXIFUtils.saveEXIFInfoToLocalPciture(file.getPath());

        ExifInterface saved = new ExifInterface(file.getPath());
        assertEquals(ExifInterface.ORIENTATION_NORMAL, saved.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        double[] latLong = saved.getLatLong();
        // EXIF stores coordinates as rationals, so they are compared within 1e-4 degrees. The
        // negative latitude checks that the hemisphere survives the round trip.
        assertEquals(-33.8688, latLong[0], 1e-4);
        assertEquals(151.2093, latLong[1], 1e-4);
    }

    @Test
    public void locationIsLeftOutWhenTurnedOffOrUnknown() throws Exception {
        File file = savedPicture("b.jpg");
        // Passing false leaves out the location even though the bean holds one.
        EXIFUtils.saveEXIFInfoToLocalPciture(file.getPath(), false);
        assertNull(new ExifInterface(file.getPath()).getLatLong());

        File noFix = savedPicture("c.jpg", false);
        // With no location in the bean, orientation is still written but no GPS tags are.
        EXIFUtils.saveEXIFInfoToLocalPciture(noFix.getPath());
        ExifInterface saved = new ExifInterface(noFix.getPath());
        assertEquals(ExifInterface.ORIENTATION_NORMAL, saved.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertNull(saved.getLatLong());

        // A path with no file behind it has no assertion: the test only needs the call not to
        // throw.
        EXIFUtils.saveEXIFInfoToLocalPciture(new File(folder.getRoot(), "missing.jpg").getPath());
    }
}
