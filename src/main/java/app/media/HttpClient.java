package app.media;

import h.c0;
import h.e0;
import h.g0;
import h.g_2;

import app.callback2.ResultCallback;

import java.io.IOException;

public class HttpClient {

    public static HttpClient instance;

    /**
     * One client is shared by every request made through this instance.
     */
    public final c0 client = new c0();

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void get(final String url, final ResultCallback callback) {
        e0.a builder = new e0.a();
        builder.h(url);
        e0 req = builder.b();
        // With a null callback the request still runs, but its result is dropped.
        client.a(req).n(new g_2() {

            @Override
            public void a(h.f_2 call, g0 resp) throws IOException {
                // When c() returns null, neither onSuccess nor onError is called.
                if (resp.c() != null) {
                    String data = resp.c().G();
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public void b(h.f_2 call, IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }
}
