/*
 * Gives the older screens one shared OkHttp client for GET calls, plus Glide image loading.
 * getAsyn builds the URL with query, adds the stored uid and token as headers and queues the call.
 * OkHttp reads the reply on its own worker thread, and only a successful reply is posted to the
 * main looper. There the callback gets the text with the caller's type id, so one callback can
 * tell several requests apart.
 */
package com.melveza.poker.httputil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melveza.poker.utils.SharedUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the older screens: GET requests whose whole reply goes to a ResultCallBack on the main
 * thread, and image loading with Glide.
 */
public class BaseActivity extends Activity {

    /**
     * One client and one main-thread handler serve every request, so calls share OkHttp's
     * connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * GETs url?k=v&... (values URL-encoded; no params, no "?") with the uid and token headers, and
     * hands the reply text and type to callBack on the main thread. A failed request or an error
     * status is only logged.
     */
    public static void getAsyn(Context context, String url, Map<String, String> params,
                               final ResultCallBack callBack, final int type) {
        String uid = SharedUtils.getData(context, "uid");
        String token = SharedUtils.getData(context, "token");
        Request request = new Request.Builder().url(url + query(params))
                .addHeader("uid", uid)
                .addHeader("token", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("getAsyn", call.request().url() + " : " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed and closed on both
                // paths; this runs on OkHttp's thread, not the main one.
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    Log.e("getAsyn", call.request().url() + " : HTTP " + response.code());
                    return;
                }
                // Handing the text to the main thread lets the callback update views directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(body, type);
                    }
                });
            }
        });
    }

    private static String query(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("?");
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A length of 1 means only the "?" is there, so the first pair gets no '&'. For
                // example, {a: 1, b: "x y"} gives ?a=1&b=x+y, with the pairs in the map's own
                // iteration order.
                if (sb.length() > 1) {
                    sb.append('&');
                }
                // String.valueOf turns a null value into the text "null" rather than failing.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static void loadingImageLoader(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
