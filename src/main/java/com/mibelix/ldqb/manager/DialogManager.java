/*
 * Fetches open-screen banners through AdminHttp and shows the first one in a dialog inflated from
 * dialog_start_banner, but only if it arrives while the activity is still alive. Picasso loads the
 * banner image into the dialog. Tapping the image closes the dialog and opens the banner's link in
 * AgentWebActivity; the close view only dismisses it.
 */
package com.mibelix.ldqb.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.activity.AgentWebActivity;
import com.mibelix.ldqb.entity.StartBanner;
import com.mibelix.ldqb.http.AdminHttp;

import java.util.List;

import rx.Subscriber;

public class DialogManager {

    /**
     * 开屏广告：取 getOpenScreenAd 的第一条，弹窗显示它的图片；点图片在 AgentWebActivity 打开它的链接。
     * 没有广告或请求失败时不弹窗。
     */
    public static void showStartBannerDialog(final Activity activity) {
        new AdminHttp(activity).getStartBanner(new Subscriber<List<StartBanner>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so a failed request leaves the screen without a dialog.
                Log.i("DialogManager", "start banner: " + e.getMessage());
            }

            @Override
            public void onNext(List<StartBanner> startBanners) {
                // Checking isFinishing keeps the dialog off an activity that was closed while the
                // request was in flight.
                if (startBanners != null && !startBanners.isEmpty() && !activity.isFinishing()) {
                    showBanner(activity, startBanners.get(0));
                }
            }
        });
    }

    private static void showBanner(final Activity activity, final StartBanner banner) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_start_banner, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_start_banner_image);
        String imgUrl = banner.getImgUrl();
        // An empty URL is turned into null, because Picasso rejects an empty path while a null one
        // just shows the placeholder; the logo also serves as the error image.
        Picasso.with(activity).load(imgUrl == null || imgUrl.isEmpty() ? null : imgUrl)
                .placeholder(R.drawable.logo).error(R.drawable.logo).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String url = banner.getLinkUrl();
                // A banner without a link only closes the dialog.
                if (url != null && !url.isEmpty()) {
                    Intent intent = new Intent(activity, AgentWebActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.dialog_start_banner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Clears the dialog window's default background so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
