/*
 * Feeds caption text to MentionUtil's static helpers. A callback recorder turns each show, hide,
 * append or text call into a string, so both the order and the arguments of the calls are checked.
 */
package com.lanredor.academy.onetake.support.utils;

import static org.junit.Assert.assertEquals;

import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** @mentions and #tags while writing a caption or comment: suggestions follow the typing, backspace takes a whole name. */
@RunWith(RobolectricTestRunner.class)
public class MentionUtilTest {

    /**
     * The callback names are kept as IMentionCallback spells them; each call becomes one entry in
     * a list.
     */
    private static final class Recorder implements IMentionCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void append(String s) {
            calls.add("append " + s);
        }

        @Override
        public void Visiblity(String s) {
            calls.add("show " + s);
        }

        @Override
        public void Gone() {
            calls.add("hide");
        }

        @Override
        public void setText(String s) {
            calls.add("text " + s);
        }
    }

    private static String typed(String text) {
        Recorder r = new Recorder();
        MentionUtil.inputGetMention(text, r);
        return r.calls.toString();
    }

    @Test
    public void mentionSuggestionsFollowTheNameBeingTyped() {
        // A bare "@" at the end already shows suggestions, with an empty name.
        assertEquals("[show ]", typed("hi @"));
        assertEquals("[show 张三]", typed("hi @张三"));
        // A trailing space ends the name, and an "@" inside a word or followed by more text hides
        // the list.
        assertEquals("[hide]", typed("hi @bob "));
        assertEquals("[hide]", typed("mail a@bob"));
        assertEquals("[hide]", typed("@bob said hi"));

        Recorder picked = new Recorder();
        // Picking a suggestion cuts the partly typed name back to "hi @", then hides the list.
        MentionUtil.inputAddMention("hi @bo", picked);
        assertEquals("[text hi @, hide]", picked.calls.toString());
    }

    @Test
    public void tagSuggestionsFollowTheTagBeingTyped() {
        // The tag helper reads this shared PublishTagModel flag, so it is set before typing
        // starts.
        PublishTagModel.getInstance().setIsCanCursor(true);
        Recorder r = new Recorder();
        MentionUtil.inputGetTag("sunset #", 0, r);
        MentionUtil.inputGetTag("sunset #sea", 0, r);
        // A comma ends the tag and hides the suggestions.
        MentionUtil.inputGetTag("sunset #sea,", 0, r);
        assertEquals("[show , show sea, hide]", r.calls.toString());
    }

    @Test
    public void backspaceAfterANameRemovesTheWholeName() {
        // Backspace after "@bob " removes the whole name with its space. Without the trailing
        // space it removes only one character, and after plain text it removes just the final
        // space.
        assertEquals("hi ", MentionUtil.stickerInputKeyDelMention("hi @bob ", false));
        assertEquals("hi @bo", MentionUtil.stickerInputKeyDelMention("hi @bob", false));
        // With true, the name and the ": " after it are removed together.
        assertEquals("", MentionUtil.stickerInputKeyDelMention("@bob: ", true));
        assertEquals("hi @bob x", MentionUtil.stickerInputKeyDelMention("hi @bob x ", false));

        // A tag is removed whole in the same way, and an earlier mention stays.
        assertEquals("go ", MentionUtil.stickerInputKeyDelMentionOrTag("go #sea ", false, 0, 0));
        assertEquals("@bob ", MentionUtil.stickerInputKeyDelMentionOrTag("@bob #sea ", false, 0, 0));
    }
}
