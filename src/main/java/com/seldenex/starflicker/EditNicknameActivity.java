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
 * EditSignatureActivity extends it with its own layout, extra key and checks.
 */
public class EditNicknameActivity extends BaseActivity implements View.OnClickListener {

    ImageView imgLeftBtn;
    TextView tvTitle;
    ImageView imgRightBtn;
    EditText editEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_nickname);
        findViews(R.id.edit_nickname_et, "昵称");
    }

    /**
     * Finds the title bar and the input of the layout just set, and sets the title.
     */
    void findViews(int editId, String title) {
        imgLeftBtn = (ImageView) findViewById(R.id.img_left_btn);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgRightBtn = (ImageView) findViewById(R.id.img_right_btn);
        editEt = (EditText) findViewById(editId);
        tvTitle.setText(title);
        imgRightBtn.setImageResource(R.drawable.ic_save_n);
    }

    /**
     * The extra that brings the current text in and takes the saved text back.
     */
    protected String extraKey() {
        return "nickname";
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        imgRightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String text = getIntent().getStringExtra(extraKey());
        if (!TextUtils.isEmpty(text)) {
            editEt.setText(text);
            editEt.setSelection(editEt.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_right_btn:
                save();
                break;
        }
    }

    /**
     * Returns the toast for a text that cannot be saved, or null when it can: an empty name, or one
     * with punctuation or emoji, is refused.
     */
    protected String checkText(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return "昵称不能为空";
        }
        if (AppUtil.containsSpecialChar(nickname) || AppUtil.containsInvalidChar(nickname)) {
            return "不能包含标点或表情符号";
        }
        return null;
    }

    /**
     * A refused text stays on this screen with a toast; otherwise the text, with sensitive words
     * masked, goes back to the caller.
     */
    private void save() {
        String text = editEt.getText().toString().trim();
        String error = checkText(text);
        if (error != null) {
            ToastUtil.show(this, error);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(extraKey(), AppUtil.filterSensitiveWords(text));
        setResult(RESULT_OK, intent);
        finish();
    }
}
