/*
 * Holds app-wide constants: role tags, server endpoint URLs, shared-preference file and key names,
 * and the string codes for user types, reservation tabs and guard checks. Every URL is built by
 * concatenating onto BuildConfig.SERVER_URL, so changing that build setting moves all endpoints
 * together. All members are compile-time constants except IS_ENABLE_SCREEN_TOUCH, a mutable flag
 * shared by any code that reads or writes it.
 */
package com.rensaza.wangan

object ConstantValue {
    const val TAG_USER = "USER"
    const val TAG_GUEST = "GUEST"
    const val TAG_USER_LED = "USER_LED"
    const val TAG_USER_SECURITY = "USER_SECURITY"

    /**
     * Being a var on a singleton object, one assignment changes the value every reader in the
     * process sees.
     */
    var IS_ENABLE_SCREEN_TOUCH = false
    /**
     * Declared const, so it is fixed at build time and cannot be switched at run time.
     */
    const val IS_ENABLE_PDA_FUNCTION = false

    // The server's address is a build setting (BuildConfig.SERVER_URL, pom.xml's wangan.server.url).
    const val BASE_URL = BuildConfig.SERVER_URL + "portal/"
    const val SOFT_DESC_URL = BASE_URL + "softwaredesc.html"
    /**
     * These QR URLs end in "id=", so callers append the id directly; for example, id 42 gives
     * BASE_URL + "webservice/qRCodeEvents.do?id=42".
     */
    const val QRCODE_URL = BASE_URL + "webservice/qRCodeEvents.do?id="
    const val QRCODE_VIP_URL = BASE_URL + "webservice/qRCodeEventsVIP.do?id="
    const val QRCODE_GOODS_URL = BASE_URL + "webservice/goodsQrcode.do?id="

    const val UPLOAD_PIC = BASE_URL + "webservice/uploadfile.do"
    /**
     * Built on SERVER_URL itself rather than BASE_URL, so the APK path sits beside "portal/", not
     * under it.
     */
    const val APK_DOWNLOAD_URL = BuildConfig.SERVER_URL + "app/VisitorApp.apk"

    const val SHARED_PREFERENCE_NAME = "myshareprefrences"
    const val APPONITMENT_MSG_SP_NAME = "apponitment_msg"
    const val KEY_USER = "key_user"
    const val KEY_SECURITY_OFFICE = "key_security_office"
    const val KEY_BUILD = "key_build"
    const val KEY_IS_AUTO_LOGIN = "key_is_auto_login"
    const val AUTO_LOGIN = "AUTO_LOGIN"
    /**
     * Taken from BuildConfig at compile time, so it is set per build rather than in source.
     */
    const val CRYPT_KEY = BuildConfig.CRYPT_KEY

    const val BACKUP_INOF = "backup_info"
    const val KEY_LOCATION = "key_location"
    const val LOCAL_LOCATION = "local_location"
    const val LOCAL_LOCATION_ELEVATOR = "local_location_elevator"
    const val LOCAL_MENU_LIST = "local_menu_list"
    const val LOCAL_MENU_REVIEW = "local_menu_review"
    const val LOCAL_MENU_RESERVATION_TYPE = "local_menu_reservation_type"
    //领导/用户信息
    const val LOCAL_USER_INFO = "local_user_info"
    const val LOCAL_USER_NAME = "local_user_name"
    const val LOCAL_PASSWORD = "local_password"
    // 公务车管理员
    const val LOCAL_OFFICIAL_LEADER = "local_official_leader"
    // 公务车类型
    // 普通车
    const val LOCAL_OFFICIAL_CAR_TYPE_ORDINARY = "local_official_car_type_ordinary"
    // 商务车
    const val LOCAL_OFFICIAL_CAR_TYPE_IMPORTANT = "local_official_car_type_important"
    // 预约用户类型 办事人
    const val USERTYPE_TARGET = "1"
    // 领导
    const val USERTYPE_LEADER = "2"
    // 接待员
    const val USERTYPE_RECEIPTOR = "3"
    // 司机
    const val USERTYPE_DRIVER = "6"
    // 访客
    const val USERTYPE_VISITOR = "0"

    // 预约条目类型 标记位
    const val TAB_ORDINARY_TAG = "1"
    /**
     * The tags are strings, so comparisons must use string equality with values such as "2", not
     * the integer 2.
     */
    const val TAB_VIP_TAG = "2"
    const val TAB_GOODS_TAG = "3"
    const val TAB_OFFICIAL_TAG = "4"
    const val TAB_ELEVATOR_TAG = "5"
    const val TAB_REVIEW_TAG = "6"

    //保安检查
    const val USER_CHECK_BMB = "bmb"
    /**
     * The value is "check", unlike the short codes beside it, so it must be matched exactly.
     */
    const val USER_CHECK_BWC = "check"
    const val USER_CHECK_CAR_CONTROL = "clgl"
}
