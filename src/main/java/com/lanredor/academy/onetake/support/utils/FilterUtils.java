/*
 * Turns a filter name into a GPU image filter: it looks the name up in App.mFilterMap and loads
 * the downloaded .dat lookup file into a GPUImageLookupFilter2. getFilterByLocalName never returns
 * null and falls back to a plain GPUImageFilter, which leaves the image unchanged.
 * getFilterByLocalFile instead checks that the file exists first and returns null when it can't
 * build a filter.
 */
package com.lanredor.academy.onetake.support.utils;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.VideoTools.GPUImageLookupFilter2;
import com.lanredor.academy.onetake.bean.FilterInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterUtils {
    /*
     * return GPUImageFilter by local file
     */
    public static GPUImageFilter getFilterByLocalName(String filter_name) {
        // A name that TextUtil.isNull accepts, or "NONE", gets the pass-through filter without a
        // lookup.
        if (TextUtil.isNull(filter_name) || "NONE".equals(filter_name)) {
            return new GPUImageFilter();
        }
        InputStream input = null;
        if (App.mFilterMap.containsKey(filter_name)) {
            FilterInfo info = App.mFilterMap.get(filter_name);
            try {
                // The file path is the download directory for filter_id, then "/", then filename
                // plus ".dat".
                input = new FileInputStream(Config.getFiltersDownloadPath(info.filter_id) + "/" + info.filename + ".dat");
                GPUImageLookupFilter2 filter = new GPUImageLookupFilter2(input);
                // The finally block closes the stream even after this return, so the filter has to
                // read all it needs inside its constructor.
                return filter;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached for unmapped names and for a missing file, whose FileNotFoundException is only
        // printed.
        return new GPUImageFilter();
    }

    /**
     * There is no "NONE" or empty-name shortcut here; such names come back null unless they are
     * keys in the map.
     */
    public static GPUImageFilter getFilterByLocalFile(String filter_name) {
        InputStream input = null;
        if (App.mFilterMap.containsKey(filter_name)) {
            FilterInfo info = App.mFilterMap.get(filter_name);
            try {
                String dataFilePath = Config.getFiltersDownloadPath(info.filter_id) + "/" + info.filename + ".dat";
                // Checking existence first means a missing file yields null without a printed
                // exception.
                if (new File(dataFilePath).exists()) {
                    input = new FileInputStream(dataFilePath);
                    GPUImageLookupFilter2 filter = new GPUImageLookupFilter2(input);
                    return filter;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Callers must handle null, which covers both unmapped names and missing files.
        return null;
    }
}
