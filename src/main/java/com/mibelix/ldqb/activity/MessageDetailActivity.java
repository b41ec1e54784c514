/*
 * Detail screen for one Message taken from the "data" intent extra: ButterKnife binds four text
 * views, then the title, content and send time are copied into them, with the send time shown in
 * two places.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.Message;

/**
 * 消息详情：shows the Message passed in the "data" extra.
 */
public class MessageDetailActivity extends AppBaseActivity {

    @BindView(R.id.activity_message_detail_title)
    TextView tvTitle;
    @BindView(R.id.activity_message_detail_time1)
    TextView tvTime1;
    @BindView(R.id.activity_message_detail_content)
    TextView tvContent;
    @BindView(R.id.activity_message_detail_time2)
    TextView tvTime2;

    public MessageDetailActivity() {
        super(R.layout.activity_message_detail);
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // Fills the @BindView fields above; every setText call below depends on it having run
        // first.
        ButterKnife.bind(this);
        initTitle("消息详情", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra is read with getSerializableExtra and cast, so the sender must put a Message
        // under the "data" key.
        Message message = (Message) getIntent().getSerializableExtra("data");
        tvTitle.setText(message.getTitle());
        tvTime1.setText(message.getSendTime());
        tvContent.setText(message.getContent());
        // tvTime1 and tvTime2 both get getSendTime; the layout alone decides where each one
        // appears.
        tvTime2.setText(message.getSendTime());
    }
}
