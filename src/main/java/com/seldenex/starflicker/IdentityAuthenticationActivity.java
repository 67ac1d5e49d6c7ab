/*
 * Drives a form where the user enters a name, phone, application number, region and description,
 * picks two ID photos, and submits them for review. initViews binds the views, initListeners
 * routes clicks to onClick, and initData either shows the earlier review state from intent extras
 * or fetches it from the server. Each photo comes from the camera or the gallery and passes
 * through ImagePicker in onActivityResult; on request 3 the image path is stored and uploadIdImage
 * later replaces it with the server's address. The two URL fields are shared by the click handler,
 * the submit check and the upload callbacks: a value starting with "http:" means uploaded, and any
 * other non-empty value means still uploading. The active flag stops late network callbacks from
 * touching the screen after onDestroy.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.FullUserBean;
import com.seldenex.starflicker.bean.StateBean;
import com.seldenex.starflicker.bean.UploadFileResp;
import com.seldenex.starflicker.bean.UserHomeBean;
import com.seldenex.starflicker.bean.event.AuthStatusEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.callback.UploadCallback;
import com.seldenex.starflicker.dialog.ChooseImgSrcDialog;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.net.FileUploader;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.BitmapUtils;
import com.seldenex.starflicker.util.FileUriHelper;
import com.seldenex.starflicker.util.HandlerUtil;
import com.seldenex.starflicker.util.ImagePicker;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;

import okhttp3.Call;

import java.io.IOException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 身份认证：填写姓名、手机号、报名编号、赛区和证件照后提交审核
 */
public class IdentityAuthenticationActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Each field holds the local file path while its upload runs, the returned address once the
     * upload succeeds, and null after a failed upload; the checks below tell these states apart by
     * the "http:" prefix.
     */
    String frontImageUrl,backImageUrl;

    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.identity_authentication_et_name)
    EditText identityAuthenticationEtName;
    @BindView(R.id.identity_authentication_input_phone)
    LinearLayout identityAuthenticationInputPhone;
    @BindView(R.id.identity_authentication_et_phone)
    TextView identityAuthenticationEtPhone;
    @BindView(R.id.identity_authentication_et_verification_code)
    EditText identityAuthenticationEtVerificationCode;
    @BindView(R.id.identity_authentication_btn_obtain_code)
    Button identityAuthenticationBtnObtainCode;
    @BindView(R.id.identity_authentication_et_ID_card)
    EditText identityAuthenticationEtIDCard;
    @BindView(R.id.identity_authentication_iv_ID_one)
    ImageView identityAuthenticationIvIDOne;
    @BindView(R.id.identity_authentication_iv_ID_two)
    ImageView identityAuthenticationIvIDTwo;
    @BindView(R.id.identity_authentication_et_describe)
    EditText identityAuthenticationEtDescribe;
    @BindView(R.id.identity_authentication_btn_submit)
    Button identityAuthenticationBtnSubmit;
    @BindView(R.id.identity_authentication_et_apply_number)
    EditText identityAuthenticationEtApplyNumber;
    @BindView(R.id.identity_authentication_tv_city)
    TextView identityAuthenticationTvCity;
    @BindView(R.id.identity_authentication_ll_select_city)
    LinearLayout identityAuthenticationLlSelectCity;
    @BindView(R.id.identity_authentication_tv_msg)
    TextView identityAuthenticationTvMsg;

    /**
     * Which photo the next picker result belongs to: 1 means the first image view, and any other
     * value means the second.
     */
    int idImageIndex=1;
    /**
     * The camera's capture target and a second output Uri; both are fetched again each time the
     * chooser opens and are passed to ImagePicker along with the result.
     */
    private Uri photoUriPrimary;
    private Uri photoUriSecondary;
    private ChooseImgSrcDialog photoChooser;
    private String cityCode;
    /**
     * Cleared in onDestroy; the network callbacks return early when it is false, so they do not
     * update a screen that has finished.
     */
    private boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        // Posted on every destroy, whether or not anything was submitted.
        EventBus.getDefault().post(new AuthStatusEvent());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_identity_authentication);
        ButterKnife.bind(this);
        // Resets the stored "city_number" value to 0 each time the screen is built.
        PrefsUtil.putInt2("city_number",0);
        imgRightBtn.setVisibility(View.GONE);
        tvTitle.setText("个人认证");
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        identityAuthenticationIvIDOne.setOnClickListener(this);
        identityAuthenticationIvIDTwo.setOnClickListener(this);
        identityAuthenticationBtnSubmit.setOnClickListener(this);
        identityAuthenticationLlSelectCity.setOnClickListener(this);
        identityAuthenticationInputPhone.setOnClickListener(this);
    }

    /**
     * Runs only when the screen was opened without extras. It requests the user's home data and
     * reads the first entry of paramo. Only authentication values 2 and 4 show a message, so any
     * other state leaves the message view as it is in the layout. Errors are only printed.
     */
    private void loadAuthState() {
        Map<String, String> maps = ApiParams.getInstance().userMainParams(VocApp.deviceId);
        BusinessApi.getInstance().postMap(maps, new JsonCallback<UserHomeBean>(UserHomeBean.class) {
            @Override
            public void onSuccess(UserHomeBean userHomeBean) {
                // Checks for both a null response and an empty list before calling get(0).
                if (userHomeBean != null && !ListUtils.isEmpty(userHomeBean.paramo)){
                    FullUserBean bean = userHomeBean.paramo.get(0);
                    if (2 == bean.authentication||4 == bean.authentication)
                        showAuthStatusMessage(bean.authenticationMsg, bean.authentication);
                }
            }

            @Override
            public void onError(Call call, IOException e, String errMsg) {
                if (e != null) e.printStackTrace();
            }
        }, "http://api.example:9181/live_pt.action");
    }

    @Override
    protected void initData() {
        // When extras are present, no request is made and the extras alone decide what is shown.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String state = extras.getString("identification_state", "未认证");
            String msg = extras.getString("identification_msg", "");
            // The default "未认证" also applies when the key is missing, and it hides the message.
            // "撤销认证" maps to type 4, and any other state string maps to type 2.
            if ("未认证".equals(state)) {
                identityAuthenticationTvMsg.setVisibility(View.GONE);
            } else {
                showAuthStatusMessage(msg, "撤销认证".equals(state)?4:2);
            }
        } else {
            loadAuthState();
        }
    }

    /**
     * Type 4 and every other type each choose between two texts. An empty or null msg falls back
     * to a fixed sentence; otherwise msg is shown after a reason prefix.
     */
    private void showAuthStatusMessage(String msg, int type) {
        identityAuthenticationTvMsg.setVisibility(View.VISIBLE);
        if (type == 4) {
            if (TextUtils.isEmpty(msg)) {
                identityAuthenticationTvMsg.setText("身份认证重审，请重新提交审核");
            } else {
                identityAuthenticationTvMsg.setText("撤销原因："+msg);
            }
        } else {
            if (TextUtils.isEmpty(msg)) {
                identityAuthenticationTvMsg.setText("您的身份认证失败，请重新认证");
            } else {
                identityAuthenticationTvMsg.setText("未通过原因："+msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.identity_authentication_iv_ID_one:
                idImageIndex=1;
                showPhotoChooser();
                break;
            case R.id.identity_authentication_iv_ID_two:
                // The second photo is allowed only once the first has finished uploading. An empty
                // first URL, or one still holding a local path without the "http:" prefix, is
                // refused with a toast.
                if (TextUtils.isEmpty(frontImageUrl)) {
                    ToastUtil.showToast(this, "请先选择第一张照片");
                    break;
                } else {
                    if (frontImageUrl.startsWith("http:")) {
                        idImageIndex = 2;
                        showPhotoChooser();
                    } else {
                        ToastUtil.showToast(this, "请等待合照上传完成…");
                    }
                    break;
                }
            case R.id.identity_authentication_btn_submit:
                submitIdentity();
                break;
            case R.id.identity_authentication_input_phone:
                //跳转绑定手机号页面
                ActivityNavigator.startActivityForResult(this, BindPhoneActivity.class,new Bundle(),12);
                break;
            case R.id.identity_authentication_ll_select_city:
                //跳转选择城市页面
                ActivityNavigator.startActivityForResult(this, ChooseCityActivity.class,0);
                break;
            default:break;
        }
    }

    /**
     * Validation stops at the first check that fails, in the order shown, with one toast each.
     * backImageUrl has no earlier emptiness check of its own, so a missing second photo is
     * reported by the final check, with the upload-in-progress toast.
     */
    private void submitIdentity() {
        String realName = identityAuthenticationEtName.getText().toString();
        String description = identityAuthenticationEtDescribe.getText().toString();
        String phoneNumber =  identityAuthenticationEtPhone.getText().toString();
        String autonomousRecruitmentCode = identityAuthenticationEtApplyNumber.getText().toString();

        if(TextUtils.isEmpty(realName)){
            ToastUtil.showToast(this,"请填写真实姓名");
        }else if(TextUtils.isEmpty(phoneNumber)){
            ToastUtil.showToast(this,"请输入正确的手机号码");
        }else if(TextUtils.isEmpty(autonomousRecruitmentCode)){
            ToastUtil.showToast(this,"请填写报名编号");
        }else if(TextUtils.isEmpty(cityCode)){
            ToastUtil.showToast(this,"请选择赛区");
        }else if(TextUtils.isEmpty(frontImageUrl)){
            ToastUtil.showToast(this,"请选择证件合照");
        }else if(TextUtils.isEmpty(description)){
            ToastUtil.showToast(this,"请填写个人描述");
        }else if(!frontImageUrl.startsWith("http:") || backImageUrl == null || !backImageUrl.startsWith("http:")){
            ToastUtil.showToast(this, "请等待证件照上传完成…");
        }else{
            // Disabled before the request is sent so repeated taps cannot post twice. Every
            // failure path below enables it again, while success leaves it disabled until the
            // screen closes.
            identityAuthenticationBtnSubmit.setEnabled(false);
            Map<String, String> maps = ApiParams.getInstance().idCardUploadParams(VocApp.deviceId, realName,
                    "",frontImageUrl,backImageUrl,description,phoneNumber,cityCode,autonomousRecruitmentCode);
            Logger.debug("vivi",realName+frontImageUrl+backImageUrl+description+phoneNumber+cityCode+autonomousRecruitmentCode);
            BusinessApi.getInstance().postMap(maps, new JsonCallback<StateBean>(StateBean.class) {
                @Override
                public void onSuccess(StateBean stateBean) {
                    if (!active) {
                        return;
                    }

                    // Only resultCode "01" counts as accepted; any other code, or a null response,
                    // shows the failure toast.
                    if (stateBean != null && stateBean.resultCode.equals("01")) {
                        ToastUtil.showToast(IdentityAuthenticationActivity.this, "已提交认证");
                        // The screen closes 2000 ms later, after the toast has been shown.
                        HandlerUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                IdentityAuthenticationActivity.this.finish();
                            }
                        },2000L);
                    } else {
                        ToastUtil.showToast(IdentityAuthenticationActivity.this, "提交失败");
                        identityAuthenticationBtnSubmit.setEnabled(true);
                    }
                }

                @Override
                public void onError(Call call, IOException e, String errMsg) {
                    if (!active) {
                        return;
                    }

                    ToastUtil.showToast(IdentityAuthenticationActivity.this, "提交失败，网络错误");
                    identityAuthenticationBtnSubmit.setEnabled(true);
                }
            }, "http://api.example:9181/live_pt.action");
        }
    }


    /**
     * Builds a new dialog on each call; camera results come back as request 1 and gallery results
     * as request 2. Both Uris are fetched with index 0 for either photo, so idImageIndex alone
     * decides which image view a result lands in.
     */
    private void showPhotoChooser() {
        photoUriPrimary = FileUriHelper.getInstance().getCaptureUri(0);
        photoUriSecondary = FileUriHelper.getInstance().getOutputUri(0);
        photoChooser = new ChooseImgSrcDialog(IdentityAuthenticationActivity.this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.btn_more_menu_camera:
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the full image to photoUriPrimary instead of
                                // returning it in the result intent.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUriPrimary);
                                startActivityForResult(intent, 1);
                                photoChooser.dismiss();
                                break;
                            case R.id.btn_more_menu_chose_from_gallery:
                                Intent innerIntent = new Intent();
                                innerIntent.setAction(Intent.ACTION_PICK);
                                innerIntent.setType("image/*");
                                startActivityForResult(Intent.createChooser(innerIntent,
                                        "选择图片"), 2);
                                photoChooser.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
        photoChooser.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0:
                // With no data, the previous city name and code are kept.
                if (data != null) {
                    String cityName = data.getStringExtra("city_name");
                    cityCode = data.getStringExtra("city_name_onset");
                    Logger.info("vivi",cityCode);
                    identityAuthenticationTvCity.setText(cityName);
                }
                break;
            case 1:
            case 2:
            case 3:
                // A cancelled camera, gallery or crop leaves the photo as it was.
                if (resultCode != RESULT_OK) break;
                // The decode size is twice the first view's size, and it is used for both photos,
                // e.g. a 300×200 view gives 600×400.
                int width = identityAuthenticationIvIDOne.getWidth()*2;
                int height = identityAuthenticationIvIDOne.getHeight()*2;
                if(idImageIndex==1){
                    ImagePicker.getInstance().onActivityResult(this, requestCode, data,
                            photoUriPrimary, photoUriSecondary,identityAuthenticationIvIDOne, width,
                            height, 2);
                }else{
                    ImagePicker.getInstance().onActivityResult(this, requestCode, data,
                            photoUriPrimary, photoUriSecondary,identityAuthenticationIvIDTwo, width,
                            height, 2);
                }
                // Only on request 3 is the path read from preferences under "img_excep". It is
                // stored in the current URL field, so the checks see an upload in progress, and
                // then it is uploaded.
                if(requestCode==3){
                    String imgPath= PrefsUtil.getString("img_excep","");
                    if(idImageIndex==1){
                        frontImageUrl=imgPath;
                    }else{
                        backImageUrl=imgPath;
                    }
                    uploadIdImage(imgPath);
                }
                break;
            case 12:
                if (data != null) {
                    identityAuthenticationEtPhone.setText(data.getStringExtra("phone_number"));
                }
                break;
            default:
                break;

        }
    }

    private void uploadIdImage(String imgPath){
        // The compressed copy is what gets uploaded; the field keeps the uncompressed path until
        // the server replies.
        String compressImagePath=BitmapUtils.compressImageFile(imgPath, AppUtil.getImageDir());
        // The photo this upload is for; the user may tap the other one before it ends.
        final int imageIndex = idImageIndex;
        FileUploader.getInstance().uploadFile(compressImagePath, new UploadCallback() {
            @Override
            public void onUploadProgress(int progress) {

            }

            @Override
            public void onUploaded(UploadFileResp result) {
                // On success the field switches from the local path to the returned files value,
                // which must start with "http:" before submit and the second-photo tap accept it.
                // A null result leaves the local path in place, so that photo stays in the waiting
                // state.
                if (active && result != null && result.result != null) {
                    if (imageIndex == 1) {
                        frontImageUrl = result.result.files;
                    } else {
                        backImageUrl = result.result.files;
                    }
                    Logger.info("vivi", "tupian" + imageIndex +
                            "上传成功" + result.result.files);
                }
            }

            @Override
            public void onRetry(int count) {

            }

            @Override
            public void onUploadError(String errorMessage) {
                if (active) {
                    if (imageIndex == 1) {
                        // With the first photo reset to null, both submit and the second-photo tap
                        // ask for the first photo again. With the second reset, submit keeps
                        // showing the waiting toast.
                        frontImageUrl = null;
                    } else {
                        backImageUrl = null;
                    }
                    ToastUtil.showToast(IdentityAuthenticationActivity.this, "证件照上传失败，请重新选择");
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

}
