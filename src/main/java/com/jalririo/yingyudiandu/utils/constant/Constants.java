package com.jalririo.yingyudiandu.utils.constant;

import android.Manifest;

/** Permission groups asked for together. */
public class Constants {
    /** Reading and writing pictures on the device's storage. */
    public static final String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
