/*
 * Hosts a web page in AgentWeb inside this activity's layout, with the page chosen by the intent
 * extras url, from and title. initView binds views, reads the extras, builds the title bar and the
 * web view, and then decides whether to load now or ask for login first. The value of from drives
 * the behavior: "carousel" and "applet" need login before the first load. "onlineLoan" needs login
 * to follow links, and on exit asks the user whether they applied, reporting the answer to the
 * server before closing. A second close button appears once the user has navigated away from the
 * starting url.
 */
package com.mibelix.ldqb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;
import com.mibelix.baselibrary.net.APIException;
import com.mibelix.baselibrary.utils.DialogUtil;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.baselibrary.utils.ToastUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.http.LoanHttp;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class AgentWebActivity extends AppBaseActivity {

    /**
     * Parent container into which AgentWeb inserts its web view.
     */
    @BindView(R.id.activity_agent_web)
    LinearLayout mLinearLayout;
    private AgentWeb agentWeb;//网页处理的核心
    private String title;//网页title
    private String url;//网页的url
    private String from;//从哪进入
    /**
     * Assigned in initTitlebar, which runs before any page loads, so onPageStarted can always use
     * it.
     */
    private LinearLayout llSecond;//second back

    /**
     * Received page titles are ignored, so the title bar keeps whatever initTitlebar set.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback mCallBack = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The second close button stays hidden while the starting url loads and is shown for
            // any other page, for example after a link is followed.
            if(AgentWebActivity.this.url.equals(url)||url.equals("")||url==null){//还没打开任何网页，判断只有地址
                llSecond.setVisibility(View.INVISIBLE);//第二个X隐藏
            }else{
                llSecond.setVisibility(View.VISIBLE);//展开第二个X
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("test", "shouldOverrideUrlLoading: " + url);
            // initData replaces a missing from with "", so this switch and the equals checks
            // elsewhere always get a non-null value.
            switch (from) {
                case "onlineLoan"://判断登录
                    // For onlineLoan, links back to the starting url are dropped. Other links load
                    // only when the stored islogin flag is "1". Otherwise LoginActivity opens and
                    // the link is not retried afterwards, because no result is awaited.
                    if (!AgentWebActivity.this.url.equals(url)) {
                        if (!SPUtil.getString("islogin").equals("1")) {
                            Intent intent = new Intent(AgentWebActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            view.loadUrl(url);
                        }
                    }
                    break;
                default:
                    view.loadUrl(url);
                    break;
            }
            // Returning true stops the WebView from loading on its own, so every navigation
            // happens only through the loadUrl calls above.
            return true;
        }
    };


    public AgentWebActivity() {
        // The layout id goes to the base class, which inflates it.
        super(R.layout.activity_agent_web);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMobEventId() {
        // AppBaseActivity.getEventId hands this value on, so this screen reports a null event id.
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        // initData must run first, because the three calls after it read url, from and title.
        initData();
        initTitlebar();//初始化标题栏
        initAgentWeb();//初始化网页
        judgeLogin();//判断登录
    }

    /**
     * For carousel and applet entries without login, LoginActivity starts with request code 100,
     * and the page loads only in onActivityResult. Every other case loads the url at once.
     */
    private void judgeLogin(){
        if (from.equals("carousel")||from.equals("applet")) {
            if(!SPUtil.getString("islogin").equals("1")){
                Intent intent = new Intent(AgentWebActivity.this, LoginActivity.class);
                startActivityForResult(intent,100);
            }else{
                agentWeb.getLoader().loadUrl(url);
            }
        }else{
            agentWeb.getLoader().loadUrl(url);
        }
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        // A missing url falls back to a fixed default address. title may stay null and is then
        // passed on as is.
        if(url==null){
            url="https://www.baidu.com";
        }
        from = getIntent().getStringExtra("from");
        if(from==null){
            from="";
        }
        title=getIntent().getStringExtra("title");
    }

    private void initAgentWeb() {
        // go(null) creates the view without a page; the real load is issued later through
        // getLoader() by judgeLogin or onActivityResult.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件 ，如果父控件为RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()//使用默认进度条
                .setIndicatorColor(getResources().getColor(R.color.colorMain))
                .setWebViewClient(mWebViewClient)//WebViewClient ， 与 WebView 使用一致 ，但是请勿获取WebView调用setWebViewClient(xx)方法了,会覆盖AgentWeb DefaultWebClient,同时相应的中间件也会失效。
                .setReceivedTitleCallback(mCallBack)//添加获取网页标题的回调
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(null);
    }

    private void initTitlebar() {
        switch (from){
            // Only onlineLoan entries show the passed title; every other entry gets an empty title
            // with the same colors.
            case "onlineLoan"://从在线贷款进来的，标题栏显示传入的标题
                initTitle(title, Color.parseColor("#45b9fb"), Color.parseColor("#ffffff"));
                break;
            default:
                initTitle("", Color.parseColor("#45b9fb"), Color.parseColor("#ffffff"));
                break;
        }
        mTitle.setIv_left(R.drawable.nav_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() returns false when there is no web history left, and only then does the
                // exit logic run. onlineLoan users who are logged in get the report dialog instead
                // of an immediate finish.
                if(!agentWeb.back()) {//回到上一页，如果没有子页面就finish
                    if(from.equals("onlineLoan")){//从在线贷款进来的，返回主页要弹窗提示
                        if(SPUtil.getString("islogin").equals("1")){
                            recordUserBrowseAndApply();//若登录，则弹窗报告浏览和申请状态
                        }else{
                            finish();
                        }
                    }else{
                        finish();
                    }
                }
            }
        });
        ImageView ivSecond = (ImageView) findViewById(R.id.iv_left_second);
        llSecond = (LinearLayout) findViewById(R.id.ll_left_second);
        ivSecond.setImageResource(R.drawable.circle_delete);
        llSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the left button, this closes without stepping back through web history,
                // using the same onlineLoan dialog rule.
                if(from.equals("onlineLoan")){//从在线贷款进来的，返回主页要弹窗提示
                    if(SPUtil.getString("islogin").equals("1")){
                        recordUserBrowseAndApply();//若登录，则弹窗报告浏览和申请状态
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * 弹窗询问是否已申请
     */
    private void recordUserBrowseAndApply(){
        // Both choices send productName set to title. The first listener reports an application
        // through setApplyLoan, and the second reports only a visit through setVisitLoan. The
        // activity finishes only when the request completes; errors go to unLogin.
        DialogUtil.getAlertDialog(this, "提醒", "是否放弃此次申请", "已申请", "放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String,String> map=new HashMap<String,String>();
                map.put("productName",title);
                new LoanHttp(AgentWebActivity.this).setApplyLoan(map, new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("test", "onError_setApplyLoan: "+e.getMessage());
                        unLogin(e);
                    }

                    @Override
                    public void onNext(String s) {
                        Log.i("test", "setApplyLoan sucessful: ");
                    }
                });
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String,String> map=new HashMap<String,String>();
                map.put("productName",title);
                new LoanHttp(AgentWebActivity.this).setVisitLoan(map, new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("test", "onError_setVisitLoan: "+e.getMessage());
                        unLogin(e);
                    }

                    @Override
                    public void onNext(String s) {
                        Log.i("test", "setVisitLoan sucessful: ");
                    }
                });
            }
        }).show();
    }

    /**
     * 登录状态失效
     * @param e
     */
    private void unLogin(Throwable e){
        if (e instanceof APIException) {
            // An APIException with code 10005 opens LoginActivity. Any other API code does
            // nothing, and the page stays open.
            if (((APIException) e).getCode() == 10005) {//token失效,跳去登录
                Intent intent = new Intent(AgentWebActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        } else {//请求失败就关闭页面
            // Non-API failures show a toast and then finish the activity 2000 ms later.
            ToastUtil.toastShortShow("操作失败");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//按系统back键
        // When AgentWeb handles the key, the event is consumed; otherwise the default handling
        // runs and may close the activity.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused and resumed before the base class acts, and destroyed only after
        // super.onDestroy.
        agentWeb.getWebLifeCycle().onPause(); //应用清理后台的时候可以调用。
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
    }

    /**
     * 通过此页面进行登录后
     * 需要重新打开网页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the login request made in judgeLogin. If login did not return
        // RESULT_OK, nothing is loaded and the web view stays empty.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                agentWeb.getLoader().loadUrl(url);
            }
        }
    }
}
