/*
 * Drives the stores against the database that DbManager opens for each test's application. Each
 * test saves beans through one store's static methods, reads them back through the same store, and
 * asserts on ordering, replacement or deletion. The statics cleared after each test give every
 * test its own session.
 */
package com.seldenex.starflicker;

import com.seldenex.starflicker.bean.GiftBean;
import com.seldenex.starflicker.bean.JPushMsgBean;
import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.bean.MusicInfoListBean;
import com.seldenex.starflicker.dao.GiftSaveTask;
import com.seldenex.starflicker.dao.GiftStore;
import com.seldenex.starflicker.dao.JPushMsgStore;
import com.seldenex.starflicker.dao.LiveChannelStore;
import com.seldenex.starflicker.dao.MusicInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The local stores keep and return data through DbManager's session as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class DataStoresTest extends AppTestCase {

    /**
     * A null id leaves the key to the store. The image URL is built from the name, so each gift
     * gets a distinct address.
     */
    private static GiftBean gift(String name) {
        return new GiftBean(null, name, "http://img.upload.example:8181/" + name + ".png", 10);
    }

    @Test
    public void giftListComesBackInPositionOrder() throws Exception {
        GiftBean late = gift("plane");
        // Position 5 is set before saving. The task's two gifts are expected to sort ahead of it,
        // in the order they were given, as rose then car.
        late.setPosition(5);
        GiftStore.saveGift(late);
        // WatchLiveActivity runs the task raw, with no arguments.
        new GiftSaveTask(Arrays.asList(gift("rose"), gift("car"))).execute().get();
        List<GiftBean> gifts = GiftStore.loadGifts();
        assertEquals(3, gifts.size());
        assertEquals("rose", gifts.get(0).giftName);
        assertEquals("car", gifts.get(1).giftName);
        assertEquals("plane", gifts.get(2).giftName);
        // After clearing, loading returns an empty list rather than null.
        GiftStore.clearGifts();
        assertEquals(0, GiftStore.loadGifts().size());
    }

    @Test
    public void liveChannelIsReplacedByItsLiveId() {
        // Both beans share live id "7", so the second save replaces the first; loading returns
        // "evening", not a second row.
        LiveChannelInfoBean first = new LiveChannelInfoBean("7");
        first.liveName = "morning";
        LiveChannelStore.saveLiveChannel(first);
        LiveChannelInfoBean second = new LiveChannelInfoBean("7");
        second.liveName = "evening";
        LiveChannelStore.saveLiveChannel(second);
        assertEquals("evening", LiveChannelStore.loadLiveChannel("7").liveName);
    }

    @Test
    public void songsAreDeletedByPlayUrl() {
        // Two songs share one play URL. Deleting by that URL removes both, so of the three saved
        // songs only b's survives.
        MusicInfoStore.saveMusicInfo(new MusicInfoListBean(null, "1", "a", "s", "m", "k", "/music/a.mp3"));
        MusicInfoStore.saveMusicInfo(new MusicInfoListBean(null, "1", "a", "s", "m", "k", "/music/a.mp3"));
        MusicInfoStore.saveMusicInfo(new MusicInfoListBean(null, "2", "b", "s", "m", "k", "/music/b.mp3"));
        MusicInfoStore.deleteMusicInfo("/music/a.mp3");
        List<MusicInfoListBean> left = MusicInfoStore.loadMusicInfos();
        assertEquals(1, left.size());
        assertEquals("/music/b.mp3", left.get(0).playURL);
    }

    @Test
    public void pushedMessagesKeepTheirOrder() {
        // Saved in timestamp order, 1000 then 2000, and read back in that order, so index 1 holds
        // "second".
        JPushMsgStore.saveJPushMsg(new JPushMsgBean(null, "first", 1000L));
        JPushMsgStore.saveJPushMsg(new JPushMsgBean(null, "second", 2000L));
        List<JPushMsgBean> messages = JPushMsgStore.loadJPushMsgs();
        assertEquals(2, messages.size());
        assertEquals("second", messages.get(1).body);
    }
}
