/*
 * Builds styled Spannable text for feed cards, comments, chats and notifications by appending
 * pieces to builders and marking ranges with spans. A few helpers do most of the work. appendName
 * adds a bold black name, which becomes a LinkSpan when a listener is given. goldTags scans text
 * with Extractor and turns hashtags and mentions into gold LinkSpans that open tag or user
 * screens. withTime appends a notification's grey age. Null text is read as empty throughout, and
 * ranges are clamped or checked so that no span is ever set on an empty or reversed range.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.notification.NotificationBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Styled text of the feed, comments, chats and notifications: bold/black names that can be
 * tapped, gold mentions and hashtags, grey times.
 */
public class SpannedUtil {

    /**
     * empty is a single space, not empty text; the builders below use it as the separator between
     * parts.
     */
    public static final String empty = " ";
    public static final String at = "@";
    public static final String Plus = "+";
    public static final String Hashtag = "#";
    public static final String colon = ":";

    /** Stands in for a drawable span in the text. */
    public static final String SPAN_PLACEHOLDER = "\uFFFC";

    /**
     * English notification fragments; those with %s are filled by String.format, so
     * TEXT_LIKED_YOUR with the media name gives "liked your video.".
     */
    static final String TEXT_STARTED_FOLLOWING = "started following you.";
    static final String TEXT_COMMENTED = "commented:";
    static final String TEXT_REPLIED_TO = "replied to";
    static final String TEXT_LIKED_YOUR = "liked your %s.";
    static final String TEXT_MENTIONED_IN = "mentioned you in a %s.";
    static final String TEXT_MENTIONED_IN_COMMENT = "mentioned you in a comment:";
    static final String TEXT_FRIEND_JOINED = "Your %s friend %s joined as";
    static final String TEXT_INVITE_TAKE_PART = "invited you to take part in this album.";

    /** Gold, tappable part of a text; the colour and weight are set here. */
    public static class LinkSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private final int color;
        private final boolean bold;

        public LinkSpan(View.OnClickListener listener, int color, boolean bold) {
            this.listener = listener;
            this.color = color;
            this.bold = bold;
        }

        @Override
        public void onClick(View widget) {
            // With a null listener the span does nothing on tap but is still drawn in its colour.
            if (listener != null) listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces ClickableSpan's default look, which would use the theme's link colour with
            // an underline: the span's own colour, fake bold and no underline are set instead.
            ds.setColor(color);
            ds.setFakeBoldText(bold);
            ds.setUnderlineText(false);
        }
    }

    private static int color(int colorRes) {
        // Read each time a span is built, so a span keeps the colour the resource had when it was
        // made.
        return App.getResource().getColor(colorRes);
    }

    private static String safe(String text) {
        return text == null ? "" : text;
    }

    private static void bold(Spannable s, int start, int end) {
        // setSpan throws for a reversed range and for a zero-length EXCLUSIVE_EXCLUSIVE span, so
        // both cases are skipped; the flag keeps text inserted at either edge unstyled.
        if (start < end) s.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void colorRange(Spannable s, int colorRes, int start, int end) {
        if (start < end) s.setSpan(new ForegroundColorSpan(color(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Appends text as a bold black name, tappable when a listener is given. */
    private static void appendName(SpannableStringBuilder builder, String name, View.OnClickListener listener) {
        int start = builder.length();
        builder.append(safe(name));
        int end = builder.length();
        // An empty name gets no span, since a zero-length EXCLUSIVE_EXCLUSIVE span would throw.
        if (start == end) return;
        if (listener != null) {
            // LinkSpan draws its own black and fake bold, so no StyleSpan is added; the TextView
            // also needs a LinkMovementMethod for ClickableSpan taps to fire.
            builder.setSpan(new LinkSpan(listener, color(R.color.colorBlack), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            bold(builder, start, end);
            colorRange(builder, R.color.colorBlack, start, end);
        }
    }

    private static void appendColored(SpannableStringBuilder builder, String text, int colorRes) {
        int start = builder.length();
        builder.append(safe(text));
        colorRange(builder, colorRes, start, builder.length());
    }

    private static int clamp(int value, int length) {
        // Pins an index into 0..length, so -3 gives 0 and 50 on a 20-character text gives 20, and
        // offsets from callers never throw.
        return Math.max(0, Math.min(value, length));
    }

    // ---- whole-text styles ----

    public static SpannableString getBoldSpan(String text) {
        SpannableString s = new SpannableString(safe(text));
        bold(s, 0, s.length());
        return s;
    }

    public static SpannableString getBoldBlackSpan(String text) {
        SpannableString s = getBoldSpan(text);
        colorRange(s, R.color.colorBlack, 0, s.length());
        return s;
    }

    public static Spannable dealContentForBold(String text) {
        return getBoldSpan(text);
    }

    /** Black for [start, end); the rest keeps the layout's colour. */
    public static Spannable dealContentForBlack(String text, int start, int end) {
        SpannableString s = new SpannableString(safe(text));
        // If end clamps below start, the range is reversed and colorRange skips it, leaving the
        // text uncoloured.
        colorRange(s, R.color.colorBlack, clamp(start, s.length()), clamp(end, s.length()));
        return s;
    }

    /** Bold and black for [start, end). */
    public static Spannable dealContentForBoldAndBlack(String text, int start, int end) {
        SpannableString s = new SpannableString(safe(text));
        int from = clamp(start, s.length());
        int to = clamp(end, s.length());
        bold(s, from, to);
        colorRange(s, R.color.colorBlack, from, to);
        return s;
    }

    /** The first line indented by margin px. */
    public static Spannable getLeadingMarginSpan(String text, int margin) {
        SpannableString s = new SpannableString(safe(text));
        // LeadingMarginSpan.Standard(margin, 0) indents only the first line; INCLUSIVE_EXCLUSIVE
        // accepts the zero-length range of empty text, which EXCLUSIVE_EXCLUSIVE would not.
        s.setSpan(new LeadingMarginSpan.Standard(margin, 0), 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static SpannableString getLightGrayTime(String time) {
        SpannableString s = new SpannableString(safe(time));
        colorRange(s, R.color.colorDate, 0, s.length());
        return s;
    }

    /** Makes [start, end) bold and tappable in the colour of a colour resource. */
    public static void setBoldLinkSpan(SpannableString s, View.OnClickListener listener, int start, int end, int colorRes) {
        if (s == null) return;
        int from = clamp(start, s.length());
        int to = clamp(end, s.length());
        // The listener may be null, in which case the span only changes how the range looks.
        if (from < to) s.setSpan(new LinkSpan(listener, color(colorRes), true), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // ---- mentions and hashtags ----

    private static void goldTags(final Activity activity, Spannable s, boolean mentions) {
        // Indices come from the plain string, so they match the positions in the Spannable one to
        // one.
        String text = s.toString();
        Extractor extractor = new Extractor();
        // Each tag gets its own LinkSpan whose lambda captures that entity, so a tap opens that
        // tag; hashtags are always linked, mentions only when mentions is true.
        for (final Extractor.Entity tag : extractor.extractHashtagsWithIndices(text)) {
            s.setSpan(new LinkSpan(v -> {
                // With a null activity the tag is still gold, but a tap does nothing.
                if (activity != null) IntentUtil.toTagPhotosActivity(activity, tag.getValue(), "", 0);
            }, color(R.color.colorGold), false), tag.getStart(), tag.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!mentions) return;
        for (final Extractor.Entity mention : extractor.extractMentionsOrListsWithIndices(text)) {
            s.setSpan(new LinkSpan(v -> {
                if (activity != null) IntentUtil.toUserActivity(activity, mention.getValue());
            }, color(R.color.colorGold), false), mention.getStart(), mention.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Mentions and hashtags gold and tappable. */
    public static Spannable getGoldColorPopupCommentNew(Activity activity, String text) {
        SpannableString s = new SpannableString(safe(text));
        goldTags(activity, s, true);
        return s;
    }

    /** Hashtags gold and tappable; mentions left as plain text. */
    public static SpannableString dealContentForGoldNoAt(Context context, String text) {
        SpannableString s = new SpannableString(safe(text));
        goldTags(context instanceof Activity ? (Activity) context : null, s, false);
        return s;
    }

    /**
     * The caption with gold tags, then a search icon and the GIF keyword, tappable together:
     * "text ⌕ keyword ". Tapping opens the GIF library (isLibrary) or the keyword's results.
     */
    public static Spannable dealContentForColorGoldAddGiphyKeyword(final Activity activity, String text, final String keyword,
                                                                   final boolean isLibrary, DynamicDrawableSpan iconSpan) {
        String body = safe(text);
        // Without a keyword the result is only the caption with gold tags: no icon and no trailing
        // space.
        if (!TextUtil.isValidate(keyword)) {
            SpannableString s = new SpannableString(body);
            goldTags(activity, s, true);
            return s;
        }
        String prefix = body + empty;
        // The text is laid out as caption, space, placeholder, space, keyword, space; for the
        // caption "hi" and the keyword "cat" that makes 9 characters.
        SpannableString s = new SpannableString(prefix + SPAN_PLACEHOLDER + empty + keyword + empty);
        goldTags(activity, s, true);
        // In that example the icon sits at index 3 and the link covers 3 up to 8, leaving the
        // final space outside the link.
        int iconStart = prefix.length();
        int end = s.length() - 1;
        // The icon span covers only the placeholder character and is drawn in its place.
        if (iconSpan != null) s.setSpan(iconSpan, iconStart, iconStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new LinkSpan(v -> {
            if (activity == null) return;
            if (isLibrary) {
                IntentUtil.toGiphyLibraryActivity(activity);
            } else {
                IntentUtil.toGiphyResultActivity(activity, keyword, false);
            }
        }, color(R.color.colorGold), false), iconStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * The caption with the link from startIndex to the end shown as the icon span, tappable to open
     * the link.
     */
    public static Spannable dealContentForYoutubeLink(final Activity activity, String text, int startIndex, DynamicDrawableSpan iconSpan) {
        SpannableString s = new SpannableString(safe(text));
        // Clamped so that an index past the end leaves the caption without a link instead of
        // throwing.
        int start = clamp(startIndex, s.length());
        goldTags(activity, s, true);
        if (start >= s.length()) return s;
        // The URL is taken from the text and trimmed so spaces around it are not part of it,
        // though the span still covers those spaces.
        final String url = s.toString().substring(start).trim();
        // The icon span covers the whole link range, so the URL characters are drawn as the icon
        // and not as text.
        if (iconSpan != null) s.setSpan(iconSpan, start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new LinkSpan(v -> {
            if (activity != null) IntentUtil.toYoutubeWebViewActivity(activity, url);
        }, color(R.color.colorGold), false), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** The title bold and black with the details span on its last character. */
    public static SpannableStringBuilder dealContentForDiscoverTitle(String title, DynamicDrawableSpan detailSpan) {
        SpannableStringBuilder builder = new SpannableStringBuilder(safe(title));
        int length = builder.length();
        if (length == 0) return builder;
        bold(builder, 0, length);
        colorRange(builder, R.color.colorBlack, 0, length);
        // The detail span covers the title's last character, so that character is drawn as the
        // span and not as text.
        if (detailSpan != null) builder.setSpan(detailSpan, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    // ---- feed ----

    /** Album names, bold and tappable, separated by commas. */
    public static Spannable getAlbumName(final Activity activity, List<AlbumInfoBean> albums) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (albums == null) return builder;
        for (final AlbumInfoBean album : albums) {
            // Albums without a name are skipped, and the comma goes only between names that were
            // appended, so there is never a leading or trailing comma.
            if (album == null || !TextUtil.isValidate(album.name)) continue;
            if (builder.length() > 0) builder.append(", ");
            appendName(builder, album.name, v -> {
                if (activity != null) IntentUtil.toAlbumDetailActivity(activity, album.id, false);
            });
        }
        return builder;
    }

    /** The names of the liking users, bold and tappable, separated by commas. */
    public static Spannable getLikeList(final Context context, List<UserEntity> users) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (users == null) return builder;
        for (UserEntity user : users) {
            if (user == null || !TextUtil.isValidate(user.getSreenName())) continue;
            final String name = user.getSreenName();
            if (builder.length() > 0) builder.append(", ");
            // A tap opens the user screen only when the context is an Activity; otherwise the name
            // is still styled as a link.
            appendName(builder, name, v -> {
                if (context instanceof Activity) IntentUtil.toUserActivity((Activity) context, name);
            });
        }
        return builder;
    }

    /** A like count text, bold and tappable as a whole. */
    public static Spannable getMoreLike(String text, View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // With a null listener the text is bold black but not tappable; empty text gives an empty
        // result.
        appendName(builder, text, listener);
        return builder;
    }

    /**
     * The like line of a card: the count ("1.2K likes", opening the likers) when there are enough
     * likes, else the liking users' names.
     */
    public static Spannable getMoreLikeSpannable(final Activity activity, final TimeLineCardEntity cardEntity, LikeEntity likeEntity, boolean enoughTen) {
        if (enoughTen) {
            // The count goes through NumberUtil, so 1 234 likes show as "1.2K" followed by the
            // TEXT_COUNT_LIKES string.
            String text = NumberUtil.formatNumber(likeEntity.getLikeNum()) + App.getResource().getString(R.string.TEXT_COUNT_LIKES);
            return getMoreLike(text, v -> IntentUtil.toInteractionActivity(activity, 0, cardEntity.getTimelineBean()));
        }
        return getLikeList(activity, likeEntity.getUserEntityList());
    }

    /**
     * One entity per comment: the author in bold (tappable unless chooseMode), an "@name" for a
     * reply, then the text with gold tags, laid out at the card's text width.
     */
    public static List<CommentEntity> getCommentEntityList(final Activity activity, List<CommentBean> comments, int commentsCount,
                                                           boolean chooseMode, boolean isAirbnb) {
        List<CommentEntity> result = new ArrayList<>();
        if (comments == null) return result;
        // The width is fetched once, since every comment in the call is laid out at the same
        // width.
        int width = App.getHardCodeWidth(isAirbnb);
        for (final CommentBean bean : comments) {
            if (bean == null) continue;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // In choose mode the name is plain bold black and no tags are linked, so nothing in
            // the comment responds to taps.
            appendName(builder, bean.user_screen_name, chooseMode ? null : v -> {
                if (activity != null) IntentUtil.toUserActivity(activity, bean.user_screen_name);
            });
            builder.append(empty);
            if (TextUtil.isValidate(bean.comment_to_screen_name)) {
                int start = builder.length();
                // The reply target only gets colour, not a LinkSpan, so it cannot be tapped.
                builder.append(at).append(bean.comment_to_screen_name);
                colorRange(builder, R.color.colorGold, start, builder.length());
                builder.append(empty);
            }
            SpannableString text = new SpannableString(safe(bean.text).replace("\n", " ").replace("\u3000", " ").trim());
            if (!chooseMode) goldTags(activity, text, true);
            builder.append(text);
            // Measured once here at the shared width and stored in the entity with the comment's
            // ids and raw text.
            StaticLayout layout = StaticLayoutUtil.getDefaultStaticLayout(builder, width);
            result.add(new CommentEntity(bean.id, bean.comment_to_id, bean.user_screen_name, safe(bean.text), layout));
        }
        return result;
    }

    // ---- comment and chat headers ----

    /** Author in bold, "@name" of the one replied to, then the date in grey. */
    public static Spannable getBoldPopupCommentNameDateStatusUseSpannableString(Activity activity, String name, String toName, String date) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, name, null);
        if (TextUtil.isValidate(toName)) {
            builder.append(empty);
            appendColored(builder, at + toName, R.color.colorGold);
        }
        // Two spaces set the date apart from the name.
        builder.append(empty).append(empty);
        appendColored(builder, date, R.color.colorDate);
        return builder;
    }

    /** Conversation row with unread messages: name and date both bold. */
    public static Spannable getBoldChatNameDateStatusUseSpannableString(Activity activity, String name, String date) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, name, null);
        builder.append(empty).append(empty);
        int start = builder.length();
        appendColored(builder, date, R.color.colorBlack);
        bold(builder, start, builder.length());
        return builder;
    }

    /** Conversation row without unread messages: plain name and grey date. */
    public static Spannable getChatNameDateStatusUseSpannableString(Activity activity, String name, String date) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The name only gets colour here, no bold, unlike the unread variant.
        appendColored(builder, name, R.color.colorBlack);
        builder.append(empty).append(empty);
        appendColored(builder, date, R.color.colorDate);
        return builder;
    }

    /** Preview of the last chat message: text in grey, a media label (video, image) in gold. */
    public static Spannable getIMChatListContent(Activity activity, String content, String type) {
        SpannableString s = new SpannableString(safe(content));
        // Only the type "msg" counts as text; any other type, including null, is coloured gold.
        colorRange(s, "msg".equals(type) ? R.color.color92 : R.color.colorGold, 0, s.length());
        return s;
    }

    // ---- notifications ----

    private static String mediaName(int vtype) {
        // 1 is KeyUtils.TYPE_ORIGIN_IMAGE; it and every unknown value read as "photo".
        switch (vtype) {
            case 0:
                return "GIF";
            case 2:
                return "video";
            default:
                return "photo";
        }
    }

    /** The notification's age in grey; on a new line when the text already wraps. */
    private static Spannable withTime(Spannable content, NotificationBean bean, int lineCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // lineCount comes from the caller's layout: above one line the time starts on a new line,
        // otherwise it follows after a space.
        builder.append(lineCount > 1 ? "\n" : empty);
        // A null bean still adds the separator but no time.
        appendColored(builder, bean == null ? "" : DateUtil.parseDates(bean.created_at), R.color.colorDate);
        return builder;
    }

    private static Spannable nameThen(String name, View.OnClickListener listener, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, name, listener);
        // Always joined with a space, so an empty name leaves the text starting with a space.
        builder.append(empty).append(safe(text));
        return builder;
    }

    public static Spannable getStartFollowingYou(String name, View.OnClickListener listener) {
        return nameThen(name, listener, TEXT_STARTED_FOLLOWING);
    }

    public static Spannable getStartFollowingYouWithTime(NotificationBean bean, View.OnClickListener listener, int lineCount) {
        // A null bean gives an empty name and no time, leaving only the fixed text after a leading
        // space.
        return withTime(getStartFollowingYou(bean == null ? "" : bean.friend_screen_name, listener), bean, lineCount);
    }

    public static Spannable getLikesYourPicture(String name, View.OnClickListener listener, int vtype) {
        // For vtype 2 this reads "name liked your video.".
        return nameThen(name, listener, String.format(TEXT_LIKED_YOUR, mediaName(vtype)));
    }

    public static Spannable getLikesYourPictureWithTime(NotificationBean bean, View.OnClickListener listener, int lineCount, int vtype) {
        return withTime(getLikesYourPicture(bean == null ? "" : bean.friend_screen_name, listener, vtype), bean, lineCount);
    }

    public static Spannable getPictureMentionYou(String name, View.OnClickListener listener, int vtype) {
        return nameThen(name, listener, String.format(TEXT_MENTIONED_IN, mediaName(vtype)));
    }

    public static Spannable getPictureMentionYouWithTime(NotificationBean bean, View.OnClickListener listener, int lineCount, int vtype) {
        return withTime(getPictureMentionYou(bean == null ? "" : bean.friend_screen_name, listener, vtype), bean, lineCount);
    }

    /** "name commented: text", or "name replied to @other: text" for a reply. */
    public static Spannable getCommentYourPicture(Context context, String name, String toName, String comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, name, null);
        builder.append(empty);
        // A reply reads "name replied to @other: text". The @other part is gold but not tappable,
        // and the commenter's name is never tappable in this method.
        if (TextUtil.isValidate(toName)) {
            builder.append(TEXT_REPLIED_TO).append(empty);
            appendColored(builder, at + toName, R.color.colorGold);
            builder.append(colon);
        } else {
            builder.append(TEXT_COMMENTED);
        }
        builder.append(empty);
        SpannableString text = new SpannableString(safe(comment));
        // Tags are styled on their own string before it is appended; append copies the spans and
        // shifts them to their place in the builder.
        goldTags(context instanceof Activity ? (Activity) context : null, text, true);
        builder.append(text);
        return builder;
    }

    public static Spannable getCommentYourPictureWithCount(Context context, NotificationBean bean, String toName, String comment, int lineCount) {
        // Adds the notification's age the same way as the other WithTime methods.
        return withTime(getCommentYourPicture(context, bean == null ? "" : bean.friend_screen_name, toName, comment), bean, lineCount);
    }

    public static Spannable getCommentMentionYou(Context context, String name, View.OnClickListener listener, String comment) {
        // The builder starts as a copy of nameThen's result with its spans, so the comment can
        // then be appended.
        SpannableStringBuilder builder = new SpannableStringBuilder(nameThen(name, listener, TEXT_MENTIONED_IN_COMMENT));
        builder.append(empty);
        SpannableString text = new SpannableString(safe(comment));
        goldTags(context instanceof Activity ? (Activity) context : null, text, true);
        builder.append(text);
        return builder;
    }

    public static Spannable getCommentMentionYouWithTime(Context context, NotificationBean bean, View.OnClickListener listener, String comment, int lineCount) {
        return withTime(getCommentMentionYou(context, bean == null ? "" : bean.friend_screen_name, listener, comment), bean, lineCount);
    }

    /**
     * "Your {platform} friend {platform name} joined as {name}." with the new user's name tappable;
     * extra is appended when given.
     */
    public static Spannable getYourFriendRegister(String platform, String platformScreenName, String friendName, String extra, View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // An empty part leaves a double space in the format, which replace folds to one: platform
        // "P" with an empty platform name gives "Your P friend joined as".
        builder.append(String.format(TEXT_FRIEND_JOINED, safe(platform), safe(platformScreenName)).replace("  ", " "));
        builder.append(empty);
        appendName(builder, friendName, listener);
        builder.append(".");
        // extra is appended as plain text after the period.
        if (TextUtil.isValidate(extra)) builder.append(empty).append(extra);
        return builder;
    }

    public static Spannable getYourFriendRegisterWithTime(String platform, String platformScreenName, String friendName, String extra,
                                                          View.OnClickListener listener, int lineCount, NotificationBean bean) {
        return withTime(getYourFriendRegister(platform, platformScreenName, friendName, extra, listener), bean, lineCount);
    }

    /** "name {text} album" with the name and the album name tappable. */
    public static Spannable getInvitedYou(String name, String text, String albumName, View.OnClickListener userListener, View.OnClickListener albumListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(nameThen(name, userListener, text));
        // Without an album name the result ends right after text, with no trailing space.
        if (TextUtil.isValidate(albumName)) {
            builder.append(empty);
            appendName(builder, albumName, albumListener);
        }
        return builder;
    }

    public static Spannable getInvitedYouWithTime(NotificationBean bean, String text, String albumName, View.OnClickListener userListener,
                                                  View.OnClickListener albumListener, int lineCount) {
        return withTime(getInvitedYou(bean == null ? "" : bean.friend_screen_name, text, albumName, userListener, albumListener), bean, lineCount);
    }

    /** "host invited you to take part in this album." with the host tappable. */
    public static Spannable inviteYouTakePartIn(String hostScreenName, View.OnClickListener listener) {
        return nameThen(hostScreenName, listener, TEXT_INVITE_TAKE_PART);
    }
}
