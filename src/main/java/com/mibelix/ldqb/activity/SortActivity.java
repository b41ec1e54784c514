/*
 * Lets the user combine one tag from each of four categories (identity, loan type, amount,
 * keyword) and shows the loan products that match the chosen set. initView binds the views, starts
 * the four tag requests that fill ocpList, loanTypeList, moneyList and keywordList, and builds the
 * tag grid and the product list. Tapping a category header loads that category's tags into the one
 * shared grid and opens or closes the panel, tracked through showSortTag and tempSortTag. Tapping
 * a tag stores its id in select_map, closes the panel and restarts the refresh, whose callback
 * sends select_map to the server and replaces the list. Tapping a product opens its detail page in
 * AgentWebActivity.
 */
package com.mibelix.ldqb.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.mibelix.baselibrary.adapter.OnCustomListener;
import com.mibelix.baselibrary.net.transformer.SchedulerTransformer;
import com.mibelix.baselibrary.utils.ToastUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.adapter.SortListAdapter;
import com.mibelix.ldqb.adapter.SortTagAdapter;
import com.mibelix.ldqb.entity.OnlineLoan;
import com.mibelix.ldqb.entity.Sort;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * 筛选页面，可自由组合筛选条件查询贷款产品列表
 * 筛选项为四分类：身份、贷款类型、金额、关键词
 * 删选组件：GridView
 * 贷款列表：RecyclerView
 */

public class SortActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnCustomListener {


    /**
     * Each category has a header row (ll*), a label (tv*) and an arrow (iv*); onClick recolours
     * the labels and swaps the arrows to mark which category is open.
     */
    @BindView(R.id.sort_activity_ll_ocp)
    LinearLayout llOcp;
    @BindView(R.id.sort_activity_tv_ocp)
    TextView tvOcp;
    @BindView(R.id.sort_activity_iv_ocp)
    ImageView ivOcp;
    @BindView(R.id.sort_activity_ll_loan_type)
    LinearLayout llLoanType;
    @BindView(R.id.sort_activity_tv_loan_type)
    TextView tvLoanType;
    @BindView(R.id.sort_activity_iv_loan_type)
    ImageView ivLoanType;
    @BindView(R.id.sort_activity_ll_money)
    LinearLayout llMoney;
    @BindView(R.id.sort_activity_tv_money)
    TextView tvMoney;
    @BindView(R.id.sort_activity_iv_money)
    ImageView ivMoney;
    @BindView(R.id.sort_activity_ll_keyword)
    LinearLayout llKeyWord;
    @BindView(R.id.sort_activity_tv_keyword)
    TextView tvKeyWord;
    @BindView(R.id.sort_activity_iv_keyword)
    ImageView ivKeyWord;
    /**
     * All four categories share this one grid, and onClick swaps its contents.
     */
    @BindView(R.id.sort_activity_gridview)
    GridView gridview;
    /**
     * The panel that holds the grid. It is clickable itself, and onItemClick clicks it from code
     * to close it.
     */
    @BindView(R.id.sort_activity_ll_data)
    LinearLayout llData;
    @BindView(R.id.sort_activity_refreshlayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.sort_activity_recyclerview)
    RecyclerView recyclerview;


    /**
     * Backing list given to tagAdapter when it is created. It starts empty and is filled only
     * through tagAdapter.addAll.
     */
    ArrayList<Sort> sortList;
    /**
     * Per-category tag lists, filled as side effects of the map steps in initSort. Each Sort
     * carries the type key that onItemClick switches on.
     */
    List<Sort> ocpList;
    List<Sort> loanTypeList;
    List<Sort> moneyList;
    List<Sort> keywordList;

    /**
     * tagAdapter feeds the filter grid; listAdapter feeds the product list.
     */
    SortTagAdapter tagAdapter;
    SortListAdapter listAdapter;


    //记录当前页面展示的筛选项信息
    int showSortTag = -1;
    //记录上一次展示的筛选项信息
    int tempSortTag = -1;

    /**
     * Copy of the last product response. onCustomerListener indexes it with the adapter position,
     * so it must hold the same items in the same order as listAdapter. It is null until the first
     * response arrives.
     */
    private List<OnlineLoan> onlineLoanList;

    //筛选条件的map集合，用于自由组合筛选
    private Map<String, String> select_map = new HashMap<>();

    public SortActivity() {
        super(R.layout.activity_sort);
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must come first, because every later init step uses the @BindView fields.
        ButterKnife.bind(this);

        initTitlebar();
        // Creates the four category lists and starts their requests, so the lists exist before any
        // header can be tapped.
        initSort();

        llOcp.setOnClickListener(this);
        llLoanType.setOnClickListener(this);
        llMoney.setOnClickListener(this);
        llKeyWord.setOnClickListener(this);
        llData.setOnClickListener(this);


        // The grid and product adapters are created here; onNext in refreshRecyclerView writes to
        // listAdapter, so initRecyclerView must have run before a product response arrives.
        initGridView();
        initRefreshLayout();
        initRecyclerView();

    }

    /**
     * 初始化贷款列表控件
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        listAdapter = new SortListAdapter();
        recyclerview.setAdapter(listAdapter);
        // Row taps come back to onCustomerListener with the row position.
        listAdapter.setOnCustomListener(this);
    }


    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.colorMain);
        header.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        // Header height 140, pull limit 200 and overscroll 140. Load-more is switched off, so the
        // onLoadMore and onFinishLoadMore overrides stay empty.
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(200);
        refreshLayout.setOverScrollHeight(140);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.startRefresh();

        // Every reload of the product list goes through this callback; onItemClick and the clear
        // button call startRefresh rather than calling refreshRecyclerView directly.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshRecyclerView();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onFinishLoadMore() {
            }
        });
    }

    //刷新贷款列表
    private void refreshRecyclerView() {

        Log.i("test", "refreshRecyclerView: " + select_map.size());

        // Sends the whole of select_map. With no tag picked the map is empty and no tag filter is
        // sent. For example, after picking identity id 5 and amount id 2 the map is {tag1=5,
        // tag3=2}.
        new AdminHttp(this).selectLoanProductByTag(
                select_map,
                new ProgressSubscriber<>(
                        this,
                        false,
                        new SubscriberListener<List<OnlineLoan>>() {
                            @Override
                            public void onNext(List<OnlineLoan> onlineLoans) {
                                // A fresh list replaces the old one so its indexes match the items
                                // handed to the adapter on the next line.
                                onlineLoanList = new ArrayList<OnlineLoan>();
                                onlineLoanList.addAll(onlineLoans);
                                listAdapter.addAll(onlineLoanList, true);
                            }

                            @Override
                            public void onError() {
                                // Both error and completion stop the refresh header, so a failed
                                // request does not leave it spinning.
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onCompleted() {
                                refreshLayout.finishRefreshing();
                            }
                        }));
    }


    //获得筛选数据
    private void initSort() {
        ocpList = new ArrayList<>();
        loanTypeList = new ArrayList<>();
        moneyList = new ArrayList<>();
        keywordList = new ArrayList<>();

        Map<String, String> ocp_map = new HashMap<>();
        // Each request asks for one tag type, named by its category.
        ocp_map.put("tagType", Uri.decode("身份"));

        Map<String, String> loantype_map = new HashMap<>();
        loantype_map.put("tagType", Uri.decode("贷款类型"));

        Map<String, String> money_map = new HashMap<>();
        money_map.put("tagType", Uri.decode("金额"));

        Map<String, String> keyword_map = new HashMap<>();
        keyword_map.put("tagType", Uri.decode("关键词"));

        // The four requests are independent and may finish in any order. Their subscribers do
        // nothing, so results appear only when a header is next tapped and copies its list into
        // the grid; a header tapped before its request finishes shows whatever the list holds at
        // that moment.
        new AdminHttp(this).getTagsByType(ocp_map)
                .map(new Func1<List<String[]>, List<Sort>>() {
                    @Override
                    public List<Sort> call(List<String[]> objects) {
                        // Each row is a String array whose first two entries become the Sort's
                        // second and third constructor arguments; the first argument is the type
                        // key matched in onItemClick.
                        for (int i = 0; i < objects.size(); i++) {
                            ocpList.add(new Sort("ocp", objects.get(i)[0], objects.get(i)[1], false));
                        }
                        return ocpList;
                    }
                })
                .compose(new SchedulerTransformer<List<Sort>>())
                .subscribe(new ProgressSubscriber<List<Sort>>(this, false, new SubscriberListener<List<Sort>>() {
                    @Override
                    public void onNext(List<Sort> sorts) {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));

        new AdminHttp(this).getTagsByType(loantype_map)
                .map(new Func1<List<String[]>, List<Sort>>() {
                    @Override
                    public List<Sort> call(List<String[]> objects) {
                        for (int i = 0; i < objects.size(); i++) {
                            // The "loantype" key must match the onItemClick case that writes tag2.
                            loanTypeList.add(new Sort("loantype", objects.get(i)[0], objects.get(i)[1], false));
                        }
                        return loanTypeList;
                    }
                })
                .compose(new SchedulerTransformer<List<Sort>>())
                .subscribe(new ProgressSubscriber<List<Sort>>(this, false, new SubscriberListener<List<Sort>>() {
                    @Override
                    public void onNext(List<Sort> sorts) {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));

        new AdminHttp(this).getTagsByType(money_map)
                .map(new Func1<List<String[]>, List<Sort>>() {
                    @Override
                    public List<Sort> call(List<String[]> objects) {
                        for (int i = 0; i < objects.size(); i++) {
                            // The "money" key must match the onItemClick case that writes tag3.
                            moneyList.add(new Sort("money", objects.get(i)[0], objects.get(i)[1], false));
                        }
                        return moneyList;
                    }
                })
                .compose(new SchedulerTransformer<List<Sort>>())
                .subscribe(new ProgressSubscriber<List<Sort>>(this, false, new SubscriberListener<List<Sort>>() {
                    @Override
                    public void onNext(List<Sort> sorts) {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));

        new AdminHttp(this).getTagsByType(keyword_map)
                .map(new Func1<List<String[]>, List<Sort>>() {
                    @Override
                    public List<Sort> call(List<String[]> objects) {
                        for (int i = 0; i < objects.size(); i++) {
                            // The "keyword" key must match the onItemClick case that writes tag4.
                            keywordList.add(new Sort("keyword", objects.get(i)[0], objects.get(i)[1], false));
                        }
                        return keywordList;
                    }
                })
                .compose(new SchedulerTransformer<List<Sort>>())
                .subscribe(new ProgressSubscriber<List<Sort>>(this, false, new SubscriberListener<List<Sort>>() {
                    @Override
                    public void onNext(List<Sort> sorts) {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }


    /**
     * 初始化筛选组件
     */
    private void initGridView() {
        sortList = new ArrayList<>();

        tagAdapter = new SortTagAdapter(this, sortList);
        gridview.setAdapter(tagAdapter);
        // Tag taps arrive in onItemClick.
        gridview.setOnItemClickListener(this);
    }

    /**
     * 初始化标题
     */
    private void initTitlebar() {
        initTitle("", getResources().getColor(R.color.color_f5), getResources().getColor(R.color.black));
        mTitle.setIv_left(R.drawable.nav_back_blue, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing empties select_map, so the refresh that follows reloads the list with no tag
        // filter; initSort then requests the tags again.
        mTitle.setTv_Right("清空", getResources().getColor(R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.toastShortShow("筛选条件已清除");
                select_map.clear();
                refreshLayout.startRefresh();
                initSort();
            }
        });
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    /**
     * 控制四个筛选项的展开与收起
     */
    @Override
    public void onClick(View v) {

        // Every tap first resets to a common state: panel shown, all labels grey, all arrows
        // pointing down. The case below then highlights the tapped category.
        llData.setVisibility(View.VISIBLE);
        tvOcp.setTextColor(getResources().getColor(R.color.color_a6));
        tvLoanType.setTextColor(getResources().getColor(R.color.color_a6));
        tvMoney.setTextColor(getResources().getColor(R.color.color_a6));
        tvKeyWord.setTextColor(getResources().getColor(R.color.color_a6));
        ivOcp.setImageResource(R.drawable.arrow_down_black);
        ivLoanType.setImageResource(R.drawable.arrow_down_black);
        ivMoney.setImageResource(R.drawable.arrow_down_black);
        ivKeyWord.setImageResource(R.drawable.arrow_down_black);

        switch (v.getId()) {
            case R.id.sort_activity_ll_ocp:
                tvOcp.setTextColor(getResources().getColor(R.color.colorMain));
                ivOcp.setImageResource(R.drawable.arrow_down_blue);
                // The grid now shows this category's tags.
                tagAdapter.addAll(ocpList, true);
                showSortTag = 0;
                // tempSortTag holds the category left open by the previous tap. Two taps on the
                // identity header from the start: the first gives showSortTag 0 against
                // tempSortTag -1, so the panel stays open and tempSortTag becomes 0. The second
                // matches, so the panel is hidden, the arrow turns up and showSortTag drops to -1,
                // and a third tap opens it again.
                if (showSortTag == tempSortTag) {
                    if (llData.getVisibility() == View.VISIBLE) {
                        llData.setVisibility(View.INVISIBLE);
                        ivOcp.setImageResource(R.drawable.arrow_up_blue);
                        showSortTag = -1;
                    } else {
                        llData.setVisibility(View.VISIBLE);
                        ivOcp.setImageResource(R.drawable.arrow_down_blue);
                    }
                }
                break;
            case R.id.sort_activity_ll_loan_type:
                tvLoanType.setTextColor(getResources().getColor(R.color.colorMain));
                ivLoanType.setImageResource(R.drawable.arrow_down_blue);
                tagAdapter.addAll(loanTypeList, true);
                // Same toggle as the identity header, with index 1.
                showSortTag = 1;
                if (showSortTag == tempSortTag) {
                    if (llData.getVisibility() == View.VISIBLE) {
                        llData.setVisibility(View.INVISIBLE);
                        ivLoanType.setImageResource(R.drawable.arrow_up_blue);
                        showSortTag = -1;
                    } else {
                        llData.setVisibility(View.VISIBLE);
                        ivLoanType.setImageResource(R.drawable.arrow_down_blue);
                    }
                }
                break;
            case R.id.sort_activity_ll_money:
                tvMoney.setTextColor(getResources().getColor(R.color.colorMain));
                ivMoney.setImageResource(R.drawable.arrow_down_blue);
                tagAdapter.addAll(moneyList, true);
                // Same toggle, index 2.
                showSortTag = 2;
                if (showSortTag == tempSortTag) {
                    if (llData.getVisibility() == View.VISIBLE) {
                        llData.setVisibility(View.INVISIBLE);
                        ivMoney.setImageResource(R.drawable.arrow_up_blue);
                        showSortTag = -1;
                    } else {
                        llData.setVisibility(View.VISIBLE);
                        ivMoney.setImageResource(R.drawable.arrow_down_blue);
                    }
                }
                break;
            case R.id.sort_activity_ll_keyword:
                tvKeyWord.setTextColor(getResources().getColor(R.color.colorMain));
                ivKeyWord.setImageResource(R.drawable.arrow_down_blue);
                tagAdapter.addAll(keywordList, true);
                // Same toggle, index 3.
                showSortTag = 3;
                if (showSortTag == tempSortTag) {
                    if (llData.getVisibility() == View.VISIBLE) {
                        llData.setVisibility(View.INVISIBLE);
                        ivKeyWord.setImageResource(R.drawable.arrow_up_blue);
                        showSortTag = -1;
                    } else {
                        llData.setVisibility(View.VISIBLE);
                        ivKeyWord.setImageResource(R.drawable.arrow_down_blue);
                    }
                }
                break;
            // Reached when the panel is tapped or when onItemClick calls performClick. In the
            // second case tempSortTag still holds the open category, so the panel is hidden and
            // both trackers return to -1.
            case R.id.sort_activity_ll_data:
                llData.setVisibility(View.INVISIBLE);
                showSortTag = -1;
                if (showSortTag == tempSortTag) {
                    if (llData.getVisibility() == View.VISIBLE) {
                        llData.setVisibility(View.INVISIBLE);
                        showSortTag = -1;
                    } else {
                        llData.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        // Saved for the same-header check on the next tap.
        tempSortTag = showSortTag;
    }

    /**
     * 对不同筛选组件的筛选内容做分类
     * 分类为四类，对应四大组件
     * 保存在Map集合以便根据不同组合抛向后台
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped tag in the adapter before reading it back, so the grid shows the
        // selection.
        tagAdapter.selectItem(position, true);
        Sort sort = tagAdapter.getData().get(position);
        // There is one key per category, so a second pick in the same category overwrites the
        // first instead of adding a second filter. A type string outside the four cases is
        // ignored.
        switch (sort.getType()) {
            case "ocp":
                select_map.put("tag1", String.valueOf(sort.getId()));
                break;
            case "loantype":
                select_map.put("tag2", String.valueOf(sort.getId()));
                break;
            case "money":
                select_map.put("tag3", String.valueOf(sort.getId()));
                break;
            case "keyword":
                select_map.put("tag4", String.valueOf(sort.getId()));
                break;
        }
        // Closes the panel through the onClick path so the trackers reset, then reloads the list
        // with the updated map.
        llData.performClick();
        refreshLayout.startRefresh();
    }

    /**
     * 点击列表项跳转至产品详情H5页面
     */
    @Override
    public void onCustomerListener(View v, int position) {
        // The product name is URL-encoded so spaces and non-ASCII characters survive in the query;
        // the id is appended as it is.
        String url = "http://loan.example/weixin-xhh/#/productDetail?productName=" + Uri.encode(onlineLoanList.get(position).getProductName())
                + "&id=" + onlineLoanList.get(position).getProductId();
        Intent intent = new Intent(this, AgentWebActivity.class);
        intent.putExtra("from", "onlineLoan");
        // The title extra uses the raw, unencoded name.
        intent.putExtra("title", onlineLoanList.get(position).getProductName());
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
