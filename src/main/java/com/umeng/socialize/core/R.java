package com.umeng.socialize.core;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int socialize_share_menu_item = 2131427668;

        public static final int umeng_socialize_oauth_dialog = 2131427704;

        public static final int umeng_socialize_share = 2131427705;
    }

    public static final class id {
        private id() {
        }

        public static final int progress_bar_parent = 2131231561;

        public static final int root = 2131231680;

        public static final int socialize_image_view = 2131231758;

        public static final int socialize_text_view = 2131231759;

        public static final int umeng_back = 2131232161;

        public static final int umeng_del = 2131232162;

        public static final int umeng_image_edge = 2131232163;

        public static final int umeng_share_btn = 2131232164;

        public static final int umeng_share_icon = 2131232165;

        public static final int umeng_socialize_follow = 2131232166;

        public static final int umeng_socialize_follow_check = 2131232167;

        public static final int umeng_socialize_share_bottom_area = 2131232168;

        public static final int umeng_socialize_share_edittext = 2131232169;

        public static final int umeng_socialize_share_titlebar = 2131232170;

        public static final int umeng_socialize_share_word_num = 2131232171;

        public static final int umeng_socialize_titlebar = 2131232172;

        public static final int umeng_title = 2131232173;

        public static final int umeng_web_title = 2131232174;

        public static final int webView = 2131232200;
    }

    public static final class string {
        private string() {
        }

        public static final int umeng_socialize_sharetodouban = 2131755411;

        public static final int umeng_socialize_sharetolinkin = 2131755412;

        public static final int umeng_socialize_sharetorenren = 2131755413;

        public static final int umeng_socialize_sharetosina = 2131755414;

        public static final int umeng_socialize_sharetotencent = 2131755415;

        public static final int umeng_socialize_sharetotwitter = 2131755416;
    }

    public static final class style {
        private style() {
        }

        public static final int umeng_socialize_popup_dialog = 2131821291;

        public static final int Theme_UMDefault = 2131821031;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_socialize_back_icon = 2131165811;

        public static final int umeng_socialize_btn_bg = 2131165812;

        public static final int umeng_socialize_copy = 2131165813;

        public static final int umeng_socialize_copyurl = 2131165814;

        public static final int umeng_socialize_delete = 2131165815;

        public static final int umeng_socialize_edit_bg = 2131165818;

        public static final int umeng_socialize_more = 2131165822;

        public static final int umeng_socialize_share_music = 2131165827;

        public static final int umeng_socialize_share_video = 2131165828;

        public static final int umeng_socialize_share_web = 2131165829;

        public static final int umeng_socialize_menu_default = 2131165821;
    }
}
