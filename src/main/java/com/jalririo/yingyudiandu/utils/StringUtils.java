package com.jalririo.yingyudiandu.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isNotEmpty(String strTemp) {
        if ("null".equals(strTemp) || "".equals(strTemp) || strTemp == null) {
            return false;
        } else {
            return true;
        }
    }



    public static boolean isNotEmptypro(String strTemp) {
        if ("null".equals(strTemp) || "".equals(strTemp) || strTemp == null) {
            return false;
        } else {
            return true;
        }
    }


    public static boolean isNotEmpty_course(String strTemp) {
        if ("null".equals(strTemp) || "".equals(strTemp) || strTemp == null|| "0".equals(strTemp)) {
            return false;
        } else {
            return true;
        }
    }

    public static String publicStringSubstring(String strTemp, int j) {
        String a = "";

        if (!StringUtils.isNotEmpty(strTemp)) {
            a = strTemp;
            return a;
        }
        if (strTemp.length() >= j) {
            a = strTemp.substring(0, j).trim();
            return a;
        } else {
            a = strTemp;
            return a;
        }

    }

    public static boolean replayStringLength(String replayString) {
        boolean result = false;
        if(!StringUtils.isNotEmpty(replayString)){
            return result;
        }

        if(replayString.length()>=5){
            result = true;
        }
        return result;
    }


    public static int calculatePlaces(String str) {
        char[] chars = str.toCharArray();
        int totalCount = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '\u0391' && chars[i] <= '\uffe5') {
                totalCount += 2;
            } else if (chars[i] >= '\u0000' && chars[i] <= '\u00ff') {
                totalCount += 1;
            }
        }
        return totalCount;
    }
    public static boolean isMobileNum(String mobiles) {
        Pattern p = Pattern.compile("^(1[0-9])\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
