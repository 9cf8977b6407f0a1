/*
 * Records microphone audio to an AMR file while showing a live waveform and a stepped volume
 * meter, then saves a titled entry for the file through MediaService. The record button alternates
 * between two branches. One builds and starts a MediaRecorder. The other stops and releases it,
 * then asks for a title. While recording, a Timer samples getMaxAmplitude every 200 ms and sends
 * each value to a Handler, which feeds ampList (drawn by SimpleWaveform) and picks a meter image.
 * When a saved server address and credentials are all non-blank, a background thread also posts a
 * login form and caches the reply in SharedPreferences.
 */
package cn.fenbevel.Media_interview.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenbevel.Media_interview.AppConstant;
import cn.fenbevel.Media_interview.MainFramentActvity;
import cn.fenbevel.Media_interview.R;
import cn.fenbevel.Media_interview.RecoidListActivity;
import cn.fenbevel.Media_interview.SimpleWaveform;
import cn.fenbevel.Media_interview.Util.AddRecordUtils;
import cn.fenbevel.Media_interview.Util.Http;
import cn.fenbevel.Media_interview.Util.MediaService;
import cn.fenbevel.domain.Media;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecordFragment extends Fragment {
	private View mMainView;
	private MediaRecorder mMediaRecorder;
	private ImageView rec;// 正在录制vu顶部的红色点
	/**
	 * Set true just before the recorder is built and false on a failed start or a completed stop;
	 * the stop branch only stops the recorder while it is true.
	 */
	private boolean isRecord;
	private File mRecAudioFile;// 录制文件
	private File mRecAudioPath;// 录制文件夹
	private Chronometer cher;// 录制时间显示
	public Animation anim;
	Button back;
	Button saves;
	ImageView uv;// 音量显示
	MediaPlayer mediaplayer;
	TextView titlename;

	Http httpClients;

	private String iPuri;
	private MediaService mediaService;
	private static final float VISUALIZER_HEIGHT_DIP = 50f;
	private Visualizer mVisualizer;
	private ImageView ib_recRecord;// 录制按钮
	Paint xAxisPencil = new Paint();
	Paint peakPencilSecond = new Paint();
	SimpleWaveform simpleWaveform;
	/**
	 * Chooses the start or stop branch of the record button and flips at the end of each click
	 * that gets that far; the early returns on a failed start or a too-short recording leave it
	 * unchanged.
	 */
	Boolean isreBoolean = false;
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private String name_str;
	private String pass_str;
	int[] arg;
	/**
	 * Counts handled amplitude messages; arg is reallocated to k + 1 entries on each one and only
	 * its last slot is set.
	 */
	int k = 0;
	private ImageView ib_sb;
	/**
	 * Random base name chosen when a recording starts; the save dialog rebuilds the stored path
	 * from it, so it must not change between start and save.
	 */
	private String strTempFile = "";// 文件名称

	/**
	 * Lock toggle for ib_sb: while true the host's navigation is hidden and the record button is
	 * disabled.
	 */
	private Boolean sdBoolean = false;
	RelativeLayout relative;

	/**
	 * Newest sample first; initSW replaces it with an empty list, which also clears the drawn
	 * waveform.
	 */
	private LinkedList<Integer> ampList;
	Timer timer;

	/**
	 * Receives each sampled amplitude from the Timer thread and updates both views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int len = msg.getData().getInt("length");
			arg = new int[k + 1];
			arg[k] = len;
			// Scales the amplitude down for the waveform by integer division, e.g. 9600 / 480 = 20
			// and 479 gives 0.
			ampList.addFirst(len / 480);
			simpleWaveform.refresh();
			// Meter bands are about 1142 wide, e.g. 3000 falls in 2284..3426 and shows vuc. Both
			// ends of each range are inclusive, so a value exactly on a boundary matches two tests
			// and the later one wins, e.g. 500 shows vua.
			if (len >= 0 && len <= 500) {
				uv.setImageResource(R.drawable.vu);
			}
			if (len >= 500 && len <= 1142) {
				uv.setImageResource(R.drawable.vua);
			}
			if (len >= 1142 && len <= 2284) {
				uv.setImageResource(R.drawable.vub);
			}
			if (len >= 2284 && len <= 3426) {
				uv.setImageResource(R.drawable.vuc);
			}
			if (len >= 3426 && len <= 4568) {
				uv.setImageResource(R.drawable.vud);
			}
			if (len >= 4568 && len <= 5710) {
				uv.setImageResource(R.drawable.vue);
			}
			if (len >= 5710 && len <= 6852) {
				uv.setImageResource(R.drawable.vuf);
			}
			if (len >= 6852 && len <= 7994) {
				uv.setImageResource(R.drawable.vug);
			}
			if (len >= 7994 && len <= 9136) {
				uv.setImageResource(R.drawable.vuh);
			}
			if (len >= 9136 && len <= 10278) {
				uv.setImageResource(R.drawable.vui);
			}
			if (len >= 10278 && len <= 11420) {
				uv.setImageResource(R.drawable.vuj);
			}
			if (len >= 11420 && len <= 12562) {
				uv.setImageResource(R.drawable.vuk);
			}
			if (len >= 12562 && len <= 13704) {
				uv.setImageResource(R.drawable.vul);
			}
			if (len >= 13704 && len <= 14846) {
				uv.setImageResource(R.drawable.vun);
			}
			if (len >= 14846 && len <= 15988) {
				uv.setImageResource(R.drawable.vum);
			}
			if (len >= 15988 && len <= 17130) {
				uv.setImageResource(R.drawable.vuo);
			}
			if (len >= 17130 && len <= 18272) {
				uv.setImageResource(R.drawable.vup);
			}
			if (len >= 18272 && len <= 19414) {
				uv.setImageResource(R.drawable.vuq);
			}
			if (len >= 19414 && len <= 20556) {
				uv.setImageResource(R.drawable.vur);
			}
			if (len >= 20556 && len <= 21698) {
				uv.setImageResource(R.drawable.vus);
			}
			if (len >= 21698 && len <= 22840) {
				uv.setImageResource(R.drawable.vut);
			}
			if (len >= 22840 && len <= 23982) {
				uv.setImageResource(R.drawable.vuu);
			}
			if (len >= 23982 && len <= 25124) {
				uv.setImageResource(R.drawable.vuv);
			}
			if (len >= 25124 && len <= 26266) {
				uv.setImageResource(R.drawable.vuw);
			}
			if (len >= 26266 && len <= 27408) {
				uv.setImageResource(R.drawable.vux);
			}
			if (len >= 27408 && len <= 28550) {
				uv.setImageResource(R.drawable.vuy);
			}
			if (len >= 28550 && len <= 29692) {
				uv.setImageResource(R.drawable.vuz);
			}
			if (len >= 29692 && len <= 30834) {
				uv.setImageResource(R.drawable.vuaa);
			}
			// Everything from 30834 up shows the last image.
			if (len >= 30834) {
				uv.setImageResource(R.drawable.vuab);
			}
			super.handleMessage(msg);
			k = k + 1;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mMainView = inflater
				.inflate(R.layout.voicemain, container, false);
		mediaService = new MediaService(getActivity()
				.getApplicationContext());

		// The "uri" preferences hold the server address and saved credentials; login runs only
		// when all three are non-blank after trimming.
		SharedPreferences remdnamew = getActivity().getSharedPreferences(
				"uri", Context.MODE_PRIVATE);
		iPuri = remdnamew.getString("uri", "");
		name_str = remdnamew.getString("username1", "");
		pass_str = remdnamew.getString("password1", "");

		if (name_str.trim().length() > 0 && pass_str.trim().length() > 0
				&& iPuri.trim().length() > 0) {

			login();

		}

		TextView rightTextView = (TextView) mMainView
				.findViewById(R.id.titlebar_tv_right);
		// findViewById returns null when the inflated layout has no such id, so the list shortcut
		// is only wired when the view exists.
		if (rightTextView != null) {
			rightTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							RecoidListActivity.class);
					startActivity(intent);
				}
			});
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.title_more, 0);
		}

		ib_recRecord = (ImageView) mMainView.findViewById(R.id.ib_record);
		simpleWaveform = (SimpleWaveform) mMainView
				.findViewById(R.id.simplewaveform);
		// Must run before any amplitude message arrives, because the handler writes to ampList and
		// refreshes simpleWaveform.
		initSW();

		ib_sb = (ImageView) mMainView.findViewById(R.id.ib_recstop);
		ib_sb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the host activity to be MainFramentActvity. Locking disables
				// recording, and unlocking re-enables it and restores the navigation.
				if (!sdBoolean) {
					ib_sb.setImageResource(R.drawable.recoid_js);
					// 隐藏导航栏
					MainFramentActvity mainActivity = (MainFramentActvity) getActivity();
					mainActivity.setgone();
					ib_recRecord.setEnabled(false);
				} else {
					ib_sb.setImageResource(R.drawable.recoid_sd);
					// 显示
					ib_recRecord.setEnabled(true);
					MainFramentActvity mainActivity = (MainFramentActvity) getActivity();
					mainActivity.setnogone();
				}
				// Flipped after the branch is chosen, so the first click always locks.
				sdBoolean = sdBoolean ? false : true;

			}
		});
		rec = (ImageView) mMainView.findViewById(R.id.tex_rec);
		uv = (ImageView) mMainView.findViewById(R.id.vu);

		back = (Button) mMainView.findViewById(R.id.back);
		saves = (Button) mMainView.findViewById(R.id.save);
		titlename = (TextView) mMainView.findViewById(R.id.titlename);
		anim = AnimationUtils.loadAnimation(getActivity(), R.layout.my_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		cher = (Chronometer) mMainView.findViewById(R.id.cher);// 计时器显示
		// A plain "%s" format leaves the elapsed time as digits and colons, e.g. "00:14"; the stop
		// branch parses this text.
		cher.setFormat("%s");

		// The folder is only prepared when external storage is mounted; otherwise the record
		// button is disabled and mRecAudioPath stays null. mkdir creates just the last directory
		// level.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			this.mRecAudioPath = new File(AppConstant.RECORDSAVEPATH);
			if (!mRecAudioPath.exists()) {
				mRecAudioPath.mkdir();
			}

		} else {
			Toast.makeText(getActivity(), "没有SD卡", Toast.LENGTH_LONG).show();
			ib_recRecord.setEnabled(false);
		}

		ib_recRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isreBoolean) {
					ib_recRecord.setImageResource(R.drawable.recoid_stop);
					AudioManager mAudioManager = (AudioManager) getActivity()
							.getSystemService(
									Context.AUDIO_SERVICE);

					// Sets the system stream to the current music volume; flag 0 shows no volume
					// UI.
					mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
							mAudioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC),
							0);

					isRecord = true;

					strTempFile = AddRecordUtils.getRandomName();// 就是在这里命名,下面没有再改的地方了
					rec.setVisibility(View.VISIBLE);
					try {
						mRecAudioFile = new File(mRecAudioPath,
								strTempFile + ".amr");// 创建amr录制文件
						// setBase right after start makes the display count from zero for this
						// recording.
						cher.start();
						cher.setBase(SystemClock.elapsedRealtime());

						mMediaRecorder = new MediaRecorder();

						// 设置录音的声频源为麦克风
						mMediaRecorder
								.setAudioSource(MediaRecorder.AudioSource.MIC);

						// 设置录制的音频格式
						mMediaRecorder
								.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);

						// 设置用于录制的音频编码
						mMediaRecorder
								.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

						// 设置录制文件的位置
						mMediaRecorder.setOutputFile(mRecAudioFile
								.getAbsolutePath());
						// MediaRecorder needs the source, format, encoder and output file set
						// before prepare, and prepare before start.
						mMediaRecorder.prepare();
						// The timer must exist before initView, which schedules the sampling task
						// on it.
						timer = new Timer();
						initView();
						mMediaRecorder.start();

					} catch (IllegalStateException e) {
						e.printStackTrace();
						isRecord = false;
					} catch (IOException e) {
						e.printStackTrace();
						isRecord = false;
					}
					// Cleanup for a failed start: sampling is cancelled, the recorder is released
					// and the icon restored. The return skips the isreBoolean flip, so the next
					// click tries to start again.
					if (!isRecord) {// 录音未能开始
						if (timer != null) {
							timer.cancel();
						}
						mMediaRecorder.release();
						mMediaRecorder = null;
						ib_recRecord.setImageResource(R.drawable.recoid_play);
						rec.setVisibility(View.GONE);
						cher.stop();
						return;
					}
				} else {
					// The chronometer text with its colons removed is read as a number, e.g.
					// "00:14" becomes 14, which is under 15, while "01:05" becomes 105 and passes.
					// Unparsable text counts as 0.
					double ds2;
					try {
						String s1 = cher.getText().toString();
						s1 = s1.replace(":", "");
						ds2 = Double.parseDouble(s1);
					} catch (NumberFormatException e1) {
						ds2 = 0;
						e1.printStackTrace();
					}
					int d2 = (int) ds2;
					// Too short: a dialog is shown and the method returns before anything is
					// stopped or isreBoolean flips, so recording simply continues.
					if (d2 < 15) {
						AlertDialog.Builder buld = new AlertDialog.Builder(getActivity());
						buld.setMessage("录音需大于15秒");
						buld.setTitle("提示");
						buld.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
						AlertDialog alert = buld.create();
						alert.show();
						return;
					}
					ib_recRecord.setImageResource(R.drawable.recoid_play);
					// Sampling is stopped before the recorder is released, so no new task run is
					// scheduled against it.
					timer.cancel();
					timer.purge();
					timer = null;

					if (mRecAudioFile != null && isRecord)
					{

						// Errors from stop are logged and swallowed so that release always runs;
						// MediaRecorder.stop throws a RuntimeException when no valid audio was
						// captured.
						mMediaRecorder.setOnErrorListener(null);
						mMediaRecorder.setPreviewDisplay(null);
						try {
							mMediaRecorder.stop();
						} catch (IllegalStateException e) {
							Log.w("Yixia", "stopRecord", e);
						} catch (RuntimeException e) {
							Log.w("Yixia", "stopRecord", e);
						} catch (Exception e) {
							Log.w("Yixia", "stopRecord", e);
						}
						mMediaRecorder.release();
						mMediaRecorder = null;

						rec.setVisibility(View.GONE);
						cher.stop();
						// Resets the displayed time to zero for the next recording.
						cher.setBase(SystemClock.elapsedRealtime());
						isRecord = false;
						ib_recRecord.setEnabled(true);
					}

					final EditText input = new EditText(getActivity());

					// The title field is prefilled with the current time as yyyyMMddHHmmss digits,
					// so confirming without typing still gives a distinct title.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					Date curDate = new Date(System.currentTimeMillis());
					input.setText(formatter.format(curDate));
					new AlertDialog.Builder(getActivity())
							.setTitle("请输入标题")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(input)

							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {

											String cc = input.getText()
													.toString();

											// The stored path is rebuilt from strTempFile under
											// "/RecordFile/" on external storage instead of being
											// taken from mRecAudioFile.
											Media media = new Media(
													cc,
													"录音",
													"",
													"",
													Environment
															.getExternalStorageDirectory()
															+ "/RecordFile/"
															+ strTempFile
															+ ".amr", "");
											mediaService = new MediaService(
													getActivity());
											mediaService.save(media);

											// Starts a fresh, empty waveform and the lowest meter
											// image for the next recording.
											initSW();
											simpleWaveform.refresh();
											uv.setImageResource(R.drawable.vu);
											dialog.dismiss();

										}
									}).show();

				}
				// Reached after a successful start or a completed stop, so the next click takes
				// the other branch.
				isreBoolean = isreBoolean ? false : true;
			}
		});
		return mMainView;

	}

	/**
	 * Stops sampling and frees the recorder if the fragment is destroyed mid-recording.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
		}
	}

	/**
	 * Configures SimpleWaveform's drawing options and pens, and gives it a new ampList. It is
	 * called at view creation and again after each save.
	 */
	private void initSW() {
		simpleWaveform.init();
		ampList = new LinkedList<Integer>();
		simpleWaveform.setDataList(ampList);
		simpleWaveform.barGap = 15;
		simpleWaveform.modeDirection = 1;
		simpleWaveform.modeAmp = 2;
		simpleWaveform.modeHeight = 2;
		simpleWaveform.modeZero = 2;
		simpleWaveform.showBar = false;
		simpleWaveform.modePeak = 2;
		simpleWaveform.showPeak = true;
		simpleWaveform.showXAxis = true;
		xAxisPencil.setStrokeWidth(1);
		// ARGB colour: alpha 0x88 makes the axis a semi-transparent white.
		xAxisPencil.setColor(0x88FFFFFF);
		simpleWaveform.xAxisPencil = xAxisPencil;
		peakPencilSecond.setStrokeWidth(5);
		peakPencilSecond.setColor(getResources().getColor(R.color.white));
		simpleWaveform.peakPencilSecond = peakPencilSecond;
		simpleWaveform.firstPartNum = 20;

		simpleWaveform.clearScreenListener = new SimpleWaveform.ClearScreenListener() {
			@Override
			public void clearScreen(Canvas canvas) {
				// Clearing with CLEAR mode erases the previous frame to full transparency before
				// redrawing.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
		};

		simpleWaveform.progressTouch = new SimpleWaveform.ProgressTouch() {
			@Override
			public void progressTouch(int progress, MotionEvent event) {
				// Touching the waveform moves firstPartNum to the touched progress and redraws.
				Log.d("", "you touch at: " + progress);
				simpleWaveform.firstPartNum = progress;
				simpleWaveform.refresh();
			}
		};
	}

	/**
	 * The request runs on its own thread because Android does not allow network calls on the main
	 * thread.
	 */
	private void login() {
		// 创建线程
		Thread clientthread = new Thread(new MockForLogin());
		// 开启登陆线程
		clientthread.start();

	}

	/**
	 * Posts the saved credentials to the server's /account/login. On success it caches the token,
	 * the user name and two string lists in three preference files, and appends the same strings
	 * to list.
	 */
	private class MockForLogin implements Runnable {
		private String reprt;
		private String rep;
		private String comn;
		private String com;

		@Override
		public void run() {
			ConnectivityManager cManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);// 检测网络是否连接
			NetworkInfo info = cManager.getActiveNetworkInfo();// 获得网络状态
			// With no active network, or an unavailable one, nothing is sent and nothing is
			// cached.
			if (info != null) {// 如果有网络
				boolean available = info.isAvailable();
				try {
					if (available) {// 网络可用
						String SERVER_URL = "http://" + iPuri
								+ "/account/login";// 定义发送地址
						HttpPost request = new HttpPost(SERVER_URL);// 模拟form表单形式
																	// post数据的请求
						List<NameValuePair> params = new ArrayList<NameValuePair>();// 存放post数据的dataarray
						params.add(new BasicNameValuePair("userName", name_str
								.trim()));// 数据名 数据
						params.add(new BasicNameValuePair("Password", pass_str));
						params.add(new BasicNameValuePair("deviceID",
								"436473525344"));
						request.setEntity(new UrlEncodedFormEntity(params,
								HTTP.UTF_8));
						// The 10-second connect timeout is set on the shared Http.httpClient, so
						// it also applies to its other callers.
						Http.httpClient.getParams().setParameter(
								HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
						HttpResponse response = Http.httpClient.execute(request);// 执行post数据
						if (response.getStatusLine().getStatusCode() == 200) {// 执行post数据成功返回代码为200
							String strResult = EntityUtils.toString(response
									.getEntity());// 取得返回数据
							JSONObject jsonObject;
							jsonObject = new JSONObject(strResult);
							String Error = jsonObject.getString("Error");
							Log.i("abc", "Error:" + Error);
							// org.json's getString turns a JSON null into the text "null", so this
							// compares against that text to detect a reply with no error.
							if (Error.equals("null")) {
								org.json.JSONObject jsonObject1 = jsonObject
										.getJSONObject("Data");
								org.json.JSONArray jsonArray = jsonObject1
										.getJSONArray("PlanReportTypes");
								reprt = jsonArray.toString();
								// Strips the first and last characters of the array's JSON text,
								// e.g. ["a","b"] becomes "a","b".
								rep = reprt.substring(1, reprt.length() - 1);
								String Token = jsonObject1.getString("Token");
								String UserName = jsonObject1
										.getString("UserName");

								SharedPreferences sharedata = getActivity()
										.getSharedPreferences("data",
												Context.MODE_PRIVATE);
								Editor editdata = sharedata.edit();
								editdata.putString("token", Token);
								editdata.putString("users", UserName);
								editdata.commit();

								SharedPreferences sharecontent = getActivity()
										.getSharedPreferences("report",
												Context.MODE_PRIVATE);
								Editor editcontent = sharecontent.edit();
								Log.i("abc", "Error:" + UserName);
								Log.i("abc", "length:" + jsonArray.length());
								// Each report type is stored as report0, report1, … together with
								// a "size" count, so readers can loop from 0 to size - 1; each is
								// also added to list under "ert".
								String[] data = new String[jsonArray.length()];
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, String> map1 = new HashMap<String, String>();
									String reporttype = jsonArray
											.getString(i);
									data[i] = reporttype;
									editcontent.putString("report" + i,
											reporttype);
									map1.put("ert", reporttype);
									list.add(map1);
									Log.e("abc", data[i]);

								}
								editcontent.putString("size", jsonArray.length()
										+ "");
								editcontent.commit();

								org.json.JSONArray jsonArray2 = jsonObject1
										.getJSONArray("PlanColumnTypes");
								comn = jsonArray2.toString();
								com = comn.substring(1, comn.length() - 1);

								SharedPreferences sharecontent1 = getActivity()
										.getSharedPreferences("column",
												Context.MODE_PRIVATE);
								Editor editcontent1 = sharecontent1.edit();
								// Column types follow the same key pattern (column0…, "size") in
								// the "column" file and go into list under "oor".
								for (int i = 0; i < jsonArray2.length(); i++) {
									Map<String, String> map1 = new HashMap<String, String>();
									String couml = jsonArray2
											.getString(i);

									editcontent1.putString("column" + i, couml);
									map1.put("oor", jsonArray2.getString(i));
									list.add(map1);
								}

								editcontent1.putString("size", jsonArray2
										.length() + "");
								editcontent1.commit();

							}

						}
					}
				} catch (Exception ee) {
				}
			}
		}
	}

	/**
	 * Samples the recorder's peak amplitude every 200 ms on the Timer's thread, starting at once.
	 * Each value goes to handler, so view updates stay off that thread. Needs both timer and
	 * mMediaRecorder set before it is called.
	 */
	public void initView() {
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				int soun = mMediaRecorder.getMaxAmplitude();
				Log.e("abc", soun + "");
				// 向handler发送消息
				Message msg = new Message();
				msg.getData().putInt("length", soun);
				handler.sendMessage(msg);

			}
		}, 0, 200);

	}
}
