/*
 * Holds one filter's details: its id, publish time, purchased value, download URL, meta info,
 * wallet value and an ordered list of SinglePictureInfo content blocks. A block carries either
 * text content or an image URL with description and size, and getType turns its type string into a
 * small int code callers can switch on. Beyond that mapping the class only stores and returns
 * values.
 */
package com.lanredor.academy.onetake.bean.store;

import java.util.List;

public class SingleFiltersDetailsBean {
    private int filters_id;
    /**
     * Stored as a long, with no unit conversion here.
     */
    private long published_at;
    private int purchased;
    private String zip_url;
    private FilterShortInfo meta;
    private int user_wallet;
    private List<SinglePictureInfo> contents;


    public int getFilters_id() {
        return filters_id;
    }

    public void setFilters_id(int filters_id) {
        this.filters_id = filters_id;
    }

    public long getPublished_at() {
        return published_at;
    }

    public void setPublished_at(long published_at) {
        this.published_at = published_at;
    }

    public int getPurchased() {
        return purchased;
    }

    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public FilterShortInfo getMeta() {
        return meta;
    }

    public void setMeta(FilterShortInfo meta) {
        this.meta = meta;
    }

    public int getUser_wallet() {
        return user_wallet;
    }

    public void setUser_wallet(int user_wallet) {
        this.user_wallet = user_wallet;
    }

    public List<SinglePictureInfo> getContents() {
        return contents;
    }

    public void setContents(List<SinglePictureInfo> contents) {
        this.contents = contents;
    }


    /**
     * Non-static inner class, so building one with new outside SingleFiltersDetailsBean needs an
     * enclosing instance; the string constants may be static because they are compile-time
     * constants.
     */
    public class SinglePictureInfo {
        public static final String TEXT = "text";
        public static final String IMG = "img";
        public static final String TITLE ="title";
        public static final String CONTENT ="content";


        private String type;
        private String content;
        private String img_url;
        private String img_desc;

        private int width;
        private int height;

        private String ave_info;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getAve_info() {
            return ave_info;
        }

        public void setAve_info(String ave_info) {
            this.ave_info = ave_info;
        }

        /**
         * Text-style block: only type and content are set, leaving img_url and img_desc null and
         * width and height 0.
         */
        public SinglePictureInfo(String type, String content) {
            this.type = type;
            this.content = content;
        }

        /**
         * Image-style block: content stays null, and width and height stay 0 until their setters
         * run.
         */
        public SinglePictureInfo(String type, String img_url, String img_desc) {
            this.type = type;
            this.img_url = img_url;
            this.img_desc = img_desc;
        }

        public String getStringType() {
            return type;
        }

        /**
         * Maps the stored string to a code: "text" to 0, "img" to 1, "title" to 2. Calling equals
         * on the constant keeps a null type from throwing, so null, "content" and any other value
         * all give -1; the match is case-sensitive, so "IMG" also gives -1.
         */
        public int getType() {
            if (TEXT.equals(type)) {
                return 0;
            }
            if (IMG.equals(type)) {
                return 1;
            }
            if (TITLE.equals(type)) {
                return 2;
            }
            return -1;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImg_desc() {
            return img_desc;
        }

        public void setImg_desc(String img_desc) {
            this.img_desc = img_desc;
        }
    }
}
