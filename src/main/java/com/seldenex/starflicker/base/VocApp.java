/*
 * Acts as the application object: onCreate stores a static instance and runs initSdks, which sets
 * up the main handler, a hashed device id, Baidu location, JPush and JMessage, the status bar
 * height, app directories and the database in a fixed order. The logged-in user is cached in
 * memory and persisted as JSON in preferences, and the deviceId and userId statics are replaced by
 * the user id when someone is logged in. LocationReceiver posts a LocationEvent on the default
 * EventBus and stops the client on the first non-null result.
 */
package com.seldenex.starflicker.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.seldenex.starflicker.bean.FullUserBean;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.bean.event.LocationEvent;
import com.seldenex.starflicker.dao.DbManager;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.Md5Util;
import com.seldenex.starflicker.util.PrefsUtil;
import com.google.gson.Gson;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class VocApp extends Application {

    /**
     * Set first thing in onCreate, so getInstance works for code run from initSdks and for later
     * components.
     */
    private static VocApp instance;
    /**
     * 只在主线程中执行
     */
    private static Handler mainHandler;
    private static long mainThreadId;
    /**
     * 加密之后的DeviceId
     */
    public static String deviceId;
    /**
     * 登录用户的ID
     */
    public static String userId;
    public String registrationId;

    /**
     * Pixel height filled by readStatusBarHeight; stays 0 if the reflection fails.
     */
    public int statusBarHeight = 0;

    //Baidu location
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationReceiver();

    private UserBean loggedUser;

    /**
     * Results counted since startLocation; reset after a valid city.
     */
    private int invalidLocationCount = 0;

    public boolean appActive = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initSdks();
    }

    public static VocApp getInstance() {
        return instance;
    }

    private void initSdks() {
        // A missing flag counts as a first launch, and then the enter-state flag is reset to
        // false.
        if(PrefsUtil.getBoolean("is_first_enter_apps",true)){
            PrefsUtil.putBoolean2("user_enter_state",false);
        }

        // Created inside onCreate, which runs on the main thread, so this Handler posts to the
        // main looper.
        mainHandler = new Handler();
        mainThreadId = android.os.Process.myTid();
        initDeviceId();
        if (getLoggedUser() != null) {
            // Overrides the hashed device id with the user id in memory only; the stored hash in
            // preferences is kept.
            deviceId = userId = String.valueOf(getLoggedUser().userID);
        }

        //初始化百度地图，定位功能
        locationClient = new LocationClient(this);
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        //初始化该实例
        this.initLocation();
        //极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // 初始化 JMessage
        JMessageClient.init(getApplicationContext());

        registrationId = JPushInterface.getRegistrationID(this);

        Logger.debug("VocApp","registrationID:" + registrationId);
        //获取statusBar高度，动态布局
        readStatusBarHeight(this);
        AppUtil.initDirs();
        Logger.warn("VocApp", "getStatusBarHeight(this):" + statusBarHeight);
        Logger.warn("VocApp", "CommonUtils.px2dip(getStatusBarHeight(this)):" + AppUtil.pxToDp(statusBarHeight));
        // 得到虚拟机运行可以获得的最大内存
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Logged in whole megabytes, e.g. 268435456 bytes prints 256.
        Logger.info("maxMemory:",Long.toString(maxMemory / (1024 * 1024)));
        //初始化数据库
        DbManager.getInstance();
        //极光IM
        registerJMessage();
    }

    /**
     * Runs only when a user is stored; both arguments are built from userNumber with different
     * suffixes, and the callback logs the code and description either way, 0 meaning success.
     */
    private void registerJMessage() {
        if(VocApp.getInstance().getLoggedUser() != null){
            JMessageClient.register(VocApp.getInstance().getLoggedUser().userNumber + "2",
                    VocApp.getInstance().getLoggedUser().userNumber + "3", new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String registerDesc) {
                            if (responseCode == 0) {
                                Logger.info("RegisterActivity", "JMessageClient.register , responseCode = " + responseCode+ " ; registerDesc = " + registerDesc);
                                //注册成功
                            } else {
                                Logger.info("RegisterActivity", "JMessageClient.register , responseCode = " + responseCode+ " ; registerDesc = " + registerDesc);
                            }
                        }
                    });
        }
    }

    /**
     * Looks up the internal status_bar_height dimen id by reflection and converts it to pixels;
     * any failure is printed and leaves statusBarHeight unchanged.
     */
    public void readStatusBarHeight(Context context) {
        //通过反射读取系统的状态栏高度资源
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            Logger.error("@@@@@@", "the status bar height is : " + statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给用户设备生成唯一的身份，身份是根据设备的DeviceId进行MD5加密生成的
     */
    private void initDeviceId() {
        // A saved hash is reused so the id stays stable; only when none is stored is the telephony
        // id hashed and saved, and if that id is empty deviceId stays null and nothing is saved.
        deviceId = PrefsUtil.getString("MD5_deviceID",null);
        if(deviceId == null){
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            String telephonyId = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(telephonyId)){
                //不获取手机id
            }else{
                deviceId = Md5Util.md5(telephonyId);
                PrefsUtil.putString2("MD5_deviceID",deviceId);
            }
        }
    }

    public static Handler getMainHandler(){
        return mainHandler;
    }

    /**
     * Loads lazily from preferences via Gson; while the result is null every call parses the
     * stored string again, so callers such as initSdks check for null.
     */
    public UserBean getLoggedUser() {
        if (loggedUser == null) {
            String strUser = PrefsUtil.getString("logged_user", "");
            loggedUser = new Gson().fromJson(strUser, UserBean.class);
        }
        return loggedUser;
    }

    /**
     * Keeps memory and preferences in step; passing null stores a JSON null, which later parses
     * back to no user.
     */
    public void setLoggedUser(UserBean user) {
        this.loggedUser = user;
        PrefsUtil.putString2("logged_user", new Gson().toJson(user));
    }

    /**
     * Copies selected fields from the full profile into the cached user and persists it, with city
     * filling address; a null argument changes nothing.
     */
    public void updateLoggedUser(FullUserBean updatedFUser){
        loggedUser = getLoggedUser();
        if(updatedFUser != null){
            loggedUser.userName = updatedFUser.userName;
            loggedUser.userID = updatedFUser.userID;
            loggedUser.authentication = updatedFUser.authentication;
            loggedUser.authenticationMsg = updatedFUser.authenticationMsg;
            loggedUser.phoneNumber = updatedFUser.phoneNumber;
            loggedUser.address = updatedFUser.city;
            loggedUser.gender = updatedFUser.gender;
            loggedUser.signature = updatedFUser.signature;
            loggedUser.imgUrl = updatedFUser.imgUrl;
            loggedUser.zoneCode = updatedFUser.zoneCode;
            PrefsUtil.putString2("logged_user", new Gson().toJson(loggedUser));
       }
    }

    //-----百度定位-----
    /**
     * 实现定位监听
     */
    public class LocationReceiver implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Counted before the checks, so the first result without a usable city already meets
            // the >= 1 branch and stops the client.
            invalidLocationCount++;
            if(location != null ){
                // Appending an empty string turns a null city into the text null, which the
                // contains check below rejects.
                String lastLocation = location.getCity()   + "";
                if(!TextUtils.isEmpty(lastLocation) && !lastLocation.contains("null")){
                    PrefsUtil.putString2("last_valid_location",lastLocation);
                    //发布定位成功event
                    EventBus.getDefault().post(new LocationEvent(lastLocation,true));
                    // Stopping here yields one valid city per startLocation call despite the
                    // repeating scan span.
                    locationClient.stop();
                    invalidLocationCount = 0;
                }else if(invalidLocationCount >= 1){
                    //发布定位失败的event,并关闭location，不再接受
                    locationClient.stop();
                    Logger.verbose("LocationListener","定位一次 未定位成功就停止定位");
                    EventBus.getDefault().post(new LocationEvent(lastLocation,false));
                }
            }
        }
    }

    /**
     * Resets the failure count so a previous session's count does not carry over.
     */
    public void startLocation(){
        invalidLocationCount = 0;
        locationClient.start();
    }

    /**
     * 配置定位参数
     */
    private void initLocation(){
        // Battery_Saving mode with bd09ll coordinates; the scan span of 1000 asks for repeated
        // results, but the listener stops the client after the first non-null one.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        option.setScanSpan(1000);
        option.a(true);
        option.b(true);
        option.c(true);
        option.e(false);
        option.d(true);
        option.f(false);
        locationClient.setLocOption(option);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


}
