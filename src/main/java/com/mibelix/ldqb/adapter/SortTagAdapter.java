/*
 * Grid adapter for filter tags: each Sort is drawn as its name, white on colorMain when selected
 * and colorGray on color_f5 otherwise. selectItem rewrites the selected flag of every tag so that
 * at most one is on, and getData hands out the live list so callers can read the choice.
 */
package com.mibelix.ldqb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.baselibrary.adapter.BaseListAdapter;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.Sort;

import java.util.List;

/**
 * 筛选标签的格子，选中的标签高亮。
 */
public class SortTagAdapter extends BaseListAdapter<Sort> {

    Context context;
    List<Sort> list;

    public SortTagAdapter(Context context, List<Sort> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    /**
     * 换成 data 的标签（isClear 为 true 时先清空原有的）。
     */
    public void addAll(List<Sort> data, boolean isClear) {
        if (isClear) {
            list.clear();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 设置 position 的选中状态；同一组里只有一个标签选中。
     */
    public void selectItem(int position, boolean selected) {
        for (int i = 0; i < list.size(); i++) {
            // E.g. with three tags, selectItem(1, true) leaves only tag 1 selected, while
            // selectItem(1, false) clears all three.
            list.get(i).setSelected(i == position && selected);
        }
        notifyDataSetChanged();
    }

    public List<Sort> getData() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_tag, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.item_sort_tag_name);
        Sort sort = list.get(position);
        tvName.setText(sort.getName());
        tvName.setTextColor(context.getResources().getColor(sort.isSelected() ? R.color.white : R.color.colorGray));
        tvName.setBackgroundColor(context.getResources().getColor(sort.isSelected() ? R.color.colorMain : R.color.color_f5));
        return convertView;
    }
}
