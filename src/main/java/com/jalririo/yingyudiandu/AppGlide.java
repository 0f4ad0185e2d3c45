/*
 * Glide's app-wide configuration; returning false stops Glide from also looking for modules
 * declared in the manifest.
 */
package com.jalririo.yingyudiandu;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Makes Glide generate the app's GlideApp entry point. */
@GlideModule
public final class AppGlide extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
