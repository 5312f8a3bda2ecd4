/*
 * Collects EXIF tags for one picture at a time in a single shared, insertion-ordered map, and
 * every public method holds the instance lock. The camera path fills the map piece by piece
 * through setNormalEXIFinfo, setCameraInfoToEXIFmap, setGPSInfo and setImageDataBytes. The gallery
 * path refills it from a file with setImagePath, and a later put under the same key overwrites an
 * earlier one. resetPictureExifInfo then writes the map into the saved file, and
 * getImagePropertyObject turns it into JSON. Only setImagePath and clearAllMap empty the map, so a
 * caller starting a new picture must clear it or the last picture's tags remain.
 */
package com.lanredor.academy.onetake.bean.imageproperty;

import android.hardware.camera2.CaptureResult;
import android.location.Location;
import android.support.media.ExifInterface;
import android.os.Build;

import com.lanredor.academy.onetake.bean.CameraEXIFBean;
import com.lanredor.academy.onetake.bean.ExifTagBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * EXIF data of the picture being published, gathered from the camera (capture data, camera
 * settings and the last GPS fix) or read from a gallery file. Keys are ExifInterface tag names;
 * GPS coordinates are kept as decimal degrees. The map is written into the saved picture and
 * sent to the recognition service.
 */
public class ImagePropertyBean {

    private static final String TAG = "ImagePropertyBean";

    /**
     * Created lazily by getInstance and never reset, so every caller in the process shares the
     * same map.
     */
    private static ImagePropertyBean sInstance;

    /**
     * A LinkedHashMap keeps tags in first-insertion order; putting an existing key again replaces
     * the value without moving it.
     */
    private final Map<String, String> mAllMap = new LinkedHashMap<>();
    /**
     * The gallery file that readGropTag rereads; clear forgets it.
     */
    private String mImagePath;

    private ImagePropertyBean() {
    }

    public static synchronized ImagePropertyBean getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePropertyBean();
        }
        return sInstance;
    }

    /**
     * The group order matters only for the map's order, since a tag found in more than one group
     * just overwrites itself with the same value.
     */
    private static String[][] tagGroups() {
        return new String[][]{ExifTagBean.NORMAL_STRING, ExifTagBean.TARGIT_API24_STRING, ExifTagBean.TARGIT_API23_STRING};
    }

    /**
     * Only adds or overwrites: a tag missing from the source leaves any value already in the map,
     * so a caller wanting a fresh set has to clear first. Values that TextUtil.isValidate rejects
     * are skipped.
     */
    private synchronized void readFrom(ExifInterface exif) {
        for (String[] group : tagGroups()) {
            for (String tag : group) {
                String value = exif.getAttribute(tag);
                if (TextUtil.isValidate(value)) {
                    mAllMap.put(tag, value);
                }
            }
        }
        // getLatLong gives decimal degrees, or null when the source has no usable GPS tags; the
        // ref entries are rebuilt from the signs.
        double[] latLong = exif.getLatLong();
        if (latLong != null) {
            putLatLong(latLong[0], latLong[1]);
        }
    }

    /**
     * Stores plain decimal degrees with refs taken from the sign: latitude -33.5 gives "-33.5" and
     * "S", and longitude 151.2 gives "151.2" and "E". Zero counts as N or E. resetPictureExifInfo
     * relies on these values being parseable doubles.
     */
    private void putLatLong(double latitude, double longitude) {
        mAllMap.put(ExifInterface.TAG_GPS_LATITUDE, String.valueOf(latitude));
        mAllMap.put(ExifInterface.TAG_GPS_LATITUDE_REF, latitude >= 0 ? "N" : "S");
        mAllMap.put(ExifInterface.TAG_GPS_LONGITUDE, String.valueOf(longitude));
        mAllMap.put(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude >= 0 ? "E" : "W");
    }

    /**
     * Takes the EXIF data of a gallery picture; the map is refilled from the file.
     */
    /** Reads the picture's EXIF data; an unreadable file throws and leaves the map empty. */
    public synchronized void setImagePath(String path) throws IOException {
        // The path is stored before the map is cleared and read, so readGropTag can reread the
        // same file later even if reading here failed.
        mImagePath = path;
        mAllMap.clear();
        if (!TextUtil.isNull(path) && new File(path).exists()) {
            readFrom(new ExifInterface(path));
        }
    }

    /**
     * Reads the tag groups of ExifTagBean from the current picture file into the map.
     */
    public synchronized void readGropTag() {
        // Unlike setImagePath this does not clear the map, so it merges the file's tags over what
        // is already there; a read error is only logged.
        if (TextUtil.isNull(mImagePath) || !new File(mImagePath).exists()) {
            return;
        }
        try {
            readFrom(new ExifInterface(mImagePath));
        } catch (IOException e) {
            LogUtil.d(TAG, "readGropTag: " + e.getMessage());
        }
    }

    /**
     * Takes the EXIF data of a JPEG just taken by the camera, and its orientation in degrees.
     */
    public synchronized void setImageDataBytes(byte[] data, int orientation) {
        if (data == null) {
            return;
        }
        try {
            // Parses the JPEG in memory without clearing the map first; a parse failure is logged
            // and the orientation below is still stored.
            readFrom(new ExifInterface(new ByteArrayInputStream(data)));
        } catch (IOException e) {
            LogUtil.d(TAG, "setImageDataBytes: " + e.getMessage());
        }
        int exifOrientation;
        // Normalises any angle to 0–359 first: -90 becomes (-90 % 360 + 360) % 360 = 270, and 450
        // becomes 90. Angles that are not quarter turns, such as 45, map to normal.
        switch ((orientation % 360 + 360) % 360) {
            case 90:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                exifOrientation = ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        // Overwrites any orientation just read from the bytes; resetPictureExifInfo later writes
        // normal over it anyway.
        mAllMap.put(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
    }

    /**
     * The basic data of a camera2 capture: size, aperture, flash, device and time.
     */
    public synchronized void setNormalEXIFinfo(CameraEXIFBean bean) {
        if (bean == null) {
            return;
        }
        // The size goes under both the pixel-dimension tags and the image width/length tags, so
        // readers of either find it.
        mAllMap.put("PixelXDimension", String.valueOf(bean.pixelXDimension));
        mAllMap.put("PixelYDimension", String.valueOf(bean.pixelYDimension));
        mAllMap.put(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(bean.pixelXDimension));
        mAllMap.put(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(bean.pixelYDimension));
        // The first array element serves as both aperture values. A later setCameraInfoToEXIFmap
        // with LENS_APERTURE replaces FNumber only, so call order decides which value wins.
        if (bean.maxApertureAndFNumber != null && bean.maxApertureAndFNumber.length > 0) {
            mAllMap.put("FNumber", String.valueOf(bean.maxApertureAndFNumber[0]));
            mAllMap.put("MaxApertureValue", String.valueOf(bean.maxApertureAndFNumber[0]));
        }
        mAllMap.put(ExifInterface.TAG_FLASH, bean.flashIsOn ? "1" : "0");
        mAllMap.put(ExifInterface.TAG_MAKE, Build.MANUFACTURER);
        mAllMap.put(ExifInterface.TAG_MODEL, Build.MODEL);
        // Records the time of this call, not of the capture. Locale.US keeps ASCII digits in
        // EXIF's "yyyy:MM:dd HH:mm:ss" form whatever the device language.
        mAllMap.put(ExifInterface.TAG_DATETIME,
                new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
    }

    /**
     * Takes the camera2 result values that have an EXIF tag (ISO, exposure, focal length,
     * aperture); other keys are ignored.
     */
    public synchronized void setCameraInfoToEXIFmap(CaptureResult.Key<?> key, String value) {
        if (key == null || value == null) {
            return;
        }
        try {
            // Values arrive as text, and only the exposure is parsed: an exposure of "33333333" ns
            // becomes 0.033333333 s. A value that is not a whole number is logged by the catch
            // below and dropped.
            if (CaptureResult.SENSOR_SENSITIVITY.equals(key)) {
                mAllMap.put("ISOSpeedRatings", value);
            } else if (CaptureResult.SENSOR_EXPOSURE_TIME.equals(key)) {
                // nanoseconds to seconds
                mAllMap.put(ExifInterface.TAG_EXPOSURE_TIME, String.valueOf(Long.parseLong(value) / 1e9d));
            } else if (CaptureResult.LENS_FOCAL_LENGTH.equals(key)) {
                mAllMap.put(ExifInterface.TAG_FOCAL_LENGTH, value);
            } else if (CaptureResult.LENS_APERTURE.equals(key)) {
                mAllMap.put("FNumber", value);
            }
        } catch (NumberFormatException e) {
            // Only the exposure branch parses, so only it can land here, and the map keeps any
            // earlier exposure value.
            LogUtil.d(TAG, "setCameraInfoToEXIFmap: " + key.getName() + " = " + value);
        }
    }

    /**
     * The position of the latest location fix.
     */
    public synchronized void setGPSInfo(Location location) {
        if (location == null) {
            return;
        }
        // Replaces any coordinates read from a file earlier, with refs taken from the signs.
        putLatLong(location.getLatitude(), location.getLongitude());
        // EXIF altitude is unsigned, with ref "0" above sea level and "1" below, so -12.5 m is
        // stored as "12.5" with ref "1". Without an altitude in the fix, earlier altitude tags
        // stay.
        if (location.hasAltitude()) {
            double altitude = location.getAltitude();
            mAllMap.put(ExifInterface.TAG_GPS_ALTITUDE, String.valueOf(Math.abs(altitude)));
            mAllMap.put(ExifInterface.TAG_GPS_ALTITUDE_REF, altitude >= 0 ? "0" : "1");
        }
    }

    public synchronized Map<String, String> getImagePropertyAllMap() {
        // Returns a copy, so callers can change or keep it without touching the shared map or
        // racing later updates.
        return new LinkedHashMap<>(mAllMap);
    }

    /**
     * The map as JSON, for the recognition request.
     */
    public synchronized JSONObject getImagePropertyObject() {
        // Every value goes in as a JSON string, numbers such as the coordinates included; a
        // failing entry is logged and skipped rather than aborting the object.
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> entry : mAllMap.entrySet()) {
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                LogUtil.d(TAG, "getImagePropertyObject: " + entry.getKey());
            }
        }
        return object;
    }

    /**
     * Writes the map into a picture file the app just saved. The pixels are saved upright, so the
     * orientation is written as normal.
     */
    public synchronized void resetPictureExifInfo(String path) {
        if (TextUtil.isNull(path) || !new File(path).exists()) {
            return;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            // Coordinates are held back from the loop because the map holds decimal degrees, which
            // setLatLong converts to the tag's own format and writes together with the refs. The
            // decimal refs are skipped for the same reason.
            String latitude = null;
            String longitude = null;
            for (Map.Entry<String, String> entry : mAllMap.entrySet()) {
                String key = entry.getKey();
                if (ExifInterface.TAG_GPS_LATITUDE.equals(key)) {
                    latitude = entry.getValue();
                } else if (ExifInterface.TAG_GPS_LONGITUDE.equals(key)) {
                    longitude = entry.getValue();
                } else if (!ExifInterface.TAG_GPS_LATITUDE_REF.equals(key)
                        && !ExifInterface.TAG_GPS_LONGITUDE_REF.equals(key)) {
                    exif.setAttribute(key, entry.getValue());
                }
            }
            // Placed after the loop so it overrides any orientation the map carried from
            // setImageDataBytes.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            // Both coordinates are needed; with only one, no GPS is written.
            if (latitude != null && longitude != null) {
                try {
                    exif.setLatLong(Double.parseDouble(latitude), Double.parseDouble(longitude));
                } catch (NumberFormatException e) {
                    LogUtil.d(TAG, "resetPictureExifInfo: bad location " + latitude + "," + longitude);
                }
            }
            // Nothing reaches the file until this call, so an exception before it leaves the file
            // as it was.
            exif.saveAttributes();
        } catch (IOException e) {
            LogUtil.d(TAG, "resetPictureExifInfo: " + e.getMessage());
        }
    }

    /**
     * Forgets the picture the data belongs to.
     */
    public synchronized void clear() {
        // Only the path is forgotten; the collected tags remain until clearAllMap.
        mImagePath = null;
    }

    public synchronized void clearAllMap() {
        mAllMap.clear();
    }
}
