/*
 * Event that carries a GIF favourite toggle with its keyword, and can also carry a name and cover
 * URL.
 */
package com.lanredor.academy.onetake.support.events;

public class GiphyFavEvent {

    public boolean isFav;
    public String name;
    public String keyword;
    public String coverUrl;

    /**
     * Leaves name and coverUrl null, so receivers must handle the short form.
     */
    public GiphyFavEvent(boolean isFav, String keyword) {
        this.isFav = isFav;
        this.keyword = keyword;
    }

    public GiphyFavEvent(boolean isFav, String name, String keyword, String coverUrl) {
        this.isFav = isFav;
        this.name = name;
        this.keyword = keyword;
        this.coverUrl = coverUrl;
    }
}
