package com.mibelix.ldqb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.mibelix.baselibrary.adapter.BaseListAdapter;
import com.mibelix.baselibrary.utils.DateUtil;
import com.mibelix.ldqb.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Each item is a list: index 0 holds the browse timestamp in milliseconds, and index 1 is a map
 * with productName and iconUrl.
 */
public class MyApplyBrowseAdapter extends BaseListAdapter<ArrayList<Map<String,Object>>> {

    Context context;
    ArrayList<ArrayList<Map<String,Object>>> list;
    public MyApplyBrowseAdapter(Context context, ArrayList<ArrayList<Map<String,Object>>> list) {
        super(context,list);
        this.context = context;
        this.list = list;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(MyApplyBrowseAdapter.this.context).inflate(R.layout.fragment_applybrowse_listitem,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf turns a missing productName into the text "null" instead of throwing.
        holder.tvTitle.setText(String.valueOf(list.get(position).get(1).get("productName")));
        NumberFormat nf = NumberFormat.getInstance();
        // Grouping is turned off so that Long.valueOf can parse the result. For example,
        // 1500000000000.0 becomes "1500000000000" instead of "1,500,000,000,000". The value must
        // be a whole number.
        nf.setGroupingUsed(false);
        String ts =nf.format(list.get(position).get(0));
        // The time is cut to the day before friendly_time is applied, so the time of day is not
        // shown.
        String byTime = DateUtil.format(Long.valueOf(ts), "yyyy-MM-dd");
        holder.tvTime.setText(DateUtil.friendly_time(byTime));
        // Every row in this list is labelled as browsed.
        holder.tvState.setText("已浏览");
        Picasso.with(context).load(String.valueOf(list.get(position).get(1).get("iconUrl")))
                .placeholder(R.drawable.logo).error(R.drawable.logo).into(holder.imgLogo);
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.fragment_applybrowse_listitem_image)
        ImageView imgLogo;
        @BindView(R.id.fragment_applybrowse_listitem_title)
        TextView tvTitle;
        @BindView(R.id.fragment_applybrowse_listitem_state)
        TextView tvState;
        @BindView(R.id.fragment_applybrowse_listitem_time)
        TextView tvTime;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
