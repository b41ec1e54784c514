/*
 * Shows a bottom action sheet with a cancel button and two choices, camera and photo album, and
 * routes the chosen GalleryFinal flow back to the caller. The caller supplies a context, a
 * fragment manager to host the sheet, and an OnChooseImageHandler. Each GalleryFinal result is
 * passed straight through to that handler, with the request code unchanged.
 */
package com.mibelix.baselibrary.widgets;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;

import java.util.List;

public class ChooseImage {

    public static void chooseImage(Context mContext, FragmentManager fragmentManager, final OnChooseImageHandler callback) {
        ActionSheet.createBuilder(mContext, fragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("相机", "相册")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            // Dismissing the sheet, including by cancel or a touch outside, does nothing, so the
            // handler gets no call when the user picks neither option.
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // The index follows the order given to setOtherButtonTitles: 0 is the camera entry
                // and 1 is the album entry.
                if (index == 0) {
                    // The request codes 10000 and 10001 come back as requestCode in the handler,
                    // so a caller can tell whether a result came from the camera or from the
                    // gallery.
                    GalleryFinal.openCamera(10000, new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                            callback.onSuccess(requestCode, resultList);
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {
                            callback.onFailure(requestCode, errorMsg);
                        }
                    });
                } else if (index == 1) {
                    GalleryFinal.openGallerySingle(10001, new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                            callback.onSuccess(requestCode, resultList);
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {
                            callback.onFailure(requestCode, errorMsg);
                        }
                    });
                }
            }
        }).show();

    }

    /**
     * Callers implement this to get the picked photos or an error message, along with the request
     * code of the flow that produced them.
     */
    public interface OnChooseImageHandler {

        void onSuccess(int requestCode, List<PhotoInfo> resultList);

        void onFailure(int requestCode, String errorMsg);
    }
}
