/*
 * Implements the "通用" settings screen, which shows the size of the app's cache and clears it after
 * the user confirms in a dialog. The size label is filled once in initView and again after each
 * clear, both times through CleanCacheUtil.getTotalCacheSize. If that call throws, the label shows
 * "0.00MB" instead.
 */
package com.mibelix.ldqb.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mibelix.baselibrary.utils.CleanCacheUtil;
import com.mibelix.baselibrary.utils.DialogUtil;
import com.mibelix.ldqb.R;

public class NormalActivity extends AppBaseActivity {
//通用 -> 清除缓存

    private View cacheView;
    /**
     * Label for the formatted cache size string; it is written both when the screen opens and
     * inside the dialog callback.
     */
    private TextView cacheTextView;

    public NormalActivity() {
        super(R.layout.activity_normal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        initTitle("通用", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cacheView = findViewById(R.id.activity_normal_cacheview);
        cacheTextView = (TextView) findViewById(R.id.activity_normal_cachetextview);
        cacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared only inside the listener given to this dialog, so closing
                // the dialog any other way leaves the files in place.
                DialogUtil.getAlertDialog(NormalActivity.this, "", "是否清除缓存", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CleanCacheUtil.clearAllCache(NormalActivity.this);
                        try {
                            // The size is measured again after clearing instead of being forced to
                            // zero, so the label shows whatever is left on disk.
                            cacheTextView.setText(CleanCacheUtil.getTotalCacheSize(NormalActivity.this));
                        } catch (Exception e) {
                            cacheTextView.setText("0.00MB");
                        }
                    }
                }).show();
            }
        });

        //缓存的文件大小
        try {
            // Initial size for the label; the catch keeps the screen usable when measuring fails,
            // showing "0.00MB" rather than the layout's default text.
            cacheTextView.setText(CleanCacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            cacheTextView.setText("0.00MB");
        }
    }

    @Override
    protected String getMobEventId() {
        return null;
    }
}
