// Stand-in for Matisse (com.zhihu.matisse, not served), written from the app's calls: instead of its own
// picture grid it starts the system picker (ACTION_GET_CONTENT for the chosen image types, several at
// once when more than one may be chosen) for the activity's result, and obtainResult reads the chosen
// Uris from the returned Intent, at most maxSelectable of them. The grid's look (theme, grid size,
// thumbnail scale, counting, orientation) and the camera cell are not offered.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** The limit of the last pick started, applied by obtainResult. */
    static int maxSelectable = Integer.MAX_VALUE;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // A null Intent gives an empty list in this stub, unlike Matisse, whose obtainResult reads
        // an extra from it at once and so throws.
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < maxSelectable; i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
