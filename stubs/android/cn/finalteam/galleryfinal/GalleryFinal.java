// Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which no registry serves, and for the
// device's camera and gallery: both calls hand back the newest image file in the device's
// Pictures folder, or a failure when it holds none.
package cn.finalteam.galleryfinal;

import android.os.Environment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class GalleryFinal {

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        pickNewest(requestCode, callback);
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pickNewest(requestCode, callback);
    }

    /**
     * The callback runs before this call returns and no screen is shown, unlike GalleryFinal,
     * which opens its camera or gallery screen and calls back after the user picks.
     */
    private static void pickNewest(int requestCode, OnHanlderResultCallback callback) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|webp|gif|bmp)")
                        && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        if (newest == null) {
            callback.onHanlderFailure(requestCode, "没有找到图片");
            return;
        }
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(newest.getAbsolutePath());
        List<PhotoInfo> result = Collections.singletonList(photo);
        callback.onHanlderSuccess(requestCode, result);
    }

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
