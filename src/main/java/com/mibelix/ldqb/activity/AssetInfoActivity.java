/*
 * Shows the signed-in user's six asset and credit fields as one expanded group in an
 * ExpandableListView, and lets the user change each one by picking from a fixed ActionSheet.
 * initData reads the User from SPUtil storage and builds one title/detail map per field. A row tap
 * sends the chosen value through AdminHttp.setUserInfo3, and only its onCompleted callback writes
 * the value into that row's map, the shared userInfo and the stored user. The adapter's
 * OnAfterChangedInfo callback re-checks the six fields to style the finish button, and the finish
 * button closes activities taken from the application's activity stack.
 */
package com.mibelix.ldqb.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.baoyz.actionsheet.ActionSheet;
import com.mibelix.baselibrary.BaseApplicationLike;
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
 *   
 * 简　　述： 用户信息-信用信息编辑
 *  
 */
public class AssetInfoActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Built in initView after initData has filled groupList and childList, and kept so that each
     * group can be expanded once the adapter is set.
     */
    private ExpandableListView listView;
    /**
     * Reads the row maps in childList directly. After a save, the success callbacks change a map
     * in place and call notifyDataSetChanged on this adapter to redraw the rows.
     */
    private XYInfoListAdapter xyInfoListAdapter;
    /**
     * Styled by onAfterChangedInfo and wired to this activity's onClick, which closes activities
     * from the application's activity stack.
     */
    private Button btnNext;
    /**
     * The object read from SPUtil under the "user" key. Each successful edit saves this same
     * object back under that key.
     */
    private User user;
    /**
     * Taken from user, not copied from it, so setter calls made after a save are part of what
     * saveObjectToShare stores.
     */
    private UserInfo userInfo;

    /**
     * The layout resource goes to AppBaseActivity. initView then looks up the list and button by
     * their ids.
     */
    public AssetInfoActivity() {
        super(R.layout.activity_xyinfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds one group title, added by initData, so the adapter reports a single group and the
     * expand loop runs once.
     */
    private List<String> groupList = new ArrayList<String>();
    /**
     * Outer index is the group and inner index is the row, matching ExpandableListView's
     * groupPosition and childPosition. It holds only zichanInfoList, so childList.get(0) is that
     * list.
     */
    private List<List<Map<String, String>>> childList = new ArrayList<List<Map<String, String>>>();
    /**
     * Six maps with "title" and "detail" keys, in the order credit card limit, property, car, loan
     * success, insurance, credit record. ChildClick's childPosition cases depend on this order, so
     * adding or reordering rows means changing both places.
     */
    private List<Map<String, String>> zichanInfoList = new ArrayList<Map<String, String>>();

    /**
     * initData must run before the adapter is built, because XYInfoListAdapter receives childList
     * and groupList here and those lists are still empty until initData fills them.
     */
    @Override
    public void initView() {
        super.initView();
        // The bar background is white and the title text black, given as parsed colour ints.
        initTitle("信用信息", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        // The left title icon only finishes this screen. Edits already saved through a completed
        // request stay in the stored user.
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		/*新建list数据*/
        initData();

        // By this point initData has filled the lists and user and userInfo are set. The listeners
        // below read them.
        listView = (ExpandableListView) findViewById(R.id.activity_xyinfo_listview);
        // Passing null removes the default expand/collapse arrow. No arrow is needed because
        // groups cannot be collapsed.
        listView.setGroupIndicator(null);
        // GroupClick returns true, which consumes the tap, so the list never collapses a group in
        // response.
        listView.setOnGroupClickListener(new GroupClick());
        // The adapter receives the live lists, not copies. Later in-place map changes show up
        // after notifyDataSetChanged.
        xyInfoListAdapter = new XYInfoListAdapter(this, childList, groupList);
        // Registered before setAdapter so the button-state callback is already in place when the
        // adapter first draws rows.
        xyInfoListAdapter.setOnAfterChangedInfo(onAfterChangedInfo);
        listView.setAdapter(xyInfoListAdapter);
        // expandGroup needs the list's adapter, so it has to follow setAdapter. Together with
        // GroupClick consuming group clicks, the groups stay open.
        for (int i = 0; i < xyInfoListAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

        // ChildClick opens the choice sheet for the tapped row. Taps on groups are handled
        // separately by GroupClick.
        listView.setOnChildClickListener(new ChildClick());
        btnNext = (Button) findViewById(R.id.activity_xyinfo_next_button);
        // The button text is set here in code, so any text given in the layout is replaced.
        btnNext.setText("完成");
        btnNext.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Requires a User to already be stored under "user"; a null result would fail at
        // user.getUserInfo(). userInfo is taken from this same user so that later edits can be
        // saved back through user.
        user = (User) SPUtil.getObjectFromShare("user");
        // Each branch below checks its getter for null before use, so a missing field shows "未填写".
        // A null userInfo would still fail at the first getter.
        userInfo = user.getUserInfo();
        // Only one group title is added, so every child position refers to group 0.
        groupList.add("资产信息");
        // The loop index selects which field the switch fills. For example, i = 2 gives the title
        // "名下车产" and a detail of getCar(), or "未填写" when that is null or empty. Each index from 0
        // to 5 has a case, so all six maps get both keys.
        for (int i = 0; i < 6; i++) {
            Map<String, String> map = new HashMap<>();
            switch (i) {
                case 0:
                    map.put("title", "信用卡额度");
                    // A null or empty string both show the placeholder "未填写"; any other text is
                    // shown as stored.
                    if (userInfo.getCreditCardLimit() == null || userInfo.getCreditCardLimit().equals("")) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getCreditCardLimit());
                    }

                    break;
                case 1:
                    map.put("title", "名下房产");
                    if (userInfo.getProperty() == null || userInfo.getProperty().equals("")) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getProperty());
                    }

                    break;
                case 2:
                    map.put("title", "名下车产");
                    if (userInfo.getCar() == null || userInfo.getCar().equals("")) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getCar());
                    }

                    break;
                case 3:
                    map.put("title", "是否有成功贷款");
                    // The loan field is a Boolean, so it has three display states: true shows "有",
                    // false shows "无", and null shows "未填写". The empty-string check used for the
                    // other rows does not apply.
                    if (userInfo.getLoanSuccess() != null) {
                        if (userInfo.getLoanSuccess()) {
                            map.put("detail", "有");
                        } else {
                            map.put("detail", "无");
                        }
                    } else {
                        map.put("detail", "未填写");
                    }

                    break;
                case 4:
                    map.put("title", "个人保险");
                    if (userInfo.getPsnlIns() == null || userInfo.getPsnlIns().equals("")) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getPsnlIns());
                    }

                    break;
                case 5:
                    map.put("title", "信用记录");
                    if (userInfo.getCreditRecord() == null || userInfo.getCreditRecord().equals("")) {
                        map.put("detail", "未填写");
                    } else {
                        map.put("detail", userInfo.getCreditRecord());
                    }

                    break;
            }
            // Maps are appended in loop order, so each map's list index equals its case number and
            // the childPosition that ChildClick switches on.
            zichanInfoList.add(map);
        }
        // The list added here is the same zichanInfoList object, not a copy, so later edits
        // through childList change these maps.
        childList.add(zichanInfoList);
    }

    /**
     * Adds nothing to the base behaviour. The rows come from stored data in initData, not from a
     * fetch here.
     */
    @Override
    protected void getDataFromAPI() {
        super.getDataFromAPI();
    }

    /**
     * Returns no event id for this screen.
     */
    @Override
    protected String getMobEventId() {
        return null;
    }

    /**
     * 点击完成
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Reused for each stack entry: it is read, popped from the activity manager, then
        // finished.
        Activity activity;
        // Takes indexes 3, 2 and 1 in that order and leaves index 0 alone. If popActivity removes
        // the entry from activityStack, working from the highest index down keeps the lower
        // indexes pointing at the same activities.
        for (int i = 3; i > 0; i--) {
            // activityStack.get throws if the stack holds fewer than four entries, so this path
            // expects at least that many.
            activity = BaseApplicationLike.getInstance().getActivityManager().activityStack.get(i);
            BaseApplicationLike.getInstance().getActivityManager().popActivity(activity);
            // The activity is popped from the manager's stack before it is finished.
            activity.finish();
        }
    }

    /**
     * GroupView点击事件
     */
    private class GroupClick implements ExpandableListView.OnGroupClickListener {
        /**
         * Makes group headers inert, so the group expanded in initView stays open.
         */
        @Override
        public boolean onGroupClick(ExpandableListView parent,
                                    View v, int groupPosition, long id) {
            // Returning true tells ExpandableListView the click is handled, so its default toggle
            // never runs.
            return true;
        }

    }

    /**
     * ChildView点击事件
     */
    public class ChildClick implements ExpandableListView.OnChildClickListener {

        /**
         * Each row opens an ActionSheet whose button order matches the index switches in its
         * listener. The value is applied locally only after the request completes; onError is
         * empty, so a failed request leaves the row, userInfo and stored user unchanged.
         */
        @Override
        public boolean onChildClick(ExpandableListView parent,
                                    View v, final int groupPosition, final int childPosition, long id) {

            // Only group 0 exists. Any other group position would fall through to return false
            // without opening a sheet.
            if (groupPosition == 0) {
                switch (childPosition) {
                    case 0:
                        /**
                         * 信用卡额度
                         * 0:无
                         * 1:3000以下
                         * 2:3000-10000
                         * 3:10000-30000
                         * 4:30000以上
                         */
                        ActionSheet.createBuilder(AssetInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无",
                                        "三千元以下",
                                        "三千到一万元",
                                        "一万到三万元",
                                        "三万元以上")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                                        // groupPosition and childPosition are final so this
                                        // listener can use them later. They select the map that
                                        // the tapped row displays, and onCompleted updates that
                                        // map.
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        // Holds the chosen text for the success callback. For
                                        // example, index 2 stores "三千到一万元" under
                                        // "creditCardLimit", which onCompleted then shows and
                                        // saves.
                                        final Map<String, String> childMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                childMap.put("creditCardLimit", "无");
                                                break;
                                            case 1:
                                                childMap.put("creditCardLimit", "三千元以下");
                                                break;
                                            case 2:
                                                childMap.put("creditCardLimit", "三千到一万元");
                                                break;
                                            case 3:
                                                childMap.put("creditCardLimit", "一万到三万元");
                                                break;
                                            case 4:
                                                childMap.put("creditCardLimit", "三万元以上");
                                                break;
                                        }
                                        // The request body uses the same key and text as childMap
                                        // but is typed Map<String, Object> for setUserInfo3. All
                                        // five button indexes have a case, so the map always gets
                                        // one entry.
                                        Map<String, Object> objectMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                objectMap.put("creditCardLimit", "无");
                                                break;
                                            case 1:
                                                objectMap.put("creditCardLimit", "三千元以下");
                                                break;
                                            case 2:
                                                objectMap.put("creditCardLimit", "三千到一万元");
                                                break;
                                            case 3:
                                                objectMap.put("creditCardLimit", "一万到三万元");
                                                break;
                                            case 4:
                                                objectMap.put("creditCardLimit", "三万元以上");
                                                break;
                                        }
                                        // The subscriber's callbacks are tied to this activity
                                        // instance, so the maps and userInfo they touch are the
                                        // ones this screen shows.
                                        new AdminHttp(AssetInfoActivity.this).setUserInfo3(objectMap, new ProgressSubscriber<String>(AssetInfoActivity.this, false, new SubscriberListener<String>() {
                                            @Override
                                            public void onNext(String object) {

                                            }

                                            @Override
                                            public void onCompleted() {
                                                // The local state changes only on completion, in
                                                // this order: the row text, a redraw, the UserInfo
                                                // field, then the stored user.
                                                map.put("detail", childMap.get("creditCardLimit"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                // Writes into the same UserInfo held by user, so the
                                                // next line's save carries the new limit.
                                                userInfo.setCreditCardLimit(childMap.get("creditCardLimit"));
                                                // Saved under the same key initData reads, so
                                                // reopening the screen shows the new value without a
                                                // new fetch.
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            // Empty handler: on failure the row keeps its old text
                                            // and nothing is saved.
                                            @Override
                                            public void onError() {

                                            }
                                        }));

                                    }

                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                    }
                                })
                                .show();
                        break;
                    case 1:
                        ActionSheet.createBuilder(AssetInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无房产",
                                        "有房产可接受抵押",
                                        "有房产不接受抵押")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {


                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                                        // Same flow as the credit-card row, with the "property"
                                        // key and three choices at indexes 0 to 2.
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> childMap = new HashMap<>();

                                        switch (index) {
                                            case 0:
                                                childMap.put("property", "无房产");
                                                break;
                                            case 1:
                                                childMap.put("property", "有房产可接受抵押");
                                                break;
                                            case 2:
                                                childMap.put("property", "有房产不接受抵押");
                                                break;
                                        }
                                        Map<String, Object> objectMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                objectMap.put("property", "无房产");
                                                break;
                                            case 1:
                                                objectMap.put("property", "有房产可接受抵押");
                                                break;
                                            case 2:
                                                objectMap.put("property", "有房产不接受抵押");
                                                break;
                                        }
                                        // Sends only the property entry. The other fields are not
                                        // part of this request body.
                                        new AdminHttp(AssetInfoActivity.this).setUserInfo3(objectMap, new ProgressSubscriber<String>(AssetInfoActivity.this, false, new SubscriberListener<String>() {
                                            @Override
                                            public void onNext(String object) {

                                            }

                                            @Override
                                            public void onCompleted() {
                                                // Shows the chosen property text, for example
                                                // "有房产可接受抵押" for index 1.
                                                map.put("detail", childMap.get("property"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setProperty(childMap.get("property"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        }));

                                    }

                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                    }

                                })

                                .show();
                        break;
                    case 2:
                        ActionSheet.createBuilder(AssetInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无车产",
                                        "无车准备购买",
                                        "有车可接受抵押",
                                        "有车不接受抵押")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                                        // Same flow for the car row, with four choices. Index 3
                                        // maps to "有车不接受抵押".
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> childMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                childMap.put("car", "无车产");
                                                break;
                                            case 1:
                                                childMap.put("car", "无车准备购买");
                                                break;
                                            case 2:
                                                childMap.put("car", "有车可接受抵押");
                                                break;
                                            case 3:
                                                childMap.put("car", "有车不接受抵押");
                                                break;
                                        }
                                        Map<String, Object> objectMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                objectMap.put("car", "无车产");
                                                break;
                                            case 1:
                                                objectMap.put("car", "无车准备购买");
                                                break;
                                            case 2:
                                                objectMap.put("car", "有车可接受抵押");
                                                break;
                                            case 3:
                                                objectMap.put("car", "有车不接受抵押");
                                                break;
                                        }
                                        // Sends a single "car" entry. The row and the stored user
                                        // change only in onCompleted.
                                        new AdminHttp(AssetInfoActivity.this).setUserInfo3(objectMap, new ProgressSubscriber<String>(AssetInfoActivity.this, false, new SubscriberListener<String>() {
                                            @Override
                                            public void onNext(String object) {

                                            }

                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", childMap.get("car"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setCar(childMap.get("car"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        }));

                                    }

                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                    }

                                })

                                .show();
                        break;
                    case 3:
                        ActionSheet.createBuilder(AssetInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无", "有")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {


                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                                        // The loan row stores a Boolean, not text, so its maps
                                        // carry true or false, and the display text is derived on
                                        // completion.
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        // Index 0 ("无") maps to false and index 1 ("有") to true,
                                        // matching the button order set above.
                                        final Map<String, Boolean> booleanMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                booleanMap.put("isLoanSuccess", false);
                                                break;
                                            case 1:
                                                booleanMap.put("isLoanSuccess", true);
                                                break;
                                        }
                                        Map<String, Object> objectMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                objectMap.put("isLoanSuccess", false);
                                                break;
                                            case 1:
                                                objectMap.put("isLoanSuccess", true);
                                                break;
                                        }
                                        new AdminHttp(AssetInfoActivity.this).setUserInfo3(objectMap, new ProgressSubscriber<String>(AssetInfoActivity.this, false, new SubscriberListener<String>() {
                                            @Override
                                            public void onNext(String object) {

                                            }

                                            @Override
                                            public void onCompleted() {
                                                // Converts the Boolean back to the row text, using
                                                // the same "有"/"无" wording initData uses, so a
                                                // reload shows the same text.
                                                if (booleanMap.get("isLoanSuccess")) {
                                                    map.put("detail", "有");
                                                } else {
                                                    map.put("detail", "无");
                                                }

                                                xyInfoListAdapter.notifyDataSetChanged();
                                                // A non-null Boolean is stored from here on, so
                                                // after a save this row no longer counts as
                                                // unfilled.
                                                userInfo.setLoanSuccess(booleanMap.get("isLoanSuccess"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        }));

                                    }

                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                    }

                                })

                                .show();
                        break;
                    case 4:
                        ActionSheet.createBuilder(AssetInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无",
                                        "投保人寿险且投保两年以下",
                                        "投保人寿险且投保两年以上")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {


                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                                        // Same flow for insurance, with three choices stored under
                                        // "psnlIns".
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> childMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                childMap.put("psnlIns", "无");
                                                break;
                                            case 1:
                                                childMap.put("psnlIns", "投保人寿险且投保两年以下");
                                                break;
                                            case 2:
                                                childMap.put("psnlIns", "投保人寿险且投保两年以上");
                                                break;
                                        }
                                        Map<String, Object> objectMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                objectMap.put("psnlIns", "无");
                                                break;
                                            case 1:
                                                objectMap.put("psnlIns", "投保人寿险且投保两年以下");
                                                break;
                                            case 2:
                                                objectMap.put("psnlIns", "投保人寿险且投保两年以上");
                                                break;
                                        }
                                        // The request carries only the "psnlIns" entry, and the
                                        // local update waits for onCompleted.
                                        new AdminHttp(AssetInfoActivity.this).setUserInfo3(objectMap, new ProgressSubscriber<String>(AssetInfoActivity.this, false, new SubscriberListener<String>() {
                                            @Override
                                            public void onNext(String object) {

                                            }

                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", childMap.get("psnlIns"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setPsnlIns(childMap.get("psnlIns"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        }));

                                    }

                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                    }
                                })
                                .show();
                        break;
                    case 5:
                        ActionSheet.createBuilder(AssetInfoActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("无信用记录",
                                        "信用记录良好",
                                        "少量逾期")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {


                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                                        // Same flow for the credit-record row. Index 2 maps to
                                        // "少量逾期".
                                        final Map<String, String> map = childList.get(groupPosition).get(childPosition);
                                        final Map<String, String> childMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                childMap.put("creditRecord", "无信用记录");
                                                break;
                                            case 1:
                                                childMap.put("creditRecord", "信用记录良好");
                                                break;
                                            case 2:
                                                childMap.put("creditRecord", "少量逾期");
                                                break;
                                        }
                                        Map<String, Object> objectMap = new HashMap<>();
                                        switch (index) {
                                            case 0:
                                                objectMap.put("creditRecord", "无信用记录");
                                                break;
                                            case 1:
                                                objectMap.put("creditRecord", "信用记录良好");
                                                break;
                                            case 2:
                                                objectMap.put("creditRecord", "少量逾期");
                                                break;
                                        }
                                        // Sends only "creditRecord". This is the last of the six
                                        // rows tracked by onAfterChangedInfo.
                                        new AdminHttp(AssetInfoActivity.this).setUserInfo3(objectMap, new ProgressSubscriber<String>(AssetInfoActivity.this, false, new SubscriberListener<String>() {
                                            @Override
                                            public void onNext(String object) {

                                            }

                                            @Override
                                            public void onCompleted() {
                                                map.put("detail", childMap.get("creditRecord"));
                                                xyInfoListAdapter.notifyDataSetChanged();
                                                userInfo.setCreditRecord(childMap.get("creditRecord"));
                                                SPUtil.saveObjectToShare("user", user);
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        }));

                                    }

                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                    }
                                })
                                .show();
                        break;
                }
            }
            // Returning false reports the child click as not consumed, for every row including
            // those that opened a sheet.
            return false;
        }
    }

    /**
     * The adapter calls this each time it draws a row, and the button state is recomputed from
     * userInfo each time.
     */
    private XYInfoListAdapter.OnAfterChangedInfo onAfterChangedInfo = new XYInfoListAdapter.OnAfterChangedInfo() {
        @Override
        public void onAfterChangedInfo(String detail) {
            // The button counts as enabled only when all six fields hold a value. An empty string
            // counts as not filled in, and the loan flag counts as not filled in only when it is
            // null. The detail argument from the adapter is not used; the check always reads the
            // current userInfo.
            if (judgeInfoEmpty(userInfo.getCreditCardLimit()) ||
                    judgeInfoEmpty(userInfo.getProperty()) ||
                    judgeInfoEmpty(userInfo.getCar()) ||
                    judgeInfoEmpty(userInfo.getLoanSuccess()) ||
                    judgeInfoEmpty(userInfo.getPsnlIns()) ||
                    judgeInfoEmpty(userInfo.getCreditRecord())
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
     * Treats null and the empty string as not filled. Whitespace-only text counts as filled.
     */
    public boolean judgeInfoEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * Overload used for the loan flag. It lets onAfterChangedInfo call one name for all six
     * fields.
     */
    public boolean judgeInfoEmpty(Boolean value) {
        return value == null || value.equals("");
    }

}
