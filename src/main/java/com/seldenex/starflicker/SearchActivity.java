/*
 * Screen that looks up keyword matches as the user types and shows them in a list, or an image
 * when there are none. Each text change restarts a 500 ms delayed search message on the handler,
 * so only the last edit in a burst sends a request, while blank text posts a clear after 200 ms.
 * The handler runs searchKeyWords, which either refills the keyWords list that the adapter was
 * built with or posts a no-words message back. The active flag is lowered in onDestroy, and
 * replies that arrive after it is lowered leave the views alone.
 */
package com.seldenex.starflicker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.adapter.KeyWordsAdapter;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.bean.KeyWordsSearchBean;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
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
     * Lowered in onDestroy; both network callbacks check it before touching views, since a reply
     * can arrive after the screen is gone.
     */
    boolean active=true;
    /**
     * Created once in initViews and passed to the adapter; searches clear and refill this same
     * list rather than replacing it.
     */
    List<KeyWordsSearchBean.ParamoBean> keyWords;
    KeyWordsAdapter adapter;
    /**
     * Handler message codes: msgSearch carries the trimmed query in obj, and the other two carry
     * no data.
     */
    private final int msgSearch=0;
    private final int msgClear=1;
    private final int msgNoWords=2;
    private Message searchMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard through the decor view's window token; flag 0 adds no extra
        // conditions to the hide.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null != inputManager) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        active=false;
    }

    @Override
    protected void initViews() {
        // The views are bound right after the layout is set, because every later step here uses
        // the bound fields.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        keyWords = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchLvMatchWords.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both off, so the list changes only in response to
        // typing.
        searchLvMatchWords.setPullRefreshEnabled(false);
        searchLvMatchWords.setLoadingMoreEnabled(false);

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
                // Example: typing "ab" and then "abc" within 500 ms removes the pending "ab"
                // message, so only "abc" is searched. Text made only of spaces counts as blank.
                if(null!=s&&s.toString().trim().length()>0) {
                    handler.removeMessages(msgSearch);
                    searchMessage = Message.obtain();
                    searchMessage.what = msgSearch;
                    searchMessage.obj = s.toString().trim();
                    handler.sendMessageDelayed(searchMessage, 500);
                }else{
                    // Cancels any pending search so that a query typed before the field was
                    // emptied is not sent; the clear hides both the list and the image.
                    handler.removeMessages(msgSearch);
                    handler.sendEmptyMessageDelayed(msgClear,200);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        // Uses keyWords from initViews, so initViews must run before this method.
        adapter = new KeyWordsAdapter(keyWords,this);
        searchLvMatchWords.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting empty text fires onTextChanged with blank input, which schedules the clear
            // message.
            case R.id.search_iv_clean:
                searchEtText.setText("");
                break;
            case R.id.search_iv_back:
                finish();
                break;
        }
    }

    /**
     * 获取关键词
     */
    private void searchKeyWords(final String name) {
        // Asks for matches of name. A non-empty result replaces the list wholesale. A null bean, a
        // null or empty list, or a failed request shows the no-words image instead. An answer that
        // comes after the text has changed is dropped.
        Map<String, String> paramsMap = ApiParams.getInstance().searchUserParams(name);
        BusinessApi.getInstance().postMap(paramsMap, new JsonCallback<KeyWordsSearchBean>(KeyWordsSearchBean.class) {
            @Override
            public void onSuccess(KeyWordsSearchBean bean) {
                if(active && name.equals(searchEtText.getText().toString().trim())) {
                    if(null!=bean&&null!=bean.paramo&&bean.paramo.size()>0){
                        // The list is cleared and refilled in place because the adapter was
                        // constructed with this same list object.
                        keyWords.clear();
                        keyWords.addAll(bean.paramo);
                        searchLvMatchWords.setVisibility(View.VISIBLE);
                        searchIvNoWords.setVisibility(View.GONE);
                        adapter.setData(keyWords);
                    }else{
                        handler.sendEmptyMessage(msgNoWords);
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String error) {
                if(active && name.equals(searchEtText.getText().toString().trim())) {
                    handler.sendEmptyMessage(msgNoWords);
                }
            }
        }, "http://live.example:9181/bac_live_pt.action");
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the activity, and runs
     * the three message codes there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case msgSearch:
                    // obj holds the trimmed text captured when the message was posted.
                    searchKeyWords((String) msg.obj);
                    break;
                case msgClear:
                    // Blank input hides both the list and the no-words image; the list contents
                    // stay as they were.
                    searchLvMatchWords.setVisibility(View.GONE);
                    searchIvNoWords.setVisibility(View.GONE);
                    break;
                case msgNoWords:
                    searchLvMatchWords.setVisibility(View.GONE);
                    searchIvNoWords.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
