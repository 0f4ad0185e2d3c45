/*
 * Chains the Matisse picker and the UCrop screen through one onActivityResult entry point.
 * cropFromMatisse must be called with 2 before the picker starts, because the static source
 * decides whether a result with request code 1 counts as a pick. The first picked Uri is then
 * cropped into a new JPEG in the cache folder. When the crop screen returns, its output Uri or its
 * error goes to the CropHandler.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

/**
 * Crops a picked picture with UCrop: the picker's result (request code 1) opens the crop screen,
 * whose result (UCrop.REQUEST_CROP) goes to the CropHandler.
 */
public class PicCrop {
    /** The picker's request code (Matisse ... forResult(1)). */
    private static final int REQUEST_PICK = 1;
    /** The picture source of the next crop; 2 = the Matisse picker. */
    private static int source;

    public interface CropHandler {
        void handleCropResult(Uri uri, int requestCode);

        void handleCropError(Intent data);
    }

    /** The next picker result comes from Matisse with this source type. */
    public static void cropFromMatisse(int type) {
        // source stays set after use, so later results with request code 1 also count as picks
        // until another type is set.
        source = type;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, CropHandler handler) {
        // Checked before the RESULT_OK test because a crop error comes back with its own result
        // code, and it is checked for any request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handler.handleCropError(data);
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            // Cancelled screens and results without data end here without reaching the handler.
            return;
        }
        if (requestCode == REQUEST_PICK && source == 2) {
            List<Uri> picked = Matisse.obtainResult(data);
            if (picked == null || picked.isEmpty()) {
                return;
            }
            // The time-stamped name gives each crop its own output file, and these files stay in
            // the cache folder.
            Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
            UCrop.of(picked.get(0), destination).start(activity);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            Uri output = UCrop.getOutput(data);
            if (output != null) {
                // The handler always receives UCrop.REQUEST_CROP as the request code here.
                handler.handleCropResult(output, requestCode);
            } else {
                handler.handleCropError(data);
            }
        }
    }
}
