/*
 * Keeps the names of recorded voice files in a voice table inside record.db, through one shared
 * helper returned by getInstance. Each public data method opens the database via openDatabase,
 * runs one query or change, then closes the database and clears db, so no connection is held
 * between calls. Rename and deleteOne match rows by name, not by _id.
 */
package cn.fenbevel.Media_interview.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class VoiceDBHelper extends SQLiteOpenHelper{

	private static VoiceDBHelper instance = null;
	
	private SQLiteDatabase db;
	
	public static VoiceDBHelper getInstance( Context context)
	{
		// The helper is created on the first call; the Context passed to any later call is not
		// used.
		if( instance == null )
		{
			instance=new VoiceDBHelper(context);
		}
		
		return instance;
	}
	
	public final static String DB_NAME="record.db";
	public final static int VERSION =1;
	private VoiceDBHelper( Context context)
	{
		super(context,DB_NAME,null,VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql="create table voice(_id Integer primary key autoincrement,name text)";
		db.execSQL(sql);
	}

	// 更新数据结构
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// A version change drops the table and all its rows before recreating it empty.
		String sql="drop table if exists voice";
		
		db.execSQL(sql);
		onCreate(db);
	}

	private void openDatabase()
	{
		// Each public method clears db after closing it, so this opens a fresh connection on every
		// call.
		if(db == null)
		db=this.getWritableDatabase();
	}

	//保存录音文件名称到表中
	public String saveVoice(String name)
	{
		openDatabase();
		ContentValues cv=new ContentValues();
		cv.put("name", name);	
		// The insert's result is not checked, and the method returns the given name either way.
		db.insert("voice", null, cv);
		db.close();
		db = null;
		return name;
	}
	
	//读取所有录音文件名称，每条存为一个map
	public LinkedList<Map<String, String> > getVoiceList()
	{
		openDatabase();
		Cursor cursor=db.query("voice", 
				null, null, null, null, null, null);
		
		LinkedList vlist = new LinkedList();

	 	while(cursor.moveToNext())
	 	{
	 		// key is "name", value is the stored file name
	 		Map<String, String> map = new HashMap<String, String>();
	 		map.put("name", cursor.getString( cursor.getColumnIndex("name")));
	 		vlist.add(map);

	 	}
	 	cursor.close();
	 	db.close();
	 	db = null;
	 	return vlist;
	}
	
	
	//读取所有录音文件名称
	public LinkedList< String > getVoiceList2()
	{
		openDatabase();
		Cursor cursor=db.query("voice", 
				null, null, null, null, null, null);
		LinkedList< String > tlist = new LinkedList< String >();
		
	 	while(cursor.moveToNext())
	 	{
	 		tlist.add(cursor.getString(cursor.getColumnIndex("name")));
	 	}
	 	cursor.close();
	 	db.close();
	 	db = null;
	 	return tlist;
	}
	
	
	//重命名文件名
	public boolean Rename( String newname , String oldname)
	{
		openDatabase();
		ContentValues cv=new ContentValues();
		int row = 0;
		cv.put("name", newname);
		
		// Every row with the old name is renamed, so duplicate names all change. The result is
		// true when at least one row matched.
		row=db.update("voice", cv, "name=?", new String[]{oldname});

		db.close();
		db = null;
		return row>0;
	}
	
	
	//删除指定录音文件名称
	public boolean deleteOne(String voicename)
	{
		openDatabase();
		int row=0;
		// All rows with this name are removed. The result is false when none matched.
		row=db.delete("voice", "name=?",  new String[]{voicename});
		db.close();
		db = null;
		return row>0;
	}
	
}
