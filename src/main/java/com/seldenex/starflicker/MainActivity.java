/*
 * Main screen hosting the home and personal tabs in the id_content frame, plus a tab_live button
 * that opens CreateLiveActivity. The first tab depends on the is_phone_enter flag; later changes
 * go through onCheckedChanged to showHomeTab or showPersonalTab, which create each fragment once
 * and tell switchFragment whether it was shown before. initData loads the logged-in user's
 * homepage and stores its verify status. EventBus events reload that data on AuthStatusEvent,
 * return to home on LiveEndEvent and finish on LogOutEvent. A second back press within two seconds
 * ends the process.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.StatusBarHelper;
import com.seldenex.starflicker.util.NetworkUtil;
import com.seldenex.starflicker.util.ObjectUtil;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.JPushMsgBean;
import com.seldenex.starflicker.bean.UserHomePageResp;
import com.seldenex.starflicker.bean.UserHomepageBean;
import com.seldenex.starflicker.bean.event.AuthStatusEvent;
import com.seldenex.starflicker.bean.event.LiveEndEvent;
import com.seldenex.starflicker.bean.event.LogOutEvent;
import com.seldenex.starflicker.bean.event.RefreshHotItemEvent;
import com.seldenex.starflicker.bean.event.SwitchToHotEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.fragment.IndexFragment;
import com.seldenex.starflicker.fragment.PersonalFragment;
import com.seldenex.starflicker.net.BusinessApi;

import okhttp3.Call;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 应用主页
 * 包含 首页，附近的 ，我的
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set to the newest instance in onCreate so other code can reach the running main screen.
     */
    public static MainActivity instance = null;

    private BaseFragment personalFragment;
    private BaseFragment homeFragment;
    private UserHomepageBean userHomepage;
    private JPushMsgBean pushMessage;

    /**
     * The shown flags tell switchFragment whether the fragment was displayed before; each is reset
     * to false whenever its fragment is newly created.
     */
    private boolean hotTabShown = false;
    private boolean personalTabShown = false;

    // 返回键退出
    private long lastBackPressTime = 0;

    @BindView(R.id.tab_live)
    ImageView tabLive;
    @BindView(R.id.coordinatorLayout)
    RelativeLayout coordinatorLayout;
    @BindView(R.id.id_content)
    FrameLayout idContent;
    @BindView(R.id.tab_group)
    RadioGroup tabGroup;
    @BindView(R.id.tab_hot)
    RadioButton tabHot;
    @BindView(R.id.tab_near)
    RadioButton tabNear;
    @BindView(R.id.tab_fond)
    RadioButton tabFond;
    @BindView(R.id.tab_personal)
    RadioButton tabPersonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        adjustContentForStatusBar();
        // Push-message extras are read at launch here and again in onNewIntent when the activity
        // is reused.
        handleLaunchIntent(getIntent());
        EventBus.getDefault().register(this);

        Log.w("lifecycle","MainActivity  onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.w("lifecycle","MainActivity onStart");
    }

    /**
     * super is not called, so no saved state, fragment state included, is written; after
     * recreation the tabs are rebuilt from scratch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 这里不保存 fragment 的状态信息  将其重置
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.w("lifecycle","MainActivity onStop");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w("lifecycle","MainActivity onResume");
        // Set on every resume.
        PrefsUtil.putBoolean2("show_watching_live",true);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // After a phone login the personal tab opens first and the hot list is told not to
        // refresh; otherwise the home tab opens.
        if (PrefsUtil.getBoolean("is_phone_enter", false)) {
            showPersonalTab();
            EventBus.getDefault().post(new RefreshHotItemEvent(false));
        } else {
            showHomeTab();
        }
    }

    @Override
    protected void initListeners() {
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        StatusBarHelper.with(this).apply(false);
        loadUserHomepage();
    }

    private void loadUserHomepage() {
         // Requires a logged-in user, since getLoggedUser's userID is read without a null check.
         BusinessApi.getInstance().getUserHomePage("" + VocApp.getInstance().getLoggedUser().userID, new JsonCallback<UserHomePageResp>(UserHomePageResp.class) {
            @Override
            public void onSuccess(UserHomePageResp response) {
                // Only the first entry of paramo is used; a null or empty response leaves
                // userHomepage and verify_status unchanged.
                if (response != null && !ListUtils.isEmpty(response.paramo)) {
                    userHomepage = response.paramo.get(0);
                    PrefsUtil.putInt2("verify_status", userHomepage.authentication);
                }
            }

            @Override
            public void onError(Call call, IOException e, String message) {
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the hot and personal tabs are handled; checking tab_near or tab_fond does nothing
        // here.
        switch (checkedId) {
            case R.id.tab_hot:
                EventBus.getDefault().post(new RefreshHotItemEvent(true));
                showHomeTab();
                break;
            case R.id.tab_personal:
                EventBus.getDefault().post(new RefreshHotItemEvent(false));
                showPersonalTab();
                break;
        }
    }

    @OnClick({
            R.id.tab_live
    })
    void bottomClick(View view) {
        switch (view.getId()) {
            case R.id.tab_live:
                // Taps inside the double-click window are dropped before the network and login
                // checks.
                if (AppUtil.isDoubleClick500()) return;
                if (NetworkUtil.isConnected(MainActivity.this)) {
                    if (VocApp.getInstance().getLoggedUser() != null) {
                        ActivityNavigator.startActivityWithAnim(MainActivity.this, CreateLiveActivity.class, R.anim.activity_enter_from_bottom, 0);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.user_not_login, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void handleLaunchIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // pushMessage changes only when extras exist, and the cast throws ClassCastException
            // if the extra is not a JPushMsgBean.
            pushMessage = (JPushMsgBean) extras.getSerializable("jpush_sys_msg");
        }
    }

    private void showPersonalTab() {
        // The fragment is created once; personalTabShown false tells switchFragment this is its
        // first display.
        if (ObjectUtil.isNull(personalFragment)) {
            personalFragment = new PersonalFragment();
            personalTabShown = false;
        }
        switchFragment(R.id.id_content, personalTabShown, personalFragment);
        personalTabShown = true;

        // The checked state and the four button drawables are updated together so that only the
        // active tab shows its pressed icon.
        tabPersonal.setChecked(true);
        tabPersonal.setButtonDrawable(R.drawable.personal_p);
        tabHot.setButtonDrawable(R.drawable.home_n);
        tabFond.setButtonDrawable(R.drawable.fond_n);
        tabNear.setButtonDrawable(R.drawable.near_n);
    }

    public void showHomeTab() {
        // Posted on every call, before the fragment switch.
        EventBus.getDefault().post(new SwitchToHotEvent());
        if (ObjectUtil.isNull(homeFragment)) {
            homeFragment = new IndexFragment();
            hotTabShown = false;
        }
        switchFragment(R.id.id_content, hotTabShown, homeFragment);
        hotTabShown = true;

        tabHot.setChecked(true);
        tabPersonal.setButtonDrawable(R.drawable.personal_n);
        tabHot.setButtonDrawable(R.drawable.home_p);
        tabFond.setButtonDrawable(R.drawable.fond_n);
        tabNear.setButtonDrawable(R.drawable.near_n);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 0 ms and 1500 ms exit; at 0 ms and 2500 ms the second press only
            // shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(MainActivity.this, "再按一次退出" + getResources().getString(R.string.app_name));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                VocApp.getInstance().appActive = false;
                finish();
                // finish alone would keep the process alive; System.exit ends it right after
                // appActive is cleared.
                System.exit(0);
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEventMainThread(LogOutEvent logOutEvent) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(LiveEndEvent liveEndEvent) {
        showHomeTab();
    }

    @Subscribe
    public void onEventMainThread(AuthStatusEvent authStatusEvent) {
        loadUserHomepage();
    }
}
