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
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.OnlineLoan;

import java.util.ArrayList;

/**
 * List adapter for online loan products. Each row shows the name, intro, applicant count, rate and
 * icon.
 */
public class LoanListAdapter extends BaseListAdapter<OnlineLoan> {

    Context context;
    ArrayList<OnlineLoan> list;


    public LoanListAdapter(Context context, ArrayList<OnlineLoan> list) {
        super(context, list);
        this.context = context;
        this.list = list;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its holder rides in the view
        // tag, so later calls skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_shouye_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).getProductName());
        holder.tvDiscription.setText(list.get(position).getIntro());
        // The count is converted to text because setText with an int would look it up as a string
        // resource id.
        holder.tvNumber.setText(String.valueOf(list.get(position).getApplicants()));
        holder.tvRate.setText(list.get(position).getRate());
        // The logo is shown while the icon loads and stays if the load fails.
        Picasso.with(context).load(list.get(position).getIconUrl())
                .placeholder(R.drawable.logo).error(R.drawable.logo).into(holder.imgLogo);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.fragment_shouye_listitem_imageview)
        ImageView imgLogo;
        @BindView(R.id.fragment_shouye_listitem_title)
        TextView tvName;
        @BindView(R.id.fragment_shouye_listitem_content)
        TextView tvDiscription;
        @BindView(R.id.fragment_shouye_listitem_applynum)
        TextView tvNumber;
        @BindView(R.id.fragment_shouye_listitem_ratenum)
        TextView tvRate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
