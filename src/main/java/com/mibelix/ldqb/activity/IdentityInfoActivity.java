/*
 * Shows five identity fields of the stored user's info record in an ExpandableListView and lets
 * the user edit them. The fields sit in one group that is always expanded. initView first calls
 * initData, which reads the "user" object through SPUtil and builds one row map per field with a
 * "title" and a "detail" string; a placeholder detail is used when a field is null or empty. The
 * adapter is then built over those same lists. Tapping a row opens an ActionSheet of fixed
 * choices, and the chosen value is sent through AdminHttp.setUserInfo3. Only when that call
 * completes is the value written into the row map, the userInfo field and the saved "user" object,
 * while a callback registered on the adapter re-checks all five fields and enables the next
 * button, which opens AssetInfoActivity, only when none is empty.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.baoyz.actionsheet.ActionSheet;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.adapter.XYInfoListAdapter;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.entity.UserInfo;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that hosts the list. It passes its layout id to the AppBaseActivity constructor and
 * also serves as the click listener for the next button.
 */
public class IdentityInfoActivity extends AppBaseActivity implements View.OnClickListener {

    private ExpandableListView listView;
    /**
     * Group headers for the list. initData adds exactly one entry, so group position 0 is the only
     * group the child-click handler acts on.
     */
    private List<String> groupList = new ArrayList<>();
    /**
     * Child rows indexed by group position, then child position. Its only element is
     * shenfenInfoList, and the adapter is built over this list, so editing a map inside it changes
     * what the list shows after notifyDataSetChanged.
     */
    private List<List<Map<String,String>>> childList = new ArrayList<>();
    /**
     * Five row maps in fixed order: ocp, monthlyIncome, incomeForm, localSocSec,
     * localProvidentFund. ChildClick relies on this order: childPosition 0 is the ocp row and 4 is
     * the localProvidentFund row, so reordering here means reordering the switch cases there.
     */
    private List<Map<String,String>> shenfenInfoList = new ArrayList<>();
    /**
     * Adapter built over groupList and childList; notifyDataSetChanged on it redraws rows after a
     * row map has been edited.
     */
    private XYInfoListAdapter xyInfoListAdapter;
    /**
     * Object read from SPUtil under key "user"; it is also what gets written back under that key
     * after each completed update.
     */
    private User user;
    /**
     * Taken from user.getUserInfo() in initData. The setters called in ChildClick and the
     * emptiness checks in onAfterChangedInfo both work on this reference.
     */
    private UserInfo userInfo;
    /**
     * Next button; onAfterChangedInfo switches its clickable state and background between the grey
     * and the normal drawable.
     */
    private Button btnNext;

    /**
     * Passes activity_xyinfo to the base constructor; initView later finds the list and the button
     * by ids in that layout.
     */
    public IdentityInfoActivity() {
        super(R.layout.activity_xyinfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Base setup runs first. The title bar set up by initTitle is then reached through mTitle,
        // whose back icon finishes the activity.
        super.initView();
        initTitle("信用信息", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is constructed from childList and groupList a few lines below, so they must
        // already be filled; that is why initData runs here.
        initData();
        listView = (ExpandableListView) findViewById(R.id.activity_xyinfo_listview);
        // Removes the default expand/collapse indicator, since the group is never collapsed on
        // this screen.
        listView.setGroupIndicator(null);
        // GroupClick consumes group taps, so the expanded state set below is kept.
        listView.setOnGroupClickListener(new GroupClick());
        xyInfoListAdapter = new XYInfoListAdapter(this,childList,groupList);
        // Registers the callback that decides whether the next button may be used. When the
        // adapter invokes it is decided inside XYInfoListAdapter.
        xyInfoListAdapter.setOnAfterChangedInfo(onAfterChangedInfo);
        listView.setAdapter(xyInfoListAdapter);
        // Expands every group once the adapter is set; with the single group from initData, this
        // expands only index 0.
        for(int i = 0;i<xyInfoListAdapter.getGroupCount();i++){
            listView.expandGroup(i);
        }
        // Child taps open the choice sheets defined in ChildClick.
        listView.setOnChildClickListener(new ChildClick());

        // The button starts with whatever clickable state and background the layout gives it; in
        // this file, only onAfterChangedInfo changes them.
        btnNext = (Button) findViewById(R.id.activity_xyinfo_next_button);
        btnNext.setOnClickListener(this);
    }

    /**
     * Callback kept in a field and passed to the adapter in initView. It decides the button state
     * from the five fields read straight from userInfo, so the result reflects userInfo, not the
     * text in the row maps.
     */
    private XYInfoListAdapter.OnAfterChangedInfo onAfterChangedInfo = new XYInfoListAdapter.OnAfterChangedInfo() {
        @Override
        public void onAfterChangedInfo(String detail) {
            Log.i("test",  "onAfterChangedInfo: " + userInfo.toString());
            // If any of the five fields is null or "", the button is made unclickable with the
            // grey background. For example, ocp filled but monthlyIncome null takes this branch;
            // all five must be non-empty to reach the else branch.
            if(judgeInfoEmpty( userInfo.getOcp()) || judgeInfoEmpty( userInfo.getMonthlyIncome()) || judgeInfoEmpty( userInfo.getIncomeForm())
                    || judgeInfoEmpty( userInfo.getLocalSocSec()) || judgeInfoEmpty( userInfo.getLocalProvidentFund())){
                btnNext.setClickable(false);
                btnNext.setBackgroundResource(R.drawable.login_button_bg_b2b2b2);
            }else {
                // Every field is filled, so the button becomes clickable with the normal
                // background.
                btnNext.setClickable(true);
                btnNext.setBackgroundResource(R.drawable.login_button_bg);
            }
        }
    };

    /**
     * Fills groupList and childList for the adapter. It appends and never clears, so it must run
     * once per activity; it requires a User stored under "user" whose getUserInfo() is set,
     * because both are dereferenced directly.
     */
    private void initData() {
        // The cast requires the object stored under "user" to be a User.
        user = (User) SPUtil.getObjectFromShare("user");
        userInfo = user.getUserInfo();
        // Single group header; its index 0 is the groupPosition that ChildClick handles.
        groupList.add("身份信息");
        // The loop index selects which field row is built and runs 0..4 to match the five switch
        // cases. The index also becomes the row's child position.
        for(int i = 0;i<5;i++) {
            Map<String,String> shenfenInfoMap = new HashMap<>();
            switch (i) {
                case 0:
                    shenfenInfoMap.put("title", "职业身份");
                    // Null and "" both count as unfilled and get the placeholder detail. The same
                    // test is repeated for each field and matches judgeInfoEmpty.
                    if(userInfo.getOcp()==null|| userInfo.getOcp().equals("")){
                        shenfenInfoMap.put("detail", "未填写");
                    }else {
                        shenfenInfoMap.put("detail", userInfo.getOcp());
                    }
                    break;
                case 1:
                    shenfenInfoMap.put("title", "月收入");
                    if(userInfo.getMonthlyIncome()==null|| userInfo.getMonthlyIncome().equals("")){
                        shenfenInfoMap.put("detail", "未填写");
                    }else {
                        shenfenInfoMap.put("detail", userInfo.getMonthlyIncome());
                    }
                    break;
                case 2:
                    shenfenInfoMap.put("title", "收入形式");
                    if(userInfo.getIncomeForm()==null || userInfo.getIncomeForm().equals("")){
                        shenfenInfoMap.put("detail", "未填写");
                    }else {
                        shenfenInfoMap.put("detail", userInfo.getIncomeForm());
                    }
                    break;
                case 3:
                    shenfenInfoMap.put("title", "本地社保");
                    if(userInfo.getLocalSocSec()==null|| userInfo.getLocalSocSec().equals("")){
                        shenfenInfoMap.put("detail", "未填写");
                    }else {
                        shenfenInfoMap.put("detail", userInfo.getLocalSocSec());
                    }
                    break;
                case 4:
                    shenfenInfoMap.put("title", "本地公积金");
                    if(userInfo.getLocalProvidentFund()==null|| userInfo.getLocalProvidentFund().equals("")){
                        shenfenInfoMap.put("detail", "未填写");
                    }else {
                        shenfenInfoMap.put("detail", userInfo.getLocalProvidentFund());
                    }
                    break;
            }

            // Maps are appended in index order, which fixes the child position of every row.
            shenfenInfoList.add(shenfenInfoMap);
        }
        // shenfenInfoList becomes group 0's child list; the maps inside it are the objects
        // ChildClick later edits.
        childList.add(shenfenInfoList);
    }

    /**
     * Only calls the base implementation; this screen's rows come from the stored user in
     * initData.
     */
    @Override
    protected void getDataFromAPI() {
        super.getDataFromAPI();
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Starts AssetInfoActivity whichever view was clicked, because only btnNext is registered
        // with this listener. Whether the button can be clicked at that moment is set by
        // onAfterChangedInfo.
        startActivity(AssetInfoActivity.class);
    }

    // Consumes group clicks so the groups stay expanded
    private class  GroupClick implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true marks the group click as handled, so the list does not toggle the
            // group closed.
            return true;
        }
    }

    /**
     * Null and the empty string count as empty; whitespace-only text such as " " does not.
     */
    public boolean judgeInfoEmpty(String info){
        if(info==null|| info.equals("")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Opens a choice sheet for the tapped row of group 0, and every sheet follows the same
     * pattern. The picked index selects a fixed value, which goes into a local detailMap and a
     * postMap under the field's key. postMap is sent with setUserInfo3, and onCompleted copies the
     * value into the row map, userInfo and the stored user.
     */
    public class ChildClick implements ExpandableListView.OnChildClickListener{

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
            // Only group 0 exists, so the branches for groups 1 and 2 do nothing.
            switch (groupPosition) {
                case 0:
                    switch (childPosition) {
                        case 0:
                            // Occupation row. Cancel or a touch outside only dismisses the sheet;
                            // onDismiss is empty, so nothing is sent or changed.
                            ActionSheet.createBuilder(IdentityInfoActivity.this, getSupportFragmentManager())
                                    .setCancelButtonTitle("取消")
                                    .setOtherButtonTitles("上班族", "自由职业", "个体户")
                                    .setCancelableOnTouchOutside(true)
                                    .setListener(new ActionSheet.ActionSheetListener() {
                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                        }

                                        @Override
                                        public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                                            // Fetches the same map object the adapter displays, so
                                            // setting its "detail" later changes the visible row.
                                            // groupPosition and childPosition are final so this
                                            // inner listener can capture them.
                                            final Map<String,String> map =childList.get(groupPosition).get(childPosition);
                                            // index is the position among the other-button titles,
                                            // so 0, 1 and 2 follow the three titles in order. For
                                            // example, tapping the second title gives index 1 and
                                            // stores that title under "ocp".
                                            final Map<String,String> detailMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    detailMap.put("ocp","上班族");
                                                    break;
                                                case 1:
                                                    detailMap.put("ocp","自由职业");
                                                    break;
                                                case 2:
                                                    detailMap.put("ocp","个体户");
                                                    break;
                                            }
                                            // postMap carries the same key and value as detailMap;
                                            // it is the map handed to setUserInfo3, so its key is
                                            // the field name sent with the call.
                                            Map<String,Object> postMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    postMap.put("ocp","上班族");
                                                    break;
                                                case 1:
                                                    postMap.put("ocp","自由职业");
                                                    break;
                                                case 2:
                                                    postMap.put("ocp","个体户");
                                                    break;
                                            }
                                            // Local state changes only in onCompleted. onError
                                            // leaves the row, userInfo and the stored user as they
                                            // were, so the row keeps its old detail after a failed
                                            // call.
                                            new AdminHttp(IdentityInfoActivity.this).setUserInfo3(postMap, new ProgressSubscriber<>(IdentityInfoActivity.this, false, new SubscriberListener<String>() {
                                                @Override
                                                public void onNext(String s) {

                                                }

                                                @Override
                                                public void onCompleted() {
                                                    // Inside onCompleted the row text and the list
                                                    // refresh come first, then userInfo receives the
                                                    // value, then the whole user is saved.
                                                    map.put("detail",detailMap.get("ocp"));
                                                    xyInfoListAdapter.notifyDataSetChanged();
                                                    userInfo.setOcp(detailMap.get("ocp"));
                                                    // Writes the user object back under the same "user"
                                                    // key that initData reads; userInfo was obtained
                                                    // from this object in initData.
                                                    SPUtil.saveObjectToShare("user", user);
                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            }));
                                        }
                                    }).show();
                            break;
                        case 1:
                            // Monthly income row with five choices. Index 0 to 4 follows the title
                            // order, so index 3 stores the fourth title under "monthlyIncome"; the
                            // rest of the flow matches the occupation row.
                            ActionSheet.createBuilder(IdentityInfoActivity.this, getSupportFragmentManager())
                                    .setCancelButtonTitle("取消")
                                    .setOtherButtonTitles("两千元以下","两千到四千元","四千到六千元","六千到八千元","八千元以上")
                                    .setCancelableOnTouchOutside(true)
                                    .setListener(new ActionSheet.ActionSheetListener() {
                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                        }

                                        @Override
                                        public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                                            final Map<String,String> map =childList.get(groupPosition).get(childPosition);
                                            final Map<String,String> detailMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    detailMap.put("monthlyIncome","两千元以下");
                                                    break;
                                                case 1:
                                                    detailMap.put("monthlyIncome","两千到四千元");
                                                    break;
                                                case 2:
                                                    detailMap.put("monthlyIncome","四千到六千元");
                                                    break;
                                                case 3:
                                                    detailMap.put("monthlyIncome","六千到八千元");
                                                    break;
                                                case 4:
                                                    detailMap.put("monthlyIncome","八千元以上");
                                                    break;
                                            }
                                            Map<String,Object> postMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    postMap.put("monthlyIncome","两千元以下");
                                                    break;
                                                case 1:
                                                    postMap.put("monthlyIncome","两千到四千元");
                                                    break;
                                                case 2:
                                                    postMap.put("monthlyIncome","四千到六千元");
                                                    break;
                                                case 3:
                                                    postMap.put("monthlyIncome","六千到八千元");
                                                    break;
                                                case 4:
                                                    postMap.put("monthlyIncome","八千元以上");
                                                    break;
                                            }
                                            // Sends the single-entry postMap keyed
                                            // "monthlyIncome"; local state changes only when the
                                            // call completes.
                                            new AdminHttp(IdentityInfoActivity.this).setUserInfo3(postMap, new ProgressSubscriber<>(IdentityInfoActivity.this, false, new SubscriberListener<String>() {
                                                @Override
                                                public void onNext(String s) {

                                                }

                                                @Override
                                                public void onCompleted() {
                                                    // Updates the visible row before calling
                                                    // setMonthlyIncome and saving the user.
                                                    map.put("detail",detailMap.get("monthlyIncome"));
                                                    xyInfoListAdapter.notifyDataSetChanged();
                                                    userInfo.setMonthlyIncome(detailMap.get("monthlyIncome"));
                                                    SPUtil.saveObjectToShare("user", user);
                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            }));
                                        }
                                    }).show();
                            break;
                        case 2:
                            // Income form row with three choices, stored under "incomeForm"; the
                            // update flow matches the occupation row.
                            ActionSheet.createBuilder(IdentityInfoActivity.this, getSupportFragmentManager())
                                    .setCancelButtonTitle("取消")
                                    .setOtherButtonTitles("银行代发", "转账工资", "现金发放")
                                    .setCancelableOnTouchOutside(true)
                                    .setListener(new ActionSheet.ActionSheetListener() {
                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                        }

                                        @Override
                                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                            final Map<String,String> map =childList.get(groupPosition).get(childPosition);
                                            final Map<String,String> detailMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    detailMap.put("incomeForm","银行代发");
                                                    break;
                                                case 1:
                                                    detailMap.put("incomeForm","转账工资");
                                                    break;
                                                case 2:
                                                    detailMap.put("incomeForm","现金发放");
                                                    break;
                                            }
                                            Map<String,Object> postMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    postMap.put("incomeForm","银行代发");
                                                    break;
                                                case 1:
                                                    postMap.put("incomeForm","转账工资");
                                                    break;
                                                case 2:
                                                    postMap.put("incomeForm","现金发放");
                                                    break;
                                            }
                                            // Sends {"incomeForm": chosen title}. On completion
                                            // the row, userInfo and the stored user are updated in
                                            // that order.
                                            new AdminHttp(IdentityInfoActivity.this).setUserInfo3(postMap, new ProgressSubscriber<>(IdentityInfoActivity.this, false, new SubscriberListener<String>() {
                                                @Override
                                                public void onNext(String s) {

                                                }

                                                @Override
                                                public void onCompleted() {
                                                    map.put("detail",detailMap.get("incomeForm"));
                                                    xyInfoListAdapter.notifyDataSetChanged();
                                                    userInfo.setIncomeForm(detailMap.get("incomeForm"));
                                                    SPUtil.saveObjectToShare("user", user);
                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            }));
                                        }
                                    }).show();
                            break;
                        case 3:
                            // Local social security row. Its four choices have the same titles as
                            // the provident fund sheet below, but the value goes under
                            // "localSocSec" and is set with setLocalSocSec.
                            ActionSheet.createBuilder(IdentityInfoActivity.this, getSupportFragmentManager())
                                    .setCancelButtonTitle("取消")
                                    .setOtherButtonTitles("无", "三个月以下", "连续三个月", "连续六个月")
                                    .setCancelableOnTouchOutside(true)
                                    .setListener(new ActionSheet.ActionSheetListener() {
                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                        }

                                        @Override
                                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                            final Map<String,String> map =childList.get(groupPosition).get(childPosition);
                                            final Map<String,String> detailMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    detailMap.put("localSocSec","无");
                                                    break;
                                                case 1:
                                                    detailMap.put("localSocSec","三个月以下");
                                                    break;
                                                case 2:
                                                    detailMap.put("localSocSec","连续三个月");
                                                    break;
                                                case 3:
                                                    detailMap.put("localSocSec","连续六个月");
                                                    break;
                                            }
                                            Map<String,Object> postMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    postMap.put("localSocSec","无");
                                                    break;
                                                case 1:
                                                    postMap.put("localSocSec","三个月以下");
                                                    break;
                                                case 2:
                                                    postMap.put("localSocSec","连续三个月");
                                                    break;
                                                case 3:
                                                    postMap.put("localSocSec","连续六个月");
                                                    break;
                                            }
                                            // On completion the chosen title replaces the row
                                            // detail, then userInfo and the stored user are
                                            // updated.
                                            new AdminHttp(IdentityInfoActivity.this).setUserInfo3(postMap, new ProgressSubscriber<>(IdentityInfoActivity.this, false, new SubscriberListener<String>() {
                                                @Override
                                                public void onNext(String s) {

                                                }

                                                @Override
                                                public void onCompleted() {
                                                    map.put("detail",detailMap.get("localSocSec"));
                                                    xyInfoListAdapter.notifyDataSetChanged();
                                                    userInfo.setLocalSocSec(detailMap.get("localSocSec"));
                                                    SPUtil.saveObjectToShare("user", user);
                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            }));
                                        }
                                    }).show();
                            break;
                        case 4:
                            // Local provident fund row; it has the same four titles as the
                            // previous sheet, with key "localProvidentFund".
                            ActionSheet.createBuilder(IdentityInfoActivity.this, getSupportFragmentManager())
                                    .setCancelButtonTitle("取消")
                                    .setOtherButtonTitles("无", "三个月以下", "连续三个月", "连续六个月")
                                    .setCancelableOnTouchOutside(true)
                                    .setListener(new ActionSheet.ActionSheetListener() {
                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                        }

                                        @Override
                                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                            final Map<String,String> map =childList.get(groupPosition).get(childPosition);
                                            final Map<String,String> detailMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    detailMap.put("localProvidentFund","无");
                                                    break;
                                                case 1:
                                                    detailMap.put("localProvidentFund","三个月以下");
                                                    break;
                                                case 2:
                                                    detailMap.put("localProvidentFund","连续三个月");
                                                    break;
                                                case 3:
                                                    detailMap.put("localProvidentFund","连续六个月");
                                                    break;
                                            }
                                            Map<String,Object> postMap = new HashMap<>();
                                            switch (index){
                                                case 0:
                                                    postMap.put("localProvidentFund","无");
                                                    break;
                                                case 1:
                                                    postMap.put("localProvidentFund","三个月以下");
                                                    break;
                                                case 2:
                                                    postMap.put("localProvidentFund","连续三个月");
                                                    break;
                                                case 3:
                                                    postMap.put("localProvidentFund","连续六个月");
                                                    break;
                                            }
                                            // Runs the same update sequence for
                                            // localProvidentFund, the last of the five fields that
                                            // onAfterChangedInfo requires before the next button
                                            // is enabled.
                                            new AdminHttp(IdentityInfoActivity.this).setUserInfo3(postMap, new ProgressSubscriber<>(IdentityInfoActivity.this, false, new SubscriberListener<String>() {
                                                @Override
                                                public void onNext(String s) {

                                                }

                                                @Override
                                                public void onCompleted() {
                                                    map.put("detail",detailMap.get("localProvidentFund"));
                                                    xyInfoListAdapter.notifyDataSetChanged();
                                                    userInfo.setLocalProvidentFund(detailMap.get("localProvidentFund"));
                                                    SPUtil.saveObjectToShare("user", user);
                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            }));
                                        }
                                    }).show();
                            break;
                    }
                    break;
                // Group positions 1 and 2 cannot occur with the single group built in initData.
                case 1:
                    break;
                case 2:
                    break;
            }
            // Every branch returns false, including those that show a sheet, so the child click is
            // reported to the list as not handled.
            return false;
        }
    }

}
