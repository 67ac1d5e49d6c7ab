/*
 * migrate makes two passes over daoClasses, which share the tempTables list by index. The first
 * pass saves each existing table into a temporary copy and records null for a missing one.
 * DaoMaster then rebuilds the whole schema. The second pass restores rows through the columns the
 * old and new tables share. tableExists and getColumns supply those decisions from sqlite_master
 * and from a zero-row query.
 */
package com.seldenex.starflicker.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.seldenex.starflicker.greendao.gen.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:数据库升级时保留数据: 先把各表复制到临时表, 删除并重建全部表, 再把新旧表共有的列拷回, 最后删除临时表
 */
public class MigrationHelper {

    @SafeVarargs
    static void migrate(SQLiteDatabase sqliteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        List<String> tempTables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String tableName = new DaoConfig(db, daoClass).tablename;
            // For a table NOTE the copy is NOTE_TEMP; a leftover copy of that name is dropped
            // first so CREATE ... AS does not fail on it.
            String tempTable = tableName.concat("_TEMP");
            // 旧版本里没有的表不需要复制
            if (tableExists(db, tableName)) {
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                // A TEMPORARY table lives only for this connection. It is filled before
                // dropAllTables so the rows outlive the drop.
                db.execSQL("CREATE TEMPORARY TABLE \"" + tempTable + "\" AS SELECT * FROM \"" + tableName + "\"");
                tempTables.add(tempTable);
            } else {
                // Null keeps tempTables index-aligned with daoClasses for the restore loop.
                tempTables.add(null);
            }
        }

        // The flags are greenDAO's ifExists and ifNotExists. The drop tolerates missing tables,
        // and the create expects all of them gone.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);

        for (int i = 0; i < daoClasses.length; i++) {
            String tempTable = tempTables.get(i);
            if (tempTable == null) {
                continue;
            }
            DaoConfig config = new DaoConfig(db, daoClasses[i]);
            List<String> oldColumns = getColumns(db, tempTable);
            List<String> columns = new ArrayList<>();
            // Only columns present in both schemas are copied. If the old table has _id and BODY
            // and the new one has _id, BODY and TIME, then _id and BODY are copied and TIME takes
            // its default. A column the new schema dropped loses its data.
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    columns.add("\"" + column + "\"");
                }
            }
            // With no shared column nothing is inserted, but the temporary copy is still dropped
            // below.
            if (columns.size() > 0) {
                String columnList = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columnList + ") SELECT " + columnList
                        + " FROM \"" + tempTable + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            // COUNT(*) is 0 when no table has that name; moveToFirst guards against an empty
            // cursor.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        // LIMIT 0 returns no rows but the cursor still reports the table's column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }
}
