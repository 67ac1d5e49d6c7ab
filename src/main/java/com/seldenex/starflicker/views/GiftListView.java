/*
 * Holds one selection index shared by two paths: the adapter's click handler built in setGifts
 * moves it and the gifts' is_choosen marks, and sendSelected reads it when the send button is
 * pressed. setGifts must run before sending can do anything, since until then gifts and
 * stateListener are null and a press only shows a toast. refresh fills balance from an
 * asynchronous reply; while it is still -1 the cost check is skipped, so the chosen gift goes
 * straight to onProgress. The setVisibility override turns show and hide calls into the listener's
 * callbacks.
 */
package com.seldenex.starflicker.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.adapter.GiftAdapter;
import com.seldenex.starflicker.bean.AmountBean;
import com.seldenex.starflicker.bean.BalanceResp;
import com.seldenex.starflicker.bean.GiftBean;
import com.seldenex.starflicker.callback.ItemClickListener;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.callback.RoomCallback;
import com.seldenex.starflicker.callback.StateListener;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.ToastUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * Gift panel of a viewer room: a grid of the gift catalogue, the user's balance and a send
 * button. A tap selects a gift (a second tap on it clears the choice); send hands the selected
 * position to StateListener.onProgress, or, when the gift costs more than the balance, asks the
 * room's host for a top-up (RoomCallback.onRechargeRequired). Opening the
 * panel calls onFinish (the room controls step aside), closing it calls onStart (they come back).
 */
public class GiftListView extends LinearLayout {

    private static final String TAG = "GiftListView";
    public TextView balanceText;
    private final RecyclerView giftRecycler;
    private List<GiftBean> gifts;
    private StateListener stateListener;
    private RoomCallback roomCallback;
    /**
     * Adapter position of the chosen gift, or -1 for none; setGifts resets it because old
     * positions refer to the previous list.
     */
    private int selected = -1;
    /** -1 until the first balance reply. */
    private int balance = -1;

    public GiftListView(Context context) {
        this(context, null);
    }

    public GiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Being clickable makes the panel take the touches on its empty areas, so they do not fall
        // through to the views behind it.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.view_gift_list, this);
        balanceText = (TextView) findViewById(R.id.tv_gift_balance);
        giftRecycler = (RecyclerView) findViewById(R.id.rv_gift_list);
        giftRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        findViewById(R.id.btn_send_gift).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelected();
            }
        });
    }

    public void setRoomCallback(RoomCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public void setGifts(Activity activity, List<GiftBean> gifts, StateListener listener) {
        this.gifts = gifts;
        this.stateListener = listener;
        // Clears every mark so no item starts chosen; a null list would throw in this loop.
        selected = -1;
        for (GiftBean gift : gifts) {
            gift.is_choosen = false;
        }
        final GiftAdapter adapter = new GiftAdapter(activity, gifts, 0);
        adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Example: with 2 chosen, a tap on 5 unmarks 2 and marks 5; a second tap on 5
                // unmarks it and leaves -1. The bound check skips an index that does not fit the
                // list.
                if (selected >= 0 && selected < GiftListView.this.gifts.size()) {
                    GiftListView.this.gifts.get(selected).is_choosen = false;
                }
                selected = selected == pos ? -1 : pos;
                if (selected >= 0) {
                    GiftListView.this.gifts.get(selected).is_choosen = true;
                }
                // A full refresh redraws both the old and the new item, so both marks change on
                // screen.
                adapter.notifyDataSetChanged();
            }
        });
        giftRecycler.setAdapter(adapter);
        // Each new list also reloads the balance.
        refresh();
    }

    /**
     * Reloads the balance (the currencyID 1 entry) from the server into balanceText.
     */
    public void refresh() {
        BusinessApi.getInstance().getBalance(new JsonCallback<BalanceResp>(BalanceResp.class) {
            @Override
            public void onSuccess(BalanceResp resp) {
                // A missing or empty reply keeps the balance shown before.
                if (resp == null || ListUtils.isEmpty(resp.paramo)) return;
                for (AmountBean amount : resp.paramo) {
                    // Only currencyID 1 entries count; if several match, the last one wins.
                    if (amount.currencyID == 1) {
                        balance = amount.amount;
                        balanceText.setText("" + balance);
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                Logger.debug(TAG, "balance: " + msg);
            }
        });
    }

    private void sendSelected() {
        if (stateListener == null || ListUtils.isEmpty(gifts) || selected < 0 || selected >= gifts.size()) {
            ToastUtil.show(getContext(), "请选择礼物");
            return;
        }
        // Example: balance 50 and a gift costing 80 asks for a top-up; a gift costing 50 is sent.
        if (balance >= 0 && gifts.get(selected).giveCurrencyValue > balance) {
            roomCallback.onRechargeRequired();
            return;
        }
        stateListener.onProgress(selected);
    }

    @Override
    public void setVisibility(int visibility) {
        // The state is read before super changes it, so a repeat call or a switch between
        // INVISIBLE and GONE, both closed, reports nothing.
        boolean wasOpen = isOpen();
        super.setVisibility(visibility);
        if (stateListener == null || wasOpen == isOpen()) return;
        if (isOpen()) {
            stateListener.onFinish();
        } else {
            stateListener.onStart();
        }
    }
}
