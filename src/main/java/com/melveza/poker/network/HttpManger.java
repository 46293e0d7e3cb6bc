/*
 * Sends HTTP requests with OkHttp and hands each parsed reply to an Android Handler as a Message
 * whose what is the request type. GET, form POST and image upload calls each take a token and uid
 * from shared preferences as headers, and tag the request with its type and the class to parse the
 * reply into. Every reply, good or bad, comes back through onResponse or onFailure on this object,
 * which turn it into a ResHeadAndBody. httpRequestAd is the exception: it sends an untagged GET to
 * a caller-supplied URL and reports to the caller's own Callback.
 */
package com.melveza.poker.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melveza.poker.bean.ResHeadAndBody;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.util.GsonUtil;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManger implements Callback {

    /**
     * Receives every reply and failure; messages are handled on the thread of this Handler's
     * looper, not on OkHttp's worker thread.
     */
    private Handler mHandler;
    private Context mContext;
    private OkHttpClient mOkHttpClient;

    /**
     * Timeouts in seconds: 100 to read a reply, 60 to write a request or connect.
     */
    public static final int READ_TIMEOUT = 100;
    public static final int WRITE_TIMEOUT = 60;
    public static final int CONNECT_TIMEOUT = 60;

    public HttpManger(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        mOkHttpClient = new OkHttpClient.Builder().readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .build();
    }

    /**
     * GET for requestType; synchronized only covers building and enqueueing, since the reply
     * arrives later through the Callback methods.
     */
    public synchronized void httpRequest(int requestType, Map<String, String> map,
        Class responseClass) {

        // Missing preferences give empty strings, so the headers are still sent, just empty.
        String token = SharedPreferenceUtil.getInstance(mContext).getString("token", "");
        String id = SharedPreferenceUtil.getInstance(mContext).getString("uid", "");
        try {

            String url;
            // With no map the URL is the bare endpoint; the log line only mirrors the token
            // (masked) and uid, which are really sent as headers.
            if (map == null) {
                url = GlobalConstants.initUrl(requestType);
                LogUtil.d("-------", " url  = " + url + "?" + "token" + "=" + "***"
                    + "&" + "uid" + "=" + id);
            } else {
                url = HttpGetParams(GlobalConstants.initUrl(requestType), map);
                LogUtil.d("-------", " url  = " + url + "?" + "token" + "=" + "***"
                    + "&" + "uid" + "=" + id);
            }

            // Each request carries its own type and response class for its reply.
            Request.Builder builder = new Request.Builder().url(url).tag(Integer.class, requestType)
                .tag(Class.class, responseClass);
            builder.addHeader("token", token);
            builder.addHeader("uid", id);
            Request request = builder.build();

            mOkHttpClient.newCall(request).enqueue(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String HttpGetParams(String url, Map<String, String> map) {

        Iterator keys = map.keySet().iterator();
        Iterator values = map.values().iterator();
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        for (int i = 0; i < map.size(); i++) {
            sb.append((String) keys.next() + "=" + (String) values.next());
            if (i != map.size() - 1) {
                sb.append("&");
            }
        }

        url = url + sb.toString();

        return url;

    }

    /**
     * Appends a single name=value pair, so it suits a URL that has no query yet.
     */
    public static String HttpGetParam(String url, String name, String value) {
        url = url + "?" + name + "=" + value;
        return url;
    }

    /**
     * Sends every map entry as a form field of a POST body, with the same headers and tags as the
     * GET path.
     */
    public synchronized void httpRequestPost(int requestType, Map<String, String> map,
        Class responseClass) {
        String token = SharedPreferenceUtil.getInstance(mContext).getString("token", "");
        String id = SharedPreferenceUtil.getInstance(mContext).getString("uid", "");

        String url = GlobalConstants.initUrl(requestType);
        FormBody.Builder requestBody = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            requestBody.add(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url).tag(Integer.class, requestType)
            .tag(Class.class, responseClass);
        builder.addHeader("token", token);
        builder.addHeader("uid", id);
        Request request = builder.post(requestBody.build()).build();

        mOkHttpClient.newCall(request).enqueue(this);
    }

    /**
     * Multipart POST; the file goes in the "imagefile" part as image/png only when imgFile is
     * non-null.
     */
    public void upLoadImage(int requestType, File imgFile, Class responseClass) {
        String token = SharedPreferenceUtil.getInstance(mContext).getString("token", "");
        String id = SharedPreferenceUtil.getInstance(mContext).getString("uid", "");

        String url = GlobalConstants.initUrl(requestType);
        MediaType mediaType = MediaType.parse("image/png");
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (imgFile != null) {
            requestBodyBuilder.addFormDataPart("imagefile", imgFile.getName(), RequestBody.create(mediaType, imgFile));
        }

        MultipartBody requestBody = requestBodyBuilder.build();
        Request.Builder builder = new Request.Builder().url(url).tag(Integer.class, requestType)
            .tag(Class.class, responseClass);
        builder.addHeader("token", token);
        builder.addHeader("uid", id);
        Request request = builder.post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(this);
    }

    /**
     * Unlike the other calls it adds no headers or tags, so its reply goes to the given callback
     * and never reaches mHandler.
     */
    public synchronized void httpRequestAd(String url, Map<String, String> map,
        Callback callback) {
        try {

            url = HttpGetParams(url, map);
            LogUtil.d("-------", " url  = " + url);

            Request.Builder builder = new Request.Builder().url(url);
            Request request = builder.build();

            mOkHttpClient.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request, or a reply that cannot be read, reaches the handler as status -1.
     */
    @Override
    public void onFailure(Call call, IOException e) {

        LogUtil.e("Http request onFailure : ", e.toString());
        ResHeadAndBody resHeadAndBody = new ResHeadAndBody();
        resHeadAndBody.setStatus("-1");
        resHeadAndBody.setMsg("网络错误");
        // The request's Integer tag becomes Message.what, so the receiver can tell which call
        // failed.
        mHandler.obtainMessage(call.request().tag(Integer.class), resHeadAndBody).sendToTarget();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        String result;
        try {
            // The body can be read only once, so it is read here and the string is reused for the
            // rest of the method.
            result = response.body().string();
        } catch (IOException e) { // the connection failed or timed out while the body came
            onFailure(call, e);
            return;
        }
        LogUtil.dl("Http result ", result);

        String status;
        // An empty reply is a failure too.
        if (result == null || result.equals("") || result.isEmpty()) {
            onFailure(call, new IOException("empty reply"));
            return;
        }
        // Null when the request was sent without a response class; the results are then kept as a
        // raw string.
        Class responseClass = call.request().tag(Class.class);
        try {
            ResHeadAndBody resHeadAndBody = new ResHeadAndBody();

            JSONObject jsonObject = new JSONObject(result);
            // optString yields "" rather than null when the key is missing.
            status = jsonObject.optString("status");

            resHeadAndBody.setStatus(status);

            String body = jsonObject.optString("results");

            // Empty results, "[ ]", or any JSON array such as "[1,2]" are kept as the raw string;
            // only an object like "{\"id\":3}" with a known class is parsed through GsonUtil.
            if (responseClass == null || body == null || body.equals("") || body.equals("[ ]")) {
                resHeadAndBody.setResults(body);
            } else {
                if (body.startsWith("[") && body.endsWith("]")) {
                    resHeadAndBody.setResults(body);
                } else {
                    resHeadAndBody.setResults(GsonUtil.parseJsonToBean(body, responseClass));
                }
            }

            String msg = jsonObject.optString("msg");
            resHeadAndBody.setMsg(msg);

            // Success and failure both use the request type as what; the receiver tells them apart
            // by the status, "-1" from onFailure.
            Message message = mHandler.obtainMessage(call.request().tag(Integer.class), resHeadAndBody);
            message.sendToTarget();

        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(call, new IOException(e));
        }
    }
}
