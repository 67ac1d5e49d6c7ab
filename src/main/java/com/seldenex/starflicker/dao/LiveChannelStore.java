package com.seldenex.starflicker.dao;

import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.greendao.gen.LiveChannelInfoBeanDao;

/**
 * Description:直播数据缓存DAO
 */
public class LiveChannelStore {
    /**
     * 保存直播数据
     *
     * @param liveChannelInfoBean
     */
    public static void saveLiveChannel(LiveChannelInfoBean liveChannelInfoBean) {
        LiveChannelInfoBeanDao liveChannelInfoBeanDao = DbManager.getInstance().getDaoSession()
                .getLiveChannelInfoBeanDao();
        // The lookup by liveID must run before the insert, so that a row left from an earlier save
        // is passed to deleteByKey by its id first.
        LiveChannelInfoBean oldBean = liveChannelInfoBeanDao.queryBuilder().where(LiveChannelInfoBeanDao.Properties.LiveID.eq(liveChannelInfoBean.liveID)).build().unique();
        if (oldBean != null) {
            liveChannelInfoBeanDao.deleteByKey(oldBean.getId());
        }

        liveChannelInfoBeanDao.insert(liveChannelInfoBean);
    }

    /**
     * 加载保存的直播数据
     *
     * @param channelId
     * @return 预加载的直播数据
     */
    public static LiveChannelInfoBean loadLiveChannel(String channelId) {
        LiveChannelInfoBeanDao liveChannelInfoBeanDao = DbManager.getInstance().getDaoSession()
                .getLiveChannelInfoBeanDao();
        return liveChannelInfoBeanDao.queryBuilder().where(LiveChannelInfoBeanDao.Properties.LiveID.eq(channelId))
                .build().unique();
    }

}
