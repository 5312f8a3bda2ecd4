/*
 * Scans text with one regular expression per kind and returns each match either as an Entity with
 * its value and position or as the value alone. extract walks the text with find, starting each
 * search where the previous name ended, so matches never overlap. The value-only methods are built
 * on the entity ones, and null or empty text gives an empty list.
 */
package com.lanredor.academy.onetake.support.twitter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds @mentions and #hashtags in text. A name is made of letters (any script), digits and '_';
 * the sign must start the text or follow a character that is not part of a name.
 */
public class Extractor {

    public enum Type {MENTION, HASHTAG}

    /** A found item: its value without the sign, and [start, end) of the whole item with the sign. */
    public static class Entity {
        private final int start;
        private final int end;
        private final String value;
        private final Type type;

        public Entity(int start, int end, String value, Type type) {
            this.start = start;
            this.end = end;
            this.value = value;
            this.type = type;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public String getValue() {
            return value;
        }

        public Type getType() {
            return type;
        }

        @Override
        public String toString() {
            return value + "(" + type + ") [" + start + "," + end + "]";
        }
    }

    /**
     * The body of a character class, used inside brackets: Unicode letters, combining marks,
     * decimal digits and underscore.
     */
    private static final String NAME_CHARS = "\\p{L}\\p{M}\\p{Nd}_";
    private static final Pattern MENTION = Pattern.compile("(^|[^" + NAME_CHARS + "@＠#＃])([@＠])([" + NAME_CHARS + "]+)");
    /**
     * Same shape for hashtags, except that the preceding character may not be & or a hash sign, so
     * "&#x" is not read as a tag; an at sign before the hash is allowed here.
     */
    private static final Pattern HASHTAG = Pattern.compile("(^|[^" + NAME_CHARS + "&#＃])([#＃])([" + NAME_CHARS + "]+)");

    public List<Entity> extractMentionsOrListsWithIndices(String text) {
        return extract(text, MENTION, Type.MENTION);
    }

    public List<Entity> extractHashtagsWithIndices(String text) {
        return extract(text, HASHTAG, Type.HASHTAG);
    }

    public List<String> extractMentionedScreennames(String text) {
        return values(extractMentionsOrListsWithIndices(text));
    }

    public List<String> extractHashtags(String text) {
        return values(extractHashtagsWithIndices(text));
    }

    private static List<Entity> extract(String text, Pattern pattern, Type type) {
        List<Entity> result = new ArrayList<>();
        if (text == null || text.isEmpty()) return result;
        Matcher matcher = pattern.matcher(text);
        int from = 0;
        // find(from) resets the matcher and throws for a start past the end, so the length check
        // keeps from in range; each match ends with its name, so the next search begins right
        // after it.
        while (from <= text.length() && matcher.find(from)) {
            // start(2) skips the leading character held in group 1, so the range covers only the
            // sign and the name; for "hi @bob_1!" the range is [3, 9) with the value bob_1.
            result.add(new Entity(matcher.start(2), matcher.end(3), matcher.group(3), type));
            from = matcher.end(3);
        }
        return result;
    }

    private static List<String> values(List<Entity> entities) {
        List<String> result = new ArrayList<>(entities.size());
        for (Entity entity : entities) result.add(entity.getValue());
        return result;
    }
}
