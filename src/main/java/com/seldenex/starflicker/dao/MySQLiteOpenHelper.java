package com.seldenex.starflicker.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.seldenex.starflicker.greendao.gen.DaoMaster;
import com.seldenex.starflicker.greendao.gen.GiftBeanDao;
import com.seldenex.starflicker.greendao.gen.JPushMsgBeanDao;
import com.seldenex.starflicker.greendao.gen.LiveChannelInfoBeanDao;
import com.seldenex.starflicker.greendao.gen.MusicInfoListBeanDao;

/**
 * Open helper for the greenDAO database. On a schema version change it passes the four DAO classes
 * to MigrationHelper.migrate. super.onUpgrade is not called, so the parent class's upgrade does
 * not run.
 */
public class MySQLiteOpenHelper extends DaoMaster.DevOpenHelper {
	public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only these four DAO classes take part in the migration.
		MigrationHelper.migrate(db, GiftBeanDao.class, JPushMsgBeanDao.class, LiveChannelInfoBeanDao.class
				, MusicInfoListBeanDao.class
		);
	}

}
