/*
 * Loads filter store pages and filter detail pages, downloads and unpacks filter packages, and
 * buys filters. Detail and purchase replies are parsed and delivered on the main looper. List
 * replies are parsed on whichever thread the request callback runs on. Both detail and list
 * loading prefetch images into the bitmap cache before reporting success. downloadFiltersId is
 * tracked in the shared FilterDownloadModel singleton and announced through FiltersDownloadEvent
 * posts on the default EventBus. A download moves from state 1 at the start to state 2 while bytes
 * arrive, or to state 4 on any failure, which is also posted with progress -1. After the zip is
 * saved, it is unpacked on a PriorityRunnable and then handed to ReadFilterByFileUtil.
 */
package com.lanredor.academy.onetake.controller;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.store.BuyFilterBean;
import com.lanredor.academy.onetake.bean.store.FilterShortInfo;
import com.lanredor.academy.onetake.bean.store.FilterStoreListBean;
import com.lanredor.academy.onetake.bean.store.SingleFiltersDetailsBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.http.request.FilterStoreRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.model.FilterDownloadModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.FiltersDownloadEvent;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.ReadFilterByFileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ZipUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.request.BaseRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @描述 滤镜商店类controller
 */
public class FilterStoreController {
    private static final String TAG = FilterStoreController.class.getSimpleName();

    /**
     * 请求滤镜详情页面
     */
    public static void getFilterDetails(int filtersId, IControllerCallback<SingleFiltersDetailsBean> controllerCallback) {
        // Every outcome of this request is reposted to the main looper, so the caller's callback
        // runs on the UI thread whichever thread delivered the response.
        FilterStoreRequestManager.getFilterDetail(filtersId, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The lambda is the parse-exception hook. It reports failure separately from
                    // the invalid-bean branch further down.
                    SingleFiltersDetailsBean parse = com.lanredor.academy.onetake.bean.utils.JsonParserUtil.parse(jsonObject.toString(), SingleFiltersDetailsBean.class, () -> {
                        if (controllerCallback != null) {
                            controllerCallback.failure(new VolleyError());
                        }
                    });
                    // Image prefetching happens before success is called, so the caller receives
                    // the bean after all prefetches have been started.
                    if (TextUtil.isValidate(parse)) {
                        DensityUtil.getMetricsWidth(App.getContext());
                        List<SingleFiltersDetailsBean.SinglePictureInfo> contents = parse.getContents();
                        if (TextUtil.isValidate(contents)) {
                            int size = contents.size();
                            for (int i = 0; i < size; i++) {
                                SingleFiltersDetailsBean.SinglePictureInfo singlePictureInfo = contents.get(i);
                                if (singlePictureInfo == null) {
                                    continue;
                                }
                                // Only entries whose type is "img" are prefetched; any other
                                // content types are skipped silently, as are null entries.
                                if ("img".equals(singlePictureInfo.getStringType())) {
                                    // 图片类型，预加载
                                    String img_url = singlePictureInfo.getImg_url();
                                    img_url = ImageUtil.getFilterStoreUrl(img_url);
                                    // Prefetch size is one tenth of the reported size, truncated
                                    // to int; for example, 1080 x 1440 becomes 108 x 144, and
                                    // anything under 10 becomes 0.
                                    float width_float = singlePictureInfo.getWidth();

                                    float height_float = singlePictureInfo.getHeight();
                                    // 使用bitmapCache进行预加载，尺寸缩小到十分之一
                                    PreDownloadUtil.prefetchMainToBitmapCache2(img_url, (int) (width_float * 0.1F), (int) (height_float * 0.1F));
                                }
                            }
                        }
                        if (controllerCallback != null) {
                            // The -1 and true arguments are fixed for detail pages, unlike the
                            // list call, which passes a real cursor.
                            controllerCallback.success(parse, jsonObject.toString(), -1, true);
                        }
                    } else {
                        // Reached when the parsed bean does not pass TextUtil.isValidate.
                        if (controllerCallback != null) {
                            controllerCallback.failure(new VolleyError());
                        }
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Server errors are also posted to the main looper, so every callback of this
                // method is invoked there.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (controllerCallback != null) {
                        controllerCallback.error(errorBean);
                    }
                });
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (controllerCallback != null) {
                        controllerCallback.failure(error);
                    }
                });
            }
        });
    }

    /**
     * 获取滤镜商店首页数据
     */
    public static void getFilterStoreListData(long cursor, IControllerCallback<FilterStoreListBean> controllerCallback) {

        // cursor selects the page to fetch; the next value to send comes back as the third
        // argument of success.
        FilterStoreRequestManager.getFilterStoreListData(cursor, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                FilterStoreListBean parse = JsonParserUtil.parse(jsonObject.toString(), FilterStoreListBean.class, new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (controllerCallback != null) {
                            controllerCallback.failure(new VolleyError());
                        }
                    }
                });
                // A bean without a filters list is treated as failure, but an empty list still
                // counts as success.
                if (parse != null && parse.getFilters() != null) {
                    // 预加载滤镜商店图片
                    if (controllerCallback != null) {
                        List<SingleFiltersDetailsBean> filterList = parse.getFilters();
                        int filterListSize = filterList.size();
                        for (SingleFiltersDetailsBean filtersDetailsBean : filterList) {
                            // Filters without meta or without a cover URL are skipped; the rest
                            // have their cover rewritten by ImageUtil and then prefetched.
                            FilterShortInfo filterShortInfo = filtersDetailsBean.getMeta();
                            if (filterShortInfo == null) {
                                continue;
                            }
                            // 加载滤镜封面图
                            String cover_url = filterShortInfo.getCover_url();
                            if (TextUtil.isNull(cover_url)) {
                                continue;
                            }
                            cover_url = ImageUtil.getFilterStoreUrl(cover_url);
                            PreDownloadUtil.prefetchMainToBitmapCache(cover_url);
                        }

                        // The next cursor is the published_at of the last filter in this page; for
                        // example, pages with published_at 300, 200 and 100 give 100. An empty
                        // page gives 0.
                        long cursor = filterListSize > 0 ? filterList.get(filterListSize - 1).getPublished_at() : 0l;
                        // The last argument is true when the server reports has_more as 0 or the
                        // page is empty, marking the end of paging.
                        controllerCallback.success(
                                parse
                                , jsonObject.toString()
                                , cursor
                                , parse.getHas_more() == 0 || filterList.size() == 0);
                    }
                } else if (controllerCallback != null) {
                    controllerCallback.failure(new VolleyError());
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (controllerCallback != null) {
                    controllerCallback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (controllerCallback != null) {
                    controllerCallback.failure(error);
                }
            }
        });
    }

    /**
     * 下载滤镜
     */
    public static void downloadFilters(SingleFiltersDetailsBean filtersDetailsBean, int filter_index, int download_from) {
        // Returns without posting any event or changing any state when the bean or its meta is
        // null.
        if (filtersDetailsBean == null) {
            return;
        }
        FilterShortInfo filterShortInfo = filtersDetailsBean.getMeta();
        if (filterShortInfo == null) {
            return;
        }
        // The filter id keys both the download state in FilterDownloadModel and the target
        // directory and file name.
        int downloadFiltersId = filtersDetailsBean.getFilters_id();
        // 记下下载状态
        FilterDownloadModel.getInstance().setDownloadState(downloadFiltersId, 1);
        String downLoadUrl = filtersDetailsBean.getZip_url();
        // Without a zip URL no request is made; state 4 and a progress -1 event are set at once,
        // so listeners see the same signal as a failed download.
        if (downLoadUrl == null) {
            FilterDownloadModel.getInstance().setDownloadState(downloadFiltersId, 4);
            EventBus.getDefault().post(new
                    FiltersDownloadEvent(download_from, downloadFiltersId, -1, filter_index));
            return;
        }
        // NO_CACHE forces a fresh download. The file is saved under
        // Config.getFiltersDownloadPath(id) as "<id>.zip", for example "42.zip" for filter 42.
        OkHttpUtils.get(downLoadUrl)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new FileCallback(
                        Config.getFiltersDownloadPath(downloadFiltersId), String.format("%s.zip", downloadFiltersId)) {

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        LogUtil.d(TAG, "downloadProgress:" + String.format("currentSize : %s, totalSize : %s, progress : %s, networkSpeed : %s "
                                , currentSize,
                                totalSize,
                                progress,
                                networkSpeed));
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);

                        // Progress is a fraction, so 0.955 becomes 95; the cap below then holds it
                        // at 90, so download progress alone never reports more than 90.
                        int percent = (int) (progress * 100);
                        if (percent >= 90) {
                            percent = 90;
                        }
                        // Each progress tick sets state 2 and stores the percent before posting,
                        // so anyone reading FilterDownloadModel sees the same value as the event.
                        FilterDownloadModel.getInstance().setDownloadState(downloadFiltersId, 2);
                        FilterDownloadModel.getInstance().setDownloadProgress(downloadFiltersId, percent);
                        EventBus.getDefault().post(new
                                FiltersDownloadEvent(download_from, downloadFiltersId, percent, filter_index));
                    }

                    @Override
                    public File parseNetworkResponse(Response response) throws Exception {
                        LogUtil.d(TAG, "parseNetworkResponse:");
                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LogUtil.d(TAG, "onBefore:");
                    }

                    @Override
                    public void parseNetworkFail(Call call, IOException e) {
                        super.parseNetworkFail(call, e);
                        LogUtil.d(TAG, "parseNetworkFail:");
                    }

                    @Override
                    public void onCacheSuccess(File file, Call call) {
                        super.onCacheSuccess(file, call);
                        LogUtil.d(TAG, "onCacheSuccess:");
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        super.onCacheError(call, e);
                        LogUtil.d(TAG, "onCacheError:");
                    }

                    @Override
                    public void onAfter(File file, Exception e) {
                        super.onAfter(file, e);
                        LogUtil.d(TAG, "onAfter: " + " file : " + (file == null ? "" : file.getAbsolutePath()));

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        LogUtil.d(TAG, "upProgress: " + String.format("currentSize : %s, totalSize : %s, progress : %s, networkSpeed : %s "
                                , currentSize,
                                totalSize,
                                progress,
                                networkSpeed));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtil.d(TAG, "onError:");
                        // A network or save error is reported the same way as a missing URL: state
                        // 4 and a progress -1 event.
                        FilterDownloadModel.getInstance().setDownloadState(downloadFiltersId, 4);
                        EventBus.getDefault().post(new
                                FiltersDownloadEvent(download_from, downloadFiltersId, -1, filter_index));
                    }

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        LogUtil.d(TAG, "onSuccess: " + " file : " + (file != null ? file.getAbsolutePath() : ""));
                        // A missing file after a reported success is treated as failure without
                        // attempting to unzip.
                        if (file == null || !file.exists()) {
                            FilterDownloadModel.getInstance().setDownloadState(downloadFiltersId, 4);
                            EventBus.getDefault().post(new FiltersDownloadEvent(download_from, downloadFiltersId, -1, filter_index));
                            LogUtil.d(TAG, "unZip fail:  file == null || !file.exists: ");
                            return;
                        }
                        // 解压需要耗时，采用单线程5级的方式进行解压。
                        PriorityThreadPoolManager.executeInSingleThreadPool(new PriorityRunnable(5) {
                            @Override
                            public void run() {
                                try {
                                    // The entry names are only logged; extraction does not depend
                                    // on them.
                                    ArrayList<String> entriesNames = ZipUtil.getEntriesNames(file);
                                    LogUtil.d(TAG, "unZip entriesNames: " + entriesNames.toString());
                                    // The archive is extracted into the same directory that holds
                                    // the zip.
                                    ZipUtil.upZipFile(file, Config.getFiltersDownloadPath(downloadFiltersId));
                                    // The names and filename come from the meta captured when the
                                    // download started, not from anything inside the archive.
                                    FilterInfo filterInfo = new FilterInfo(filterShortInfo.getName_chs(), filterShortInfo.getName_cht(), filterShortInfo.getName_en(), filterShortInfo.getFilename(), downloadFiltersId);
                                    ReadFilterByFileUtil.readFilterWhenDownload(downloadFiltersId, filter_index, download_from, filterInfo);
                                    LogUtil.d(TAG, "unZip Success: " + " file : " + file.getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Only IOException is caught here. On it the download is
                                    // marked as state 4, a progress -1 event is posted and the zip
                                    // is deleted, so a later download starts again without the
                                    // partial archive.
                                    FilterDownloadModel.getInstance().setDownloadState(downloadFiltersId, 4);
                                    EventBus.getDefault().post(new FiltersDownloadEvent(download_from, downloadFiltersId, -1, filter_index));
                                    LogUtil.d(TAG, "unZip Exception: " + " file : " + file.getAbsolutePath());
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 购买滤镜
     */
    public static void buySingleFilter(String bugSingleFilters, IControllerCallback<BuyFilterBean> iControllerCallback) {
        // The argument is sent as-is; the int overload below builds it as a JSON string.
        FilterStoreRequestManager.buySingleFilter(bugSingleFilters, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Parsing and delivery run on the main looper, as in getFilterDetails.
                new Handler(Looper.getMainLooper()).post(() -> {
                    BuyFilterBean parse =
                            com.lanredor.academy.onetake.bean.utils.JsonParserUtil.parse(jsonObject.toString(), BuyFilterBean.class, () -> {
                                if (iControllerCallback != null) {
                                    iControllerCallback.failure(new VolleyError());
                                }
                            });
                    // Success is called only for a valid bean; otherwise, only the parse-exception
                    // hook above can report failure.
                    if (TextUtil.isValidate(parse) && iControllerCallback != null) {
                        iControllerCallback.success(parse, jsonObject.toString(), -1, true);
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (iControllerCallback != null) {
                        iControllerCallback.error(errorBean);
                    }
                });
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (iControllerCallback != null) {
                        iControllerCallback.failure(error);
                    }
                });
            }
        });
    }

    /**
     * 购买单枚滤镜
     */
    public static void buySingleFilter(int filters_id, IControllerCallback<BuyFilterBean> controllerCallback) {
        // Convenience overload that turns a filter id into the JSON request body.
        buySingleFilter(getBugSingleFilterParams(filters_id), controllerCallback);
    }

    /**
     * 获取购买单枚滤镜的参数
     */
    private static String getBugSingleFilterParams(int filters_id) {
        // For filter 17 this produces {"filters_id":17}.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("filters_id", filters_id);

        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString();

    }

}
