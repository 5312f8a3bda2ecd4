/*
 * Puts a filter group on disk the way a store download would (a pack.json list plus one data file
 * per filter), then loads it through ReadFilterByFileUtil and App. The loaded filters land in
 * App's static map, info list and group list, and their progress is reported over EventBus. Those
 * statics are shared by every test, so setUp clears them, and clearing them in mid-test stands in
 * for a restart that reloads from disk.
 */
package com.lanredor.academy.onetake.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.VideoTools.GPUImageLookupFilter2;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.model.FilterDownloadModel;
import com.lanredor.academy.onetake.support.events.FiltersDownloadEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** A filter group bought in the store: loaded from its download folder, used by name, kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class FilterStoreTest {

    /**
     * Collects every progress value posted during a test; setUp registers this instance to receive
     * them.
     */
    private final List<Integer> progress = new ArrayList<>();

    /**
     * EventBus finds this handler by its onEvent name and its FiltersDownloadEvent parameter.
     */
    public void onEvent(FiltersDownloadEvent event) {
        progress.add(event.getProgress());
    }

    @Before
    public void setUp() {
        App.mFilterMap.clear();
        App.mFilterInfos.clear();
        App.jsonGroupInfoList2.clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static FilterInfo downloadGroup(int id) {
        // Each group id has its own download folder. pack.json names two filters, and each
        // filename has a matching .dat file beside it.
        String dir = Config.getFiltersDownloadPath(id);
        FileUtil.writeInfoToFile(dir + "/pack.json",
                "[{\"filename\":\"mist\",\"name_en\":\"Mist\"},{\"filename\":\"dune\",\"name_en\":\"Dune\"}]");
        FileUtil.writeInfoToFile(dir + "/mist.dat", "table-1");
        FileUtil.writeInfoToFile(dir + "/dune.dat", "table-2");
        return new FilterInfo("雾", "霧", "Pack", "pack", id);
    }

    private static boolean isLookup(GPUImageFilter filter) {
        return filter instanceof GPUImageLookupFilter2 && ((GPUImageLookupFilter2) filter).hasTable();
    }

    @Test
    public void downloadedGroupIsUsedByNameOnceAndAfterRestart() {
        FilterInfo group = downloadGroup(7);
        // Loading the same group twice must change nothing the second time: one progress event,
        // and counts unchanged.
        ReadFilterByFileUtil.readFilterWhenDownload(7, 3, 0, group);
        ReadFilterByFileUtil.readFilterWhenDownload(7, 3, 0, group);

        assertEquals("[100]", progress.toString());
        // State 3 follows a successful load; the failing case below ends in 4.
        assertEquals(3, FilterDownloadModel.getInstance().getDownloadState(7));
        assertEquals(3, App.mFilterInfos.size());
        assertEquals(2, group.count);
        // The map is keyed by the English name, and each entry records its group and the group's
        // id.
        FilterInfo mist = App.mFilterMap.get("Mist");
        assertEquals("pack", mist.group);
        assertEquals(7, mist.filter_id);
        assertTrue(isLookup(FilterUtils.getFilterByLocalFile("Mist")));
        assertTrue(isLookup(FilterUtils.getFilterByLocalFile("Dune")));
        // A name that no loaded filter has gives null, not a default filter.
        assertNull(FilterUtils.getFilterByLocalFile("Gone"));

        App.mFilterMap.clear();
        App.mFilterInfos.clear();
        App.jsonGroupInfoList2.clear();
        // Clearing the statics and reloading shows the group is found again from its download
        // folder alone.
        App.getAppInstance().loadSpecificCombinations();
        assertEquals(1, App.jsonGroupInfoList2.size());
        assertEquals("Pack", App.jsonGroupInfoList2.get(0).groupNameEn);
        assertTrue(isLookup(FilterUtils.getFilterByLocalFile("Mist")));
    }

    @Test
    public void sharedContentWaitsForTheFilterLoadAlreadyRunning() {
        ReadFilterByFileUtil.readFilterWhenDownload(9, 3, 0, downloadGroup(9));
        App.mFilterMap.clear();
        App.mFilterInfos.clear();
        App.jsonGroupInfoList2.clear();

        // As ReceiveSharedContentActivity starts: the background load, then the load it needs at once.
        App.getAppInstance().loadFilter(0, null);
        App.getAppInstance().loadSpecificCombinations();
        assertEquals(1, App.jsonGroupInfoList2.size());
        assertTrue(isLookup(FilterUtils.getFilterByLocalFile("Mist")));
    }

    @Test
    public void groupWithoutItsListFailsTheDownload() {
        // No pack.json is written for id 8, so the load has no filter list to read.
        Config.getFiltersDownloadPath(8);
        ReadFilterByFileUtil.readFilterWhenDownload(8, 3, 0, new FilterInfo("空", "空", "Empty", "empty", 8));

        // A failed load posts -1, sets state 4 and adds nothing to the filter map.
        assertEquals("[-1]", progress.toString());
        assertEquals(4, FilterDownloadModel.getInstance().getDownloadState(8));
        assertTrue(App.mFilterMap.isEmpty());
    }
}
