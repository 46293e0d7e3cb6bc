/*
 * Downloads a URL into a local file on OkHttp's background threads and reports the result through
 * OnDownloadListener. getInstance lazily creates one shared instance, and its single OkHttpClient
 * serves every call. download enqueues the request and returns at once. onResponse then streams
 * the body to disk in 8 KB chunks, calls onDownloading after each chunk, and ends with exactly one
 * of onDownloadSuccess or onDownloadFailed.
 */
package com.melveza.poker.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file with OkHttp. The listener is called on OkHttp's worker thread.
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    /**
     * One client is reused for all downloads, so they share its connection pool and dispatcher
     * threads.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance.
     */
    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Writes the body to target, replacing it, and reports progress in percent while it goes
     * (when the server gives the length). An error reply or a broken transfer reports a failure.
     */
    public void download(String url, final File target, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DownloadUtil", e.toString());
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // An HTTP error status such as 404, or a missing body, counts as a failure. The
                // response is closed here because the streaming block below, which would close it,
                // is skipped.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // contentLength is -1 when the server sends no length, so progress is reported
                // only when total is above 0.
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                // FileOutputStream truncates an existing target. Try-with-resources closes both
                // streams even when a read or write throws.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // The product is computed in long before dividing, so large files do
                            // not overflow int: 3,000,000 of 12,000,000 bytes gives 25.
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                    out.flush();
                } catch (IOException e) {
                    LogUtil.e("DownloadUtil", e.toString());
                    // Removes the partial file so that a truncated download is not left at target.
                    target.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after the try block has flushed and closed both streams.
                listener.onDownloadSuccess();
            }
        });
    }

    /**
     * Implementers that touch views must move that work to the main thread themselves.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
