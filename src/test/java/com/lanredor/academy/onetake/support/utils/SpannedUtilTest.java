/*
 * Runs SpannedUtil under Robolectric, because its links start screens from an Activity, and checks
 * which parts of a caption become links and what each link opens. The helpers collect a result's
 * ClickableSpans in text order and print the text each one covers in brackets, so a whole set of
 * links compares as one string.
 */
package com.lanredor.academy.onetake.support.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Comparator;

/** Captions and comments: every @name and #tag becomes a link to the user or the tag's photos. */
@RunWith(RobolectricTestRunner.class)
public class SpannedUtilTest {

    private static ClickableSpan[] links(Spannable text) {
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Spans are sorted by start offset so index 0 is the first link in the text, whatever
        // order getSpans returns them in.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        return spans;
    }

    private static String linked(Spannable text) {
        StringBuilder sb = new StringBuilder();
        for (ClickableSpan span : links(text)) {
            sb.append('[').append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(']');
        }
        return sb.toString();
    }

    @Test
    public void mentionsAndTagsInACommentOpenTheUserAndTheTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The mention and the tag become links, but the @ inside the mail address does not.
        Spannable comment = SpannedUtil.getGoldColorPopupCommentNew(activity, "hi @张三 see #sea, mail a@b.com");
        assertEquals("[@张三][#sea]", linked(comment));

        // The view argument is passed as null. The click starts the user screen with the name,
        // without its @, in the activity_user_screen_name extra; the tag link likewise passes the
        // tag without # as TagNameIntent.
        links(comment)[0].onClick(null);
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals("张三", user.getStringExtra("activity_user_screen_name"));
        links(comment)[1].onClick(null);
        assertEquals("sea", shadowOf(activity).getNextStartedActivity().getStringExtra("TagNameIntent"));

        // dealContentForGoldNoAt links only tags; the @ mention stays plain text.
        assertEquals("[#sea]", linked(SpannedUtil.dealContentForGoldNoAt(activity, "@amy #sea")));
    }

    @Test
    public void replyNotificationNamesWhoWasRepliedTo() {
        // Built with a null context. A non-empty replied-to name gives the "replied to @name:"
        // form with only the tag linked; an empty one gives the shorter "commented:" form.
        Spannable reply = SpannedUtil.getCommentYourPicture(null, "amy", "bob", "nice #sea");
        assertEquals("amy replied to @bob: nice #sea", reply.toString());
        assertEquals("[#sea]", linked(reply));
        assertEquals("amy commented: ok", SpannedUtil.getCommentYourPicture(null, "amy", "", "ok").toString());
    }
}
