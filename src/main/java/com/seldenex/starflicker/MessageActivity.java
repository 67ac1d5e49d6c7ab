/*
 * Shows stored push messages as a vertical list, with an image for the empty state. initData reads
 * the messages from JPushMsgStore and hands them to the adapter. While the activity is registered
 * on EventBus, from onCreate to onDestroy, each MSG_SYS_ADD event schedules a reload half a second
 * later through the handler. The handler repeats the same load and empty-state check. The back
 * button finishes the activity.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.adapter.MessageListAdapter;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.bean.JPushMsgBean;
import com.seldenex.starflicker.bean.event.MsgEvent;
import com.seldenex.starflicker.dao.JPushMsgStore;
import com.seldenex.starflicker.util.ListUtils;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息页面
 */

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in initViews from the matching layout ids, and set to null again
     * when the bindings are unbound.
     */
    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.iv_empty_data)
    ImageView ivEmptyData;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.img_right_tv)
    TextView imgRightTv;
    @BindView(R.id.message_rcl)
    XRecyclerView messageRcl;

    MessageListAdapter adapter;
    /**
     * Replaced wholesale on every load, so this initial empty list only matters until initData
     * runs.
     */
    List<JPushMsgBean> messages = new ArrayList<JPushMsgBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_message);
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        imgRightBtn.setVisibility(View.GONE);
        tvTitle.setText("消息");

        //消息列表;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRcl.setLayoutManager(layoutManager);
        messageRcl.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        messageRcl.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
        // Both pull-to-refresh and load-more are off, so the list changes only through initData
        // and the handler.
        messageRcl.setPullRefreshEnabled(false);
        messageRcl.setLoadingMoreEnabled(false);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new MessageListAdapter(this);
        // The adapter is attached before the messages are loaded, so the list stays empty until
        // setMessages fills it.
        messageRcl.setAdapter(adapter);

        messages = JPushMsgStore.loadJPushMsgs();

        adapter.setMessages(messages);

        // The empty-state image is shown only when ListUtils reports the loaded list empty, and
        // hidden otherwise.
        if(ListUtils.isEmpty(messages)){
            ivEmptyData.setVisibility(View.VISIBLE);
        }else{
            ivEmptyData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MsgEvent msgEvent){
        if(msgEvent != null){
            if(msgEvent.type == MsgEvent.MSG_SYS_ADD){
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Built with no looper argument, so it is tied to the thread that constructs the activity and
     * handleMessage runs there; 1 is the only message code acted on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Repeats the load, adapter update and empty-state check from initData with a
                    // fresh read from the store.
                    messages = JPushMsgStore.loadJPushMsgs();
                    adapter.setMessages(messages);
                    ivEmptyData.setVisibility(ListUtils.isEmpty(messages) ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    };
}
