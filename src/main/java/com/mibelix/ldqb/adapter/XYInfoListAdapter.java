/*
 * Expandable list adapter for credit information: groups are titled from groupList, and each
 * group's rows are the maps in childList at the same index. A row view shows its "title" and
 * "detail" values, and each time a row is drawn its detail goes to the OnAfterChangedInfo listener
 * if one is set. Both lists are kept by reference, so callers edit them and call
 * notifyDataSetChanged to redraw.
 */
package com.mibelix.ldqb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mibelix.ldqb.R;

import java.util.List;
import java.util.Map;

/**
 * 信用信息列表：groupList.get(g) 为分组标题，childList.get(g) 为该组的行，每行是 "title" 和 "detail"。
 * 每画一行就把该行的 detail 交给 OnAfterChangedInfo，所以数据改动后 notifyDataSetChanged 重画时，
 * 页面能按最新资料更新（如“下一步”按钮）。
 */
public class XYInfoListAdapter extends BaseExpandableListAdapter {

    /**
     * Called once per drawn row with that row's detail, which is null when the map has no "detail"
     * key.
     */
    public interface OnAfterChangedInfo {
        void onAfterChangedInfo(String detail);
    }

    private Context context;
    /**
     * childList must hold an entry for every group index in groupList, since getChildrenCount and
     * getChildView read it directly by that index.
     */
    private List<List<Map<String, String>>> childList;
    private List<String> groupList;
    private OnAfterChangedInfo onAfterChangedInfo;

    public XYInfoListAdapter(Context context, List<List<Map<String, String>>> childList, List<String> groupList) {
        this.context = context;
        this.childList = childList;
        this.groupList = groupList;
    }

    public void setOnAfterChangedInfo(OnAfterChangedInfo onAfterChangedInfo) {
        this.onAfterChangedInfo = onAfterChangedInfo;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so a row cannot be followed by
        // its id across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xyinfo_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_xyinfo_group_title)).setText(groupList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xyinfo_child, parent, false);
        }
        Map<String, String> map = childList.get(groupPosition).get(childPosition);
        String detail = map.get("detail");
        TextView tvDetail = (TextView) convertView.findViewById(R.id.item_xyinfo_child_detail);
        ((TextView) convertView.findViewById(R.id.item_xyinfo_child_title)).setText(map.get("title"));
        tvDetail.setText(detail);
        // Only a detail exactly equal to "未填写" gets color_999999; any other value, null included,
        // gets colorGray.
        tvDetail.setTextColor(context.getResources().getColor("未填写".equals(detail) ? R.color.color_999999 : R.color.colorGray));
        // This fires while drawing, so how many times and in what order it runs depends on which
        // rows the list lays out; callers should not count the calls.
        if (onAfterChangedInfo != null) {
            onAfterChangedInfo.onAfterChangedInfo(detail);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
