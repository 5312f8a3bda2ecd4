/*
 * Adapts four request-manager calls (sticker or GIF search, favourite, unfavourite and word
 * translation) to IControllerCallback listeners. Each method passes a RequestCallback adapter to
 * GiphyLibraryRequestManager and converts the result in its onSuccess. In every adapter,
 * error(ErrorBean) is forwarded to the listener's error and onFailure(VolleyError) to its failure,
 * each after the base callback has run. The listener may be null, and every forward checks for
 * that first.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyResultBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.http.request.GiphyLibraryRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GiphyLibiaryRequestConstroller {

    /**
     * The listener gets the parsed page and the raw response text; the third success argument
     * carries the number of items that removeInvalidData dropped, not a page cursor.
     */
    public static void getGiphySearchResults(boolean isSticker, String query, int offset,
                                             final IControllerCallback<GiphyResultBean> iControllerCallback) {
        GiphyLibraryRequestManager.searchGiphyResults(isSticker, query, offset, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The exception callback does nothing, so a parse problem is seen only through the
                // null check below.
                final GiphyResultBean giphyResultBean = JsonParserUtil.parse(response.toString(), GiphyResultBean.class, new IExceptionCallback()  {
                    @Override
                    public void doException() {

                    }
                });
                // A null bean is reported as a failure with a bare VolleyError, so the listener
                // cannot tell it apart from a network failure by type.
                if (giphyResultBean != null) {
                    // Example: if a page of 25 results has 3 invalid items, 22 remain and 3 goes
                    // to the listener.
                    int removedSize = giphyResultBean.removeInvalidData();
                    if (iControllerCallback != null) {
                        iControllerCallback.success(giphyResultBean, response.toString(), removedSize, true);
                    }
                } else {
                    if (iControllerCallback != null) {
                        iControllerCallback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean error) {
                // The base handler runs before the listener, so whatever RequestCallback does by
                // default for errors happens first.
                super.error(error);
                if (iControllerCallback != null) {
                    iControllerCallback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (iControllerCallback != null) {
                    iControllerCallback.failure(volleyError);
                }
            }
        });
    }

    /**
     * The raw string response is passed both as the data and as the raw text; -1 fills the unused
     * count argument.
     */
    public static void addToFaouriteForGiphyResults(String userId, String guid, String regionCode, final IControllerCallback<String> iControllerCallback) {
        GiphyLibraryRequestManager.favouriteGiphyResults(userId, guid, regionCode, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (iControllerCallback != null) {
                    iControllerCallback.success(response, response, -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (iControllerCallback != null) {
                    iControllerCallback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (iControllerCallback != null) {
                    iControllerCallback.failure(volleyError);
                }

            }
        });
    }

    /**
     * Only the guid identifies the item, unlike adding a favourite, which also sends the user and
     * region.
     */
    public static void cancelFavouriteForGiphyResults(String guid, final IControllerCallback<String> iControllerCallback) {
        GiphyLibraryRequestManager.unFavouriteGiphyResults(guid, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (iControllerCallback != null) {
                    iControllerCallback.success(response, response, -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (iControllerCallback != null) {
                    iControllerCallback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (iControllerCallback != null) {
                    iControllerCallback.failure(volleyError);
                }
            }
        });
    }

    /**
     * The listener receives only the "result" string, plus the whole response text as raw data.
     */
    public static void translateWordsFromGoogle(String query, final IControllerCallback<String> iControllerCallback){
        GiphyLibraryRequestManager.translateWords(query, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // org.json throws JSONException when "result" is missing, and that is reported
                    // as a bare failure.
                    String rs=response.getString("result");
                    if (iControllerCallback != null) {
                        iControllerCallback.success(rs, response.toString(), -1, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (iControllerCallback != null) {
                        iControllerCallback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (iControllerCallback != null) {
                    iControllerCallback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (iControllerCallback != null) {
                    iControllerCallback.failure(volleyError);
                }
            }
        });
    }
}
