/*
 * Shows the stored user's reply as a one-row pull-to-refresh list and opens the detail screen for
 * a tapped row. initView binds the views, attaches an adapter over the shared list, then sets up
 * the refresh header, whose onRefresh sends the request. refreshListView asks for the answer by
 * user id, turns it into one Message in onNext and redraws in onCompleted. Every outcome,
 * including having no stored user, ends by closing the refresh header.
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
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.activity.MessageDetailActivity;
import com.mibelix.ldqb.adapter.MessageAdapter;
import com.mibelix.ldqb.entity.Answer;
import com.mibelix.ldqb.entity.Message;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息fragment
 *
 */
public class MessageSystemFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    @BindView(R.id.fragment_messagesystem_listview)
    ListView listView;

    @BindView(R.id.fragment_messagesystem_refreshlayout)
    TwinklingRefreshLayout refreshLayout;

    private List<Message> list = new ArrayList<>();
    private MessageAdapter adapter;

    public MessageSystemFragment() {
        super(R.layout.fragment_messagesystem);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Binding must come before the two calls below, which use listView and refreshLayout.
        ButterKnife.bind(this,view);
        // initListView runs before initRefreshLayout, so the adapter exists before any refresh
        // reaches notifyDataSetChanged.
        initListView();
        initRefreshLayout();
    }

    private void initListView() {
        adapter = new MessageAdapter(getActivity(),list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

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
        // Load-more is switched off, so onLoadMore below is left empty.
        refreshLayout.setEnableLoadmore(false);
        // A refresh starts at once, but the request goes out only from the onRefresh callback set
        // below.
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
        // Without a stored user, no request is sent, the list is left unchanged and the header
        // closes, so a pull after login loads the reply.
        User user = (User) SPUtil.getObjectFromShare("user");
        if(user!=null){
            Map<String, String> map = new HashMap<>();
            // The id is sent as text, so a user id of 42 becomes the parameter userId = "42".
            map.put("userId", String.valueOf(user.getUserId()));
            new AdminHttp(getActivity()).getAnswerByUserId(map, new ProgressSubscriber<Answer>(getActivity(), false, new SubscriberListener<Answer>() {
                @Override
                public void onNext(Answer answer) {
                    // One answer becomes one row. Its content fills both content and intro, the
                    // title is fixed to 回复 and createTime becomes the send time. For example, an
                    // answer with content "ok" gives a row titled 回复 whose intro and content are
                    // both "ok".
                    Message msg = new Message();
                    msg.setContent(answer.getContent());
                    msg.setIntro(answer.getContent());
                    msg.setTitle("回复");
                    msg.setSendTime(answer.getCreateTime());
                    // The reply replaces what an earlier refresh loaded.
                    list.clear();
                    list.add(msg);
                }

                @Override
                public void onError() {
                    // On failure the earlier rows stay and only the header closes.
                    refreshLayout.finishRefreshing();
                }

                @Override
                public void onCompleted() {
                    // Redraws after onNext has replaced the list, then closes the header.
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                }
            }));
        } else {
            refreshLayout.finishRefreshing();
        }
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
