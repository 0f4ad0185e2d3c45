package com.jalririo.yingyudiandu.utils.umshare;

import android.widget.PopupWindow;

/** The share panel popup (held by the screens that share; not shown anywhere yet). */
public class UmsharePopWindow extends PopupWindow {
}
