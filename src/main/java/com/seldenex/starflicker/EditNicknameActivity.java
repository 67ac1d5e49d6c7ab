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
 * 修改昵称：EditPersonalDataActivity 以请求码 11 打开，String extra "nickname" 为当前昵称。
 * 保存（右上按钮）时以 RESULT_OK 返回 String extra "nickname"；返回键不带结果（RESULT_CANCELED）。
 */
public class EditNicknameActivity extends BaseActivity implements View.OnClickListener {

    ImageView imgLeftBtn;
    TextView tvTitle;
    ImageView imgRightBtn;
    EditText editNicknameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_nickname);
        imgLeftBtn = (ImageView) findViewById(R.id.img_left_btn);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgRightBtn = (ImageView) findViewById(R.id.img_right_btn);
        editNicknameEt = (EditText) findViewById(R.id.edit_nickname_et);
        tvTitle.setText("昵称");
        imgRightBtn.setImageResource(R.drawable.ic_save_n);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        imgRightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            editNicknameEt.setText(nickname);
            editNicknameEt.setSelection(editNicknameEt.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_right_btn:
                saveNickname();
                break;
        }
    }

    /**
     * An empty name, or one with punctuation or emoji, stays on this screen with a toast; otherwise
     * the name, with sensitive words masked, goes back to the caller.
     */
    private void saveNickname() {
        String nickname = editNicknameEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show(this, "昵称不能为空");
            return;
        }
        if (AppUtil.containsSpecialChar(nickname) || AppUtil.containsInvalidChar(nickname)) {
            ToastUtil.show(this, "不能包含标点或表情符号");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("nickname", AppUtil.filterSensitiveWords(nickname));
        setResult(RESULT_OK, intent);
        finish();
    }
}
