/*
 * Fetches the user's applied loans when the view is created and shows them in a list.
 * getDataFromAPI builds the listener, initView creates the list view and its adapter, and
 * onCreateView sends the request with that listener. onNext replaces the rows and onCompleted
 * redraws them. onError does nothing, so a failed request leaves the list as it was.
 */
package com.mibelix.ldqb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibelix.baselibrary.BaseFragment;
import com.mibelix.baselibrary.utils.ToastUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.adapter.MyApplyLoanAdapter;
import com.mibelix.ldqb.http.LoanHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 已申请fragment
 *
 */
public class MyApplyAlreadyFragment extends BaseFragment {

    private SubscriberListener<Map<String, Object>> getApplyLoanSubscriber;
    private ListView listview;
    private MyApplyLoanAdapter myApplyLoanAdapter;
    /**
     * Each element is itself a list of maps, taken as-is from the reply's "data" value. The cast
     * in onNext is unchecked, so the element types are not verified there.
     */
    private ArrayList<ArrayList<Map<String, Object>>> list = new ArrayList<>();

    public MyApplyAlreadyFragment() {
        super(R.layout.fragment_applyalready);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The listener passed is the field's value at this moment, so getDataFromAPI must already
        // have assigned it.
        new LoanHttp(getActivity()).getApplyLoan(new ProgressSubscriber<Map<String, Object>>(getActivity(), true, getApplyLoanSubscriber));
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        listview = (ListView) view.findViewById(R.id.fragment_applyalready_listview);
        myApplyLoanAdapter = new MyApplyLoanAdapter(getActivity(), list);
        listview.setAdapter(myApplyLoanAdapter);
    }


    @Override
    protected void getDataFromAPI() {
        super.getDataFromAPI();
        getApplyLoanSubscriber = new SubscriberListener<Map<String, Object>>() {
            @Override
            public void onNext(Map<String, Object> maps) {
                // "data" must hold a list; a missing key makes addAll throw. The rows replace those
                // of an earlier fetch, and an empty result shows the toast.
                list.clear();
                list.addAll((ArrayList) maps.get("data"));
                if (list.size() == 0) {
                    ToastUtil.toastShortShow("内容为空");
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCompleted() {
                // Needs the adapter created in initView, which must have run before the request
                // completes.
                myApplyLoanAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    protected String getEventId() {
        return null;
    }

}
