// Stand-in for the gzsll jsbridge library (com.gzsll.jsbridge), which no registry serves.
// A WebView holding the handlers the app registers. The page's script sends each call as the JSON
// message {handlerName, data, callbackId} to handleMessageFromPage, through the JavaScript
// interface "WVJBInterface"; the handler's reply, and callHandler, reach the page through
// evaluateJavascript as WebViewJavascriptBridge._handleMessageFromJava(message).
package com.gzsll.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /** The page's side of the bridge; WVJBWebViewClient runs it in each page. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},n=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,f){handlers[name]=f;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){m.callbackId='cb_'+(++n);callbacks[m.callbackId]=cb;}"
            + "WVJBInterface.handleMessageFromPage(JSON.stringify(m));},"
            + "_handleMessageFromJava:function(m){if(m.responseId){var cb=callbacks[m.responseId];"
            + "delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var f=handlers[m.handlerName];if(f)f(m.data,function(){});}};"
            + "var q=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(q)for(var i=0;i<q.length;i++)q[i](WebViewJavascriptBridge);})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(this, "WVJBInterface");
        setWebViewClient(new WVJBWebViewClient(this));
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sendToPage(message);
    }

    /**
     * The page-to-app entry point. The page's script calls it on a WebView thread, so the handler
     * runs on the main thread; a message without callbackId gets a null callback.
     */
    @JavascriptInterface
    public void handleMessageFromPage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return; // not a bridge message
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                WVJBHandler handler = handlers.get(message.optString("handlerName"));
                if (handler == null) {
                    return;
                }
                Object data = message.isNull("data") ? null : message.opt("data");
                final String callbackId = message.isNull("callbackId") ? null : message.optString("callbackId");
                WVJBResponseCallback callback = callbackId == null ? null : new WVJBResponseCallback() {
                    @Override
                    public void callback(Object responseData) {
                        JSONObject reply = new JSONObject();
                        try {
                            reply.put("responseId", callbackId);
                            reply.put("responseData", responseData == null ? JSONObject.NULL : responseData);
                        } catch (JSONException e) {
                            throw new IllegalArgumentException(e);
                        }
                        sendToPage(reply);
                    }
                };
                handler.request(data, callback);
            }
        });
    }

    private void sendToPage(JSONObject message) {
        final String script = "WebViewJavascriptBridge._handleMessageFromJava(" + message + ");";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
