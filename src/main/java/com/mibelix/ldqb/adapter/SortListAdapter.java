/*
 * RecyclerView adapter for loan products. addAll appends or replaces items and refreshes every
 * row; each bound row shows name, intro, applicant count, rate and an icon loaded by Picasso. A
 * tap on a row reports the view and its current adapter position to the listener set through
 * setOnCustomListener, if one is set.
 */
package com.mibelix.ldqb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibelix.baselibrary.adapter.OnCustomListener;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.OnlineLoan;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选结果的贷款产品列表；点击一行回调 onCustomerListener(view, position)。
 */
public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.ViewHolder> {

    /**
     * Owned by the adapter and empty at first; it changes only through addAll.
     */
    private List<OnlineLoan> list = new ArrayList<>();
    private OnCustomListener onCustomListener;

    /**
     * isClear true replaces the contents with data, false appends; e.g. 10 items plus 5 with
     * isClear false gives 15, and every row is redrawn either way.
     */
    public void addAll(List<OnlineLoan> data, boolean isClear) {
        if (isClear) {
            list.clear();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener = onCustomListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OnlineLoan loan = list.get(position);
        holder.tvName.setText(loan.getProductName());
        holder.tvIntro.setText(loan.getIntro());
        // applicants is an int, so it is turned into text first; setText with a bare int would be
        // read as a string resource id.
        holder.tvNumber.setText(String.valueOf(loan.getApplicants()));
        holder.tvRate.setText(loan.getRate());
        // The logo drawable shows while the icon loads and stays if the load fails.
        Picasso.with(holder.itemView.getContext()).load(loan.getIconUrl())
                .placeholder(R.drawable.logo).error(R.drawable.logo).into(holder.imgLogo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCustomListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after items move; it can be NO_POSITION while a layout is
                    // pending.
                    onCustomListener.onCustomerListener(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView tvName;
        TextView tvIntro;
        TextView tvNumber;
        TextView tvRate;

        ViewHolder(View view) {
            super(view);
            imgLogo = (ImageView) view.findViewById(R.id.item_sort_list_image);
            tvName = (TextView) view.findViewById(R.id.item_sort_list_title);
            tvIntro = (TextView) view.findViewById(R.id.item_sort_list_content);
            tvNumber = (TextView) view.findViewById(R.id.item_sort_list_applynum);
            tvRate = (TextView) view.findViewById(R.id.item_sort_list_rate);
        }
    }
}
