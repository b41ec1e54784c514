/*
 * Shows the FAQ page: initView sets up the title bar, whose back icon closes the activity, then
 * asks AdminHttp.getSystemInfoByKey for the "faq" entry and renders the returned string as HTML in
 * the layout's WebView.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.mibelix.ldqb.R;
import com.mibelix.ldqb.http.AdminHttp;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 常见问题：shows the HTML that getSystemInfoByKey gives for the key "faq", as AgreeActivity does.
 */
public class FAQActivity extends AppBaseActivity {

    private WebView webView;

    public FAQActivity() {
        super(R.layout.activity_faq);
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // Must be assigned before the request below is started, because onNext writes into this
        // field when the answer arrives.
        webView = (WebView) findViewById(R.id.activity_faq_webview);
        initTitle("常见问题", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<String,String> map=new HashMap<String,String>();
        map.put("key","faq");
        // The request is asynchronous; onCompleted and onError do nothing here, so only onNext
        // changes what the page shows.
        new AdminHttp(this).getSystemInfoByKey(map, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String msg) {
                // The answer is treated as UTF-8 HTML text; with a null base URL, relative links
                // in it have no page address to resolve against.
                webView.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
            }
        });
    }
}
