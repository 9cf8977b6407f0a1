/*
 * Lists published manuscripts read from MediaService through a cursor and lets the user open or
 * delete one. The right title button toggles issaveBoolean. While it is true, tapping a row asks
 * for confirmation and deletes that record; otherwise the tap opens ManuscriptActivity with the
 * record id and closes this list. The list is rebuilt in onCreate, onRestart and after each
 * delete.
 */
package cn.fenbevel.Media_interview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import cn.fenbevel.Media_interview.Util.MediaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManuscripendListActivity extends BaseActivity {
	private Button back,saves;
	private CheckBox check;
	private ListView listView;
	private TextView titlename;
	private ImageView director;
	ImageView image;
	private SimpleAdapter adapter;
	private MediaService service;
	String titles;
	int recordid;
	/**
	 * Starts false, so row taps open a manuscript until the right title button is pressed.
	 */
	private Boolean issaveBoolean = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_recordlist);
		service = new MediaService(this);
		check = (CheckBox) findViewById(R.id.check);
		director = (ImageView) findViewById(R.id.director_icon);
		titlename = (TextView) findViewById(R.id.titlename);
		back = (Button) findViewById(R.id.back);
		image = (ImageView) findViewById(R.id.imagelist);
		saves = (Button) findViewById(R.id.save);
		setTitle("已发稿件");
		setLeftMenu("", R.drawable.title_back, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setRightMenu("", R.drawable.title_moidfy, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon follows the value before the toggle: entering delete mode shows
				// title_save, leaving it shows title_delete.
				if (!issaveBoolean)
					((TextView) findViewById(R.id.titlebar_tv_right))
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.title_save, 0);
				else
					((TextView) findViewById(R.id.titlebar_tv_right))
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.title_delete, 0);
				issaveBoolean = !issaveBoolean;

			}
		});
		listView = (ListView) findViewById(R.id.list);
		adpter();
	}

	protected void onRestart() {
		super.onRestart();
		// Rebuilding on restart picks up records changed while another screen was in front.
		adpter();
	}

	private void adpter() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		String[] from = { "title" };
		int[] to = { R.id.list_item_title };
		adapter = new SimpleAdapter(this, data, R.layout.list_item, from, to);
		listView.setAdapter(adapter);
		// Reads at most 500 rows from offset 0, so later records are not listed; as a
		// CursorAdapter, SimpleCursorAdapter needs an _id column in this cursor.
		Cursor cursor = service.getmediaendCursorScrollData(0, 500);
		SimpleCursorAdapter adapter1 = new SimpleCursorAdapter(this,
				R.layout.lists_item, cursor, from, to);
		listView.setAdapter(adapter1);
		listView.setOnItemClickListener(new ItemClickListener());
	}

	private final class BackOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListView listView = (ListView) parent;

			Cursor cursor = (Cursor) listView.getItemAtPosition(position);

			// Column 0 is taken as the record id; it and the title are kept in fields so the
			// dialog's button handler can read them after this method returns.
			recordid = cursor.getInt(0);
			if (issaveBoolean) {
				titles = cursor.getString(cursor.getColumnIndex("title"));
				dialog();
			} else {
				Intent intent = new Intent();
				intent.setClass(ManuscripendListActivity.this,
						ManuscriptActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("recordid", recordid);
				intent.putExtras(bundle);
				startActivity(intent);
				// This list closes once the manuscript opens, so going back from it doesn't return
				// here.
				finish();
			}
		}

		protected void dialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ManuscripendListActivity.this);
			builder.setMessage("确认删除“" + titles + "”吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// After the delete, adpter reruns the query so the removed row leaves
							// the list.
							service.delete(recordid);
							adpter();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}
}
