/*
 * Turns edits in a text field into mention and hashtag actions. It deletes a whole mention or tag
 * on backspace and decides, as the user types, whether a suggestion list should show and with what
 * query. Each method lists mentions or tags with the Extractor and treats the last one as still
 * being typed only if it ends the text exactly. Decisions go out two ways: through the
 * IMentionCallback passed in and as a MentionEvent or SearchTagEvent on the default EventBus. The
 * tag lookup also needs the PublishTagModel singleton to allow it.
 */
package com.lanredor.academy.onetake.support.utils;

import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.support.events.MentionEvent;
import com.lanredor.academy.onetake.support.events.SearchTagEvent;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionUtil {

    /**
     * Computes the text left after one backspace. If the text ends in anything but an ASCII space
     * or the ideographic space U+3000, only the last char goes. If it ends in a space right after
     * the last mention, the mention and that space go together. For example, with "hi " +
     * lastMention + " ", lastStartIndex is length - lastMention.length() - 1, the mention's first
     * index, so "hi " is kept. Empty text gives "".
     */
    public static String stickerInputKeyDelMention(String text, boolean isDelete) {
        if (text.length() > 0) {
            char lastchar = text.charAt(text.length() - 1);
            if (lastchar == ' ' || lastchar == '　') {
                Extractor extractor = new Extractor();
                List<String> mentionList = extractor.extractMentionedScreennames(text);
                if (mentionList.size() > 0) {

                    int size = mentionList.size();
                    // SpannedUtil.at is put in front of each name so that the lengths and searches
                    // below match the text as typed.
                    String startMention = SpannedUtil.at + mentionList.get(0);

                    String lastMention = SpannedUtil.at + mentionList.get(size - 1);
                    int lastStartIndex = text.length() - lastMention.length()
                            - 1;

                    // With isDelete set, a text that is only the first mention followed by an
                    // ASCII or full-width colon and SpannedUtil.empty is cleared at once.
                    if (isDelete
                            && ((startMention + ":" + SpannedUtil.empty)
                            .equals(text)
                            || (startMention + "：" + SpannedUtil.empty)
                            .equals(text))) {
                        return "";
                    } else {
                        // lastIndexOf finds the last copy of lastMention, so the test holds only
                        // when that copy ends one char before the end, just before the trailing
                        // space; otherwise only the space is removed.
                        if (text.lastIndexOf(lastMention) == lastStartIndex) {
                            text = text.substring(0, lastStartIndex);
                        } else {
                            text = text.substring(0, text.length() - 1);
                        }
                    }

                } else {
                    text = text.substring(0, text.length() - 1);
                }
            } else {
                text = text.substring(0, text.length() - 1);
            }
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Same backspace rule as stickerInputKeyDelMention, extended to hashtags. The last mention is
     * tried first; if it does not sit right before the trailing space, the last hashtag, with the
     * SpannedUtil.Hashtag prefix, is tried the same way. With no mentions the tags are tried
     * directly, and with neither, one char is removed.
     */
    public static String stickerInputKeyDelMentionOrTag(String text,
                                                        boolean isDelete, int left, int right) {
        if (text.length() > 0) {
            char lastchar = text.charAt(text.length() - 1);
            if (lastchar == ' ' || lastchar == '　') {
                Extractor extractor = new Extractor();
                List<String> mentionList = extractor
                        .extractMentionedScreennames(text);
                List<String> tagList = extractor.extractHashtags(text);

                if (mentionList.size() > 0) {
                    int size = mentionList.size();
                    String startMention = SpannedUtil.at
                            + mentionList.get(0);

                    String lastMention = SpannedUtil.at
                            + mentionList.get(size - 1);
                    int lastStartIndex = text.length() - lastMention.length()
                            - 1;
                    if (isDelete
                            && ((startMention + ":" + SpannedUtil.empty)
                            .equals(text)
                            || (startMention + "：" + SpannedUtil.empty)
                            .equals(text))) {
                        return "";

                    } else {
                        if (text.lastIndexOf(lastMention) == lastStartIndex) {
                            text = text.substring(0, lastStartIndex);
                        } else {
                            if (tagList.size() > 0) {
                                int tagSize = tagList.size();
                                String startTag = SpannedUtil.Hashtag
                                        + tagList.get(0);

                                String lastTag = SpannedUtil.Hashtag
                                        + tagList.get(tagSize - 1);
                                int lastTagIndex = text.length()
                                        - lastTag.length() - 1;

                                // The clear-all check is repeated for the first tag, so with
                                // isDelete set, text that is only that tag plus a colon and
                                // SpannedUtil.empty becomes "".
                                if (isDelete
                                        && ((startTag + ":" + SpannedUtil.empty)
                                        .equals(text)
                                        || (startTag + "：" + SpannedUtil.empty)
                                        .equals(text))) {
                                    return "";
                                } else {
                                    if (text.lastIndexOf(lastTag) == lastTagIndex) {
                                        text = text.substring(0,
                                                lastTagIndex);
                                    } else {
                                        text = text.substring(0,
                                                text.length() - 1);
                                    }
                                }

                            } else {
                                text = text.substring(0, text.length() - 1);
                            }
                        }
                    }
                } else {
                    if (tagList.size() > 0) {
                        int tagSize = tagList.size();
                        String startTag = SpannedUtil.Hashtag
                                + tagList.get(0);

                        String lastTag = SpannedUtil.Hashtag
                                + tagList.get(tagSize - 1);
                        int lastTagIndex = text.length() - lastTag.length()
                                - 1;

                        if (isDelete
                                && ((startTag + ":" + SpannedUtil.empty)
                                .equals(text)
                                || (startTag + "：" + SpannedUtil.empty)
                                .equals(text))) {
                            return "";
                        } else {
                            if (text.lastIndexOf(lastTag) == lastTagIndex) {
                                text = text.substring(0, lastTagIndex);
                            } else {
                                text = text.substring(0, text.length() - 1);
                            }
                        }

                    } else {
                        text = text.substring(0, text.length() - 1);
                    }
                }

            } else {
                text = text.substring(0, text.length() - 1);
            }
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Handles picking a user from the list while a mention is being typed. It does nothing for
     * empty text; otherwise it ends by hiding the list through both the event and the callback.
     */
    public static void inputAddMention(String screenNameText,
                                       IMentionCallback mentionCallback) {
        if (screenNameText.length() > 0) {
            char lastchar = screenNameText.charAt(screenNameText.length() - 1);
            // A bare '@' or full-width '＠' at the end has no partial name to replace, so
            // append("") is called.
            if (lastchar == '@' || lastchar == '＠') {
                mentionCallback.append("");
            } else {
                Extractor extractor = new Extractor();
                List<String> mentionList = extractor
                        .extractMentionedScreennames(screenNameText);
                if (mentionList.size() > 0) {
                    String endMention = mentionList.get(mentionList.size() - 1);

                    // Index where the last name would start if it ends the text; if "hi @jo"
                    // yields the name "jo", length 6 minus 2 gives 4, the char after '@'.
                    int atstartIndex = screenNameText.length() - endMention.length();

                    if (screenNameText.lastIndexOf(endMention) == atstartIndex) {
                        // Cutting at atstartIndex drops the partial name and keeps the '@', giving
                        // "hi @" in that example.
                        screenNameText = screenNameText.substring(0,
                                atstartIndex);
                        mentionCallback.setText(screenNameText);
                    }
                }
            }
            EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
            mentionCallback.Gone();
        }
    }

    /**
     * Decides after each keystroke whether the mention list shows and with which query. A trailing
     * '@' or '＠' opens it with an empty query, a trailing ASCII space closes it, and otherwise the
     * last name opens it only if that name ends the text. If no mention is found at all, no event
     * or callback fires, so the list keeps its state.
     */
    public static void inputGetMentionScreenName(String screenNameText,
                                                 IMentionCallback mentionCallback) {
        if (screenNameText.length() > 0) {
            extractLastMentionUserName(screenNameText);
            char lastchar = screenNameText.charAt(screenNameText.length() - 1);
            if (lastchar == '@' || lastchar == '＠') {
                mentionCallback.Visiblity("");
                EventBus.getDefault().post(
                        new MentionEvent(new UserCardEntity("",
                                "")
                                , MentionStatusType.VISIBLE));
            } else if (lastchar == ' ') {
                EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
                mentionCallback.Gone();
            } else {
                Extractor extractor = new Extractor();
                List<String> mentionList = extractor
                        .extractMentionedScreennames(screenNameText);
                if (mentionList.size() > 0) {
                    String endMention = mentionList.get(mentionList.size() - 1);

                    int atstartIndex = screenNameText.length() - endMention.length();

                    if (screenNameText.lastIndexOf(endMention) == atstartIndex) {
                        EventBus.getDefault().post(
                                new MentionEvent(new UserCardEntity("",
                                        endMention)
                                        , MentionStatusType.VISIBLE));
                        mentionCallback.Visiblity(endMention);
                    } else {
                        EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
                        mentionCallback.Gone();
                    }
                }
            }
        } else {
            EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
            mentionCallback.Gone();
        }
    }

    /**
     * Two or more word characters or hyphens in a row.
     */
    private static final String VALID_MENTION = "[\\w\\-]{2,}";


    public static void extractLastMentionUserName(String text) {
        if (text == null) {
            return;
        }

        if (text.length() == 0) {
            return;
        }

        final char[] chars = text.toCharArray();
        boolean isMentionComplete = false;
        for (char c : chars) {
            if (c == '@' || c == '＠') {
                isMentionComplete = true;
                break;
            }
        }
        if (!isMentionComplete) {
            return;
        }

        final Pattern mention = Pattern
                .compile(VALID_MENTION);

        final Matcher m = mention.matcher(text);
        while (m.find()) {
            final String mentionedName = text.substring(m.end());
        }
    }

    /**
     * Makes the same decisions as inputGetMentionScreenName, but when the text holds no mention at
     * all it also hides the list.
     */
    public static void inputGetMention(String screenNameText,
                                       IMentionCallback mentionCallback) {
        if (screenNameText.length() > 0) {
            extractLastMentionUserName(screenNameText);
            char lastchar = screenNameText.charAt(screenNameText.length() - 1);
            if (lastchar == '@' || lastchar == '＠') {
                mentionCallback.Visiblity("");
                EventBus.getDefault().post(
                        new MentionEvent(new UserCardEntity("",
                                "")
                                , MentionStatusType.VISIBLE));
            } else if (lastchar == ' ') {
                LogUtil.e("close mention list", "====");
                EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
                mentionCallback.Gone();
            } else {
                Extractor extractor = new Extractor();
                List<String> mentionList = extractor
                        .extractMentionedScreennames(screenNameText);
                if (mentionList.size() > 0) {
                    String endMention = mentionList.get(mentionList.size() - 1);

                    int atstartIndex = screenNameText.length() - endMention.length();

                    // Holds only when the text ends with endMention: for "@al x" with name "al",
                    // atstartIndex is 5 - 2 = 3 but the last "al" starts at 1, so the list is
                    // hidden.
                    if (screenNameText.lastIndexOf(endMention) == atstartIndex) {
                        EventBus.getDefault().post(
                                new MentionEvent(new UserCardEntity("",
                                        endMention)
                                        , MentionStatusType.VISIBLE));
                        mentionCallback.Visiblity(endMention);
                    } else {
                        EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
                        mentionCallback.Gone();
                    }
                } else {
                    EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
                    mentionCallback.Gone();
                }
            }
        } else {
            EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
            mentionCallback.Gone();
        }
    }

    /**
     * Decides after each keystroke whether the tag search list shows. Null or empty text, text
     * with no '#' or '＃', or a PublishTagModel that does not allow the cursor all return with no
     * event or callback. A trailing '#' opens the list with an empty query, and a trailing space,
     * comma, full-width comma or newline closes it. Otherwise the last hashtag opens it only if
     * that tag ends the text.
     */
    public static void inputGetTag(String screenNameText, int count,
                                   IMentionCallback mentionCallback) {
        if (screenNameText == null) {
            return;
        }

        if (screenNameText.length() == 0) {
            return;
        }

        if (screenNameText.length() > 0) {
            char[] c = screenNameText.toCharArray();
            boolean isMentionComplete = false;
            for (char cc : c) {
                if (cc == '#' || cc == '＃') {
                    isMentionComplete = true;
                    break;
                }
            }
            if (!isMentionComplete) {
                return;
            }

            // This check runs after the '#' scan, so text without any '#' never consults
            // PublishTagModel.
            if (!PublishTagModel.getInstance().getIsCanCursor()) {
                return;
            }

            char lastchar = screenNameText.charAt(screenNameText.length() - 1);
            if (lastchar == '#' || lastchar == '＃') {
                mentionCallback.Visiblity("");
                EventBus.getDefault().post(
                        new SearchTagEvent("",
                                MentionStatusType.VISIBLE));
            } else if (lastchar == ' ' || lastchar == ','
                    || lastchar == '，' || lastchar == '\n') {
                // A space, ASCII or full-width comma, or newline ends a tag, so the search closes.
                EventBus.getDefault().post(new SearchTagEvent(MentionStatusType.GONE));
                mentionCallback.Gone();
            } else {
                Extractor extractor = new Extractor();
                List<String> mentionList = extractor
                        .extractHashtags(screenNameText);
                if (mentionList != null) {
                    if (mentionList.size() > 0) {
                        String endMention = mentionList.get(mentionList
                                .size() - 1);

                        int atstartIndex = screenNameText.length()
                                - endMention.length();

                        // As in the mention case: if "a #cat" yields the tag "cat", atstartIndex
                        // is 6 - 3 = 3, the index after '#', so the search query is "cat".
                        if (screenNameText.lastIndexOf(endMention) == atstartIndex) {
                            EventBus.getDefault().post(
                                    new SearchTagEvent(
                                            endMention,
                                            MentionStatusType.VISIBLE));
                            mentionCallback.Visiblity(endMention);
                        } else {
                            EventBus.getDefault().post(new SearchTagEvent(MentionStatusType.GONE));
                            mentionCallback.Gone();
                        }
                    } else {
                        EventBus.getDefault().post(new SearchTagEvent(MentionStatusType.GONE));
                        mentionCallback.Gone();
                    }
                } else {
                    EventBus.getDefault().post(new SearchTagEvent(MentionStatusType.GONE));
                    mentionCallback.Gone();
                }
            }
        } else {
            EventBus.getDefault().post(new SearchTagEvent(MentionStatusType.GONE));
            mentionCallback.Gone();
        }
    }
}
