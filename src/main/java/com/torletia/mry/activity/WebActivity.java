/*
 * Loads the "url" extra in a WebView with JavaScript enabled and keeps link navigation inside the
 * view. The title bar follows each page's title, and back steps through the page history before
 * the screen closes.
 */
package com.torletia.mry.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.widget.TitleBar;

/**
 * Shows the web page named by the "url" extra; the title bar takes the page's title.
 */
public class WebActivity extends BaseActivity {

    private TitleBar mToolbar;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        mToolbar = (TitleBar) findViewById(R.id.toolbar);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load in this WebView instead of being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // This runs whenever a loaded page reports its title, so the bar changes as the
                // user navigates.
                mToolbar.getTitleView().setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back moves to the previous page while there is history, and closes the screen only when
        // there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
