package com.seldenex.starflicker;

import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.dao.DbManager;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric makes a new application for each test but keeps the classes' static fields; a real
 * start is a new process. This clears the statics that cache the old application's state.
 */
public abstract class AppTestCase {

    /** stubs/server, started on its ports if it isn't yet; each test ends with its state reset. */
    protected static StubServer server() {
        return StubServer.start();
    }

    /**
     * A new user of stubs/server stored as the app's logged user, as a login leaves it, and the
     * process started again with it.
     */
    protected static UserBean logIn(String userName) {
        Map<String, Object> u = server().state.newUser(2, "138" + System.nanoTime() % 100000000, userName);
        UserBean user = new UserBean();
        user.userID = ((Long) u.get("userID")).intValue();
        user.userNumber = (String) u.get("userNumber");
        user.userName = userName;
        VocApp.getInstance().setLoggedUser(user);
        PrefsUtil.putBoolean2("user_enter_state", true);
        PrefsUtil.putBoolean2("is_first_enter_apps", false);
        VocApp.getInstance().onCreate();
        return user;
    }

    /** Runs the main looper until cond holds (server answers come on OkHttp's threads); fails after 10 s. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void endProcess() throws Exception {
        settle();
        StubServer running = StubServer.running();
        if (running != null) {
            running.reset();
        }
        clear(PrefsUtil.class, "prefs");
        clear(DbManager.class, "instance");
        clear(EventBus.class, "defaultInstance");
        clear(VocApp.class, "deviceId");
        clear(VocApp.class, "userId");
        clear(AppUtil.class, "lastClickTime");
        clear(BaseActivity.class, "currentActivity");
        clear(ToastUtil.class, "toast");
        // ButterKnife takes no click until a click's re-enabling post has run, which a test may end before
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /**
     * Lets the answers still on their way land in this test, while its application lives: a late
     * one would else run in the next test's start, before Robolectric has its activity thread.
     */
    private static void settle() throws Exception {
        Field field = BusinessApi.class.getDeclaredField("client");
        field.setAccessible(true);
        if (field.get(null) == null) return;
        Dispatcher calls = ((OkHttpClient) field.get(null)).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        boolean quiet = false;
        while (!quiet && System.currentTimeMillis() < end) {
            quiet = calls.runningCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            quiet = quiet && calls.runningCallsCount() == 0;
            Thread.sleep(quiet ? 0 : 10);
        }
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, field.getType() == long.class ? (Object) 0L : null);
    }
}
