package com.dradanex.zt;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dradanex.zt.widget.BaseActivity;

/**
 * The web page screen (helfy://webview): shows the page at the "url" extra under the "title"
 * extra; links open in the same view.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findView(R.id.tv_title)).setText(title);
        }
        WebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
