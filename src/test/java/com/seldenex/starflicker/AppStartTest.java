/*
 * Checks what a process start leaves behind. The first test reads the state produced by the start
 * Robolectric already ran. The second test stores a logged user and the "not first launch" flag,
 * then calls onCreate again on the same application to stand in for a restart.
 */
package com.seldenex.starflicker;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.dao.DbManager;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's process start: VocApp.onCreate runs initSdks. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestCase {

    @Test
    public void processStartSetsUpSdksFoldersAndDatabase() {
        VocApp app = (VocApp) RuntimeEnvironment.getApplication();
        // The default passed here is true, so reading false shows that the start wrote false to
        // this key.
        assertFalse(PrefsUtil.getBoolean("user_enter_state", true));
        assertNotNull(app.locationClient);
        assertNotNull(app.registrationId);
        assertTrue(new File(AppUtil.getImageDir()).isDirectory());
        assertNotNull(DbManager.getInstance().getDaoSession().getGiftBeanDao());
    }

    @Test
    public void restartKeepsLoginStateOnceFirstLaunchIsOver() {
        VocApp app = (VocApp) RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.userID = 42;
        app.setLoggedUser(user);
        PrefsUtil.putBoolean2("user_enter_state", true);
        PrefsUtil.putBoolean2("is_first_enter_apps", false);
        // The second onCreate runs against the preferences and logged user set just above.
        app.onCreate();
        assertTrue(PrefsUtil.getBoolean("user_enter_state", false));
        assertEquals(42, app.getLoggedUser().userID);
        // Both static ids come from the logged user's userID 42, rendered as the string "42".
        assertEquals("42", VocApp.deviceId);
        assertEquals("42", VocApp.userId);
    }
}
