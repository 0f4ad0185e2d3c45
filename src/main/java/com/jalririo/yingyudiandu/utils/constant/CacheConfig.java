/*
 * Key names shared by whatever writes and reads these preferences. Renaming a value leaves data
 * stored under the old key unread.
 */
package com.jalririo.yingyudiandu.utils.constant;

/** Keys of the beisu_info preferences. */
public class CacheConfig {
    public static final String HOME_M4_REFRESH = "home_m4_refresh";
    public static final String HOME_BOOK_REFRESH = "home_book_refresh";
    public static final String HOME_BOOK_YINDAO = "home_book_yindao";
    public static final String HOME_YINSI_YINDAO = "home_yinsi_yindao";
    public static final String HOME_USERINFO_REFRESH = "home_userinfo_refresh";
    public static final String HOME_COURSE = "home_course";
    public static final String LIANDU_READTIME = "liandu_readtime";
    public static final String LIANDU_SONGID = "liandu_songid";
}
