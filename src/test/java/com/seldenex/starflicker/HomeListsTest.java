/*
 * Robolectric tests that drive MainActivity's home tab and the screens it opens, against the stub
 * server reached through AppTestCase. Each test sets me with logIn, seeds users, channels and
 * follows straight into server().state, builds the activity, and then advances the paused main
 * looper with until or pause while server answers arrive on other threads. Helpers find a page
 * among the IndexFragment's child fragments, count list items net of the XRecyclerView's extra
 * rows, and locate views or whole rows by their exact text. The seeding helpers follow and push
 * read me.userID, so a test must log in before calling them.
 */
package com.seldenex.starflicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.bean.event.LiveEndEvent;
import com.seldenex.starflicker.bean.event.LogOutEvent;
import com.seldenex.starflicker.fragment.FocusFragment;
import com.seldenex.starflicker.fragment.HotFragment;
import com.seldenex.starflicker.fragment.IndexFragment;
import com.seldenex.starflicker.fragment.ShowTimeFragment;
import com.seldenex.starflicker.fragment.SiftFragment;
import com.seldenex.starflicker.dao.JPushMsgStore;
import com.seldenex.starflicker.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, the home tab's hot / followed / type / zone pages, their "more" lists and search. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeListsTest extends AppTestCase {

    /**
     * The logged-in user of the current test; follow and push read its userID, so each test
     * assigns it first.
     */
    private UserBean me;

    /** A new user with a live or ended channel; keys "c.x" go to the channel, others to the user. */
    private Map<String, Object> anchor(String name, boolean live, Object... keys) {
        // The phone number is "139" plus nanoTime modulo 100000000 (a nanoTime ending in 12345678
        // gives "13912345678"), so it differs between calls in one test.
        Map<String, Object> u = server().state.newUser(2, "139" + System.nanoTime() % 100000000, name);
        channel(u, live, keys);
        return u;
    }

    /**
     * Builds a channel map for u and stores it under a fresh id from the server's shared counter.
     * The same id is also used as createTime and modifyTime, so ids and times rise together across
     * channels.
     */
    private void channel(Map<String, Object> u, boolean live, Object... keys) {
        Map<String, Object> c = new LinkedHashMap<>();
        long liveID = server().state.nextId.getAndIncrement();
        c.put("liveID", liveID);
        c.put("userID", u.get("userID"));
        c.put("liveName", u.get("userName") + "的直播");
        c.put("imgUrl", "");
        c.put("location", "");
        c.put("live", live);
        c.put("createTime", liveID);
        c.put("modifyTime", liveID);
        // keys are read as name/value pairs. For ("c.viewers", 5, "signature", "x"), viewers=5
        // goes on the channel with the "c." stripped, and signature="x" goes on the user. An odd
        // count throws on the missing value.
        for (int i = 0; i < keys.length; i += 2) {
            String key = (String) keys[i];
            (key.startsWith("c.") ? c : u).put(key.replace("c.", ""), keys[i + 1]);
        }
        server().state.channels.put(liveID, c);
    }

    private void follow(Map<String, Object> master) {
        // A follow is stored as the string "followerID>masterID" in the server's follows set.
        server().state.follows.add(me.userID + ">" + master.get("userID"));
    }

    /** Runs the main looper (its clock too) until cond holds; server answers come on other threads. */
    private static void until(BooleanSupplier cond) {
        // The deadline is 10 s of real time. Each round advances the looper clock 20 ms and then
        // sleeps 10 ms so background threads can deliver. The condition is checked only after the
        // first round, so the looper is idled at least once even when cond already holds.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!cond.getAsBoolean());
    }

    /** Longer than the app's guards against double taps. */
    private static void pause() {
        // Both the looper clock and real time move on by 600 ms, so a guard measured on either
        // clock has expired before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects the texts under view through StartApp.texts. The asserts below read the result as
     * one line per text, in view order, for example "9在看\n大明星\n火星\n直播\n".
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        StartApp.texts(view, sb);
        return sb.toString();
    }

    private MainActivity main() {
        // setup runs create, start and resume. The 100 ms idle then lets work that was posted
        // during startup run before the test looks at views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        // Returns the first child fragment of the home fragment (tag "IndexFragment") that is an
        // instance of cls. If none is attached, it throws an AssertionError carrying the class
        // name.
        IndexFragment home = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("IndexFragment");
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * Switches the home pager to item and returns that page fragment's view; the tests use items
     * 1, 2 and 3.
     */
    private static View showPage(MainActivity main, int item, Class<? extends Fragment> cls) {
        ((ViewPager) main.findViewById(R.id.vp_index_content)).setCurrentItem(item);
        return page(main, cls).getView();
    }

    private static XRecyclerView list(View root, int id) {
        return (XRecyclerView) root.findViewById(id);
    }

    /** The list's own items (without the wrapper's refresh header, added headers and footer). */
    private static int items(XRecyclerView list, int headers) {
        // Subtracts 2 for the wrapper's refresh header and load-more footer, plus the caller's
        // header count. For example, the hot list with its 1 banner header and an adapter count of
        // 6 gives 3 items.
        return list.getAdapter().getItemCount() - 2 - headers;
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals text, or null
     * when there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of list that shows text. */
    private static View row(View list, String text) {
        // Climbs from the matching TextView until the direct child of list is reached. If text is
        // absent, v is null and the loop throws a NullPointerException.
        View v = withText(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Has stubs/server push a message to me, as the tester does (POST /jpush/push). */
    private void push(String message) throws IOException {
        // Sends a form-encoded body with the URL-encoded title and message. getResponseCode sends
        // the request and waits for the answer, which must be 200.
        HttpURLConnection post = (HttpURLConnection) new URL("http://api.example:9181/jpush/push").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("userID=" + me.userID + "&title=" + URLEncoder.encode("系统消息", "UTF-8")
                + "&message=" + URLEncoder.encode(message, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    /**
     * Removes and returns the oldest started intent not yet taken, so every call consumes one; it
     * returns null when nothing was started.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static int drawable(RadioButton tab) {
        // Gives the resource id that the tab's current button drawable came from, so the selected
        // and unselected icons can be compared.
        return shadowOf(tab.getButtonDrawable()).getCreatedFromResId();
    }

    /**
     * Covers the bottom tabs, the middle button with and without a network, the double back press
     * and logout.
     */
    @Test
    public void bottomTabsSwitchAndMiddleButtonOpensGoLive() {
        me = logIn("me");
        MainActivity main = main();
        main.findViewById(R.id.tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PersonalFragment").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("IndexFragment").isVisible());
        assertEquals(R.drawable.personal_p, drawable((RadioButton) main.findViewById(R.id.tab_personal)));
        assertEquals(R.drawable.home_n, drawable((RadioButton) main.findViewById(R.id.tab_hot)));

        // The LiveEndEvent alone brings the home tab back and swaps both tab icons, as the
        // following asserts show.
        EventBus.getDefault().post(new LiveEndEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("IndexFragment").isVisible());
        assertEquals(R.drawable.home_p, drawable((RadioButton) main.findViewById(R.id.tab_hot)));
        assertEquals(R.drawable.personal_n, drawable((RadioButton) main.findViewById(R.id.tab_personal)));

        main.findViewById(R.id.tab_live).performClick();
        assertEquals(CreateLiveActivity.class.getName(), next(main).getComponent().getClassName());
        // A null active network makes the second tap on the middle button show a toast and start
        // nothing. pause comes first so the second tap is not taken as a double tap.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        pause();
        main.findViewById(R.id.tab_live).performClick();
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(main));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 1900 ms of looper time, the next back press still counts as the repeat and reaches
        // System.exit(0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        SecurityManager none = System.getSecurityManager();
        // checkPermission allows everything, so only checkExit throws, turning System.exit into a
        // SecurityException that carries the status. The finally block puts the previous manager
        // back even when the assert fails.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app stays");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        assertTrue(main.isFinishing());

        // The finish is asserted without idling the looper, so the new activity must finish while
        // the LogOutEvent post is being handled.
        MainActivity again = main();
        EventBus.getDefault().post(new LogOutEvent());
        assertTrue(again.isFinishing());
    }

    /**
     * The tall screen lets every row lay out at once. me has its own live channel with 50 viewers,
     * yet it must not appear. Live anchors are listed by viewers (9 before 5), then the ended one;
     * rows without a location show 火星.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void hotPageShowsBannerAndRankedAnchorsWithoutOwnLive() {
        me = logIn("me");
        channel(server().state.user(me.userID), true, "c.viewers", 50);
        Map<String, Object> bj = anchor("北京歌手", true, "signature", "唱歌", "c.location", "北京", "c.viewers", 5);
        anchor("大明星", true, "c.viewers", 9);
        anchor("下播了", false, "c.totalViewers", 30);
        MainActivity main = main();
        final XRecyclerView hot = list(page(main, HotFragment.class).getView(), R.id.follow_recyclerview);
        // 3 items plus the banner header: the three seeded anchors, without me's own channel.
        until(() -> items(hot, 1) == 3);

        String shown = texts(hot);
        assertTrue(shown, shown.indexOf("大明星") < shown.indexOf("北京歌手") && shown.indexOf("北京歌手") < shown.indexOf("下播了"));
        assertEquals("5在看\n北京歌手\n北京\n直播\n唱歌\n", texts(row(hot, "北京歌手")));
        assertEquals("9在看\n大明星\n火星\n直播\n", texts(row(hot, "大明星")));
        assertEquals("30看过\n下播了\n火星\n离线\n", texts(row(hot, "下播了")));
        assertFalse(shown, shown.contains("me\n"));

        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Map<String, Object> banner = Lists.part(server()).banners.get(0);
        assertEquals(Lists.part(server()).banners.size(), pager.getAdapter().getCount());
        // Five seconds of looper time move the banner from page 0 to page 1. The test then jumps
        // back to page 0 without animation, so the click hits the first banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        pager.getChildAt(0).performClick();
        Intent web = next(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(banner.get("key"), web.getStringExtra("to_load_url"));

        // The cover opens the room with live_user_id, and the avatar opens the user's home with
        // user_bean. Both carry the anchor's userID as a string, and pause keeps the second tap
        // from being ignored.
        row(hot, "北京歌手").findViewById(R.id.hot_item_img_cover).performClick();
        Intent room = next(main);
        assertEquals(WatchLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(String.valueOf(bj.get("userID")), room.getStringExtra("live_user_id"));
        pause();
        row(hot, "北京歌手").findViewById(R.id.hot_item_img_head).performClick();
        Intent home = next(main);
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(bj.get("userID")), home.getStringExtra("user_bean"));
    }

    @Test
    public void hotListPagesToTheEndAndRefreshesItself() {
        me = logIn("me");
        // Seven live anchors with 10 down to 4 viewers, so 主播0 is first and 主播6 is last.
        for (int i = 0; i < 7; i++) anchor("主播" + i, true, "c.viewers", 10 - i);
        MainActivity main = main();
        final XRecyclerView hot = list(page(main, HotFragment.class).getView(), R.id.follow_recyclerview);
        // The first page holds 5 anchors. Scrolling to the bottom loads the remaining 2. A further
        // scroll and 1 s idle must not grow the list past 7, which shows the end was reached.
        until(() -> items(hot, 1) == 5);
        hot.scrollBy(0, 100000);
        until(() -> items(hot, 1) == 7);
        hot.scrollBy(0, -100000);
        hot.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(7, items(hot, 1));

        // the top anchor's live ends: its row's 10 s refresh finds it offline and reloads the list
        for (Map<String, Object> c : server().state.channels.values()) {
            if (((Number) c.get("viewers")).intValue() == 10) c.put("live", false);
        }
        hot.scrollBy(0, -100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        until(() -> texts(hot).contains("9在看\n主播1") && !texts(hot).contains("主播0"));
        // With the banner header, position 8 reaches the last rows, where 主播0 now sits as an
        // offline row with 0 in the count.
        hot.scrollToPosition(8);
        until(() -> texts(hot).contains("0看过\n主播0\n火星\n离线"));
        hot.scrollToPosition(0);
        anchor("新主播", true, "c.viewers", 99);
        hot.refresh();
        // refresh reloads only the first page, so the list drops back to 5 items, headed by the
        // new 99-viewer anchor.
        until(() -> items(hot, 1) == 5 && texts(hot).contains("99在看\n新主播"));
    }

    /**
     * With no follows, the empty view's second child shows. Next come three offline follows, then
     * twelve live ones, of which only 直播0 to 直播8 have a city. The page shows two of each kind, and
     * each kind has its own "more" screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void followedPageShowsTwoOfEachAndMoreListsPage() {
        me = logIn("me");
        MainActivity main = main();
        final View followed = showPage(main, 1, FocusFragment.class);
        final XRecyclerView focus = list(followed, R.id.focus_recyclerview);
        final ViewGroup loading = (ViewGroup) followed.findViewById(R.id.loading_view);
        until(() -> loading.getVisibility() == View.VISIBLE && loading.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(0, items(focus, 0));

        for (int i = 0; i < 3; i++) follow(anchor("离线" + i, false));
        focus.refresh();
        until(() -> texts(followed).contains("正在直播\n更多直播\n"));
        // The button in the empty-live section sends the home pager back to item 0.
        followed.findViewById(R.id.item_focus_head_btn_go_index).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_index_content)).getCurrentItem());

        for (int i = 0; i < 12; i++) follow(anchor("直播" + i, true, "address", i < 9 ? "城" + i : ""));
        // The pager was moved back to item 0 above, so the followed page is shown again before
        // refreshing.
        showPage(main, 1, FocusFragment.class);
        focus.refresh();
        until(() -> texts(followed).contains("直播0\n"));
        String shown = texts(followed);
        // Only two live follows (直播0, 直播1) and two offline ones (离线0, 离线1) fit on the page.
        assertTrue(shown, shown.contains("直播1\n") && !shown.contains("直播2\n"));
        assertTrue(shown, shown.contains("其他\n更多关注\n") && shown.contains("离线0\n") && shown.contains("离线1\n") && !shown.contains("离线2\n"));

        withText(followed, "更多直播").performClick();
        Intent more = next(main);
        assertEquals("1", more.getStringExtra("focu_more_state"));
        FocuMoreLiveActivity lives = Robolectric.buildActivity(FocuMoreLiveActivity.class, more).setup().get();
        final XRecyclerView rows = list(lives.getWindow().getDecorView(), R.id.focus_live_recyclerview);
        // The first page of the live-follows list holds 10 rows. The next page request is made to
        // fail through server().failing, which shows a toast. Once failing is cleared, scrolling
        // again loads the last 2, and a further scroll adds none.
        until(() -> items(rows, 0) == 10);
        server().failing.add("bp_ur_focus_list");
        rows.scrollBy(0, 100000);
        until(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        server().failing.clear();
        rows.scrollBy(0, -100000);
        rows.scrollBy(0, 100000);
        until(() -> items(rows, 0) == 12);
        rows.scrollBy(0, -100000);
        rows.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, items(rows, 0));
        for (int i = 0; i < rows.getChildCount(); i++) { // each row shows its own city (none from 直播9), not a recycled row's
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.hot_item_tv_name);
            if (name == null) continue;
            // The name is "直播N", so substring(2) yields N. Rows 9 to 11 must show an empty
            // location rather than a city left over from a reused row.
            int n = Integer.parseInt(name.getText().toString().substring(2));
            assertEquals(n < 9 ? "城" + n : "", ((TextView) rows.getChildAt(i).findViewById(R.id.hot_item_tv_location)).getText().toString());
        }
        row(rows, "直播11").findViewById(R.id.hot_item_img_cover).performClick();
        assertEquals(WatchLiveActivity.class.getName(), next(lives).getComponent().getClassName());

        withText(followed, "更多关注").performClick();
        // The offline-follows screen lists all 3 offline anchors. Its cells use item_img_cover and
        // open the user's home.
        FocuMoreLiveActivity others = Robolectric.buildActivity(FocuMoreLiveActivity.class, next(main)).setup().get();
        final XRecyclerView cells = list(others.getWindow().getDecorView(), R.id.focus_live_recyclerview);
        until(() -> items(cells, 0) == 3);
        assertTrue(texts(others.getWindow().getDecorView()).contains("更多关注\n"));
        row(cells, "离线2").findViewById(R.id.item_img_cover).performClick();
        assertEquals(UserHomeActivity.class.getName(), next(others).getComponent().getClassName());
    }

    /**
     * Covers the type page (item 2) and the zone page (item 3), with their group "more" screens.
     * The user 观众 has a type and address but no channel, so it must not appear on either page. 歌手乙
     * is listed as offline.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void typeAndZonePagesListGroupsWithMoreScreens() {
        me = logIn("me");
        anchor("歌手甲", true, "userType", "歌手", "address", "北京市");
        anchor("歌手乙", false, "userType", "歌手", "address", "上海市");
        anchor("舞者", true, "userType", "舞蹈", "address", "北京市");
        Map<String, Object> viewer = server().state.newUser(2, "13900000000", "观众");
        viewer.put("address", "上海市");
        viewer.put("userType", "歌手");
        MainActivity main = main();
        final View types = showPage(main, 2, SiftFragment.class);
        until(() -> texts(types).contains("舞者"));
        String shown = texts(types);
        // The 游戏 group is listed even though no seeded user has that type.
        assertTrue(shown, shown.contains("歌手\n") && shown.contains("舞蹈\n") && shown.contains("游戏\n") && shown.contains("歌手甲"));
        assertTrue(shown, shown.contains("离线\n歌手乙") && !shown.contains("观众"));

        ((View) withText(types, "舞蹈").getParent()).findViewById(R.id.item_sift_tv_more).performClick();
        Intent more = next(main);
        // A type group's "more" screen is opened with zone_or_actor set to "actor". It lists only
        // that group's anchors.
        assertEquals("actor", more.getStringExtra("zone_or_actor"));
        FocuMoreLiveActivity group = Robolectric.buildActivity(FocuMoreLiveActivity.class, more).setup().get();
        final View groupRoot = group.getWindow().getDecorView();
        until(() -> texts(groupRoot).contains("舞者"));
        assertTrue(texts(groupRoot), texts(groupRoot).contains("舞蹈\n") && !texts(groupRoot).contains("歌手甲"));
        row(list(groupRoot, R.id.focus_live_recyclerview), "舞者").findViewById(R.id.item_img_cover).performClick();
        assertEquals(WatchLiveActivity.class.getName(), next(group).getComponent().getClassName());

        final View zones = showPage(main, 3, ShowTimeFragment.class);
        until(() -> texts(zones).contains("上海市"));
        shown = texts(zones);
        assertTrue(shown, shown.contains("北京市\n") && shown.contains("歌手乙") && !shown.contains("观众"));

        // a pager drops a page's view beyond its offscreen limit and makes it again when it comes back
        for (Fragment page : new Fragment[]{page(main, FocusFragment.class), page(main, SiftFragment.class), page(main, ShowTimeFragment.class)}) {
            // Detaching and attaching each page with commitNow rebuilds its view at once. The zone
            // page must then load its content again into a view that is not the old one.
            page.getFragmentManager().beginTransaction().detach(page).commitNow();
            page.getFragmentManager().beginTransaction().attach(page).commitNow();
        }
        final View remade = page(main, ShowTimeFragment.class).getView();
        until(() -> remade != zones && texts(remade).contains("上海市"));
    }

    @Test
    public void searchListsMatchingUsersOrNoResult() {
        me = logIn("me");
        anchor("小明", false);
        Map<String, Object> other = anchor("明天", true);
        anchor("阿强", false);
        MainActivity main = main();
        main.findViewById(R.id.index_iv_search).performClick();
        Intent open = next(main);
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        TextView field = (TextView) search.findViewById(R.id.search_et_text);
        final View found = search.findViewById(R.id.search_lv_match_words);
        final View none = search.findViewById(R.id.search_iv_no_words);

        field.setText("明");
        until(() -> texts(found).contains("明天"));
        assertTrue(texts(found).contains("小明") && !texts(found).contains("阿强"));
        row(found, "明天").performClick();
        assertEquals(String.valueOf(other.get("userID")), next(search).getStringExtra("user_bean"));

        field.setText(String.valueOf(other.get("userNumber")));
        until(() -> !texts(found).contains("小明"));
        assertTrue(texts(found).contains("明天"));

        field.setText("没有这人");
        until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, found.getVisibility());

        // The field is cleared 500 ms after typing, before the answer for 明 comes back. After the
        // pause, both result views stay gone and the field stays empty, so the late answer shows
        // nothing.
        field.setText("明");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        search.findViewById(R.id.search_iv_clean).performClick(); // before the answer for 明 comes
        pause();
        until(() -> none.getVisibility() == View.GONE);
        assertEquals(View.GONE, found.getVisibility());
        assertEquals("", field.getText().toString());
        search.findViewById(R.id.search_iv_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void pushedMessagesCountOnTheBadgeAndOpenFromMessages() throws IOException {
        me = logIn("me");
        MainActivity main = main();
        final TextView badge = (TextView) main.findViewById(R.id.tv_msg_unread);
        assertEquals(View.GONE, badge.getVisibility());
        main.findViewById(R.id.rl_msg).performClick();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next(main)).setup().get();
        final View list = messages.findViewById(R.id.message_rcl);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.iv_empty_data).getVisibility());
        push("第一条"); // while the empty list is open
        until(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
        push("活动 http://example.org/news 开始了");
        until(() -> "2".contentEquals(badge.getText()));

        until(() -> texts(list).contains("开始了"));
        assertEquals(View.GONE, messages.findViewById(R.id.iv_empty_data).getVisibility());
        // The expected row is the title, the formatted time of the message stored at index 1, the
        // unread count 2, and the start of the newest message. The first message must not show in
        // the row.
        String newest = "系统消息\n" + DateUtil.formatTime(JPushMsgStore.loadJPushMsgs().get(1).time) + "\n2\n活动";
        assertTrue(texts(list), texts(list).contains(newest) && !texts(list).contains("第一条"));

        row(list, "系统消息").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(texts(list).contains("\n2\n"));
        Intent content = next(messages);
        assertEquals("系统消息", content.getStringExtra("msg_title"));
        MessageContentActivity all = Robolectric.buildActivity(MessageContentActivity.class, content).setup().get();
        final View rows = all.findViewById(R.id.sys_message_rcl);
        until(() -> texts(rows).contains("第一条"));
        TextView link = (TextView) withText(rows, "活动 http://example.org/news 开始了");
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent web = next(all);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.org/news", web.getStringExtra("to_load_url"));
        // A message pushed while the content screen is open is added to its list.
        push("第三条");
        until(() -> texts(rows).contains("第三条"));
    }
}
