/*
 * Lets the user set up a live broadcast (title, cover image, location label, recording toggle and
 * an optional share target), then creates or edits the live channel on the server and opens
 * LiveActivity. initViews restores the last live id and cover from preferences, initData loads the
 * stored channel and starts location, and onEventMainThread fills the location label. Start-live
 * runs submitLive, then createLiveChannel or updateLiveChannel, then fetchChannelInfo, then
 * launchAfterChannelReady, which either shares first and resumes through pendingOpen in onResume,
 * or opens the room directly. Cover picking runs camera or gallery, then crop, compress and
 * upload, and the uploaded URL is kept in coverUrl.
 */
package com.seldenex.starflicker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.callback.PositionCallback;
import com.seldenex.starflicker.callback.UploadCallback;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppInstallChecker;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.BitmapUtils;
import com.seldenex.starflicker.util.DialogFactory;
import com.seldenex.starflicker.util.HostConfig;
import com.seldenex.starflicker.util.IntentFactory;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.KeyboardUtils;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.NetworkUtil;
import com.seldenex.starflicker.util.ShareHelper;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.CreateLiveChannelResp;
import com.seldenex.starflicker.bean.InfoChannelResp;
import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.bean.UploadFileResp;
import com.seldenex.starflicker.bean.event.LocationEvent;
import com.seldenex.starflicker.dao.LiveChannelStore;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.views.cropimage.CropImage;
import com.seldenex.starflicker.wxapi.WXEntryActivity;

import okhttp3.Call;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateLiveActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_close)
    ImageButton ivClose;
    @BindView(R.id.et_live_name)
    EditText etLiveName;
    @BindView(R.id.btn_start_live)
    Button btnStartLive;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_live_cover)
    ImageView ivLiveCover;
    @BindView(R.id.tbtn_record_switch)
    ToggleButton tbtnRecordSwitch;
    @BindView(R.id.tbtn_share_wxfriend)
    ToggleButton tbtnShareWxfriend;
    @BindView(R.id.tbtn_share_wxcircle)
    ToggleButton tbtnShareWxcircle;
    @BindView(R.id.tbtn_share_qq)
    ToggleButton tbtnShareQq;
    @BindView(R.id.tbtn_share_weibo)
    ToggleButton tbtnShareWeibo;

    /**
     * True while the location label is shown; tv_location clicks flip it, and location events
     * update the label only while it is true.
     */
    private boolean locationEnabled = true;

    /**
     * Last successful fix in this screen; while it is empty, turning the label back on restarts
     * location instead of showing text.
     */
    private String selectedLocation = "";
    /**
     * Location saved by an earlier visit, shown at start and used as the fallback when a fix
     * fails.
     */
    private String defaultLocation = "";
    /**
     * Static, so every instance of this activity in the process shares it; it is sent as the cover
     * when creating or editing the channel.
     */
    private static String coverUrl = "";

    /**
     * Path for the camera capture or gallery copy, later replaced by the cropped file's path from
     * the cropper.
     */
    private String imagePath = "";

    /**
     * Default title; submitLive replaces it with the edit text's content only when that text is
     * non-empty.
     */
    private String liveName = "明星面对面，直播随心看！";
    private String userId;
    /**
     * Empty means no channel exists yet, so submitLive creates one; otherwise the existing channel
     * is edited.
     */
    private String liveId;
    /**
     * 0 means no share, 1 and 2 the two WeChat toggles, 3 QQ and 4 Weibo, as set by
     * shareClickListener.
     */
    private int shareTarget = 0;
    /**
     * Set when a share target was chosen, so onResume opens the live room once the user returns
     * from the share screen.
     */
    private boolean pendingOpen = false;
    private LiveChannelInfoBean liveChannel;
    private Bundle extras;

    private Dialog moreMenuDialog;
    private MaterialDialog authDialog;
    private Dialog messageDialog;

    /**
     * Only message 0 is handled: it loads coverUrl into the cover view, skipping a URL that is
     * blank after trimming.
     */
    private Handler coverHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!TextUtils.isEmpty(coverUrl.trim())) {
                        ImageLoader.loadImage(CreateLiveActivity.this, coverUrl, ivLiveCover);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive the LocationEvent that follows the
        // startLocation call in initData.
        EventBus.getDefault().register(this);
        adjustContentForStatusBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logDebug("CateLiveActivity", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logInfo("CreateLiveActivity", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo("CreateLiveActivity", "onResume");
        // True only after launchAfterChannelReady ran with a share target, so returning from the
        // share screen goes straight into the live room.
        if (pendingOpen) {
            openLiveRoom();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        etLiveName = null;
        ivLiveCover = null;
        // Cancels a cover upload still running from onCropResult.
        AppUtil.cancelUpload();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_create_live);
        ButterKnife.bind(this);
        // last_live_id is written by createLiveChannel and last_live_cover after a cover upload;
        // the cover is shown here only when both are present.
        liveId = PrefsUtil.getString("last_live_id", "");
        coverUrl = PrefsUtil.getString("last_live_cover", "");
        if(!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(coverUrl)) {
            coverHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void initListeners() {
        // Touching the background dismisses the keyboard; all four share toggles share one
        // listener that keeps them exclusive.
        ivBg.setOnTouchListener(this);
        tbtnShareWxfriend.setOnClickListener(shareClickListener);
        tbtnShareWxcircle.setOnClickListener(shareClickListener);
        tbtnShareQq.setOnClickListener(shareClickListener);
        tbtnShareWeibo.setOnClickListener(shareClickListener);
        tbtnRecordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The toggle state is read only when the create or edit request is built; here it
                // just shows a toast.
                ToastUtil.showMessage(CreateLiveActivity.this, isChecked ? "录像开启" : "录像关闭");

            }
        });
    }

    @Override
    protected void initData() {
        // Relies on liveId read in initViews; the stored channel supplies a fallback cover and a
        // saved title.
        if (!TextUtils.isEmpty(liveId)) {
            this.liveChannel = LiveChannelStore.loadLiveChannel(liveId);
        }
        if (liveChannel != null) {
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = liveChannel.live_pic;
                coverHandler.sendEmptyMessage(0);
            }
            // A saved title equal to the default title is not copied into the field.
            if (!TextUtils.isEmpty(liveChannel.liveName) && !liveChannel.liveName.equals(liveName)) {
                etLiveName.setText(liveChannel.liveName);
            }
        }
        // userId stays null without a logged-in user, and createLiveChannel then sends no request.
        if (VocApp.getInstance().getLoggedUser() != null) {
            userId = "" + VocApp.getInstance().getLoggedUser().userID;
        }

        // The previous fix is shown at once while startLocation obtains a new one, which arrives
        // as a LocationEvent.
        defaultLocation = PrefsUtil.getString("last_valid_location", "");
        tvLocation.setText(defaultLocation);
        VocApp.getInstance().startLocation();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_live_cover:
                showCoverChooser();
                break;
            case R.id.tv_location:
                // Turning off writes a single space, which updateLiveChannel's trim check treats
                // as empty. Turning on shows the last fix, or restarts location when none has
                // arrived yet. Example: with no fix so far, the second click restarts location and
                // the label keeps the space until the event sets it.
                if (locationEnabled) {
                    ToastUtil.showMessage(this, "定位关闭");
                    tvLocation.setText(" ");
                } else {
                    ToastUtil.showMessage(this, "定位开启");
                    if (TextUtils.isEmpty(selectedLocation)) {
                        VocApp.getInstance().startLocation();
                    } else {
                        tvLocation.setText(selectedLocation);
                    }
                }
                locationEnabled = !locationEnabled;
                break;
            case R.id.btn_start_live:
                String name = etLiveName.getText().toString();
                // An empty name passes, and submitLive then keeps the default title.
                if (!TextUtils.isEmpty(name) &&
                        (AppUtil.containsSpecialChar(name)
                                || AppUtil.containsInvalidChar(name))) {	//特殊字符屏蔽
                    ToastUtil.showWith(this, "不能包含标点或表情符号");
                    return;
                }
                // The loading dialog is closed on request errors, on rejected responses and in
                // openLiveRoom.
                showLoadingDialog(0, "开启直播中...");
                submitLive();
                break;
        }
    }

    private void submitLive() {
        if (!TextUtils.isEmpty(etLiveName.getText())) {
            liveName = etLiveName.getText().toString();
        }
        if (TextUtils.isEmpty(liveId)) {
            createLiveChannel();
        } else {
            updateLiveChannel(); // 直播房间已经存在，进行编辑
        }
    }

    private void updateLiveChannel() {
        // A blank location label is sent as the placeholder place name; any other label is sent
        // untrimmed. Success means result.data equals the string "true", after which the channel
        // is reloaded through fetchChannelInfo.
        BusinessApi.getInstance().editLiveChannel(liveId, liveName,
                TextUtils.isEmpty(tvLocation.getText().toString().trim()) ? "火星"
                        : tvLocation.getText().toString(), coverUrl, tbtnRecordSwitch.isChecked(),
                new JsonCallback<CreateLiveChannelResp>(CreateLiveChannelResp.class) {
                    @Override
                    public void onSuccess(CreateLiveChannelResp response) {
                        if (response == null || response.result == null) return;
                        if ("true".equals(response.result.data)) {
                            fetchChannelInfo(liveId);
                        } else {
                            dismissLoadingDialog();
                            handleCreateError(response.result);
                        }
                    }

                    @Override
                    public void onError(Call call, IOException e, String message) {
                        dismissLoadingDialog();
                        ToastUtil.showMessage(CreateLiveActivity.this, "网络异常，创建直播失败");
                    }
                });
    }

    /**
     * Without both a code and a message, a generic error dialog appears. Codes 501, 504 and 506
     * show the server message; 502, 503 and 505 show it in a dialog whose button opens identity
     * authentication. Any other code shows nothing, and the caller has already closed the loading
     * dialog.
     */
    private void handleCreateError(CreateLiveChannelResp.ResultBean result) {
        if (TextUtils.isEmpty(result.code) || TextUtils.isEmpty(result.msg)) {
            showMessageDialog("系统错误");
            return;
        }
        Logger.logInfo("CreateLiveActivity", "code:" + result.code);
        if ("501".equals(result.code) || "504".equals(result.code) || "506".equals(result.code)) {
            showMessageDialog(result.msg);
        } else if ("502".equals(result.code) || "503".equals(result.code) || "505".equals(result.code)) {
            showAuthDialog(result.msg);
        }
    }

    private void createLiveChannel() {

        // Without a user id only a toast is shown and no request is sent.
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(this, R.string.user_not_login, Toast.LENGTH_SHORT).show();
        } else {
            BusinessApi.getInstance()
                    .createLiveChannel(
                            userId,
                            liveName,
                            String.valueOf(System.currentTimeMillis() + 6000000L),
                            coverUrl,
                            tvLocation.getText().toString(),
                            tbtnRecordSwitch.isChecked(),
                            "",
                            new JsonCallback<CreateLiveChannelResp>(
                                    CreateLiveChannelResp.class) {

                                @Override
                                public void onSuccess(
                                        CreateLiveChannelResp response) {
                                    if (response == null || response.result == null) return;
                                    // Success needs code "200" and a non-empty liveID. The id is
                                    // saved as last_live_id, so the next visit edits this channel
                                    // instead of creating another.
                                    if ("200".equals(response.result.code)) {
                                        if (!TextUtils.isEmpty(response.result.liveID)) {
                                            liveId = response.result.liveID;
                                            PrefsUtil.putString2("last_live_id", liveId);
                                            fetchChannelInfo(response.result.liveID);
                                        } else {
                                            dismissLoadingDialog();
                                        }
                                    } else {
                                        dismissLoadingDialog();
                                        handleCreateError(response.result);
                                    }

                                }

                                @Override
                                public void onError(Call call, IOException e, String message) {
                                    dismissLoadingDialog();
                                    ToastUtil.showMessage(CreateLiveActivity.this, "网络异常，创建直播失败");
                                }
                            });
        }
    }

    /**
     * Shared final step of the create and edit paths; the parameter shadows the liveId field.
     */
    private void fetchChannelInfo(String liveId) {
        BusinessApi.getInstance().getChannelInfo(liveId,
                new JsonCallback<InfoChannelResp>(InfoChannelResp.class) {
                    @Override
                    public void onSuccess(InfoChannelResp response) {
                        // A missing data object ends the flow here without launching anything.
                        if (response == null || response.result == null || response.result.data == null)
                            return;
                        liveChannel = response.result.data;
                        // Stored so that initData's loadLiveChannel call can read it on a later
                        // visit.
                        LiveChannelStore.saveLiveChannel(liveChannel);
                        launchAfterChannelReady();
                        if (liveChannel != null) {
                            // The play and push addresses are also kept in preferences under fixed
                            // keys.
                            PrefsUtil.putString2("live_channel_rtmp", liveChannel.play_url_rtmp);
                            PrefsUtil.putString2("live_channel_m3u8", liveChannel.play_url_m3u8);
                            PrefsUtil.putString2("live_channel_push", liveChannel.pushAddr);
                        }
                    }

                    @Override
                    public void onError(Call call, IOException e, String message) {
                        dismissLoadingDialog();
                        ToastUtil.showMessage(CreateLiveActivity.this, "网络异常，创建直播失败");
                    }
                });
    }

    private void launchAfterChannelReady() {
        // Any non-zero share target sets pendingOpen, so onResume opens the room when the user
        // returns from a share screen.
        if (shareTarget > 0) {
            pendingOpen = true;
        }
        initPushStream();
        if (liveChannel != null) {
            // Before sharing or passing it on, the channel gets the logged-in user's name and
            // avatar URL; this needs a logged-in user.
            liveChannel.userName = VocApp
                    .getInstance().getLoggedUser().userName;
            liveChannel.live_pic = VocApp.getInstance()
                    .getLoggedUser().imgUrl;
        }
        // Example: shareTarget 2 shares to WeChat with the flag true and 1 with false; 4 goes to
        // Weibo; 0 and 3 open the room at once.
        if (shareTarget > 0 && shareTarget < 3) {// 微信分享
            Logger.logInfo("CreateLiveActivity", liveChannel.toString());
            // Positions 1 to 4 from the WeChat callback map to success, cancel, refused and error
            // toasts; any other value shows nothing.
            WXEntryActivity.setCallback(new PositionCallback() {
                @Override
                public void onPosition(int position) {
                    switch (position) {
                        case 1:
                            ToastUtil.show("分享成功");
                            break;
                        case 2:
                            ToastUtil.show("分享取消");
                            break;
                        case 3:
                            ToastUtil.show("分享被拒绝");
                            break;
                        case 4:
                            ToastUtil.show("分享出错");
                            break;
                    }
                }
            });
            ShareHelper.shareToWeixin(this, liveChannel, shareTarget == 2);
        } else if (shareTarget == 4) {// 微博分享
            shareToWeibo();
        } else {// 直接打开直播
            openLiveRoom();
        }
    }

    private void initPushStream() {
        // The push-address lookup runs only while HostConfig is disabled and then enables it, so
        // repeated launches skip it while the flag stays set.
        if (!HostConfig.getInstance().getEnabled() && liveChannel != null && !TextUtils.isEmpty(liveChannel.pushAddr)) {
            HostConfig.getInstance().fetchBestPushIp(liveChannel.pushAddr);
            HostConfig.getInstance().setEnabled(true);
        }
    }

    private void shareToWeibo() {
        // Without the Weibo app, sharing is skipped and the room opens directly. Otherwise
        // WBShareActivity receives the channel and the anchor_pre_share flag, and onResume opens
        // the room afterwards.
        if (!AppInstallChecker.isAppInstalled(CreateLiveActivity.this, "com.sina.weibo")) {
            Toast.makeText(CreateLiveActivity.this, "您还未安装微博", Toast.LENGTH_SHORT).show();
            openLiveRoom();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("anchor_pre_share", true);
            bundle.putSerializable("share_data_bean", liveChannel);
            ActivityNavigator.startActivityWithAnim(CreateLiveActivity.this, WBShareActivity.class, bundle, R.anim.activity_enter_from_bottom, 0);
        }
    }

    private void openLiveRoom() {
        // Expects liveChannel to be set; it is serialized into the extras under channel_info for
        // LiveActivity, and this screen then finishes.
        Logger.logInfo("CreateLiveActivity11", "pushAddr:" + liveChannel.pushAddr);
        extras = new Bundle();
        extras.putSerializable("channel_info", liveChannel);
        ActivityNavigator.startActivity(CreateLiveActivity.this, LiveActivity.class, extras);
        dismissLoadingDialog();
        finish();
    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        // A successful fix is saved as last_valid_location for the next visit, and shown unless
        // the label is turned off.
        if (event != null && event.isLocateSucc) {
            selectedLocation = event.location + "";
            PrefsUtil.putString2("last_valid_location", selectedLocation);
            if (locationEnabled) {
                tvLocation.setText(selectedLocation);
            }
        } else {
            // A failed fix falls back to the saved location. With none saved, the placeholder
            // place name is shown, plus a network hint only when no network is available.
            if (TextUtils.isEmpty(defaultLocation)) {
                tvLocation.setText("火星");

                if (!NetworkUtil.isNetworkAvailable(this)) {
                    Toast.makeText(this, "未定位到当前位置，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                }
            } else {
                tvLocation.setText(defaultLocation);
            }
        }
    }

    private void showCoverChooser() {
        // A fresh target path is taken on each open; the lazily built menu's listener reads the
        // imagePath field at click time, so it uses this latest path.
        imagePath = AppUtil.getImagePath();
		/* 初始化动作面板 */
        if (moreMenuDialog == null) {
            moreMenuDialog = DialogFactory.createMoreMenuDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (moreMenuDialog != null && moreMenuDialog.isShowing()) {
                        moreMenuDialog.dismiss();
                    }
                    switch (v.getId()) {
                        case R.id.btn_more_menu_camera:

                            Intent inCamera = IntentFactory.createCameraIntent(new File(imagePath));
                            // Request codes 7 (camera), 8 (gallery) and 9 (crop) are matched in
                            // onActivityResult.
                            startActivityForResult(inCamera, 7);
                            break;
                        case R.id.btn_more_menu_chose_from_gallery:

                            Intent inGallery = IntentFactory.createGalleryIntent();
                            startActivityForResult(inGallery, 8);
                            break;

                    }
                }
            });
        }
        moreMenuDialog.show();
    }

    private void showAuthDialog(String msg) {
        authDialog = DialogFactory.createConfirmDialog(this, msg, "去认证", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                ActivityNavigator.startActivity(CreateLiveActivity.this, IdentityAuthenticationActivity.class);
            }
        });
        // A new dialog is built on every call and shown only if it is not already showing.
        if (authDialog != null && !authDialog.isShowing()) {
            authDialog.show();
        }
    }

    private void showMessageDialog(String msg) {
        messageDialog = DialogFactory.createMessageDialog(this, "", msg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses whichever dialog messageDialog holds at click time.
                        messageDialog.dismiss();
                    }
                });
        if (messageDialog != null && !messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results crop the file at imagePath using its EXIF rotation. Gallery results are
        // copied into imagePath first. Crop results go to onCropResult whatever their result code,
        // and that method checks the code itself.
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK) {
                    startCrop(BitmapUtils.readExifRotation(imagePath));
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    saveGalleryImage(data);
                }
                break;
            case 9:
                onCropResult(resultCode, data);
                break;
        }
    }

    private void startCrop(int rotation) {
        Intent inCrop = new Intent(CreateLiveActivity.this, CropImage.class);
        inCrop.putExtra("image-path", imagePath);
        inCrop.putExtra("scale", true);
        inCrop.putExtra("DEGREE", rotation);
        // Equal aspectX and aspectY values, 32 and 32, give a 1:1 ratio.
        inCrop.putExtra("aspectX", 32);
        inCrop.putExtra("aspectY", 32);
        startActivityForResult(inCrop, 9);

    }

    private void saveGalleryImage(Intent data) {
        // An empty imagePath falls back to the temp_avatar_path preference and sets the app_excep
        // flag.
        if (TextUtils.isEmpty(this.imagePath)) {
            PrefsUtil.putBoolean2("app_excep", true);
            this.imagePath = PrefsUtil.getString("temp_avatar_path", "");
        }
        try {
            // Copies the picked content into a local file so the cropper works on a file path; any
            // exception is printed and no crop starts.
            InputStream is = getContentResolver().openInputStream(data.getData());
            FileOutputStream fos = new FileOutputStream(new File(this.imagePath));
            AppUtil.copyStream(is, fos);
            fos.close();
            is.close();

            startCrop(BitmapUtils.readExifRotation(this.imagePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCropResult(int resultCode, Intent data) {
        // Only an OK result with data continues. The cropped path is compressed into the image
        // directory and uploaded, but only if the compressed file exists.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                imagePath = data.getStringExtra("image-path");
                String compressedPath = BitmapUtils.compressImageFile(imagePath,
                        AppUtil.getImageDir());
                if (!TextUtils.isEmpty(compressedPath)) {
                    File file = new File(compressedPath);
                    if (!file.exists()) {
                        return;
                    }
                    showLoadingDialog(0, "上传图片中...");
                    AppUtil.uploadFile(compressedPath, new UploadCallback() {
                        @Override
                        public void onUploaded(UploadFileResp resp) {
                            // On success, coverUrl takes the returned file URL, the cover view
                            // reloads through coverHandler, and last_live_cover is saved for
                            // initViews on the next visit.
                            if (resp.result == null || TextUtils.isEmpty(resp.result.files)) {
                                return;
                            }
                            showLoadingDialog(1, "上传成功");
                            coverUrl = resp.result.files;
                            coverHandler.sendEmptyMessage(0);
                            PrefsUtil.putString2("last_live_cover",
                                    coverUrl);
                        }

                        @Override
                        public void onUploadProgress(int progress) {

                        }

                        @Override
                        public void onUploadError(String errorMessage) {
                            showLoadingDialog(2, "上传封面失败");
                            Logger.logInfo("CreateLiveActivity", "上传封面失败");
                        }

                        @Override
                        public void onRetry(int retryTime) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismissSnackbar();
        KeyboardUtils.hideKeyboard(this, etLiveName);
        // Returning false leaves the touch unconsumed; the listener only dismisses the snackbar
        // and keyboard on the way.
        return false;
    }

    /**
     * Keeps the four share toggles mutually exclusive and derives shareTarget from the toggle that
     * was clicked.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reset first so that unchecking a toggle leaves no target. Example: clicking the
            // checked QQ toggle unchecks it, the others are cleared, and shareTarget stays 0.
            shareTarget = 0;
            switch (v.getId()) {
                case R.id.tbtn_share_wxfriend:
                    // If the app is missing, the clicked toggle is unchecked, the other toggles
                    // keep their state, and the target stays 0.
                    if (!AppInstallChecker.isAppInstalled(CreateLiveActivity.this, "com.tencent.mm")) {
                        ToastUtil.show("您还未安装微信客户端");
                        tbtnShareWxfriend.setChecked(false);
                    } else {
                        tbtnShareWxcircle.setChecked(false);
                        tbtnShareQq.setChecked(false);
                        tbtnShareWeibo.setChecked(false);
                        if (tbtnShareWxfriend.isChecked()) {
                            shareTarget = 1;
                        }
                    }
                    break;
                case R.id.tbtn_share_wxcircle:
                    if (!AppInstallChecker.isAppInstalled(CreateLiveActivity.this, "com.tencent.mm")) {
                        ToastUtil.show("您还未安装微信客户端");
                        tbtnShareWxcircle.setChecked(false);
                    } else {
                        tbtnShareWxfriend.setChecked(false);
                        tbtnShareQq.setChecked(false);
                        tbtnShareWeibo.setChecked(false);
                        if (tbtnShareWxcircle.isChecked()) {
                            shareTarget = 2;
                        }
                    }
                    break;
                case R.id.tbtn_share_qq:
                    // QQ has no install check; it only clears the other three toggles.
                    tbtnShareWxfriend.setChecked(false);
                    tbtnShareWxcircle.setChecked(false);
                    tbtnShareWeibo.setChecked(false);
                    if (tbtnShareQq.isChecked()) {
                        shareTarget = 3;
                    }
                    break;
                case R.id.tbtn_share_weibo:
                    if (!AppInstallChecker.isAppInstalled(CreateLiveActivity.this, "com.sina.weibo")) {
                        ToastUtil.show("您还未安装微博客户端");
                        tbtnShareWeibo.setChecked(false);
                    } else {
                        tbtnShareWxfriend.setChecked(false);
                        tbtnShareWxcircle.setChecked(false);
                        tbtnShareQq.setChecked(false);
                        if (tbtnShareWeibo.isChecked()) {
                            shareTarget = 4;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

}
