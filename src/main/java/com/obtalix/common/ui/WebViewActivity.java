package com.obtalix.common.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtalix.ipuray_net_Two.R;

/**
 * Shows one page, e.g. the privacy policy or the service agreement, whose URL comes in the extra
 * URL_TYPE (such as "file:///android_asset/privacy_zh.html"). The title follows the page title.
 */
public class WebViewActivity extends BaseAppActivity {
    public static final String URL_TYPE = "url_type";

    private WebView web_view;

    @Override
    public int intiLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        web_view = (WebView) findViewById(R.id.web_view);
        // Links open inside this screen rather than in a browser.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(view.getTitle())) {
                    setTitleText(view.getTitle());
                }
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra(URL_TYPE);
        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        web_view.destroy();
        super.onDestroy();
    }
}
