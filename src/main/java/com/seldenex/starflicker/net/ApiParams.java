/*
 * Builds the form-field maps for the app's backend commands. Each builder clears the one HashMap
 * owned by the lazily created singleton, fills it with a cmd name and its arguments, and returns
 * that same map. Because every call reuses that map, a caller must finish with a returned map
 * before calling any other builder. For example, it can pass the map to BusinessApi.postMap or
 * FileUploader.postParams, which copy the entries into a form body. Numeric arguments become
 * decimal strings, and most commands carry the same fixed appID entry.
 */
package com.seldenex.starflicker.net;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds request parameters. Every builder clears and reuses one shared map.
 */
public class ApiParams {
    /**
     * The one map that every builder clears and returns. Its contents hold only until the next
     * builder call, and HashMap gives no fixed key order.
     */
    Map<String, String> params;
    /**
     * Set on the first getInstance call and returned after that, so all callers share one instance
     * and therefore one map.
     */
    static ApiParams instance;

    /**
     * Private, so the shared map is created only through getInstance.
     */
    private ApiParams() {
        params = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns the same object on later calls.
     */
    public static ApiParams getInstance() {
        if (instance == null) {
            instance = new ApiParams();
        }
        return instance;
    }

    /**
     * Page arguments become decimal strings, so pageSize 20 and pageNo 1 are sent as "20" and "1".
     */
    public Map<String, String> hotListParams(int pageSize, int pageNo) {
        // Clearing first drops keys left by the previous builder, such as liveStatus, userType or
        // zoneName, which would otherwise be sent with this command.
        params.clear();
        params.put("cmd", "bp_mp_get_hot_list");
        params.put("pageSize", pageSize+"");
        params.put("pageNo", pageNo+"");
        params.put("appID", "3");
        return params;
    }

    public Map<String, String> liveHotParams(String liveId) {
        params.clear();
        params.put("cmd", "bp_mp_get_hot");
        params.put("liveID", liveId);
        params.put("appID", "3");
        return params;
    }

    public Map<String, String> bannerParams() {
        params.clear();
        params.put("cmd", "bp_mp_get_banner");
        params.put("appID", "3");
        return params;
    }


    public Map<String, String> focusListParams(String fansId, int pageSize, int pageNo) {
        // Passes an empty liveStatus, which the check below rejects, so this request has no
        // liveStatus key.
        return focusListWithStatusParams(fansId, pageSize, pageNo, "");
    }

    /**
     * liveStatus must not be null because equals is called on it. A value such as "2" or "" leaves
     * the filter out, while "1" adds liveStatus=1.
     */
    public Map<String, String> focusListWithStatusParams(String fansId, int pageSize, int pageNo, String liveStatus) {
        params.clear();
        params.put("cmd", "bp_ur_focus_list");
        params.put("appID", "3");
        params.put("fansID", fansId);
        // Only "0" and "1" filter by live status
        if (liveStatus.equals("0")||liveStatus.equals("1")) {
            params.put("liveStatus", liveStatus);
        }
        params.put("pageSize", pageSize+"");
        params.put("pageNo", pageNo+"");
        return params;
    }

    public Map<String, String> beFocusListParams(String masterId, int pageSize, int pageNo) {
        params.clear();
        params.put("cmd", "bp_ur_befocus_list");
        params.put("masterID", masterId);
        params.put("appID", "3");
        params.put("pageSize", pageSize+"");
        params.put("pageNo", pageNo+"");
        return params;
    }

    public Map<String, String> registerUserParams(int regType, int gender, String regValue, String name, String address, String signature, String headImgUrl) {
        params.clear();
        params.put("cmd", "bp_um_register_user");
        params.put("appID", "3");
        params.put("regType", regType+"");
        params.put("regValue", regValue);
        params.put("gender", gender+"");
        params.put("userName", name);
        params.put("address", address);
        params.put("signature", signature);
        params.put("headImgUrl", headImgUrl);
        return params;
    }

    /**
     * Pages by pageStart instead of pageNo and sends no appID entry, unlike the other paged
     * builders here.
     */
    public Map<String, String> vodByDeviceParams(String deviceId, int pageSize, int pageStart) {
        params.clear();
        params.put("cmd", "get_vod_by_deviceID_extra");
        params.put("deviceID", deviceId);
        params.put("pageSize", pageSize+"");
        params.put("pageStart", pageStart+"");
        return params;
    }

    public Map<String, String> userMainParams(String userId) {
        params.clear();
        params.put("cmd", "bp_mp_get_user_main");
        params.put("appID", "3");
        // Concatenating with an empty string turns a null userId into the text "null" instead of
        // leaving the key out. The same holds for fromUserId below.
        params.put("userID", userId+"");
        return params;
    }

    public Map<String, String> userMainExParams(String userId, String fromUserId) {
        params.clear();
        params.put("cmd", "bp_mp_get_user_main_ex");
        params.put("appID", "3");
        params.put("userID", userId+"");
        params.put("fromUserID", fromUserId+"");
        return params;
    }

    public Map<String, String> chargeRecordsParams(String userId, int pageSize, int pageNo) {
        params.clear();
        params.put("cmd", "bp_cm_charge_records");
        params.put("userID", userId);
        params.put("appID", "3");
        params.put("pageSize", pageSize+"");
        params.put("pageNo", pageNo+"");
        return params;
    }

    /**
     * recieveId is stored under receiveUserID, and the cmd string is sent exactly as spelled.
     */
    public Map<String, String> giftsReceivedParams(String recieveId, int pageSize, int pageNo) {
        params.clear();
        params.put("cmd", "bp_ue_gifts_recived");
        params.put("receiveUserID", recieveId);
        params.put("appID", "3");
        params.put("pageSize", pageSize+"");
        params.put("pageNo", pageNo+"");
        return params;
    }

    /**
     * Mirrors giftsReceivedParams with a different cmd and the giver's ID under giveUserID.
     */
    public Map<String, String> giftsGivenParams(String givenId, int pageSize, int pageNo) {
        params.clear();
        params.put("cmd", "bp_ue_gifts_gave");
        params.put("giveUserID", givenId);
        params.put("appID", "3");
        params.put("pageSize", pageSize+"");
        params.put("pageNo", pageNo+"");
        return params;
    }

    public Map<String, String> idCardUploadParams(String userId, String idCardName, String idCardNum, String idCardImgFace, String idCardImgBack, String description, String phoneNo, String zoneId, String voiceNumber) {
        params.clear();
        params.put("cmd", "bp_am_up_idcard");
        params.put("appID", "3");
        params.put("userID", userId);
        params.put("idCardName", idCardName);
        params.put("idCardNum", idCardNum+"");
        params.put("idCardImgFace", idCardImgFace);
        params.put("idCardImgBack", idCardImgBack);
        params.put("description", description);
        params.put("phoneNo", phoneNo);
        params.put("zoneID", zoneId);
        params.put("voiceNumber", voiceNumber);
        return params;
    }

    /**
     * Uses the snake-case key vod_id and sends no appID.
     */
    public Map<String, String> deleteVodParams(String vodId) {
        params.clear();
        params.put("cmd", "delete_vod");
        params.put("vod_id", vodId);
        return params;
    }

    public Map<String, String> editUserParams(String userId, String name, String gender, String address, String headImg, String signature) {
        params.clear();
        params.put("cmd", "bp_um_edit_user");
        params.put("userID", userId);
        // The name goes under nikeName and the image under imgUrl. registerUserParams uses
        // userName and headImgUrl instead, and both sets of keys are sent as written.
        params.put("nikeName", name);
        params.put("gender", gender);
        params.put("address", address);
        params.put("imgUrl", headImg);
        params.put("appID", "3");
        params.put("signature", signature);
        return params;
    }

    /**
     * Matches BusinessApi.toggleFollow, where masterID is the user being followed and fansID the
     * logged-in follower. delFocusParams differs only in cmd.
     */
    public Map<String, String> addFocusParams(String masterId, String fansId) {
        params.clear();
        params.put("cmd", "bp_ur_add_focus");
        params.put("masterID", masterId);
        params.put("fansID", fansId);
        params.put("appID", "3");
        return params;
    }

    public Map<String, String> delFocusParams(String masterId, String fansId) {
        params.clear();
        params.put("cmd", "bp_ur_del_focus");
        params.put("masterID", masterId);
        params.put("fansID", fansId);
        params.put("appID", "3");
        return params;
    }

    public Map<String, String> editPhoneParams(String userId, String phoneNo) {
        params.clear();
        params.put("cmd", "bp_um_edit_phoneno");
        params.put("appID", "3");
        params.put("userID", userId);
        // The key is lowercase phoneno, unlike phoneNo in idCardUploadParams.
        params.put("phoneno", phoneNo);
        return params;
    }

    public Map<String, String> searchUserParams(String condition) {
        params.clear();
        params.put("cmd", "bp_bm_search_user");
        params.put("condition", condition);
        params.put("appID", "3");
        return params;
    }

    public Map<String, String> defaultUserTypeParams() {
        // An empty userType makes the builder below omit the userType key.
        return queryUserTypeParams("");
    }

    public Map<String, String> queryUserTypeParams(String userType) {
        params.clear();
        params.put("cmd", "bp_mp_query_user_type");
        params.put("appID", "3");
        // TextUtils.isEmpty is true for both null and "", so either input sends only cmd and
        // appID.
        if (!TextUtils.isEmpty(userType)) {
            params.put("userType", userType);
        }
        return params;
    }

    public Map<String, String> zoneInfoParams() {
        params.clear();
        params.put("cmd", "bp_mp_get_zoneinfo");
        params.put("appID", "3");
        return params;
    }

    /**
     * The day and all variants below differ only in cmd.
     */
    public Map<String, String> giveGiftDayParams(String receiveUserId, int pageSize, int pageNo) {
        params.clear();
        params.put("cmd", "bp_mp_give_gift_day");
        params.put("appID", "3");
        params.put("receiveUserID", receiveUserId);
        params.put("pageSize", pageSize+"");
        params.put("pageNo", pageNo+"");
        return params;
    }

    public Map<String, String> giveGiftAllParams(String receiveUserId, int pageSize, int pageNo) {
        params.clear();
        params.put("cmd", "bp_mp_give_gift_all");
        params.put("appID", "3");
        params.put("receiveUserID", receiveUserId);
        params.put("pageSize", pageSize+"");
        params.put("pageNo", pageNo+"");
        return params;
    }

    /**
     * Payment fields use their own key set: uppercase APPID, lowercase userid, a fixed
     * currencyType, and no cmd entry.
     */
    public Map<String, String> payOrderParams(String totalFee, String userId) {
        params.clear();
        params.put("total_fee", totalFee);
        params.put("APPID", "3");
        params.put("userid", userId);
        params.put("currencyType", "1");
        return params;
    }

    /**
     * The map holds only the prepay_id entry.
     */
    public Map<String, String> prepayParams(String payId) {
        params.clear();
        params.put("prepay_id", payId);
        return params;
    }

    public Map<String, String> balanceParams(String userId) {
        params.clear();
        params.put("cmd", "bp_cm_get_balance");
        params.put("userID", userId);
        params.put("appID", "3");
        return params;
    }

    public Map<String, String> defaultUserZoneParams() {
        // An empty zoneName makes the builder below leave out the zoneName key.
        return queryUserZoneParams("");
    }

    public Map<String, String> queryUserZoneParams(String zoneName) {
        params.clear();
        params.put("cmd", "bp_mp_query_userzone");
        params.put("appID", "3");
        // version is always sent as an empty string, while zoneName is added only when it is
        // non-null and non-empty.
        params.put("version", "");
        if (!TextUtils.isEmpty(zoneName)) {
            params.put("zoneName", zoneName);
        }
        return params;
    }

    /**
     * Neither SMS builder sends appID. Auth sends the same mobileNo key plus the code.
     */
    public Map<String, String> smsSendParams(String phone) {
        params.clear();
        params.put("cmd", "send_sms");
        params.put("mobileNo", phone);
        return params;
    }

    public Map<String, String> smsAuthParams(String phone, String code) {
        params.clear();
        params.put("cmd", "auth_sms");
        params.put("mobileNo", phone);
        params.put("code", code);
        return params;
    }

    /**
     * Defriend and undefriend differ only in cmd and send the same two user IDs.
     */
    public Map<String, String> defriendParams(String userId, String defriendUserID) {
        params.clear();
        params.put("cmd", "bp_mp_user_defriend");
        params.put("userID", userId);
        params.put("defriendUserID", defriendUserID);
        params.put("appID", "3");
        return params;
    }

    public Map<String, String> undefriendParams(String userId, String defriendUserID) {
        params.clear();
        params.put("cmd", "bp_mp_user_undefriend");
        params.put("userID", userId);
        params.put("defriendUserID", defriendUserID);
        params.put("appID", "3");
        return params;
    }

    /**
     * Holds the same fields that BusinessApi.reportUser posts directly.
     */
    public Map<String, String> reportParams(String userId, String reportUserId, String reportContent) {
        params.clear();
        params.put("cmd", "bp_mp_user_report");
        params.put("userID", userId);
        params.put("reportUserID", reportUserId);
        params.put("reportContent", reportContent);
        params.put("appID", "3");
        return params;
    }

    /**
     * Sends the given version with cmd bp_mp_get_start_ad.
     */
    public Map<String, String> versionParams(String version) {
        params.clear();
        params.put("cmd", "bp_mp_get_start_ad");
        params.put("version", version);
        params.put("appID", "3");
        return params;
    }
}
