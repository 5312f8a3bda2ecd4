/*
 * Posts the bytes held in ObjRecognizeHolder to a recognition service on a fresh background thread
 * and writes the parsed entities back to the holder. The caller must fill mBitmapBytes before
 * calling. Readers of mObjectEntities see the result only after the thread finishes, and there is
 * no callback to tell them when.
 */
package com.lanredor.academy.onetake.support.objectrecognize;

import com.lanredor.academy.onetake.support.debug.LogUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ObjectRecognizeRequestManager
{
    private Thread thread;

    public void uploadFileForObjRecognizeResult()
    {
        stopRequest();

        thread = new Thread()
        {
            @Override
            public void run()
            {
                // Without bytes the thread exits at once, leaving mObjectEntities untouched.
                if(ObjRecognizeHolder.mBitmapBytes==null)
                    return;
                OkHttpClient client = new OkHttpClient();

                // form parameters
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("api_key", "YOUR_API_KEY")
                        .addFormDataPart("api_secret", "YOUR_API_SECRET")
                        .addFormDataPart("limit","10")
                        .addFormDataPart("img_file", "img_file",
                                RequestBody.create(MediaType.parse("image/jpg"), ObjRecognizeHolder.mBitmapBytes))
                        .build();

                Request request = new Request.Builder()
                        .url("http://api.faceall.cn/v2/object/recognize")
                        .post(requestBody)
                        .build();

                try
                {
                    Response response     = client.newCall(request).execute();
                    // The body is read before the status check so it can be logged for both
                    // successful and failed responses.
                    String   responseBody = response.body().string();

                    // Only a successful status is parsed; on a failed status mObjectEntities keeps
                    // its previous value.
                    if(response.isSuccessful())
                    {
                        ObjRecognizeResult objRet = ObjRecognizeResult.fromJson( responseBody);
                        String result = ObjRecognizeResult.ResultEntity.toJson(objRet);

                        // Becomes null when parsing failed, since toArrayList returns null for a
                        // null result.
                        ObjRecognizeHolder.mObjectEntities = ObjRecognizeResult.ResultEntity.toArrayList(objRet);
                        LogUtil.d("uploadFileForObjRecognizeResult", "parse response: " + result);
                    }

                    LogUtil.d("uploadFileForObjRecognizeResult", "post response: " + responseBody);

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    LogUtil.e("uploadFileForObjRecognizeResult", "post IOException: " + e.getMessage());
                }

                // The bytes are cleared after any completed attempt, including an IOException, so
                // each upload needs fresh bytes from the caller.
                ObjRecognizeHolder.mBitmapBytes = null;
            }
        };

        thread.start();
    }

    public void stopRequest()
    {
    }


}
