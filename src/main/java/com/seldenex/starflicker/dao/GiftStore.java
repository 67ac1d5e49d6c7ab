/*
 * Keeps gifts in the GiftBean table through the shared DaoSession. saveGift inserts one row, and
 * loadGifts returns every row sorted by Position. clearGifts deletes every row.
 */
package com.seldenex.starflicker.dao;

import com.seldenex.starflicker.bean.GiftBean;
import com.seldenex.starflicker.greendao.gen.GiftBeanDao;

import java.util.List;

/**
 * Description:礼物数据缓存DAO
 */
public class GiftStore {
	/**
	 * 保存礼物数据
	 *
	 * @param giftBean
	 */
	public static void saveGift(GiftBean giftBean) {
		GiftBeanDao giftBeanDao = DbManager.getInstance().getDaoSession().getGiftBeanDao();
		giftBeanDao.insert(giftBean);
	}

	/**
	 * 加载保存的礼物数据
	 *
	 * @return 礼物数据列表
	 */
	public static List<GiftBean> loadGifts() {
		GiftBeanDao giftBeanDao = DbManager.getInstance().getDaoSession().getGiftBeanDao();
		// Ordered by Properties.Position.
		return giftBeanDao.queryBuilder().orderAsc(GiftBeanDao.Properties.Position).build().list();
	}

	public static void clearGifts() {
		GiftBeanDao giftBeanDao = DbManager.getInstance().getDaoSession().getGiftBeanDao();
		giftBeanDao.deleteAll();
	}
}
