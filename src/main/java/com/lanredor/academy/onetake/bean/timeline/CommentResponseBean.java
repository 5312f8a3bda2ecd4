/*
 * Wraps the result of a comment request: the comment, a count and a status flag. parse follows the
 * same rule as the other beans, returning null on rejected input and calling the callback on a
 * syntax error. The Parcel methods nest the CommentBean through its own CREATOR.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CommentResponseBean implements Parcelable {

    public CommentBean comment;
    public int comments_count;
    public boolean status;

    public CommentResponseBean() {
    }

    public static CommentResponseBean parse(String result, IExceptionCallback callback) {
        if (!TextUtil.isValidate(result)) {
            return null;
        }

        CommentResponseBean dataBean = null;
        try {
            Type typeOfT = new TypeToken<CommentResponseBean>() {}.getType();
            dataBean = JsonParserUtil.deserializeByJson(result, typeOfT);
        } catch (JsonSyntaxException exception) {
            callback.doException();
        }

        return dataBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name before the fields. It also accepts a null comment,
        // which readParcelable turns back into null.
        dest.writeParcelable(this.comment, flags);
        dest.writeInt(this.comments_count);
        dest.writeByte(status ? (byte) 1 : (byte) 0);
    }

    protected CommentResponseBean(Parcel in) {
        // The CommentBean class loader lets readParcelable resolve the class name written by
        // writeToParcel. The read order must stay comment, count, status.
        this.comment = in.readParcelable(CommentBean.class.getClassLoader());
        this.comments_count = in.readInt();
        this.status = in.readByte() != 0;
    }

    public static final Creator<CommentResponseBean> CREATOR = new Creator<CommentResponseBean>() {
        public CommentResponseBean createFromParcel(Parcel source) {
            return new CommentResponseBean(source);
        }

        public CommentResponseBean[] newArray(int size) {
            return new CommentResponseBean[size];
        }
    };

    @Override
    public String toString() {
        return "CommentResponseBean{" +
                "comment=" + comment +
                ", comments_count=" + comments_count +
                ", status=" + status +
                '}';
    }
}
