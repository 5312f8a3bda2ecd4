/*
 * Carries a comment text and the screen name it was addressed to. It is built either from JSON
 * through parse or from a Parcel through CREATOR, and writeToParcel writes it back to a Parcel.
 */
package com.lanredor.academy.onetake.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class CommentBean implements Parcelable {
    public String comment;
    public String comment_to_screen_name;

    /**
     * Returns null without calling the callback when TextUtil.isValidate rejects the input. A
     * JsonSyntaxException from parsing calls the callback and also yields null, so callers must
     * null-check.
     */
    public static CommentBean parse(String json, IExceptionCallback exceptionCallback) {
        if (!TextUtil.isValidate(json)) return null;
        try {
            return JsonParserUtil.deserializeByJson(json, new TypeToken<CommentBean>(){}.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
            return null;
        }
    }

    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel in) {
            CommentBean bean = new CommentBean();
            // Reads the two strings in the order writeToParcel writes them; swapping either side
            // would cross the two fields.
            bean.comment = in.readString();
            bean.comment_to_screen_name = in.readString();
            return bean;
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment);
        dest.writeString(comment_to_screen_name);
    }

}
