/*
 * Plain holder for two lists of integer photo ids: succeeded and off-limit.
 */
package com.lanredor.academy.onetake.bean.album;

import java.util.List;

public class AddToAlbumCallback {
    public List<Integer> succeeded_photo_ids;

    public List<Integer> off_limit_photo_ids;
}
