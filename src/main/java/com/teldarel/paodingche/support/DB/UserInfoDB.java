/*
 * Keeps user records (key, name, phone, face) in one SQLite file under the app path, opened once
 * in the static initializer and shared by every static method. checkUserInfo creates the table
 * when it is missing, so it has to run before inserts and lookups. insertData writes on an
 * AsyncTask inside a transaction and skips any key already stored, while getFaceUrl reads on the
 * caller's thread and matches by phone.
 */
package com.teldarel.paodingche.support.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.utils.PDCLog;

import java.io.File;
import java.io.IOException;

/** 
 * @ClassName: UserInfoDB 
 * @Description: 用户信息数据库
 *  
 */
public class UserInfoDB {

	private static SQLiteDatabase emotionsDb;

	private static final String TAG = UserInfoDB.class.getSimpleName();

	static {
		// The handle is opened only when the file already exists or createNewFile reports that it
		// made it; an IOException leaves emotionsDb null.
		String path = PdcApplication.getInstance().getAppPath() + File.separator + "data/userinfo_v5.db";
		File dbf = new File(path);
		if (!dbf.exists()) {
			dbf.getParentFile().mkdirs();
			try {
				if (dbf.createNewFile()) {
					emotionsDb = SQLiteDatabase.openOrCreateDatabase(dbf, null);
				}
			} catch (IOException e) {
			}
		}else {
			emotionsDb = SQLiteDatabase.openOrCreateDatabase(dbf, null);
		}
	}

	/**
	* @Title: checkUserInfo 
	* @Description: 检查用户信息表，不存在时创建
	*/
	public static void checkUserInfo(){
		Cursor cursor = null;
		boolean tableExist = false;
		try {
			// The count is 1 when a table with this name exists and 0 otherwise.
			String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='" + UserInfoTable.table + "' ";
			cursor = emotionsDb.rawQuery(sql, null);
			if (cursor != null && cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					tableExist = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// tableExist also stays false when the query threw, and in that case the create statement
		// still runs.
		if (!tableExist) {

			PDCLog.error(TAG, "create emotions table");
			// The id column is an autoincrement integer key; key, name, phone and face are TEXT,
			// in that order.
			String sql = String.format(
					"create table %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT , %s TEXT, %s TEXT, %s TEXT)",
					UserInfoTable.table, UserInfoTable.id, UserInfoTable.key, UserInfoTable.name, UserInfoTable.phone, UserInfoTable.face);
			emotionsDb.execSQL(sql);

		} else {
			PDCLog.error(TAG, "emotions table exist");
		}

	}

	/**
	* @Title: insertData 
	* @Description: 插入用户数据
	*/
	public static void insertData(final String key, final String name, final String face, final String phone) {
		// The insert runs off the caller's thread, so the row may not exist yet when this method
		// returns, and an immediate getFaceUrl can still get null.
		new AsyncTask<Void, Void, Void>() {
			@Override
			public Void doInBackground(Void... params) {
				try {
					emotionsDb.beginTransaction();
					// A matching key returns early without setTransactionSuccessful, so finally
					// ends the transaction without committing; nothing had been written.
					Cursor cursor = emotionsDb.rawQuery(String.format("select 1 from %s where " + UserInfoTable.key + "=?"
							+ " limit 1", UserInfoTable.table), new String[]{key});
					boolean exists = cursor.moveToFirst();
					cursor.close();
					if (exists) {
						return null;
					}

					ContentValues values = new ContentValues();
					values.put(UserInfoTable.key, key);
					values.put(UserInfoTable.phone, phone);
					values.put(UserInfoTable.name, name);
					values.put(UserInfoTable.face, face);
					// The schema has no unique constraint on the key column; the check above keeps
					// one row a key.
					emotionsDb.insert(UserInfoTable.table, UserInfoTable.id, values);

					emotionsDb.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// endTransaction runs only when beginTransaction actually opened a
					// transaction.
					if (emotionsDb.inTransaction()) {
						emotionsDb.endTransaction();
					}
				}
				return null;
			}
		}.execute();
	}
	
	/**
	* @Title: getFaceUrl 
	* @Description: 根据手机号获取头像
	*/
	public static String getFaceUrl(String key) {
		String face = null;
		
		// Matches on the phone column, not the key column, so the argument has to be a phone
		// number; the first matching row's face is returned, or null when none match.
		Cursor corsor = emotionsDb.rawQuery(" SELECT " + UserInfoTable.face + " FROM " + UserInfoTable.table 
				+ " WHERE " + UserInfoTable.phone + " = ? " , new String[]{key});
		try {
			if (!corsor.moveToFirst()) {
				return face;
			}
			face = corsor.getString(corsor.getColumnIndex(UserInfoTable.face));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			corsor.close();
		}
		
		return face;
	}
	
	
	/**
	 * Column and table names shared by the create, insert and select statements; these have to
	 * stay in step with the stored schema.
	 */
	static class UserInfoTable {
		static final String table = "com_teldarel_paodingche_userinfo";
		static final String id = "com_teldarel_paodingche_id";
		static final String key = "com_teldarel_paodingche_userid";
		static final String name = "com_teldarel_paodingche_username";
		static final String phone = "com_teldarel_paodingche_phone";
		static final String face = "com_teldarel_paodingche_face";
	}
}
