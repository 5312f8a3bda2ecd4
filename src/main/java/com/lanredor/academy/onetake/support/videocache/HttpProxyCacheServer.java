/*
 * At construction, the server opens a server socket on a free loopback port and runs an accept
 * loop on a cached thread pool. Each connection is handled on its own pool thread by handle, which
 * reads the request line and the Range start and passes the decoded original url to serve. serve
 * answers from the finished cache file when there is one. Otherwise it relays the remote response
 * while writing a ".download" temp file, renames that file into place only when it is complete,
 * and then trims the folder. Cache file names come from the MD5 of the url, so getProxyUrl,
 * isCached and serve all look for the same file. After shutdown, mStopped is never cleared, so the
 * server does not accept again.
 */
package com.lanredor.academy.onetake.support.videocache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local HTTP proxy that caches what it streams. {@link #getProxyUrl(String)} gives a loopback URL
 * (or the cached file itself once complete); a player reading it gets the remote data while it is
 * written to the cache folder. Requests starting past byte 0 are passed through without caching.
 * The folder is kept under the size limit by deleting the least recently used files.
 */
public class HttpProxyCacheServer {

    private static final String LOOPBACK = "127.0.0.1";
    private static final int BUFFER_SIZE = 8192;

    private final File mCacheDir;
    private final long mMaxCacheSize;
    private final ServerSocket mServerSocket;
    private final int mPort;
    /**
     * Threads are daemons so they do not keep the process alive; the pool adds a thread for the
     * accept loop and one per open connection.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "proxy-cache");
        t.setDaemon(true);
        return t;
    });
    /**
     * Volatile because shutdown sets it on the caller's thread while the pool threads read it.
     */
    private volatile boolean mStopped;

    public static class Builder {
        private File cacheDirectory;
        /**
         * The default limit is 512 MiB.
         */
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            this.cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File directory) {
            // A null folder or a size of zero or less keeps the current value.
            if (directory != null) this.cacheDirectory = directory;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            if (bytes > 0) this.maxCacheSize = bytes;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDirectory, maxCacheSize);
        }
    }

    HttpProxyCacheServer(File cacheDir, long maxCacheSize) {
        this.mCacheDir = cacheDir;
        this.mMaxCacheSize = maxCacheSize;
        // The folder is made up front because serve creates its temp files inside it.
        if (!cacheDir.exists()) cacheDir.mkdirs();
        ServerSocket socket = null;
        try {
            // Port 0 lets the system pick a free port, and binding to loopback means only this
            // device can connect; 8 is the backlog.
            socket = new ServerSocket(0, 8, InetAddress.getByName(LOOPBACK));
        } catch (IOException e) {
            // On failure the socket stays null and mPort is -1, and getProxyUrl then returns urls
            // unchanged.
            socket = null;
        }
        mServerSocket = socket;
        mPort = socket == null ? -1 : socket.getLocalPort();
        if (socket != null) mExecutor.execute(this::acceptLoop);
    }

    /**
     * The cached file's URI when the url is fully cached, the proxy URL when the proxy runs, else
     * the url itself. Non-http urls are returned as they are.
     */
    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return url;
        File cached = cacheFile(url);
        if (cached.isFile()) {
            // Touching the modification time marks the file as recently used for trimCache.
            cached.setLastModified(System.currentTimeMillis());
            return android.net.Uri.fromFile(cached).toString();
        }
        if (mServerSocket == null || mStopped) return url;
        try {
            // The whole url is percent-encoded into one path segment, for example
            // "http%3A%2F%2Fa%2Fb.mp4" after the port; handle reverses this.
            return String.format(Locale.US, "http://%s:%d/%s", LOOPBACK, mPort, URLEncoder.encode(url, "UTF-8"));
        } catch (IOException e) {
            return url;
        }
    }

    public boolean isCached(String url) {
        // Only a completed download exists under the cache name, since downloads in progress use
        // temp names.
        return url != null && cacheFile(url).isFile();
    }

    public void shutdown() {
        // The flag is set before closing, so the accept loop treats the resulting exception as a
        // stop.
        mStopped = true;
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException ignored) {
            }
        }
        // shutdownNow interrupts the accept loop and any handlers that are still running.
        mExecutor.shutdownNow();
    }

    private void acceptLoop() {
        while (!mStopped) {
            try {
                // accept blocks until a player connects; the client is then passed to its own pool
                // thread, so slow streams do not block new connections.
                final Socket client = mServerSocket.accept();
                mExecutor.execute(() -> handle(client));
            } catch (IOException e) {
                // Other accept errors are ignored, and the loop tries again.
                if (mStopped) return;
            }
        }
    }

    private void handle(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            // The request line comes first; the header loop then reads up to the blank line that
            // ends the headers.
            String requestLine = reader.readLine();
            long rangeStart = 0;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("range:")) {
                    // "Range: bytes=1000-" gives 1000, and any end value is ignored. "bytes=-500"
                    // leaves an empty number, which fails to parse and keeps 0.
                    int eq = lower.indexOf("bytes=");
                    int dash = lower.indexOf('-', eq);
                    if (eq >= 0 && dash > eq) {
                        try {
                            rangeStart = Long.parseLong(lower.substring(eq + 6, dash).trim());
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            if (requestLine == null) return;
            String[] parts = requestLine.split(" ");
            // The path must have at least one character after the leading slash.
            if (parts.length < 2 || parts[1].length() < 2) return;
            // The leading "/" is stripped and the rest is decoded back to the original url.
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            serve(client.getOutputStream(), url, rangeStart);
        } catch (IOException ignored) {
            // client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(OutputStream out, String url, long rangeStart) throws IOException {
        File cached = cacheFile(url);
        // A completed cache file is served without any network request.
        if (cached.isFile()) {
            serveFile(out, cached, rangeStart);
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The range start is forwarded to the origin only when it is nonzero.
        if (rangeStart > 0) connection.setRequestProperty("Range", "bytes=" + rangeStart + "-");
        int code = connection.getResponseCode();
        long length = connection.getContentLengthLong();
        String mime = connection.getContentType();
        StringBuilder header = new StringBuilder();
        // The status line is 206 only when the origin answered 206, and 200 for any other code.
        header.append(code == HttpURLConnection.HTTP_PARTIAL ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        header.append("Accept-Ranges: bytes\r\n");
        if (mime != null) header.append("Content-Type: ").append(mime).append("\r\n");
        // getContentLengthLong gives -1 when the length is unknown, and the header is then left
        // out.
        if (length >= 0) header.append("Content-Length: ").append(length).append("\r\n");
        String contentRange = connection.getHeaderField("Content-Range");
        if (contentRange != null) header.append("Content-Range: ").append(contentRange).append("\r\n");
        header.append("\r\n");
        out.write(header.toString().getBytes(StandardCharsets.UTF_8));

        // Only a 200 response starting at byte 0 is cached; range requests are passed through
        // without caching.
        boolean cacheIt = rangeStart == 0 && code == HttpURLConnection.HTTP_OK;
        // The temp file lives in the cache folder with a ".download" suffix, which trimCache
        // skips; its 32-character MD5 prefix meets createTempFile's three-character minimum.
        File temp = cacheIt ? File.createTempFile(cached.getName(), ".download", mCacheDir) : null;
        try (InputStream in = connection.getInputStream();
             OutputStream file = cacheIt ? new FileOutputStream(temp) : null) {
            byte[] buffer = new byte[BUFFER_SIZE];
            long total = 0;
            int n;
            boolean clientAlive = true;
            while ((n = in.read(buffer)) != -1) {
                // The file is written before the client, so caching continues after the player
                // disconnects.
                if (file != null) file.write(buffer, 0, n);
                if (clientAlive) {
                    try {
                        out.write(buffer, 0, n);
                    } catch (SocketException e) {
                        clientAlive = false;
                        // If the client is gone and nothing is being cached, there is no reason to
                        // keep reading.
                        if (file == null) break;
                    }
                }
                total += n;
            }
            if (file != null) {
                file.close();
                // The file is renamed only when the byte count matches Content-Length, or when no
                // length was given; a short download stays a temp file.
                if (length < 0 || total == length) {
                    if (temp.renameTo(cached)) trimCache();
                }
            }
        } finally {
            connection.disconnect();
            // After a successful rename the temp file no longer exists, so only unfinished
            // downloads are deleted here.
            if (temp != null && temp.exists()) temp.delete();
        }
    }

    private static void serveFile(OutputStream out, File file, long rangeStart) throws IOException {
        long length = file.length();
        // The start is clamped to the file size. For a 1000-byte file and a start of 400, the
        // header is "bytes 400-999/1000" and Content-Length is 600.
        long start = Math.max(0, Math.min(rangeStart, length));
        StringBuilder header = new StringBuilder();
        if (start > 0) {
            header.append("HTTP/1.1 206 Partial Content\r\n");
            header.append("Content-Range: bytes ").append(start).append('-').append(length - 1).append('/').append(length).append("\r\n");
        } else {
            header.append("HTTP/1.1 200 OK\r\n");
        }
        header.append("Accept-Ranges: bytes\r\n");
        header.append("Content-Length: ").append(length - start).append("\r\n\r\n");
        out.write(header.toString().getBytes(StandardCharsets.UTF_8));
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        // Serving counts as use, so the file moves to the back of the trim order.
        file.setLastModified(System.currentTimeMillis());
    }

    /** Deletes the least recently used files until the folder fits the limit. */
    private synchronized void trimCache() {
        // Synchronized because several handlers may finish downloads at the same time; temp files
        // in progress are neither counted nor deleted.
        File[] files = mCacheDir.listFiles(f -> f.isFile() && !f.getName().endsWith(".download"));
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        if (total <= mMaxCacheSize) return;
        // Oldest first: with a limit of 100 and files of 60 (oldest), 50 and 30, the total of 140
        // drops to 80 after one delete, and trimming stops.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= mMaxCacheSize) break;
            long size = f.length();
            if (f.delete()) total -= size;
        }
    }

    /**
     * The url with "?t=1" at the end, such as ".../v.mp4?t=1", gives md5 plus ".mp4". A dot before
     * the last slash, or an extension longer than six characters including the dot, adds nothing.
     */
    File cacheFile(String url) {
        String name = md5(url);
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot > slash && path.length() - dot <= 6) name += path.substring(dot);
        return new File(mCacheDir, name);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            // Formatting a byte with %02x gives two unsigned hex digits, so the name is always 32
            // characters.
            for (byte b : digest) builder.append(String.format("%02x", b));
            return builder.toString();
        } catch (Exception e) {
            // If MD5 is unavailable, the name falls back to the hex of the string's hash code.
            return Integer.toHexString(text.hashCode());
        }
    }
}
