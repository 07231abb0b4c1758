/*
 * A Volley string POST that signs its form parameters and adds an spId header. The constructor
 * signs the given map with the app secret and writes the result into that same map under
 * signature. The caller's map is therefore changed and carries the signature afterwards. getParams
 * returns that map as the body, and getHeaders builds a new header map on each call.
 */
package app.net;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import config.AppCredentials;
import com.sk.framework.util.SignUtils;
import common.framework.mvvm.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要验证 sign 字段的 Post 请求
 */
public class SignedPostRequest extends StringRequest {

    public final Map<String, String> params;

    /**
     * The default error handler for the three-argument constructor. It matches on the error's
     * toString text. It shows a network-error toast for NetworkError or NoConnectionError and a
     * timeout toast for TimeoutError. Any other error is only logged.
     */
    public static Response.ErrorListener errorListener = error -> {
        String errorMessage = error.toString();
        Log.e("Volley -->", error.toString());
        if (errorMessage.contains("NetworkError") || errorMessage.contains("NoConnectionError")) {
            ToastUtil.show("网络异常,请检查您的网络");
        }
        if (errorMessage.contains("TimeoutError")) {
            ToastUtil.show("网络请求超时,请检查您的网络");
        }
    };

    public SignedPostRequest(String url, Map<String, String> params, Response.Listener<String> listener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.params = params;
        // Signing happens before signature is put, so the signature covers only the caller's own
        // entries. The map must be mutable, or the put below throws.
        String sign = SignUtils.sign(params, AppCredentials.appSecret);
        params.put("signature", sign);
        Log.d("PostRequest", "url:" + url + ", params=" + params.toString());
    }

    /**
     * Same as the constructor above, except that the caller supplies the error listener.
     */
    public SignedPostRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.params = params;
        String sign = SignUtils.sign(params, AppCredentials.appSecret);
        params.put("signature", sign);
        Log.d("PostRequest", "url:" + url + ", params=" + params.toString());
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();
        header.put("spId", AppCredentials.appId);
        return header;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The policy passed in is ignored. It is replaced with a 5000 ms initial timeout that uses
        // Volley's default retry count and backoff multiplier.
        retryPolicy = new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        return super.setRetryPolicy(retryPolicy);
    }
}
