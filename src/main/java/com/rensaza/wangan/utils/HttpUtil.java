/*
 * Synchronous client for the server's portal/webservice endpoints. Each method serializes its
 * arguments to JSON with fastjson, passes the string through enData, wraps the result with
 * createParams and posts it as form fields through OkHttpUtils, returning the raw okhttp Response.
 * execute() blocks, so calls must run off Android's main thread, and the caller owns the returned
 * Response and should close it. Network failures surface as IOException, and nothing here inspects
 * the server's reply.
 */
package com.rensaza.wangan.utils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.rensaza.wangan.BuildConfig;
import com.rensaza.wangan.model.AppointmentIfDelayRequestEntity;
import com.rensaza.wangan.model.AppointmentInfoRequestEntity;
import com.rensaza.wangan.model.CheckManRequestEntity;
import com.rensaza.wangan.model.ElevatorReservation;
import com.rensaza.wangan.model.FeedBackRequestEntity;
import com.rensaza.wangan.model.LoginRequestEntity;
import com.rensaza.wangan.model.RegisterRequestEntity;
import com.rensaza.wangan.model.UpdateAppUserInfoRequestEntity;
import com.rensaza.wangan.model.UpdateIsScannedStatusRequestEntity;
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity;
import com.rensaza.wangan.model.VipInvitationInfoRequestEntity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class HttpUtil {
    /**
     * Every endpoint name below is appended to this base, which is built from the build-time
     * SERVER_URL.
     */
    private static final String BASE_URL = BuildConfig.SERVER_URL + "portal/webservice/";

    /**
     * Every request carries the same four form fields: the encrypted payload as p, a fixed enc
     * value, the app's version name, and "android" as the client.
     */
    private static Map<String, String> createParams(String s) {
        Map<String, String> params = new HashMap<>();
        params.put("p", s);
        params.put("enc", "ENC_KEY_PLACEHOLDER");
        params.put("version", AppUtils.getAppVersionName());
        params.put("client", "android");
        return params;
    }

    /**
     * Login sends blank device and platform fields, the device model and SDK version name, a pt of
     * "2", the caller's token, and an MD5Util.encrypt result of the Android ID as the phone code.
     */
    public static Response login(String name, String pwd, String token) throws IOException {
        LoginRequestEntity requestEntity = new LoginRequestEntity();
        requestEntity.setUserDevice("");
        requestEntity.setUserPlatform("");
        requestEntity.setUserName(name);
        requestEntity.setUserPwd(pwd);
        requestEntity.setAppVersion(AppUtils.getAppVersionName());
        requestEntity.setPhoneType(DeviceUtils.getModel());
        requestEntity.setPhoneVersion("" + DeviceUtils.getSDKVersionName());
        requestEntity.setPt("2");
        requestEntity.setToken(token);
        requestEntity.setPhonecode(MD5Util.encrypt(DeviceUtils.getAndroidID()));
        String s = JSON.toJSONString(requestEntity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "appLogin.do")
                .build().execute();
    }

    /**
     * Registration fills in only the name and the password.
     */
    public static Response register(String name, String pwd) throws IOException {
        RegisterRequestEntity requestEntity = new RegisterRequestEntity();
        requestEntity.setUserPwd(pwd);
        requestEntity.setUserName(name);
        String s = JSON.toJSONString(requestEntity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "registerAppUser.do")
                .build().execute();
    }

    /**
     * Reuses the register entity with only the user name set, so the password field stays unset in
     * the JSON.
     */
    public static Response checkTargetMan(String name) throws IOException {
        RegisterRequestEntity requestEntity = new RegisterRequestEntity();
        requestEntity.setUserName(name);
        String s = JSON.toJSONString(requestEntity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "isTargetExists.do")
                .build().execute();
    }

    /**
     * The caller's entity is serialized as it is, so its property names become the JSON keys the
     * server receives.
     */
    public static Response updateUserInfo(UpdateAppUserInfoRequestEntity entity) throws IOException {
        String s = JSON.toJSONString(entity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "updateAppUserInfo.do")
                .build().execute();
    }

    /**
     * Sends the caller's scanned-status entity unchanged to updateIsScannedStatus.do.
     */
    public static Response updateScannerState(UpdateIsScannedStatusRequestEntity entity) throws IOException {
        String s = JSON.toJSONString(entity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "updateIsScannedStatus.do")
                .build().execute();
    }
    /**
     * Looks up a user's own profile, again with the register entity carrying only the name.
     */
    public static Response checkMySelfInfo(String userName) throws IOException {
        RegisterRequestEntity requestEntity = new RegisterRequestEntity();
        requestEntity.setUserName(userName);
        String s = JSON.toJSONString(requestEntity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "getUserInfo.do")
                .build().execute();
    }
    /**
     * The start and end times are sent exactly as given; this method does no format check.
     */
    public static Response checkIfDelay(String startTime, String endTime) throws IOException {
        AppointmentIfDelayRequestEntity requestEntity = new AppointmentIfDelayRequestEntity();
        requestEntity.setVisitStartTime(startTime);
        requestEntity.setVisitEndTime(endTime);
        String s = JSON.toJSONString(requestEntity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "isDelay.do")
                .build().execute();
    }

    /**
     * Posts a visitor appointment entity unchanged to addAppointmentInfo.do.
     */
    public static Response commitAppointmentData(AppointmentInfoRequestEntity requestEntity) throws IOException {
        String s = JSON.toJSONString(requestEntity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "addAppointmentInfo.do")
                .build().execute();
    }

    /**
     * Same flow as the appointment call, with a VIP invitation entity sent to addVipInvitation.do.
     */
    public static Response commitVipAppointmentData(VipInvitationInfoRequestEntity requestEntity) throws IOException {
        String s = JSON.toJSONString(requestEntity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "addVipInvitation.do")
                .build().execute();
    }

    /**
     * Same flow again, with an elevator reservation sent to addElevator.do.
     */
    public static Response commitElevatorAppointmentData(ElevatorReservation requestEntity) throws IOException {
        String s = JSON.toJSONString(requestEntity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "addElevator.do")
                .build().execute();
    }

    /**
     * The checker name and the requesting user both go into CheckManRequestEntity, under its ruser
     * property for the user.
     */
    public static Response checkCheckMan(String checkMan, String rUser) throws IOException {
        CheckManRequestEntity entity = new CheckManRequestEntity();
        entity.setCheckMan(checkMan);
        entity.setRuser(rUser);
        String s = JSON.toJSONString(entity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "isChecker.do")
                .build().execute();

    }

    /**
     * A raw map fixes the JSON keys as userName, page, userType and sign, with page sent as a
     * string; the elevator and VIP list methods below send an identical map to different
     * endpoints.
     */
    public static Response getVisitorDataSync(String userName, String page, String userType, String sign) throws IOException {
        Map paramMap = new HashMap();
        paramMap.put("userName", userName);
        paramMap.put("page", page);
        paramMap.put("userType", userType);
        paramMap.put("sign", sign);
        String paramMapString = JSON.toJSONString(paramMap);
        paramMapString = enData(paramMapString);
        return OkHttpUtils
                .post()
                .params(createParams(paramMapString))
                .url(BASE_URL + "selectMessage.do")
                .build().execute();
    }

    /**
     * Same map as the visitor list, posted to selectEleMessage.do.
     */
    public static Response getElevatorDataSync(String userName, String page, String userType, String sign) throws IOException {
        Map paramMap = new HashMap();
        paramMap.put("userName", userName);
        paramMap.put("page", page);
        paramMap.put("userType", userType);
        paramMap.put("sign", sign);
        String paramMapString = JSON.toJSONString(paramMap);
        paramMapString = enData(paramMapString);
        return OkHttpUtils
                .post()
                .params(createParams(paramMapString))
                .url(BASE_URL + "selectEleMessage.do")
                .build().execute();
    }

    /**
     * Same map as the visitor list, posted to selectVipMessage.do.
     */
    public static Response getVIPDataSync(String userName, String page, String userType, String sign) throws IOException {
        Map paramMap = new HashMap();
        paramMap.put("userName", userName);
        paramMap.put("page", page);
        paramMap.put("userType", userType);
        paramMap.put("sign", sign);
        String paramMapString = JSON.toJSONString(paramMap);
        paramMapString = enData(paramMapString);
        return OkHttpUtils
                .post()
                .params(createParams(paramMapString))
                .url(BASE_URL + "selectVipMessage.do")
                .build().execute();
    }

    /**
     * Sends only userType and userName to queryNumber.do.
     */
    public static Response queryReservationNumSync(String userName, String userType) throws IOException {
        Map paramMap = new HashMap();
        paramMap.put("userType", userType);
        paramMap.put("userName", userName);
        String paramMapString = JSON.toJSONString(paramMap);
        paramMapString = enData(paramMapString);
        return OkHttpUtils
                .post()
                .params(createParams(paramMapString))
                .url(BASE_URL + "queryNumber.do")
                .build().execute();
    }

    /**
     * The type argument is sent under the key vip, next to the record id.
     */
    public static Response queryReservationDetail(String id, String type) throws IOException {
        Map paramMap = new HashMap();
        paramMap.put("id", id);
        paramMap.put("vip", type);
        String paramMapString = JSON.toJSONString(paramMap);
        paramMapString = enData(paramMapString);
        return OkHttpUtils
                .post()
                .params(createParams(paramMapString))
                .url(BASE_URL + "queryInformation.do")
                .build().execute();
    }

    /**
     * appDelete is sent under the lowercase key appdelete; with a HashMap, the key order in the
     * JSON is not fixed.
     */
    public static Response deleteVisitorData(String userName, String id, String vip, String appDelete) throws IOException {
        Map paramMap = new HashMap();
        paramMap.put("id", id);
        paramMap.put("userName", userName);
        paramMap.put("vip", vip);
        paramMap.put("appdelete", appDelete);

        String paramMapString = JSON.toJSONString(paramMap);
        paramMapString = enData(paramMapString);
        return OkHttpUtils
                .post()
                .params(createParams(paramMapString))
                .url(BASE_URL + "deleteMessage.do")
                .build().execute();
    }

    /**
     * Sends the caller's status entity unchanged to updateReservationStatus.do.
     */
    public static Response updateState(UpdateReservationStatusRequestEntity entity) throws IOException {
        String s = JSON.toJSONString(entity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "updateReservationStatus.do")
                .build().execute();
    }

    /**
     * Feedback pairs the suggestion text with the user name in FeedBackRequestEntity.
     */
    public static Response commitSuggestion(String data, String username) throws IOException {
        FeedBackRequestEntity requestEntity = new FeedBackRequestEntity();
        requestEntity.setSuggestion(data);
        requestEntity.setUserName(username);
        String s = JSON.toJSONString(requestEntity);
        s = enData(s);
        return OkHttpUtils
                .post()
                .params(createParams(s))
                .url(BASE_URL + "suggestion.do")
                .build().execute();
    }

    /**
     * Hands the UTF-8 bytes of the JSON to AES.encrypt and returns its string result. On any
     * exception, including a null input, it prints the trace and returns null, and the caller then
     * sends that null as the p parameter.
     */
    private static String enData(String s) {
        try {
            AES aes = new AES();
            s = aes.encrypt(s.getBytes("UTF8"));
        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }
}
