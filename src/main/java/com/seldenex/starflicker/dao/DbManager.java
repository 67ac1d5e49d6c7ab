/*
 * Lazily builds one DaoSession over the writable database voc-db, opened through
 * MySQLiteOpenHelper with the app instance as context. The store classes reach their DAOs through
 * this shared session.
 */
package com.seldenex.starflicker.dao;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.greendao.gen.DaoMaster;
import com.seldenex.starflicker.greendao.gen.DaoSession;

/**
 * Description:DAO管理器
 */
public class DbManager {

    private static DbManager instance;

    private DaoSession daoSession;

    public DbManager() {
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(VocApp.getInstance(), "voc-db", null);
        // getWritableDatabase opens the database here and can run its create or upgrade step on
        // the first call.
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }


}
