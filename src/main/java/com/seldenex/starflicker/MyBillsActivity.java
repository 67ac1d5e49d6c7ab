/*
 * Shows a tab strip over a ViewPager in one of two modes, chosen by the "bills_flag" extra:
 * "personal" gives a bills pager and "fans" gives a fan ranking pager. initViews turns the flag
 * into the title text. initData then picks the pager by comparing that title, so the title string
 * carries the mode from one step to the next. Any other flag, or no extras at all, leaves the
 * title empty and no adapter on the pager.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.adapter.FansRunkingPagerAdapter;
import com.seldenex.starflicker.adapter.MyBillsPagerAdapter;
import com.seldenex.starflicker.base.BaseActivity;

/**
 * 我的账单页面;
 */
public class MyBillsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.my_bils_tab_indicator)
    TabLayout myBilsTabIndicator;
    @BindView(R.id.my_bils_vp)
    ViewPager myBilsVp;

    /**
     * Stays empty unless one of the two known flags is passed; initData depends on its exact text.
     */
    String billsTitle = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        adjustContentForStatusBar();
    }

    private void initBillsTabs(){
        MyBillsPagerAdapter myBillsPagerAdapter = new MyBillsPagerAdapter(getSupportFragmentManager(), this);
        // ViewPager keeps this many pages alive on each side of the current one, so up to three
        // neighbours keep their state while the user switches tabs.
        myBilsVp.setOffscreenPageLimit(3);
        myBilsVp.setAdapter(myBillsPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and
        // paging in step. Fill gravity with fixed mode spreads the tabs across the full width.
        myBilsTabIndicator.setupWithViewPager(myBilsVp);
        myBilsTabIndicator.setTabGravity(TabLayout.GRAVITY_FILL);
        myBilsTabIndicator.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initFansRankTabs(){
        FansRunkingPagerAdapter fansRunkingPagerAdapter = new FansRunkingPagerAdapter(getSupportFragmentManager(), this);
        // The ranking mode keeps two pages alive on each side of the current one instead of three.
        myBilsVp.setOffscreenPageLimit(2);
        myBilsVp.setAdapter(fansRunkingPagerAdapter);
        myBilsTabIndicator.setupWithViewPager(myBilsVp);
        myBilsTabIndicator.setTabGravity(TabLayout.GRAVITY_FILL);
        myBilsTabIndicator.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_bills);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String billsFlag = bundle.getString("bills_flag");
            if("fans".equals(billsFlag)){
                billsTitle = "粉丝贡献榜";
            }else if("personal".equals(billsFlag)){
                billsTitle = "我的账单";
            }

        }
        tvTitle.setText(billsTitle);
        imgRightBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        // Matches the exact titles set in initViews; changing either title without changing this
        // check leaves the pager without an adapter.
        if("我的账单".equals(billsTitle)){
            initBillsTabs();
        }else if("粉丝贡献榜".equals(billsTitle)){
            initFansRankTabs();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left_btn:
                finish();
                break;
        }
    }
}
