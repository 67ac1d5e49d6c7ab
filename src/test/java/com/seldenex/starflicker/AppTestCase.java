package com.seldenex.starflicker;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.dao.DbManager;
import com.seldenex.starflicker.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for each test but keeps the classes' static fields; a real
 * start is a new process. This clears the statics that cache the old application's state.
 */
public abstract class AppTestCase {

    @After
    public void endProcess() throws Exception {
        clear(PrefsUtil.class, "prefs");
        clear(DbManager.class, "instance");
        clear(EventBus.class, "defaultInstance");
        clear(VocApp.class, "deviceId");
        clear(VocApp.class, "userId");
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
