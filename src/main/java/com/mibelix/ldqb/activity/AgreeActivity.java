/*
 * Shows a text page as HTML fetched from the server, using the intent extra from as the lookup
 * key. The same extra picks the title: "userAgreement" gets the service agreement title, and
 * "aboutUs" gets the about-app title. initView reads the extra before setting the title and making
 * the request, because both use it.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibelix.ldqb.R;
import com.mibelix.ldqb.http.AdminHttp;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class AgreeActivity extends AppBaseActivity {
    private String from;

    @BindView(R.id.agree_activity_webview)
    WebView webView;
    public AgreeActivity() {
        super(R.layout.activity_agree);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        initData();
        initTitlebar();
        getSystemInfo();
    }

    private void getSystemInfo() {
        Map<String,String> map=new HashMap<String,String>();
        map.put("key",from);
        new AdminHttp(this).getSystemInfoByKey(map, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            // Errors and completion are ignored, so a failed request leaves the page blank with no
            // message.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String msg) {
                // The response body is treated as a full HTML document with a null base URL.
                webView.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
            }
        });
    }

    private void initData() {
        from=getIntent().getStringExtra("from");
    }

    private void initTitlebar() {
        // For any other from value, initTitle is not called, but the back button is still set.
        if(from.equals("userAgreement")){
            initTitle("服务协议", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        }else if(from.equals("aboutUs")){
            initTitle("关于立得钱包", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        }
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
