/*
 * Launches the app through StartApp.launch with the argument 2 and checks the activity it reaches.
 * Without logIn it lands on LoginActivity; after logIn it lands on MainActivity, with the fragment
 * tagged by IndexFragment's simple name visible.
 */
package com.seldenex.starflicker;

import android.app.Activity;

import com.seldenex.starflicker.fragment.IndexFragment;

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
        // logIn stores a user before the launch, which sends Splash on to Main instead of Login.
        logIn("anchor");
        Activity main = StartApp.launch(2);
        assertTrue(main instanceof MainActivity);
        IndexFragment home = (IndexFragment) ((MainActivity) main).getSupportFragmentManager()
                .findFragmentByTag(IndexFragment.class.getSimpleName());
        assertTrue(home.isVisible());
    }
}
