/*
 * Discover tab: initView binds the views, builds an AgentWeb inside the relative layout, and asks
 * getSystemInfoByKey for the "discover" entry. Text starting with "http" is loaded as a URL, other
 * text as an encoded data: URL of HTML; an empty answer, a failed request or a page load error
 * shows the no-content view, whose button hides it and asks again. The web view follows the
 * fragment's pause, resume and destroy.
 */
package com.mibelix.ldqb.fragment;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.library.AgentWeb;
import com.mibelix.baselibrary.BaseFragment;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.inter.FragmentKeyDown;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 发现页：the page that getSystemInfoByKey gives for the key "discover" (a URL, or HTML), shown in
 * AgentWeb. MainActivity forwards the back key here, so back steps back in the page.
 */
public class DiscoverFragment2 extends BaseFragment implements FragmentKeyDown {

    @BindView(R.id.fragment_discover_rl)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.fragment_discover_statusview)
    View statusView;
    @BindView(R.id.discover_no_content)
    View emptyView;
    @BindView(R.id.fragment_discover_webview)
    WebView webView;

    /**
     * Created in initView; onPause, onResume and onDestroy use it without a null check, so they
     * rely on initView having run.
     */
    private AgentWeb agentWeb;

    public DiscoverFragment2() {
        super(R.layout.fragment_discover2);
    }

    @Override
    protected String getEventId() {
        return null;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        agentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(mRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setIndicatorColor(getResources().getColor(R.color.colorMain))
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Shows the no-content view on load errors reported through this
                        // onReceivedError signature; only the retry button hides it again.
                        emptyView.setVisibility(View.VISIBLE);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(null);
        emptyView.findViewById(R.id.layout_loading_failed_radiusbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                getDiscoverPage();
            }
        });
        getDiscoverPage();
    }

    /**
     * A failed request or an empty answer shows the no-content view.
     */
    private void getDiscoverPage() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "discover");
        new AdminHttp(getActivity()).getSystemInfoByKey(map, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(String msg) {
                if (msg == null || msg.trim().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (msg.startsWith("http")) {
                    agentWeb.getLoader().loadUrl(msg);
                } else {
                    // E.g. "<p>a b</p>" becomes
                    // data:text/html;charset=utf-8,%3Cp%3Ea%20b%3C%2Fp%3E, because Uri.encode
                    // escapes characters such as <, / and spaces so the markup survives as URL
                    // data.
                    agentWeb.getLoader().loadUrl("data:text/html;charset=utf-8," + Uri.encode(msg));
                }
            }
        });
    }

    /**
     * Only the visible tab takes the back key.
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returns false without touching the web view when the tab is hidden or initView has not
        // run, leaving the key to the activity; otherwise AgentWeb's handleKeyEvent decides
        // whether the key was used.
        return agentWeb != null && !isHidden() && agentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onPause() {
        // Pauses the web view before the fragment's own pause; onResume does the same before
        // super.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy, unlike pause and resume, which act
        // before super.
        agentWeb.getWebLifeCycle().onDestroy();
    }
}
