package com.seldenex.starflicker;

import android.app.Activity;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.fragment.IndexFragment;
import com.seldenex.starflicker.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;

/** The app starts from its launcher: Splash, then Login without a stored user, or Main on its home tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchTest extends AppTestCase {

    @Test
    public void withoutStoredUserSplashOpensLogin() {
        assertTrue(StartApp.launch(2) instanceof LoginActivity);
    }

    @Test
    public void withStoredUserSplashOpensMainOnHomeTab() {
        UserBean user = new UserBean();
        user.userID = 7;
        VocApp.getInstance().setLoggedUser(user);
        PrefsUtil.putBoolean2("user_enter_state", true);
        PrefsUtil.putBoolean2("is_first_enter_apps", false);
        // a new start of the process with that user stored
        VocApp.getInstance().onCreate();
        Activity main = StartApp.launch(2);
        assertTrue(main instanceof MainActivity);
        IndexFragment home = (IndexFragment) ((MainActivity) main).getSupportFragmentManager()
                .findFragmentByTag(IndexFragment.class.getSimpleName());
        assertTrue(home.isVisible());
    }
}
