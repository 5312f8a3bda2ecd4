/*
 * Uploads the image bytes held in FaceDetectHolder for face detection on a new background thread,
 * then stores the parsed attributes back in FaceDetectHolder. Callers must fill
 * FaceDetectHolder.mBitmapBytes before calling uploadFileForFaceDetectResult; if it is null, the
 * thread ends without sending anything. A successful response replaces mFaceEntities. The bytes
 * are cleared after every attempt, whether it succeeded or failed, so each upload consumes them
 * once.
 */
package com.lanredor.academy.onetake.support.facedetect;

import com.lanredor.academy.onetake.support.debug.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FaceDetectRequestManager {

    /**
     * Each upload call replaces this with the thread it starts.
     */
    private Thread sThread;

    public FaceDetectRequestManager() {

    }

    public void stopRequest() {
    }

    public void uploadFileForFaceDetectResult() {
        stopRequest();

        // execute() below blocks, so the request runs on this new thread rather than on the
        // caller's.
        sThread = new Thread() {
            @Override
            public void run() {
                // The bytes are read from the shared holder when the thread runs, not when the
                // method was called.
                if (FaceDetectHolder.mBitmapBytes == null) {
                    return;
                }
                OkHttpClient client = new OkHttpClient();

                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("api_key", "YOUR_FACEALL_API_KEY")
                        .addFormDataPart("api_secret", "YOUR_FACEALL_API_SECRET")
                        .addFormDataPart("attributes", "true")
                        .addFormDataPart("img_file", "img_file", RequestBody.create(MediaType.parse("image/jpg"), FaceDetectHolder.mBitmapBytes))
                        .build();

                Request request = new Request.Builder()
                        .url("http://api.faceall.cn/v2/detection/detect")
                        .post(requestBody)
                        .build();

                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    // The body is read before the status check, so the raw JSON is logged whatever
                    // the status code.
                    String json = response.body().string();

                    if (response.isSuccessful()) {
                        FaceDetectResult result = FaceDetectResult.fromJson(json);
                        String parse = FaceDetectResult.FaceEntity.AttributesEntity.toJson(result);

                        // This is reached only on a successful status. toArrayList returns null
                        // when parsing failed or the response had no faces list, so mFaceEntities
                        // can become null here.
                        FaceDetectHolder.mFaceEntities = FaceDetectResult.FaceEntity.AttributesEntity.toArrayList(result);
                        LogUtil.d("uploadForFaceDetect", "parse response: " + parse);
                    }

                    LogUtil.d("uploadForFaceDetect", "post response: " + json);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e("uploadForFaceDetect", "post IOException: " + e.getMessage());
                }

                //Clear
                FaceDetectHolder.mBitmapBytes = null;
            }
        };
        sThread.start();
    }

}
