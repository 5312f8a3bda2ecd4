/*
 * A timeline card entity for articles, built in one of three shapes. The first takes a single text
 * that becomes either the author abstract or the body. The second takes a header with subtitle,
 * title and author details, and the third takes a timeline bean with a video description and a
 * photo.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;

public class ArticleEntity extends TimeLineCardEntity {
    public String subtitle;
    public String title;
    public String avatar;
    public String author;
    public int gender;
    public String authorAbstract;
    public String textContent;
    public String video_desc;

    public ArticleEntity(int type, String abstractText) {
        this(type, abstractText, false);
    }

    public ArticleEntity(int type, String text, boolean isAbstract) {
        super(type);
        // The two-argument constructor passes false here, so its text goes to textContent and
        // authorAbstract stays null.
        if (isAbstract) {
            authorAbstract = text;
        } else {
            textContent = text;
        }
    }

    public ArticleEntity(int articleType, String subtitle, String title
            , String avatar, String author, int gender) {
        super(articleType);
        this.subtitle = subtitle;
        this.title = title;
        this.avatar = avatar;
        this.author = author;
        this.gender = gender;
    }


    public ArticleEntity(int articleType, TimelineBean bean,String video_desc,String photoUrl,int photoId) {
        super(articleType, bean);
        this.video_desc=video_desc;
        // photoUrl and photoId are not declared in this class, so they are inherited fields, set
        // after the superclass has taken the bean.
        this.photoUrl=photoUrl;
        this.photoId=photoId;
    }

}
