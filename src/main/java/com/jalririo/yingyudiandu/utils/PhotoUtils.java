/*
 * Writes a bitmap into the shared Pictures collection by one of two routes the caller chooses: a
 * plain file plus a scan broadcast, or a MediaStore insert with a relative path. Both routes name
 * the image after the current time in milliseconds, with the extension of the chosen format. Both
 * compress at quality 100, return whether the bytes were written and share the toast step.
 * getBitmapFromUri decodes a Uri back into a bitmap.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves pictures to the gallery and reads them back. showToast tells the user the outcome; format
 * 1 saves a JPEG, any other a PNG.
 */
public class PhotoUtils {

    /** Before Android Q: a file in the public Pictures folder, then a media scan. */
    public static boolean saveImageToGallery1(Context context, Bitmap bmp, boolean showToast, int format) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the folder already exists, so its result is not checked; a
        // real failure shows up when the stream is opened.
        dir.mkdirs();
        File file = new File(dir, fileName(format));
        boolean ok;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 matters only for JPEG, since PNG is lossless and ignores it.
            ok = bmp.compress(compressFormat(format), 100, fos);
        } catch (Exception e) {
            ok = false;
        }
        if (ok) {
            // Only a save that reported success is announced, so the gallery scans only those
            // files.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        tell(context, ok, showToast);
        return ok;
    }

    /** Android Q and later: a new entry in the media store's Pictures. */
    public static boolean saveImageToGallery2(Context context, Bitmap bmp, boolean showToast, int format) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName(format));
        values.put(MediaStore.Images.Media.MIME_TYPE, format == 1 ? "image/jpeg" : "image/png");
        // The media store honors RELATIVE_PATH from Android Q on, placing the entry in Pictures.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        boolean ok = false;
        // insert returns null when the media store refuses the entry. Then nothing is written and
        // ok stays false.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                ok = out != null && bmp.compress(compressFormat(format), 100, out);
            } catch (Exception e) {
                ok = false;
            }
        }
        tell(context, ok, showToast);
        return ok;
    }

    /** The picture at uri, or null if it cannot be read. */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data that isn't an image, and that null is passed on.
            // A missing or unreadable Uri throws, which also ends in null.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static String fileName(int format) {
        // The name is the millisecond time plus ".jpg" or ".png", so two saves within the same
        // millisecond get the same name.
        return System.currentTimeMillis() + (format == 1 ? ".jpg" : ".png");
    }

    private static Bitmap.CompressFormat compressFormat(int format) {
        return format == 1 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
    }

    private static void tell(Context context, boolean ok, boolean showToast) {
        if (showToast) {
            // Shows the success or the failure message, and only when the caller asked for a
            // toast.
            ToastUtil.showShort(context, ok ? "图片已保存到相册" : "保存失败");
        }
    }
}
