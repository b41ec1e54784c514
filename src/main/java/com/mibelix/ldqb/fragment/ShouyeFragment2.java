/*
 * Builds a home screen on one ListView: a carousel header, then an applet header shown either as
 * two cards or as a grid, then loan items. A pull-to-refresh layout drives the data. A refresh
 * fetches the carousel, the applets and the full loan list in three separate requests, and
 * load-more only reveals the next page of loans already held in memory. initView must run its
 * helpers in the order it uses, because each looks up views through contentView and the header
 * order fixes the list positions of the loans. Each request's subscriber changes a list that an
 * adapter also holds, then notifies that adapter. Scrolling the list fades in a status bar view.
 */
package com.mibelix.ldqb.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.squareup.picasso.Picasso;
import com.mibelix.baselibrary.BaseFragment;
import com.mibelix.baselibrary.net.network.NetworkMonitorUtil;
import com.mibelix.baselibrary.utils.DialogUtil;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.baselibrary.widgets.CircleImageView;
import com.mibelix.baselibrary.widgets.GridViewForScrollView;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.activity.AgentWebActivity;
import com.mibelix.ldqb.activity.IdentityActivity;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.PersonalInfoActivity;
import com.mibelix.ldqb.activity.SortActivity;
import com.mibelix.ldqb.adapter.LoanListAdapter;
import com.mibelix.ldqb.adapter.RollPagerAdapter;
import com.mibelix.ldqb.entity.Applet;
import com.mibelix.ldqb.entity.Carousel;
import com.mibelix.ldqb.entity.OnlineLoan;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.http.LoanHttp;
import com.mibelix.ldqb.utils.UIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ShouyeFragment2 extends BaseFragment {

    private View statusView;
    private ListView listview;
    private RollPagerView rollPagerView;
    private RollPagerAdapter rollPagerAdapter;
    private TwinklingRefreshLayout refreshLayout;
    private LoanListAdapter loanAdapter;
    private View headerView1, headerView2;
    private View emptyView;
    private GridView gridView;

    private RelativeLayout rlShouye_first,rlShouye_second;

    private LinearLayout ll_shouye_two;

    private TextView name_first, name_second;

    private TextView detail_first, detail_second;

    private CircleImageView circle_first, circle_second;



    /**
     * The loans currently shown, and the same list LoanListAdapter displays. A refresh replaces it
     * with page 1 and each load-more appends one more page.
     */
    private ArrayList<OnlineLoan> loanList = new ArrayList<>();
    /**
     * The whole last response split into slices of PageSize. Each slice comes from subList, so it
     * is a view over the response list rather than a separate copy.
     */
    private ArrayList<List<OnlineLoan>> loanAllDatas;
    /**
     * Carousel entries with keys "image" and "directUrl", shared with RollPagerAdapter; it is
     * cleared when each carousel request starts.
     */
    private List<Map<String, Object>> rollList = new ArrayList<>();
    /**
     * Grid rows with keys "image", "text" and "url", built in the same order as applet_list so a
     * grid position indexes both lists.
     */
    private List<Map<String, Object>> gridList = new ArrayList<>();
    private ArrayList<Object[]> objects_list = new ArrayList<>();
    /**
     * Applets from the last successful applet response; the two-card layout reads indices 0 and 1.
     */
    private List<Applet.Data> applet_list = new ArrayList<>();
    private SimpleAdapter sim_adapter;

    /**
     * One-based number of the last loan page shown; a refresh resets it to 1 and each load-more
     * increments it before reading a page.
     */
    private int PageNum = 1;
    private final int PageSize = 10;

    /**
     * Passes the layout resource to BaseFragment.
     */
    public ShouyeFragment2() {
        super(R.layout.fragment_shouye_fragment2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private View contentView;
    private RelativeLayout loanTitleRl;

    @Override
    protected String getEventId() {
        return null;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Stored first because every helper below finds its views through contentView.
        contentView = view;
        // Must come before the header setup, since initViewPager and initApplet add headers to the
        // listview found here.
        findViewIds();
        judeIsNeedStatusView();
        // Inflated without a parent; it is attached as a list footer only when a loan refresh
        // yields an empty first page.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_no_content, null);
        // Adds the carousel header first and initApplet adds the applet header second, so list
        // positions 0 and 1 are headers and the first loan sits at position 2.
        initViewPager();
        initApplet();
        // Headers are added before setAdapter, which older Android ListView versions require.
        initListView();
        // Starts a refresh, so the first load happens as soon as the view is set up.
        initRefreshLayout();
        scrollChangeStatusbar();
    }

    private void scrollChangeStatusbar() {
        // A different view from the statusView field (a second id); it starts fully transparent
        // and gains opacity as the list scrolls.
        final View statusView = contentView.findViewById(R.id.fragment_shouye_statusview2);
        statusView.getBackground().mutate().setAlpha(0);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Recomputed on every scroll callback from the first visible child.
                float scrollY = getScrollY();
                if (scrollY < 0) {
                    absListView.getBackground().mutate().setAlpha(0);
                } else {
                    // The status bar fades in over 158dp minus its own height. For example, 474px
                    // - 75px = 399px, and a scrollY of 200 gives a ratio of about 0.50 and an
                    // alpha of 127. Beyond the range, Math.min caps it at fully opaque.
                    int height = UIFactory.dip2px(getActivity(), 158);
                    float ratio = Math.min(1, scrollY / (height - statusView.getHeight() * 1.0f));
                    statusView.getBackground().mutate().setAlpha((int) (255 * ratio));
                }
            }
        });
    }

    /**
     * Estimates the scroll offset by assuming every row above has the height of the first visible
     * row. For example, position 3 with height 200 and top -50 gives 50 + 3 × 200 = 650. Headers
     * and loans differ in height, so the value is approximate, and it is 0 before any child is
     * laid out.
     */
    private float getScrollY() {
        float top = 0;
        View c = listview.getChildAt(0);
        if (c == null) {
            return top;
        }
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        top = -c.getTop() + c.getHeight() * firstVisiblePosition;
        return top;
    }

    private void judeIsNeedStatusView() {
        View statusView = contentView.findViewById(R.id.fragment_shouye_statusview);
        // Below KitKat the placeholder status view is shown; from KitKat on it is removed from
        // layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    private void initRefreshLayout() {
        // Header drawn with the main color on a white progress background.
        final ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.colorMain);
        header.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.color_white));
        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(200);
        refreshLayout.setOverScrollHeight(140);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setBottomView(loadingView);
        // Also the entry point the two retry buttons use to reload everything.
        refreshLayout.startRefresh();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Three independent requests. Only the loan request's completion or error ends the
                // refresh animation, so carousel and applet results may land after it stops.
                refreshCarousel();
                refreshApplet();
                refreshOnlineListView();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // No network call here; the next page comes from loanAllDatas.
                refreshOnlineListViewLoadMore();
            }
        });
    }


    /**
     * Rebuilds the applet area. onNext replaces applet_list and clears gridList, then onCompleted
     * picks the layout from the count. Exactly two applets fill the two cards; any other count
     * fills the grid with one column per applet. On error onNext never runs, so the previous
     * applets stay in place.
     */
    private void refreshApplet() {
        new AdminHttp(getActivity()).getAllApplets(new Subscriber<Applet>() {
            @Override
            public void onCompleted() {
                gridView.setNumColumns(applet_list.size());
                // With exactly two applets the grid is hidden and both cards are filled from
                // indices 0 and 1; that is the only case where the card click handlers are
                // reachable.
                if(applet_list.size()==2){
                    ll_shouye_two.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    //名字
                    name_first.setText(applet_list.get(0).getAppletName());
                    name_second.setText(applet_list.get(1).getAppletName());
                    //详情
                    detail_first.setText(applet_list.get(0).getIntro());
                    detail_second.setText(applet_list.get(1).getIntro());
                    //图片
                    Picasso.with(getActivity()).load(applet_list.get(0).getIconUrl()).resize(50, 50).
                            placeholder(R.drawable.logo).error(R.drawable.logo).into(circle_first);
                    Picasso.with(getActivity()).load(applet_list.get(1).getIconUrl()).resize(50, 50).
                            placeholder(R.drawable.logo).error(R.drawable.logo).into(circle_second);

                }else{
                    ll_shouye_two.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setNumColumns(applet_list.size());
                    // Each applet becomes one grid row at the same index; a null redirect is
                    // stored as "" so the grid click handler can call toString on it.
                    for (int i = 0; i < applet_list.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("image", applet_list.get(i).getIconUrl());
                        map.put("text", applet_list.get(i).getAppletName());
                        String url = applet_list.get(i).getRedirectUrl();
                        if (url == null) {
                            map.put("url", "");
                        } else {
                            map.put("url", url);
                        }
                        gridList.add(map);
                    }
                    // Notified once, after all rows are added, so the grid redraws with the full
                    // set.
                    sim_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                handlerWithNoNetwork(e);
            }

            @Override
            public void onNext(Applet applet) {
                // Cleared here rather than at subscription start, so a failed request keeps the
                // old lists.
                applet_list.clear();
                gridList.clear();
                applet_list.addAll(applet.getData());
            }
        });
    }

    private void initApplet() {
        // Inflated with the listview as parent but not attached, so list layout params apply; it
        // becomes the second header.
        headerView2 = LayoutInflater.from(getActivity()).inflate(R.layout.inflate_loan_list_headerview2, listview, false);
        listview.addHeaderView(headerView2);
        gridView = (GridViewForScrollView) headerView2.findViewById(R.id.fragment_shouye_gridview);
        circle_first = (CircleImageView) headerView2.findViewById(R.id.fragment_shouye_two_smallimage1);
        circle_second = (CircleImageView) headerView2.findViewById(R.id.fragment_shouye_two_smallimage2);

        name_first = (TextView) headerView2.findViewById(R.id.fragment_shouye_two_smalltitle1);
        name_second = (TextView) headerView2.findViewById(R.id.fragment_shouye_two_smalltitle2);

        detail_first = (TextView) headerView2.findViewById(R.id.fragment_shouye_two_smallcontent1);
        detail_second = (TextView) headerView2.findViewById(R.id.fragment_shouye_two_smallcontent2);

        ll_shouye_two = (LinearLayout) headerView2.findViewById(R.id.fragment_shouye_two);

        rlShouye_first = (RelativeLayout) headerView2.findViewById(R.id.rl_shouye_first);
        rlShouye_second = (RelativeLayout) headerView2.findViewById(R.id.rl_shouye_second);
        loanTitleRl = (RelativeLayout) headerView2.findViewById(R.id.fragment_shouye_loan_title);

        // A click on the first card records the click, then routes by jumpTo. A value of 1 opens
        // PersonalInfoActivity and 2 opens IdentityActivity; both need the stored "islogin" to
        // equal "1", otherwise a dialog's positive button leads to LoginActivity. Any other value
        // opens the redirect URL in AgentWebActivity with from "applet".
        rlShouye_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClickAppletCount(applet_list.get(0).getAppletId());
                if (applet_list.get(0).getJumpTo() == 1) {
                    if (SPUtil.getString("islogin").equals("1")) {
                        startActivity(PersonalInfoActivity.class);
                    } else {
                        DialogUtil.getAlertDialog(getActivity(), "提醒", "您还未登录，请先登录", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(LoginActivity.class);
                            }
                        }).show();
                    }
                } else if (applet_list.get(0).getJumpTo() == 2) {
                    if (SPUtil.getString("islogin").equals("1")) {
                        startActivity(IdentityActivity.class);
                    } else {
                        DialogUtil.getAlertDialog(getActivity(), "提醒", "您还未登录，请先登录", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(LoginActivity.class);
                            }
                        }).show();
                    }
                } else {
                    if ( applet_list==null ||  applet_list.size()==0){
                        return;
                    }
                    String url = applet_list.get(0).getRedirectUrl();
                    Intent intent = new Intent(getActivity(), AgentWebActivity.class);
                    intent.putExtra("from", "applet");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }
        });

        // Same routing as the first card, using the applet at index 1.
        rlShouye_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClickAppletCount(applet_list.get(1).getAppletId());
                if (applet_list.get(1).getJumpTo() == 1) {
                    if (SPUtil.getString("islogin").equals("1")) {
                        startActivity(PersonalInfoActivity.class);
                    } else {
                        DialogUtil.getAlertDialog(getActivity(), "提醒", "您还未登录，请先登录", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(LoginActivity.class);
                            }
                        }).show();
                    }
                } else if (applet_list.get(1).getJumpTo() == 2) {
                    if (SPUtil.getString("islogin").equals("1")) {
                        startActivity(IdentityActivity.class);
                    } else {
                        DialogUtil.getAlertDialog(getActivity(), "提醒", "您还未登录，请先登录", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(LoginActivity.class);
                            }
                        }).show();
                    }
                } else {
                    if ( applet_list==null ||  applet_list.size()==0){
                        return;
                    }
                    String url = applet_list.get(1).getRedirectUrl();
                    Intent intent = new Intent(getActivity(), AgentWebActivity.class);
                    intent.putExtra("from", "applet");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }
        });


        // Grid clicks count the click for applet i, then route. Position 3 always opens
        // SortActivity whatever its jumpTo; otherwise jumpTo 1 and 2 follow the same login-gated
        // routing as the cards, and anything else opens the row's stored URL.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setClickAppletCount(applet_list.get(i).getAppletId());
                if ( i==3) {
                    Intent intent = new Intent(getActivity(), SortActivity.class);
                    startActivity(intent);
                }else if (applet_list.get(i).getJumpTo() == 1) {
                    if (SPUtil.getString("islogin").equals("1")) {
                        startActivity(PersonalInfoActivity.class);
                    } else {
                        DialogUtil.getAlertDialog(getActivity(), "提醒", "您还未登录，请先登录", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(LoginActivity.class);
                            }
                        }).show();
                    }
                } else if (applet_list.get(i).getJumpTo() == 2) {
                    if (SPUtil.getString("islogin").equals("1")) {
                        startActivity(IdentityActivity.class);
                    } else {
                        DialogUtil.getAlertDialog(getActivity(), "提醒", "您还未登录，请先登录", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(LoginActivity.class);
                            }
                        }).show();
                    }
                }else {
                    // Read from gridList, whose row i matches applet_list entry i because both are
                    // filled in the same loop order.
                    String url = gridList.get(i).get("url").toString();
                    if (url == null) {
                        url = "";
                    }
                    Intent intent = new Intent(getActivity(), AgentWebActivity.class);
                    intent.putExtra("from", "applet");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        // Only image and text are bound to views; "url" stays in the row map for the click
        // handler.
        String[] from = {"image", "text"};
        sim_adapter = new SimpleAdapter(getActivity(), gridList, R.layout.fragment_shouye_griditem,
                from, new int[]{R.id.fragment_shouye_three_smallimage1, R.id.fragment_shouye_three_smalltext1});
        // Custom binding: a CircleImageView gets its icon through Picasso at 50×50, and a TextView
        // gets the value as a string, or "" when it is null. Returning false for any other view
        // leaves binding to SimpleAdapter's default.
        sim_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object o, String s) {
                if (view instanceof CircleImageView) {
                    Picasso.with(getActivity()).load(String.valueOf(o)).resize(50, 50).placeholder(R.drawable.logo).error(R.drawable.logo).into((ImageView) view);
                    return true;
                } else if (view instanceof TextView) {
                    if (o != null) {
                        ((TextView) view).setText(String.valueOf(o));
                    } else {
                        ((TextView) view).setText("");
                    }

                    return true;
                }
                return false;
            }
        });

        gridView.setAdapter(sim_adapter);

    }

    /**
     * Reports a click for appletId, sent as a string parameter. Errors are ignored and success is
     * only logged, so navigation never waits on this call.
     */
    public void setClickAppletCount(int appletId) {
        Map<String, String> map = new HashMap<>();
        map.put("appletId", appletId + "");
        new AdminHttp(getActivity()).setClickAppletCount(map, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                Log.i("test", "click applet successful: ");
            }
        });
    }

    /**
     * Reloads the carousel. onStart empties rollList, each emitted Carousel adds one entry with a
     * null redirect stored as "", and onCompleted notifies the pager adapter.
     */
    private void refreshCarousel() {
        new AdminHttp(getActivity()).getCarouselPic(new Subscriber<Carousel>() {
            @Override
            public void onCompleted() {
                rollPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                handlerWithNoNetwork(e);
            }

            @Override
            public void onNext(Carousel carousel) {
                Map<String, Object> map = new HashMap<>();
                map.put("image", carousel.getCarouselPicUrl());
                if (carousel.getRedirectUrl() == null) {
                    map.put("directUrl", "");
                } else {
                    map.put("directUrl", carousel.getRedirectUrl());
                }
                rollList.add(map);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Cleared at subscription start so the new items replace the old set instead of
                // appending to it.
                rollList.clear();
            }
        });
    }

    private void initViewPager() {
        headerView1 = LayoutInflater.from(getActivity()).inflate(R.layout.inflate_loan_list_headerview1, listview, false);
        listview.addHeaderView(headerView1);
        rollPagerView = (RollPagerView) headerView1.findViewById(R.id.fragment_shouye_rollpagerview);
        // 3000 ms between pages and 500 ms per page animation.
        rollPagerView.setPlayDelay(3000);
        rollPagerView.setAnimationDurtion(500);
        // Indicator dots in white and in white at alpha 62 of 255.
        rollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.WHITE,
                Color.argb(62, 255, 255, 255)));
        // The adapter holds rollList itself, which is why refreshCarousel only mutates the list
        // and notifies.
        rollPagerAdapter = new RollPagerAdapter(rollPagerView, getActivity(), rollList);
        rollPagerView.setAdapter(rollPagerAdapter);
    }

    private void initListView() {
        // The adapter shares loanList, so paging changes only that list and calls
        // notifyDataSetChanged.
        loanAdapter = new LoanListAdapter(getActivity(), loanList);
        listview.setAdapter(loanAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the first two positions are the list header views
                if (i >= 2 && i - 2 < loanList.size()) {
                    // List position i maps to loanList index i - 2, so position 2 is the first
                    // loan; the footer shown for an empty list opens nothing. The product name is
                    // URI-encoded before going into the query string.
                    String callBackUrl = "http://loan-detail.example/weixin-xhh/#/productDetail?productName=" + Uri.encode(loanList.get(i - 2).getProductName()) + "&id=" + loanList.get(i - 2).getProductId();
                    // Logs the built detail URL before opening it.
                    Log.i("test", "onItemClick: " + callBackUrl);
                    Intent intent = new Intent(getActivity(), AgentWebActivity.class);
                    intent.putExtra("from", "onlineLoan");
                    // The title uses the raw product name; only the URL copy is encoded.
                    intent.putExtra("title", loanList.get(i - 2).getProductName());
                    intent.putExtra("url", callBackUrl);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the complete loan list in one request and pages it locally. onNext slices it and
     * shows page 1, onCompleted redraws and stops the refresh, and onError shows the no-network
     * view and also stops the refresh.
     */
    private void refreshOnlineListView() {
        new LoanHttp(getActivity()).getOnlineLoanList(new Subscriber<ArrayList<OnlineLoan>>() {
            @Override
            public void onCompleted() {
                loanAdapter.notifyDataSetChanged();
                hideRefreshLayout();
            }

            @Override
            public void onError(Throwable e) {
                handlerWithNoNetwork(e);
                hideRefreshLayout();
            }

            @Override
            public void onNext(ArrayList<OnlineLoan> onlineLoans) {
                // Reset so the next load-more shows page 2 of this response.
                PageNum = 1;
                loanAllDatas = new ArrayList<>();
                int pageCount;
                // Ceiling division with a minimum of one page. 0 items gives 1 empty page, 20
                // gives 2, and 25 gives 3.
                if (onlineLoans.size() < PageSize) {
                    pageCount = 1;
                } else if (onlineLoans.size() % PageSize == 0) {
                    pageCount = onlineLoans.size() / PageSize;
                } else {
                    pageCount = onlineLoans.size() / PageSize + 1;
                }

                for (int i = 0; i < pageCount; i++) {
                    int endIndex = 0;
                    // Clamps the last slice. With 25 items, i = 2 gives 30 ≥ 25, so endIndex is 25
                    // and the slice is subList(20, 25) with 5 items.
                    if ((i + 1) * PageSize >= onlineLoans.size()) {
                        endIndex = onlineLoans.size();
                    } else {
                        endIndex = (i + 1) * PageSize;
                    }
                    loanAllDatas.add(onlineLoans.subList(i * PageSize, endIndex));
                }

                // Replaces rather than appends, so a refresh always restarts from the first page.
                loanList.clear();
                loanList.addAll(loanAllDatas.get(PageNum - 1));
                // Decides whether the empty-content footer is shown for this page.
                handlerWithNoContent(loanList);
            }
        });
    }

    /**
     * Shows the next cached page. PageNum is incremented before the check, so with 3 pages a
     * load-more after page 3 makes it 4 and shows the no-more toast. Later attempts keep raising
     * it until a refresh resets it, and before any loan response arrives loanAllDatas is null and
     * the toast shows too.
     */
    private void refreshOnlineListViewLoadMore() {
        PageNum++;
        if (loanAllDatas == null || PageNum > loanAllDatas.size()) {
            Toast.makeText(getActivity(), "没有更多内容了", Toast.LENGTH_SHORT).show();
        } else {
            // For example, PageNum 2 appends slice index 1, which holds items 10 through 19.
            loanList.addAll(loanAllDatas.get(PageNum - 1));
            loanAdapter.notifyDataSetChanged();
        }
        // Called in both branches so the load-more footer always stops.
        hideLoadMoreLayout();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, scrolling the list back to the carousel.
        listview.smoothScrollToPosition(0);
    }

    private void findViewIds() {
        statusView = contentView.findViewById(R.id.fragment_shouye_statusview);
        listview = (ListView) contentView.findViewById(R.id.fragment_shouye_listview);
        refreshLayout = (TwinklingRefreshLayout) contentView.findViewById(R.id.fragment_shouye_refreshlayout);
    }

    private void handlerWithNoNetwork(Throwable e) {
        // Called by every failing request. Each call re-fetches the no-network view and resets its
        // retry button, which hides that view and starts a full refresh.
        final View noNetView = NetworkMonitorUtil.noNetworkInFragment(e, contentView, R.id.fragment_shouye_nonetwork);
        Button btnRetry = (Button) noNetView.findViewById(R.id.layout_loading_failed_radiusbutton);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noNetView.getVisibility() == View.VISIBLE) {
                    noNetView.setVisibility(View.GONE);
                }
                refreshLayout.startRefresh();
            }
        });
    }

    private void hideRefreshLayout() {
        // Null-checked because the request callbacks may run when refreshLayout has not been
        // assigned.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
    }

    private void hideLoadMoreLayout() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
        }
    }


    private void handlerWithNoContent(List<OnlineLoan> loans) {
        // Removed first so the footer is never added twice; removing a footer that is not attached
        // has no effect on the list.
        listview.removeFooterView(emptyView);
        if (loans.size() == 0) {
            listview.addFooterView(emptyView);
        }
        // The retry listener is set even when the footer is not shown; pressing it restarts the
        // whole refresh.
        Button btnRetry = (Button) emptyView.findViewById(R.id.layout_loading_failed_radiusbutton);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.startRefresh();
            }
        });
    }

}
