/*
 * Shows stored push messages in a list titled from the "msg_title" extra and scrolled to the last
 * entry. initData loads the messages from JPushMsgStore and builds the adapter. refreshMessages
 * reloads them and is reached from pull-to-refresh and from MSG_SYS_ADD events, which arrive while
 * the activity is registered on EventBus between onCreate and onDestroy. Each reload updates the
 * empty-state image, passes the list to the adapter if one exists, and scrolls to the end.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.adapter.SystemMessageAdapter;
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

public class MessageContentActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.img_right_tv)
    TextView imgRightTv;
    @BindView(R.id.sys_message_rcl)
    XRecyclerView sysMessageRcl;
    @BindView(R.id.iv_empty_data)
    ImageView ivEmptyData;

    /**
     * Null until initData builds it, which is why refreshMessages checks it before use.
     */
    private SystemMessageAdapter adapter;
    List<JPushMsgBean> messages = new ArrayList<JPushMsgBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind is called again in initViews after setContentView; each call looks the
        // views up in whatever content view is set at that moment.
        ButterKnife.bind(this);

        adjustContentForStatusBar();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_message_content);
        ButterKnife.bind(this);

        imgRightBtn.setVisibility(View.GONE);

        initMessageList();
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // A missing key gives "" and so a blank title; without any extras the title keeps
            // whatever the layout sets.
            String title = bundle.getString("msg_title", "");
            tvTitle.setText(title);
        }

        messages = JPushMsgStore.loadJPushMsgs();

        //已有消息;
        if(!ListUtils.isEmpty(messages)){
            adapter = new SystemMessageAdapter(this, messages);
        }else{
            //无消息;
            ivEmptyData.setVisibility(View.VISIBLE);
            adapter = new SystemMessageAdapter(this);
        }
        sysMessageRcl.setAdapter(adapter);
        // Scrolling to size()-1 shows the newest item, for example position 4 for five messages;
        // the emptiness check keeps it from scrolling to -1.
        if(!ListUtils.isEmpty(messages)){
          sysMessageRcl.scrollToPosition(messages.size()-1);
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

    private void initMessageList(){
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        sysMessageRcl.setLayoutManager(layoutManager);
        sysMessageRcl.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        sysMessageRcl.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
        // Pull-to-refresh is left enabled and load-more is off, so onLoadMore is never needed.
        sysMessageRcl.setLoadingMoreEnabled(false);
        sysMessageRcl.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload runs synchronously, so refreshComplete can stop the refresh indicator
                // straight after it.
                refreshMessages();
                sysMessageRcl.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }

        });
    }

    /**
     * Reloads and redisplays the stored messages. It is safe to call before initData, since it
     * skips the adapter while that is null, but the empty-state update and scroll still happen.
     */
    private void refreshMessages(){
        messages = JPushMsgStore.loadJPushMsgs();
        ivEmptyData.setVisibility(ListUtils.isEmpty(messages) ? View.VISIBLE : View.GONE);

        if(adapter != null){
            adapter.setMessages(messages);
        }

        if(!ListUtils.isEmpty(messages)){
            sysMessageRcl.scrollToPosition(messages.size()-1);
        }
    }

    @Subscribe
    public void onEventMainThread(MsgEvent msgEvent){
        if(msgEvent != null){
            if(msgEvent.type == MsgEvent.MSG_SYS_ADD){
                refreshMessages();
            }
        }
    }
}
