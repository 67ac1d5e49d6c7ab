package com.seldenex.starflicker;

import android.text.TextUtils;

import com.seldenex.starflicker.util.AppUtil;

/**
 * 修改个性签名：EditPersonalDataActivity 以请求码 12 打开，String extra "signsture" 为当前签名。
 * 保存（右上按钮）时以 RESULT_OK 返回 String extra "signsture"；返回键不带结果（RESULT_CANCELED）。
 * The screen works as EditNicknameActivity; only the layout, extra key and checks differ.
 */
public class EditSignatureActivity extends EditNicknameActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_signature);
        findViews(R.id.edit_signature_et, "个性签名");
    }

    @Override
    protected String extraKey() {
        return "signsture";
    }

    /**
     * An empty signature (the profile call treats "" as "unchanged") or one with emoji is refused.
     */
    @Override
    protected String checkText(String signature) {
        if (TextUtils.isEmpty(signature)) {
            return "签名不能为空";
        }
        if (AppUtil.containsInvalidChar(signature)) {
            return "不能包含表情符号";
        }
        return null;
    }
}
