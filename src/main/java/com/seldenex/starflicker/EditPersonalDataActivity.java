/*
 * Shows a user's profile passed in the launching intent, lets each field be edited, and saves
 * every change by posting edit parameters to the server. Tapping a row opens one of three things:
 * an editor screen for a result (nickname, sex, signature), a city picker dialog, or an avatar
 * menu that starts the camera or gallery. Editor results, the confirmed city and the uploaded
 * image reference each become an editUserParams map that updateProfile posts. For nickname, sex,
 * signature and city the new value is written into the view straight away, while the server's
 * answer only shows as a toast. The alive flag, cleared in onDestroy, stops callbacks that finish
 * after the screen is gone from acting on it.
 */
package com.seldenex.starflicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.FullUserBean;
import com.seldenex.starflicker.bean.UploadFileResp;
import com.seldenex.starflicker.bean.UserInfo;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.callback.UploadCallback;
import com.seldenex.starflicker.dialog.ChooseImgSrcDialog;
import com.seldenex.starflicker.dialog.CityPickerDialog;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.net.FileUploader;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.FileUriHelper;
import com.seldenex.starflicker.util.ImagePicker;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import java.io.IOException;
import java.util.Map;

public class EditPersonalDataActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;

    /**
     * Request codes that onActivityResult matches to tell the three editor screens apart. They
     * must stay distinct from 1 and 2, used for the camera and gallery, and from 3, which the
     * final branch checks; otherwise a result would be routed to the wrong branch.
     */
    private final int requestNickname=11;
    private final int requestSignature =12;
    private final int requestSex=13;

    @BindView(R.id.edit_data_iv_myhead)
    ImageView editDataIvMyhead;
    @BindView(R.id.edit_data_rl_set_head)
    RelativeLayout editDataRlSetHead;
    @BindView(R.id.edit_data_tv_nickname)
    EmojiconTextView editDataTvNickname;
    @BindView(R.id.edit_data_rl_set_nickname)
    RelativeLayout editDataRlSetNickname;
    @BindView(R.id.edit_data_tv_sex)
    TextView editDataTvSex;
    @BindView(R.id.edit_data_rl_set_sex)
    RelativeLayout editDataRlSetSex;
    @BindView(R.id.edit_data_tv_id)
    TextView editDataTvId;
    @BindView(R.id.edit_data_tv_city)
    TextView editDataTvCity;
    @BindView(R.id.edit_data_rl_set_city)
    RelativeLayout editDataRlSetCity;
    @BindView(R.id.edit_data_tv_signature)
    TextView editDataTvSignature;
    @BindView(R.id.edit_data_rl_set_signature)
    RelativeLayout editDataRlSetSignature;

    /**
     * Kept as a field because the permission callback dismisses the same menu after the camera
     * permission is granted.
     */
    private ChooseImgSrcDialog avatarMenu;
    /**
     * Created fresh each time the avatar menu opens, and kept so the camera intent and the later
     * ImagePicker call in onActivityResult use the same pair of locations.
     */
    private Uri cameraUri, tempUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked by each callback in this class that shows a toast or posts a change, so late
        // network answers do nothing once the screen is destroyed.
        alive=false;
    }

    /**
     * Reads the user from the "personal_user" extra; getExtras() is used directly, so the activity
     * must be started with extras, while a missing user leaves every view as the layout defines
     * it.
     */
    private void loadUserProfile() {
        final FullUserBean user = (FullUserBean) getIntent().getExtras().get("personal_user");
        if (user != null) {
            // TextUtils.isEmpty treats null and "" alike, so a blank name, signature or city keeps
            // the layout's text in place.
            if (!TextUtils.isEmpty(user.userName))
                editDataTvNickname.setText(user.userName);
            if (!TextUtils.isEmpty(user.signature))
                editDataTvSignature.setText(user.signature);
            if (!TextUtils.isEmpty(user.city))
                editDataTvCity.setText(user.city);

            // The number is concatenated with an empty string to turn it into text; the id row is
            // always filled, unlike the optional fields above.
            editDataTvId.setText(user.userNumber + "");
            // A gender of 0 shows "男"; any other value, such as 1, shows "女". The sex row's click
            // handler relies on this exact text to recover the code.
            editDataTvSex.setText(user.gender == 0 ? "男" : "女");
            // With no image URL the avatar view keeps what the layout shows; otherwise Glide loads
            // it cropped to a circle, showing ic_add while loading or on failure.
            if (!TextUtils.isEmpty(user.imgUrl)) {
                Glide.with(this)
                        .load(user.imgUrl)
                        .error(R.drawable.ic_add)
                        .placeholder(R.drawable.ic_add)
                        .bitmapTransform(new CropCircleTransformation(this))
                        .crossFade()
                        .into(editDataIvMyhead);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_personal_data);
        // Binding right after setContentView fills the @BindView fields, which the title, right
        // button and listener setup all dereference.
        ButterKnife.bind(this);
        tvTitle.setText("编辑资料");
        imgRightBtn.setVisibility(View.GONE);
        adjustContentForStatusBar();
    }

    @Override
    protected void initData() {
        loadUserProfile();
    }

    @Override
    protected void initListeners() {
        // These six registrations route every tap to onClick, and they need the fields already
        // bound by initViews.
        imgLeftBtn.setOnClickListener(this);
        editDataRlSetHead.setOnClickListener(this);
        editDataRlSetNickname.setOnClickListener(this);
        editDataRlSetSex.setOnClickListener(this);
        editDataRlSetCity.setOnClickListener(this);
        editDataRlSetSignature.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.edit_data_rl_set_head:
                //弹出更换图像的选项框
                showAvatarMenu();
                break;
            case R.id.edit_data_rl_set_nickname:
                // The nickname goes out as currently displayed under the "nickname" key, the same
                // key onActivityResult reads the edited value from.
                Bundle bundle = new Bundle();
                bundle.putString("nickname", editDataTvNickname.getText().toString());
                ActivityNavigator.startActivityForResult(this, EditNicknameActivity.class, bundle, requestNickname);
                break;
            case R.id.edit_data_rl_set_sex:
                bundle = new Bundle();
                // The displayed label is mapped back to a code: "男" becomes 0 and anything else 1,
                // matching the int EditSexActivity reads under "sex" to preselect its radio
                // button.
                int sex = editDataTvSex.getText().toString().equals("男")?0:1;
                bundle.putInt("sex", sex);
                ActivityNavigator.startActivityForResult(this, EditSexActivity.class, bundle, requestSex);
                break;
            case R.id.edit_data_rl_set_city:

                showCityPicker();

                break;
            case R.id.edit_data_rl_set_signature:
                bundle = new Bundle();
                // The signature is sent under "signsture", the same key onActivityResult reads the
                // edited value back from.
                bundle.putString("signsture", editDataTvSignature.getText().toString());
                ActivityNavigator.startActivityForResult(this, EditSignatureActivity.class, bundle, requestSignature);
                break;
        }
    }
    private void showAvatarMenu() {
        // Both locations exist before the dialog appears, so the camera intent and the later
        // ImagePicker step have them ready.
        cameraUri = FileUriHelper.getInstance().createCameraUri(0);
        tempUri = FileUriHelper.getInstance().createTempUri(0);

        avatarMenu = new ChooseImgSrcDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_more_menu_camera:
                        // Without the camera permission the request is made under code 100 and the
                        // menu stays open; onRequestPermissionsResult then starts the capture if
                        // it is granted.
                        if (ContextCompat.checkSelfPermission(EditPersonalDataActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //申请相机权限
                            ActivityCompat.requestPermissions(EditPersonalDataActivity.this, new String[]{Manifest.permission.CAMERA}, 100);

                        } else {
                            Logger.debug("vivi","有权限");
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The photo is written to cameraUri, which onActivityResult later
                            // passes to ImagePicker when request code 1 comes back.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            startActivityForResult(cameraIntent, 1);
                            avatarMenu.dismiss();
                        }

                        break;
                    case R.id.btn_more_menu_chose_from_gallery:
                        Intent intent = new Intent();
                        /* 开启Pictures画面Type设定为image */
                        intent.setAction(Intent.ACTION_PICK);
                        // Picks from the external images collection with an image MIME type; the
                        // result returns under request code 2.
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        /* 取得相片后返回本画面 */
                        startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
                        avatarMenu.dismiss();
                        break;
                }
            }
        });
        avatarMenu.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 100:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial and only shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.debug("vivi","有权限");
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,  cameraUri);
                    startActivityForResult(cameraIntent, 1);
                    // Closes the menu that stayed open while the permission was being requested.
                    avatarMenu.dismiss();
                } else {
                    ToastUtil.show(this, "请到应用管理中打开相机权限");
                }
                break;
            default:

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored entirely, so nothing is posted and no view
        // changes.
        if (resultCode == Activity.RESULT_OK) {
            // Each editor branch reads data.getExtras() without a null check, so an OK result must
            // carry extras.
            if (requestCode == requestNickname) {
                //保存用户名
                Map<String, String> map = ApiParams.getInstance().editUserParams(
                        VocApp.deviceId, data.getExtras().getString("nickname"), "", "", "", "");
                // The nickname fills the second editUserParams slot and the other value slots get
                // empty strings; the other branches fill the sex, city, image and signature slots
                // the same way.
                updateProfile(map);

                editDataTvNickname.setText(data.getExtras().getString("nickname"));
            } else if (requestCode == requestSignature ) {
                //保存签名请求
                Map<String, String> map = ApiParams.getInstance().editUserParams(
                        VocApp.deviceId, "", "", "", "", data.getExtras().getString("signsture"));
                updateProfile(map);
                editDataTvSignature.setText(data.getExtras().getString("signsture"));
            } else if (requestCode==requestSex) {
                //保存性别请求
                Map<String, String> map = ApiParams.getInstance().editUserParams(
                        VocApp.deviceId, "", data.getExtras().getString("sex"), "", "", "");
                updateProfile(map);

                // The sex comes back as a string; for example "1" from EditSexActivity is posted
                // as is and shown as "女", while "0" shows "男".
                editDataTvSex.setText(data.getExtras().getString("sex").equals("0")?"男":"女");

            } else {
                // Any other request code, including 1 for the camera and 2 for the gallery, goes
                // to ImagePicker together with both URIs, the avatar view and a 150 dp square
                // converted to pixels.
                int imgWidth = AppUtil.dpToPx(150);
                int imgHeight = AppUtil.dpToPx(150);
                Logger.debug("vivi","onActivityResult: "+requestCode);
                ImagePicker.getInstance().onActivityResult(this, requestCode, data, cameraUri,
                        tempUri, editDataIvMyhead, imgWidth, imgHeight, 1);
                // Only for request code 3 is the path stored under "img_excep" in preferences
                // uploaded, read after ImagePicker has handled the result; an absent key yields an
                // empty path.
                if (requestCode == 3) {



                    String imagePath = PrefsUtil.getString("img_excep", "");
                    uploadImage(imagePath);
                }
            }
        }
    }
    /**
     * Uploads the file and, once the server returns the stored file reference, posts it as the
     * image slot of editUserParams through updateProfile; an upload failure only shows a toast.
     */
    private void uploadImage(String imagePath) {

        FileUploader.getInstance().uploadFile(imagePath, new UploadCallback() {
            @Override
            public void onUploaded(UploadFileResp resp) {
                // An upload that completes after onDestroy neither posts the new avatar nor shows
                // a toast.
                if(!alive) return;

                Map<String, String> map = ApiParams.getInstance().editUserParams(
                        VocApp.deviceId, "", "", "", resp.result.files, "");

                updateProfile(map);

            }

            @Override
            public void onUploadProgress(int progress) {

            }

            @Override
            public void onUploadError(String error) {

                if(!alive) return;
                ToastUtil.show(EditPersonalDataActivity.this,"头像上传失败");
            }

            @Override
            public void onRetry(int count) {

            }
        });

    }
    /**
     * Closing the dialog without confirming changes nothing; only the confirm listener posts the
     * selected city and then updates the city text.
     */
    public void showCityPicker() {
        final CityPickerDialog dialog = new CityPickerDialog(this)
                .build()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        dialog.setOnConfirmListener(new CityPickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Map<String, String> map = ApiParams.getInstance().editUserParams(VocApp.deviceId, "", "", dialog.getSelectedCity(), "", "");
                updateProfile(map);

                editDataTvCity.setText(dialog.getSelectedCity());

            }
        });
        dialog.show();

    }
/**
 * Starts true and turns false only in onDestroy; callbacks that arrive later return early instead
 * of acting on a destroyed screen.
 */
private boolean alive=true;
    /**
     * Posts the edit parameters. Unless the screen is destroyed, a toast says whether the change
     * was saved.
     */
    private void updateProfile(Map<String, String> map) {
        // The response is parsed as UserInfo, but only its arrival matters; neither callback reads
        // its content.
        BusinessApi.getInstance().postMap(map, new JsonCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onSuccess(UserInfo response) {
                if(!alive) return;

                ToastUtil.show(EditPersonalDataActivity.this,"修改成功");
            }

            @Override
            public void onError(Call call, IOException e, String errMsg) {
                if(!alive) return;

                ToastUtil.show(EditPersonalDataActivity.this,"修改失败");
            }
        }, "http://api.service.example:9181/bac_live_pt.action");
    }
}
