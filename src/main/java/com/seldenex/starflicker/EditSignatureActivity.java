package com.seldenex.starflicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.ToastUtil;

/**
 * 修改个性签名：EditPersonalDataActivity 以请求码 12 打开，String extra "signsture" 为当前签名。
 * 保存（右上按钮）时以 RESULT_OK 返回 String extra "signsture"；返回键不带结果（RESULT_CANCELED）。
 */
public class EditSignatureActivity extends BaseActivity implements View.OnClickListener {

    ImageView imgLeftBtn;
    TextView tvTitle;
    ImageView imgRightBtn;
    EditText editSignatureEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_signature);
        imgLeftBtn = (ImageView) findViewById(R.id.img_left_btn);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgRightBtn = (ImageView) findViewById(R.id.img_right_btn);
        editSignatureEt = (EditText) findViewById(R.id.edit_signature_et);
        tvTitle.setText("个性签名");
        imgRightBtn.setImageResource(R.drawable.ic_save_n);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        imgRightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String signature = getIntent().getStringExtra("signsture");
        if (!TextUtils.isEmpty(signature)) {
            editSignatureEt.setText(signature);
            editSignatureEt.setSelection(editSignatureEt.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_right_btn:
                saveSignature();
                break;
        }
    }

    /**
     * An empty signature (the profile call treats "" as "unchanged") or one with emoji stays on
     * this screen with a toast; otherwise the text, with sensitive words masked, goes back.
     */
    private void saveSignature() {
        String signature = editSignatureEt.getText().toString().trim();
        if (TextUtils.isEmpty(signature)) {
            ToastUtil.show(this, "签名不能为空");
            return;
        }
        if (AppUtil.containsInvalidChar(signature)) {
            ToastUtil.show(this, "不能包含表情符号");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("signsture", AppUtil.filterSensitiveWords(signature));
        setResult(RESULT_OK, intent);
        finish();
    }
}
