/*
 * Supplies shared activity plumbing. onCreate records the activity in a static slot, grabs the
 * window, builds an ActivityHelper and then runs the subclass hooks initViews, initListeners and
 * initData in that order. Subclasses reuse a lazily created loading dialog, status bar helpers,
 * and switchFragment, which keeps one visible fragment per container by hiding the previous one.
 * onDestroy releases shared references, unregisters from the default EventBus and, on API 23 and
 * later, clears InputMethodManager fields that point at this activity's views.
 */
package com.seldenex.starflicker.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.dialog.LoadingDialog;
import com.seldenex.starflicker.util.ActivityHelper;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.StatusBarUtils;
import com.seldenex.starflicker.util.ToastUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity{
    /**
     * Holds the most recently created BaseActivity; onDestroy does not reset it.
     */
    protected static AppCompatActivity currentActivity;

    protected ActivityHelper activityHelper;
    /**
     * Fragment last shown by switchFragment, used to decide what to hide on the next switch.
     */
    protected BaseFragment currentFragment;

    protected LoadingDialog loadingDialog;

    protected Snackbar snackbar;

    /**
     * Copied when the activity object is built; the Application's onCreate has already run
     * readStatusBarHeight, so this is 0 only if that reflection failed.
     */
    protected int statusBarHeight = VocApp.getInstance().statusBarHeight;

    protected Window window;

    private SpannableString titleText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        window = this.getWindow();
        activityHelper = new ActivityHelper(this);
        initComponents();
    }

    public static AppCompatActivity getCurrentActivity(){
        return currentActivity;
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化点击事件
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Order matters: listeners attach to views made in initViews, and data loads last.
     */
    private void initComponents() {
        initViews();
        initListeners();
        initData();
    }

    /**
     * 显示loading对话框
     *
     * @param iconType 类型
     * @param text 文本显示
     */
    protected void showLoadingDialog(int iconType, String text) {
        // The dialog is built once and reused; later calls only update its icon type and text
        // before showing it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, text);
            loadingDialog.updateStatus(iconType, text);
        } else {
            loadingDialog.updateStatus(iconType, text);
        }
        loadingDialog.show();
    }

    /**
     * 关闭loading对话框
     */
    protected void dismissLoadingDialog() {
        Logger.info("vivi","dismiss");
        // The guard makes this harmless when no dialog was ever created or it is already hidden.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.toast = null;
        // Checks first, so subclasses that never registered are skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        snackbar = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fixInputMethodLeak(this);
        }
    }

    /**
     * 清除InputMethodManager中对当前activity的view的引用
     */
    protected void fixInputMethodLeak(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            // These fields are private to the framework class, so they are read by reflection; a
            // missing field throws, is caught for that field alone, and the loop continues.
            String[] fieldNames = new String[]{"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};
            for(int i=0; i < fieldNames.length; ++i) {
                String fieldName = fieldNames[i];
                try {
                    Field f = imm.getClass().getDeclaredField(fieldName);
                    if(!f.isAccessible()) {
                        f.setAccessible(true);
                    }

                    Object value = f.get(imm);
                    if(value != null && value instanceof View) {
                        View view = (View) value;
                        // A field is nulled only when its view belongs to this activity; the first
                        // view from another context ends the loop, leaving later fields untouched.
                        if(view.getContext() == activity) {
                            f.set(imm, null);
                        } else {
                            break;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Lets content draw under a translucent status bar: turns off fitsSystemWindows on the first
     * content child, removes a leading child whose height equals the status bar height, and
     * subtracts that height from the next child's top margin. Example: with statusBarHeight 60, a
     * topMargin of 80 becomes 20, while 40 is left as is.
     */
    protected void adjustContentForStatusBar(){
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        View view = rootView.getChildAt(0);
        if(view != null){
            ViewCompat.setFitsSystemWindows(view,false);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if(view != null && view.getLayoutParams() != null && view.getLayoutParams().height == statusBarHeight){
            rootView.removeView(view);
            view = rootView.getChildAt(0);
        }

        if(view != null){
            // Casts to FrameLayout.LayoutParams, the params type of the content frame's children.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            if(params != null && params.topMargin >= statusBarHeight){
                params.topMargin = params.topMargin - statusBarHeight;
                view.setLayoutParams(params);
            }
        }
    }

    protected void setStatusBarBlack(){
        // Both helpers resolve a color resource and pass a last argument of 1; setStatusBarColor
        // takes a resource id, not a color value.
        StatusBarUtils.setColor(this,getResources().getColor(R.color.black), 1);
    }

    protected void setStatusBarColor(int color){
        StatusBarUtils.setColor(this,getResources().getColor(color), 1);
    }

    /**
     * hasAdded must be true when targetFragment is already in the manager, otherwise it is added
     * again under its tag; commitAllowingStateLoss lets the switch commit even after state was
     * saved.
     */
    protected void switchFragment(int containerId, boolean hasAdded, BaseFragment targetFragment){
        FragmentManager fragmentManager =  getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //目标fragment就是当前显示的fragment时，直接显示
        if((currentFragment != null) && (currentFragment == targetFragment)){
            transaction.show(currentFragment).commitAllowingStateLoss();
        }else{
            if (currentFragment != null){
                transaction.hide(currentFragment);
            }
            if(!hasAdded){
                transaction.add(containerId,targetFragment,targetFragment.tag);
            }
            currentFragment = targetFragment;
            transaction.show(targetFragment).commitAllowingStateLoss();
        }

    }

    protected void dismissSnackbar() {
        if ((snackbar != null) && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }
}
