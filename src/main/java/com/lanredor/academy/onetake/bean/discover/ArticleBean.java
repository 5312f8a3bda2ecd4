/*
 * Deserializes an article from JSON into an id, its metadata and a list of content entries,
 * handing the work to JsonParserUtil and logging an error whenever the parser reports an exception
 * through the callback.
 */
package com.lanredor.academy.onetake.bean.discover;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.debug.LogUtil;

import java.util.List;

public class ArticleBean {

    public String article_id;
    public ArticleMeta meta;
    public List<ArticleContentBean> contents;

    public static ArticleBean parse(String json) {
        return JsonParserUtil.parse(json, ArticleBean.class, new IExceptionCallback() {
            @Override
            public void doException() {
                LogUtil.e("Json parse error :ArticleBean");
            }
        });
    }
}
