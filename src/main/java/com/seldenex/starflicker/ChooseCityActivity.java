/*
 * Shows a list of zones the user can pick from and returns the picked zone's name and id to the
 * caller. initData builds the adapter over a list and calls loadZones. loadZones first fills the
 * list from JSON cached in preferences, then asks the server and caches any non-empty reply. The
 * chosen index is kept in preferences under city_number, both to seed the adapter and to look up
 * the name and id again after each load. Leaving by the back arrow or the back key finishes with
 * RESULT_OK and the current name and id, which may be null.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.adapter.ChooseCityAdapter;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.bean.ChooseCityBean;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.FileUploader;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.views.LoadingView;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.img_right_tv)
    TextView imgRightTv;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.focus_live_recyclerview)
    XRecyclerView focusLiveRecyclerview;
    ChooseCityAdapter adapter;
    /**
     * Each load replaces this list, so the selection listener reads it through the field rather
     * than through the list given to the adapter.
     */
    List<ChooseCityBean.ParamoBean> cities;
    /**
     * Cleared in onDestroy; the server callbacks check it before touching the adapter.
     */
    boolean active = true;
    String cityName;
    String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_focu_more_live);
        ButterKnife.bind(this);
        tvTitle.setText("选择赛区");
        loadingView.hide();
        imgRightBtn.setImageResource(R.drawable.ic_save_n);
        imgRightBtn.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseCityActivity.this);
        focusLiveRecyclerview.setLayoutManager(layoutManager);
        focusLiveRecyclerview.setPullRefreshEnabled(false);
        focusLiveRecyclerview.setLoadingMoreEnabled(false);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        imgRightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        cities = new ArrayList<>();

        // The listener updates the name, the id and the saved index city_number, then redraws the
        // whole list.
        adapter = new ChooseCityAdapter(PrefsUtil.getInt("city_number", 0), cities, ChooseCityActivity.this, new ChooseCityAdapter.OnCitySelectedListener() {
            @Override
            public void onSelected(int position) {
                cityName = cities.get(position).zoneName;
                cityId = cities.get(position).id + "";
                PrefsUtil.putInt("city_number", position);
                adapter.notifyDataSetChanged();
            }
        });
        focusLiveRecyclerview.setAdapter(adapter);
        loadZones();
    }

    private void loadZones() {
        // 先显示缓存的赛区数据，再向服务器请求最新数据
        String cityJsonData = PrefsUtil.getString("choose_city_json_data", "");
        if (!TextUtils.isEmpty(cityJsonData)) {
            Gson gson = new Gson();
            try {
                ChooseCityBean cityBean = gson.fromJson(cityJsonData, ChooseCityBean.class);
                cities = cityBean.paramo;
                // Bad JSON or a saved index past the end throws into the catch before setItems, so
                // in that case the adapter is not filled from the cache.
                cityName = cities.get(PrefsUtil.getInt("city_number", 0)).zoneName;
                cityId = cities.get(PrefsUtil.getInt("city_number", 0)).id + "";
                adapter.setItems(cities);
            } catch (Exception ignored) {
            }
        }
        Map<String, String> params = ApiParams.getInstance().zoneInfoParams();
        FileUploader.getInstance().postParams(params, new JsonCallback<ChooseCityBean>(ChooseCityBean.class) {
            @Override
            public void onSuccess(ChooseCityBean chooseCityBean) {
                if (active) {
                    if (chooseCityBean != null && chooseCityBean.paramo != null && chooseCityBean.paramo.size() > 0) {
                        cities = chooseCityBean.paramo;
                        // A zone saved from a longer list is no longer chosen.
                        boolean saved = PrefsUtil.getInt("city_number", 0) < cities.size();
                        // Example: a saved index of 5 with four zones makes saved false, which
                        // leaves both values null.
                        cityName = saved ? cities.get(PrefsUtil.getInt("city_number", 0)).zoneName : null;
                        cityId = saved ? cities.get(PrefsUtil.getInt("city_number", 0)).id + "" : null;
                        Gson gson = new Gson();
                        String json = gson.toJson(chooseCityBean);
                        Logger.log("vivi", json);
                        // Only a non-empty reply is cached, so a failed or empty reply keeps the
                        // previous cache for the next visit.
                        PrefsUtil.putString("choose_city_json_data", json);
                    }
                    // After an empty or null reply, cities still holds whatever the cache gave, so
                    // the toast shows only when neither the cache nor the server supplied any
                    // zone.
                    adapter.setItems(cities);
                    if (cities.size() == 0){
                        ToastUtil.showToast(ChooseCityActivity.this, "加载失败");
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                if (active) {
                    adapter.setItems(cities);
                    if (cities.size() == 0){
                        ToastUtil.showToast(ChooseCityActivity.this, "加载失败");
                    }
                }
            }
        }, "http://api.example:9181/service.action");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn: {
                Intent intent = new Intent();
                // The id travels under the key city_name_onset, and the result is RESULT_OK even
                // when nothing was chosen.
                intent.putExtra("city_name", cityName);
                intent.putExtra("city_name_onset", cityId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("city_name", cityName);
        intent.putExtra("city_name_onset", cityId);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
