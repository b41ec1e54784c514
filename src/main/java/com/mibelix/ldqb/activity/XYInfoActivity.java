/*
 * Shows the signed-in user's credit profile as an expandable list of three groups, all kept open,
 * and lets the user edit each row. initData reads the stored User and its UserInfo and builds one
 * map per row with a "title" and a "detail", where unset values show as 未填写. initView hands those
 * lists to XYInfoListAdapter. Tapping a row opens either an ActionSheet of fixed choices or, for
 * the city row, a province and city wheel dialog. The choice goes out through AdminHttp, and only
 * when the request completes is the row's detail replaced, the list redrawn, the matching user
 * field set and the User saved back under "user".
 */
package com.mibelix.ldqb.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.mibelix.baselibrary.net.subscriber.SubscriberListener;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.adapter.XYInfoListAdapter;
import com.mibelix.ldqb.entity.Area;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.entity.UserInfo;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.utils.Utils;
import com.mibelix.ldqb.widgets.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Keeps the row lists, the area dialog's widgets and the cached User for the life of the screen.
 * Every edit path changes these fields from inside network callbacks, so the same objects are read
 * and written by ChildClick, showChooseAreaDialog and initData.
 */
public class XYInfoActivity extends AppBaseActivity {

    private ExpandableListView listView;

    /**
     * Group headers. Their positions 0, 1 and 2 are the groupPosition values that ChildClick
     * switches on.
     */
    private List<String> groupList = new ArrayList<String>();
    /**
     * One row list per group, added in the same order as groupList.
     * childList.get(group).get(child) is how the click handlers find the map to update. For
     * example, the city row is get(0).get(0).
     */
    private List<List<Map<String, String>>> childList = new ArrayList<List<Map<String, String>>>();
    /**
     * Group 0 rows: city, marital status and education level, in that order. Each map has the keys
     * "title" and "detail".
     */
    private List<Map<String, String>> selfInfoList = new ArrayList<Map<String, String>>();
    /**
     * Group 1 rows, five entries filled from getOcp, getMonthlyIncome, getIncomeForm,
     * getLocalSocSec and getLocalProvidentFund, in that order.
     */
    private List<Map<String, String>> shenfenInfoList = new ArrayList<Map<String, String>>();
    /**
     * Group 2 rows, six entries filled from getCreditCardLimit, getProperty, getCar,
     * getLoanSuccess, getPsnlIns and getCreditRecord, in that order.
     */
    private List<Map<String, String>> zichanInfoList = new ArrayList<Map<String, String>>();

    /**
     * Built once in initView from childList and groupList. Each successful edit calls
     * notifyDataSetChanged on it after changing a row map.
     */
    private XYInfoListAdapter xyInfoListAdapter;

    private SubscriberListener<String> setCarSubscriber;
    private SubscriberListener<String> setCreditCardLimitSubscriber;
    private SubscriberListener<String> setCreditRecordSubscriber;
    private SubscriberListener<String> setCulturalLevelSubscriber;
    private SubscriberListener<String> setIncomeFormSubscriber;
    private SubscriberListener<String> setLoanSuccessSubscriber;
    private SubscriberListener<String> setOcpSubscriber;
    private SubscriberListener<String> setMaritalStatusSubscriber;
    private SubscriberListener<String> setMonthlyIncomeSubscriber;
    private SubscriberListener<String> setPropertySubscriber;
    private SubscriberListener<String> setPsnlInsSubscriber;
    private SubscriberListener<String> setLocalProvidentFundSubscriber;
    private SubscriberListener<String> setLocalSocSecSubscriber;

    //省市
    private WheelView provinceWheelView;
    private WheelView cityWheelView;
    private WheelView countyWheelView;
    /**
     * Dialog widgets are looked up again each time showChooseAreaDialog runs, so they always point
     * at the most recently inflated dialog view.
     */
    private TextView chooseAreaTextView;
    private TextView asureTextView;
    private TextView cancelTextView;
    /**
     * Holds the latest area dialog. Each call to showChooseAreaDialog replaces it, and
     * dismissChooseAreaDialog closes whichever one it holds.
     */
    private AlertDialog alertDialog;
    /** Province and city data; the province wheel listener reads each province's city names from it. */
    Area area;
    /** Current wheel selection: set by the wheel listeners and read when the address is confirmed. */
    int provinceIndex = 0;
    int cityIndex = 0;
    /**
     * The names chosen on the wheels, joined with no separator as the address when the choice is
     * confirmed. For example, province "X" and city "Y" send "XY".
     */
    private String currentProvince = "";
    private String currentCity = "";

    /**
     * Loaded once in initData and kept for the screen's life. Each successful edit sets a field on
     * user or userInfo and then saves user under the key "user".
     */
    private User user;
    private UserInfo userInfo;

    /**
     * The layout id goes to the base class. The list and its views are looked up from that layout
     * in initView.
     */
    public XYInfoActivity() {
        super(R.layout.activity_xyinfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. area and initData run before the adapter is built, so the adapter is
     * created from group and row lists that are already full, and the province listener can read
     * area whenever the dialog opens.
     */
    @Override
    public void initView() {
        super.initView();
        // Sets the screen title with a white colour and a black colour. The back icon closes the
        // screen without saving anything.
        initTitle("信用信息", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Province and city data for the area dialog. The province wheel listener reads a
        // province's city list from it by index.
        area = Utils.getArea(this);

        // Fills groupList and childList. The adapter below is built from them, so this call must
        // come first.
        initData();

        listView = (ExpandableListView) findViewById(R.id.activity_xyinfo_listview);
        // Removes the default group arrow. GroupClick consumes every group tap, so the groups
        // opened below cannot be collapsed.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new GroupClick());
        xyInfoListAdapter = new XYInfoListAdapter(this, childList, groupList);
        listView.setAdapter(xyInfoListAdapter);
        // Expands every group once. With the three groups built in initData, this runs for
        // positions 0, 1 and 2.
        for (int i = 0; i < xyInfoListAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

        // All editing starts here. ChildClick maps the tapped group and row to the editor for that
        // field.
        listView.setOnChildClickListener(new ChildClick());

    }

    private void initData() {
        // Requires a User stored under "user". A missing one throws at user.getUserInfo(), and a
        // null UserInfo throws at the first field read below.
        user = (User) SPUtil.getObjectFromShare("user");
        userInfo = user.getUserInfo();

        // These three adds fix the group positions. They must stay in the same order as the
        // childList adds at the end of this method.
        groupList.add("个人信息");
        groupList.add("身份信息");
        groupList.add("资产信息");

        // The loop index is the row position within group 0. It must match the childPosition cases
        // in ChildClick: 0 is the city, 1 is marital status and 2 is education.
        for (int i = 0; i < 3; i++) {
            Map<String, String> map = new HashMap<String, String>();
            switch (i) {
                case 0:
                    map.put("title", "所在城市");
                    // The address treats both null and the empty string as unset. The other fields
                    // test only for null, so an empty string there shows as a blank detail.
                    if (user.getAddress() == null||user.getAddress().equals("")) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", user.getAddress());
                    }

                    break;
                case 1:
                    map.put("title", "婚姻状况");
                    // The stored text is shown as it is. The marital status editor writes back one
                    // of its two option titles, so later loads show the same text.
                    if (userInfo.getMaritalStatus() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getMaritalStatus());
                    }

                    break;
                case 2:
                    map.put("title", "文化程度");
                    if (userInfo.getCulturalLevel() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getCulturalLevel());
                    }

                    break;
            }
            selfInfoList.add(map);
        }

        // Five rows for group 1. Positions 0 to 4 must match the cases under groupPosition 1 in
        // ChildClick.
        for (int i = 0; i < 5; i++) {
            Map<String, String> map = new HashMap<String, String>();
            switch (i) {
                case 0:
                    map.put("title", "职业身份");
                    if (userInfo.getOcp() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getOcp());
                    }

                    break;
                case 1:
                    map.put("title", "月收入");
                    // Shown unchanged. The income editor stores the chosen option title itself,
                    // not a number, so the row shows text such as a range label.
                    if (userInfo.getMonthlyIncome() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getMonthlyIncome());
                    }

                    break;
                case 2:
                    map.put("title", "收入形式");
                    if (userInfo.getIncomeForm() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getIncomeForm());
                    }
                    break;
                case 3:
                    map.put("title", "本地社保");
                    // The social security row and the provident fund row below are edited with the
                    // same four option titles, but they are stored in separate fields.
                    if (userInfo.getLocalSocSec() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getLocalSocSec());
                    }
                    break;
                case 4:
                    map.put("title", "本地公积金");
                    if (userInfo.getLocalProvidentFund() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getLocalProvidentFund());
                    }
                    break;
            }
            shenfenInfoList.add(map);
        }

        // Six rows for group 2. Positions 0 to 5 must match the cases under groupPosition 2 in
        // ChildClick.
        for (int i = 0; i < 6; i++) {
            Map<String, String> map = new HashMap<String, String>();
            switch (i) {
                case 0:
                    map.put("title", "信用卡额度");
                    if (userInfo.getCreditCardLimit() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getCreditCardLimit());
                    }
                    break;
                case 1:
                    map.put("title", "名下房产");
                    if (userInfo.getProperty() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getProperty());
                    }

                    break;
                case 2:
                    map.put("title", "名下车产");
                    if (userInfo.getCar() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getCar());
                    }

                    break;
                case 3:
                    map.put("title", "是否有成功贷款");
                    // getLoanSuccess has three states: null shows the placeholder, true shows 有
                    // and false shows 无. The editor writes the same two words after saving a true
                    // or false value.
                    if (userInfo.getLoanSuccess() == null) {
                        map.put("detail", "未填写");
                    } else {
                        if (userInfo.getLoanSuccess()) {
                            map.put("detail", "有");
                        } else {
                            map.put("detail", "无");
                        }
                    }

                    break;
                case 4:
                    map.put("title", "个人保险");
                    if (userInfo.getPsnlIns() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getPsnlIns());
                    }

                    break;
                case 5:
                    map.put("title", "信用记录");
                    if (userInfo.getCreditRecord() == null) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getCreditRecord());
                    }

                    break;
            }
            zichanInfoList.add(map);
        }
        // The add order sets the group index of each list and must match groupList above. A
        // mismatch would put the rows under the wrong headers and send edits to the wrong field.
        childList.add(selfInfoList);
        childList.add(shenfenInfoList);
        childList.add(zichanInfoList);
    }

    @Override
    protected void getDataFromAPI() {
        super.getDataFromAPI();
    }

    /**
     * Dispatches on the group position first and then the row position. Every pair must match the
     * row order built in initData. Each choice-list branch works the same way: the chosen button
     * index becomes one request parameter, the request is sent, and only its onCompleted changes
     * the row, userInfo and the saved User.
     */
    public class ChildClick implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
            // Group 0 is personal information. Row 0 opens the area dialog, and rows 1 and 2 open
            // choice lists.
            if (groupPosition == 0) {
                switch (childPosition) {
                    case 0:
                        //choose areas
                        showChooseAreaDialog();
                        break;
                    case 1:
                        // Two choices. The cancel button and outside touches close the sheet
                        // without calling onOtherButtonClick, so nothing is sent.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("未婚", "已婚")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        // The row map is fetched at click time and captured as
                                        // final so the completion callback can change that same
                                        // map later.
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Branches follow the order of setOtherButtonTitles. If
                                        // the titles are reordered or extended, the branches must
                                        // follow; otherwise params stays empty and the row's detail
                                        // becomes null on completion.
                                        if (index == 0) {
                                            params.put("maritalStatus", "未婚");
                                        } else if (index == 1) {
                                            params.put("maritalStatus", "已婚");
                                        }
                                        // A new AdminHttp is made for each request. The
                                        // Subscriber's onCompleted is the only place the change is
                                        // applied.
                                        new AdminHttp(XYInfoActivity.this).setMaritalStatus(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("maritalStatus"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setMaritalStatus(params.get("maritalStatus"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            // On failure nothing is changed. The row, userInfo and
                                            // the stored User keep their earlier values, and no
                                            // message is shown.
                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 2:
                        // Five education choices. Button positions 0 to 4 must match the switch
                        // cases below.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("本科以上", "大专", "中专", "高中", "初中")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Each case index is the position of the title in
                                        // setOtherButtonTitles above. An index with no case leaves
                                        // params empty.
                                        switch (index) {
                                            case 0:
                                                params.put("culturalLevel", "本科以上");
                                                break;
                                            case 1:
                                                params.put("culturalLevel", "大专");
                                                break;
                                            case 2:
                                                params.put("culturalLevel", "中专");
                                                break;
                                            case 3:
                                                params.put("culturalLevel", "高中");
                                                break;
                                            case 4:
                                                params.put("culturalLevel", "初中");
                                                break;
                                        }
                                        // Sends culturalLevel, and on completion copies the same
                                        // string into the row and userInfo. For example, tapping
                                        // the second title gives index 1 and sends 大专.
                                        new AdminHttp(XYInfoActivity.this).setCulturalLevel(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("culturalLevel"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setCulturalLevel(params.get("culturalLevel"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                }
            } else if (groupPosition == 1) {
                switch (childPosition) {
                    case 0:
                        // Three occupation choices. Their order sets the index values in the
                        // switch below.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("上班族", "自由职业", "个体户")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Maps button index to title. For example, tapping 自由职业
                                        // gives index 1 and sends ocp=自由职业.
                                        switch (index) {
                                            case 0:
                                                params.put("ocp", "上班族");
                                                break;
                                            case 1:
                                                params.put("ocp", "自由职业");
                                                break;
                                            case 2:
                                                params.put("ocp", "个体户");
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setOcp(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("ocp"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setOcp(params.get("ocp"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 1:
                        // Five monthly income ranges, sent as their labels. The server gets the
                        // label text, not an amount.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("两千元以下", "两千到四千元", "四千到六千元", "六千到八千元", "八千元以上")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Positions 0 to 4 match the five titles above. An index
                                        // outside them leaves params empty, and the detail becomes
                                        // null on completion.
                                        switch (index) {
                                            case 0:
                                                params.put("monthlyIncome", "两千元以下");
                                                break;
                                            case 1:
                                                params.put("monthlyIncome", "两千到四千元");
                                                break;
                                            case 2:
                                                params.put("monthlyIncome", "四千到六千元");
                                                break;
                                            case 3:
                                                params.put("monthlyIncome", "六千到八千元");
                                                break;
                                            case 4:
                                                params.put("monthlyIncome", "八千元以上");
                                                break;
                                        }

                                        new AdminHttp(XYInfoActivity.this).setMonthlyIncome(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("monthlyIncome"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setMonthlyIncome(params.get("monthlyIncome"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 2:
                        // Three ways income is paid. The chosen title is sent as incomeForm.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("银行代发", "转账工资", "现金发放")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Index 2, for example, is the third title 现金发放 and is
                                        // sent as incomeForm=现金发放.
                                        switch (index) {
                                            case 0:
                                                params.put("incomeForm", "银行代发");
                                                break;
                                            case 1:
                                                params.put("incomeForm", "转账工资");
                                                break;
                                            case 2:
                                                params.put("incomeForm", "现金发放");
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setIncomeForm(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("incomeForm"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setIncomeForm(params.get("incomeForm"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 3:
                        // Four choices for local social security. The provident fund row below
                        // uses the same four titles but a different key and setter.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无", "三个月以下", "连续三个月", "连续六个月")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // The titles and these cases must stay in step. Index 3,
                                        // for example, sends localSocSec=连续六个月.
                                        switch (index) {
                                            case 0:
                                                params.put("localSocSec", "无");
                                                break;
                                            case 1:
                                                params.put("localSocSec", "三个月以下");
                                                break;
                                            case 2:
                                                params.put("localSocSec", "连续三个月");
                                                break;
                                            case 3:
                                                params.put("localSocSec", "连续六个月");
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setLocalSocSec(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("localSocSec"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setLocalSocSec(params.get("localSocSec"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 4:
                        // Same four titles as the social security row. Here the choice is sent as
                        // localProvidentFund through setLocalProvidentFund.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无", "三个月以下", "连续三个月", "连续六个月")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Index 0 sends 无, and the row then shows 无 rather than
                                        // the unset placeholder.
                                        switch (index) {
                                            case 0:
                                                params.put("localProvidentFund", "无");
                                                break;
                                            case 1:
                                                params.put("localProvidentFund", "三个月以下");
                                                break;
                                            case 2:
                                                params.put("localProvidentFund", "连续三个月");
                                                break;
                                            case 3:
                                                params.put("localProvidentFund", "连续六个月");
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setLocalProvidentFund(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("localProvidentFund"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setLocalProvidentFund(params.get("localProvidentFund"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;

                }
            } else if (groupPosition == 2) {
                switch (childPosition) {
                    case 0:
                        // Five credit card limit choices, sent as their label text under
                        // creditCardLimit.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无", "三千元以下", "三千到一万元", "一万到三万元", "三万元以上")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Index 4, for example, is the last title 三万元以上 and is
                                        // sent as creditCardLimit=三万元以上.
                                        switch (index) {
                                            case 0:
                                                params.put("creditCardLimit", "无");
                                                break;
                                            case 1:
                                                params.put("creditCardLimit", "三千元以下");
                                                break;
                                            case 2:
                                                params.put("creditCardLimit", "三千到一万元");
                                                break;
                                            case 3:
                                                params.put("creditCardLimit", "一万到三万元");
                                                break;
                                            case 4:
                                                params.put("creditCardLimit", "三万元以上");
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setCreditCardLimit(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("creditCardLimit"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setCreditCardLimit(params.get("creditCardLimit"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 1:
                        // Three property choices. The chosen title is sent as property.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无房产", "有房产可接受抵押", "有房产不接受抵押")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Index 1, for example, sends property=有房产可接受抵押.
                                        switch (index) {
                                            case 0:
                                                params.put("property", "无房产");
                                                break;
                                            case 1:
                                                params.put("property", "有房产可接受抵押");
                                                break;
                                            case 2:
                                                params.put("property", "有房产不接受抵押");
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setProperty(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("property"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setProperty(params.get("property"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 2:
                        // Four car choices. The chosen title is sent as car.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无车产", "无车准备购买", "有车可接受抵押", "有车不接受抵押")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Index 1, for example, is the second title 无车准备购买 and is
                                        // sent as car=无车准备购买.
                                        switch (index) {
                                            case 0:
                                                params.put("car", "无车产");
                                                break;
                                            case 1:
                                                params.put("car", "无车准备购买");
                                                break;
                                            case 2:
                                                params.put("car", "有车可接受抵押");
                                                break;
                                            case 3:
                                                params.put("car", "有车不接受抵押");
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setCar(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("car"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setCar(params.get("car"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 3:
                        // Two choices that map to a Boolean, not to a string. 无 is false and 有 is
                        // true.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无", "有")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        // The request takes a Boolean map under the key
                                        // isLoanSuccess, unlike the String maps of the other rows.
                                        // onCompleted unboxes this value, so it relies on index 0
                                        // or 1 having put one in.
                                        final Map<String, Boolean> params = new HashMap<String, Boolean>();
                                        switch (index) {
                                            case 0:
                                                params.put("isLoanSuccess", false);
                                                break;
                                            case 1:
                                                params.put("isLoanSuccess", true);
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setLoanSuccess(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                // Turns the saved Boolean back into the same 有 or 无
                                                // words that initData uses. For example, choosing
                                                // index 1 sends true, and the row shows 有.
                                                if (params.get("isLoanSuccess")) {
                                                    map.put("detail", "有");
                                                } else {
                                                    map.put("detail", "无");
                                                }
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setLoanSuccess(params.get("isLoanSuccess"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 4:
                        // Three personal insurance choices. The chosen title is sent as psnlIns.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无", "投保人寿险且投保两年以下", "投保人寿险且投保两年以上")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Index 2, for example, sends psnlIns=投保人寿险且投保两年以上.
                                        switch (index) {
                                            case 0:
                                                params.put("psnlIns", "无");
                                                break;
                                            case 1:
                                                params.put("psnlIns", "投保人寿险且投保两年以下");
                                                break;
                                            case 2:
                                                params.put("psnlIns", "投保人寿险且投保两年以上");
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setPsnlIns(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("psnlIns"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setPsnlIns(params.get("psnlIns"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                    case 5:
                        // Three credit record choices. The chosen title is sent as creditRecord.
                        ActionSheet.createBuilder(XYInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无信用记录", "信用记录良好", "少量逾期")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> params = new HashMap<String, String>();
                                        // Index 0, for example, sends creditRecord=无信用记录.
                                        switch (index) {
                                            case 0:
                                                params.put("creditRecord", "无信用记录");
                                                break;
                                            case 1:
                                                params.put("creditRecord", "信用记录良好");
                                                break;
                                            case 2:
                                                params.put("creditRecord", "少量逾期");
                                                break;
                                        }
                                        new AdminHttp(XYInfoActivity.this).setCreditRecord(params, new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", params.get("creditRecord"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setCreditRecord(params.get("creditRecord"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(String s) {
                                            }
                                        });
                                    }
                                }).show();
                        break;
                }
            }


            // Returning false tells the list the click was not consumed. Any sheet or dialog has
            // already been shown by this point.
            return false;
        }
    }

    /**
     * Builds a fresh dialog on every call, so the widget fields and alertDialog always refer to
     * the newest one. The dialog is shown first, and its size and content view are set at the end
     * of this method.
     */
    private void showChooseAreaDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_area, null);
        alertDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
        // Places the dialog at the bottom of the screen. Its width is set to the full window width
        // further down.
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.show();
        asureTextView = (TextView) view.findViewById(R.id.asure_textview);
        cancelTextView = (TextView) view.findViewById(R.id.cancel_textview);
        chooseAreaTextView = (TextView) view.findViewById(R.id.choose_area_textview);
        provinceWheelView = (WheelView) view.findViewById(R.id.province_wheelview);
        cityWheelView = (WheelView) view.findViewById(R.id.city_wheelview);
        countyWheelView = (WheelView) view.findViewById(R.id.county_wheelview);

        provinceWheelView.setDivideLineColor(getResources().getColor(R.color.colorBlue));
        provinceWheelView.setTextFocusColor(getResources().getColor(R.color.colorGray));
        provinceWheelView.setTextOutsideColor(getResources().getColor(R.color.colorGray6));
        provinceWheelView.setTextSize(14);
        // The wheel is given an offset of 4. Both wheel listeners subtract the same 4 from
        // selectedIndex to get a list index, so changing one value means changing the other.
        provinceWheelView.setOffset(4);
        Log.d("bbb", 0 + "");
        provinceWheelView.setTextPadding(0, Utils.dp2px(this, 5), 0, Utils.dp2px(this, 5));
        // Starts on position 2 of provinceStrList. provinceIndex and currentProvince are set to
        // match, so confirming without scrolling sends that province.
        provinceWheelView.setItems(Utils.provinceStrList);
        provinceWheelView.setSeletion(2);
        provinceIndex = 2;
        currentProvince = Utils.provinceStrList.get(2);

        provinceWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Turns the wheel position back into a list index by removing the offset. For
                // example, a selectedIndex of 6 gives provinceIndex 2. That index is then used to
                // read area's province list, so the two lists must be in the same order.
                provinceIndex = selectedIndex - 4;
                currentProvince = item;
                List<String> c_list = new ArrayList<String>();
                // Collects the city names of the chosen province from area. The city wheel is then
                // filled with them and reset to the first one. c_list.get(0) needs each province
                // to have at least one city.
                for (int i = 0; i < area.getList().get(provinceIndex).getP_list().size(); i++) {
                    c_list.add(area.getList().get(provinceIndex).getP_list().get(i).getC_name());
                }
                cityWheelView.refresh(c_list);
                cityWheelView.setSeletion(0);
                cityIndex = 0;
                currentCity = c_list.get(0);
            }
        });

        cityWheelView.setDivideLineColor(getResources().getColor(R.color.colorBlue));
        cityWheelView.setTextFocusColor(getResources().getColor(R.color.colorGray));
        cityWheelView.setTextOutsideColor(getResources().getColor(R.color.colorGray6));
        cityWheelView.setTextSize(14);
        cityWheelView.setOffset(4);

        cityWheelView.setTextPadding(0, Utils.dp2px(this, 5), 0, Utils.dp2px(this, 5));
        // Until a province is scrolled, the city wheel shows Utils.cityStrList, and currentCity is
        // its first entry.
        cityWheelView.setItems(Utils.cityStrList);
        cityIndex = 0;
        cityWheelView.setSeletion(0);
        currentCity = Utils.cityStrList.get(0);
        cityWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Uses the same offset of 4 as the province wheel. currentCity is the part of the
                // address that is sent.
                cityIndex = selectedIndex - 4;
                currentCity = item;
            }
        });

        // Confirm closes the dialog first, then sends the joined address. The UI and the stored
        // User change only when the request completes.
        asureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissChooseAreaDialog();
                Log.d("aaa", currentProvince);
                Log.d("aaa", provinceIndex + "");
                Log.d("aaa", currentCity);
                Log.d("aaa", cityIndex + "");

                Map<String, String> map = new HashMap<String, String>();
                // No separator is added between the parts. For example, province "X" and city "Y"
                // give the address "XY".
                map.put("address", currentProvince+currentCity);
                new AdminHttp(XYInfoActivity.this).setAddress(map, new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Group 0, row 0 is the city row built in initData, so this index pair
                        // must follow that order.
                        childList.get(0).get(0).put("detail", currentProvince+currentCity);
                        xyInfoListAdapter.notifyDataSetChanged();
                        // The address lives on user, not on userInfo, unlike every other editable
                        // row on this screen.
                        user.setAddress(currentProvince+currentCity);
                        SPUtil.saveObjectToShare("user", user);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
            }
        });
        // Cancel only closes the dialog. currentProvince and currentCity keep whatever was
        // scrolled, but the next showChooseAreaDialog resets them.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissChooseAreaDialog();
            }
        });
        // The back key does not cancel the dialog, but a touch outside it does close it. Like
        // cancel, that sends no request.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(true);
        // Makes the dialog as wide as the window, with its height set by its content.
        alertDialog.getWindow().setLayout(Utils.getWindowWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setContentView(view);
    }

    private void dismissChooseAreaDialog() {
        // alertDialog is null until the dialog has been opened once. Both dialog buttons call
        // this method.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Returns true for every group, which consumes the click. The expand and collapse toggle never
     * runs, so the groups expanded in initView stay open.
     */
    private class GroupClick implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            return true;
        }
    }

    /**
     * Returns null, so this screen gives no event id to the base class.
     */
    @Override
    protected String getMobEventId() {
        return null;
    }

}
