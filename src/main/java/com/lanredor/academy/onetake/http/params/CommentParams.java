/*
 * Builds the JSON body for posting a comment, with the text and the id it is directed to nested
 * under a single "comment" object.
 */
package com.lanredor.academy.onetake.http.params;

import com.lanredor.academy.onetake.support.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class CommentParams extends BaseParams {

    private static final String comment_str = "comment";
    private static final String text_str = "text";
    private static final String comment_to_id_str = "comment_to_id";

    private String text;
    private int comment_to_id;

    /**
     * A static factory that only forwards to the public constructor; its comment_id argument
     * becomes comment_to_id.
     */
    public static CommentParams getInstance(String text, int comment_id) {
        return new CommentParams(text, comment_id);
    }

    public CommentParams(String text, int comment_to_id) {
        this.text = text;
        this.comment_to_id = comment_to_id;
    }

    @Override
    public String getRequestParam() {
        Map<String, Object> requestMap = new HashMap<>();

        Map<String, String> commentMap = new HashMap<>();
        commentMap.put(text_str, text);
        // The id is stored as a String, so 42 enters the map as "42" rather than as a number.
        commentMap.put(comment_to_id_str, String.valueOf(comment_to_id));

        requestMap.put(comment_str, commentMap);

        String json = JsonUtil.mapToJsonString(requestMap);
        return json;
    }

}
