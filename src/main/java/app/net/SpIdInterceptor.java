/*
 * An OkHttp interceptor that rebuilds every outgoing request with an spId header holding the app
 * id, then passes it on down the chain.
 */
package app.net;

import config.AppCredentials;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class SpIdInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends instead of replacing, so a request that already carries spId ends up
        // with two values.
        builder.addHeader("spId", AppCredentials.appId);
        return chain.proceed(builder.build());
    }
}
