/*
 * Decides from values saved in shared preferences whether the user counts as a super member.
 * is_svip must be "1", and both the remaining-days value and the expiry value must be present.
 */
package com.jalririo.yingyudiandu.me.api;

import android.content.Context;

import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class GetSVipInfo {
    public static boolean judgeSVipInfo(Context mContext){
        String svip = SharepUtils.getString_info(mContext,"is_svip");
        if("1".equals(svip)) {
            // 过期时间戳（秒）
            String expire_time_stamp = SharepUtils.getString_info(mContext,  "svip_expire_time_stamp");
            // 剩余多少天
             String left_time = SharepUtils.getString_info(mContext,  "svip_left_time");
            // 当前时间戳（秒）
            long second_time_stamp = System.currentTimeMillis()/1000;
            if (StringUtils.isNotEmpty(left_time) && StringUtils.isNotEmpty(expire_time_stamp)) {
                try {
                    // More than one day left is enough. Otherwise the current time in seconds must
                    // be before the stored expiry; for example, a time of 100 against an expiry of
                    // 160 gives true.
                    Integer leftTime = Integer.parseInt(left_time);
                    // 超级会员因为还有剩余天数直接返回ture
                    if (leftTime > 1){
                        return true;
                    } else if(second_time_stamp < Long.parseLong(expire_time_stamp)) {
                        return true;
                    }
                }catch (Exception e){
                    // A value that does not parse as a number is logged, and the method falls
                    // through to false.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
