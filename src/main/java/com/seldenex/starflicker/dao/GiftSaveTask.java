package com.seldenex.starflicker.dao;

import android.os.AsyncTask;

import com.seldenex.starflicker.bean.GiftBean;

import java.util.List;

/**
 * Description:保存礼物列表的异步任务
 */
public class GiftSaveTask extends AsyncTask {
    GiftBean currentGift;
    List<GiftBean> pendingGifts;

    @Override
    protected Object doInBackground(Object[] params) {
        // The params are not passed on: execute() gives an empty Object[], and saveGifts never reads them.
        return saveGifts();
    }

    public GiftSaveTask(List<GiftBean> pendingGifts) {
        this.pendingGifts = pendingGifts;
    }

    /**
     * Each gift's position is set to its 0-based index in pendingGifts before it is saved, so list
     * order is recorded.
     */
    protected String saveGifts(String... params) {
        for (int i = 0; i < pendingGifts.size(); i++) {
            currentGift = pendingGifts.get(i);
            currentGift.setPosition(i);
            GiftStore.saveGift(currentGift);
        }
        return null;
    }

}
