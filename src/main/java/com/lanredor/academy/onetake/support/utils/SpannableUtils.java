/*
 * Helpers that put styling spans over a character range of a string: bold, bold with black text,
 * strikethrough, and link styling with a LinkSpan or LinkUnderlineSpan. The public dealContent*
 * methods wrap a new SpannableString, or return an empty one when TextUtil.isNull accepts the
 * input. The set* methods modify a span target the caller already holds. Every span uses the
 * shared flags value.
 */
package com.lanredor.academy.onetake.support.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.LinkSpan;
import com.lanredor.academy.onetake.custom.LinkUnderlineSpan;

public class SpannableUtils {
    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of a range does not take
     * on its style. The field is public and not final, so changing it affects every span set
     * afterwards.
     */
    public static int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    public static Spannable dealContentForBold(String contentStr) {
        if(TextUtil.isNull(contentStr)){
                return new SpannableString("");
        }
            // Without explicit bounds the whole string is bolded.
            return dealContentForBold(contentStr,0,contentStr.length());
    }
    public static Spannable dealContentForBold(String contentStr,int start,int end) {
            if(TextUtil.isNull(contentStr)){
                return new SpannableString("");
            }
            SpannableString spannableString = new SpannableString(contentStr);
            setBoldLinkSpan(spannableString, start, end);
            return spannableString;
    }
    public static void setBoldLinkSpan(Spannable useName, int start, int end) {
        // Reversed bounds collapse to end: start 5 and end 2 become 2 to 2, an empty span, instead
        // of making setSpan throw. Bounds past the text length are not checked.
        if (start > end) start = end;
        useName.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
    }
    public static Spannable dealContentForBoldAndBlack(String contentStr,int start,int end) {
            if(TextUtil.isNull(contentStr)){
                return new SpannableString("");
            }
            SpannableString spannableString = new SpannableString(contentStr);
            setBoldLinkSpan(spannableString, start, end);
            setBlackDarkgraySpan(spannableString, start, end);
            return spannableString;
    }
    private static void setBlackDarkgraySpan(SpannableString spannableString,int start,int end) {
        if (start > end) start = end;
        // Pairs black text with a transparent background color span, the same two spans the link
        // setters below apply.
        spannableString.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.colorBlack)), start, end, flags);
        BackgroundColorSpan backgroundColorSpan2 = new BackgroundColorSpan(App.getContext().getResources().getColor(android.R.color.transparent));
        spannableString.setSpan(backgroundColorSpan2, start, end, flags);
    }

    public static Spannable dealContentForTHRUTEXT(String contentStr,int start,int end) {
        if(TextUtil.isNull(contentStr)){
            return new SpannableString("");
        }
            SpannableString spannableString = new SpannableString(contentStr);
            setThruText(spannableString, start, end);
            return spannableString;
    }

    private static void setThruText(SpannableString spannableString,int start,int end){
        if (start > end) start = end;
        spannableString.setSpan(new StrikethroughSpan(), start, end, flags);
        spannableString.setSpan(new StrikethroughSpan(), start, end, flags);
    }

    /**
     * Lays black text, a LinkSpan wrapping listener and a transparent background over the same
     * range; the overload below does the same on a SpannableStringBuilder.
     */
    public static void setLinkSpan(SpannableString useName, View.OnClickListener listener, int start, int end) {
        if (start > end) start = end;
        useName.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.colorBlack)), start, end, flags);
        LinkSpan linkSpan = new LinkSpan(listener);
        useName.setSpan(linkSpan, start, end, flags);
        BackgroundColorSpan backgroundColorSpan2 = new BackgroundColorSpan(App.getContext().getResources().getColor(android.R.color.transparent));
        useName.setSpan(backgroundColorSpan2, start, end, flags);
    }

    public static void setLinkSpan(SpannableStringBuilder useName, View.OnClickListener listener, int start, int end) {
        if (start > end) start = end;
        useName.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.colorBlack)), start, end, flags);
        LinkSpan linkSpan = new LinkSpan(listener);
        useName.setSpan(linkSpan, start, end, flags);
        BackgroundColorSpan backgroundColorSpan2 = new BackgroundColorSpan(App.getContext().getResources().getColor(android.R.color.transparent));
        useName.setSpan(backgroundColorSpan2, start, end, flags);
    }
    /**
     * Unlike the other setters, this one does not collapse reversed bounds. It passes
     * R.color.color92 and the range to LinkUnderlineSpan as well as using that color for the
     * foreground span.
     */
    public static void setLinkUnderlineSpan(SpannableString useName, View.OnClickListener listener, int start, int end){
        useName.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.color92)),start,end,flags);
        LinkUnderlineSpan linkSpan = new LinkUnderlineSpan(App.getContext().getResources().getColor(R.color.color92),start,end,listener);
        useName.setSpan(linkSpan, start, end, flags);
        BackgroundColorSpan backgroundColorSpan2 = new BackgroundColorSpan(App.getContext().getResources().getColor(android.R.color.transparent));
        useName.setSpan(backgroundColorSpan2, start, end, flags);
    }
}
