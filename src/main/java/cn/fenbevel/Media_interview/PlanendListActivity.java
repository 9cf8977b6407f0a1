/*
 * Lists plans from PlanService.getCursorendScrollData and lets the user open or delete one, in the
 * same way as the other plan list. adpter() binds each row's "titles" column and runs on create
 * and on restart. The right title-bar button flips issaveBoolean. ItemClickListener then either
 * sends the row id to PlanActivity and closes, or saves the row's id and title for a confirm
 * dialog. The dialog deletes the record and reloads the list.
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

import cn.fenbevel.Media_interview.Util.PlanService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlanendListActivity extends BaseActivity {
	private ListView listView;
	private SimpleAdapter adapter;
	private PlanService service;//数据库调入
	private TextView titlename;
	private ImageView director;
	private CheckBox check;
	private Button back;
	private Button saves;
	/**
	 * False until the right title-bar button is tapped. While it is true, row taps open the delete
	 * dialog.
	 */
	private Boolean issaveBoolean = false;
	ImageView image;
	String titles;
	/**
	 * Set from column 0 of each tapped row and read later by the dialog's confirm handler.
	 */
	int recordid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordlist);
		service = new PlanService(this);
		check = (CheckBox) this.findViewById(R.id.check);

		director = (ImageView) this.findViewById(R.id.director_icon);
		titlename = (TextView) this.findViewById(R.id.titlename);
		back = (Button) this.findViewById(R.id.back);
		image = (ImageView) this.findViewById(R.id.imagelist);
		saves = (Button) this.findViewById(R.id.save);
		setTitle("已发策划");
		setLeftMenu("", R.drawable.title_back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();// 取消
			}
		});
		setRightMenu("", R.drawable.title_moidfy, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is tested before the flip. The first tap shows title_save and enters
				// delete mode. A second tap shows title_delete and leaves it.
				if (!issaveBoolean) {
					((TextView) findViewById(R.id.titlebar_tv_right))
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.title_save, 0);

				}

				else {
					((TextView) findViewById(R.id.titlebar_tv_right))
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.title_delete, 0);
				}
				issaveBoolean = !issaveBoolean;
			}
		});

		listView = (ListView) this.findViewById(R.id.list);
		adpter();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading on restart picks up rows that changed while another activity was in front.
		adpter();
	}

	// 添加数据
	private void adpter() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		adapter = new SimpleAdapter(this, data, R.layout.list_item,
				new String[] { "title" }, new int[] { R.id.list_item_title });
		listView.setAdapter(adapter);
		// A new cursor on each call, so after a delete the list reflects the database.
		Cursor cursor = service.getCursorendScrollData(0, 500);

		// The cursor must have an "_id" column for SimpleCursorAdapter. Only "titles" is
		// displayed.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.lists_item, cursor, new String[] { "titles" },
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
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			ListView listView = (ListView) parent;
			// The returned item is the adapter's cursor moved to the tapped position.
			Cursor cursor = (Cursor) listView.getItemAtPosition(position);
			recordid = cursor.getInt(0);

			if (issaveBoolean) {
				// The title is read only in delete mode, where the dialog message needs it.
				titles = cursor.getString(cursor.getColumnIndex("titles"));
				dialog();
			} else {
				Intent intent = new Intent(PlanendListActivity.this,
						PlanActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("recordid", recordid);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();

			}
		}

		protected void dialog() {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					PlanendListActivity.this);
			builder.setMessage("确认删除“" + titles + "”吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							service.delete(recordid);
							// Shows the list without the deleted record.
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

};
