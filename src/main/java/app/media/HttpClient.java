/*
 * Lazily created shared wrapper around one OkHttpClient that sends GET requests asynchronously and
 * reports either the body text or the IOException to a ResultCallback. Callbacks run on OkHttp's
 * background threads, not on the UI thread.
 */
package app.media;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.callback2.ResultCallback;

import java.io.IOException;

public class HttpClient {

    public static HttpClient instance;

    /**
     * A single client per instance lets all requests share its connection pool and thread pool.
     */
    public final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void get(final String url, final ResultCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request req = builder.build();
        client.newCall(req).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                // When body() returns null, neither onSuccess nor onError is called.
                if (resp.body() != null) {
                    // string() reads the whole body into memory and then closes it.
                    String data = resp.body().string();
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A null callback is allowed; the result is simply dropped.
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }
}
