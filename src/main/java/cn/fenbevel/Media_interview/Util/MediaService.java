/*
 * Database access for the media table, which holds both manuscripts and recordings and is opened
 * through DBOpenHelper. save, delete, deleteall and update write with parameterized execSQL; find
 * and getScrollData map rows into Media objects and close their cursors. The three Cursor methods
 * alias mediaid to _id, the column name Android's CursorAdapter requires, and hand the open cursor
 * to the caller, who must close it.
 */
package cn.fenbevel.Media_interview.Util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.fenbevel.domain.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * 稿件与录音的数据库操作
 */
public class MediaService {
	private DBOpenHelper dbOpenHelper;
	
	/**
	 * A single helper per service instance; each method asks it for a database handle on every
	 * call.
	 */
	public MediaService(Context context){
		this.dbOpenHelper = new DBOpenHelper(context);		
	}
	
	/**
	 * 保存稿件
	 * @param media
	 */

	public void save(Media media){
		//得到连接数据库的操作实体
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//执行任意sql语句
		db.execSQL(
				"insert into media(type,title,author,content,accessory,upload) values(?,?,?,?,?,?)", 
				new Object[]{media.getType(),media.getTitle(),media.getAuthor(),media.getContent(),media.getAccessory(),media.getUpload()}
				);
	}

	/**
	 * 删除稿件
	 * @param id
	 */

	public void delete(Integer id){
		// Deleting an id that matches no row changes nothing and raises no error.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL(
			"delete from media where mediaid=?", 
			new Object[]{id}
		);
	}
	
	public void deleteall(){
		// Removes every row of both kinds, recordings and manuscripts, because no type filter is
		// applied.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from media");
	}
	
	/**
	 * 更新稿件
	 * @param media
	 */

	public void update(Media media){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The row is matched by media.getId(), listed last to fill the final placeholder; if no
		// row has that id, nothing is updated.
		db.execSQL(
			"update media set type=?,title=?,author=?,content=?,accessory=?,upload=? where mediaid=?", 
			new Object[]{
					media.getType(), media.getTitle(), media.getAuthor(), media.getContent(),
					media.getAccessory(),media.getUpload(), media.getId()
				}
		);
	}
	
	/**
	 * 查找稿件
	 * @param id
	 * @return 找不到时返回 null
	 */

	public Media find(Integer id){
		// id must not be null, because id.toString() is called to bind the parameter.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
			"select * from media where mediaid=?", 
			new String[]{ id.toString()}
		);
		// mediaid is the primary key, so at most one row matches; the cursor is closed on both the
		// found and the not-found paths.
		if(cursor.moveToFirst()){
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String author= cursor.getString(cursor.getColumnIndex("author"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String accessory = cursor.getString(cursor.getColumnIndex("accessory"));
			String upload = cursor.getString(cursor.getColumnIndex("upload"));
			cursor.close();
			return new Media(id, type, title, author,content,accessory,upload);
		}
		cursor.close();
		return null;
	}
	
	/**
	 * 获取分页数据
	 * @param offset 跳过前面多少条数据
	 * @param maxResult 每页获取多少条数据
	 * @return 当前页的记录
	 */
	public List<Media> getScrollData(int offset, int maxResult) {
		List<Media> medias = new ArrayList<Media>();
	    SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// SQLite reads "limit ?,?" as offset then count; e.g. offset 20 and maxResult 10 return
		// rows 21 to 30 in ascending id order.
		Cursor cursor = db.rawQuery(
			"select * from media order by mediaid asc limit ?,?",
			new String[]{ String.valueOf(offset), String.valueOf(maxResult)}
		);
		while(cursor.moveToNext()){
			Integer id = cursor.getInt(cursor.getColumnIndex("mediaid"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String author= cursor.getString(cursor.getColumnIndex("author"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String accessory = cursor.getString(cursor.getColumnIndex("accessory"));
			String upload = cursor.getString(cursor.getColumnIndex("upload"));
			medias.add(new Media(id, type, title, author,content,accessory,upload));
		}
		cursor.close();
		return medias;
	}
	public Cursor getCursorScrollData(int offset, int maxResult){//录音
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Recordings only, newest first by descending mediaid, paged like getScrollData.
		Cursor cursor = db.rawQuery(
	    		"select mediaid  as _id ,type,title,author,content,accessory,upload from media where type='录音' order by mediaid  desc limit ?,?", 
	     		 new String[]{String.valueOf(offset),String.valueOf(maxResult)});
		   return cursor;
		}
	public Cursor getmediaCursorScrollData(int offset, int maxResult){//未发稿件
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Manuscripts whose upload value is '未发', newest first.
		Cursor cursor = db.rawQuery(
	    		"select mediaid  as _id ,type,title,author,content,accessory,upload from media where type='稿件' and upload='未发' order by mediaid  desc limit ?,?", 
	     		 new String[]{String.valueOf(offset),String.valueOf(maxResult)});
		   return cursor;
		}
	public Cursor getmediaendCursorScrollData(int offset, int maxResult){//已发稿件
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Manuscripts whose upload value is '已发', newest first.
		Cursor cursor = db.rawQuery(
	    		"select mediaid  as _id ,type,title,author,content,accessory,upload from media where type='稿件' and upload='已发' order by mediaid  desc limit ?,?", 
	     		 new String[]{String.valueOf(offset),String.valueOf(maxResult)});
		   return cursor;
		}
	
}
