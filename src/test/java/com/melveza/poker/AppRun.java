package com.melveza.poker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import com.tencent.imcore.Relay;

import localserver.LocalServer;

import org.json.JSONObject;

/**
 * What a run of the app needs around Robolectric: the local server, started once in this process
 * with the app's poker.server setting pointed at it, waiting for replies on the main looper, and
 * looking at a screen.
 */
public final class AppRun {

    private static LocalServer server;

    private AppRun() {
    }

    /** Starts the local server once and points the app at it; returns its base URL. */
    public static synchronized String server() throws IOException {
        if (server == null) {
            server = LocalServer.start(0);
        }
        // Set on each call: tests with a server of their own clear it when they stop theirs.
        System.setProperty("poker.server", "http://localhost:" + server.port() + "/");
        return System.getProperty("poker.server");
    }

    /**
     * A request to the local server (a path under its base URL, or a whole URL): a POST of body when
     * it is given, else a GET, with headers as name, value pairs (uid, token, Cookie); the reply's text.
     */
    public static String http(String path, String body, String... headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : server() + path).openConnection();
        for (int i = 0; i + 1 < headers.length; i += 2) {
            if (headers[i + 1] != null) {
                c.setRequestProperty(headers[i], headers[i + 1]);
            }
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Posts the login page's two forms (phone, then phone and the code sent); the reply is the session: uid, token, usersig. */
    public static String pageLogin(String phone) throws Exception {
        Object code = new JSONObject(http("page/login/code", "phone=" + phone)).get("code");
        return http("page/login", "phone=" + phone + "&code=" + code);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), 5 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        idleUntil(condition, 5000);
    }

    public static void idleUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        for (long waited = 0; waited < maxMillis && !condition.getAsBoolean(); waited += 25) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the IM requests made so far are answered (the IM relay client runs them one by one). */
    public static void imSettled() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        Relay.inBackground(() -> done.set(true));
        idleUntil(done::get);
    }

    /** Draws the view into target/screens/NAME.png. */
    public static File screenshot(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
