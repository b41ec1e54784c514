/*
 * Wraps one layout_titlebar view. The constructor sets the background and the title's text and
 * colour at once. The two setters later show and wire the left icon area and the right text, each
 * looked up again by id inside the stored view.
 */
package com.mibelix.baselibrary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ldqb.R;

/**
 * The title bar of a screen (layout_titlebar): a left icon, the title and a right text.
 */
public class TitleBar {

    private final View titleView;

    public TitleBar(View titleView, String title, int bgColor, int textColor) {
        this.titleView = titleView;
        titleView.setBackgroundColor(bgColor);
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setTextColor(textColor);
    }

    public void setIv_left(int drawable, View.OnClickListener listener) {
        ((ImageView) titleView.findViewById(R.id.iv_left)).setImageResource(drawable);
        View llLeft = titleView.findViewById(R.id.ll_left);
        // The listener goes on the ll_left container rather than on the image, so the whole left
        // area reacts to taps.
        llLeft.setVisibility(View.VISIBLE);
        llLeft.setOnClickListener(listener);
    }

    public void setTv_Right(String text, int color, View.OnClickListener listener) {
        TextView tvRight = (TextView) titleView.findViewById(R.id.tv_right);
        tvRight.setText(text);
        tvRight.setTextColor(color);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(listener);
    }
}
