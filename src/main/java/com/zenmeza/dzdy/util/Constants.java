/*
 * Holds the app's shared constants: server endpoint strings, storage keys, broadcast action names
 * and storage paths built from the external storage directories. Endpoints that end in an open
 * query parameter such as "id=" or "page=" are meant to have a value appended by the caller, while
 * those with no query are used as they stand. Most fields are final, but WEBURL and isStartLive
 * are plain static fields, so any code can change them and every reader sees the change.
 */
package com.zenmeza.dzdy.util;

import android.os.Environment;

import java.io.File;

/**
 * 变量名称 功能说明 ISDEBUG 是否调试模式
 */
public class Constants {

    // 是否为调试版本
    public final static boolean ISDEBUG = false;
    /**
     * Car endpoints are spread through the list: brand and model here, sales and hot lists next,
     * then new cars, praise rank and the three car-selection entries further down.
     */
    public final static String CAR_BRAND_LIST = "http://api.vehicle-feed.example/car/brand";
    /**
     * The value goes straight after "id=": CAR_MODEL_LIST + 12 asks for the models of id 12, with
     * no encoding done here.
     */
    public final static String CAR_MODEL_LIST = "http://api.vehicle-feed.example/car/model?id=";
    /**
     * Paged endpoints end in "page=", so HOME_LIST + 1 requests the first page; any further
     * parameter has to be joined with "&" because the query is already open.
     */
    public final static String CAR_HOT_SALES = "http://api.vehicle-feed.example/car/saleRank?page=";
    public final static String CAR_HOTLIST = "http://api.vehicle-feed.example/car/hotList?page=";
    /**
     * SEARCH_CAR_TYPE and SEARCH_KEYWORD differ only in their path; the keyword is appended raw,
     * so callers must URL-encode text that contains spaces or non-ASCII characters.
     */
    public final static String SEARCH_CAR_TYPE = "http://api.vehicle-feed.example/car/search?keyword=";
    public final static String SEARCH_KEYWORD = "http://api.vehicle-feed.example/home/search?keyword=";
    public final static String EXIT_LOGIN = "http://api.vehicle-feed.example/user/logout";
    public final static String USER_ARTICLE = "http://api.vehicle-feed.example/article/personal?userId=";
    public final static String OAUTH_LOGIN = "http://api.vehicle-feed.example/user/oauth";
    public final static String ARTICLE_COMMENT = "http://api.vehicle-feed.example/article/comment";
    public final static String NEW_CAR_LIST = "http://api.vehicle-feed.example/car/listed?page=";
    public final static String ARTICLE_DETAIL = "http://api.vehicle-feed.example/article/detail?id=";
    /**
     * ADD_COLLECT and CANCEL_COLLECT form a pair on the same article path; neither carries a query
     * suffix.
     */
    public final static String ADD_COLLECT = "http://api.vehicle-feed.example/article/collection";
    public final static String MY_COLLECT_LIST = "http://api.vehicle-feed.example/article/collectionList?page=";
    /**
     * Article, attitude, post, live and video each have their own comment list; most start with
     * "page=", but GET_ATTITUDE_COMMENT_LIST starts with "id=", so the order of appended values
     * differs.
     */
    public final static String COMMENT_LIST_ARTICLE = "http://api.vehicle-feed.example/article/commentList?page=";
    public final static String MODIFY_PWD = "http://api.vehicle-feed.example/user/changePass";
    public final static String FIND_PWD = "http://api.vehicle-feed.example/user/retrievePassword";
    public final static String AUTH_CODE = "http://api.vehicle-feed.example/sms/send";
    public final static String RESET_ACCOUNT = "http://api.vehicle-feed.example/user/reset";
    public final static String REGISTER_USER = "http://api.vehicle-feed.example/user/register";
    public final static String FEEDBACK = "http://api.vehicle-feed.example/feedback";
    public final static String SYSTEM_INFO = "http://api.vehicle-feed.example/message/list?page=";
    public final static String EDIT_INFO = "http://api.vehicle-feed.example/user/editInfo";
    public final static String ATTITUDE_LIST = "http://api.vehicle-feed.example/attitude/list?page=";
    public final static String GET_ATTITUDE_DETAIL = "http://api.vehicle-feed.example/attitude/detail?id=";
    /**
     * Here the id comes first, so a page number, if used, must follow as a separate "&" parameter.
     */
    public final static String GET_ATTITUDE_COMMENT_LIST = "http://api.vehicle-feed.example/attitude/commentList?id=";
    public final static String ADD_ATTITUDE_COMMENT = "http://api.vehicle-feed.example/attitude/comment";
    public final static String ADD_VOTE = "http://api.vehicle-feed.example/attitude/vote";
    public final static String GET_VOTE_LIST = "http://api.vehicle-feed.example/attitude/option?id=";
    public final static String GOOD_COMMENT_LIST = "http://api.vehicle-feed.example/car/praiseRank?page=";
    public final static String MONEY_INFO = "http://api.vehicle-feed.example/user/billDetail?page=";
    public final static String USER_MONEY = "http://api.vehicle-feed.example/user/money";
    public final static String WITHDRAW = "http://api.vehicle-feed.example/user/cash";
    public final static String ATTENTION_LIST = "http://api.vehicle-feed.example/attention/list?page=";
    public final static String FANS_LIST = "http://api.vehicle-feed.example/attention/fans?page=";
    /**
     * ADD_ATENTION and CANCEL_ATENTION differ only by the trailing "/cancel"; their spelling must
     * stay as is for existing references to compile.
     */
    public final static String ADD_ATENTION = "http://api.vehicle-feed.example/attention";
    public final static String CANCEL_ATENTION = "http://api.vehicle-feed.example/attention/cancel";
    public final static String USER_POST = "http://api.vehicle-feed.example/post/personal?userId=";
    public final static String ADD_POST = "http://api.vehicle-feed.example/post/add";
    public final static String LOGIN = "http://api.vehicle-feed.example/user/login";
    /**
     * HOME_NEWS_LIST takes a type value instead of a page number.
     */
    public final static String HOME_NEWS_LIST = "http://api.vehicle-feed.example/home/classify?type=";
    /**
     * The video and picture upload signatures come from two separate paths.
     */
    public final static String GET_UPLOAD_SIGN = "http://api.vehicle-feed.example/upload/videoSignature";
    public final static String GET_UPLOAD_PIC_SIGN = "http://api.vehicle-feed.example/upload/pictureSignature";
    public final static String HOME_SLIDE_PICS = "http://api.vehicle-feed.example/home/slide";
    public final static String HOME_LIST = "http://api.vehicle-feed.example/home/index?page=";
    /**
     * The two recharge endpoints have no query suffix, unlike RECHARGE_ORDER further down, which
     * is a third path under the same prefix.
     */
    public final static String ALIPAY_CZ = "http://api.vehicle-feed.example/recharge/aliPay";
    public final static String WECHAT_CZ = "http://api.vehicle-feed.example/recharge/weChat";
    public final static String POST_LIST = "http://api.vehicle-feed.example/post/list?page=";
    /**
     * HOT_SEARCH and GET_SEARCH_HOT are different paths, and the names are easy to swap by
     * mistake.
     */
    public final static String HOT_SEARCH = "http://api.vehicle-feed.example/search/popular";
    public final static String GET_SEARCH_HOT = "http://api.vehicle-feed.example/search/popular-content";
    public final static String SEARCH_POST = "http://api.vehicle-feed.example/post/search";
    public final static String TOPIC_LIST = "http://api.vehicle-feed.example/post/gambitList?page=";
    public final static String TOPIC_HOT = "http://api.vehicle-feed.example/post/gambit";
    public final static String GET_USERINFO = "http://api.vehicle-feed.example/user/info?userId=";
    /**
     * Deletion of posts, lives and videos all take the id in the query string.
     */
    public final static String DELETE_POST = "http://api.vehicle-feed.example/post/delete?id=";
    public final static String POST_COMMENT = "http://api.vehicle-feed.example/post/comment";
    public final static String COMMENT_LIST = "http://api.vehicle-feed.example/post/commentList?page=";
    public final static String TOPIC_DETAIL = "http://api.vehicle-feed.example/post/gambitDetail";
    public final static String POST_LIKE = "http://api.vehicle-feed.example/post/like";
    public final static String USER_LIVE = "http://api.vehicle-feed.example/live/personal?userId=";
    public final static String CREATE_LIVE = "http://api.vehicle-feed.example/live/add";
    public final static String LIVE_LIST = "http://api.vehicle-feed.example/live/list?page=";
    public final static String LIVE_DETAIL = "http://api.vehicle-feed.example/live/detail?id=";
    public final static String MODIFY_LIVE_STATUS = "http://api.vehicle-feed.example/live/type";
    public final static String DELETE_LIVE = "http://api.vehicle-feed.example/live/delete?id=";
    /**
     * GET_SPLASH_AD takes a size value, not an id or page.
     */
    public final static String GET_SPLASH_AD = "http://api.vehicle-feed.example/advert?size=";
    public final static String GET_PRAISE_NUM = "http://api.vehicle-feed.example/live/current-flow?id=";
    public final static String GET_LIVE_NUMBER = "http://api.vehicle-feed.example/live/online-number?id=";
    public final static String AUTO_COMMENT = "http://api.vehicle-feed.example/live/generatedComment?id=";
    public final static String MEDIA_LIST = "http://api.vehicle-feed.example/search/media?page=";
    public final static String COLUMMN_LIST = "http://api.vehicle-feed.example/search/column?page=";
    public final static String SUBJECT_LIST = "http://api.vehicle-feed.example/special/list?page=";
    public final static String SUBJECT_LIST_LIST = "http://api.vehicle-feed.example/special/twoLevelDetail?id=";
    /**
     * LIVE_CONTENT lists content for an id, while ADD_LIVE_CONTETN further down posts to the same
     * path without the "List" suffix and without a query.
     */
    public final static String LIVE_CONTENT = "http://api.vehicle-feed.example/live/contentList?id=";
    public final static String LIVE_COMMENT = "http://api.vehicle-feed.example/live/comment";
    /**
     * Despite its name, VIDEO_DETAIL_lIVE sits under the live path; VIDEO_DETAIL is the video one.
     */
    public final static String VIDEO_DETAIL_lIVE = "http://api.vehicle-feed.example/live/contentDetail?id=";
    public final static String ADD_VIDEO = "http://api.vehicle-feed.example/video/add";
    public final static String LIVE_COMMENT_LIST = "http://api.vehicle-feed.example/live/commentList?page=";
    public final static String VIDEO_COMMENT = "http://api.vehicle-feed.example/video/comment";
    public final static String VIDEO_LIST = "http://api.vehicle-feed.example/video/list?page=";
    public final static String DELETE_VIDEO = "http://api.vehicle-feed.example/video/delete?id=";
    public final static String VIDEO_DETAIL = "http://api.vehicle-feed.example/video/detail?id=";
    public final static String COMMENT_LIST_VIDEO = "http://api.vehicle-feed.example/video/commentList?page=";
    public final static String SELECT_CAR_TYPE = "http://api.vehicle-feed.example/car/conditionType";
    public final static String SELECT_CAR_INDEX = "http://api.vehicle-feed.example/car/index";
    public final static String SELECT_CAR_CONDITION = "http://api.vehicle-feed.example/car/condition";
    public final static String RECHARGE_ORDER = "http://api.vehicle-feed.example/recharge/order";
    public final static String SEND_RED_PACKET = "http://api.vehicle-feed.example/redPacket";
    public final static String GET_REDPACKET = "http://api.vehicle-feed.example/redPacket/receive?id=";
    public final static String REDPACKET_LIST = "http://api.vehicle-feed.example/redPacket/list?page=";
    public final static String REDPACKET_DETAIL = "http://api.vehicle-feed.example/redPacket/detail?id=";
    public final static String REDPACKET_RECEIVE_LIST = "http://api.vehicle-feed.example/redPacket/receiveList?id=";
    public final static String SUBJECT_DETAIL = "http://api.vehicle-feed.example/special/oneLevelDetail?id=";
    public final static String REGISTER_VERIFY = "http://api.vehicle-feed.example/user/registerVerify";
    public final static String APPLY_ZBK = "http://api.vehicle-feed.example/identity/live";
    public final static String USER_SIGN = "http://api.vehicle-feed.example/user/get-sign?userId=";
    public final static String ZBK_LIST = "http://api.vehicle-feed.example/search/livePerson?page=";
    /**
     * QUICK_LOGIN and QUICK_QUICK_LOGIN point to two different login paths.
     */
    public final static String QUICK_LOGIN = "http://api.vehicle-feed.example/user/quick-login";
    public final static String QUICK_QUICK_LOGIN = "http://api.vehicle-feed.example/user/onekey-login";
    public final static String DELETE_IM_USERID = "http://api.vehicle-feed.example/user/quit-im?userId=";
    public final static String USER_VIDEO = "http://api.vehicle-feed.example/video/personal?userId=";
    public final static String SUBSCRIBE_VIDEO = "http://api.vehicle-feed.example/video/modelSubscribe";
    /**
     * Every endpoint constant above begins with this prefix but spells it out in full, so changing
     * BASE_URL alone moves none of them.
     */
    public static final String BASE_URL = "http://api.vehicle-feed.example/";
    public static final String ADD_LIVE_CONTETN = "http://api.vehicle-feed.example/live/content";
    public static final String CANCEL_COLLECT = "http://api.vehicle-feed.example/article/cancelCollection";

    // API 常量设置
    public static final String TOKEN = "token";
    // sp存储key
    public static final String STATUSES_CODE = "statuses_code";
    /**
     * Evaluated once, when the class is first loaded; a storage change after that is not
     * reflected.
     */
    public final static String SDCARD_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * BASE_CACHE and CACHE_FILE_AD build on SDCARD_ROOT and must stay below it, since Java rejects
     * a forward reference in a static initializer; with root R they are R/ttqc and R/ttqc/ad.png.
     */
    public final static String BASE_CACHE = SDCARD_ROOT + File.separator + "ttqc";
    public final static String CACHE_FILE_AD = BASE_CACHE + File.separator + "ad.png";
    /**
     * Not final, and on a different host from the API prefix, so its value at any moment is
     * whatever was last assigned.
     */
    public static String WEBURL = "http://m.vehicle-feed.example/tools/";
    /**
     * A key name, like TOKEN and STATUSES_CODE, not a value.
     */
    public static final String WX_CODE = "wx_code";
    /**
     * A mutable process-wide flag that starts false; it is not reset when the process restarts
     * because it is simply reinitialised.
     */
    public static boolean isStartLive = false;
    /**
     * Broadcast action strings must match exactly between sender and receiver filter.
     */
    public static final String ACTION_PRAISE_COMPLETE = "com.idailycar.action.PRAISE_COMPLETE";
    public static final String ACTION_COMMENT_COMPLETE = "com.idailycar.action.COMMENT_COMPLETE";

    public final static String SDCARD_PICTURES = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /**
     * Same folder name as BASE_CACHE, but under the public Pictures directory instead of the
     * storage root.
     */
    public final static String CACHE_PICTURE = SDCARD_PICTURES + File.separator + "ttqc";

}
