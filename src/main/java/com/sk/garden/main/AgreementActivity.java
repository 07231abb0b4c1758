/*
 * Shows a web page under a title, both taken from the launching intent's "url" and "title" extras.
 * initData finds the views, wires the back button and enables JavaScript on a transparent WebView.
 * initView then sets the title and loads the page, so initData must run before initView or both
 * fields are still null. onDestroy destroys the WebView and drops the reference.
 */
package com.sk.garden.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.garden.R;

import app.base.BaseActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView titleText;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {

        // With no intent the title stays empty and nothing is loaded.
        if (getIntent() != null) {
            titleText.setText(getIntent().getStringExtra("title"));
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initData() {
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_pact_name);
        backButton.setOnClickListener(this);

        webView = findViewById(R.id.pact_web_view);
        // The layout background shows through the page.
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {// 返回按钮
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

    }

}
