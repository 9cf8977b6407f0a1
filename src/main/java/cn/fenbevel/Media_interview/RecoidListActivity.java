/*
 * Shows saved recordings from MediaService in a list where each row can play its file through a
 * shared MusicPlayer, open it in RingdroidEditActivity, or be deleted or renamed on a row tap.
 * adpter() copies the cursor rows into a Media list and builds meadialistAdapter over it.
 * onRestart repeats this so changes made while the activity was stopped appear. The title-bar
 * button flips issaveBoolean, and getView reads that flag when it wires each row's tap, so the
 * mode switch takes effect as rows are rebound.
 */
package cn.fenbevel.Media_interview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.fenbevel.Media_interview.Util.MediaService;
import cn.fenbevel.Media_interview.Util.MusicPlayer;
import cn.fenbevel.domain.Media;

import java.util.ArrayList;
import java.util.List;

public class RecoidListActivity extends BaseActivity {
	private SimpleAdapter adapter;
	private ImageView play;
	private TextView playtime;
	private SeekBar skbProgress;

	private Button back;
	private MediaService service;
	private TextView title;
	private ImageView image;
	private TextView titlename;
	private Button saves;
	private MusicPlayer player;
	int recordid;
	String titles;
	private ImageView director;
	private CheckBox check;
	// true: tapping a row offers deletion; false: tapping a row renames it
	private Boolean issaveBoolean = true;
	private List<Media> medias;
	private ListView listView;
	private meadialistAdapter adapter1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordslist);
		service = new MediaService(this);
		check = (CheckBox) findViewById(R.id.check);
		director = (ImageView) findViewById(R.id.director_icon);
		titlename = (TextView) findViewById(R.id.titlename);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		play = (ImageView) findViewById(R.id.play);
		playtime = (TextView) findViewById(R.id.play_time);
		title = (TextView) findViewById(R.id.play_title);
		back = (Button) findViewById(R.id.back);
		image = (ImageView) findViewById(R.id.imagelist);
		saves = (Button) findViewById(R.id.save);
		// One player drives the shared seek bar, play icon and time label, and every row's play
		// button reuses it.
		player = new MusicPlayer(skbProgress, play, playtime);

		// Title bar button toggles between delete mode and rename mode
		setRightMenu("", R.drawable.title_moidfy,
				new View.OnClickListener() {
					public void onClick(View v) {

						// The flag is flipped at the end of this handler, and getView reads
						// issaveBoolean when the list rebinds its rows.
						if (!issaveBoolean) {
							adapter1.refreshAdapter(medias, true);

							((TextView) findViewById(R.id.titlebar_tv_right))
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, R.drawable.title_moidfy, 0);
						} else {
							adapter1.refreshAdapter(medias, false);
							((TextView) findViewById(R.id.titlebar_tv_right))
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, R.drawable.title_delete, 0);
						}
						issaveBoolean = !issaveBoolean;
					}
				});
		setLeftMenu("", R.drawable.title_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Playback is stopped before finish so it does not go on after the screen
						// closes.
						player.stop();
						finish();

					}
				});

		listView = (ListView) findViewById(R.id.list);
		adpter();

	}

	/**
	 * Turns the bar position into milliseconds of the current track, and seeks only when the user
	 * releases the thumb rather than on every drag step.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Scales the position by duration over the bar maximum. For example, position 50 on a
			// bar of 100 with a 200000 ms track gives 100000 ms.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ seekBar.getMax();
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			player.mediaPlayer.seekTo(progress);

		}
	}

	protected void onRestart() {
		super.onRestart();
		// Rebuilds the list so changes made while the activity was stopped are shown.
		adpter();
	}

	/**
	 * Each call makes a new medias list and a new adapter, replacing the earlier ones.
	 */
	private void adpter() {
		medias = new ArrayList<Media>();
		@SuppressWarnings("static-access")
		Cursor cursor = service.getCursorScrollData(0, 500);
		Media media;
		while (cursor.moveToNext()) {
			// Column 0 holds the id as a string and is parsed to int, so a non-numeric value
			// throws NumberFormatException. Columns 2, 1 and 5 fill the following constructor
			// arguments in that order.
			media = new Media(Integer.parseInt(cursor.getString(0)),
					cursor.getString(2), cursor.getString(1), "", "",
					cursor.getString(5), "");
			medias.add(media);
		}
		// The cursor is closed once every row has been copied into a Media object.
		cursor.close();
		adapter1 = new meadialistAdapter(RecoidListActivity.this, medias, true);

		listView.setAdapter(adapter1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key also stops playback before the superclass handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			player.stop();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds each Media to a list_item row with a title, a play icon and an edit icon, and takes
	 * each row's tap behaviour from the activity's mode flag.
	 */
	public class meadialistAdapter extends BaseAdapter {
		private Context mContext;
		private List<Media> medias;
		private Boolean isgone;
		private Handler mHandler;

		public meadialistAdapter(Context context, List<Media> medias,
				Boolean isgone) {
			this.mContext = context;
			this.medias = medias;
			this.isgone = isgone;
		}

		@Override
		public int getCount() {
			if (medias == null) {
				return 0;
			}
			return medias.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Swaps in the list and flag and asks the ListView to rebind. The callers below pass the
		 * same medias list after changing it in place.
		 */
		public void refreshAdapter(List<Media> Medias, Boolean isgone) {
			this.medias = Medias;
			this.isgone = isgone;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row is reused only when its tag is a ViewHolder. Otherwise a new row is
			// inflated and its views are cached in the tag.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.list_item_title);
				viewHolder.player = (ImageView) convertView
						.findViewById(R.id.list_item_play);
				viewHolder.edit = (ImageView) convertView
						.findViewById(R.id.edit);
				convertView.setTag(viewHolder);
			}
			// Listeners are set on every bind, not only on inflation, because a recycled row must
			// act on its new position.
			viewHolder.edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					final String filename = medias.get(position)
							.getAccessory();
					try {
						// Opens the accessory path with an EDIT action aimed explicitly at
						// RingdroidEditActivity, passing the record id. A failure to start is only
						// logged.
						Intent intent = new Intent("android.intent.action.EDIT",
								Uri.parse(filename));
						intent.putExtra("was_get_content_intent", true);
						intent.putExtra("id", medias.get(position).getId());
						intent.setClassName("cn.fenbevel.Media_interview",
								RingdroidEditActivity.class.getName());
						startActivity(intent);
					} catch (Exception e) {
						Log.e("Ringdroid", "Couldn't start editor");
					}
				}

			});

			viewHolder.title.setText(medias.get(position).getTitle());
			viewHolder.player.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					title.setText(medias.get(position).getTitle());
					// Each play tap installs a fresh seek listener and pauses the current track
					// before starting the chosen one.
					skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
					player.pause();
					player.playUrl(medias.get(position).getAccessory());
				}
			});

			if (issaveBoolean) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RecoidListActivity.this);
						builder.setMessage("确认删除“"
								+ medias.get(position).getTitle() + "”吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The database row is deleted first. The entry is then
										// removed from the list by object, looked up by its
										// position.
										service.delete(medias.get(position)
												.getId());
										medias.remove(medias.get(position));
										refreshAdapter(medias, false);

										dialog.dismiss();
									}
								});

						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});
			} else {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						final EditText input = new EditText(
								RecoidListActivity.this);
						input.setText(medias.get(position).getTitle());
						new AlertDialog.Builder(RecoidListActivity.this)
								.setTitle("修改标题")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setView(input)
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The renamed Media object is saved through the
												// service, and the list shows the new title after
												// the refresh.
												Media media = medias.get(position);
												media.setTitle(input.getText()
														.toString());
												service.update(media);
												medias.get(position).setTitle(
														input.getText()
																.toString());
												refreshAdapter(medias, true);
												dialog.dismiss();
											}
										}).setNegativeButton("取消", null).show();
					}
				});
			}

			return convertView;
		}

		private class ViewHolder {
			TextView title;
			ImageView player;
			ImageView edit;

		}

	}
}
