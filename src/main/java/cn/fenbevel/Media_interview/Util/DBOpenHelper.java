/*
 * Opens the app's SQLite file "fenbevel.db" at schema version 1. On first creation it builds two
 * tables: media, which MediaService reads and writes, and plan.
 */
package cn.fenbevel.Media_interview.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		// SQLiteOpenHelper runs onCreate only when the file does not exist yet; raising the
		// version number here makes it call onUpgrade on existing installs instead.
		super(context, "fenbevel.db", null, 1);
	}
	
	//列名或者别名若是一个sql关键字则需使用``包含
				@Override
				public void onCreate(SQLiteDatabase db) {
					// SQLite does not enforce varchar lengths. MediaService filters on the literal
					// type values '录音' and '稿件' and the upload values '未发' and '已发' stored here.
					db.execSQL("create table media(mediaid integer primary key autoincrement, type varchar(2), title varchar(20),author varchar(20),content varchar(20),accessory varchar(20),upload varchar(20))");
					db.execSQL("create table plan(planid integer primary key autoincrement, titles varchar(20), date varchar(20),time varchar(20),reporttype varchar(20),maindesign varchar(20),work varchar(20),sendpackets varchar(20),content varchar(20),upload varchar(20))");

				}


				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

				}

}
