/*
 * Keeps a local table of downloaded audio tracks and reads it back. addAudioTrack copies an album
 * bean and a track bean into one flat row and saves or updates it. containCertainUrl checks an id
 * against a static copy of all rows, loaded on first use and kept until clearInitTables drops it.
 * getDownloadHistory ignores that copy and reads the table again. It groups rows by album id into
 * album entities, each followed by its track entities, and marks every returned track with
 * download state 3 in AudioDownloadModel.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.bean.audio.AudioDetailBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.model.AudioDownloadModel;
import com.lanredor.academy.onetake.support.database.table.AudioTrackTable;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AudioTrackTask extends BaseDbTask {

    /**
     * Filled only by containCertainUrl and never refreshed by addAudioTrack, so a track saved
     * after the first lookup is not seen until clearInitTables runs. It stays null when the read
     * fails, and the next lookup tries again.
     */
    private static List<AudioTrackTable> initTables;

    /**
     * Every track row repeats its album's fields, so getDownloadHistory can rebuild the album
     * entity from any single row. Both arguments are dereferenced, so neither may be null. The
     * row's id is the track id.
     */
    public static void addAudioTrack(AudioDetailBean album_info, AudioTrackBean track_info) {
        AudioTrackTable table = new AudioTrackTable();
        table.album_id = album_info.getId();
        table.album_bg_ave = album_info.getBg_ave();
        table.album_cover = album_info.getCover();
        table.album_cover_ave = album_info.getCover_ave();
        table.album_t_count = album_info.getT_count();
        table.album_title = album_info.getTitle();
        table.album_title_s = album_info.getTitle_s();

        table.bpm = track_info.getBpm();
        table.creation_date = track_info.getCreation_date();
        table.default_slice_point = track_info.getDefault_slice_point();
        table.duration = track_info.getDuration();
        table.full_size = track_info.getFull_size();
        table.full_url = track_info.getFull_url();
        table.id = track_info.getId();
        table.performer = track_info.getPerformer();
        table.performer_en = track_info.getPerformer_en();
        table.poi = track_info.getPoi();
        table.price = track_info.getPrice();
        table.purchased = track_info.isPurchased();
        table.title = track_info.getTitle();
        table.title_en = track_info.getTitle_en();
        table.title_s = track_info.getTitle_s();
        table.title_s_en = track_info.getTitle_s_en();
        table.trial_url = track_info.getTrial_url();

        addOrUpdateAudioTrack(table);
    }

    private static void addOrUpdateAudioTrack(AudioTrackTable table) {
        try {
            // Saves or updates the row by its key, so adding the same track twice updates one row.
            // A failure is only printed, and the caller gets no signal.
            dbUtils.saveOrUpdate(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by text: the row id goes through String.valueOf, so "42" matches a row with id 42
     * but " 42" or "042" do not. A null id throws here as soon as the cached list has a row to
     * compare.
     */
    public static boolean containCertainUrl(String id) {
        if (initTables == null) {
            // Loads once. Later calls reuse this list even if the table has changed since.
            initTables = getAllTables();
        }
        if (TextUtil.isValidate(initTables)) {
            for (AudioTrackTable table : initTables) {
                if (id.equals(String.valueOf(table.id))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resets the cache, an empty one too, so the next lookup reads the table again.
     */
    public static void clearInitTables() {
        if (initTables != null) {
            initTables.clear();
            initTables = null;
        }
    }

    private static List<AudioTrackTable> getAllTables() {
        try {
            // Returns null instead of throwing when the read fails, so each caller checks the
            // result before using it.
            return dbUtils.findAll(AudioTrackTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<VideoMusicEntity> getDownloadHistory() {
        // Always reads the table fresh, unlike containCertainUrl, which uses the cached list.
        List<AudioTrackTable> tables = getAllTables();
        List<VideoMusicEntity> res = new ArrayList<>();
        // Maps an album id to that album's entity list: the album entity comes first, then the
        // tracks in the order the rows were read.
        Map<Integer, List<VideoMusicEntity>> maps = new HashMap<>();
        if (TextUtil.isValidate(tables)) {
            for (AudioTrackTable table : tables) {
                // A later row of an album already seen only adds a track entity. The album fields
                // in that row are ignored, because the album entity was already built from the
                // first row.
                if (maps.containsKey(table.album_id)) {
                    List<VideoMusicEntity> tmp = maps.get(table.album_id);
                    VideoMusicEntity tms = new VideoMusicEntity(272);
                    AudioTrackBean bean = new AudioTrackBean();
                    bean.setFull_url(table.full_url);
                    bean.setFull_size(table.full_size);
                    bean.setBpm(table.bpm);
                    bean.setCreation_date(table.creation_date);
                    bean.setDefault_slice_point(table.default_slice_point);
                    bean.setDuration(table.duration);
                    bean.setId(table.id);
                    bean.setPerformer(table.performer);
                    bean.setPerformer_en(table.performer_en);
                    bean.setPoi(table.poi);
                    bean.setPrice(table.price);
                    bean.setPurchased(table.purchased);
                    bean.setTitle(table.title);
                    bean.setTitle_en(table.title_en);
                    bean.setTitle_s(table.title_s);
                    bean.setTitle_s_en(table.title_s_en);
                    bean.setTrial_url(table.trial_url);
                    // This is a side effect of reading: each call sets state 3 again for every
                    // stored track id.
                    AudioDownloadModel.getInstance().setDownloadState(table.id, 3);
                    tms.setAudioTrackBean(bean);
                    tmp.add(tms);
                } else {
                    // This is the first row seen for this album id, so the album entity is built
                    // from this row's album_* fields. The row's own track is added right after it.
                    VideoMusicEntity album = new VideoMusicEntity(270);
                    AudioDetailBean albumBean = new AudioDetailBean();
                    albumBean.setCover(table.album_cover);
                    albumBean.setBg_ave(table.album_bg_ave);
                    albumBean.setId(table.album_id);
                    albumBean.setCover_ave(table.album_cover_ave);
                    albumBean.setTitle(table.album_title);
                    albumBean.setTitle_s(table.album_title_s);
                    albumBean.setT_count(table.album_t_count);
                    album.setAudioDetailBean(albumBean);
                    List<VideoMusicEntity> tmp = new ArrayList<>();
                    tmp.add(album);

                    VideoMusicEntity track = new VideoMusicEntity(272);
                    AudioTrackBean bean = new AudioTrackBean();
                    bean.setFull_url(table.full_url);
                    bean.setFull_size(table.full_size);
                    bean.setBpm(table.bpm);
                    bean.setCreation_date(table.creation_date);
                    bean.setDefault_slice_point(table.default_slice_point);
                    bean.setDuration(table.duration);
                    bean.setId(table.id);
                    bean.setPerformer(table.performer);
                    bean.setPerformer_en(table.performer_en);
                    bean.setPoi(table.poi);
                    bean.setPrice(table.price);
                    bean.setPurchased(table.purchased);
                    bean.setTitle(table.title);
                    bean.setTitle_en(table.title_en);
                    bean.setTitle_s(table.title_s);
                    bean.setTitle_s_en(table.title_s_en);
                    bean.setTrial_url(table.trial_url);
                    AudioDownloadModel.getInstance().setDownloadState(table.id, 3);
                    track.setAudioTrackBean(bean);
                    tmp.add(track);
                    maps.put(table.album_id, tmp);
                }
            }
        }

        // Albums come out in HashMap key order, not the order rows were read. For rows (album 5,
        // t1), (album 7, t2), (album 5, t3), the lists are [5, t1, t3] and [7, t2], and the two
        // blocks are joined in whichever order the map iterates.
        Set<Integer> keySeted = maps.keySet();
        if (TextUtil.isValidate(keySeted)) {
            for (Integer ii : keySeted) {
                res.addAll(maps.get(ii));
            }
        }

        return res;
    }
}
