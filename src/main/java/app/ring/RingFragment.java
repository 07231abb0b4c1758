/*
 * Shows a fixed web page in a WebView. initView finds and configures the view and initData then
 * loads the page, so initView must run first or webView is still null. Hiding the fragment steps
 * the page back, and destruction releases the WebView and clears the field, which is why those
 * callbacks check for null.
 */
package app.ring;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseFragment;
import com.sk.garden.R;

public class RingFragment extends BaseFragment {

    public WebView webView;

    public static RingFragment newInstance() {
        RingFragment fragment = new RingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ring;
    }

    @Override
    public void initData() {
        webView.loadUrl("https://tones.example");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View parentView) {
        webView = parentView.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets page script open new windows through window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued.
                handler.cancel();
            }
        });
        // setMixedContentMode exists only from API 21, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (webView != null) {
            // Each time the fragment becomes invisible, the page moves back one entry in its
            // history.
            webView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
