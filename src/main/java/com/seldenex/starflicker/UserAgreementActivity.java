/*
 * Shows the user agreement: initData reads the whole raw resource into a String and puts it in the
 * content view, and the back button closes the screen.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenex.starflicker.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用户协议：显示 res/raw/user_agreement.txt 的全文。
 */
public class UserAgreementActivity extends BaseActivity {

    ImageView imgLeftBtn;
    TextView tvTitle;
    ImageView imgRightBtn;
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_agreement);
        imgLeftBtn = (ImageView) findViewById(R.id.img_left_btn);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgRightBtn = (ImageView) findViewById(R.id.img_right_btn);
        tvContent = (TextView) findViewById(R.id.user_agreement_tv_content);
        tvTitle.setText("用户协议");
        imgRightBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        tvContent.setText(readAgreement());
    }

    private String readAgreement() {
        // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8 character
        // split across two 4096-byte reads still decodes correctly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = getResources().openRawResource(R.raw.user_agreement);
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; each pass copies only the n bytes actually read.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A read error shows an empty page rather than ending the activity.
            return "";
        }
    }
}
