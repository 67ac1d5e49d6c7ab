/*
 * Saves push message beans by insert and reads them back through the DaoSession shared by
 * DbManager.
 */
package com.seldenex.starflicker.dao;

import com.seldenex.starflicker.bean.JPushMsgBean;
import com.seldenex.starflicker.greendao.gen.JPushMsgBeanDao;

import java.util.List;

/**
 * Description:推送消息缓存DAO
 */
public class JPushMsgStore {
    /**
     * 保存极光推送数据
     *
     * @param jPushMsgBean
     */
    public static void saveJPushMsg(JPushMsgBean jPushMsgBean) {
        JPushMsgBeanDao jPushMsgBeanDao = DbManager.getInstance().getDaoSession().getJPushMsgBeanDao();
        jPushMsgBeanDao.insert(jPushMsgBean);
    }

    /**
     * 加载保存的极光推送数据
     *
     * @return 推送消息列表
     */
    public static List<JPushMsgBean> loadJPushMsgs() {
        JPushMsgBeanDao jPushMsgBeanDao = DbManager.getInstance().getDaoSession().getJPushMsgBeanDao();
        // The query has no where or order clause, so every row comes back in the database's own
        // order.
        return jPushMsgBeanDao.queryBuilder().build().list();
    }

}
