/*
 * Fills the video album and folder lists from a scanned list of videos, refreshes both adapters
 * and then starts the picture loader. It touches adapters and views, which Android allows only on
 * the main thread.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoFolderEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class VideoAlbumActivity$15$1$1 implements Runnable {
    final VideoAlbumActivity$15$1 this$2;
    final List val$allVideoAlbumEntityList;
    final String val$titleCameraRoll;

    VideoAlbumActivity$15$1$1(VideoAlbumActivity$15$1 videoAlbumActivity$15$1, List list, String str) {
        this.this$2 = videoAlbumActivity$15$1;
        this.val$allVideoAlbumEntityList = list;
        this.val$titleCameraRoll = str;
    }

    @Override
    public void run() {
        // The camera-roll title maps to its own copy of the list, so later changes to
        // mVideoAlbumEntityList leave that folder's contents unchanged; put replaces any list
        // already stored under that title.
        List<VideoAlbumEntity> allAlbumEntityOrderByTime = new ArrayList<>();
        allAlbumEntityOrderByTime.addAll(this.val$allVideoAlbumEntityList);
        this.this$2.this$1.this$0.mStringListMap.put(this.val$titleCameraRoll, allAlbumEntityOrderByTime);
        this.this$2.this$1.this$0.mVideoAlbumEntityList.addAll(this.val$allVideoAlbumEntityList);
        this.this$2.this$1.this$0.mVideoAlbumAdapter.notifyDataSetChanged();
        // Each non-empty map entry becomes one folder, appended to whatever mVideoFolderEntityList
        // already holds. For a folder of 3 videos, the thumbnail is the path of items.get(2), the
        // last element, and the count is 3.
        for (Map.Entry<String, List<VideoAlbumEntity>> entry : this.this$2.this$1.this$0.mStringListMap.entrySet()) {
            String name = entry.getKey();
            List<VideoAlbumEntity> items = entry.getValue();
            int count = items.size();
            if (count > 0) {
                VideoFolderEntity mVideoFolderEntity = new VideoFolderEntity();
                mVideoFolderEntity.setFolderName(name);
                mVideoFolderEntity.setThumbPath(items.get(count - 1).getVideoPath());
                mVideoFolderEntity.setVideoCount(count);
                mVideoFolderEntity.setVideoAlbumEntityList(items);
                // the camera roll folder always goes first
                if (name.equals(this.val$titleCameraRoll)) {
                    this.this$2.this$1.this$0.mVideoFolderEntityList.add(0, mVideoFolderEntity);
                } else {
                    this.this$2.this$1.this$0.mVideoFolderEntityList.add(mVideoFolderEntity);
                }
            }
        }
        // Loader 0 is destroyed before loader 2 starts with mPictureLoaderCallback, so the picture
        // scan begins only after the video results are in place.
        this.this$2.this$1.this$0.checkIsNoVideoOrPhoto();
        this.this$2.this$1.this$0.loading_cpb.setVisibility(8);
        this.this$2.this$1.this$0.mVideoFolderAdapter.notifyDataSetChanged();
        this.this$2.this$1.this$0.getActivity().getSupportLoaderManager().destroyLoader(0);
        this.this$2.this$1.this$0.getActivity().getSupportLoaderManager().initLoader(2, null, this.this$2.this$1.this$0.mPictureLoaderCallback);
    }
}
