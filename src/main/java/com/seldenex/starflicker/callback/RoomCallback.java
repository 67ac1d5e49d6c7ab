package com.seldenex.starflicker.callback;

import android.view.View;

import com.seldenex.starflicker.bean.SocMsg;

/**
 * Events RoomFragment reports to the activity hosting it (LiveActivity for the anchor,
 * WatchLiveActivity for a viewer). Every member has an empty default, so a host overrides only the
 * events it handles.
 */
public interface RoomCallback {

    // ---- called by RoomFragment ----

    /** The close button of the room overlay was tapped. */
    default void onCloseClick() {}

    /** The room socket failed or the user was forced offline; msg is the text to show. */
    default void onConnectError(String msg) {}

    /** The room socket connected. */
    default void onConnected() {}

    /** The gift button was tapped (viewer rooms). */
    default void onGiftClick() {}

    /** The logged user's own gift came back from the room (viewer rooms). */
    default void onGiftSent() {}

    /** A room message 2001 (guest application) arrived (viewer rooms). */
    default void onGuestApply() {}

    /** A room message 2003 naming the logged user arrived (viewer rooms). */
    default void onGuestReject() {}

    /** The live ended. */
    default void onLiveEnd() {}

    /** A room message 3001 with back_run 0: the anchor is back from the background (viewer rooms). */
    default void onMotorGift(SocMsg socMsg) {}

    /** The music button was tapped (anchor rooms). */
    default void onMusicClick() {}

    /** A touch on the overlay; topBarVisible is the top bar's state before the touch. */
    default void onRoomTouch(boolean topBarVisible, int viewId) {}

    /** The settings button was tapped (anchor rooms); target anchors the settings popup. */
    default void onSettingClick(View target) {}

    /** The share button was tapped. */
    default void onShareClick() {}

    /** The user chose to stop in the mobile-data warning. */
    default void onStopByMobileData() {}

    // ---- declared so the hosts' overrides hold; RoomFragment does not call them ----

    default void onUpdateOnline(String onlineCount) {}

    default void onPlay() {}

    default void onRechargeRequired() {}

    default void onDisplayChat(View view) {}

    default void onShow() {}

    default void onRoomJoined() {}

    default void onRoomLeft() {}

    default void onRoomRefresh() {}

    default void onMessage(SocMsg socMsg) {}

    default void onLikeClick() {}

    default void onKeyboardChanged(boolean inputMode, int keyboardHeight) {}

    default void onInputClick() {}
}
