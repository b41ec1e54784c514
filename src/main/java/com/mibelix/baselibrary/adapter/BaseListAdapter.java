/*
 * Supplies the count, item and id parts of a ListView adapter from a List and leaves getView to
 * subclasses. Reads go straight to the held list, so a caller who changes it must call
 * notifyDataSetChanged.
 */
package com.mibelix.baselibrary.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list the caller owns; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows rather than items.
        return position;
    }
}
