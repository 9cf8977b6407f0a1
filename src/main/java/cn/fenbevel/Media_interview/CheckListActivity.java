/*
 * Lists saved records from MediaService in a ListView and lets the user pick one. The chosen
 * record's accessory string goes back to the caller as the "path" extra with result code 1. The
 * list is rebuilt from a fresh cursor on creation and again on each restart. A confirm dialog can
 * delete the selected record and then rebuild the list.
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
import cn.fenbevel.domain.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckListActivity extends BaseActivity {
	private ListView listView;
	private TextView titlename;
	private SimpleAdapter adapter;
	private Button back;
	private MediaService service;
	private ImageView director;
	private CheckBox check;
	private Button saves;

	int recordid;
	String titles;
	ImageView image;
	private Boolean issaveBoolean = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordlist);

		service = new MediaService(this);
		check = (CheckBox) this.findViewById(R.id.check);
		director = (ImageView) this.findViewById(R.id.director_icon);
		titlename = (TextView) this.findViewById(R.id.titlename);
		back = (Button) this.findViewById(R.id.back);
		image = (ImageView) this.findViewById(R.id.imagelist);
		saves= (Button) this.findViewById(R.id.save);
		setTitle("我的录音");
		setLeftMenu("", R.drawable.title_back, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listView = (ListView) this.findViewById(R.id.list);
		adpter();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the list so that records changed while this screen was stopped show up on
		// return.
		adpter();
	}

	/**
	 * Sets an empty SimpleAdapter, then replaces it at once with a cursor adapter. The local
	 * adapter shadows the field, so the field keeps the empty one. SimpleCursorAdapter needs an
	 * _id column in the cursor.
	 */
	private void adpter() {

		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		adapter = new SimpleAdapter(this, data, R.layout.list_item,
				new String[] { "title" },
				new int[] { R.id.list_item_title });
		listView.setAdapter(adapter);

		// Fetches rows with arguments 0 and 500 and maps each row's title column into
		// list_item_title.
		Cursor cursor = service.getCursorScrollData(0, 500);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.list_item, cursor, new String[] { "title" },
				new int[] { R.id.list_item_title });

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
      

	}
	

	private final class BackOnClickListener implements View.OnClickListener {

		@Override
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
			// Column 0 of the tapped row is taken as the record id. recordid and titles are kept
			// in fields so that dialog() can use them later.
			recordid = cursor.getInt(0);

			Media news = service.find(recordid);
			titles = news.getAccessory();

			
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("path", titles);
				intent.putExtras(bundle);
			    // Result code 1 with the path extra is what a caller using startActivityForResult
			    // reads back.
			    CheckListActivity.this.setResult(1, intent);
				finish();
			
		}

		protected void dialog() {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					CheckListActivity.this);
			builder.setMessage("确认删除\u201c" + titles + "\u201d吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Deletes the remembered record, then rebuilds the list so the row
							// disappears.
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
