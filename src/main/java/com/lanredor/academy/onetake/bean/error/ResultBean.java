/*
 * Holds a boolean result and a user id from a server reply. parse builds it from JSON; CREATOR and
 * writeToParcel carry it across an Android Parcel as a one-element boolean array followed by an
 * int.
 */
package com.lanredor.academy.onetake.bean.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResultBean implements Parcelable {

    public boolean result;
    public int user_id;

    /**
     * Returns null for text that TextUtil.isValidate rejects or that Gson cannot parse. The
     * callback is optional here: it runs only when it is non-null.
     */
    public static ResultBean parse(String json, IExceptionCallback iExceptionCallback) {

        if (!TextUtil.isValidate(json)) {
            return null;
        }
        try {
            Type type = new TypeToken<ResultBean>() {
            }.getType();
            return (ResultBean) JsonParserUtil.deserializeByJson(json, type);
        } catch (JsonSyntaxException e) {
            if (iExceptionCallback != null) {
                iExceptionCallback.doException();
            }
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is wrapped in a one-element array because readBooleanArray fills an array of
        // the same length. For result=true and user_id=42, the parcel holds the array [true] and
        // then the int 42.
        boolean[] boolArr = new boolean[1];
        boolArr[0] = this.result;
        dest.writeBooleanArray(boolArr);
        dest.writeInt(this.user_id);
    }

    public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
        @Override
        public ResultBean createFromParcel(Parcel source) {
            // Unlike the other beans, this one has no Parcel constructor: CREATOR builds the
            // object with the default constructor and sets the fields in the same order
            // writeToParcel wrote them.
            ResultBean resultBean = new ResultBean();
            // The length must stay 1 to match the single-element array written by writeToParcel.
            boolean[] boolArr = new boolean[1];
            source.readBooleanArray(boolArr);
            resultBean.result = boolArr[0];
            resultBean.user_id = source.readInt();
            return resultBean;
        }

        @Override
        public ResultBean[] newArray(int size) {
            return new ResultBean[size];
        }
    };
}
