/*
 * List adapter that draws each Message as an item_message row of title, intro and send time. Rows
 * are recycled: a newly inflated row gets a ViewHolder stored in its tag, and a reused row takes
 * that holder back, so the three findViewById lookups run once per row view.
 */
package com.mibelix.ldqb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.baselibrary.adapter.BaseListAdapter;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.Message;

import java.util.List;

/**
 * 消息列表：标题、简介、时间。
 */
public class MessageAdapter extends BaseListAdapter<Message> {

    Context context;
    /**
     * The same list given to BaseListAdapter; getView reads row data from this reference.
     */
    List<Message> list;

    public MessageAdapter(Context context, List<Message> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag is what lets the else branch find it when this row
            // view comes back as convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message message = list.get(position);
        holder.tvTitle.setText(message.getTitle());
        holder.tvIntro.setText(message.getIntro());
        holder.tvTime.setText(message.getSendTime());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvIntro;
        TextView tvTime;

        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.item_message_title);
            tvIntro = (TextView) view.findViewById(R.id.item_message_intro);
            tvTime = (TextView) view.findViewById(R.id.item_message_time);
        }
    }
}
