package com.seldenex.starflicker.util;

import android.app.Activity;
import android.text.TextUtils;

import com.seldenex.starflicker.MainActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.bean.UserInfo;
import com.seldenex.starflicker.bean.event.LogErrorEvent;
import com.seldenex.starflicker.bean.event.LoginEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.BusinessApi;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

/**
 * Sends the register-or-login parameters (ApiParams.registerUserParams) to the user server and
 * signs the returned user in: it becomes the logged user, its numeric id becomes the id the app
 * sends, the login state is kept for the next start, MainActivity opens and LoginEvent tells the
 * login screens to close. Any failure shows a toast and posts LogErrorEvent, which the login
 * screen answers by closing its loading dialog.
 */
public class UserInfoRequester {

    private static final String USER_URL = "http://api.service.example:9181/bac_live_pt.action";

    // The caller is "from": inside the callback, "activity" would be JsonCallback's own field.
    public static void request(Map<String, String> params, final Activity from) {
        BusinessApi.getInstance().postMap(params, new JsonCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null && "01".equals(userInfo.resultCode)
                        && !ListUtils.isEmpty(userInfo.paramo)) {
                    UserBean user = userInfo.paramo.get(0);
                    VocApp.getInstance().setLoggedUser(user);
                    VocApp.deviceId = String.valueOf(user.userID);
                    VocApp.userId = String.valueOf(user.userID);
                    PrefsUtil.putBoolean2("user_enter_state", true);
                    PrefsUtil.putBoolean2("is_first_enter_apps", false);
                    ActivityNavigator.startActivity(from, MainActivity.class);
                    EventBus.getDefault().post(new LoginEvent());
                } else {
                    String msg = userInfo == null ? "" : userInfo.resultMsg;
                    ToastUtil.show(from, TextUtils.isEmpty(msg) ? "登录失败" : msg);
                    EventBus.getDefault().post(new LogErrorEvent());
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                ToastUtil.show(from, "登录失败，" + msg);
                EventBus.getDefault().post(new LogErrorEvent());
            }
        }, USER_URL);
    }
}
