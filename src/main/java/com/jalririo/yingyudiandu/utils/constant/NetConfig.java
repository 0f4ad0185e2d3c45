/*
 * Holds every backend URL as a static string made by appending a fixed path to BASE_URL. All of
 * them are computed once, when the class initializes. Because BASE_URL comes from a runtime
 * property rather than a literal, none of them is a compile-time constant, so other classes,
 * OssUtils included, read the fields at run time instead of copying the values in.
 */
package com.jalririo.yingyudiandu.utils.constant;

/**
 * The backend's addresses. The host comes from the system property {@code yingyudiandu.server}
 * (the start and the tests point it at the stand-in server on this machine).
 */
public class NetConfig {

    /**
     * The property is read only once, so setting it after NetConfig is first touched changes
     * nothing. Every path below begins with "/", so the value must not end in one: host H gives H
     * + "/api/user/login", and a trailing slash would produce a double slash.
     */
    public static final String BASE_URL = System.getProperty("yingyudiandu.server", "http://www.app-host.example");

    /**
     * The endpoints group by the segment after /api, such as login, ads, user, userinfo, listen,
     * home, spokentest, diandu, diandushu, book, content, apk, message, feedback, site, h5,
     * article, wxpay and appapi.
     */
    public static final String MAIN_LOGIN_GUIDEIMG = BASE_URL + "/api/login/guideimg";
    public static final String ADS_GETNOTICE = BASE_URL + "/api/ads/getnotice";
    public static final String USER_GETVIPINFO = BASE_URL + "/api/user/getvipinfo";
    public static final String MAIN_ADS_ADS_new = BASE_URL + "/api/ads/ads_new";
    public static final String MAIN_USERINFO_GETBADGE = BASE_URL + "/api/userinfo/getbadge";
    public static final String LISTEN_GRADE_LIST = BASE_URL + "/api/listen/gradelist";
    public static final String LISTEN_BOOK_LIST = BASE_URL + "/api/listen/booklist";
    public static final String HOME_UNIT_NEW = BASE_URL + "/api/home/unit_new";
    public static final String HOME_NEIRONG = BASE_URL + "/api/home/neirong";
    public static final String SPOKENTEST_RESIDUALTIMES = BASE_URL + "/api/spokentest/residualtimes";
    /**
     * JuFenShu and KouJiFen have mixed-case names but follow the same BASE_URL plus path pattern
     * under /api/spokentest as the fields around them.
     */
    public static final String JuFenShu = BASE_URL + "/api/spokentest/jufenshu";
    public static final String KouJiFen = BASE_URL + "/api/spokentest/koujifen";
    public static final String SPOKENTEST_GETEXPLAINXF = BASE_URL + "/api/spokentest/getexplainxf";
    public static final String SPOKENTEST_UPLOADRANKLOG = BASE_URL + "/api/spokentest/uploadranklog";
    public static final String MAIN_USERINFO_INTEGRALTASK_NEW = BASE_URL + "/api/userinfo/integraltask_new";
    public static final String USER_BASEINFO = BASE_URL + "/api/user/baseinfo";
    public static final String HOME_STUDY_UTIL = BASE_URL + "/api/home/study_util";
    public static final String HOME_MYBOOK = BASE_URL + "/api/home/mybook";
    /**
     * DELMYBOOK and ADD_BOOK sit under /api/home, next to HOME_MYBOOK.
     */
    public static final String DELMYBOOK = BASE_URL + "/api/home/delmybook";
    public static final String DIANDU_SELECTLIST = BASE_URL + "/api/diandu/selectlist";
    public static final String DIANDU_ALLBOOK = BASE_URL + "/api/diandu/allbook";
    public static final String ADD_BOOK = BASE_URL + "/api/home/addbook";
    public static final String HOME_CECI = BASE_URL + "/api/home/ceci";
    /**
     * Field names don't always match their path exactly: EList_Of_YinDao points at
     * /api/home/elist_of_yindao, so match server routes by path rather than by field name.
     */
    public static final String EList_Of_YinDao = BASE_URL + "/api/home/elist_of_yindao";
    public static final String HOME_BOOK = BASE_URL + "/api/home/book";
    public static final String DIANDUSHU_CANADDSELFBOOK = BASE_URL + "/api/diandushu/canaddselfbook";
    public static final String BOOK_ALLPAGE = BASE_URL + "/api/book/allpage";
    public static final String CONTENT_NOTEPIC = BASE_URL + "/api/content/notepic";
    /**
     * CHECK_LOGIN, GET_USERINFO and the account fields further down all share the /api/user
     * prefix, as do USER_BASEINFO and USER_GETVIPINFO.
     */
    public static final String CHECK_LOGIN = BASE_URL + "/api/user/checklogin";
    public static final String DIANDU_HASBUY = BASE_URL + "/api/diandu/hasbuy";
    public static final String DIANDUSHU_IMAGESEARCH = BASE_URL + "/api/diandushu/imagesearch";
    public static final String DIANDUSHU_UPDATEPIC = BASE_URL + "/api/diandushu/updatepic";
    public static final String DIANDUSHU_ASKBOOK = BASE_URL + "/api/diandushu/askbook";
    public static final String GET_USERINFO = BASE_URL + "/api/user/getuserinfo";
    public static final String MAIN_APK_DOWNLOAD = BASE_URL + "/api/apk/download";
    public static final String MAIN_USERINFO_MYINTEGRAL = BASE_URL + "/api/userinfo/myintegral";
    public static final String JiFenList = BASE_URL + "/api/userinfo/jifenlist";
    public static final String MAIN_USERINFO_TASKLIST = BASE_URL + "/api/userinfo/tasklist";
    /**
     * MESSAGE_URL, YIJIANANDFANKUILIST and SENDYIJIANANDFANKUI point at /api/message/list,
     * /api/feedback/list and /api/feedback/send, whatever their field names say.
     */
    public static final String MESSAGE_URL = BASE_URL + "/api/message/list";
    public static final String EXCHANGE_VIP_JIFEN = BASE_URL + "/api/user/exchangevipjifen";
    public static final String YIJIANANDFANKUILIST = BASE_URL + "/api/feedback/list";
    public static final String SENDYIJIANANDFANKUI = BASE_URL + "/api/feedback/send";
    public static final String SITE_GETCONFIGSYSTEM = BASE_URL + "/api/site/getconfigsystem";
    public static final String MAIN_h5_wxpay_pay = BASE_URL + "/api/h5/wxpay_pay";
    public static final String MAIN_h5_check_pay = BASE_URL + "/api/h5/check_pay";
    public static final String MAIN_ARTICLE_ARTICLECOLLECT = BASE_URL + "/api/article/articlecollect";
    public static final String MAIN_wxpay_pay_www = BASE_URL + "/api/wxpay/pay_www";
    public static final String MAIN_APPAPI_GETDIANDUURLLIST = BASE_URL + "/api/appapi/getdianduurllist";
    public static final String GetSpokenTestGoods = BASE_URL + "/api/spokentest/goods";
    public static final String GET_BAO = BASE_URL + "/api/spokentest/getbao";
    /**
     * MAIN_APPAPI_ESPEAKLIET points at /api/appapi/espeaklist, so the field name and the path are
     * spelled differently.
     */
    public static final String MAIN_APPAPI_ESPEAKLIET = BASE_URL + "/api/appapi/espeaklist";
    public static final String MAIN_APPAPI_ESPEAKBOOKS = BASE_URL + "/api/appapi/espeakbooks";
    public static final String MAIN_APPAPI_ESPEAKGRADES = BASE_URL + "/api/appapi/espeakgrades";
    /**
     * CHAPTERS and COURSE_CONTENT already carry a query string, so any further parameters must be
     * joined with "&", not "?".
     */
    public static final String CHAPTERS = BASE_URL + "/api/chapters?token=YOUR_API_TOKEN";
    public static final String COURSE_CONTENT = BASE_URL + "/api/courseContent?token=YOUR_TOKEN";
    public static final String USER_LOGIN = BASE_URL + "/api/user/login";
    public static final String USER_REGISTER = BASE_URL + "/api/user/register";
    public static final String USER_UPDATEPHONE = BASE_URL + "/api/user/updatephone";
    public static final String USER_UPDATEPASSWORD = BASE_URL + "/api/user/updatepassword";
    public static final String USER_EDITINFO = BASE_URL + "/api/user/editinfo";
    /**
     * MAIN_APK_UPDATE_INFO and MAIN_APK_DOWNLOAD share the /api/apk prefix.
     */
    public static final String MAIN_APK_UPDATE_INFO = BASE_URL + "/api/apk/updateinfo";
}
