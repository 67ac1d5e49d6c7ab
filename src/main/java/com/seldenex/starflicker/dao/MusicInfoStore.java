package com.seldenex.starflicker.dao;

import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.bean.MusicInfoListBean;
import com.seldenex.starflicker.greendao.gen.MusicInfoListBeanDao;

import java.util.List;

/**
 * Description:背景音乐缓存DAO
 */
public class MusicInfoStore {
    /**
     * 保存背景音乐数据
     *
     * @param musicInfo
     */
    public static void saveMusicInfo(MusicInfoListBean musicInfo) {
        Logger.log("vivi","tianjia");
        MusicInfoListBeanDao musicInfoListBeanDao = DbManager.getInstance().getDaoSession().getMusicInfoListBeanDao();
        musicInfoListBeanDao.insert(musicInfo);
    }

    /**
     * 加载保存的背景音乐数据
     *
     * @return 背景音乐数据列表
     */
    public static List<MusicInfoListBean> loadMusicInfos() {
        MusicInfoListBeanDao musicInfoListBeanDao = DbManager.getInstance().getDaoSession().getMusicInfoListBeanDao();
        return musicInfoListBeanDao.queryBuilder().build().list();
    }

    /**
     * 删除音乐
     */
    public static void deleteMusicInfo(String playUrl) {
        // Matches every row whose Properties.PlayURL equals playUrl, so duplicates with that URL are all
        // handled.
        MusicInfoListBeanDao musicInfoListBeanDao = DbManager.getInstance().getDaoSession().getMusicInfoListBeanDao();
        List<MusicInfoListBean> list = musicInfoListBeanDao.queryBuilder().where(MusicInfoListBeanDao.Properties.PlayURL.eq(playUrl)).build().list();
        if(list != null) {
            for(int i = 0; i< list.size();i++) {
                // Each matching row is passed to deleteByKey by its own id.
                musicInfoListBeanDao.deleteByKey(list.get(i).getId());
            }
        }

    }
}
