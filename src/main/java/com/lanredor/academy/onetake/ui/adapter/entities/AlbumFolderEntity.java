/*
 * Groups device pictures under a folder path with a display name and a cover picture, and treats
 * two folders as equal when their paths match, ignoring case.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import java.util.List;

public class AlbumFolderEntity {
    public String path;
    public String name;
    public AlbumPictureEntity cover;
    public List<AlbumPictureEntity> albumPictureEntities;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            AlbumFolderEntity cursorPhotoEntity = (AlbumFolderEntity) obj;

            // The comparison ignores case, so the paths /DCIM/Camera and /dcim/camera count as the
            // same folder.
            return path.equalsIgnoreCase(cursorPhotoEntity.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Reached only when the cast failed, so equality falls back to Object identity.
        return super.equals(obj);
    }
}
