// Stand-in for Matisse (com.zhihu.matisse, not served): how a picker grid would load its pictures. The
// app's own engine implements it; the stand-in's system picker draws its own grid and does not call it.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Matisse's own interface also declares GIF loads and supportAnimatedGif; this one omits them.
 */
public interface ImageEngine {
    /** Loads a square thumbnail of resize pixels. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads the picture at the given size. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
