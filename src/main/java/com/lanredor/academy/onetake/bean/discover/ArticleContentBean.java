/*
 * Holds one article content entry: a timeline item, its video description and a type string.
 */
package com.lanredor.academy.onetake.bean.discover;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;

public class ArticleContentBean {

    public TimelineBean content;
    public String video_desc;
    public String type;
}
