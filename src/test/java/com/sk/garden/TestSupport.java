/*
 * Shared by the tests: waitFor advances the paused main looper until a condition holds or ten
 * seconds pass; logIn runs the sign-in flow against the stub server by posting a code request,
 * reading the code back from the stub server's log, logging in, and then handing the queued push
 * messages to PushReceiver; post signs its parameters as the app does; visibleTexts walks a view
 * tree for the shown text. logIn needs the guid already in App.dataStore and the stub log at
 * target/stub-server.log.
 */
package com.sk.garden;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.sk.framework.util.SignUtils;
import com.sk.garden.config.App;
import com.sk.garden.receiver.PushReceiver;

import config.AppCredentials;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper until a condition holds (Rx, Volley and EventBus deliver there).
 */
public final class TestSupport {

    public static void waitFor(String what, BooleanSupplier condition) {
        // Wall-clock deadline, since work on other threads such as network calls does not follow
        // the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs everything already posted before each check, so callbacks delivered to the main
            // looper are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so it gets one last try after the
            // final idle.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Gives background threads time to post their results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs this install in as the stub server's user with that phone, the way the app does: SMS code, login, then the
     * push message the server queued is delivered to PushReceiver as the push service would (it stores uid and ticket).
     */
    public static void logIn(String phone) throws Exception {
        // The guid serves both as the login parameter and as the account the push messages are
        // queued under.
        String guid = App.dataStore.getString("guid");
        post("https://api.vendor.example/uap/user/checkcode", "phone", phone, "type", "3");
        String code = null;
        // The whole log is scanned and the last matching line wins, so a newer code for the same
        // phone replaces an older one.
        for (String line : Files.readAllLines(Paths.get("target/stub-server.log"), StandardCharsets.UTF_8)) {
            if (line.startsWith("checkcode " + phone + " ")) {
                // The code is the text after the last space of the line.
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        post("https://api.vendor.example/uap/verCodeSuper/login",
                "phone", phone, "checkcode", code, "guid", guid, "spId", AppCredentials.appId);
        deliverPushMessages(guid);
        // The receiver stores the uid asynchronously, so this waits until it is non-empty.
        waitFor("login stored", () -> !App.dataStore.getString("uid").isEmpty());
    }

    /** Hands the messages the server queued for this device to PushReceiver, as a broadcast. */
    public static void deliverPushMessages(String guid) throws Exception {
        // Reads the messages queued for this account from the JSON array under data.
        JSONArray messages = new JSONObject(read(new URL("http://api.example/push/messages?account="
                + URLEncoder.encode(guid, "UTF-8")).openConnection())).getJSONArray("data");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            // An explicit class sends the broadcast straight to PushReceiver with the message's
            // title and content as extras.
            Intent intent = new Intent(MessageReceiver.ACTION_MESSAGE)
                    .setClass(RuntimeEnvironment.getApplication(), PushReceiver.class)
                    .putExtra("title", message.getString("title"))
                    .putExtra("content", message.getString("content"));
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
        // Runs the receivers on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A signed form POST with the spId header, as the app's SignedPostRequest sends it; returns the body. */
    public static String post(String url, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // keyValues must alternate key and value; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The signature covers the parameters before it is added, so it never signs itself.
        params.put("signature", SignUtils.sign(params, AppCredentials.appSecret));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // HashMap order is arbitrary, which does not matter because signing sorts the keys;
            // only values are URL-encoded.
            body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("spId", AppCredentials.appId);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    private static String read(java.net.URLConnection connection) throws Exception {
        // For an error status getInputStream throws, so a failed request surfaces as an exception
        // rather than a body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** The texts the user sees under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, each parent before its children in child index order, which gives the
            // layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
