/*
 * Queries the device's MediaStore images through cursor loaders and turns the rows into per-folder
 * picture groups for VideoAlbumActivity. onCreateLoader builds one of two queries: all images for
 * id 2, or only images whose path contains a given string for id 1. Both sort newest first.
 * onLoadFinished reads the cursor into AlbumPictureEntity objects on a new background thread. It
 * then posts a UI-thread task that merges them into the activity's folder lists, keeps a Camera
 * Roll entry at index 0, filters folders by comeFrom and refreshes the grids. All shared state
 * lives in activity fields that this class reads and rewrites, so those list fields must exist
 * before a load finishes.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.database.Cursor;
import android.database.StaleDataException;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoFolderEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class VideoAlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>
{

    /**
     * Column order matters because the code uses it by position: 0 is DATA (the file path), 1 is
     * DISPLAY_NAME, 2 is DATE_ADDED, 3 is WIDTH and 4 is HEIGHT, in both the queries and the
     * cursor reads. _ID is fetched but not read here.
     */
    final String[] IMAGE_PROJECTION;
    final VideoAlbumActivity                 activity;

    VideoAlbumLoaderCallbacks(VideoAlbumActivity activity)
    {
        this.activity = activity;

        IMAGE_PROJECTION = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media._ID };
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Id 2 lists every external image, sorted by DATE_ADDED descending, so the first row is
        // the most recently added picture.
        if (2 == id)
        {
            return new CursorLoader(activity.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2]
                    + " DESC");
        }
        else if (1 == id)
        {
            // For id 1, args must be non-null and carry the "path" string, otherwise the getString
            // call fails.
            String path = args.getString("path");
            // The path is bound as a selection argument wrapped in % wildcards, so any image whose
            // full path contains it matches. For example, "DCIM" also matches images in DCIM's
            // subfolders.
            return new CursorLoader(activity.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_PROJECTION[0] + " like ?",
                    new String[] { "%" + path + "%" }, IMAGE_PROJECTION[2] + " DESC");
        }
        else
        {
            // Any other id, including 0 (which is destroyed after a load), gets no loader from
            // this class.
            return null;
        }
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data)
    {
        // The cursor walk runs off the main thread, so every view and activity-list change below
        // is posted back through runOnUiThread.
        new Thread()
        {
            public void run()
            {
                // A missing or closed cursor ends loading at once and shows the folder adapter
                // with whatever folders it already holds.
                if (data == null || data.isClosed())
                {
                    activity.isLoadingPic = false;
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            activity.checkIsNoVideoOrPhoto();
                            activity.folder_grid_recyclerview.setAdapter(activity.mVideoFolderAdapter);
                            activity.loading_cpb.setVisibility(View.GONE);
                        }
                    });
                    return;
                }

                final List<AlbumPictureEntity> albumPictureEntities = new ArrayList<>();

                int count = 0;

                if (!data.isClosed())
                {
                    count = data.getCount();
                }

                if (count > 0)
                {
                    try
                    {
                        // count > 0 guarantees a first row, and the do-while reads that row before
                        // moveToNext advances.
                        data.moveToFirst();
                        do
                        {
                            // When the activity withdraws permission to load, the thread returns
                            // without posting any UI task and without clearing isLoadingPic.
                            if (!activity.mCanLoadData)
                            {
                                return;
                            }

                            // A cursor closed mid-walk stops the loop but keeps the pictures read
                            // so far, which are still grouped below.
                            if (data.isClosed())
                            {
                                break;
                            }

                            String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                            // The match is on a substring of the whole path, so a file whose path
                            // contains ".gif" anywhere is also skipped.
                            if (path==null || path.contains(".gif"))
                            {
                                // skip to the next row through the loop condition
                                continue;
                            }

                            String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                            long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                            int width = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                            int height = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));

                            // Rows with an unknown size are logged but not kept. For example,
                            // width 1080 with height 0 is dropped.
                            if (width != 0 && height != 0)
                            {

                                AlbumPictureEntity albumPictureEntity = new AlbumPictureEntity(path, name, dateTime, width, height);

                                albumPictureEntities.add(albumPictureEntity);

                            }

                            LogUtil.d("picscan", "path : " + path + ",name = " + name + ",width = " + width + ",height = " + height);

                        } while (data.moveToNext());
                    }
                    catch (StaleDataException e)
                    {
                        // A cursor that goes stale mid-walk ends the loop here, and the entities
                        // already collected are still posted for grouping.
                        e.printStackTrace();
                    }


                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Pictures are grouped by the name of their parent directory, not its
                            // full path, so /a/Camera and /b/Camera merge into one entry. That
                            // entry keeps the foldPath of whichever directory created it.
                            for (int i = 0; i < albumPictureEntities.size(); i++)
                            {
                                AlbumPictureEntity albumPictureEntity = albumPictureEntities.get(i);
                                VideoFolderEntity vfe = null;
                                File file = new File(albumPictureEntity.getPath());

                                File file1 = file.getParentFile();
                                String foldPath = null;
                                String name = null;
                                foldPath = file1.getAbsolutePath();
                                LogUtil.d("albumdbg", "foldPath = "+foldPath);
                                name = file1.getName();


                                int beforeSize = activity.mVideoFolderEntityList.size();

                                // afterSize works as a found flag: it starts equal to beforeSize
                                // and rises by one only on a name match. For example, with 3
                                // folders and a match it becomes 4, and no new folder is made.
                                activity.afterSize = beforeSize;


                                for (int j = 0; j < activity.mVideoFolderEntityList.size(); j++)
                                {
                                    VideoFolderEntity videofolderEntity = activity.mVideoFolderEntityList.get(j);
                                    String path = videofolderEntity.folderName;

                                    LogUtil.d("albumdbg", " list path = "+path);
                                    if (name != null && path.equals(name))
                                    {
                                        LogUtil.d("albumdbgtrue", "if exe");
                                        if (videofolderEntity.albumPictureEntities == null)
                                        {
                                            videofolderEntity.albumPictureEntities = new ArrayList<AlbumPictureEntity>();
                                        }
                                        videofolderEntity.albumPictureEntities.add(albumPictureEntity);

                                        // videoCount rises with every picture too, so it ends as
                                        // the entry's earlier count plus its pictures.
                                        videofolderEntity.videoCount++;
                                        videofolderEntity.pictureCount++;

                                        activity.afterSize++;
                                        break;
                                    }
                                }


                                // No existing folder matched. Because rows arrive newest first,
                                // the picture that creates a folder, and so becomes its thumbnail,
                                // is that folder's newest.
                                if (beforeSize == activity.afterSize)
                                {
                                    vfe = new VideoFolderEntity();

                                    vfe.albumPictureEntities = new ArrayList<>();
                                    vfe.albumPictureEntities.add(albumPictureEntity);
                                    vfe.foldPath = foldPath;
                                    vfe.folderName = name;
                                    vfe.setThumbPath(albumPictureEntity.getPath());
                                    vfe.videoCount++;
                                    vfe.pictureCount++;
                                    activity.mVideoFolderEntityList.add(vfe);
                                    // Folders first created from pictures here are also recorded
                                    // as picture-only folders.
                                    activity.mOnlyPictureFolderList.add(vfe);
                                }
                            }


                            // The empty default means an empty folder list always gets a Camera
                            // Roll entry prepended.
                            String folderName = "";

                            if (activity.mVideoFolderEntityList.size() != 0)
                            {
                                folderName = activity.mVideoFolderEntityList.get(0).getFolderName();
                            }

                            String TITLE_CAMERA_ROLL = App.getResource().getString(R.string.TITLE_CAMERA_ROLL);

                            // if the first folder item is not camera roll, add a item
                            if (!folderName.equals(TITLE_CAMERA_ROLL))
                            {
                                VideoFolderEntity videoFolderEntity = new VideoFolderEntity();
                                videoFolderEntity.setFolderName(TITLE_CAMERA_ROLL);

                                if (albumPictureEntities.size() != 0)
                                {
                                    String localThumbPath = albumPictureEntities.get(0).getPath();
                                    videoFolderEntity.setThumbPath(localThumbPath);
                                }

                                // all folder picture count and video count
                                videoFolderEntity.setVideoCount(albumPictureEntities.size());
                                videoFolderEntity.albumPictureEntities = new ArrayList<>();
                                videoFolderEntity.albumPictureEntities.addAll(albumPictureEntities);
                                videoFolderEntity.pictureCount = albumPictureEntities.size();

                                activity.mVideoFolderEntityList.add(0,videoFolderEntity);
                            }
                            else
                            {
                                // An existing Camera Roll entry gets its pictures replaced.
                                // videoCount adds the new total to its earlier value: with 5
                                // before and 120 pictures it becomes 125, while pictureCount
                                // becomes 120.
                                activity.mVideoFolderEntityList.get(0).albumPictureEntities = new ArrayList<>();
                                activity.mVideoFolderEntityList.get(0).albumPictureEntities.addAll(albumPictureEntities);

                                activity.mVideoFolderEntityList.get(0).videoCount = activity.mVideoFolderEntityList.get(0).videoCount + albumPictureEntities.size();
                                activity.mVideoFolderEntityList.get(0).pictureCount = albumPictureEntities.size();
                            }


                            // Folders whose name is in PATH_FILTER join the picture-only list once
                            // each, thanks to the contains check. Any folder with pictureCount 0
                            // joins the video-only list.
                            for (int i = 0; i < activity.mVideoFolderEntityList.size(); i++)
                            {
                                VideoFolderEntity videofolderEntity = activity.mVideoFolderEntityList.get(i);
                                for (int j = 0; j < VideoAlbumActivity.PATH_FILTER.length; j++)
                                {
                                    if (videofolderEntity.getFolderName().equals(VideoAlbumActivity.PATH_FILTER[j]))
                                    {
                                        if (!activity.mOnlyPictureFolderList.contains(videofolderEntity))
                                        {
                                            activity.mOnlyPictureFolderList.add(videofolderEntity);
                                        }
                                    }
                                }
                                if(videofolderEntity.pictureCount == 0)
                                {
                                    activity.mOnlyVideoFolderList.add(videofolderEntity);
                                }
                            }
                            LogUtil.d("albumdbg", "fold size = "+ activity.mVideoFolderEntityList.size());

                            activity.mAlbumPictureEntityList.clear();

                            // Index 0 always exists here because the block above either found or
                            // prepended the Camera Roll entry. The size is read only for logging.
                            int size = activity.mVideoFolderEntityList.get(0).albumPictureEntities.size();

                            LogUtil.d("albumdbg222", "size = " + size);
                            activity.mAlbumPictureEntityList.addAll(albumPictureEntities);
                            for (int h = 0; h < activity.mVideoFolderEntityList.size(); h++)
                            {
                                VideoFolderEntity videoFolderEntity = activity.mVideoFolderEntityList.get(h);
                                List<AlbumPictureEntity> path = videoFolderEntity.albumPictureEntities;
                            }

                            // For comeFrom 1 or 2, picture-only folders are removed from the
                            // displayed list. For any other value, folders without pictures are
                            // removed.
                            if(activity.comeFrom != 1 && activity.comeFrom != 2)
                            {
                                activity.mVideoFolderEntityList.removeAll(activity.mOnlyVideoFolderList);
                            }
                            else
                            {
                                activity.mVideoFolderEntityList.removeAll(activity.mOnlyPictureFolderList);
                            }

                            if (albumPictureEntities.size() != 0)
                            {
                            }

                            activity.isLoadingPic = false;
                            activity.checkIsNoVideoOrPhoto();

                            activity.loading_cpb.setVisibility(View.GONE);
                            // Loader 0 is destroyed here, along with the picture loader that
                            // delivered this result.
                            activity.getActivity().getSupportLoaderManager().destroyLoader(0);
                            // Once destroyed, this loader no longer reports MediaStore changes, so
                            // a fresh load has to start the loader again.
                            activity.getActivity().getSupportLoaderManager().destroyLoader(loader.getId());
                            activity.folder_grid_recyclerview.setAdapter(activity.mVideoFolderAdapter);
                            // The video grid shares the rebuilt data, so its adapter, when one is
                            // set, is told to redraw.
                            RecyclerView.Adapter video_grid_adapter = activity.video_grid_recyclerview.getAdapter();
                            if(video_grid_adapter != null)
                            {
                                video_grid_adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                else
                {
                    // An empty result is handled like a missing cursor: no folders change and only
                    // the loading state is cleared.
                    activity.isLoadingPic = false;
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            activity.checkIsNoVideoOrPhoto();
                            activity.folder_grid_recyclerview.setAdapter(activity.mVideoFolderAdapter);
                            activity.loading_cpb.setVisibility(View.GONE);
                        }
                    });

                }
            }
        }.start();

    }

    /**
     * Nothing is held from the cursor after onLoadFinished, because its rows are read into entity
     * objects there.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {

    }
}
