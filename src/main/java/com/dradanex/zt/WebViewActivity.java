package com.dradanex.zt;

import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dradanex.zt.widget.BaseActivity;

/**
 * The web page screen (helfy://webview): shows the page at the "url" extra under the "title"
 * extra, or under the page's own title when there is none; "bg_color" (hex text such as
 * "#9081F1"), when given, is the page's background. Links open in the same view.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    protected void initView() {
        super.initView();
        final TextView titleView = findView(R.id.tv_title);
        final String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        WebView webView = findView(R.id.web_view);
        String bgColor = getIntent().getStringExtra("bg_color");
        if (bgColor != null) {
            webView.setBackgroundColor(Color.parseColor(bgColor));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    titleView.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
