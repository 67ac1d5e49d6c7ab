/*
 * Song search screen that shows the locally stored songs while the field is blank and shows server
 * results page by page as the user types. Each text change restarts a 500 ms msgSearch, which runs
 * searchMusic; that call resets paging to page 1 and replaces musicList. Blank text instead posts
 * msgClear, which reloads the stored songs from MusicInfoStore. Scrolling to the end calls
 * loadMoreMusic, which appends the next page. Results are matched to stored songs by Mp3URL so
 * they take the stored PlayURL, and a DeleteMusicEvent from EventBus removes a song from the list.
 */
package com.seldenex.starflicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.adapter.SearchMusicAdapter;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.bean.MusicInfoListBean;
import com.seldenex.starflicker.bean.SearchMusicBean;
import com.seldenex.starflicker.bean.event.DeleteMusicEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.dao.MusicInfoStore;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.DateUtil;
import com.seldenex.starflicker.util.Logger;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchMusicActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.search_iv_back)
    TextView searchIvBack;
    @BindView(R.id.search_et_text)
    EditText searchEtText;
    @BindView(R.id.search_iv_start)
    ImageView searchIvStart;
    @BindView(R.id.search_iv_clean)
    ImageView searchIvClean;
    @BindView(R.id.search_lv_match_words)
    XRecyclerView searchLvMatchWords;
    @BindView(R.id.search_iv_no_words)
    ImageView searchIvNoWords;
    /**
     * Lowered in onDestroy; callbacks check it so that a late network reply leaves the views
     * alone.
     */
    boolean active = true;
    // 监听系统对话框关闭(Home键、最近任务键)
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKey = "homekey";
        String recentAppsKey = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d("SearchMusic", action + intent.getStringExtra(reasonKey));
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKey) || !TextUtils.equals(reason, recentAppsKey)) {
                }
            }
        }
    };
    IntentFilter intentFilter;
    /**
     * Holds either the stored songs (blank field) or search results. The adapter gets it through
     * its constructor and setData, and msgClear swaps in a new list from the store.
     */
    List<MusicInfoListBean> musicList;
    SearchMusicAdapter adapter;
    /**
     * Handler message codes: msgSearch carries the trimmed query in obj, and the others carry no
     * data.
     */
    private final int msgSearch = 0;
    private final int msgClear = 1;
    private final int msgNoWords = 2;
    /**
     * One-based. searchMusic resets it to 1, and each load-more raises it before fetching and
     * lowers it again if the fetch fails.
     */
    private int page = 1;
    /**
     * Sent as ListNum, the number of songs requested per page.
     */
    private int pageSize = 20;
    private Message searchMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Registration lets onEventMainThread receive DeleteMusicEvent; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Paired with unregisterReceiver in onDestroy. Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered, so the two calls must stay
        // balanced.
        registerReceiver(homeKeyReceiver, intentFilter);
        setStatusBarColor(R.color.app_color);
        // mkdirs also creates any missing parent folders; its result is not checked.
        File file = new File(Environment.getExternalStorageDirectory() + "/baituo/music");
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d("SearchMusic", "searchstart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("SearchMusic", "searchstop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(homeKeyReceiver);
        active = false;
    }

    @Override
    protected void initViews() {
        // This is the same layout the keyword search screen uses, so the hint and the no-words
        // image are set here.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        searchEtText.setHint("搜索歌曲");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchLvMatchWords.setLayoutManager(layoutManager);
        searchLvMatchWords.setPullRefreshEnabled(false);
        searchLvMatchWords.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
        searchLvMatchWords.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        // Starts from the stored songs, so a blank field shows the local library.
        musicList = MusicInfoStore.loadMusicInfos();
        // Drops entries whose local file is gone, from both the store and the list. The i--
        // revisits the index after remove shifts later items down. Example: if the files at 0 and
        // 2 exist and the one at 1 is missing, removing index 1 moves the old index 2 to 1, and
        // that entry is checked next.
        for (int i = 0; i < musicList.size(); i++) {
            if (!new File(musicList.get(i).getPlayURL()).exists()) {
                MusicInfoStore.deleteMusicInfo(musicList.get(i).getPlayURL());
                musicList.remove(i);
                i--;
            }

        }
        adapter = new SearchMusicAdapter(this, musicList);
        searchIvNoWords.setImageResource(R.drawable.search_music);
        // Load-more stays off until a search runs, because the stored songs are not paged.
        searchLvMatchWords.setLoadingMoreEnabled(false);
        if (musicList.size() == 0) {
            searchLvMatchWords.setVisibility(View.GONE);
            searchIvNoWords.setVisibility(View.VISIBLE);
        } else {
            searchLvMatchWords.setVisibility(View.VISIBLE);
            searchIvNoWords.setVisibility(View.GONE);
        }
        searchLvMatchWords.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        searchIvBack.setOnClickListener(this);
        searchIvStart.setOnClickListener(this);
        searchIvClean.setOnClickListener(this);
        searchEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "ro" followed by "rock" within 500 ms cancels the "ro" message, so only
                // "rock" is searched. Text that is only spaces counts as blank.
                if (null != s && s.toString().trim().length() > 0) {
                    handler.removeMessages(msgSearch);
                    searchMessage = Message.obtain();
                    searchMessage.what = msgSearch;
                    searchMessage.obj = s.toString().trim();
                    handler.sendMessageDelayed(searchMessage, 500);
                } else {
                    handler.removeMessages(msgSearch);
                    handler.sendEmptyMessageDelayed(msgClear, 200);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchLvMatchWords.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Starting from page 1, the first load-more requests CurPage=2.
                page++;
                loadMoreMusic();
            }
        });
    }

    private void loadMoreMusic() {
        // Strips dashes, colons and spaces from DateUtil's text and keeps the first 12 characters
        // as the Time parameter.
        String timestamp = DateUtil.formatDateTime(System.currentTimeMillis()).replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "").substring(0, 12);
        // The name comes from the field's trimmed text at the time of the load-more; page and
        // pageSize fill CurPage and ListNum.
        String searchUrl = String.format("http://music.example:8888/MusicCloud/GetMusicInfo?MusicName=%s&Time=%s&CurPage=%s&ListNum=%s", searchEtText.getText().toString().trim(), timestamp, page, pageSize);
        BusinessApi.getInstance().getUrl(searchUrl, new JsonCallback<SearchMusicBean>(SearchMusicBean.class) {
            @Override
            public void onSuccess(SearchMusicBean bean) {
                if (active) {
                    // A page is appended only when it has songs. An empty or missing page turns
                    // load-more off, which is how the end of the results is detected.
                    if (null != bean && null != bean.MusicInfoList && bean.MusicInfoList.size() > 0) {
                        List<MusicInfoListBean> storedMusic = MusicInfoStore.loadMusicInfos();
                        musicList.addAll(bean.MusicInfoList);
                        // Each result takes the PlayURL of any stored song with the same Mp3URL.
                        // The scan covers the whole list, so songs from earlier pages are matched
                        // again, at a cost of results × stored songs comparisons.
                        for (int i = 0; i < musicList.size(); i++) {
                            for (int j = 0; j < storedMusic.size(); j++) {
                                if (storedMusic.get(j).getMp3URL().equals(musicList.get(i).getMp3URL())) {
                                    musicList.get(i).setPlayURL(storedMusic.get(j).getPlayURL());
                                }
                            }
                        }
                        adapter.setData(musicList);
                    }else{
                        searchLvMatchWords.setLoadingMoreEnabled(false);
                    }
                    // Runs in both branches so that the list's loading footer stops.
                    searchLvMatchWords.loadMoreComplete();
                }
            }

            @Override
            public void onError(Call call, IOException e, String error) {
                if (active) {
                    // Undoes the increment made in onLoadMore, so the next attempt requests the
                    // same page again.
                    page--;
                    searchLvMatchWords.loadMoreComplete();
                }
            }
        });
    }


    /**
     * Left empty; the adapter is created and attached in initViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv_clean:
                // Empty text fires onTextChanged with blank input, which schedules msgClear.
                searchEtText.setText("");
                break;
            case R.id.search_iv_back:
                // Hides the soft keyboard through the decor view's window token before the screen
                // closes.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputManager) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
                break;
        }
    }


    /**
     * 按歌名搜索歌曲
     */
    private void searchMusic(final String name) {
        // A new query turns paging back on after an earlier search reached its end or the blank
        // state turned it off.
        searchLvMatchWords.setLoadingMoreEnabled(true);
        page = 1;
        String timestamp = DateUtil.formatDateTime(System.currentTimeMillis()).replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "").substring(0, 12);
        String searchUrl = String.format("http://music.example:8888/MusicCloud/GetMusicInfo?MusicName=%s&Time=%s&CurPage=%s&ListNum=%s", name, timestamp, page, pageSize);
        Logger.i("SearchMusic", "autoMatchOnInput: " + searchUrl);
        BusinessApi.getInstance().getUrl(searchUrl, new JsonCallback<SearchMusicBean>(SearchMusicBean.class) {
            @Override
            public void onSuccess(SearchMusicBean bean) {
                // An answer that comes after the text has changed is dropped.
                if (active && name.equals(searchEtText.getText().toString().trim())) {
                    if (null != bean && null != bean.MusicInfoList && bean.MusicInfoList.size() > 0) {
                        // The list is cleared before adding, so it holds only this query's first
                        // page.
                        musicList.clear();
                        List<MusicInfoListBean> storedMusic = MusicInfoStore.loadMusicInfos();
                        musicList.addAll(bean.MusicInfoList);
                        for (int i = 0; i < musicList.size(); i++) {
                            for (int j = 0; j < storedMusic.size(); j++) {
                                if (storedMusic.get(j).getMp3URL().equals(musicList.get(i).getMp3URL())) {
                                    musicList.get(i).setPlayURL(storedMusic.get(j).getPlayURL());
                                }
                            }
                        }
                        searchIvNoWords.setVisibility(View.GONE);
                        searchLvMatchWords.setVisibility(View.VISIBLE);
                        adapter.setData(musicList);
                    } else {
                        handler.sendEmptyMessage(msgNoWords);
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String error) {
                if (active && name.equals(searchEtText.getText().toString().trim())) {
                    handler.sendEmptyMessage(msgNoWords);
                }
            }
        });
    }

    /**
     * The no-argument Handler runs on the Looper of the thread that creates the activity and
     * handles all three message codes there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgSearch:
                    searchMusic((String) msg.obj);
                    break;
                case msgClear:
                    // musicList now refers to a new list from the store, so later load-mores and
                    // deletes act on it. Entries are not checked against existing files here,
                    // unlike in initViews.
                    musicList = MusicInfoStore.loadMusicInfos();
                    adapter.setData(musicList);
                    searchLvMatchWords.setLoadingMoreEnabled(false);
                    // Restores the search image that msgNoWords replaces with the no-data image.
                    searchIvNoWords.setImageResource(R.drawable.search_music);
                    if (musicList.size() == 0) {
                        searchLvMatchWords.setVisibility(View.GONE);
                        searchIvNoWords.setVisibility(View.VISIBLE);
                    } else {
                        searchLvMatchWords.setVisibility(View.VISIBLE);
                        searchIvNoWords.setVisibility(View.GONE);
                    }
                    break;
                case msgNoWords:
                    // Swaps in the no-data image; msgClear puts the search image back.
                    searchIvNoWords.setImageResource(R.drawable.search_no_data);
                    searchIvNoWords.setVisibility(View.VISIBLE);
                    searchLvMatchWords.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * With no thread mode given, EventBus uses its default POSTING mode and delivers the event on
     * the thread that posted it.
     */
    @Subscribe
    public void onEventMainThread(DeleteMusicEvent event) {
        if (null != event && !TextUtils.isEmpty(event.playurl)) {
            // Removes only the first entry whose PlayURL equals the event's; a null PlayURL never
            // matches, since the event value is non-empty here.
            for (int i = 0; i < musicList.size(); i++) {
                Logger.d("SearchMusic", musicList.get(i).getPlayURL() + "asdas" + event.playurl);
                if (event.playurl.equals(musicList.get(i).getPlayURL())) {
                    musicList.remove(i);
                    break;
                }
            }
            adapter.setData(musicList);
            // Once the last song is removed, msgClear reloads the list from the store and shows
            // the search image if the store is empty too.
            if (musicList.size() == 0) {
                handler.sendEmptyMessage(msgClear);
            }
        }
    }
}
