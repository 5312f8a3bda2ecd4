/*
 * Loads a downloaded filter group from disk into the app's in-memory filter registries and
 * announces the outcome on the EventBus. It reads the first .json file in the group's download
 * directory as a list of FilterInfo. For each entry it builds a GPUImageLookupFilter2 from the
 * matching .dat file and tags the entry with the group's id and names. The group and its filters
 * are appended to App.mFilterInfos and App.mFilterMap, the group is recorded in
 * App.jsonGroupInfoList2, and the result is persisted through
 * FileUtil.saveMemoryFilterJsonToLocal.
 */
package com.lanredor.academy.onetake.support.utils;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.VideoTools.GPUImageLookupFilter2;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.model.FilterDownloadModel;
import com.lanredor.academy.onetake.support.events.FiltersDownloadEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ReadFilterByFileUtil {
    /**
     * A group whose filter_id is already in App.jsonGroupInfoList2 is skipped with no event
     * posted, so repeated calls for one download do not register its filters twice. On success the
     * download state becomes 3 and an event with progress 100 carries the parsed filters. If the
     * JSON or a .dat file is missing, or a runtime error occurs, the state becomes 4 and the event
     * carries -1.
     */
    public static void readFilterWhenDownload(int filterGroupType, int saveVersionCode, int requestIndex, FilterInfo filterInfo){
        if(App.jsonGroupInfoList2 != null){
            for (int i = 0; i < App.jsonGroupInfoList2.size(); i++) {
                if (App.jsonGroupInfoList2.get(i).filter_id == filterInfo.filter_id){
                    return;
                }
            }
        }
        String filePath = "";
        File file = new File(Config.getFiltersDownloadPath(filterGroupType));
        File[] files = file.listFiles();
        if(files != null){
            // Only the first .json file in listing order is used. listFiles returns null when the
            // directory does not exist, which leaves filePath empty and leads to the failure event
            // below.
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    if(files[i].getName().endsWith(".json")){
                        filePath= files[i].getAbsolutePath();
                        break;
                    }
                }
            }
        }
        if(filePath.equals("")){
            FilterDownloadModel.getInstance().setDownloadState(filterGroupType, 4);
            EventBus.getDefault().post(new FiltersDownloadEvent(requestIndex, filterGroupType, -1, saveVersionCode));
            return;
        }
        InputStream is = null;
        InputStream fis2 = null;
        try {
            is = new FileInputStream(filePath);
            List<FilterInfo> filterInfoList = new ArrayList<>();
            filterInfoList.addAll((List<FilterInfo>) new Gson().fromJson(new InputStreamReader(is), new TypeToken<ArrayList<FilterInfo>>() {
            }.getType()));
            // The group entry is added before its children, so in App.mFilterInfos each group
            // header is followed directly by its filters.
            App.mFilterInfos.add(filterInfo);
            filterInfo.isGroup = true;
            filterInfo.groupNameEn = filterInfo.name_en;
            filterInfo.count = filterInfoList.size();
            for (int i = 0, size = filterInfoList.size(); i < size; i++) {
                FilterInfo filter = filterInfoList.get(i);
                fis2 = new FileInputStream(Config.getFiltersDownloadPath(filterGroupType) + "/" + filter.filename + ".dat");
                filter.filter = new GPUImageLookupFilter2(fis2);
                filter.isDownloadFromStore = true;
                filter.group = filterInfo.filename;
                filter.filter_id = filterInfo.filter_id;
                filter.groupNameEn = filterInfo.name_en;
                filter.groupNameCht = filterInfo.name_cht;
                filter.groupNameChs = filterInfo.name_chs;
                // Filters are keyed by name_en, so an entry with the same English name as an
                // existing one replaces it in the map.
                App.mFilterMap.put(filter.name_en, filter);
            }
            App.mFilterInfos.addAll(filterInfoList);
            App.jsonGroupInfoList2.add(filterInfo);
            FileUtil.saveMemoryFilterJsonToLocal();
                FilterDownloadModel.getInstance().setDownloadState(filterGroupType, 3);
                EventBus.getDefault().post(new FiltersDownloadEvent(requestIndex, filterGroupType, 100, saveVersionCode, filterInfoList, filterInfo));
        } catch (FileNotFoundException | RuntimeException e) {
            e.printStackTrace();
                FilterDownloadModel.getInstance().setDownloadState(filterGroupType, 4);
                EventBus.getDefault().post(new FiltersDownloadEvent(requestIndex, filterGroupType, -1, saveVersionCode));
        }finally {
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis2 != null){
                try {
                    fis2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
