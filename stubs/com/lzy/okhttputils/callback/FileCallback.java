/*
 * Stand-in for okhttputils' FileCallback (com.lzy): writes the response body to destFileDir/destFileName
 * (directories made as needed) and reports download progress (bytes, fraction, bytes per second) on
 * the main thread at most every OkHttpUtils.REFRESH_TIME ms, and once at the end.
 */
package com.lzy.okhttputils.callback;

import android.os.SystemClock;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        final long total = body.contentLength();
        long current = 0;
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= OkHttpUtils.REFRESH_TIME) {
                    lastReport = now;
                    postProgress(current, total, start, now);
                }
            }
            out.flush();
        }
        postProgress(current, total, start, SystemClock.elapsedRealtime());
        return file;
    }

    private void postProgress(final long current, long total, long start, long now) {
        final long totalSize = total > 0 ? total : current;
        final float progress = totalSize > 0 ? current * 1.0f / totalSize : 0f;
        long elapsed = Math.max(1, now - start);
        final long speed = current * 1000L / elapsed;
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, totalSize, progress, speed);
            }
        });
    }
}
