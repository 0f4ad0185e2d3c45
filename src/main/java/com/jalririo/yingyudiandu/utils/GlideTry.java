/*
 * Thin static wrappers that start Glide image loads into an ImageView. Every overload uses the
 * same guard: the request is built only on the main thread and with a non-null Context or
 * Activity, and otherwise the call does nothing. Any exception raised while building or starting
 * the request is caught, so a failed call returns quietly instead of propagating. Only two
 * overloads print the stack trace. The overloads differ in which builder they use (Glide directly
 * or the generated GlideApp) and in the options chained before into: placeholder, error, fallback,
 * size override, crop, priority, listener, or a caller-supplied RequestOptions.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.jalririo.yingyudiandu.GlideApp;

public class GlideTry {

    /**
     * 仅在主线程中加载图片
     */
    public static void glideTry(FragmentActivity activity, String path, ImageView imageView) {
        try {
            // Both conditions must hold; off the main thread or with a null activity the method
            // returns without loading anything.
            if (Util.isOnMainThread() && activity != null) {
                Glide.with(activity).load(path).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds through GlideApp and shows errorImgId as the placeholder while the load is pending;
     * unlike most overloads, the catch prints the stack trace instead of discarding it.
     */
    public static void glideTry(Context context, String path, int errorImgId, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && context != null) {
                GlideApp.with(context).load(path).placeholder(errorImgId).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The RequestOptions is applied as given, so everything it sets comes from the caller.
     */
    public static void glideTry(FragmentActivity activity, String path, RequestOptions requestOptions, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && activity != null) {
                Glide.with(activity).load(path).apply(requestOptions).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Context counterpart of the first FragmentActivity overload.
     */
    public static void glideTry(Context context, String path, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && context != null) {
                Glide.with(context).load(path).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Context counterpart of the RequestOptions overload above.
     */
    public static void glideTry(Context context, String path, RequestOptions requestOptions, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && context != null) {
                Glide.with(context).load(path).apply(requestOptions).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The parameter named requestOptions is a RequestListener attached with listener(), so the
     * caller receives this load's success or failure callbacks; the stack trace is printed on
     * exceptions.
     */
    public static void glideDrawableTry(Context context, String path, RequestListener<Drawable> requestOptions, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && context != null) {
                GlideApp.with(context).load(path).listener(requestOptions).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * path is typed Object, so whatever model GlideApp's load accepts can be passed through
     * unchanged.
     */
    public static void glideAppTry(Context context, Object path, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && context != null) {
                GlideApp.with(context).load(path).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * An Integer model goes to load(Integer), which Glide treats as a resource id.
     */
    public static void glideAppTry(FragmentActivity activity, Integer path, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && activity != null) {
                GlideApp.with(activity).load(path).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Takes a plain Activity rather than a FragmentActivity, with caller-supplied options.
     */
    public static void glideAppTry(Activity activity, String path, RequestOptions requestOptions, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && activity != null) {
                GlideApp.with(activity).load(path).apply(requestOptions).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * errorImgId is shown while loading and errorTxtId replaces it if the load fails.
     */
    public static void glideAppTry(Context context, String path, int errorImgId, int errorTxtId, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && context != null) {
                GlideApp.with(context).load(path).placeholder(errorImgId).error(errorTxtId).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    public static void glideAppTry(Context context, String path, int errorImgId, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && context != null) {
                GlideApp.with(context).load(path).placeholder(errorImgId).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads uri into a w by w square: override fixes the decode size and centerCrop fills it,
     * trimming the longer side. For example, w=200 on a 400x300 image scales to about 267x200 and
     * then crops to 200x200. The Drawable named path is only the placeholder.
     */
    public static void glideAppTry(Context context, int w, Drawable path, ImageView imageView, Uri uri) {
        try {
            if (Util.isOnMainThread() && context != null) {
                GlideApp.with(context).load(uri).placeholder(path).override(w, w).centerCrop().into(imageView);
            }
        } catch (Exception e) {

        }
    }

    public static void glideAppTry(Context context, int w, int h, ImageView imageView, Uri uri) {
        try {
            if (Util.isOnMainThread() && context != null) {

                // override(w, h) sets the decode size instead of the view's measured size, and
                // Priority.HIGH asks Glide to run this request ahead of normal-priority ones.
                GlideApp.with(context).load(uri).override(w, h).priority(Priority.HIGH).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    public static void glideAppTry(Context context, Integer uri, int w, int h, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && context != null) {

                // Resource id loaded at a fixed w by h size, without the raised priority of the
                // Uri variant above.
                GlideApp.with(context).load(uri).override(w, h).into(imageView);
            }
        } catch (Exception e) {

        }
    }

    public static void glideAppTry(Context context, String path, int errorImgId, int errorTxtId, int ll, ImageView imageView) {
        try {
            if (Util.isOnMainThread() && context != null) {
                // Three separate drawables are set: errorImgId while loading, errorTxtId on
                // failure, and ll when the model is null (Glide's fallback case). The result is
                // center-cropped.
                GlideApp.with(context).load(path).placeholder(errorImgId).error(errorTxtId).fallback(ll).centerCrop().into(imageView);
            }
        } catch (Exception e) {

        }
    }


}
