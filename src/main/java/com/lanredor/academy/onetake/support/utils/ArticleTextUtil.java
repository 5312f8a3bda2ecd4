/*
 * Turns article text into a list of typed blocks that a caller can render one by one, reading the
 * text a line at a time. Null content gives an empty list.
 */
package com.lanredor.academy.onetake.support.utils;

import java.util.ArrayList;

/**
 * Splits an article body into blocks. Each line is one block: "## title" is a subtitle, a line of
 * three or more '-' is a divider, any other non-blank line is a paragraph. Blank lines are skipped.
 */
public class ArticleTextUtil {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SUBTITLE = 1;
    public static final int TYPE_LINE = 2;

    public static final String SUBTITLE_PREFIX = "## ";

    public static class ArticleText {
        /** {@link #TYPE_TEXT}, {@link #TYPE_SUBTITLE} or {@link #TYPE_LINE}. */
        public int type;
        /** The block's text (empty for a divider). */
        public String text;

        public ArticleText(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    public static ArrayList<ArticleText> parseArticle(String content) {
        ArrayList<ArticleText> result = new ArrayList<>();
        if (content == null) return result;
        // Windows and old Mac line endings become \n first, so "a\r\nb" and "a\rb" both split into
        // two lines.
        for (String rawLine : content.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            // Trimming means indented markers still count, and a line of spaces is treated as
            // blank.
            String line = rawLine.trim();
            if (line.isEmpty()) continue;
            // Checked before the subtitle prefix; matches needs the whole trimmed line to be
            // dashes, so "---x" stays a paragraph.
            if (line.matches("-{3,}")) {
                result.add(new ArticleText(TYPE_LINE, ""));
            } else if (line.startsWith(SUBTITLE_PREFIX)) {
                // A bare "##" has no space after trimming, so it stays a paragraph; "##  Intro"
                // gives the subtitle Intro.
                result.add(new ArticleText(TYPE_SUBTITLE, line.substring(SUBTITLE_PREFIX.length()).trim()));
            } else {
                result.add(new ArticleText(TYPE_TEXT, line));
            }
        }
        return result;
    }
}
