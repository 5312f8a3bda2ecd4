/*
 * Copies the image properties held in ImagePropertyBean into the EXIF block of a picture on disk.
 * It forces orientation to normal and turns decimal GPS strings into one latitude/longitude pair.
 * Nothing is written when the file is missing or location saving is off.
 */
package com.lanredor.academy.onetake.support.utils;

import android.support.media.ExifInterface;

import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class EXIFUtils {
    public static void saveEXIFInfoToLocalPciture(String path) throws IOException {
        // Location saving defaults to on.
        saveEXIFInfoToLocalPciture(path, true);
    }

    /*
     * 将EXIF信息添加到final图片里边
     */

    public static void saveEXIFInfoToLocalPciture(String path, boolean saveLocation) throws IOException {

        if (!new File(path).exists()) {
            return;
        }

        // With saveLocation false, no attribute at all is written, not just the location.
        if (!saveLocation) {
            return;
        }

        ExifInterface exifInterface = new ExifInterface(path);

        //存入经纬度
        double latitude = 0;
        double longitude = 0;

        // Each stored property is written under its own key, except the two GPS tags, which are
        // held back and written together after the loop.
        for (Map.Entry<String, String> entry : ImagePropertyBean.getInstance().getImagePropertyAllMap().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // 1 is the EXIF value for normal orientation.
            if (key.equalsIgnoreCase(ExifInterface.TAG_ORIENTATION)) {
                value = 1 + "";
            }
            if (key.equalsIgnoreCase(ExifInterface.TAG_GPS_LATITUDE)) {
                // Only plain decimal text is parsed. A rational form containing "/" leaves the
                // coordinate at 0, and other non-numeric text makes Double.valueOf throw
                // NumberFormatException.
                if (!value.contains("/")) {
                    latitude = Double.valueOf(value);
                }
                continue;
            }
            if (key.equalsIgnoreCase(ExifInterface.TAG_GPS_LONGITUDE)) {
                LogUtil.d(String.format("saveEXIFInfoToLocalPciture value = %s", value));
                if (!value.contains("/")) {
                    longitude = Double.valueOf(value);
                }
                continue;
            }
            exifInterface.setAttribute(key, value);
        }

        // Without a parsed coordinate the location is left out rather than written as 0,0.
        if (latitude != 0 || longitude != 0) exifInterface.setLatLong(latitude, longitude);
        // Writes every attribute set above back into the file at path.
        exifInterface.saveAttributes();
    }
}
