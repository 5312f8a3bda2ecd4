/*
 * Holds eight unread counts, one per notification kind, as plain ints. It is filled from JSON by
 * parse, or from a Parcel through CREATOR and the protected constructor. writeToParcel emits the
 * eight counts in declaration order, and the constructor reads them back in that same order.
 */
package com.lanredor.academy.onetake.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class NotificationCountBean implements Parcelable {
    public int like;

    public int comment;

    public int invite_album;

    public int accept_album;

    public int new_photo_album;

    public int comment_mention;

    public int follow;

    public int join;

    /**
     * Input that TextUtil.isValidate rejects gives null with no callback. A JsonSyntaxException
     * calls the callback and gives null, so a null result does not by itself mean the JSON was
     * malformed.
     */
    public static NotificationCountBean parse(String json, IExceptionCallback exceptionCallback) {
        if(!TextUtil.isValidate(json))return null;
        try {
            return JsonParserUtil.deserializeByJson(json, new TypeToken<NotificationCountBean>(){}.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
            return null;

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(like);
        dest.writeInt(comment);
        dest.writeInt(invite_album);
        dest.writeInt(accept_album);
        dest.writeInt(new_photo_album);
        dest.writeInt(comment_mention);
        dest.writeInt(follow);
        dest.writeInt(join);
    }

    /**
     * Declared because the Parcel constructor below removes the implicit no-argument one.
     */
    public NotificationCountBean() {
    }

    /**
     * Eight readInt calls mirroring writeToParcel; adding a count means adding it at the same
     * position in both.
     */
    protected NotificationCountBean(Parcel in) {
        like = in.readInt();
        comment = in.readInt();
        invite_album = in.readInt();
        accept_album = in.readInt();
        new_photo_album = in.readInt();
        comment_mention = in.readInt();
        follow = in.readInt();
        join = in.readInt();
    }

    public static final Creator<NotificationCountBean> CREATOR = new Creator<NotificationCountBean>() {
        @Override
        public NotificationCountBean createFromParcel(Parcel source) {
            return new NotificationCountBean(source);
        }

        @Override
        public NotificationCountBean[] newArray(int size) {
            return new NotificationCountBean[size];
        }
    };
}
