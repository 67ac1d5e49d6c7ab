/*
 * Gives fragments a common base: each instance is tagged with its simple class name, reads the
 * VocApp in onCreate, mirrors the user-visible hint into a field, and calls initViews then
 * initData from onActivityCreated, after the view exists. The other lifecycle overrides only log
 * or defer to the superclass.
 */
package com.seldenex.starflicker.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldenex.starflicker.util.Logger;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{

    protected VocApp app;
    public String tag;
    protected View rootView;
    protected boolean userVisible;

    public BaseFragment(){
        // Used as the transaction tag by BaseActivity.switchFragment, so two instances of one
        // class share the same tag.
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose("BaseFragment","onCreate");
        // Requires the host's Application to be VocApp; the cast throws otherwise.
        app = (VocApp) getActivity().getApplication();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.verbose("BaseFragment","setUserVisibleHint:" + isVisibleToUser);
        // Mirrors the hint a pager sets, so subclasses can test userVisible directly.
        if(getUserVisibleHint()){
            userVisible = true;
        }else{
            userVisible = false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.verbose("BaseFragment","onCreateView");
        // The base Fragment returns null here, so rootView stays null unless a subclass overrides
        // this method and sets it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    protected abstract void initViews();

    protected void initData(){

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.verbose("BaseFragment","onViewCreated");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.verbose("BaseFragment","onAttach");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.verbose("BaseFragment","onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose("BaseFragment","onResume");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
