/*
 * Shows an ad's click link in a WebView. launch puts the AdBean into the intent, and init reads it
 * back for the title and the link and sets up the WebView with its two clients. onBackPressed
 * walks the page history before it closes the screen. onDestroy stops and releases the WebView
 * before the base class tears the screen down.
 */
package com.teldarel.paodingche.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.AdInfo;

/**
 * A web page inside the app (user agreement, about page, rules): the page's name is the title,
 * its link is loaded in a WebView; back goes back in the page history first.
 */
public class BrowserActivity extends BaseActivity {

    /**
     * The key that launch stores the AdBean under and init reads it back from, so both must use
     * this constant.
     */
    public static final String EXTRA_AD = "ad";

    private WebView webView;
    private ProgressBar progressBar;

    public static void launch(Activity from, AdInfo.AdlistBean.AdBean ad) {
        Intent intent = new Intent(from, BrowserActivity.class);
        intent.putExtra(EXTRA_AD, ad);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        webView = (WebView) findViewById(R.id.web_browser);
        progressBar = (ProgressBar) findViewById(R.id.pb_browser);

        // ad is null when the screen starts without the extra, and the title then stays empty so
        // that onReceivedTitle can fill it in.
        AdInfo.AdlistBean.AdBean ad = (AdInfo.AdlistBean.AdBean) getIntent().getSerializableExtra(EXTRA_AD);
        String title = ad == null ? null : ad.getAdname();
        setTitle(TextUtils.isEmpty(title) ? "" : title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this same WebView, while any other scheme returns
                // false and is left to the WebView's default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar == null) {
                    return;
                }
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a later load
                // reports less, for example 40 after a link is followed.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title only goes in when the ad gave none, so a non-empty ad name is not
                // replaced by the page's own title.
                if (TextUtils.isEmpty(getTitle()) && !TextUtils.isEmpty(pageTitle)) {
                    setTitle(pageTitle);
                }
            }
        });
        String url = ad == null ? null : ad.getClickurl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // With no link nothing is loaded, so the bar is hidden here instead of waiting for a
            // progress callback.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The page's loading is stopped and the WebView destroyed before super.onDestroy, and the
        // field is cleared so no later call reaches a destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        progressBar = null;
        super.onDestroy();
    }
}
