/*
 * Shows and edits the user's credit-info profile as one permanently expanded group of three rows:
 * city, marital status and education. The rows are built from the "user" object cached in SPUtil.
 * Tapping a row opens either a province/city wheel dialog or an ActionSheet, and the chosen value
 * is posted through AdminHttp.setUserInfo3. Only when that request completes is the row's "detail"
 * updated, the adapter refreshed, the value written into user or userInfo, and user saved back
 * under "user". The next button opens IdentityInfoActivity, and onAfterChangedInfo enables or
 * greys it according to whether all three fields are filled.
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.adapter.XYInfoListAdapter;
import com.mibelix.ldqb.entity.Area;
import com.mibelix.ldqb.entity.City;
import com.mibelix.ldqb.entity.Province;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.entity.UserInfo;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;
import com.mibelix.ldqb.utils.Utils;
import com.mibelix.ldqb.widgets.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself serves as the click listener for the next button, which is why onClick here
 * handles that button alone.
 */
public class PersonalInfoActivity extends AppBaseActivity implements View.OnClickListener {

    private ExpandableListView listView;
    private XYInfoListAdapter xyInfoListAdapter;
    /**
     * Group titles for the adapter; initData adds exactly one, so the list has a single group at
     * position 0.
     */
    private List<String> groupList = new ArrayList<>();
    /**
     * One list of row maps per group, each map keyed "title" and "detail"; the completion
     * callbacks edit these maps in place and then call notifyDataSetChanged.
     */
    private List<List<Map<String, String>>> childList = new ArrayList<>();

    /**
     * Rows of group 0, in the order city, marital status, education; this same list object is what
     * childList.get(0) returns.
     */
    private List<Map<String, String>> selfInfoList = new ArrayList<>();

    /**
     * Profile loaded from SPUtil under "user" in initData; the whole object is saved back under
     * "user" after every successful update.
     */
    private User user;
    /**
     * Obtained from user.getUserInfo(); marital status and education are read from and written to
     * this object.
     */
    private UserInfo userInfo;

    private Button btnNext;

    public PersonalInfoActivity() {
        super(R.layout.activity_xyinfo);
    }

    //region 选择地区
    private AlertDialog alertDialog;
    /**
     * Province and city tree from Utils.getArea; the province wheel listener indexes
     * area.getList() with provinceIndex to list that province's cities.
     */
    Area area;

    private WheelView provinceWheelView;
    private WheelView cityWheelView;
    private WheelView countyWheelView;

    private TextView cancelTextView;
    private TextView asureTextView;

    private TextView chooseAreaTextView;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        initTitle("信用信息", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loaded before the dialog can be opened, because the province listener reads area when
        // the wheel moves.
        area = Utils.getArea(this);

        // Must run before the expand loop below; otherwise getGroupCount() is still 0 and no group
        // would be expanded.
        initData();

        listView = (ExpandableListView) findViewById(R.id.activity_xyinfo_listview);
        // Removing the default indicator fits the GroupClick handler below, which keeps every
        // group open.
        listView.setGroupIndicator(null);
        // GroupClick returns true, which consumes group taps so the expanded group cannot be
        // collapsed.
        listView.setOnGroupClickListener(new GroupClick());

        xyInfoListAdapter = new XYInfoListAdapter(this, childList, groupList);
        // The listener is attached before setAdapter, so it is already in place once the adapter
        // starts working with the list.
        xyInfoListAdapter.setOnAfterChangedInfo(onAfterChangedInfo);
        listView.setAdapter(xyInfoListAdapter);
        // Expands every group up front; with one group this opens group 0 and shows its three rows
        // at once.
        for (int i = 0; i < xyInfoListAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

        // Row taps are routed through ChildClick by group and child position, which depend on the
        // row order built in initData.
        listView.setOnChildClickListener(new ChildClick());

        btnNext = (Button) findViewById(R.id.activity_xyinfo_next_button);
        // The button stays clickable until onAfterChangedInfo runs and finds a field empty.
        btnNext.setOnClickListener(this);
    }

    //region 点击某项,弹窗让用户修改配置
    public class ChildClick implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View w, final int groupPosition, final int childPosition, long l) {

            // Only group 0, rows 0 to 2, have actions; any other position matches no case and
            // falls through to return false.
            switch (groupPosition) {
                //个人信息
                case 0:
                    switch (childPosition) {
                        //所在城市
                        case 0:
                            //选择地区
                            showChooseAreaDialog();
                            break;
                        //婚姻状况
                        case 1:
                            ActionSheet
                                    .createBuilder(PersonalInfoActivity.this, getSupportFragmentManager())
                                    .setCancelButtonTitle("取消")
                                    .setOtherButtonTitles("未婚", "已婚")
                                    .setCancelableOnTouchOutside(true)
                                    .setListener(new ActionSheet.ActionSheetListener() {
                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                        }

                                        @Override
                                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                            // The row map is captured now so the completion
                                            // callback can write the new value into it after the
                                            // request succeeds.
                                            final Map<String, String> map = childList.get(groupPosition).get(childPosition);

                                            // The chosen label is kept in detailMap so onCompleted
                                            // can read it back without depending on index.
                                            final Map<String, String> detailMap = new HashMap<>();

                                            // Index follows the order of setOtherButtonTitles, so
                                            // 0 means "未婚" and 1 means "已婚"; any other index
                                            // leaves both maps empty.
                                            if (index == 0) {
                                                detailMap.put("maritalStatus", "未婚");
                                            } else if (index == 1) {
                                                detailMap.put("maritalStatus", "已婚");
                                            }

                                            // Same key and value as detailMap, but typed
                                            // Map<String, Object> because that is what
                                            // setUserInfo3 accepts.
                                            Map<String, Object> postMap = new HashMap<>();

                                            if (index == 0) {
                                                postMap.put("maritalStatus", "未婚");
                                            } else if (index == 1) {
                                                postMap.put("maritalStatus", "已婚");
                                            }
                                            // Nothing is done in onNext or onError, so a failed
                                            // request leaves the row, userInfo and the cache
                                            // unchanged.
                                            new AdminHttp(PersonalInfoActivity.this).setUserInfo3(postMap, new ProgressSubscriber<>(PersonalInfoActivity.this, false, new SubscriberListener<String>() {
                                                @Override
                                                public void onNext(String data) {

                                                }

                                                @Override
                                                public void onError() {

                                                }

                                                @Override
                                                public void onCompleted() {
                                                    // Row text, in-memory profile and cache change
                                                    // together and only here, after completion, so the
                                                    // list never shows a value the server has not
                                                    // accepted.
                                                    map.put("detail", detailMap.get("maritalStatus"));
                                                    xyInfoListAdapter.notifyDataSetChanged();
                                                    userInfo.setMaritalStatus(detailMap.get("maritalStatus"));
                                                    // The whole user object is written back under
                                                    // "user", not userInfo on its own.
                                                    SPUtil.saveObjectToShare("user", user);
                                                }
                                            }));

                                        }
                                    }).show();
                            break;
                        //文化程度
                        case 2:
                            ActionSheet
                                    .createBuilder(PersonalInfoActivity.this, getSupportFragmentManager())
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

                                            final Map<String, String> detailMap = new HashMap<>();

                                            // Indices 0 to 4 follow the button order; for example
                                            // index 2 puts "中专" into detailMap and, in the next
                                            // switch, into postMap.
                                            switch (index) {
                                                case 0:
                                                    detailMap.put("culturalLevel", "本科以上");
                                                    break;
                                                case 1:
                                                    detailMap.put("culturalLevel", "大专");
                                                    break;
                                                case 2:
                                                    detailMap.put("culturalLevel", "中专");
                                                    break;
                                                case 3:
                                                    detailMap.put("culturalLevel", "高中");
                                                    break;
                                                case 4:
                                                    detailMap.put("culturalLevel", "初中");
                                                    break;
                                            }

                                            Map<String, Object> postMap = new HashMap<>();

                                            switch (index) {
                                                case 0:
                                                    postMap.put("culturalLevel", "本科以上");
                                                    break;
                                                case 1:
                                                    postMap.put("culturalLevel", "大专");
                                                    break;
                                                case 2:
                                                    postMap.put("culturalLevel", "中专");
                                                    break;
                                                case 3:
                                                    postMap.put("culturalLevel", "高中");
                                                    break;
                                                case 4:
                                                    postMap.put("culturalLevel", "初中");
                                                    break;
                                            }
                                            // Same request and completion pattern as the
                                            // marital-status row, with the key "culturalLevel".
                                            new AdminHttp(PersonalInfoActivity.this).setUserInfo3(postMap, new ProgressSubscriber<>(PersonalInfoActivity.this, false, new SubscriberListener<String>() {
                                                @Override
                                                public void onNext(String data) {

                                                }

                                                @Override
                                                public void onError() {

                                                }

                                                @Override
                                                public void onCompleted() {
                                                    // The education row's "detail" is replaced only
                                                    // after the request completes; on error the old text
                                                    // stays.
                                                    map.put("detail", detailMap.get("culturalLevel"));
                                                    xyInfoListAdapter.notifyDataSetChanged();
                                                    userInfo.setCulturalLevel(detailMap.get("culturalLevel"));
                                                    SPUtil.saveObjectToShare("user", user);
                                                }
                                            }));
                                        }
                                    }).show();
                            break;
                    }
                    break;
            }

            // Returning false reports the child click as unhandled to the ExpandableListView even
            // though a dialog or sheet may have opened.
            return false;
        }
    }
    //endregion

    /**
     * 是否能够下一步
     */
    private XYInfoListAdapter.OnAfterChangedInfo onAfterChangedInfo = new XYInfoListAdapter.OnAfterChangedInfo() {
        @Override
        public void onAfterChangedInfo(String detail) {
            // Reads user and userInfo rather than the row maps, so the result reflects values
            // written by the completion callbacks, not the "未填写" placeholder text.
            if (
                    judgeInfoEmpty(user.getAddress()) ||
                            judgeInfoEmpty(userInfo.getMaritalStatus()) ||
                            judgeInfoEmpty(userInfo.getCulturalLevel())
                    ) {

                btnNext.setClickable(false);
                btnNext.setBackgroundResource(R.drawable.login_button_bg_b2b2b2);
            } else {
                btnNext.setClickable(true);
                btnNext.setBackgroundResource(R.drawable.login_button_bg);
            }
        }
    };

    /**
     * Returns true for null or the exact empty string; a string holding only spaces counts as
     * filled.
     */
    public boolean judgeInfoEmpty(String info) {
        if (info == null || info.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    private class GroupClick implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            // Always consuming the event keeps groups from collapsing, which matches the
            // expand-all loop in initView.
            return true;
        }
    }

    /**
     * Requires a cached "user" with a non-null userInfo, since both are dereferenced with no
     * check. Must run before the adapter is built because it fills groupList and childList.
     */
    private void initData() {
        user = (User) SPUtil.getObjectFromShare("user");
        userInfo = user.getUserInfo();

        groupList.add("个人信息");

        // One iteration per row, and the case number becomes the row's childPosition; ChildClick
        // and the address callback's childList.get(0).get(0) rely on this order.
        for (int i = 0; i < 3; i++) {
            //每行的标题和内容
            Map<String, String> map = new HashMap<>();
            switch (i) {
                case 0:
                    map.put("title", "所在城市");
                    if (user.getAddress() == null || user.getAddress().equals("")) {
                        // Null or empty values show the "未填写" placeholder; the real field stays
                        // empty, so onAfterChangedInfo still treats it as unfilled.
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", user.getAddress());
                    }
                    break;
                case 1:
                    map.put("title", "婚姻状况");
                    if (userInfo.getMaritalStatus() == null || userInfo.getMaritalStatus().equals("")) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getMaritalStatus());
                    }
                    break;
                case 2:
                    map.put("title", "文化程度");
                    if (userInfo.getCulturalLevel() == null || userInfo.getCulturalLevel().equals("")) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getCulturalLevel());
                    }
                    break;
            }
            selfInfoList.add(map);
        }
        // Adds the single group's rows, matching the one title in groupList.
        childList.add(selfInfoList);
    }

    @Override
    protected void getDataFromAPI() {
        super.getDataFromAPI();
    }

    //region 选择地区
    int provinceIndex = 0;
    int cityIndex = 0;
    /**
     * Names of the current selections; they are joined to form the address that is posted and
     * stored.
     */
    private String currentProvince = "";
    private String currentCity = "";

    private void showChooseAreaDialog() {
        // Inflated with no parent because the view is installed into the dialog window by
        // setContentView at the end of this method.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_area, null);

        // A new dialog and new wheel views are created each time a row is tapped, and the fields
        // below are reassigned to them.
        alertDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dialog is shown before its content is set, because AlertDialog installs its own
        // layout when first shown and would replace a custom view set earlier.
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
        // Works together with the listeners, which subtract 4 from selectedIndex to get a list
        // index; for example a reported 6 gives provinceIndex 2. Changing the offset means
        // changing those subtractions too.
        provinceWheelView.setOffset(4);
        Log.d("bbb", "0");
        provinceWheelView.setTextPadding(0, Utils.dp2px(this, 5), 0, Utils.dp2px(this, 5));
        provinceWheelView.setItems(Utils.provinceStrList);
        // The default selection is list item 2, and provinceIndex and currentProvince are set to
        // match, so confirming without moving the wheel posts that province.
        provinceWheelView.setSeletion(2);
        provinceIndex = 2;//默认此项
        currentProvince = Utils.provinceStrList.get(2);
        provinceWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Turns the wheel position into an index into area.getList(), which must line up
                // with Utils.provinceStrList.
                provinceIndex = selectedIndex - 4;
                currentProvince = item;

                List<String> c_list = new ArrayList<>();
                // Collects the city names of the chosen province in order; c_list.get(0) below
                // needs at least one city.
                for (int i = 0; i < area.getList().get(provinceIndex).getP_list().size(); i++) {
                    c_list.add(area.getList().get(provinceIndex).getP_list().get(i).getC_name());
                }
                // The city wheel is reloaded and reset to its first entry, so an earlier city
                // choice never carries over to a new province.
                cityWheelView.refresh(c_list);
                cityWheelView.setSeletion(0);
                cityIndex = 0;//默认第一个
                currentCity = c_list.get(0);
            }
        });

        cityWheelView.setDivideLineColor(getResources().getColor(R.color.colorBlue));
        cityWheelView.setTextFocusColor(getResources().getColor(R.color.colorGray));
        cityWheelView.setTextOutsideColor(getResources().getColor(R.color.colorGray6));
        cityWheelView.setTextSize(14);
        cityWheelView.setOffset(4);
        cityWheelView.setTextPadding(0, Utils.dp2px(this, 5), 0, Utils.dp2px(this, 5));
        // The city wheel starts with Utils.cityStrList and switches to area-derived lists only
        // once a province is picked.
        cityWheelView.setItems(Utils.cityStrList);
        cityIndex = 0;
        cityWheelView.setSeletion(0);
        currentCity = Utils.cityStrList.get(0);
        cityWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Same offset of 4 as the province wheel; only the name in currentCity affects the
                // posted address.
                cityIndex = selectedIndex - 4;
                currentCity = item;
            }
        });

        asureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the area dialog before the request is sent.
                dismissChooseAreaDialog();
                Log.d("aaa", currentProvince);
                Log.d("aaa", provinceIndex + "");
                Log.d("aaa", currentCity);
                Log.d("aaa", cityIndex + "");

                // The address is the province and city names joined with no separator, and that
                // same string is posted, shown in the row and stored on user.
                Map<String, Object> postMap = new HashMap<>();
                postMap.put("address", currentProvince + currentCity);
                // The dialog is already dismissed, so a failed request closes it without any
                // change to the row or the cache.
                new AdminHttp(PersonalInfoActivity.this).setUserInfo3(postMap, new ProgressSubscriber<>(PersonalInfoActivity.this, false, new SubscriberListener<String>() {
                    @Override
                    public void onNext(String data) {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCompleted() {
                        // Row 0 of group 0 is the city row built by case 0 in initData.
                        Map<String, String> map = childList.get(0).get(0);
                        map.put("detail", currentProvince + currentCity);
                        xyInfoListAdapter.notifyDataSetChanged();
                        user.setAddress(currentProvince + currentCity);
                        SPUtil.saveObjectToShare("user", user);
                    }
                }));
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissChooseAreaDialog();
            }
        });

        // The dialog is left to the cancel and confirm buttons and to taps outside the window.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(true);

        // Called after show() so the window exists; full screen width with wrap-content height,
        // anchored to the bottom by the gravity set earlier.
        alertDialog.getWindow().setLayout(Utils.getWindowWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setContentView(view);
    }

    private void dismissChooseAreaDialog() {
        // Safe to call when the dialog was never created or has already closed; both button
        // handlers go through here.
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
    //endregion

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Reached only from the next button; whether it responds is controlled by the clickable
        // flag set in onAfterChangedInfo.
        startActivity(IdentityInfoActivity.class);
    }
}
