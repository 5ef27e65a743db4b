package com.belravel.nba.mobile.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.nbaimd.nbadl.android.R;

/**
 * The in-app browser: a web view on the "Web activity extra url" page, titled from the
 * "Web activity extra title" extra. Links followed on the page stay in the view.
 */
public class WebActivity extends YinzMenuActivity {

    public static final String EXTRA_URL = "Web activity extra url";
    public static final String EXTRA_TITLE = "Web activity extra title";
    public static final String EXTRA_ANALYTICS_MINOR = "Web activity extra analytics minor res";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Back goes back in the page history first. */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getAnalyticsMinorString() {
        return getIntent().getStringExtra(EXTRA_ANALYTICS_MINOR);
    }
}
