/*
 * Stores and reads Plan records in the SQLite table plan through a DBOpenHelper built from the
 * given Context. Each data method asks the helper for a writable or readable database and runs one
 * SQL statement, with caller values passed as bound parameters. save, update and delete write
 * rows. find and getScrollData map rows into Plan objects and close their cursors. The two
 * getCursor methods hand an open Cursor to the caller for list adapters, split by the value of the
 * upload column.
 */
package cn.fenbevel.Media_interview.Util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.fenbevel.domain.Plan;

import java.util.ArrayList;
import java.util.List;

public class PlanService {
	private DBOpenHelper dbOpenHelper;

	public PlanService(Context context) {
		this.dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * 保存
	 */
	public void save(Plan plan) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The nine values are bound in the same order as the column list. Changing one side
		// without the other writes fields into the wrong columns.
		db.execSQL(
				"insert into plan(titles,date,time,reporttype,maindesign,work,sendpackets,content,upload) values(?,?,?,?,?,?,?,?,?)",
				new Object[] { plan.getTitles(), plan.getDate(),
						plan.getTime(), plan.getReporttype(),
						plan.getMaindesign(), plan.getWork(),
						plan.getSendpackets(), plan.getContent(),
						plan.getUpload() });
	}

	/**
	 * 删除
	 */
	public void delete(Integer id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// An id that matches no row deletes nothing and raises no error.
		db.execSQL("delete from plan where planid=?",
				new Object[] { id });
	}

	/**
	 * 更新
	 */
	public void update(Plan plan) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// planid is bound last, after the nine column values, and comes from plan.getId().
		db.execSQL(
				"update plan set titles=?,date=?,time=?,reporttype=?,maindesign=?,work=?,sendpackets=?,content=?,upload =? where planid=?",
				new Object[] { plan.getTitles(), plan.getDate(),
						plan.getTime(), plan.getReporttype(),
						plan.getMaindesign(), plan.getWork(),
						plan.getSendpackets(), plan.getContent(),
						plan.getUpload(), plan.getId() });
	}

	/**
	 * 查询
	 */
	public Plan find(Integer id) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from plan where planid=?",
				new String[] { id.toString() });
		// With no matching row the method returns null.
		if (cursor.moveToFirst()) {
			// Columns are looked up by name, so their position in the table does not matter.
			String titles = cursor.getString(cursor.getColumnIndex("titles"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String reporttype = cursor.getString(cursor.getColumnIndex("reporttype"));
			String maindesign = cursor.getString(cursor.getColumnIndex("maindesign"));
			String work = cursor.getString(cursor.getColumnIndex("work"));
			String sendpackets = cursor.getString(cursor.getColumnIndex("sendpackets"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String upload = cursor.getString(cursor.getColumnIndex("upload"));
			
			// The cursor is closed before returning on both the found and the not-found paths.
			cursor.close();
			return new Plan(id, titles, date, time, reporttype,
					maindesign, work, sendpackets, content, upload);
		}
		cursor.close();
		return null;
	}

	/**
	 * 查询一页数据
	 */
	public List<Plan> getScrollData(int offset, int maxResult) {
		List<Plan> plans = new ArrayList<Plan>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// In SQLite, limit a,b skips a rows and returns at most b. With offset 20 and maxResult
		// 10, the result is the 21st to 30th plans by ascending planid. An empty page gives an
		// empty list, not null.
		Cursor cursor = db.rawQuery(
				"select * from plan order by planid asc limit ?,?",
				new String[] { String.valueOf(offset),
						String.valueOf(maxResult) });
		while (cursor.moveToNext()) {
			Integer id = cursor.getInt(cursor.getColumnIndex("planid"));
			String titles = cursor.getString(cursor.getColumnIndex("titles"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String reporttype = cursor.getString(cursor.getColumnIndex("reporttype"));
			String maindesign = cursor.getString(cursor.getColumnIndex("maindesign"));
			String work = cursor.getString(cursor.getColumnIndex("work"));
			String sendpackets = cursor.getString(cursor.getColumnIndex("sendpackets"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String upload = cursor.getString(cursor.getColumnIndex("upload"));
			
			plans.add(new Plan(id, titles, date, time, reporttype,
					maindesign, work, sendpackets, content, upload));
		}
		cursor.close();
		return plans;
	}

	/**
	 * 查询一页的已发数据并配合SimpleCursorAdapter
	 */
	public Cursor getCursorendScrollData(int offset, int maxResult) {

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// planid is renamed _id because Android's CursorAdapter classes, SimpleCursorAdapter
		// included, require a column with that name. Only rows whose upload is '已发' are returned,
		// with the highest planid first. The cursor is left open, and the caller owns it and
		// closes it.
		Cursor cursor = db
				.rawQuery(
						"select planid as _id,titles,date,time,reporttype,maindesign,work,sendpackets,content,upload from plan where upload='已发' order by planid desc limit ?,?",
						new String[] { String.valueOf(offset),
								String.valueOf(maxResult) });

		return cursor;
	}

	/**
	 * 查询一页的未发数据并配合SimpleCursorAdapter
	 */
	public Cursor getCursorScrollData(int offset, int maxResult) {

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Same shape as getCursorendScrollData, but for rows whose upload is '未发'. The returned
		// cursor is likewise left open for the caller.
		Cursor cursor = db
				.rawQuery(
						"select planid as _id,titles,date,time,reporttype,maindesign,work,sendpackets,content,upload from plan where upload='未发' order by planid desc limit ?,?",
						new String[] { String.valueOf(offset),
								String.valueOf(maxResult) });

		return cursor;
	}
}
