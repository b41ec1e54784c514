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
 * Each item is a list: index 0 is the application timestamp in milliseconds, and index 1 is a map
 * with productName and iconUrl.
 */
public class MyApplyLoanAdapter extends BaseListAdapter<ArrayList<Map<String,Object>>> {

    Context context;
    ArrayList<ArrayList<Map<String,Object>>> list;

    public MyApplyLoanAdapter(Context context, ArrayList<ArrayList<Map<String,Object>>> list) {
        super(context,list);
        this.context = context;
        this.list = list;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(MyApplyLoanAdapter.this.context).inflate(R.layout.fragment_applyalready_listitem,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A missing productName shows up as "null" rather than throwing.
        holder.tvTitle.setText(String.valueOf(list.get(position).get(1).get("productName")));
        // Every row in this list is labelled as applied.
        holder.tvState.setText("已申请");
        NumberFormat nf = NumberFormat.getInstance();
        // Without grouping, 1500000000000.0 formats as "1500000000000" and not
        // "1,500,000,000,000", which Long.valueOf could not parse. The timestamp must be a whole
        // number.
        nf.setGroupingUsed(false);
        String ts =nf.format(list.get(position).get(0));
        // Only the date survives this step, so friendly_time works from the day, not the exact
        // time.
        String byTime = DateUtil.format(Long.valueOf(ts), "yyyy-MM-dd");
        holder.tvTime.setText(DateUtil.friendly_time(byTime));
        Picasso.with(context).load(String.valueOf(list.get(position).get(1).get("iconUrl")))
                .placeholder(R.drawable.logo).error(R.drawable.logo).into(holder.imgLogo);
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.fragment_applyalready_listitem_image)
        ImageView imgLogo;
        @BindView(R.id.fragment_applyalready_listitem_title)
        TextView tvTitle;
        @BindView(R.id.fragment_applyalready_listitem_state)
        TextView tvState;
        @BindView(R.id.fragment_applyalready_listitem_time)
        TextView tvTime;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
