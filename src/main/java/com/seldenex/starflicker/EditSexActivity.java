/*
 * Lets the user choose one of two sexes and hands the choice back to the caller as a result.
 * initViews preselects a radio button from the int "sex" extra. The group's listener keeps
 * selectedSex in step with the checked button, and the save button returns that value as a string
 * under "sex" with RESULT_OK. The back button finishes without setting a result.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.base.BaseActivity;

public class EditSexActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;

    @BindView(R.id.edit_sex_rb_man)
    RadioButton editSexRbMan;
    @BindView(R.id.edit_sex_rb_woman)
    RadioButton editSexRbWoman;
    @BindView(R.id.edit_sex_rg)
    RadioGroup editSexRg;

    /**
     * Starts as the incoming code, becomes 0 or 1 once a button is checked, and is what the save
     * button returns.
     */
    int selectedSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_sex);
        ButterKnife.bind(this);
        tvTitle.setText("性别");
        imgRightBtn.setImageResource(R.drawable.ic_save_n);
        selectedSex = getIntent().getExtras().getInt("sex");
        // 0 checks the first button; any other incoming value, such as 1, checks the second.
        if (selectedSex==0) {
            editSexRg.check(R.id.edit_sex_rb_man);
        } else {
            editSexRg.check(R.id.edit_sex_rb_woman);
        }
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        imgRightBtn.setOnClickListener(this);
        editSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two ids change selectedSex; any other checked id leaves the last
                // value in place.
                switch (checkedId) {
                    case R.id.edit_sex_rb_man:
                        selectedSex=0;
                        break;
                    case R.id.edit_sex_rb_woman:
                        selectedSex=1;
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_right_btn:
                //保存性别
                Intent intent = new Intent();
                // Sent as a string, so 1 becomes "1", because the caller compares the extra with
                // "0".
                intent.putExtra("sex",""+selectedSex);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
