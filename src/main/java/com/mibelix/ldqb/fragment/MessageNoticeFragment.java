/*
 * Shows company notices in a pull-to-refresh list and opens the detail screen for a tapped row.
 * initView binds the views, attaches an adapter over the shared list, then configures the refresh
 * header. Each refresh fetches all notices, replaces the list in onNext and redraws it in
 * onCompleted. Both completion and error close the header, so a failed fetch leaves the earlier
 * rows on screen.
 */
package com.mibelix.ldqb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.mibelix.baselibrary.BaseFragment;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.activity.MessageDetailActivity;
import com.mibelix.ldqb.adapter.MessageAdapter;
import com.mibelix.ldqb.entity.Message;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司公告fragment
 *
 */
public class MessageNoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    @BindView(R.id.fragment_messagenotice_listview)
    ListView listView;

    @BindView(R.id.fragment_messagenotice_refreshlayout)
    TwinklingRefreshLayout refreshLayout;

    private List<Message> list = new ArrayList<>();
    private MessageAdapter adapter;

    public MessageNoticeFragment() {
        super(R.layout.fragment_messagenotice);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Fills listView and refreshLayout from their ids, and both are used by the two calls
        // below, so binding must come first.
        ButterKnife.bind(this,view);

        // The adapter must exist before any refresh finishes, because onCompleted calls
        // notifyDataSetChanged on it.
        initListView();

        initRefreshLayout();
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.colorMain);
        headerView.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.color_white));
        refreshLayout.setHeaderView(headerView);

        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);// 刷新头高度
        refreshLayout.setMaxHeadHeight(200);// 最大下拉高度
        refreshLayout.setOverScrollHeight(140);// 刷新时超过纯刷新高度回弹高度
        // Load-more is switched off, which is why onLoadMore below is left empty.
        refreshLayout.setEnableLoadmore(false);
        // A refresh starts at once, but the request itself is sent only from the onRefresh
        // callback set below.
        refreshLayout.startRefresh();

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {//下拉刷新
                refreshListView();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {//上拉加载

            }
        });
    }

    /**
     * 刷新listView
     */
    private void refreshListView() {
        // onNext only changes the list data. The rows are redrawn when onCompleted notifies the
        // adapter that was given this list in initListView.
        new AdminHttp(getActivity()).getAllNotice(new ProgressSubscriber<List<Message>>(getActivity(), false, new SubscriberListener<List<Message>>() {
            @Override
            public void onCompleted() {
                adapter.notifyDataSetChanged();
                hideRefreshLayout();
            }

            @Override
            public void onError() {
                // On failure the list keeps its earlier rows and only the header closes.
                hideRefreshLayout();
            }

            @Override
            public void onNext(List<Message> messages) {
                // Clearing first replaces the rows of an earlier refresh instead of appending to
                // them, so an empty reply leaves the list empty.
                list.clear();
                list.addAll(messages);
            }
        }));
    }

    /**
     * 隐藏refreshLayout
     */
    private void hideRefreshLayout() {
        // Ends the refresh started by startRefresh or by a pull, and runs on both completion and
        // error.
        refreshLayout.finishRefreshing();
    }

    private void initListView() {
        adapter = new MessageAdapter(getActivity(),list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getEventId() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        // The detail screen receives the item under the key "data".
        intent.putExtra("data", adapter.getItem(i));
        startActivity(intent);
    }
}
