/*
 * Holds an activity and a URL. showMeFragmentShareDialog starts a chooser for a plain-text send
 * intent whose subject is the app name and whose text is the URL.
 */
package com.mibelix.ldqb.manager;

import android.app.Activity;
import android.content.Intent;

import com.mibelix.ldqb.R;

/**
 * 分享链接：交给系统的分享选择器（ACTION_SEND，text/plain）。
 */
public class ShareUtil {

    private Activity activity;
    private String url;

    public ShareUtil(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void showMeFragmentShareDialog() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
