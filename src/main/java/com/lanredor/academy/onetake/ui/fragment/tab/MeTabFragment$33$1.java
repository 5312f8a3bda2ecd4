/*
 * Gson TypeToken capturing AddToAlbumCallback, giving the target type for parsing the add-to-album
 * reply.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import com.lanredor.academy.onetake.bean.album.AddToAlbumCallback;
import com.google.gson.reflect.TypeToken;

class MeTabFragment$33$1 extends TypeToken<AddToAlbumCallback> {
    final MeTabFragment$33 this$1;

    MeTabFragment$33$1(MeTabFragment$33 this$1) {
        this.this$1 = this$1;
    }
}
