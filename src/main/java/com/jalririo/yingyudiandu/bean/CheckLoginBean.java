package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** Reply of the session check. */
public class CheckLoginBean extends GsonResultok {
}
