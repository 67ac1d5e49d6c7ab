/*
 * Robolectric tests of LiveActivity broadcasting with a viewer present. goLive registers two
 * cameras and uses GoLiveTest to create the anchor and the start intent. It then connects a
 * socket.io viewer to the stub RoomsSocket and joins the channel's room before the activity is
 * built, fakes the camera surface, and waits for the anchor's cmd 1001. Everything the viewer
 * receives on "sys" is kept in seen; anchorSent searches it for anchor messages, and pushing reads
 * the native upload speed. leaveRoom disconnects the viewer after each test.
 */
package com.seldenex.starflicker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import nativeInterface.CameraPreviewInterface;
import nativeInterface.CameraSurfaceView;
import stubserver.RoomsSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Broadcasting from LiveActivity, with a viewer's socket in the room. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveTest extends AppTestCase {

    /**
     * Kept so tests can drive the activity's lifecycle (pause, stop, restart, resume) after
     * goLive.
     */
    private ActivityController<LiveActivity> controller;
    private LiveActivity live;
    private Socket viewer;
    /** What the viewer's socket was sent on "sys". */
    private final List<JSONObject> seen = new CopyOnWriteArrayList<>();

    /** Sets up and starts a live from the main screen, with a viewer joined to its room first. */
    private void goLive() throws Exception {
        // Camera.CameraInfo facing 0 is the back camera and 1 is the front, so both switch targets
        // exist.
        for (int facing = 0; facing < 2; facing++) { // back and front cameras
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        GoLiveTest.anchor();
        Intent intent = GoLiveTest.start(GoLiveTest.openSetup().get(), "今晚直播");
        LiveChannelInfoBean channel = (LiveChannelInfoBean) intent.getSerializableExtra("channel_info");
        // The viewer joins before LiveActivity is built, so it is already in the room when the
        // anchor arrives. Waiting for the first "sys" message confirms the join was answered.
        viewer = IO.socket("http://lb.liveserver.example:" + RoomsSocket.PORT);
        viewer.on("sys", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                seen.add((JSONObject) args[0]);
            }
        });
        viewer.connect();
        long viewerId = (Long) server().state.newUser(2, "13900000000", "观众").get("userID");
        // roomID is the channel's liveID parsed as an int; a non-numeric id throws a
        // NumberFormatException here.
        JSONObject join = new JSONObject().put("user_type", "101").put("cmd", 1001).put("appID", "3")
                .put("roomID", Integer.parseInt(channel.liveID)).put("nickName", "观众")
                .put("user_id", String.valueOf(viewerId)).put("imgUrl", "").put("gender", 0);
        viewer.emit("join", join);
        waitFor(() -> seen.size() > 0);
        controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        live = controller.get();
        // Robolectric never creates the surface itself, so preview and push only start once the
        // holder callbacks are called by hand.
        surface(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> anchorSent(1001, null));
    }

    @After
    public void leaveRoom() {
        if (viewer != null) {
            viewer.disconnect();
        }
    }

    /** The window system's surface of the camera view: made (and changed) or destroyed. */
    private void surface(boolean made) {
        CameraSurfaceView view = live.findViewById(R.id.camera_surfaceview);
        SurfaceHolder holder = view.getHolder();
        // Each registered callback gets surfaceCreated then surfaceChanged at 480x640 RGBA_8888,
        // or only surfaceDestroyed.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (made) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 640);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /** Whether the viewer got cmd from the anchor, with data's back_run when given. */
    private boolean anchorSent(int cmd, Integer backRun) {
        for (JSONObject msg : seen) {
            // Anchor messages carry user_type "100". A missing back_run reads as -1, so it never
            // matches the 0 or 1 the tests ask for.
            if (msg.optInt("cmd") == cmd && "100".equals(msg.optString("user_type"))
                    && (backRun == null || msg.optJSONObject("data").optInt("back_run", -1) == backRun)) {
                return true;
            }
        }
        return false;
    }

    private static boolean pushing() {
        return CameraPreviewInterface.getInstance().nativeGetUploadSpeed() > 0;
    }

    private boolean summaryShown() {
        return live.findViewById(R.id.rl_live_end_view).getVisibility() == View.VISIBLE;
    }

    /** Opens the settings popup and taps its switch id. */
    private void setting(int id) {
        GoLiveTest.tap(live.findViewById(R.id.btn_setting));
        // The settings popup is the last view added to the window manager, so the switch is looked
        // up there after the button tap.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(live.getWindowManager())).getViews();
        GoLiveTest.tap(windows.get(windows.size() - 1).findViewById(id));
    }

    private void confirm() {
        // Taps OK on the most recent dialog, such as the close confirmation.
        GoLiveTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok));
    }

    @Test
    public void broadcastShowsPreviewPushesJoinsTheRoomAndTakesSettings() throws Exception {
        goLive();
        CameraPreviewInterface camera = CameraPreviewInterface.getInstance();
        assertTrue(camera.isPreviewing);
        assertEquals(600 + 64, camera.nativeGetUploadSpeed()); // CaptureSettings' video and the audio kbps

        // Switching from the start camera leaves cameraType 0. The flash switch then puts the
        // capture camera's flash into torch mode.
        setting(R.id.tbtn_camera_switch);
        assertEquals(0, camera.cameraType);
        setting(R.id.tbtn_flash_switch);
        Camera.Parameters now = camera.nativeGetCaptureObject().getCamera().getParameters();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, now.getFlashMode());

        // Stopping and destroying the surface makes the anchor send 3001 with back_run 1 and stop
        // pushing. Resuming and remaking the surface sends 3001 with back_run 0 and pushes again.
        controller.pause().stop();
        surface(false);
        waitFor(() -> anchorSent(3001, 1));
        assertTrue(!pushing());
        controller.restart().start().resume();
        surface(true);
        waitFor(() -> anchorSent(3001, 0));
        assertTrue(pushing());
    }

    @Test
    public void weakNetworkOffersToEndAndScreenOffEnds() throws Exception {
        goLive();
        // The native connect-timeout callback brings up the weak-network dialog. Cancelling it
        // keeps the push going, while a screen-off broadcast ends the live and shows the summary.
        CameraPreviewInterface.getInstance().JNI_Callback(CameraPreviewInterface.NOTIFY_CONNECT_TIMEOUT);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog weak = ShadowDialog.getLatestDialog();
        assertEquals(live.getString(R.string.weak_net), ((TextView) weak.findViewById(R.id.tv_dialog_msg)).getText().toString());
        GoLiveTest.tap(weak.findViewById(R.id.btn_dialog_cancel));
        assertTrue(pushing());

        live.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(summaryShown());
        assertTrue(!pushing());
    }

    @Test
    public void closingAsksThenLeavesTheRoomAndShowsTheSummary() throws Exception {
        goLive();
        // Closing needs the dialog's confirmation. After it, the viewer gets cmd 1002, the push
        // stops, and the summary counts the single viewer.
        GoLiveTest.tap(live.findViewById(R.id.btn_close));
        confirm();
        waitFor(() -> anchorSent(1002, null));
        assertTrue(summaryShown());
        assertTrue(!pushing());
        assertEquals("1", ((TextView) live.findViewById(R.id.tv_viewer_num)).getText().toString());
        GoLiveTest.tap(live.findViewById(R.id.btn_back_index));
        assertTrue(live.isFinishing());
    }

    @Test
    public void forcedOfflineEndsTheLiveWithItsDialog() throws Exception {
        goLive();
        // Only the server-side user changes. The live screen picks up the forced_offline flag by
        // itself, ends, and shows a dialog with the matching text.
        server().state.user(VocApp.getInstance().getLoggedUser().userID).put("forced_offline", 1);
        waitFor(this::summaryShown);
        StringBuilder shown = new StringBuilder();
        StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("您的账号已在其他设备登录"));
    }

    @Test
    public void stoppingOnMobileDataEndsTheLive() throws Exception {
        goLive();
        ConnectivityManager connectivity = (ConnectivityManager) live.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With mobile data as the active network, a pause and resume brings up a warning dialog.
        // Choosing stop there ends the live.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        controller.pause().resume();
        Dialog warning = ShadowDialog.getLatestDialog();
        GoLiveTest.clickText(warning.getWindow().getDecorView(), "停止直播");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(summaryShown());
    }

    @Test
    public void sharesWhileLiveAndFromTheSummary() throws Exception {
        // Both share-target packages must be installed for their share buttons to launch anything.
        GoLiveTest.install("com.tencent.mm");
        GoLiveTest.install("com.sina.weibo");
        goLive();
        GoLiveTest.tap(live.findViewById(R.id.btn_share));
        GoLiveTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_wx_friends));
        waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        // Building WXEntryActivity from the started intent completes the share. The viewer then
        // receives a "sys" message containing the share text.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(live).getNextStartedActivity()).setup();
        waitFor(() -> seen.toString().contains("分享了主播"));
        GoLiveTest.tap(live.findViewById(R.id.btn_share));
        GoLiveTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_weibo));
        Intent weibo = shadowOf(live).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());

        // After the live is closed, the summary's own share button also starts WXEntryActivity.
        GoLiveTest.tap(live.findViewById(R.id.btn_close));
        confirm();
        GoLiveTest.tap(live.findViewById(R.id.btn_share_wx_circle));
        waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        assertEquals(WXEntryActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
